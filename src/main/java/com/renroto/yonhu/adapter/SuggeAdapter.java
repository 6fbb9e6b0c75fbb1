/*
 * The app's SuggeAdapter: the list of place suggestions of the address
 * screens. Each row shows the place name (key) over its district and city.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.List;

public class SuggeAdapter extends ArrayAdapter<SuggestionResult.SuggestionInfo> {

	private final LayoutInflater inflater;

	public SuggeAdapter(Context context, List<SuggestionResult.SuggestionInfo> list) {
		// Layout id 0 is never used; getView inflates the platform's two-line item itself.
		super(context, 0, list);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent but without attaching gives the row the list's layout
			// params; the ListView adds the row itself.
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		// The two text views are looked up by id on each bind, since no holder is kept.
		SuggestionResult.SuggestionInfo info = getItem(position);
		TextView key = (TextView) convertView.findViewById(android.R.id.text1);
		TextView place = (TextView) convertView.findViewById(android.R.id.text2);
		key.setText(info.key);
		// City comes first, then district, and each is skipped when null; with both null the
		// second line is empty.
		StringBuilder where = new StringBuilder();
		if (info.city != null) {
			where.append(info.city);
		}
		if (info.district != null) {
			where.append(info.district);
		}
		place.setText(where.toString());
		return convertView;
	}
}
