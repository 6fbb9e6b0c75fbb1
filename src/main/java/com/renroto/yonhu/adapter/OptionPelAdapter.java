/*
 * Lists a user's cards by patient name and colours each row by its role. The entry named 新建就诊人
 * ("new patient") is shown in blue with its xj icon, the row whose name equals the value given to
 * setName is shown in orange, and all others are grey. The highlight depends on name at the time
 * getView runs.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroto.yonhu.bean.UserCardsInfo;
import com.jq.bsclient.org.R;

import java.util.List;

public class OptionPelAdapter extends ArrayAdapter<UserCardsInfo> {

	private LayoutInflater mLayoutInflater;
	private Context mcontext;
	private String name;
	public OptionPelAdapter(Context context, List<UserCardsInfo> arrayList) {
		super(context, 0, arrayList);
		mcontext=context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
	}
	public void setName(String name){
		this.name=name;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.item_times, null);
			viewHolder.daozhen = (TextView) convertView
					.findViewById(R.id.daozhen);
			viewHolder.xj = (ImageView) convertView
					.findViewById(R.id.xj);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UserCardsInfo hdbean = getItem(position);
		viewHolder.daozhen.setText(hdbean.getPatientname());
		if("新建就诊人".equals(hdbean.getPatientname())){
			viewHolder.daozhen.setTextColor(Color.parseColor("#009ff0"));
			viewHolder.xj.setVisibility(View.VISIBLE);
		}else{
			// A null patient name throws here because equals is called on it; a null name field
			// only means that no row is highlighted.
			if(hdbean.getPatientname().equals(name)){
				viewHolder.daozhen.setTextColor(Color.parseColor("#ffa141"));
				viewHolder.xj.setVisibility(View.GONE);
			}else{
				// xj is hidden in both non-new branches because a recycled row may still show it.
				viewHolder.xj.setVisibility(View.GONE);
				viewHolder.daozhen.setTextColor(Color.parseColor("#8a8a8a"));
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView daozhen;
		ImageView xj;
	}
}
