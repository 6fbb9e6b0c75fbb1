/*
 * Binds SystemMsgInfo items into rows that show the time, the content and an unread marker that is
 * visible only while the message is not read. Child views are fetched on every bind through the
 * static helper ViewHolder.get rather than through a holder class in this adapter.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renroto.yonhu.bean.SystemMsgInfo;
import com.jq.bsclient.org.R;
import com.util.ViewHolder;

import java.util.List;

public class SystemMsgAdapter extends ArrayAdapter<SystemMsgInfo> {

	private LayoutInflater mLayoutInflater;

	private Context mcontext;

	public SystemMsgAdapter(Context context, List<SystemMsgInfo> data) {
		super(context, 0, data);
		this.mcontext = context;
		mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates system_msg_item only when there is no view to recycle; a recycled row is
		// rebound in place.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.system_msg_item, null);
		}
		final TextView time_tv = (TextView) ViewHolder.get(convertView, R.id.time_tv);
		final TextView content_tv = (TextView) ViewHolder.get(convertView, R.id.content_tv);
		final TextView un_read_tv = (TextView) ViewHolder.get(convertView, R.id.un_read_tv);
		final SystemMsgInfo msgInfo = getItem(position);
		time_tv.setText(msgInfo.getTime());
		content_tv.setText(msgInfo.getContent());
		// Both branches are needed because a recycled row may come from a message with the other
		// read state.
		un_read_tv.setVisibility(msgInfo.isRead() ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
