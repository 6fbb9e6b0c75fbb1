/*
 * Binds consultation message records to item_ucp rows. Each record appears as text or as an image
 * in one of two bubble layouts, chosen by the record's type. getView inflates a row once and keeps
 * its views in a ViewHolder. On every bind it hides all message widgets and resets both images to
 * the placeholder, then reveals only what the record needs, so a recycled row never shows the
 * previous record's content. Images go through asyncloadImage to the ImageLoader singleton, and
 * tapping one starts ShowImaDialog with a one-photo list; the two clear methods act on that shared
 * singleton.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renroto.yonhu.bean.PhotoBean;
import com.renroto.yonhu.bean.UserInterrogationRecord;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.ShowImaDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInterrogationQueryAdapter extends ArrayAdapter<UserInterrogationRecord> {

	private Context mcontext;
	public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();
	/**
	 * Built once in the constructor: disk cache only, RGB_565 bitmaps (2 bytes per pixel instead
	 * of 4 for ARGB_8888), and find_pic shown while loading, for an empty URI and on failure.
	 */
	DisplayImageOptions options;

	/**
	 * Same singleton that asyncloadImage and the clear methods fetch directly through
	 * ImageLoader.getInstance().
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public UserInterrogationQueryAdapter(Context contexts,
			List<UserInterrogationRecord> objects) {
		super(contexts, 0, objects);
		mcontext = contexts;
		mLayoutInflater = (LayoutInflater) contexts
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.find_pic)
				.showImageOnFail(R.drawable.find_pic)
				.showStubImage(R.drawable.find_pic).build();
	}

	/**
	 * Assigned in the constructor, so it is ready before the list first calls getView.
	 */
	private LayoutInflater mLayoutInflater;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// With a null root the layout_* attributes on the XML root are not applied, and the
			// list gives the row default layout params.
			convertView = mLayoutInflater.inflate(R.layout.item_ucp, null);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.content);

			viewHolder.createtime = (TextView) convertView
					.findViewById(R.id.createtime);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);

			viewHolder.message_list_yiv = (ImageView) convertView
					.findViewById(R.id.message_list_yiv);
			viewHolder.message_list = (RelativeLayout) convertView
					.findViewById(R.id.message_list);
			viewHolder.message_list_tv = (TextView) convertView
					.findViewById(R.id.message_list_tv);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.message_list_iiv = (ImageView) convertView
					.findViewById(R.id.message_list_iiv);
			viewHolder.message_list_iiv_l = (LinearLayout) convertView
					.findViewById(R.id.message_list_iiv_l);

			viewHolder.message_list_l = (RelativeLayout) convertView
					.findViewById(R.id.message_list_l);
			viewHolder.message_list_tv_l = (TextView) convertView
					.findViewById(R.id.message_list_tv_l);
			viewHolder.time_l = (TextView) convertView.findViewById(R.id.time_l);
			viewHolder.message_list_iiv_l_l_l = (ImageView) convertView
					.findViewById(R.id.message_list_iiv_l_l_l);
			viewHolder.message_list_iiv_l_l = (LinearLayout) convertView
					.findViewById(R.id.message_list_iiv_l_l);

			// Storing the holder on the row lets recycled rows skip the findViewById lookups
			// above.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final UserInterrogationRecord ddbean = (UserInterrogationRecord) getItem(position);

		try {

			// Reset step: every message widget is hidden and both images go back to find_pic,
			// because convertView may still show another record's content.
			viewHolder.message_list_tv.setVisibility(View.GONE);
			viewHolder.message_list_iiv_l.setVisibility(View.GONE);

			viewHolder.message_list_iiv.setVisibility(View.GONE);
			viewHolder.message_list_iiv.setImageResource(R.drawable.find_pic);

			viewHolder.message_list_tv_l.setVisibility(View.GONE);
			viewHolder.message_list_iiv_l_l.setVisibility(View.GONE);
			viewHolder.message_list_iiv_l_l_l.setVisibility(View.GONE);
			viewHolder.message_list_iiv_l_l_l
					.setImageResource(R.drawable.find_pic);

			// Both bubble containers start hidden, and the type 1 or type 2 branch reveals exactly
			// one, so any other type shows no bubble.
			viewHolder.message_list_l.setVisibility(View.GONE);
			viewHolder.message_list.setVisibility(View.GONE);

			// Type 1 fills the widgets with the _l suffix inside message_list_l; the type 2 branch
			// below does the same with message_list and its children.
			if (ddbean.getType() == 1) {
				viewHolder.name.setTextColor(Color.parseColor("#16f780"));
				viewHolder.createtime.setTextColor(Color.parseColor("#16f780"));
				viewHolder.name.setText(ddbean.getUsername());
				viewHolder.message_list_l.setVisibility(View.VISIBLE);
				// The text is set for every content type, but its view is made visible only for
				// content type 1.
				viewHolder.message_list_tv_l.setText(ddbean.getContent());

				if (ddbean.getConttype() == 1) {// 文字

					viewHolder.message_list_tv_l.setVisibility(View.VISIBLE);

				} else if (ddbean.getConttype() == 2) {// 图片

					viewHolder.message_list_iiv_l_l_l
							.setVisibility(View.VISIBLE);

					// The fixed server prefix begins with http:, so asyncloadImage takes its
					// network branch here; e.g. content a/b.jpg is loaded from the prefix followed
					// by a/b.jpg.
					asyncloadImage(viewHolder.message_list_iiv_l_l_l,
							"http://www.clinic-app.example/" + ddbean.getContent());

					viewHolder.message_list_iiv_l_l_l
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									ArrayList<PhotoBean> pba = new ArrayList<PhotoBean>();
									final PhotoBean pb = new PhotoBean();
									// The photo path handed to the viewer is the raw content,
									// without the server prefix that was used for loading.
									if (ddbean.getContent() != null
											&& ddbean.getContent().startsWith(
													"http:")) {
										pb.setPhotoPath(ddbean.getContent());
									} else {
										pb.setPhotoPath(ddbean.getContent());
									}
									pb.setPhotoName("图片");
									pba.add(pb);
									Intent it = new Intent(mcontext,
											ShowImaDialog.class);
									// The list holds exactly one photo, so position 0 selects it.
									it.putExtra("pba", pba);
									it.putExtra("position", 0);
									mcontext.startActivity(it);
								}
							});
				} else if (ddbean.getConttype() == 3) {

					// Content type 3 only reveals this container; no text or image is loaded into
					// it.
					viewHolder.message_list_iiv_l_l.setVisibility(View.VISIBLE);
					viewHolder.message_list_iiv_l_l
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

								}
							});
				}
			} else if (ddbean.getType() == 2) {
				// Mirror of the type 1 branch using the other bubble's widgets, with identical
				// name and time styling.
				viewHolder.name.setTextColor(Color.parseColor("#16f780"));
				viewHolder.createtime.setTextColor(Color.parseColor("#16f780"));
				viewHolder.name.setText(ddbean.getUsername());
				viewHolder.message_list.setVisibility(View.VISIBLE);
				viewHolder.message_list_tv.setText(ddbean.getContent());

				if (ddbean.getConttype() == 1) {// 文字

					viewHolder.message_list_tv.setVisibility(View.VISIBLE);

				} else if (ddbean.getConttype() == 2) {// 图片

					viewHolder.message_list_iiv.setVisibility(View.VISIBLE);

					asyncloadImage(viewHolder.message_list_iiv, "http://www.clinic-app.example/"
							+ ddbean.getContent());

					viewHolder.message_list_iiv
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									ArrayList<PhotoBean> pba = new ArrayList<PhotoBean>();
									final PhotoBean pb = new PhotoBean();
									if (ddbean.getContent() != null
											&& ddbean.getContent().startsWith(
													"http:")) {
										pb.setPhotoPath(ddbean.getContent());
									} else {
										pb.setPhotoPath(ddbean.getContent());
									}
									pb.setPhotoName("图片");
									pba.add(pb);
									Intent it = new Intent(mcontext,
											ShowImaDialog.class);
									it.putExtra("pba", pba);
									it.putExtra("position", 0);
									mcontext.startActivity(it);
								}
							});
				} else if (ddbean.getConttype() == 3) {

					viewHolder.message_list_iiv_l.setVisibility(View.VISIBLE);
					viewHolder.message_list_iiv_l
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

								}
							});
				}

			}

		} catch (Exception e) {
		}
		return convertView;
	}

	/**
	 * References looked up once per inflated row and reused each time the row is recycled.
	 */
	class ViewHolder {
		ImageView message_list_yiv;
		TextView name;
		TextView content;

		TextView createtime;
		public RelativeLayout message_list;
		public ImageView message_list_iiv;
		public LinearLayout message_list_iiv_l;
		public TextView time;
		public ImageView message_list_iv;
		public TextView message_list_tv;
		public ImageView message_list_iv_l;

		public RelativeLayout message_list_l;

		public TextView message_list_tv_l;
		public LinearLayout message_list_iiv_l_l;
		public ImageView message_list_iiv_l_l_l;
		public TextView time_l;
	}

	/**
	 * 异步加载图片，非 http 路径按本地文件加载
	 */
	private void asyncloadImage(ImageView imageView, String path) {
		if (path.startsWith("http:")) {
			ImageLoader.getInstance().displayImage(path, imageView, options);
		} else {
			ImageLoader.getInstance().displayImage("file://" + path, imageView,
					options);
		}
	}

	/**
	 * Clears the singleton's memory cache, which every other adapter using ImageLoader shares.
	 */
	public void clearMemoryCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * Clears the singleton's disk cache; because options here cache only on disc, images shown
	 * before must be downloaded again afterwards.
	 */
	public void clearDiscCache() {
		ImageLoader.getInstance().clearDiscCache();
	}
}
