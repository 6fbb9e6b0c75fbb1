/*
 * Binds Doctor beans into item_find_zx rows for a consultation list, and turns a tap on a row's
 * consult button into an order screen. The constructor fixes the image options, the wlz flag and a
 * square avatar size taken from the screen width. getView fills in the prices, sex, online state,
 * hospital and department, the consult and registration icons and the avatar, then wires the
 * button. The click handler copies the doctor's data into an OrderBean and starts
 * OrderInfoZxActivity with it. The image loader is a shared singleton, so the two cache-clearing
 * methods affect every display that uses it.
 */
package com.renroto.yonhu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.bean.NetworkAll;
import com.renroto.yonhu.bean.OrderBean;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.util.DataTime;
import com.renroto.yonhu.view.XCRoundImageView;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.OrderInfoZxActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorZxAdapter extends ArrayAdapter<Doctor> {
	
	// 图片下载器
		public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater mLayoutInflater;
	/**
	 * Kept for the click handler, which casts it to Activity to start the order screen and reads
	 * user data through Dao.
	 */
	private Context mcontext;
	DisplayImageOptions options ;
	/**
	 * When this is 1, the isonline label is shown in each row; any other value hides it with GONE.
	 */
	private int wlz = 0;
	/**
	 * Side length in pixels of the square avatar, fixed at construction.
	 */
	private int with = 0;
	/**
	 * The context must be an Activity, because getWidth casts it before any row is drawn.
	 */
	public DoctorZxAdapter(Context context, List<Doctor> arrayList,int wlz) {
		super(context, 0, arrayList);
		mcontext = context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options=new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.yy_tx) // resource or drawable
				.showImageOnFail(R.drawable.yy_tx) // resource or drawable
				.showStubImage(R.drawable.yy_tx) // resource or drawable
				.build();
		this.wlz = wlz;
		
		// A quarter of the screen width less 30. On a 1080-pixel-wide screen that is 270 − 30 =
		// 240.
		with = getWidth(context)-30;
		
	}
	  //获取屏幕宽度的四分之一
		 public int getWidth(Context context){  
		        // Reads the default display's width in pixels and integer-divides it by four, so
		        // 1081 gives 270.
		        WindowManager wm = (WindowManager) ((Activity)context).getSystemService(Context.WINDOW_SERVICE);  
		         int width = wm.getDefaultDisplay().getWidth();  
		         return width/4; 
		     }  
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Views are looked up once per inflated row and kept in the tag; recycled rows reuse them.
		if (convertView == null) {
			
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_find_zx, null);
			viewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
			viewHolder.job = (TextView) convertView.findViewById(R.id.job);
			viewHolder.specialty = (TextView) convertView.findViewById(R.id.specialty);
			viewHolder.department = (TextView) convertView.findViewById(R.id.department);
			viewHolder.item_imageview = (XCRoundImageView) convertView.findViewById(R.id.item_imageview);
			viewHolder.keshi = (TextView) convertView.findViewById(R.id.keshi);
			viewHolder.isCaDoctor = (TextView) convertView.findViewById(R.id.isCaDoctor);
			viewHolder.item_sex = (TextView) convertView.findViewById(R.id.item_sex);
			viewHolder.pic_q = (TextView) convertView.findViewById(R.id.pic_q);
			viewHolder.phone_q = (TextView) convertView.findViewById(R.id.phone_q);
			viewHolder.voed_q = (TextView) convertView.findViewById(R.id.voed_q);
			viewHolder.wz_btn = (TextView) convertView.findViewById(R.id.wz_btn);
			viewHolder.gh_i = (ImageView) convertView.findViewById(R.id.gh_i);
			viewHolder.wz_i = (ImageView) convertView.findViewById(R.id.wz_i);
			viewHolder.isonline = (TextView) convertView.findViewById(R.id.isonline);
			viewHolder.my_isonline = (TextView) convertView.findViewById(R.id.my_isonline);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final Doctor ddbean = (Doctor) getItem(position);
		try {
			
			viewHolder.item_name.setText(ddbean.getName());
			viewHolder.job.setText(ddbean.getJob());
			// Each of the three prices shows as its string form plus 元/次 only when it is set and
			// non-zero. A null or zero price shows 免费.
			if(ddbean.getChartarprice()!=null&&ddbean.getChartarprice().doubleValue()!=0){
				viewHolder.pic_q.setText(ddbean.getChartarprice()+"元/次");
			}else{
				viewHolder.pic_q.setText("免费");
			}
			if(ddbean.getVideoprice()!=null&&ddbean.getVideoprice().doubleValue()!=0){
				viewHolder.voed_q.setText(ddbean.getVideoprice()+"元/次");
			}else{
				viewHolder.voed_q.setText("免费");
			}
			if(ddbean.getTelprice()!=null&&ddbean.getTelprice().doubleValue()!=0){
				viewHolder.phone_q.setText(ddbean.getTelprice()+"元/次");
			}else{
				viewHolder.phone_q.setText("免费");
			}
			
			
			// Sex code 1 gives a blue ♂ and 2 gives a pink ♀. Anything else, null included, gives
			// a grey dash.
			if("1".equals(ddbean.getSex())){
				viewHolder.item_sex.setText("♂");
				viewHolder.item_sex.setTextColor(Color.parseColor("#009ff0"));
			}else if("2".equals(ddbean.getSex())){
				viewHolder.item_sex.setText("♀");
				viewHolder.item_sex.setTextColor(Color.parseColor("#fc9fb7"));
			}else{
				viewHolder.item_sex.setText("-");
				viewHolder.item_sex.setTextColor(Color.parseColor("#acacac"));
			}
			
			// Both online labels show the same state; only isonline's visibility depends on wlz,
			// further down.
			if(ddbean.getIsonlineView()==1){
				viewHolder.isonline.setText("在线");
			}else{
				viewHolder.isonline.setText("离线");
			}
			if(ddbean.getIsonlineView()==1){
				viewHolder.my_isonline.setText("在线");
			}else{
				viewHolder.my_isonline.setText("离线");
			}
			
			
			
			// INVISIBLE, unlike GONE, keeps the badge's space in the layout.
			if("1".equals(ddbean.getIsCaDoctor())){
				viewHolder.isCaDoctor.setVisibility(View.VISIBLE);
			}else{
				viewHolder.isCaDoctor.setVisibility(View.INVISIBLE);
			}
			
			if(wlz==1){
				viewHolder.isonline.setVisibility(View.VISIBLE);
			}else{
				viewHolder.isonline.setVisibility(View.GONE);
			}
			// Concatenating with an empty string turns a null specialty into the text null, so
			// this check also catches null. The bean itself is changed to hold an empty string.
			if("null".equals(ddbean.getSpecialty()+"")){
				ddbean.setSpecialty("");
			};
			viewHolder.specialty.setText("擅长:"+ddbean.getSpecialty());
			// The hospital name needs both the department and its hospital; if either is missing,
			// the unknown-hospital placeholder is shown.
			if(ddbean.getDepartment()!=null&&ddbean.getDepartment().getHospital()!=null){
				viewHolder.department.setText(ddbean.getDepartment().getHospital().getName());
			}else{
				viewHolder.department.setText("未知医院:");
			}
			
			if(ddbean.getDepartment()!=null){
				viewHolder.keshi.setText(ddbean.getDepartment().getName());
			}else{
				viewHolder.keshi.setText("未知科室");
			}
			viewHolder.job.setText(ddbean.getJob());
			
			// The consult icon is greyed only when none of the picture-text, phone and video flags
			// is 1.
			if(ddbean.getChartartconsult()!=1&&ddbean.getTelconsult()!=1&&ddbean.getVideoconsult()!=1){
					viewHolder.wz_i.setImageResource(R.drawable.wenzhen_s_n);
			}else{
				viewHolder.wz_i.setImageResource(R.drawable.wenzhen_s);
			}
			// Mark 1 shows the active registration icon; any other value shows the inactive one.
			if("1".equals(ddbean.getMark())){
				viewHolder.gh_i.setImageResource(R.drawable.guahao);
			}else{
				viewHolder.gh_i.setImageResource(R.drawable.guahao_n);
			}
			// A new listener is set on every bind and replaces the one left from the row's
			// previous doctor, so the handler always acts on the bean captured here.
			viewHolder.wz_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Nothing happens unless at least one consult type is open and the doctor's
					// net-source mark is 1.
					if(ddbean.getChartartconsult()==1||ddbean.getVideoconsult()==1||ddbean.getTelconsult()==1){
						
							if(ddbean.getNetSourceMark()==1){
					    		//跳转到在线咨询预约界面
								NetworkAll nk = null;
			    				// The order is prefilled from the doctor. The hospital name and
			    				// payment flag are set only when both the department and the
			    				// hospital exist.
			    				OrderBean ob = new OrderBean();
								if(ddbean.getDepartment()!=null&&ddbean.getDepartment().getHospital()!=null){
									ob.setHospital(ddbean.getDepartment().getHospital().getName());
									ob.setIsOpenAlipay(ddbean.getDepartment().getHospital().getIsopenalipay());
								}
								if(ddbean.getDepartment()!=null){
									ob.setRoom(ddbean.getDepartment().getName());
								}
								ob.setName(ddbean.getName());
								ob.setTime(DataTime.getTimeyyyyMMdd());
					    		// The first open type wins, checked in the order picture-text,
					    		// video, phone, and it sets the price, type label and
					    		// interrogation code. For example, with only video and phone open,
					    		// the order gets the video price and code 3.
					    		if(ddbean.getChartartconsult()==1){
					    			ob.setMoney(""+ddbean.getChartarprice());
									ob.setType("图文咨询");
									ob.setInterrogationType("1");
								}else if(ddbean.getVideoconsult()==1){
									ob.setMoney(""+ddbean.getVideoprice());
									ob.setType("视频咨询");
									ob.setInterrogationType("3");
								}else if(ddbean.getTelconsult()==1){
									ob.setMoney(""+ddbean.getTelprice());
									ob.setType("语音咨询");
									ob.setInterrogationType("2");
								}
								
					    		// The remaining fields are fixed codes for this kind of order. The
					    		// total price copies the chosen price, matching a count of 1.
					    		ob.setDoctorId(""+ddbean.getDoctorId());
					    		ob.setHospitalId(""+ddbean.getHospitalId());
					    		ob.setUserId("");
					    		ob.setHpCount("1");
					    		ob.setPoAllPrice(ob.getMoney());
								ob.setDepartmentId(""+ddbean.getDepartmentId());
								ob.setPoState("0");
								ob.setPoPayType("");
								ob.setPoType("4");
								ob.setObjectId("3");
								// Age and patient name come from the stored user data through Dao.
								ob.setAge(Dao.getInstance("user").getData(mcontext, "age"));
								ob.setPeople(Dao.getInstance("user").getData(mcontext, "patientName"));
					    		// The activity receives the order, the doctor and a NetworkAll
					    		// entry that is always null here.
					    		Intent intent = new Intent(mcontext,OrderInfoZxActivity.class);
								Bundle bd = new Bundle();
								bd.putSerializable("OrderBean", ob);
								bd.putSerializable("doctor", ddbean);
								bd.putSerializable("NetworkAll", nk);
								intent.putExtras(bd);
								((Activity) mcontext).startActivity(intent);
						}
				
				  }
					
				}
			});
			// A null photo path passes an empty address, which the options answer with the yy_tx
			// image.
			if(ddbean.getPhotourl()!=null){
				asyncloadImage(viewHolder.item_imageview,"http://www.clinic-service.example/"
						+ ddbean.getPhotourl());
			}else{
				asyncloadImage(viewHolder.item_imageview,"");
			}
			
		} catch (Exception e) {
		}
		// Applied on every bind and placed after the try block, so the avatar is always sized with
		// by with pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(with,
		with);
		viewHolder.item_imageview.setLayoutParams(params);
		return convertView;
	}

	/**
	 * Holds the row's views so that each one is found only once per inflated row.
	 */
	class ViewHolder {
		TextView specialty;
		TextView department;
		XCRoundImageView item_imageview;
		TextView item_name;
		TextView item_sex;
		TextView job;
		TextView keshi;
		TextView isCaDoctor;
		TextView pic_q;
		TextView phone_q;
		TextView voed_q;
		TextView wz_btn;
		ImageView gh_i;
		ImageView zx_i;
		ImageView wz_i;
		TextView isonline;
		TextView my_isonline;

	}
	// 异步下载网络图片
	private void asyncloadImage(ImageView imgView, String url) {
		// Loading runs asynchronously and fills imgView later; until then the view shows the stub
		// image.
		ImageLoader.getInstance().displayImage(url, imgView, options);
	}
	/**
	 * 释放内存
	 */
	public void clearMemoryCache(){
		// Acts on the shared loader's memory cache, not only on this adapter's images.
		ImageLoader.getInstance().clearMemoryCache();
	}
	/**
	 * 释放缓存
	 */
	public void clearDiscCache(){
		// Empties the shared loader's disk cache, so later displays must fetch images from the
		// network again.
		ImageLoader.getInstance().clearDiscCache();
	}

}
