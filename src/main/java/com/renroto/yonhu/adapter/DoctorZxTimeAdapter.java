/*
 * Lists NetworkNumSource time slots in item_date_zx rows, the same layout the date list uses. Each
 * slot is shown as its start and end times joined by a hyphen.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renroto.yonhu.bean.NetworkNumSource;
import com.jq.bsclient.org.R;

import java.util.List;

public class DoctorZxTimeAdapter extends ArrayAdapter<NetworkNumSource> {
	
	private LayoutInflater mLayoutInflater;
	public DoctorZxTimeAdapter(Context context, List<NetworkNumSource> arrayList) {
		super(context, 0, arrayList);
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are inflated once, and their text view is kept in the tag for reuse.
		if (convertView == null) {
			
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_date_zx, null);
			viewHolder.time_name = (TextView) convertView.findViewById(R.id.time_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NetworkNumSource ddbean = (NetworkNumSource) getItem(position);
		try {
			// For example, a slot from 08:00 to 08:30 shows as 08:00-08:30. A null bound appears
			// as the text null, because string concatenation turns null into that word.
			viewHolder.time_name.setText(ddbean.getStarttime()+"-"+ddbean.getEndtime());
		} catch (Exception e) {
		}
		return convertView;
	}

	class ViewHolder {
		TextView time_name;
	}

}
