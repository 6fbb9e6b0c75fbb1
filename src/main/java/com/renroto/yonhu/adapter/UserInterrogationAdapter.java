/*
 * Shows a list of UserInterrogation consultations as rows of the item_my_consult layout: start
 * time, the patient's name with a sex-and-age line, an end time shown only when one is present, a
 * state label, the related record's content, a room name and the patient's avatar. The avatar is
 * loaded through the shared ImageLoader singleton. The constructor sets up image options that show
 * the tx drawable while loading, for an empty URI and on failure. Rows are recycled through a
 * ViewHolder kept as the view's tag, and the cache-clearing methods act on the singleton loader.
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

import com.renroto.yonhu.bean.UserInterrogation;
import com.renroto.yonhu.view.XCRoundImageView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInterrogationAdapter extends ArrayAdapter<UserInterrogation> {
	private LayoutInflater mLayoutInflater;
	public static Map<String, Bitmap> gridviewBitmapCaches=new HashMap<String, Bitmap>();
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public UserInterrogationAdapter(Context context, List<UserInterrogation> arrayList) {
		super(context, 0, arrayList);
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.showImageForEmptyUri(R.drawable.tx)
				.showImageOnFail(R.drawable.tx)
				.showStubImage(R.drawable.tx).build();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_my_consult, null);
			viewHolder.startTime = (TextView) convertView
					.findViewById(R.id.startTime);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.hospital_name = (TextView) convertView.findViewById(R.id.hospital_name);
			viewHolder.msg = (TextView) convertView
					.findViewById(R.id.msg);
			viewHolder.consult_image = (XCRoundImageView) convertView
					.findViewById(R.id.consult_image);
			viewHolder.state = (TextView) convertView.findViewById(R.id.state);
			viewHolder.endTime = (TextView) convertView.findViewById(R.id.endTime);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			viewHolder.room_name = (TextView) convertView
					.findViewById(R.id.room_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UserInterrogation ddbean = getItem(position);
		// Any exception in this block is discarded, and the steps after the failing one are
		// skipped, including the avatar and the room name.
		try {
			viewHolder.startTime.setText(ddbean.getStarttime());
			
			if (ddbean.getUser()!=null) {
				viewHolder.name.setText(ddbean.getUser().getPatientname());
				// Gender must equal the string "0" or "1". Any other value, including null, gives
				// the unknown label, and the age is appended as-is in every case.
				if ("0".equals(ddbean.getUser().getGender())) {
					viewHolder.hospital_name.setText("性别：女      年龄："+ddbean.getUser().getAge());
				}else if("1".equals(ddbean.getUser().getGender())) {
					viewHolder.hospital_name.setText("性别：男      年龄："+ddbean.getUser().getAge());
				}else{
					viewHolder.hospital_name.setText("性别：未知      年龄："+ddbean.getUser().getAge());
				}
			} else {
				// Blanking both views stops a recycled row from showing the previous
				// consultation's patient.
				viewHolder.name.setText("");
				viewHolder.hospital_name.setText("");
			}
			
			// String.valueOf turns a null end time into "null", so null, the text "null" and an
			// empty string all hide the view. Visibility is set in both branches because rows are
			// reused.
			if ("null".equals(new StringBuilder(String.valueOf(ddbean.getEndtime())).toString())||"".equals(new StringBuilder(String.valueOf(ddbean.getEndtime())).toString())) {
				viewHolder.endTime.setVisibility(View.GONE);
			}else{
				viewHolder.endTime.setVisibility(View.VISIBLE);
				viewHolder.endTime.setText("结束时间："+ddbean.getEndtime());
			}
			// Only states 0, 1 and 9 have labels. Any other state leaves whatever text the
			// recycled row last held.
			if ("0".equals(new StringBuilder(String.valueOf(ddbean.getState())).toString())) {
				viewHolder.state.setText("未开始");
			}else if("1".equals(new StringBuilder(String.valueOf(ddbean.getState())).toString())) {
				viewHolder.state.setText("进行中");
			}else if("9".equals(new StringBuilder(String.valueOf(ddbean.getState())).toString())) {
				viewHolder.state.setText("结束");
			}
			// Content is cleared first, so if the nested lookup below throws, for example on a
			// missing record, the row stays blank instead of keeping recycled text.
			viewHolder.content.setText("");
			
			// The inner catch keeps a failure here from skipping the avatar and room name below.
			try {
				// A record whose content is null displays the text null.
				viewHolder.content.setText(new StringBuilder(String.valueOf(ddbean.getUserInterrogationRecord().getContent())).toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			//网络请求头像图片
			asyncloadImage(viewHolder.consult_image, ddbean.getUser() != null ? "http://www.health-site.example/" + ddbean.getUser().getPhoto() : null);
			
			viewHolder.room_name.setText(ddbean.getName());
		} catch (Exception e) {
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView startTime;
		TextView hospital_name;
		TextView msg;
		XCRoundImageView consult_image;
		TextView state;
		TextView endTime;
		TextView content;
		TextView room_name;
	}

	/**
	 * Loading is asynchronous, with memory and disk caching and RGB_565 decoding at two bytes per
	 * pixel.
	 */
	private void asyncloadImage(ImageView imageView, String uri) {
		this.imageLoader.displayImage(uri, imageView, options);
	}
	/**
	 * 清除内存缓存
	 */
	public void clearMemoryCache() {
		imageLoader.clearMemoryCache();
	}
	/**
	 * 清除文件缓存
	 */
	public void clearDiscCache() {
		imageLoader.clearDiscCache();
	}
}
