/*
 * Binds Doctor beans to rows showing name, title, specialty, hospital, department, follower count
 * and a round photo loaded asynchronously through the shared image loader. Department data
 * overrides earlier text. When a department exists, the job view ends up with the department name
 * and the name view with the hospital name. The online label is computed but hidden on every row.
 * All binding sits in a try block whose empty catch stops the remaining steps on an exception,
 * leaving recycled values in place.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.view.XCRoundImageView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZxDoctorAdapter extends ArrayAdapter<Doctor> {
	private LayoutInflater mLayoutInflater;
	private Context mcontext;
	public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public ZxDoctorAdapter(Context context, List<Doctor> arrayList) {
		super(context, 0, arrayList);
		mcontext = context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Images are cached on disk only, not in memory, and decoded as RGB_565. The no_doctor
		// drawable shows while loading, for an empty URL and on failure.
		options = new DisplayImageOptions.Builder()

				.cacheInMemory(false).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.no_doctor)
				.showImageOnFail(R.drawable.no_doctor)
				.showStubImage(R.drawable.no_doctor).build();

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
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
			viewHolder.keshi = (TextView) convertView.findViewById(R.id.keshi);
			viewHolder.isonline = (TextView) convertView
					.findViewById(R.id.isonline);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Doctor ddbean = getItem(position);
		try {

			viewHolder.item_name.setText(ddbean.getName());
			viewHolder.job.setText(ddbean.getJob());

			// getIsonlineView must not be null, because intValue on null throws and the catch then
			// skips every later step. Any value other than 1 reads as offline.
			if (ddbean.getIsonlineView().intValue() == 1) {
				viewHolder.isonline.setText("在线");
			} else {
				viewHolder.isonline.setText("离线");
			}
			viewHolder.isonline.setVisibility(View.GONE);

			viewHolder.specialty.setText("擅长:" + ddbean.getSpecialty());
			// Both levels are checked. Example: a department with no hospital gives just the label
			// 所在医院: and an empty name view.
			if (ddbean.getDepartment() != null
					&& ddbean.getDepartment().getHospital() != null) {
				viewHolder.department.setText("所在医院:"
						+ ddbean.getDepartment().getHospital().getName());
			} else {
				viewHolder.department.setText("所在医院:");
			}
			if (ddbean.getDepartment() != null) {
				viewHolder.keshi.setText("科室:" + ddbean.getDepartment().getName());
				viewHolder.name.setText(ddbean.getDepartment().getHospital() != null
						? ddbean.getDepartment().getHospital().getName() : "");

				// Replaces the job title set above with the department name.
				viewHolder.job.setText(ddbean.getDepartment().getName());
			}
			viewHolder.attentionNum.setText(ddbean.getAttentionnum() + "人 已关注");
			// The photo path is appended to a fixed base address to form the full URL passed to
			// the loader.
			asyncloadImage(viewHolder.item_imageview, "http://www.hospital-portal.example/"
					+ ddbean.getPhotourl());
		} catch (Exception e) {

		}
		return convertView;
	}

	class ViewHolder {
		XCRoundImageView item_imageview;
		TextView item_name;
		TextView job;
		TextView specialty;
		TextView name;
		TextView department;
		ImageView zx_i;
		TextView attentionNum;
		TextView keshi;
		TextView isonline;
	}

	private void asyncloadImage(ImageView imageView, String url) {
		com.nostra13.universalimageloader.core.ImageLoader
				.getInstance().displayImage(url, imageView, options);

	}

	/**
	 * Clears the memory cache of the singleton loader, which is shared with every other adapter
	 * using it.
	 */
	public void clearMemoryCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}

	public void clearDiscCache() {
		ImageLoader.getInstance().clearDiscCache();
	}
}
