/*
 * The app's UsedAdapter: the login screen's drop-down of phone numbers used
 * before. Each row shows a number and a delete mark; a tap on the mark calls onDelete with the
 * row's position, a tap on the rest of the row is the list's item click.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jq.bsclient.org.R;

import java.util.List;

public class UsedAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * The caller's list is read live through getCount and getItem, so removing a number after
	 * onDelete and notifying the adapter shrinks the drop-down.
	 */
	private final List<String> names;
	/**
	 * May be null; a tap on the delete mark then does nothing.
	 */
	private final OnDeleteListener onDeleteListener;

	public UsedAdapter(Context context, List<String> names, OnDeleteListener onDeleteListener) {
		this.context = context;
		this.names = names;
		this.onDeleteListener = onDeleteListener;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public String getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Kept as the row's tag, so a recycled row hands back its two TextViews without searching its
	 * children.
	 */
	private static class ViewHolder {
		TextView name;
		TextView delete;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			float density = context.getResources().getDisplayMetrics().density;
			// 12 dp of padding, which is 36 px at density 3. The row gets it on its left side
			// only; the mark gets it on all sides, which widens its touch area.
			int pad = (int) (12 * density);
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, 0, 0, 0);

			holder = new ViewHolder();
			holder.name = new TextView(context);
			holder.name.setTextSize(15);
			holder.name.setTextColor(context.getResources().getColor(R.color.color_tx));
			holder.name.setSingleLine(true);
			// Width 0 with weight 1 lets the number take all the width the mark leaves, which
			// pushes the mark to the right edge.
			row.addView(holder.name, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));

			holder.delete = new TextView(context);
			holder.delete.setText("×");
			holder.delete.setTextSize(20);
			holder.delete.setTextColor(context.getResources().getColor(R.color.color_9));
			holder.delete.setGravity(Gravity.CENTER);
			holder.delete.setPadding(pad, pad, pad, pad);
			row.addView(holder.delete, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			convertView = row;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(names.get(position));
		// Set again on every bind so that a recycled row reports its current position, not the one
		// it was first built for.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onDeleteListener != null) {
					onDeleteListener.onDelete(position);
				}
			}
		});
		return convertView;
	}

	public interface OnDeleteListener {
		void onDelete(int position);
	}
}
