/*
 * Lists HospitalProduct items with a name, an abstract, the original price struck through and the
 * discounted price, each price followed by 元. Each bind starts a new AsyncImageTask for the
 * product picture; its path is a fixed host plus the product's picture path, and the task gets the
 * directory passed to the constructor. Every bound ImageView is also appended to ls, so
 * recycleBitmapCaches can later pass each one to ImageUtils.releaseImageView.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroto.yonhu.bean.HospitalProduct;
import com.renroto.yonhu.image.ImageUtils;
import com.renroto.yonhu.net.AsyncImageTask;
import com.jq.bsclient.org.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HpProductAdapter extends ArrayAdapter<HospitalProduct> {
	private LayoutInflater mLayoutInflater;
	private List<ImageView> ls =new ArrayList<ImageView>();
	/**
	 * Directory handed to every AsyncImageTask this adapter starts.
	 */
	private File cache;
	public HpProductAdapter(Context context, List<HospitalProduct> arrayList,File c) {
		super(context, 0, arrayList);
		cache=c;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	class ViewHolder {
		TextView hpName;
		TextView hpAbstract;
		TextView hpPrice;
		TextView hpDisPrice;
		ImageView hqPic;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater
					.inflate(R.layout.item_product, null);
			viewHolder.hpName = (TextView) convertView.findViewById(R.id.hpName);
			viewHolder.hpAbstract = (TextView) convertView.findViewById(R.id.hpAbstract);
			viewHolder.hpPrice = (TextView) convertView.findViewById(R.id.hpPrice);
			viewHolder.hpDisPrice = (TextView) convertView.findViewById(R.id.hpDisPrice);
			viewHolder.hqPic = (ImageView) convertView.findViewById(R.id.hqPic);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HospitalProduct ddbean = getItem(position);
		viewHolder.hpName.setText(ddbean.getHpname());
		viewHolder.hpAbstract.setText(ddbean.getHpabstract());
		viewHolder.hpPrice.setText(ddbean.getHpprice()+"元");
		// setFlags replaces the paint's whole flag set with the strike-through flag.
		viewHolder.hpPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		viewHolder.hpDisPrice.setText(ddbean.getHpdisprice()+"元");
		
		String fileurl = ddbean.getHqpic();
		// Appended on every bind, so a recycled ImageView can appear in ls several times.
		ls.add(viewHolder.hqPic);
		asyncloadImage(viewHolder.hqPic , "http://www.hospital-service.example/"+fileurl);
		return convertView;
	}
	 private void asyncloadImage(ImageView iv_header,String path){
	        AsyncImageTask task = new AsyncImageTask(iv_header,cache);
	        task.execute(path);
	    }
	/**
	 * Walks ls by index and hands each recorded view, duplicates included, to
	 * ImageUtils.releaseImageView.
	 */
	public void recycleBitmapCaches() {
		for (int del = 0; del < ls.size(); del++) {
			ImageUtils.releaseImageView(ls.get(del));
		}
	}
}
