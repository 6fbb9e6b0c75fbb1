/*
 * Binds a list of Doctor items into rows that show name, job, hospital, department, specialty,
 * follower count, an online label and icons for the consultation types. getView inflates
 * item_service_type only when there is no view to recycle, caches the child views in a ViewHolder
 * tag and fills them from the item. It then loads the photo through the shared ImageLoader and
 * resizes the round photo to a square whose side is the field with. The constructor argument wlz
 * decides whether the online label appears. The field with is computed once from the display, so
 * the context must be an Activity. Two public methods clear the ImageLoader's memory and disk
 * caches.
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

public class ServiceTypeLeoAdapter extends ArrayAdapter<Doctor> {
	public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * A value of 1 shows the online label on every row; any other value hides it with GONE.
	 */
	private int wlz = 0;

	private LayoutInflater mLayoutInflater;

	private Context mcontext;

	DisplayImageOptions options;

	/**
	 * Side in pixels of the square photo, fixed at construction as one fifth of the display width
	 * minus 30; a 1080-pixel-wide display gives 216 - 30 = 186.
	 */
	private int with = 0;

	public ServiceTypeLeoAdapter(Context context, List<Doctor> data,int wlz) {
		super(context, 0, data);
		this.mcontext = context;
		mLayoutInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Same caching and decoding options as elsewhere, but logo_leo_two is shown for an empty
		// URI, for a failed load and while loading.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中 // 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true)
				.considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型//
				.showImageForEmptyUri(R.drawable.logo_leo_two)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.logo_leo_two) // 设置图片加载/解码过程中错误时候显示的图片
				.showStubImage(R.drawable.logo_leo_two)
				.build();// 构建完成
		this.wlz = wlz;
		with = getWidth(context) -30;
	}

	/**
	 * Casts the context to Activity, so an application context throws ClassCastException here;
	 * returns the default display width divided by 5, truncated.
	 */
	public int getWidth(Context context) {
		WindowManager wm = (WindowManager) ((Activity) context)
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		return width / 5;
	}

	class ViewHolder {
		ImageView zx_i;
		TextView item_name;
		TextView job;
		TextView attentionNum, keshi, specialty, department, name, phone, pic,
				video, zx;
		XCRoundImageView item_imageview;
		ImageView wz_i, gh_i;
		TextView isonline;// 是否在线
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up only for a freshly inflated row; a recycled row gets its holder back
		// from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_service_type,
					null);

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
			viewHolder.keshi = (TextView) convertView.findViewById(R.id.keshi);
			viewHolder.gh_i = (ImageView) convertView.findViewById(R.id.gh_i);
			viewHolder.wz_i = (ImageView) convertView.findViewById(R.id.wz_i);
			viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
			viewHolder.pic = (TextView) convertView.findViewById(R.id.pic);
			viewHolder.video = (TextView) convertView.findViewById(R.id.video);
			viewHolder.zx = (TextView) convertView.findViewById(R.id.zx);
			viewHolder.isonline = (TextView) convertView.findViewById(R.id.isonline);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Doctor ddbean = (Doctor) getItem(position);

		try {
			viewHolder.item_name.setText(ddbean.getName());
			viewHolder.job.setText(ddbean.getJob());
			// The label text follows the item's online flag, where 1 gives 在线 and any other value
			// gives 离线, but whether the label is visible depends only on wlz.
			if(ddbean.getIsonlineView() == 1){
				viewHolder.isonline.setText("在线");
			}else{
				viewHolder.isonline.setText("离线");
			}
			if(wlz == 1){
				viewHolder.isonline.setVisibility(View.VISIBLE);
			}else{
				viewHolder.isonline.setVisibility(View.GONE);
			}
			// Concatenating with "" turns a null specialty into the text null, so both a null
			// value and the literal string null become empty before display; this writes the
			// change back into the Doctor item itself.
			if ("null".equals(ddbean.getSpecialty() + "")) {
				ddbean.setSpecialty("");
			}
			viewHolder.specialty.setText("擅长:" + ddbean.getSpecialty());
			// Both the department view and the name view show the hospital name, but only the
			// department view gets a placeholder when the department or its hospital is null.
			if (ddbean.getDepartment() != null
					&& ddbean.getDepartment().getHospital() != null) {
				viewHolder.department.setText(ddbean.getDepartment()
						.getHospital().getName());
			} else {
				viewHolder.department.setText("未知医院:");
			}
			if (ddbean.getDepartment() != null) {
				viewHolder.keshi.setText(ddbean.getDepartment().getName());
			} else {
				viewHolder.keshi.setText("未知科室");
			}
			if (ddbean.getDepartment() != null
					&& ddbean.getDepartment().getHospital() != null) {
				viewHolder.name.setText(ddbean.getDepartment().getHospital()
						.getName());
			}

			viewHolder.job.setText(ddbean.getJob());
			viewHolder.attentionNum
					.setText(ddbean.getAttentionnum() + "人 已关注");
			// The consultation icon is active only when getChartartconsult, getTelconsult or
			// getVideoconsult is 1 and getNetSourceMark is non-zero; getFreeconsult plays no part
			// here.
			if ((ddbean.getChartartconsult() == 1
					|| ddbean.getTelconsult() == 1 || ddbean.getVideoconsult() == 1)
					&& ddbean.getNetSourceMark() != 0) {
				viewHolder.wz_i.setImageResource(R.drawable.wenzhen_s);
			} else {
				viewHolder.wz_i.setImageResource(R.drawable.wenzhen_s_n);
			}

			// The mark is compared as the string "1", so a null mark falls through to guahao_n
			// without throwing.
			if ("1".equals(ddbean.getMark())) {
				viewHolder.gh_i.setImageResource(R.drawable.guahao);
			} else {
				viewHolder.gh_i.setImageResource(R.drawable.guahao_n);
			}

			// Each of the four badges, pic, phone, video and zx, gets gh_w when its flag is
			// exactly 1 and gh_wx for any other value, and these are tied in that order to the
			// chart-art, tel, video and free consultation flags.
			if (ddbean.getChartartconsult() != 1) {
				viewHolder.pic.setBackgroundResource(R.drawable.gh_wx);
			} else {
				viewHolder.pic.setBackgroundResource(R.drawable.gh_w);
			}
			if (ddbean.getTelconsult() != 1) {
				viewHolder.phone.setBackgroundResource(R.drawable.gh_wx);
			} else {
				viewHolder.phone.setBackgroundResource(R.drawable.gh_w);
			}
			if (ddbean.getVideoconsult() != 1) {
				viewHolder.video.setBackgroundResource(R.drawable.gh_wx);
			} else {
				viewHolder.video.setBackgroundResource(R.drawable.gh_w);
			}
			if (ddbean.getFreeconsult() != 1) {
				viewHolder.zx.setBackgroundResource(R.drawable.gh_wx);
			} else {
				viewHolder.zx.setBackgroundResource(R.drawable.gh_w);
			}
			asyncloadImage(viewHolder.item_imageview, "http://www.app-host.example/"
					+ ddbean.getPhotourl());
		} catch (Exception e) {

		}
		// This step sits after the try block, so the photo is resized even when binding throws
		// partway; a new LayoutParams is allocated on every bind.
		LinearLayout.LayoutParams params = null;
		params = new LinearLayout.LayoutParams(with, with);
		viewHolder.item_imageview.setLayoutParams(params);

		return convertView;
	}

	private void asyncloadImage(ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, imageView, options);

	}

	/**
	 * Clears the process-wide ImageLoader memory cache, which affects every user of the singleton,
	 * not only this adapter.
	 */
	public void clearMemoryCache() {
		ImageLoader.getInstance().clearMemoryCache(); // 清空图片内存缓存
	}

	/**
	 * Clears the singleton's disk cache in the same process-wide way.
	 */
	public void clearDiscCache() {
		ImageLoader.getInstance().clearDiscCache(); // 清空图片磁盘缓存
	}

}
