/*
 * Lays out queue positions as square cells from item_find_wl: every cell except the last shows a
 * queue number, and the last shows the user's photo instead. The cell size `with` comes from the
 * display height in the constructor and can be replaced through setWith, but getView applies it
 * only when it inflates a new row. setQueueUpNo marks one number, and the cell whose queue number
 * equals it gets the ee6 background while all others get ee7.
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

public class WlAdapter extends ArrayAdapter<UserInterrogation> {

	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();

	/**
	 * Zero until setQueueUpNo is called, and compared with each item's queue number in getView.
	 */
	private int queueUpNo = 0;
	private int with=0;

	public WlAdapter(Context contexts, List<UserInterrogation> objects,
			int number) {
		super(contexts, 0, objects);
		mLayoutInflater = (LayoutInflater) contexts
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.tx)
				.showImageOnFail(R.drawable.tx).showStubImage(R.drawable.tx)
				.build();
		// The initial cell size is one seventh of the display height, e.g. 1920 / 7 = 274 px.
		with=getDisplayHeight(contexts)/7;
	}
	
	/**
	 * Stores a fifth of the given value, e.g. 1000 gives 200 px; notifyDataSetChanged rebinds
	 * rows, but only rows inflated afterwards get the new size.
	 */
	public void setWith(int with){
		this.with=with/5;
		notifyDataSetChanged();
	}

	/**
	 * The context must be an Activity, or the cast throws.
	 */
	public int getDisplayHeight(Context context) {
		WindowManager wm = (WindowManager) ((Activity) context)
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}

	public int getQueueUpNo() {
		return queueUpNo;
	}
	/**
	 * 设置排队号码
	 * 
	 * @param queueUpNo
	 */
	public void setQueueUpNo(int queueUpNo) {
		this.queueUpNo = queueUpNo;
	}

	private LayoutInflater mLayoutInflater;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater
					.inflate(R.layout.item_find_wl, null);

			viewHolder.item_textview = (TextView) convertView
					.findViewById(R.id.item_textview);

			viewHolder.item_imageview = (XCRoundImageView) convertView
					.findViewById(R.id.item_imageview);
			viewHolder.item_linearLayout = (LinearLayout) convertView
					.findViewById(R.id.item_linearLayout);
			
			viewHolder.wl_l= (LinearLayout) convertView.findViewById(R.id.wl_l);

			// The row is full width and `with` tall, and the image is a square of `with` by
			// `with`.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, with);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(with, with);
			viewHolder.wl_l.setLayoutParams(lp);
			viewHolder.item_imageview.setLayoutParams(lp1);  
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final UserInterrogation ddbean = (UserInterrogation) getItem(position);

		try {
			if (ddbean.getQueueUpNo() != null) {
				viewHolder.item_textview.setText("" + ddbean.getQueueUpNo());
			} else {
				viewHolder.item_textview.setText("0");
			}
			// utid 1 overrides whatever number was set with an ellipsis.
			if (ddbean.getUtid() == 1) {
				viewHolder.item_textview.setText("...");
			}

			// Only the last position shows the avatar container, and its photo loads only when the
			// item has a user.
			if (position == getCount() - 1) {
				viewHolder.item_textview.setVisibility(View.GONE);
				viewHolder.item_linearLayout.setVisibility(View.VISIBLE);
				if (ddbean.getUser() != null) {
					asyncloadImage(viewHolder.item_imageview, "http://www.clinic-app.example/"
							+ ddbean.getUser().getPhoto());
				}
			} else {
				viewHolder.item_textview.setVisibility(View.VISIBLE);
				viewHolder.item_linearLayout.setVisibility(View.GONE);
			}

			// The null check comes first because comparing with the int from getQueueUpNo unboxes
			// the Integer; e.g. marked number 3 and item number 3 give ee6.
			if (ddbean.getQueueUpNo() != null
					&& getQueueUpNo() == ddbean.getQueueUpNo()) {
				viewHolder.item_textview
						.setBackgroundResource(R.drawable.ee6);
			} else {
				viewHolder.item_textview
						.setBackgroundResource(R.drawable.ee7);
			}
		} catch (Exception e) {
		}
		return convertView;
	}

	private void asyncloadImage(ImageView imageView, String path) {
		// The path is passed unchanged to the singleton with the options built in the constructor.
		ImageLoader.getInstance().displayImage(path, imageView, options);

	}
	
	public void clearMemoryCache(){
		ImageLoader.getInstance().clearMemoryCache();
	}
	public void clearDiscCache(){
		ImageLoader.getInstance().clearDiscCache();
	}
	
	class ViewHolder {
		XCRoundImageView item_imageview;// 头像
		TextView item_textview;// 文字
		LinearLayout item_linearLayout;
		LinearLayout wl_l;
	}
}
