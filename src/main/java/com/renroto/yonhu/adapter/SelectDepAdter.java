/*
 * Shows department names in a list, reusing rows through a ViewHolder kept as the view's tag. The
 * section and department count views in the shared row layout are hidden on every bind, so only
 * the name shows.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroto.yonhu.bean.Dep;
import com.jq.bsclient.org.R;

import java.util.List;

public class SelectDepAdter extends ArrayAdapter<Dep> {
	private LayoutInflater mLayoutInflater;

	public SelectDepAdter(Context context, List<Dep> list)
	{
		super(context,0,list);
		mLayoutInflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 创建视图容器并设置上下文  
	}
	@Override  
	public View getView(int position, View convertView, ViewGroup parent) {  

		ViewHolder viewHolder; 
		if (convertView == null) {  
			viewHolder = new ViewHolder();  
			convertView = mLayoutInflater.inflate(R.layout.item_findarr_a,null);
			viewHolder.item_name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.section = (TextView) convertView.findViewById(R.id.section);
			viewHolder.name_l = (LinearLayout) convertView.findViewById(R.id.name_l);
			viewHolder.departmentnum = (TextView) convertView.findViewById(R.id.departmentnum);
			convertView.setTag(viewHolder);  
		} else {  
			viewHolder = (ViewHolder) convertView.getTag();  
		}  
		// Both extra views are hidden on each bind, not only when the row is inflated, so a
		// recycled row never shows them.
		Dep ddbean = getItem(position);  
		viewHolder.item_name.setText(ddbean.getDepName());
		viewHolder.departmentnum.setVisibility(View.GONE);
		viewHolder.section.setVisibility(View.GONE);
		
		return convertView;  
	}

	static class ViewHolder {  
		TextView item_name; 
		LinearLayout name_l;
		TextView section;
		TextView departmentnum;
	} 
}
