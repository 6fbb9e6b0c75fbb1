/*
 * Binds each CaseBean to a row of item_history_case, copying the visit name, visit time, hospital,
 * department and doctor into five TextViews. Views are recycled through a ViewHolder kept in the
 * row's tag, so each findViewById runs once per inflated row rather than once per bind.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renroto.yonhu.bean.CaseBean;
import com.jq.bsclient.org.R;

import java.util.List;

public class HistoryCaseAdapter extends ArrayAdapter<CaseBean> {

	public HistoryCaseAdapter(Context context, List<CaseBean> objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflation uses the adapter's own context from getContext, since the constructor
			// keeps no inflater.
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_history_case, null);
			holder = new ViewHolder();
			holder.visitingName = (TextView) convertView
					.findViewById(R.id.visitingName);
			holder.visitingTime = (TextView) convertView
					.findViewById(R.id.visitingTime);
			holder.hospitalName = (TextView) convertView
					.findViewById(R.id.hospitalName);
			holder.departmentName = (TextView) convertView
					.findViewById(R.id.departmentName);
			holder.doctorName = (TextView) convertView
					.findViewById(R.id.doctorName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each bind, so no value from a recycled row survives.
		CaseBean caseBean = getItem(position);
		holder.visitingName.setText(caseBean.getVisitingName());
		holder.visitingTime.setText(caseBean.getVisitingTime());
		holder.hospitalName.setText(caseBean.getHospitalName());
		holder.departmentName.setText(caseBean.getDepartmentName());
		holder.doctorName.setText(caseBean.getDoctorName());
		return convertView;
	}

	private class ViewHolder {
		TextView visitingName;
		TextView visitingTime;
		TextView hospitalName;
		TextView departmentName;
		TextView doctorName;
	}

}
