/*
 * Lists visit cards for selection, binding id card number, phone, name and card number into rows
 * whose root view is a CustomListItem. Each bind hands that root the ListView and the row
 * position, and tags the checkbox with the position. Other code can then tell which card a row or
 * checkbox belongs to.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renroto.yonhu.bean.UserCardsInfo;
import com.renroto.yonhu.view.CustomListItem;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class JzCxAdapter extends ArrayAdapter<UserCardsInfo> {
	private LayoutInflater mLayoutInflater;
	private Context mcontext;
	DisplayImageOptions options;
	ListView select_jz;

	public JzCxAdapter(Context contex, List<UserCardsInfo> arrayList,ListView select_jz) {
		super(contex, 0, arrayList);
		mcontext = contex;
		mLayoutInflater = (LayoutInflater) contex
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.no_doctor)
				.showImageOnFail(R.drawable.no_doctor)
				.showStubImage(R.drawable.no_doctor).build();
		this.select_jz=select_jz;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.activity_jzcx_item,
					null);
			viewHolder.JzId = (TextView) convertView.findViewById(R.id.JzId);
			viewHolder.cardId = (TextView) convertView.findViewById(R.id.cardId);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.patienttelephone = (TextView) convertView.findViewById(R.id.patienttelephone);
			viewHolder.check = (CheckBox)convertView.findViewById(R.id.checks);
			viewHolder.jz_k = (LinearLayout)convertView.findViewById(R.id.jz_k);
			// The inflated root of activity_jzcx_item must be a CustomListItem, or this cast
			// throws ClassCastException.
			viewHolder.customListItem =(CustomListItem)convertView;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final UserCardsInfo ddbean = getItem(position);
		// Any exception while binding is swallowed, and the row is returned as far as it got.
		try {
			// Done on every bind, not only on inflation, because a recycled row may now stand for
			// a different position.
			viewHolder.customListItem.setFragment(select_jz);
			viewHolder.customListItem.setPostiton(position);
			
			viewHolder.cardId.setText(ddbean.getPatientidcardno());
			viewHolder.patienttelephone.setText(ddbean.getPatienttelephone());
			// Adding "" turns a null number into "null". The card block is therefore hidden for
			// null, an empty string or the literal text "null", and shown otherwise.
			if (!"".equals(ddbean.getMedicareno())&&!"null".equals(ddbean.getMedicareno()+"")) {
				viewHolder.jz_k.setVisibility(View.VISIBLE);
			} else {
				viewHolder.jz_k.setVisibility(View.GONE);
			}
			viewHolder.JzId.setText(ddbean.getMedicareno());
			viewHolder.check.setTag(position);
			viewHolder.name.setText(ddbean.getPatientname());
			
		} catch (Exception e) {
		}
		return convertView;
	}

	class ViewHolder {
		TextView JzId, cardId,name, patienttelephone;
		CheckBox check;
		LinearLayout jz_k;
		CustomListItem customListItem;
	}

}
