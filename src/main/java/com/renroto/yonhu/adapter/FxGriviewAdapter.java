/*
 * Fills item_fxgriview cells from FxGriviewBean items, each of which supplies a label and a
 * drawable resource. Cells are reused through a tagged ViewHolder.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroto.yonhu.bean.FxGriviewBean;
import com.jq.bsclient.org.R;

import java.util.List;

public class FxGriviewAdapter extends ArrayAdapter<FxGriviewBean> {

	private boolean flag = false;

	public FxGriviewAdapter(Context context, List<FxGriviewBean> objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {

			viewHolder = new ViewHolder();
			// The inflater is taken from the adapter's context for each new cell rather than
			// stored in a field.
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_fxgriview, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.vid_img = (ImageView) convertView
					.findViewById(R.id.vid_img);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FxGriviewBean dynamic = (FxGriviewBean) getItem(position);
		viewHolder.name.setText(dynamic.getName());
		// The bean's photo is a drawable resource id, so the image is set directly with no network
		// loading.
		viewHolder.vid_img.setImageResource(dynamic.getPhoto());
		return convertView;
	}

	class ViewHolder { // 缓存条目中的控件
		TextView name;
		ImageView vid_img;
	}

}
