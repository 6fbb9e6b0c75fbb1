/*
 * Shows Doctor entries as cards with photo, name, job, hospital, department, follower count and
 * four consult-type badges. getView fills each recycled row through its ViewHolder and falls back
 * to placeholder texts when the department or hospital is missing. It loads the photo
 * asynchronously through the shared ImageLoader with the options built in the constructor. mode
 * decides whether the online tag is visible. The photo is forced to a square whose side is one
 * fifth of the screen width minus 30 pixels.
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

public class MapDoctorAdapter extends ArrayAdapter<Doctor> {
	/**
	 * Static, so one map is shared by every instance of this adapter.
	 */
	public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mcontext;
	private LayoutInflater mLayoutInflater;
	DisplayImageOptions options;
	private int mode = 0;
	private int with = 0;

	public MapDoctorAdapter(Context context, List<Doctor> list, int mode) {
		super(context, 0, list);
		mcontext = context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.yy_tx)
				.showImageOnFail(R.drawable.yy_tx)
				.showStubImage(R.drawable.yy_tx).build();
		this.mode = mode;
		// On a 720-pixel-wide screen getWidth returns 144, so with becomes 114.
		with = getWidth(context) - 30;
	}

	public int getWidth(Context context) {
		// Casts the context to Activity, so the adapter must be created from an Activity.
		WindowManager wm = (WindowManager) ((Activity) context)
				.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth();
		return width / 5;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_find, null);
			viewHolder.item_name = (TextView) convertView
					.findViewById(R.id.item_name);
			viewHolder.job = (TextView) convertView.findViewById(R.id.job);
			viewHolder.specialty = (TextView) convertView
					.findViewById(R.id.specialty);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.department = (TextView) convertView
					.findViewById(R.id.department);
			viewHolder.item_imageview = (XCRoundImageView) convertView
					.findViewById(R.id.item_imageview);
			viewHolder.attentionNum = (TextView) convertView
					.findViewById(R.id.attentionNum);
			viewHolder.keshi = (TextView) convertView
					.findViewById(R.id.keshi);
			viewHolder.phone=(TextView)convertView.findViewById(R.id.phone);
			viewHolder.pic=(TextView)convertView.findViewById(R.id.pic);
			viewHolder.video=(TextView)convertView.findViewById(R.id.video);
			viewHolder.zx=(TextView)convertView.findViewById(R.id.zx);
			viewHolder.isonline = (TextView) convertView.findViewById(R.id.isonline);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Doctor ddbean = getItem(position);
		try {
			viewHolder.item_name.setText(ddbean.getName());
			viewHolder.job.setText(ddbean.getJob());
			// An online flag of 1 shows the online text; any other value shows the offline text.
			if(ddbean.getIsonlineView() == 1) {
				viewHolder.isonline.setText("在线");
			} else {
				viewHolder.isonline.setText("离线");
			}
			// The tag text is set in every mode, but only mode 1 makes it visible.
			if(mode == 1) {
				viewHolder.isonline.setVisibility(View.VISIBLE);
			} else {
				viewHolder.isonline.setVisibility(View.GONE);
			}
			// Concatenating with "" turns a null specialty into "null". Both null and the literal
			// text "null" are therefore replaced by an empty string, and this writes back into the
			// Doctor object itself.
			if("null".equals(ddbean.getSpecialty()+"")){
				ddbean.setSpecialty("");
			}
			viewHolder.specialty.setText("擅长:"+ddbean.getSpecialty());
			// Department and hospital may each be null; without both, the row shows the
			// unknown-hospital text.
			if (ddbean.getDepartment() != null
					&& ddbean.getDepartment().getHospital() != null) {
				viewHolder.department.setText(ddbean.getDepartment()
						.getHospital().getName());
			}else{
			viewHolder.department.setText("未知医院:");
			}
			// The department name needs only the department, so it can show even when the hospital
			// is missing.
			if(null!=ddbean.getDepartment()){
				viewHolder.keshi.setText(ddbean.getDepartment()
						.getName());	
			}else {
				viewHolder.keshi.setText("未知科室");
			}
			
			// The name view also shows the hospital name. Without a hospital it is cleared.
			if (ddbean.getDepartment() != null
					&& ddbean.getDepartment().getHospital() != null) {
			viewHolder.name.setText(ddbean.getDepartment()
					.getHospital().getName());
			}else{
			viewHolder.name.setText("");
			}
			viewHolder.job.setText(ddbean.getJob());
			// An attention count of 12 shows as 12 followed by the followed label.
			viewHolder.attentionNum.setText(ddbean.getAttentionnum() + "人 已关注");
			
			// Each consult flag equal to 1 gets the gh_w background; any other value, including 0,
			// gets gh_wx.
			if (ddbean.getChartartconsult()!=1) {
				viewHolder.pic.setBackgroundResource(R.drawable.gh_wx);
			}else{
				viewHolder.pic.setBackgroundResource(R.drawable.gh_w);
			}
			if (ddbean.getTelconsult()!=1) {
				viewHolder.phone.setBackgroundResource(R.drawable.gh_wx);
			}else{
				viewHolder.phone.setBackgroundResource(R.drawable.gh_w);
			}
			if (ddbean.getVideoconsult()!=1) {
				viewHolder.video.setBackgroundResource(R.drawable.gh_wx);
			}else{
				viewHolder.video.setBackgroundResource(R.drawable.gh_w);
			}
			if (ddbean.getFreeconsult()!=1) {
				viewHolder.zx.setBackgroundResource(R.drawable.gh_wx);
			}else{
				viewHolder.zx.setBackgroundResource(R.drawable.gh_w);
			}
			// The photo path is appended to a fixed server prefix. ImageLoader shows yy_tx while
			// loading and when the download fails.
			asyncloadImage(viewHolder.item_imageview, "http://www.health-portal.example/" +ddbean.getPhotourl());
		} catch (Exception e) {
		}
		// This runs outside the try, so the photo is resized to with by with even if binding above
		// threw.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(with, with);
		viewHolder.item_imageview.setLayoutParams(params);
		return convertView;
	}

	private void asyncloadImage(ImageView imageView, String uri) {
		imageLoader.displayImage(uri, imageView, options);
	}

	public void clearMemoryCache() {
		// Acts on the singleton loader, so it clears cached images for every screen that uses it.
		imageLoader.clearMemoryCache();
	}

	public void clearDiscCache() {
		imageLoader.clearDiscCache();
	}

	class ViewHolder {

		TextView department;
		XCRoundImageView item_imageview;
		TextView item_name;
		TextView job;
		TextView specialty;
		TextView attentionNum;
		TextView keshi;
		TextView name;
		TextView phone;
		TextView zx;
		TextView pic;
		TextView video;
		ImageView zx_i;
		TextView isonline;
	}

}
