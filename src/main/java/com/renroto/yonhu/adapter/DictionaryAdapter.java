/*
 * Binds a list of DictionaryClass rows into a two-column grid of services, where each row carries
 * an optional left service (getoServiceType), an optional right service (gettServiceType) and an
 * optional category header. getView inflates dictionary_item only when no row is offered for
 * recycling, keeps the child views in a ViewHolder and sizes the two pictures from the screen
 * width; every call then rebinds text, visibility and pictures from the item. Pictures load
 * through the ImageLoader singleton with the options built in the constructor. Taps on either
 * column go to the one listener passed in, which reads the service from the column's tag.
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

import com.renroto.yonhu.bean.DictionaryClass;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DictionaryAdapter extends ArrayAdapter<DictionaryClass> {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater mLayoutInflater;
	private Context mcontext;
	/**
	 * One listener shared by both columns of every row; it receives the column layout, whose tag
	 * holds that column's service object or null.
	 */
	private View.OnClickListener onclick;
	DisplayImageOptions options;

	public DictionaryAdapter(Context context, List<DictionaryClass> ds,
			View.OnClickListener onclick) {
		super(context, 0, ds);
		this.mcontext = context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Options shared by every row: pictures are cached in memory and on disk, decoded as
		// RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888), and the logo drawable is shown
		// while loading, for an empty address and on failure.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.logo_leo_two)
				.showImageOnFail(R.drawable.logo_leo_two)
				.showStubImage(R.drawable.logo_leo_two).build();
		this.onclick = onclick;
	}

	/**
	 * Returns the full display width in pixels. The context given to the constructor must be an
	 * Activity because it is cast here; any other Context type throws ClassCastException on the
	 * first inflation.
	 */
	public int getWidth() {
		WindowManager wm = (WindowManager) ((Activity) mcontext)
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

	/**
	 * Holds the child views of one inflated row so recycled rows skip findViewById; it is stored
	 * as the row's tag.
	 */
	class ViewHolder {

		TextView tv, tv1;
		TextView label;
		TextView labe2;
		ImageView iv, iv1,img_btt;
		LinearLayout ol, tl,leo_leo;
		TextView service_pice_t;
		TextView service_mcount_t;
		TextView service_pice_t1;
		TextView service_mcount_t1;

	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// holder filled; otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = mLayoutInflater.inflate(R.layout.dictionary_item,
					null);

			viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
			viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			viewHolder.label = (TextView) convertView.findViewById(R.id.label);
			viewHolder.labe2 = (TextView) convertView.findViewById(R.id.labe2);
			viewHolder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
			viewHolder.ol = (LinearLayout) convertView.findViewById(R.id.ol);
			viewHolder.tl = (LinearLayout) convertView.findViewById(R.id.tl);
			viewHolder.service_pice_t = (TextView) convertView
					.findViewById(R.id.service_pice_t);
			viewHolder.service_mcount_t = (TextView) convertView
					.findViewById(R.id.service_mcount_t);
			viewHolder.service_pice_t1 = (TextView) convertView
					.findViewById(R.id.service_pice_t1);
			viewHolder.service_mcount_t1 = (TextView) convertView
					.findViewById(R.id.service_mcount_t1);
			viewHolder.img_btt=(ImageView) convertView.findViewById(R.id.img_btt);
			  viewHolder.leo_leo= (LinearLayout) convertView.findViewById(R.id.tl);
			// 设置小类别图片的适配
			int with = getWidth() * 265 / 606;
			// Each picture is 265/606 of the screen width and 20/33 of that as tall; for a
			// 1080-pixel screen, 1080*265/606 = 472 and 472*20/33 = 286 in integer math. The
			// params are set only on inflation, and recycled rows keep them.
			android.widget.LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					with, with * 20 / 33);
			viewHolder.iv.setLayoutParams(params1);
			viewHolder.iv1.setLayoutParams(params1);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		DictionaryClass ddbean = getItem(position);
		// Any exception while binding is caught and ignored, and the row is returned as far as it
		// got bound.
		try {

			
			// Only rows whose head is 1 show the label text and its two companion views. Other
			// rows hide all three with GONE so they take no space, which also clears what a
			// recycled header row left visible.
			if (ddbean.getHead()==1) {
				viewHolder.label.setText(ddbean.getLabel());
				viewHolder.label.setVisibility(View.VISIBLE);
				viewHolder.labe2.setVisibility(View.VISIBLE);
				viewHolder.img_btt.setVisibility(View.VISIBLE);
			}else {
				viewHolder.label.setVisibility(View.GONE);
				viewHolder.labe2.setVisibility(View.GONE);
				viewHolder.img_btt.setVisibility(View.GONE);
			}
			// 服务左侧
			if (ddbean.getoServiceType() != null) {
				// The service object goes in the column's tag so the click listener can tell which
				// service was tapped.
				viewHolder.ol.setTag(ddbean.getoServiceType());
				viewHolder.tv.setText(ddbean.getoServiceType()
						.getServiceName());
				asyncloadImage(
						viewHolder.iv,
						"http://www.healthclient.example/"
								+ ddbean.getoServiceType().getServicePicUrl());
				viewHolder.service_pice_t
						.setText("￥"
								+ ddbean.getoServiceType().getSaleprices());
				viewHolder.service_mcount_t.setText("月销"
						+ ddbean.getoServiceType().getSalecount() + "笔");
				viewHolder.ol.setVisibility(LinearLayout.VISIBLE);
				
			} else {

				// An empty column is made INVISIBLE rather than GONE so it keeps its width and the
				// other column stays in place. Its tag is cleared so a recycled row does not hand
				// the listener a stale service.
				viewHolder.ol.setTag(null);
				viewHolder.ol.setVisibility(LinearLayout.INVISIBLE);

			}
			// 服务右侧
			if (ddbean.gettServiceType() != null) {
				viewHolder.tl.setTag(ddbean.gettServiceType());
				viewHolder.tv1.setText(ddbean.gettServiceType()
						.getServiceName());
				viewHolder.service_pice_t1
						.setText("￥"
								+ ddbean.gettServiceType().getSaleprices());
				viewHolder.service_mcount_t1.setText("月销"
						+ ddbean.gettServiceType().getSalecount() + "笔");
				asyncloadImage(viewHolder.iv1, "http://www.healthclient.example/"
						+ ddbean.gettServiceType().getServicePicUrl());
				viewHolder.tl.setVisibility(LinearLayout.VISIBLE);
				
			} else {

				viewHolder.tl.setTag(null);
				viewHolder.tl.setVisibility(LinearLayout.INVISIBLE);
			}
			// Listeners are attached to both columns on every bind, including empty ones, so the
			// listener has to cope with a null tag.
			viewHolder.tl.setOnClickListener(onclick);
			viewHolder.ol.setOnClickListener(onclick);

		} catch (Exception e) {
		}
		return convertView;
	}

	/**
	 * Queues an asynchronous load of url into imageView through the singleton loader with this
	 * adapter's options; the stub drawable shows until the load completes.
	 */
	private void asyncloadImage(ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

}
