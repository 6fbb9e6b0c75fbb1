/*
 * Shows hospital types as checkboxes whose state lives in each item's flag: "1" means checked and
 * an empty string means unchecked. The constructor's list is also the adapter's data list.
 * Checking a box therefore writes straight into items the caller reads back through getAl, and
 * setnull clears every flag and redraws.
 */
package com.renroto.yonhu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renroto.yonhu.bean.HospitalType;
import com.jq.bsclient.org.R;

import java.util.List;

/**
 * 
 * 医院类型adapter
 * 
 */
public class ZhAdapter extends ArrayAdapter<HospitalType> {
	private LayoutInflater mLayoutInflater;
	private List<HospitalType> arrayList;

	public ZhAdapter(Context context, List<HospitalType> arrayList) {
		super(context, 0, arrayList);
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.arrayList = arrayList;
	}

	public List<HospitalType> getAl() {
		return arrayList;
	}

	/**
	 * Empties every flag, then notifyDataSetChanged redraws the rows so every box shows unchecked.
	 */
	public void setnull() {
		for (int i = 0; i < arrayList.size(); i++) {
			arrayList.get(i).setFlag("");
		}
		this.notifyDataSetChanged();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_zh, null);
			viewHolder.op = (CheckBox) convertView.findViewById(R.id.op);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final HospitalType ddbean = getItem(position);
		viewHolder.op.setText(ddbean.getHospitalTypeName());

		// a recycled view still carries the listener of its previous row
		viewHolder.op.setOnCheckedChangeListener(null);
		// Only the exact string "1" counts as checked; null or any other flag shows unchecked, in
		// grey.
		if ("1".equals(ddbean.getFlag())) {
			viewHolder.op.setChecked(true);
			viewHolder.op.setTextColor(Color.parseColor("#ffffff"));
		} else {
			viewHolder.op.setChecked(false);
			viewHolder.op.setTextColor(Color.parseColor("#acacac"));
		}
		// A final copy lets the anonymous listener reach this row's holder.
		final ViewHolder holder = viewHolder;
		viewHolder.op
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// position is the row this listener was bound for. Rebinding a
							// recycled view replaces the listener, so the write always goes to the
							// row currently shown.
							arrayList.get(position).setFlag("1");
							holder.op.setTextColor(Color.parseColor("#ffffff"));
						} else {
							arrayList.get(position).setFlag("");
							holder.op.setTextColor(Color.parseColor("#acacac"));
						}

					}
				});

		return convertView;
	}

	class ViewHolder {

		CheckBox op;
	}
}
