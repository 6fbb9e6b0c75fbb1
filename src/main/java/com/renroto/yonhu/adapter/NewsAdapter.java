/*
 * Binds user message entries to rows that show a type title, an icon, the description, the
 * creation time, a new-message marker and a delete button. getView reads the MessageInfo wrapped
 * in each MessageInfoUser. If that MessageInfo is null, the row is returned without any field
 * being rebound. Delete taps are not handled here: the tapped position is handed to the
 * OnDelClickListener given to the constructor, so the caller decides what deleting does.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroto.yonhu.bean.MessageInfo;
import com.renroto.yonhu.bean.MessageInfoUser;
import com.jq.bsclient.org.R;

import java.util.List;

/**
 * 消息
 */
public class NewsAdapter extends ArrayAdapter<MessageInfoUser> {

	private Context context;
	OnDelClickListener listener;

	/**
	 * Callback for the delete button; it receives the adapter position of the tapped row.
	 */
	public interface OnDelClickListener {

		public void OnDelClick(int position);

	}

	public NewsAdapter(Context context, List<MessageInfoUser> list,
			OnDelClickListener listener) {
		super(context, 0, list);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_news, null);
			viewHolder.news_title = (TextView) convertView
					.findViewById(R.id.news_title);
			viewHolder.news_Desc = (TextView) convertView
					.findViewById(R.id.news_Desc);

			viewHolder.create_time = (TextView) convertView
					.findViewById(R.id.create_time);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			viewHolder.new_tag = (ImageView) convertView
					.findViewById(R.id.new_tag);
			viewHolder.del = (TextView) convertView.findViewById(R.id.del);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// getItem(position) must not be null, but its MessageInfo may be, in which case the
		// recycled row keeps everything from its earlier binding.
		MessageInfo msg = getItem(position).getMessageInfo();// 消息内容
		if (msg != null) {

			viewHolder.news_Desc.setText(msg.getMessageinfodesc());
			viewHolder.create_time.setText(msg.getMessageinfocreatetime());

			// Types 1 to 4 use fixed titles and type 5 uses the message's own title, all with the
			// same icon. Any other type sets neither the title nor the icon.
			if (1 == msg.getMessageinfotype()) {
				viewHolder.news_title.setText("系统消息");
				viewHolder.icon.setImageResource(R.drawable.news_guahao);
			} else if (2 == msg.getMessageinfotype()) {
				viewHolder.news_title.setText("预约类消息");
				viewHolder.icon.setImageResource(R.drawable.news_guahao);
			} else if (3 == msg.getMessageinfotype()) {
				viewHolder.news_title.setText("缴费消息");
				viewHolder.icon.setImageResource(R.drawable.news_guahao);
			} else if (4 == msg.getMessageinfotype()) {
				viewHolder.news_title.setText("会诊类消息");
				viewHolder.icon.setImageResource(R.drawable.news_guahao);
			} else if (5 == msg.getMessageinfotype()) {
				viewHolder.news_title.setText(msg.getMessageinfotitle());
				viewHolder.icon.setImageResource(R.drawable.news_guahao);
			}

			// States 0 and 1 both show the new marker, and any other state hides it.
			if (getItem(position).getState() == 0
					|| 1 == getItem(position).getState()) {
				viewHolder.new_tag.setVisibility(View.VISIBLE);
			} else {
				viewHolder.new_tag.setVisibility(View.GONE);
			}

			// The listener captures the final position, so it reports the position the row had
			// when it was bound.
			viewHolder.del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					listener.OnDelClick(position);

				}
			});

		}

		return convertView;
	}

	class ViewHolder {

		TextView news_title;
		TextView news_Desc;
		TextView create_time;
		ImageView icon;
		ImageView new_tag;
		TextView del;
	}
}
