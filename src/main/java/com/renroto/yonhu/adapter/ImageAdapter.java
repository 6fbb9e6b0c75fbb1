/*
 * Shows photos by starting an asynchronous download for each row's ImageView. The URL is a fixed
 * host prefix plus the item's photo path, and the cache directory passed to the constructor goes
 * to each download task. Every ImageView handed out is remembered, so recycleBitmapCaches can
 * release them all together.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.renroto.yonhu.bean.PhotoBean;
import com.renroto.yonhu.image.ImageUtils;
import com.renroto.yonhu.net.AsyncImageTask;
import com.jq.bsclient.org.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageAdapter extends ArrayAdapter<PhotoBean> {
	private LayoutInflater mLayoutInflater;
	public static Map<String,Bitmap> gridviewBitmapCaches= new HashMap<String,Bitmap>();
	private File cache;
	/**
	 * Gets one entry per getView call, so a recycled ImageView is added again each time it is
	 * rebound.
	 */
	private List<ImageView> ls=new ArrayList<ImageView>();
	public ImageAdapter(Context context, List<PhotoBean> arraylist,File cache) {
		super(context, 0, arraylist);
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cache=cache;
	}

	public View getView(final int position, View convertView, ViewGroup viewgroup) {
		ViewHolder viewholder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.image_item, null);
			viewholder = new ViewHolder();
			viewholder.photo = (ImageView) convertView.findViewById(R.id.photo);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		final PhotoBean pb = getItem(position);
		String fileurl = pb.getPhotoPath();
		
		ls.add(viewholder.photo);
		// A new task starts on every bind, including when a recycled view is rebound to another
		// position.
		asyncloadImage(viewholder.photo,"http://www.health-app.example/"+fileurl);
		
		return convertView;
	}

	/**
	 * 异步加载图像
	 * 
	 * @param iv_header
	 * @param path
	 */
	private void asyncloadImage(ImageView iv_header, String path) {
		AsyncImageTask task = new AsyncImageTask(-1, iv_header, cache);
		task.execute(path);
	}
	
	/**
	 * Releases each remembered ImageView through ImageUtils; the list itself is left unchanged.
	 */
	public void recycleBitmapCaches(){
		for(int del=0;del<ls.size();del++){
			ImageUtils.releaseImageView(ls.get(del));
		}
	}

	class ViewHolder {
		ImageView photo;
	}

}
