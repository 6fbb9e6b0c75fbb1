/*
 * The app's BzGridviewAdapter: the grid of diseases in the map screen's
 * "pick a disease" dialog. A tap on a cell reports its position and disease id.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jq.bsclient.org.R;
import com.renroto.yonhu.bean.Disease;

import java.util.List;

public class BzGridviewAdapter extends ArrayAdapter<Disease> {

	private final Context context;
	private OnAddClickListener onAddClickListener;

	public BzGridviewAdapter(Context context, List<Disease> list) {
		// Layout id 0 is never inflated, because getView builds every cell in code.
		super(context, 0, list);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled views are always cells that this method built, so the cast holds.
		TextView cell = (TextView) convertView;
		if (cell == null) {
			// Sizes are given in dp and scaled by density: at density 2.0 the padding is 16 px,
			// the border 2 px and the corner radius 8 px.
			float density = context.getResources().getDisplayMetrics().density;
			cell = new TextView(context);
			cell.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			cell.setGravity(Gravity.CENTER);
			cell.setTextSize(14);
			cell.setSingleLine(true);
			int pad = (int) (8 * density);
			cell.setPadding(pad, pad, pad, pad);
			cell.setTextColor(context.getResources().getColor(R.color.color_blue));
			GradientDrawable background = new GradientDrawable();
			background.setColor(Color.WHITE);
			background.setStroke((int) density, context.getResources().getColor(R.color.color_blue));
			background.setCornerRadius(4 * density);
			cell.setBackgroundDrawable(background);
		}
		final Disease disease = getItem(position);
		cell.setText(disease.getDiseaseName());
		// A new listener goes on every bind, because a recycled cell would otherwise report the
		// position and disease of the row it showed before.
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, taps do nothing; the callback gets the adapter position
				// and that disease's id.
				if (onAddClickListener != null) {
					onAddClickListener.onItemClick(position, disease.getDiseaseId());
				}
			}
		});
		return cell;
	}

	public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
		this.onAddClickListener = onAddClickListener;
	}

	public interface OnAddClickListener {
		public void onItemClick(int position, String diseaseId);
	}
}
