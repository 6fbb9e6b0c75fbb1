/*
 * Renders a consultation chat list in which each UserInterrogationRecord becomes one row showing
 * either a user-side or a doctor-side message. getView inflates or reuses a row, hides all
 * optional content views, then reveals only the side chosen by the record's type and the text or
 * picture chosen by its content type. Avatars and pictures load asynchronously through the
 * ImageLoader singleton with three option sets that differ only in their placeholder drawable.
 * Tapping a message picture opens ShowImaDialog with a one-item photo list, and the two clear
 * methods forward to the loader's caches.
 */
package com.renroto.yonhu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class NewsSystemAdapter extends ArrayAdapter<UserInterrogationRecord> {
	private LayoutInflater mLayoutInflater;
	private Context Mcontext;
	public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();
	/**
	 * This is the same singleton that getView reaches through ImageLoader.getInstance(), so
	 * clearing through this field affects the images loaded there.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	DisplayImageOptions options1;
	DisplayImageOptions options2; 
	public NewsSystemAdapter(Context context, List<UserInterrogationRecord> arrayList) {
		super(context, 0, arrayList);
		Mcontext=context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		// options is used for the user avatar, options1 for the doctor avatar and options2 for
		// message pictures. Each keeps downloads on disk but not in memory, decodes as RGB_565 (2
		// bytes per pixel instead of 4), and shows one drawable while loading, on failure and for
		// an empty URI.
		options = new DisplayImageOptions.Builder() 
		.cacheInMemory(false)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageForEmptyUri(R.drawable.tx) 
		.showImageOnFail(R.drawable.tx) 
		.showStubImage(R.drawable.tx) 
		.build();
		options1 = new DisplayImageOptions.Builder() 
		.cacheInMemory(false)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageForEmptyUri(R.drawable.yy_tx) 
		.showImageOnFail(R.drawable.yy_tx) 
		.showStubImage(R.drawable.yy_tx) 
		.build();
		options2 = new DisplayImageOptions.Builder() 
		.cacheInMemory(false)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageForEmptyUri(R.drawable.signin_local_gallry) 
		.showImageOnFail(R.drawable.signin_local_gallry) 
		.showStubImage(R.drawable.signin_local_gallry) 
		.build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a freshly inflated row looks up its views; the holder is stored as the tag so that
		// recycled rows skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.newsmsg_item, null);
			viewHolder.user_text = (TextView) convertView
					.findViewById(R.id.user_text);
			viewHolder.user_img = (ImageView) convertView
					.findViewById(R.id.user_img);
			viewHolder.user_yy = (ImageView) convertView
					.findViewById(R.id.user_yy);
			viewHolder.user_l = (LinearLayout) convertView
					.findViewById(R.id.user_l);
			viewHolder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			viewHolder.doctor_name = (TextView) convertView
					.findViewById(R.id.doctor_name);
			viewHolder.doctor_text = (TextView) convertView
					.findViewById(R.id.doctor_text);
			viewHolder.doctor_img = (ImageView) convertView
					.findViewById(R.id.doctor_img);
			viewHolder.doctor_yy = (ImageView) convertView
					.findViewById(R.id.doctor_yy);
			viewHolder.doctor_l = (LinearLayout) convertView
					.findViewById(R.id.doctor_l);
			viewHolder.user_tx = (ImageView) convertView
					.findViewById(R.id.user_tx);
			viewHolder.doctor_tx = (ImageView) convertView
					.findViewById(R.id.doctor_tx);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final UserInterrogationRecord bean = getItem(position);
		// Any exception during binding is swallowed, so a row that fails part way is returned with
		// whatever state had already been applied.
		try {
			// Every optional view is hidden first because convertView may be a recycled row still
			// showing another record's side or content; the branches below only switch views on.
			viewHolder.user_l.setVisibility(View.GONE);
			viewHolder.doctor_l.setVisibility(View.GONE);
			viewHolder.user_text.setVisibility(View.GONE);
			viewHolder.doctor_yy.setVisibility(View.GONE);
			viewHolder.user_img.setVisibility(View.GONE);
			viewHolder.doctor_text.setVisibility(View.GONE);
			viewHolder.user_yy.setVisibility(View.GONE);
			viewHolder.doctor_img.setVisibility(View.GONE);
			// Concatenating with "" lets the comparison work whatever getType returns: an Integer
			// 2 becomes "2", and a null becomes "null", which matches neither branch and leaves
			// both sides hidden. Type 2 shows the user side and type 1 the doctor side.
			if("2".equals(bean.getType()+"")){
				viewHolder.user_name.setText(bean.getUsername());
				// The record's path is appended to a fixed server base URL, and the placeholder
				// stays visible until the download finishes.
				ImageLoader.getInstance().displayImage("http://www.health-portal.example/"+bean.getUserurl(), viewHolder.user_tx,options);
				viewHolder.user_l.setVisibility(View.VISIBLE);
				// Content type 1 is text and 2 is a picture; any other value leaves only the name
				// and avatar showing.
				if("1".equals(bean.getConttype()+"")){
					viewHolder.user_text.setText(bean.getContent());
					viewHolder.user_text.setVisibility(View.VISIBLE);
				}else if("2".equals(bean.getConttype()+"")){
					ImageLoader.getInstance().displayImage("http://www.health-portal.example/"+bean.getPictureids(), viewHolder.user_img,options2);
					viewHolder.user_img.setVisibility(View.VISIBLE);
				}
			}else if("1".equals(bean.getType()+"")){
				viewHolder.doctor_l.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://www.health-portal.example/"+bean.getDoctorurl(), viewHolder.doctor_tx,options1);
				viewHolder.doctor_name.setText(bean.getDoctorname());
				if("1".equals(bean.getConttype()+"")){
					viewHolder.doctor_text.setText(bean.getContent());
					viewHolder.doctor_text.setVisibility(View.VISIBLE);
				}else if("2".equals(bean.getConttype()+"")){
					ImageLoader.getInstance().displayImage("http://www.health-portal.example/"+bean.getPictureids(), viewHolder.doctor_img,options2);
					viewHolder.doctor_img.setVisibility(View.VISIBLE);
				}
			}

			// Both listeners are set again on every bind so that a recycled row opens the picture
			// of the record now at this position, captured in the final bean, rather than that of
			// the record it was built for.
			viewHolder.user_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The dialog receives the raw getPictureids value, without the base URL that
					// is prepended for display, in a one-element list, with 0 as the start index.
					ArrayList<PhotoBean> pba = new ArrayList<PhotoBean>();
					PhotoBean pb = new PhotoBean();
					pb.setPhotoName("");
					pb.setPhotoPath(bean.getPictureids());
					pba.add(pb);
					// Mcontext must be an Activity, because the start goes through a cast to
					// Activity.
					Intent i = new Intent(Mcontext, ShowImaDialog.class);
					i.putExtra("pba", pba);
					i.putExtra("position", 0);
					((Activity)Mcontext).startActivity(i);
				}
			});
			viewHolder.doctor_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ArrayList<PhotoBean> pba = new ArrayList<PhotoBean>();
					PhotoBean pb = new PhotoBean();
					pb.setPhotoName("");
					pb.setPhotoPath(bean.getPictureids());
					pba.add(pb);
					Intent i = new Intent(Mcontext, ShowImaDialog.class);
					i.putExtra("pba", pba);
					i.putExtra("position", 0);
					((Activity)Mcontext).startActivity(i);
				}
			});

		} catch (Exception e) {
		}
		return convertView;
	}
	/**
	 * Both clear methods act on the shared singleton, so they drop cached images for every user of
	 * the loader, not only for this list.
	 */
	public void clearMemoryCache() {
		imageLoader.clearMemoryCache();
	}
	public void clearDiscCache() {
		imageLoader.clearDiscCache();
	}
	/**
	 * Holds the row's views, found once at inflation: user_* for the user side and doctor_* for
	 * the doctor side.
	 */
	class ViewHolder {
		ImageView user_tx;
		LinearLayout user_l;
		TextView user_name;
		TextView user_text;
		ImageView user_yy;
		ImageView user_img;
		ImageView doctor_tx;
		LinearLayout doctor_l;
		TextView doctor_name;
		TextView doctor_text;
		ImageView doctor_yy;
		ImageView doctor_img;
	}
}
