/*
 * Binds a list of string maps to rows holding one TextView each. Each row shows the "time" entry
 * minus its first five characters and is styled by the "key" entry. Rows reuse inflated views
 * through a ViewHolder stored as the view's tag.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jq.bsclient.org.R;

import java.util.HashMap;
import java.util.List;

public class HvAdapter extends ArrayAdapter<HashMap<String, String>> {
	private LayoutInflater mLayoutInflater;

	public HvAdapter(Context contex, List<HashMap<String, String>> arrayList) {
		super(contex, 0, arrayList);
		mLayoutInflater = (LayoutInflater) contex
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_time, null);
			viewHolder.show_y = (TextView) convertView.findViewById(R.id.show_y);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null item skips binding entirely, so a recycled row keeps the text and style of
		// whatever item it showed before.
		final HashMap<String, String> ddbean = getItem(position);

		if (ddbean != null) {
			// substring(5) keeps characters from index 5 on, so a ten-character value shows its
			// last five; a value shorter than five characters throws.
			viewHolder.show_y.setText(ddbean.get("time").substring(5));

			if ("0".equals(ddbean.get("key"))) {
				viewHolder.show_y.setTextColor(Color.parseColor("#acacac"));
				viewHolder.show_y.setBackgroundResource(R.drawable.ee_time4);
			} else {
				viewHolder.show_y.setTextColor(Color.parseColor("#ffffff"));
				viewHolder.show_y.setBackgroundResource(R.drawable.ee_time3);
			}

		}

		return convertView;
	}

	class ViewHolder {
		TextView show_y;
	}

}
