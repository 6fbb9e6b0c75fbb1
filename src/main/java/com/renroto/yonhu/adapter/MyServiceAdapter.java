/*
 * Shows BskyRegisterrecord service bookings as list rows, reusing inflated layouts through a
 * ViewHolder kept in each view's tag. getView loads the doctor's photo through the shared
 * ImageLoader and fills the name, hospital, amount, date and time from the record. It also turns
 * the string state code into a Chinese label and shows a map button only for state "4".
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroto.yonhu.bean.BskyRegisterrecord;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyServiceAdapter extends ArrayAdapter<BskyRegisterrecord>{
	DisplayImageOptions options;
	private Context context;
	OnDelClickListener listener;
	
	/**
	 * Callback that receives the adapter position of a row; the listener field holds one instance.
	 */
	public interface OnDelClickListener {
		void OnDelClick(int position);
	}
	
	public MyServiceAdapter(Context context, List<BskyRegisterrecord> list) {
		super(context, 0, list);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// Inflate and look up the child views only when there is no recycled row; otherwise reuse
		// the holder from the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_service_listview, null);
			
			holder.docter_img = (ImageView) convertView.findViewById(R.id.item_myservice_docter_img);
			holder.service_name_txt = (TextView) convertView.findViewById(R.id.service_name_txt);
			holder.service_hospital_txt = (TextView) convertView.findViewById(R.id.service_hospital_txt);
			holder.service_state_txt = (TextView) convertView.findViewById(R.id.service_state_txt);
			holder.service_pay_money_txt = (TextView) convertView.findViewById(R.id.service_pay_money_txt);
			holder.service_date_txt = (TextView) convertView.findViewById(R.id.service_date_txt);
			holder.service_time_txt = (TextView) convertView.findViewById(R.id.service_time_txt);
			holder.service_map_btn = (TextView) convertView.findViewById(R.id.service_map_btn);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final BskyRegisterrecord bsk = getItem(position);
		// getBskyDoctor() and getProductSnap() are read directly here and below, so each record
		// needs both. The photo URL is a fixed host prefix plus the doctor's photourl.
		asyncloadImage(holder.docter_img, "http://www.clinic-portal.example/"+ bsk.getBskyDoctor().getPhotourl());
		
		holder.service_name_txt.setText(bsk.getProductSnap().getName());
		holder.service_hospital_txt.setText(bsk.getBskyDoctor().getHospitalname());
		
		//0待支付,1下单成功,2已完成,3待上门，4上门中，5等待预约返回结果，6待评价,7已申诉，9：取消，10失败
		if(bsk.getState().equals("0")){
			holder.service_state_txt.setText("待支付");
		}else if(bsk.getState().equals("1")){
			holder.service_state_txt.setText("下单成功");
		}else if(bsk.getState().equals("2")){
			holder.service_state_txt.setText("已完成");
		}else if(bsk.getState().equals("3")){
			holder.service_state_txt.setText("待上门");
		}else if(bsk.getState().equals("4")){
			holder.service_state_txt.setText("上门中");
		}else if(bsk.getState().equals("5")){
			holder.service_state_txt.setText("等待预约返回结果");
		}else if(bsk.getState().equals("6")){
			holder.service_state_txt.setText("待评价");
		}else if(bsk.getState().equals("7")){
			holder.service_state_txt.setText("已申诉");
		}else if(bsk.getState().equals("9")){
			holder.service_state_txt.setText("取消");
		}else if(bsk.getState().equals("10")){
			holder.service_state_txt.setText("失败");
		}else{
			// Any state code outside the listed ones clears the label, so a recycled row does not
			// keep the previous item's status.
			holder.service_state_txt.setText("");
		}
		// Prefixing "" turns the amount into text, so a null amount prints as "null".
		holder.service_pay_money_txt.setText(""+bsk.getNotepayment());
		holder.service_date_txt.setText(bsk.getsourcedate());
		holder.service_time_txt.setText(bsk.getSourcetime());
		
		//4上门中,显示地图按钮
		if(bsk.getState().equals("4")){
			holder.service_map_btn.setVisibility(View.VISIBLE);
		}else{
			// Both branches set visibility because a recycled row may carry the button state of an
			// earlier item.
			holder.service_map_btn.setVisibility(View.GONE);
		}
		// A new listener is attached on every bind, replacing the one from the row's previous
		// item.
		holder.service_map_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		return convertView;
	}
	
	/**
	 * 异步加载图片
	 */
	private void asyncloadImage(ImageView imageView, String uri) {
		// Loads the image with this adapter's options field.
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}

	class ViewHolder {
		ImageView docter_img;
		TextView service_name_txt;
		TextView service_hospital_txt;
		TextView service_state_txt;
		TextView service_pay_money_txt;
		TextView service_date_txt;
		TextView service_time_txt;
		TextView service_map_btn;
	}
}
