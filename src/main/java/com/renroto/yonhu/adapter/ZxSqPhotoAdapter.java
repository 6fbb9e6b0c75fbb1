/*
 * Shows local photo files, one ImageView per row, loading each from its file path through the
 * shared image loader with no caching. A PhotoBean whose name equals a fixed marker string gets a
 * built-in drawable instead of a file. Each getView inflates a fresh layout and ignores
 * convertView, so the holder only groups local references.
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
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 图片列表listview的adapter
 * 
 * 
 */
public class ZxSqPhotoAdapter extends ArrayAdapter<PhotoBean> {
	private LayoutInflater mLayoutInflater;
	public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public ZxSqPhotoAdapter(Context context, List<PhotoBean> arraylist) {
		super(context, 0, arraylist);
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Neither memory nor disk caching, with RGB_565 decoding and IN_SAMPLE_INT scaling, which
		// decodes with an integer subsampling factor to cut memory use.
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(false).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 缩放
				.build();
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		config.threadPoolSize(3);
		config.memoryCache(new WeakMemoryCache());
		// Initializes the singleton loader with the library's default configuration. displayImage
		// in getView needs the loader initialized before it runs.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = mLayoutInflater.inflate(R.layout.zxsq_item, null);
		ViewHolder viewholder = new ViewHolder();
		viewholder.photo = (ImageView) view.findViewById(R.id.photo);

		PhotoBean pb = getItem(position);
		if ("0+0_0_0_0".equals(pb.getPhotoName())) {
			viewholder.photo.setImageResource(R.drawable.bb12);
		} else if (!"0+0_0_0_0".equals(pb.getPhotoName())) {
			String fileurl = pb.getPhotoPath();
			imageLoader.displayImage("file://" + fileurl, viewholder.photo,
					options);
		}
		return view;
	}

	class ViewHolder {
		ImageView photo;
	}

	/**
	 * Clears only the shared loader's memory cache; the adapter's list items stay as they are.
	 */
	public void removeAll() {
		imageLoader.clearMemoryCache();
	}

}
