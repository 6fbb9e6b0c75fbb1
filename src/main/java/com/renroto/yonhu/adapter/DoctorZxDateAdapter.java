/*
 * Shows a list of strings in the time_name text view of item_date_zx rows, one string per row, and
 * reuses rows through a tagged ViewHolder.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jq.bsclient.org.R;

import java.util.List;

public class DoctorZxDateAdapter extends ArrayAdapter<String> {
	
	private LayoutInflater mLayoutInflater;
	public DoctorZxDateAdapter(Context context, List<String> arrayList) {
		super(context, 0, arrayList);
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated only when the list offers none to recycle. The holder kept in the
		// tag saves repeated lookups.
		if (convertView == null) {
			
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_date_zx, null);
			viewHolder.time_name = (TextView) convertView.findViewById(R.id.time_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each item is shown exactly as given, with no formatting.
		String ddbean = (String) getItem(position);
		try {
			viewHolder.time_name.setText(ddbean);
		} catch (Exception e) {
		}
		return convertView;
	}

	class ViewHolder {
		TextView time_name;
	}

}
