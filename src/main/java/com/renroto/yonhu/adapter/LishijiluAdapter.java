/*
 * Adapter over a list of strings in which every row inflates the lishijilu layout and sets its
 * single text view to an empty string, whatever the item. The constructor also builds image
 * options with memory and disk caching and a yy_tx placeholder. It sizes a square at one fifth of
 * the screen width minus 30 pixels. Image display and cache clearing go through the app-wide
 * ImageLoader singleton.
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
import android.widget.TextView;

import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LishijiluAdapter extends ArrayAdapter<String> {
	/**
	 * Static, so one map is shared by every instance of this adapter.
	 */
	public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mcontext;
	private LayoutInflater mLayoutInflater;
	DisplayImageOptions options;
	private int mode = 0;
	private int with = 0;

	public LishijiluAdapter(Context context, List<String> list, int mode) {
		super(context, 0, list);
		mcontext = context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.yy_tx)
				.showImageOnFail(R.drawable.yy_tx)
				.showStubImage(R.drawable.yy_tx).build();
		this.mode = mode;
		// On a 1080-pixel-wide screen getWidth returns 216, so with becomes 186.
		with = getWidth(context) - 30;
	}

	public int getWidth(Context context) {
		// Casts the context to Activity, so the adapter must be built from an Activity, not an
		// application context.
		WindowManager wm = (WindowManager) ((Activity) context)
				.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth();
		return width / 5;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.lishijilu, null);
			viewHolder.lishi_text = (TextView) convertView
					.findViewById(R.id.lishi_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.lishi_text.setText("");
		return convertView;
	}

	private void asyncloadImage(ImageView imageView, String uri) {
		imageLoader.displayImage(uri, imageView, options);
	}

	public void clearMemoryCache() {
		// Acts on the singleton loader, so it clears images cached for every screen, not only for
		// this list.
		imageLoader.clearMemoryCache();
	}

	public void clearDiscCache() {
		imageLoader.clearDiscCache();
	}

	class ViewHolder {

		TextView lishi_text;
	
	}

}
