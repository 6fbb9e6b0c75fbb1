/*
 * Shows each HospitalLevel as one row holding its level name in the daozhen text view of
 * item_daozhen. Recycled rows are reused through the ViewHolder stored in their tag.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renroto.yonhu.bean.HospitalLevel;
import com.jq.bsclient.org.R;

import java.util.List;

public class LevelAdapter extends ArrayAdapter<HospitalLevel> {
	
	private LayoutInflater mLayoutInflater;


	public LevelAdapter(Context context,List<HospitalLevel> list) {
		// Resource 0 is passed because getView inflates its own row layout.
		super(context,0,list);
		mLayoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_daozhen, null);
			viewHolder.daozhen = (TextView)convertView.findViewById(R.id.daozhen);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		HospitalLevel ddbean = getItem(position);
		try {
			// Any exception while reading the name is swallowed, leaving the recycled row's
			// previous text in place.
			viewHolder.daozhen.setText(ddbean.getHospitalLevelName());
		} catch (Exception e) {
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView daozhen;
	}
}
