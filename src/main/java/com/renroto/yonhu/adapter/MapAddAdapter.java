/*
 * Adapter for plain strings, each shown in the time_name text view of an item_date_zx row. It
 * starts empty and is filled through ArrayAdapter's add methods. Recycled rows reuse the
 * ViewHolder kept in their tag.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jq.bsclient.org.R;

public class MapAddAdapter extends ArrayAdapter<String> {

	private LayoutInflater mLayoutInflater;

	public MapAddAdapter(Context context) {
		// No list is passed, so ArrayAdapter keeps its own internal list.
		super(context, 0);
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_date_zx, null);
			viewHolder.time_name = (TextView) convertView
					.findViewById(R.id.time_name);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String date = getItem(position);

		try {
			// An exception here is swallowed and the row keeps its previous text.
			viewHolder.time_name.setText(date);
		} catch (Exception e) {
		}
		return convertView;
	}

	class ViewHolder {
		TextView time_name;
	}
}
