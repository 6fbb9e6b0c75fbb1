/*
 * Shows products as rows with a name and a small picture loaded from a fixed base URL joined with
 * the product's picture path. The image size is set once per inflated row from two fifths of the
 * screen width with a 3:2 aspect ratio, and recycled rows keep it. getWidth casts the context to
 * Activity, so the adapter needs an Activity context.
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

import com.renroto.yonhu.bean.Product;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ServiceHyAdapter extends ArrayAdapter<Product> {
	private LayoutInflater mLayoutInflater;
	//显示图片用到的配置
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mcontext;

	public ServiceHyAdapter(Context context, List<Product> list) {
		super(context, 0, list);
		mcontext=context;

		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 创建视图容器并设置上下文

		// The loader caches images in memory and on disk, applies the EXIF orientation, and shows
		// the service icon for an empty URI, a failed load and the loading state.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片Uri为空的时候显示的图片
				.showImageForEmptyUri(R.drawable.service_icon)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnFail(R.drawable.service_icon)
				// 设置图片加载过程中显示的图片
				.showStubImage(R.drawable.service_icon).build();
			

	}
	
	/**
	 * Integer arithmetic, e.g. a 1080 px wide display gives 1080*2/5 = 432. A context that is not
	 * an Activity throws ClassCastException.
	 */
	public int getWidth(){
		WindowManager wm = (WindowManager)((Activity) mcontext).getSystemService(Context.WINDOW_SERVICE);
		int width  = wm.getDefaultDisplay().getWidth(); 
		return width*2/5;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.servicehy_item,
					null);
			viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
			
			
			int with = getWidth();
			// Height is two thirds of the width, so 432 gives 432*2/3 = 288.
			// LinearLayout.LayoutParams is used because the image's parent in servicehy_item is a
			// LinearLayout.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(with, with*2/3);
			viewHolder.iv.setLayoutParams(params);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final Product ddbean = getItem(position);
		// Any exception while binding is swallowed, so the row is returned with whatever text and
		// image it already had.
		try {
			viewHolder.tv.setText(ddbean.getName());
			asyncloadImage(viewHolder.iv, "http://www.service.example/"
					+ ddbean.getSmallPicture());
		} catch (Exception e) {
		}

		return convertView;
	}

	/**
	 * Goes to the shared loader, which takes the target ImageView and the service-icon options.
	 */
	private void asyncloadImage(ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	static class ViewHolder {
		TextView tv;
		ImageView iv;
	}

}
