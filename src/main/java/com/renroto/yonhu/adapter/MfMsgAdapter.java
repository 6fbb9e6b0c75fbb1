/*
 * Binds conversation records to list rows, placing each one in either the user block or the doctor
 * block of a shared row layout and showing it as text or as a remote picture. The constructor
 * prepares three image-loading option sets that differ only in their placeholder drawable, and
 * getView picks one for each image slot. Child views are looked up once per inflated row and kept
 * in a ViewHolder stored as the row's tag, so recycled rows skip findViewById. Tapping a picture
 * opens ShowImaDialog with that single picture, which needs the adapter to be built with an
 * Activity context.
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

public class MfMsgAdapter extends ArrayAdapter<UserInterrogationRecord> {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();
	private LayoutInflater mLayoutInflater;
	/**
	 * Used to start the picture viewer; it is cast to Activity on click, so an application or
	 * service context would throw ClassCastException at tap time.
	 */
	private Context Mcontext;
	 DisplayImageOptions options;
	 DisplayImageOptions options1;
	 DisplayImageOptions options2;

	public MfMsgAdapter(Context context, List<UserInterrogationRecord> arrayList) {
		super(context, 0, arrayList);
		Mcontext = context;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Avatar options for user rows: disk cache only, so bitmaps come back from disk after
		// scrolling, and RGB_565 uses 2 bytes per pixel instead of 4, e.g. a 200x200 avatar takes
		// about 80 KB rather than 160 KB. An empty URI, a failure and loading all show the same
		// placeholder.
		options = new DisplayImageOptions.Builder()
			.cacheInMemory(false) 
			.cacheOnDisc(true) 
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.drawable.tx)
			.showImageOnFail(R.drawable.tx) 
			.showStubImage(R.drawable.tx) 
			.build();
		// Same settings as options, with a different placeholder, used for doctor avatars.
		options1 = new DisplayImageOptions.Builder()
			.cacheInMemory(false) 
			.cacheOnDisc(true) 
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.drawable.yy_tx)
			.showImageOnFail(R.drawable.yy_tx) 
			.showStubImage(R.drawable.yy_tx) 
			.build();
		// Same settings again with a gallery placeholder, used for picture messages on either
		// side.
		options2 = new DisplayImageOptions.Builder()
			.cacheInMemory(false) 
			.cacheOnDisc(true) 
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.drawable.signin_local_gallry)
			.showImageOnFail(R.drawable.signin_local_gallry) 
			.showStubImage(R.drawable.signin_local_gallry) 
			.build();
		
		
	}

	/**
	 * The user_ fields belong to the user block and the doctor_ fields to the doctor block of
	 * mfmsg_item; both blocks exist in every row.
	 */
	class ViewHolder {
		TextView user_text; 
		ImageView user_img;
		ImageView user_yy;
		LinearLayout user_l;
		TextView user_name; 
		TextView doctor_name; 
		TextView doctor_text;
		ImageView doctor_img;
		ImageView doctor_yy;
		LinearLayout doctor_l;
		ImageView user_tx;
		ImageView doctor_tx;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final	ViewHolder viewHolder;
		// convertView is null only for a newly created row; otherwise the holder saved in its tag
		// is reused, which assumes every recycled row came from this adapter's layout.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.mfmsg_item, null);
			viewHolder.user_text = (TextView) convertView.findViewById(R.id.user_text);
			viewHolder.user_img = (ImageView) convertView.findViewById(R.id.user_img);
			viewHolder.user_yy = (ImageView) convertView.findViewById(R.id.user_yy);
			viewHolder.user_l = (LinearLayout) convertView.findViewById(R.id.user_l);
			viewHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.doctor_name = (TextView) convertView.findViewById(R.id.doctor_name);
			viewHolder.doctor_text = (TextView) convertView.findViewById(R.id.doctor_text);
			viewHolder.doctor_img = (ImageView) convertView.findViewById(R.id.doctor_img);
			viewHolder.doctor_yy = (ImageView) convertView.findViewById(R.id.doctor_yy);
			viewHolder.doctor_l = (LinearLayout) convertView.findViewById(R.id.doctor_l);
			viewHolder.user_tx = (ImageView) convertView.findViewById(R.id.user_tx);
			viewHolder.doctor_tx = (ImageView) convertView.findViewById(R.id.doctor_tx);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
	
		final UserInterrogationRecord bean = getItem(position);
		
		try {
			
			// A recycled row still shows whatever its previous record made visible, so every
			// optional block is hidden first and only the ones matching this record are turned
			// back on; without this a doctor bubble could linger on a user row.
			viewHolder.user_l.setVisibility(View.GONE);
			viewHolder.doctor_l.setVisibility(View.GONE);
			viewHolder.user_text.setVisibility(View.GONE);
			viewHolder.doctor_yy.setVisibility(View.GONE);
			viewHolder.user_img.setVisibility(View.GONE);
			viewHolder.doctor_text.setVisibility(View.GONE);
			viewHolder.user_yy.setVisibility(View.GONE);
			viewHolder.doctor_img.setVisibility(View.GONE);
			// Appending "" turns the type into a string whatever its declared type, so a numeric 2
			// and the string "2" both match, while null becomes "null" and matches neither branch,
			// leaving the row blank. Type 2 fills the user block, type 1 the doctor block.
			if ("2".equals(bean.getType()+"")) {
				viewHolder.user_name.setText(bean.getUsername());
				ImageLoader.getInstance().displayImage("http://www.clinic-portal.example/" + bean.getUserurl(), viewHolder.user_tx, options);
				viewHolder.user_l.setVisibility(View.VISIBLE);
				// Content type 1 is plain text and 2 is a picture path appended to the server
				// base; type 3 or any other value leaves only the avatar and name showing.
				if ("1".equals(bean.getConttype()+"")) {
					viewHolder.user_text.setText(bean.getContent());
					viewHolder.user_text.setVisibility(View.VISIBLE);
				} else if("2".equals(bean.getConttype()+"")){
					ImageLoader.getInstance().displayImage("http://www.clinic-portal.example/" + bean.getPictureids(), viewHolder.user_img, options2);
					viewHolder.user_img.setVisibility(View.VISIBLE);
				} else if("3".equals(bean.getConttype()+"")){
					
				}
			} else if ("1".equals(bean.getType()+"")) {
				viewHolder.doctor_l.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://www.clinic-portal.example/" + bean.getDoctorurl(), viewHolder.doctor_tx, options1);
				viewHolder.doctor_name.setText(bean.getDoctorname());
				if ("1".equals(bean.getConttype()+"")) {
					viewHolder.doctor_text.setText(bean.getContent());
					viewHolder.doctor_text.setVisibility(View.VISIBLE);
				} else if("2".equals(bean.getConttype()+"")){
					ImageLoader.getInstance().displayImage("http://www.clinic-portal.example/" + bean.getPictureids(), viewHolder.doctor_img, options2);
					viewHolder.doctor_img.setVisibility(View.VISIBLE);
				} else if("3".equals(bean.getConttype()+"")){
					
				}
			}
			// Listeners are reassigned on every bind, even when the image is hidden, so a recycled
			// row never opens the picture of the record it showed before; each one captures this
			// position's bean.
			viewHolder.user_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ArrayList<PhotoBean> pba = new ArrayList<PhotoBean>();
					PhotoBean pb = new PhotoBean();
					pb.setPhotoName("");
					pb.setPhotoPath(bean.getPictureids());
					pba.add(pb);
					// The viewer gets a one-item list with an empty name and the record's picture
					// path without the server prefix used for display, and starts at index 0.
					Intent intent = new Intent(Mcontext, ShowImaDialog.class);
					intent.putExtra("pba", pba);
					intent.putExtra("position",0);
					((Activity)Mcontext).startActivity(intent);
				}
			});
			// Same behaviour as the user picture handler, for the doctor-side picture.
			viewHolder.doctor_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ArrayList<PhotoBean> pba = new ArrayList<PhotoBean>();
					PhotoBean pb = new PhotoBean();
					pb.setPhotoName("");
					pb.setPhotoPath(bean.getPictureids());
					pba.add(pb);
					Intent intent = new Intent(Mcontext, ShowImaDialog.class);
					intent.putExtra("pba", pba);
					intent.putExtra("position",0);
					((Activity)Mcontext).startActivity(intent);
				}
			});
		} catch (Exception e) {
		}
		return convertView;
	}
	/** 清理缓存 */
	public void clearMemoryCache() {
		// Clears the memory cache of the shared ImageLoader singleton, so it affects every screen
		// that uses the loader, not only this list.
		ImageLoader.getInstance().clearMemoryCache();
	}
	
	public void clearDiscCache() {
		// Deletes the loader's disk cache, after which all images, including those shown by other
		// lists, are downloaded again.
		ImageLoader.getInstance().clearDiscCache();
	}

	
}
