/*
 * Binds consultation queue entries to item_my_consult_wl rows: start time, doctor name, title and
 * department, the entry's queue number, the number currently being served, and the doctor's photo.
 * The constructor fixes a row width of display width minus 10 px, which getView applies to the ll
 * container of each newly inflated row. Missing doctor or department data leaves the matching
 * fields empty, and a null queue number shows 0. Photos load through the ImageLoader singleton
 * with memory and disk caching and the tx drawable as placeholder.
 */
package com.renroto.yonhu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroto.yonhu.bean.UserInterrogation;
import com.renroto.yonhu.view.XCRoundImageView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInterrogationWlAdapter extends
		ArrayAdapter<UserInterrogation> {

	DisplayImageOptions options;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();
	/**
	 * Row width in pixels, e.g. a display 1080 px wide gives 1070.
	 */
	private int with=0;

	public UserInterrogationWlAdapter(Context contexts,
			List<UserInterrogation> objects) {
		super(contexts, 0, objects);
		mLayoutInflater = (LayoutInflater) contexts
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.tx)
				.showImageOnFail(R.drawable.tx)
				.showStubImage(R.drawable.tx).build();
		
		// getWidth casts the context to Activity, so constructing the adapter with any other
		// context throws ClassCastException.
		with=getWidth(contexts)-10;
	}
	public int getWidth(Context context){
		WindowManager wm=(WindowManager) ((Activity)context).getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

	private LayoutInflater mLayoutInflater;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.item_my_consult_wl, null);

			viewHolder.startTime = (TextView) convertView
					.findViewById(R.id.startTime);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.msg = (TextView) convertView.findViewById(R.id.msg);
			viewHolder.consult_image = (XCRoundImageView) convertView
					.findViewById(R.id.consult_image);
			viewHolder.room_name = (TextView) convertView
					.findViewById(R.id.room_name);
			viewHolder.queueUpNo_q = (TextView) convertView
					.findViewById(R.id.queueUpNo_q);
			viewHolder.queueUpNo = (TextView) convertView
					.findViewById(R.id.queueUpNo);
			viewHolder.job_name = (TextView) convertView
					.findViewById(R.id.job_name);

			viewHolder.ll = (LinearLayout) convertView
					.findViewById(R.id.ll);
			// Applied only when a row is inflated; recycled rows keep the width they got then, and
			// the height fills the parent.
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(with, LinearLayout.LayoutParams.MATCH_PARENT);
			viewHolder.ll.setLayoutParams(params);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final UserInterrogation ddbean = (UserInterrogation) getItem(position);

		try {
			viewHolder.startTime.setText(ddbean.getStarttime());
			if (ddbean.getDoctor() != null) {
				viewHolder.name.setText(ddbean.getDoctor().getName());
				viewHolder.job_name.setText(ddbean.getDoctor().getJob());
			} else {
				viewHolder.name.setText("");
				viewHolder.job_name.setText("");
			}

			// Both the doctor and its department must be non-null before the department name is
			// read.
			if (ddbean.getDoctor() != null
					&& ddbean.getDoctor().getDepartment() != null) {
				viewHolder.room_name
						.setText(ddbean.getDoctor().getDepartment().getName());
			} else {
				viewHolder.room_name.setText("");
			}
			if (ddbean.getQueueUpNo() != null) {
				viewHolder.queueUpNo.setText("" + ddbean.getQueueUpNo());
			} else {
				viewHolder.queueUpNo.setText("0");
			}
			viewHolder.startTime.setText(ddbean.getStarttime());
			// A positive current number is shown in brackets, e.g. 5 gives [正在问诊编号5]; zero or a
			// negative value shows the waiting text instead.
			if(ddbean.getDqqueueUpNo()>0){
				viewHolder.queueUpNo_q.setText("[正在问诊编号"+ddbean.getDqqueueUpNo()+"]");
			}else{
				viewHolder.queueUpNo_q.setText("[准备问诊]");
			}
			// Without a doctor no path is given, so the default photo is shown.
			asyncloadImage(viewHolder.consult_image, ddbean.getDoctor() == null ? null
					: "http://www.clinic-app.example/" + ddbean.getDoctor().getPhotourl());
		} catch (Exception e) {
		}
		return convertView;
	}
	
	private void asyncloadImage(ImageView imageView, String path) {
		// The path is passed unchanged; for null the library falls back to the empty-URI image set
		// in options.
		ImageLoader.getInstance().displayImage(path, imageView, options);

	}
	
	/**
	 * Clears the shared singleton's memory cache, which also serves the other adapters.
	 */
	public void clearMemoryCache(){
		ImageLoader.getInstance().clearMemoryCache();
	}
	public void clearDiscCache(){
		ImageLoader.getInstance().clearDiscCache();
	}
	class ViewHolder {
		TextView startTime;// 开始时间
		TextView name;// 医生姓名
		XCRoundImageView consult_image;// 医生头像
		TextView room_name;// 科室名称
		TextView job_name;// 职称
		TextView msg;
		TextView queueUpNo_q;//正在问诊的编号
		TextView queueUpNo;// 排队序号
		LinearLayout ll;
	}
}
