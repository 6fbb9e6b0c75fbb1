/*
 * Binds UserAddress items to addr_item rows that show the recipient, phone number, a default
 * marker and the joined address. Each row's edit button and the last row's add button open other
 * screens. The context must be an Activity because both click handlers cast it to start an
 * activity for result, using request code 2 for editing and 1 for adding, so that Activity
 * receives the results. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.renroto.yonhu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renroto.yonhu.bean.UserAddress;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.MyAddrAddActivity;
import com.jq.bsclient.yonhu.MyAddrEditActivity;
import com.util.BaseMethod;

import java.util.List;

public class AddrAdapter extends ArrayAdapter<UserAddress> {
	private List<UserAddress> arrayList;
	private LayoutInflater mLayoutInflater;
	private Context mcontext;

	class ViewHolder {
		TextView address;// 地址
		TextView mobileNo;// 联系电话
		TextView name;// 签收人姓名
		TextView isDefaultAddress;// 默认
		TextView bj; // 编辑按钮
		TextView btn_qt; // 其他按钮
	}

	public AddrAdapter(Context context, List<UserAddress> arrayList2) {
		super(context, 0, arrayList2);
		arrayList = arrayList2;
		mcontext = context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = mLayoutInflater.inflate(R.layout.addr_item, null);
			viewHolder.isDefaultAddress = (TextView) convertView
					.findViewById(R.id.isDefaultAddress);
			viewHolder.mobileNo = (TextView) convertView
					.findViewById(R.id.mobileNo);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.bj = (TextView) convertView.findViewById(R.id.bj);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.address);
			viewHolder.btn_qt = (TextView) convertView
					.findViewById(R.id.btn_qt);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final UserAddress ddbean = getItem(position);
		try {
			// Only the last row shows the extra button; with 4 addresses, for example, only
			// position 3 does. Both branches set visibility because a recycled row may carry the
			// other state.
			if (position == getCount() - 1) {
				viewHolder.btn_qt.setVisibility(View.VISIBLE);
			} else {
				viewHolder.btn_qt.setVisibility(View.GONE);
			}

			if ("1".equals(ddbean.getIsDefaultAddress())) {
				viewHolder.isDefaultAddress.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or
				// not they are the default. Only the exact string "1" counts as default.
				viewHolder.isDefaultAddress.setVisibility(View.INVISIBLE);
			}
			viewHolder.bj.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The whole address goes along as the Serializable extra "ua". The ddbean
					// captured here is the item at this bind, and a recycled row gets a fresh
					// listener for its new item.
					Intent intent = new Intent(mcontext,
							MyAddrEditActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("ua", ddbean);
					intent.putExtras(bd);
					((Activity) mcontext).startActivityForResult(intent, 2);
				}
			});
			viewHolder.btn_qt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mcontext,
							MyAddrAddActivity.class);
					((Activity) mcontext).startActivityForResult(intent, 1);
				}
			});

			// Parts are joined with commas in the order province, city, area, location, detail. A
			// null part appears as the text "null".
			String str = ddbean.getProvince() + "," + ddbean.getCity() + ","
					+ ddbean.getArea() + "," + ddbean.getUserLocation() + ","
					+ ddbean.getDetailedAddress();
			viewHolder.address.setText(str);
			// Only a non-empty number is passed to BaseMethod.getPhoneNumberJM before being shown.
			if (!"".equals(ddbean.getMobileNo())) {
				viewHolder.mobileNo.setText(BaseMethod.getPhoneNumberJM(ddbean
						.getMobileNo()));
			}
			viewHolder.name.setText(ddbean.getName());
		} catch (Exception e) {
		}

		return convertView;
	}

}
