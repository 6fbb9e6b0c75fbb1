/*
 * Fills why_item rows from a list of DoctorPageView beans. Each row shows the name, the job, a
 * completed-order count and a round avatar that Universal Image Loader fetches in the background.
 * The constructor builds one set of display options that every row shares. getView reuses rows
 * through a tagged ViewHolder, and asyncloadImage hands each avatar request to the loader with
 * those options.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroto.yonhu.bean.DoctorPageView;
import com.renroto.yonhu.view.XCRoundImageView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DoctorWhyAdapterForFM extends ArrayAdapter<DoctorPageView> {
	
	// 图片下载器
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater mLayoutInflater;

	DisplayImageOptions options ;
	public DoctorWhyAdapterForFM(Context context, List<DoctorPageView> arrayList) {
		super(context, 0, arrayList);
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Built once and reused for every row: images are cached in memory and on disk and decoded
		// as RGB_565, and yy_tx is shown while loading, for an empty address and on failure.
		options=new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.yy_tx) // resource or drawable
				.showImageOnFail(R.drawable.yy_tx) // resource or drawable
				.showStubImage(R.drawable.yy_tx) // resource or drawable
				.build();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A fresh row is inflated and its views are looked up once. The holder is stored as the
		// tag so that recycled rows skip findViewById.
		if (convertView == null) {
			
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.why_item, null);
			viewHolder.job = (TextView) convertView.findViewById(R.id.job);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.serviceCount = (TextView) convertView.findViewById(R.id.serviceCount);
			viewHolder.xc_tx = (XCRoundImageView) convertView.findViewById(R.id.xc_tx);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DoctorPageView ddbean = (DoctorPageView) getItem(position);
		try {
			
			viewHolder.name.setText(ddbean.getName());
			viewHolder.job.setText(ddbean.getJob());
			// Wraps the count as 已完成N单, so a count of 12 gives 已完成12单.
			viewHolder.serviceCount.setText("已完成"+ddbean.getServiceCount()+"单");
			// The bean's relative photo path is appended to the fixed server base to form the
			// address to load.
			asyncloadImage(viewHolder.xc_tx,"http://www.clinic-service.example/"
					+ ddbean.getPhotourl());
		} catch (Exception e) {
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView job;
		TextView serviceCount;
		XCRoundImageView xc_tx;
	}
	// 异步下载网络图片
	private void asyncloadImage(ImageView imgView, String url) {
		ImageLoader.getInstance().displayImage(url, imgView, options);
	}

}
