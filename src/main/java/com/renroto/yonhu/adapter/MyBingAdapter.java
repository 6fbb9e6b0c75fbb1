/*
 * Fills a list of doctor cards with name, job, specialty, hospital, department, follower count,
 * four service badges and a round avatar loaded from the server. getView reuses rows through a
 * ViewHolder tag, reads one Doctor per position and sizes the avatar as a square computed once in
 * the constructor from the screen width. Both getWidth and the constructor rely on the context
 * being an Activity. The adapter keeps its own reference to the list passed to the superclass and
 * counts rows from it.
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

import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.view.XCRoundImageView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBingAdapter extends ArrayAdapter<Doctor> {
	/**
	 * The same list object given to super, so changes made through ArrayAdapter methods or
	 * directly on the list both show up in getCount.
	 */
	private List<Doctor> arrayList;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();
	private Context mcontext;
	private int wlz = 0;
	private int with = 0;
	private LayoutInflater mLayoutInflater;
	DisplayImageOptions options;
	public MyBingAdapter(Context context, List<Doctor> arrayList, int wlz) {
		super(context, 0,arrayList);
		mcontext = context;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Avatars are cached in memory and on disk, rotated according to their EXIF data, decoded
		// as RGB_565, and replaced by one placeholder while loading, on an empty URI or on
		// failure.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageForEmptyUri(R.drawable.yy_tx)
		.showImageOnFail(R.drawable.yy_tx)
		.showStubImage(R.drawable.yy_tx)
		.build();
		this.wlz = wlz;
		// Avatar side length in pixels: one fifth of the screen width minus 30, e.g. a
		// 1080-pixel-wide screen gives 216 - 30 = 186.
		with = getWidth(context) - 30;
		this.arrayList = arrayList;
	}

	class ViewHolder {
		TextView item_name;
		TextView job;
		TextView specialty;
		TextView name;//所在医院
		XCRoundImageView item_imageview;
		TextView attentionNum;
	    TextView keshi;
	    TextView department;
	    ImageView zx_i;
	    TextView phone;
	    TextView pic;
	    TextView zx;
	    TextView video;
	}

	/**
	 * Integer division truncates, e.g. 722 / 5 gives 144; the full width of the default display is
	 * used, not the width of the list.
	 */
	public int getWidth(Context context) {
		WindowManager wm = (WindowManager) ((Activity) context).getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		return width/5;
	}
	
	/**
	 * Counts from the kept list rather than asking the superclass; both refer to the same list.
	 */
	public int getCount() {
		return arrayList.size();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_find, null);
		
			viewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
			viewHolder.job = (TextView) convertView.findViewById(R.id.job);
			viewHolder.specialty = (TextView) convertView.findViewById(R.id.specialty);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.department = (TextView) convertView.findViewById(R.id.department);
			viewHolder.item_imageview = (XCRoundImageView) convertView.findViewById(R.id.item_imageview);
	
		    viewHolder.attentionNum = (TextView) convertView.findViewById(R.id.attentionNum);
		    viewHolder.keshi = (TextView) convertView.findViewById(R.id.keshi);
		    viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
		    viewHolder.pic = (TextView) convertView.findViewById(R.id.pic);
		    viewHolder.video = (TextView) convertView.findViewById(R.id.video);
		    viewHolder.zx = (TextView) convertView.findViewById(R.id.zx);
		    
		    
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			
		}
		
		Doctor ddbean = getItem(position);
		try {
			viewHolder.item_name.setText(ddbean.getName());
			viewHolder.job.setText(ddbean.getJob());
			// Concatenating "" turns a null specialty into the text "null", so a missing value and
			// the literal string "null" are both caught; the empty string is written back into the
			// bean, changing the record itself.
			if ("null".equals(ddbean.getSpecialty()+"")) {
				ddbean.setSpecialty("");
			}
			viewHolder.specialty.setText("擅长:"+ddbean.getSpecialty());
			// The hospital name needs both the department and its hospital; if either is missing,
			// a fallback label is shown instead.
			if(ddbean.getDepartment()!=null&&ddbean.getDepartment().getHospital()!=null)
			{
			viewHolder.department.setText(ddbean.getDepartment().getHospital().getName());
			}else{
				viewHolder.department.setText("未知医院:");		
			}
			// The department name needs only the department object, so it can show even when the
			// hospital is missing.
			if(ddbean.getDepartment()!=null)
			{
			viewHolder.keshi.setText(ddbean.getDepartment().getName());
			}else{
				viewHolder.keshi.setText("未知科室");		
			}
			if(ddbean.getDepartment()!=null&&ddbean.getDepartment().getHospital()!=null)
			{
			viewHolder.name.setText(ddbean.getDepartment().getHospital().getName());
			}
			viewHolder.job.setText(ddbean.getJob());
			viewHolder.attentionNum.setText(ddbean.getAttentionnum()+"人 已关注");
			// Each consult flag picks a badge background: exactly 1 gives gh_w, and any other
			// value, including 0, gives gh_wx. The three checks below follow the same rule.
			if(ddbean.getChartartconsult()!=1){//0:不开通 1:开通
				viewHolder.pic.setBackgroundResource(R.drawable.gh_wx);
		    	}else{
		    		viewHolder.pic.setBackgroundResource(R.drawable.gh_w);
		    	}
			if(ddbean.getTelconsult()!=1){//0:不开通 1:开通
				viewHolder.phone.setBackgroundResource(R.drawable.gh_wx);
		    	}else{
		    		viewHolder.phone.setBackgroundResource(R.drawable.gh_w);
		    	}
			if(ddbean.getVideoconsult()!=1){//0:不开通 1:开通
				viewHolder.video.setBackgroundResource(R.drawable.gh_wx);
		    	}else{
		    		viewHolder.video.setBackgroundResource(R.drawable.gh_w);
		    	}
			if(ddbean.getFreeconsult()!=1){//0:不开通 1:开通
				viewHolder.zx.setBackgroundResource(R.drawable.gh_wx);
		    	}else{
		    		viewHolder.zx.setBackgroundResource(R.drawable.gh_w);
		    	}
			
			// Loads asynchronously through the shared loader with the options above; the
			// placeholder stays until the download finishes or fails.
			asyncloadImage(viewHolder.item_imageview, "http://www.clinic-portal.example/" + ddbean.getPhotourl());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs outside the try, so the avatar is resized on every bind even if filling the text
		// failed, replacing whatever size the layout declares with the square computed in the
		// constructor.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(with, with);
		viewHolder.item_imageview.setLayoutParams(params);
		return convertView;
	}

	/**
	 * All avatar loads in this adapter go through here, so their caching and placeholders are set
	 * only by the constructor's options.
	 */
	private void asyncloadImage(ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}

	/** 清理缓存 */
	public void clearMemoryCache() {
		// Clears the memory cache of the shared ImageLoader singleton, which every screen using
		// the loader shares.
		ImageLoader.getInstance().clearMemoryCache();
	}

	public void clearDiscCache() {
		// Deletes the loader's disk cache, so images for every list are downloaded again
		// afterwards.
		ImageLoader.getInstance().clearDiscCache();
	}
}
