/*
 * Shows service types as rows with a name and an image loaded from a fixed base URL joined with
 * the service's picture path. The image size is computed from the screen width when a row is first
 * inflated and then stays with the recycled row. getWidth casts the context to Activity, so the
 * adapter needs an Activity context.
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

import com.renroto.yonhu.bean.ServiceType;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ServiceAdapter extends ArrayAdapter<ServiceType> {
	private LayoutInflater mLayoutInflater;
	//显示图片用到的配置
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mcontext;

	public ServiceAdapter(Context context, List<ServiceType> list) {
		super(context, 0, list);
		mcontext=context;

		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 创建视图容器并设置上下文

		// considerExifParams lets the loader apply the EXIF orientation, and the same logo
		// drawable covers an empty URI, a failed load and the loading state.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片Uri为空的时候显示的图片
				.showImageForEmptyUri(R.drawable.logo_leo_two)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnFail(R.drawable.logo_leo_two)
				// 设置图片加载过程中显示的图片
				.showStubImage(R.drawable.logo_leo_two).build();
			

	}
	
	/**
	 * Returns the default display width in pixels. A context that is not an Activity throws
	 * ClassCastException here.
	 */
	public int getWidth(){
		WindowManager wm = (WindowManager)((Activity) mcontext).getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater
					.inflate(R.layout.service_item,null);
			viewHolder.tv=(TextView) convertView
					.findViewById(R.id.tv);
			viewHolder.iv=(ImageView) convertView
					.findViewById(R.id.iv);
			
			// Integer math multiplies before dividing, e.g. on a 1080 px screen the width is
			// 1080*265/606 = 472 and the height is 472*20/33 = 286.
			int with = getWidth() * 265/606;
			// LinearLayout.LayoutParams is used because the image's parent in service_item is a
			// LinearLayout; it is set only at inflation, and recycled rows keep it.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(with, with*20/33);
			viewHolder.iv.setLayoutParams(params);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final ServiceType ddbean = getItem(position);
		// Any exception while binding is swallowed, and the row is returned with whatever text and
		// image it already had.
		try{
			viewHolder.tv.setText(ddbean.getServiceName());
			asyncloadImage(viewHolder.iv,"http://www.service.example/"+ddbean.getServicePicUrl());
		}catch (Exception e) {
		}		
			

		return convertView;
	}

	/**
	 * The loader shows the logo placeholder until the image arrives and uses it again if loading
	 * fails.
	 */
	private void asyncloadImage(ImageView imageView,String url) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	static class ViewHolder {
		TextView tv;
		ImageView iv;
	}

}
