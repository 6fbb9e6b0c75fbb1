/*
 * Builds hospital list rows: name, level, type, address, phone, distance, a row of service badges,
 * and a logo that Universal Image Loader fetches from a fixed host plus the hospital's logo path.
 * Both constructors set the shared display options and compute the logo width from the screen, and
 * getView applies that width once per inflated row. The isopen value given to the second
 * constructor and the is value set through setIs decide together whether the isopen section shows.
 * The ks value, set through setKs, decides whether the logo gets a click listener.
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

import com.renroto.yonhu.bean.Hospital;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class HospitalAdapter extends ArrayAdapter<Hospital>{
	private LayoutInflater mLayoutInflater;  
	private Context Mcontext;
 protected ImageLoader imageLoader = ImageLoader.getInstance();
 /**
  * Only the value 7 has meaning in getView; the first constructor leaves it at 0.
  */
 private  String isopen="0";
 /**
  * Logo width in pixels: a quarter of the screen width minus 37.
  */
 private  int with=0;
 private  String is="";
 private  String ks="";
 DisplayImageOptions options;
	public HospitalAdapter(Context context, List<Hospital> arrayList){
	      super(context, 0,arrayList);
		  mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  Mcontext = context;
		    	options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)	
				.showImageForEmptyUri(R.drawable.yy_tht)
				.showImageOnFail(R.drawable.yy_tht)
				.showStubImage(R.drawable.yy_tht)
				.build();	
 // For a 1080 pixel wide screen this is 1080 / 4 - 37 = 233, which gives a logo of 233 by 155 in
 // getView.
 with=getWidth(context)-37  ;
	}
	public HospitalAdapter(Context context, List<Hospital> arrayList,String isopen){
	      super(context, 0,arrayList);
		  Mcontext = context;
		  mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)	
			.showImageForEmptyUri(R.drawable.yy_tht)
			.showImageOnFail(R.drawable.yy_tht)
			.showStubImage(R.drawable.yy_tht)
			.build();	
	    	this.isopen=isopen;
	     with=getWidth(context)-37  ;
	}

	    
	public String getKs() {
	return ks;
}
public void setKs(String ks) {
	this.ks = ks;
}
	/**
	 * Casts the context to Activity, so both constructors need an Activity context or they throw
	 * ClassCastException. Integer division drops any remainder, e.g. 1081 / 4 = 270.
	 */
	public int getWidth(Context context) {
		WindowManager wm = (WindowManager) ((Activity) context)
				.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth();
		return width / 4;
	}
	class ViewHolder 
	 {    
	    TextView item_name_yy;
	    TextView text_msg_yy;
	    TextView text_msg2_yy;
	    TextView phone;
	    TextView distance;
	    
	    TextView t_gh;
	    TextView t_jf;
	    TextView t_jc;
	    TextView t_zx;
	    TextView yy_mz;
	    TextView waitstat;
	    ImageView item_imageview_yy;
	    LinearLayout isopen;
	    TextView alive;
	    TextView hospitalTypeName;
	 }
	    
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null)
			{
				viewHolder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.item_find_yy, null);
		        
		        viewHolder.item_name_yy = (TextView) convertView.findViewById(R.id.item_name_yy);
		        viewHolder.text_msg_yy = (TextView) convertView.findViewById(R.id.text_msg_yy);
		        viewHolder.text_msg2_yy = (TextView) convertView.findViewById(R.id.text_msg2_yy);
	         
		        viewHolder.item_imageview_yy = (ImageView) convertView.findViewById(R.id.item_imageview_yy);
		        viewHolder.distance = (TextView) convertView.findViewById(R.id.distance);
		        viewHolder.alive = (TextView) convertView.findViewById(R.id.alive);
		        viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
		        
		        viewHolder.t_gh = (TextView) convertView.findViewById(R.id.t_gh);
		        viewHolder.t_jf = (TextView) convertView.findViewById(R.id.t_jf);
		        viewHolder.t_jc = (TextView) convertView.findViewById(R.id.t_jc);
		        viewHolder.t_zx = (TextView) convertView.findViewById(R.id.t_zx);
		        viewHolder.yy_mz = (TextView) convertView.findViewById(R.id.yy_mz);
		        viewHolder.waitstat = (TextView) convertView.findViewById(R.id.waitstat);
		        viewHolder.isopen = (LinearLayout) convertView.findViewById(R.id.isopen);
		        viewHolder.hospitalTypeName = (TextView) convertView.findViewById(R.id.hospitalTypeName);
		        
		        // Height is two thirds of the width; it is set once here and kept by every later
		        // bind of this recycled row.
		        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(with, with*2/3);
		        viewHolder.item_imageview_yy.setLayoutParams(params);
		        convertView.setTag(viewHolder);
			}else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			//绑定数据
			Hospital ddbean = getItem(position);
			if(ddbean!=null){
				viewHolder.item_name_yy.setText(ddbean.getName());//医院名称
				if(ddbean.getHospitalLevelBean()!=null){
					viewHolder.text_msg_yy.setText(ddbean.getHospitalLevelBean().getHospitalLevelName());//医院级别
				}else{
					viewHolder.text_msg_yy.setText("未知级别");
				}
				
				if(ddbean.getHospitalTypeBean()!=null&&ddbean.getHospitalTypeBean().getHospitalTypeName()!=null){
					viewHolder.hospitalTypeName.setText(ddbean.getHospitalTypeBean().getHospitalTypeName());//医院类型
				}else{
					viewHolder.hospitalTypeName.setText("未知类型 ");
				}
		        // Concatenating with an empty string turns a null address into the text null, so
		        // this one test covers both null and the literal string null and shows a blank
		        // space instead.
		        if("null".equals(ddbean.getAddress()+"")){
		        	viewHolder.text_msg2_yy.setText(" ");//地址
		        }else{
		        	viewHolder.text_msg2_yy.setText(""+ddbean.getAddress());//地址
		        }
		        if("null".equals(ddbean.getPhone()+"")){
		        	viewHolder.phone.setText(" ");//电话
		        }else{
		        	viewHolder.phone.setText(" "+ddbean.getPhone());//电话
		        }
		        // Final visibility is decided again near the end of getView, where is also takes
		        // part.
		        if("7".equals(isopen)){
		        	viewHolder.isopen.setVisibility(View.VISIBLE);
		        }else{
		        	viewHolder.isopen.setVisibility(View.GONE);
		        }
				// Formats to one decimal place, so 3.46 becomes 3.5km. A null or non-numeric
				// distance makes parseDouble throw, and the row then shows 0.0km.
				try {
					DecimalFormat df = new DecimalFormat("0.0");
					String db = df.format(Double.parseDouble(ddbean.getDistance()));
					viewHolder.distance.setText(db+"km");//距离
				} catch (Exception e) {
					e.printStackTrace();
					viewHolder.distance.setText("0.0km");//距离
				}
				//支持缴费
				if(ddbean.getPayonlinestat()!=null&&ddbean.getPayonlinestat()==1){
					viewHolder.t_jf.setBackgroundResource(R.drawable.gh_w);
				}else{
					viewHolder.t_jf.setBackgroundResource(R.drawable.gh_wx);
				}
				//报告查询
				if(ddbean.getReportstat()!=null&&ddbean.getReportstat()==1){
					viewHolder.t_jc.setBackgroundResource(R.drawable.gh_w);
				}else{
					viewHolder.t_jc.setBackgroundResource(R.drawable.gh_wx);
				}
				//支持咨询
				if(ddbean.getIsinterrogation()!=null&&ddbean.getIsinterrogation()==1){
					viewHolder.t_zx.setBackgroundResource(R.drawable.gh_w);
				}else{
					viewHolder.t_zx.setBackgroundResource(R.drawable.gh_wx);
				}
				//支持预约
				if(ddbean.getHasRegConfirm()!=null&&"1".equals(ddbean.getHasRegConfirm())){
					viewHolder.t_gh.setBackgroundResource(R.drawable.gh_w);
				}else{
					viewHolder.t_gh.setBackgroundResource(R.drawable.gh_wx);
				}
				//医院等候
				if(ddbean.getWaitstat()!=null&&"1".equals(ddbean.getWaitstat())){
					viewHolder.waitstat.setBackgroundResource(R.drawable.gh_w);
				}else{
					viewHolder.waitstat.setBackgroundResource(R.drawable.gh_wx);
				}
				//医院门诊
				if(ddbean.getPayonlinestat()!=null&&ddbean.getPayonlinestat()==1){
					viewHolder.yy_mz.setBackgroundResource(R.drawable.gh_w);
				}else{
					viewHolder.yy_mz.setBackgroundResource(R.drawable.gh_wx);
				}
		        
			}
			// With ks empty, as it is by default, the logo gets a listener that does nothing; a
			// clickable logo takes the tap itself instead of passing it to the list row.
			if("".equals(ks)){
				viewHolder.item_imageview_yy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
			// The yy_tht placeholder shows while loading, for an empty URI and on failure, as set
			// in the constructor's options.
			ImageLoader.getInstance().displayImage("http://www.hospital-service.example/"+ddbean.getHospitallogurl(), viewHolder.item_imageview_yy ,options);
			
			// Shows the section when is equals 2 or isopen equals 7. Otherwise INVISIBLE keeps its
			// space in the layout, unlike the GONE used earlier.
			if("2".equals(is)||"7".equals(isopen)){
			  viewHolder.isopen.setVisibility(View.VISIBLE);
			}
			else{
			  viewHolder.isopen.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
		public String getIs() {
		return is;
	}
	public void setIs(String is) {
		this.is = is;
	}


		}
