/*
 * Binds a list of GhTableBean rows to a schedule layout showing a date, a weekday label, an
 * optional month header and three slot images for morning, afternoon and evening. One click
 * listener supplied by the caller goes on the weekday area and on the three slot areas. Each slot
 * area carries its row's bean as its tag, so the listener can tell which row was tapped. Drawing
 * rows also updates the month field, which getMonth reports.
 */
package com.renroto.yonhu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroto.yonhu.bean.GhTableBean;
import com.renroto.yonhu.util.DataTime;
import com.jq.bsclient.org.R;

import java.util.HashMap;
import java.util.List;

/**
 * 挂号表listview的adapter
 * 
 * 
 */
@SuppressLint("ResourceAsColor")
public class WzListViewAdapter extends ArrayAdapter<GhTableBean> {
	private LayoutInflater mLayoutInflater;
	private boolean flag = true;
	/**
	 * Position of the most recently drawn row that showed a month header. It starts at 0 and
	 * changes only inside getView, so it follows the order in which the list draws rows, not the
	 * data order.
	 */
	private int month = 0;
	private View.OnClickListener onclicklistener;
	/**
	 * Turns each short weekday name into its long form for the label; a key outside these seven
	 * makes get return null.
	 */
	private HashMap<String, String> gm = new HashMap<String, String>();

	public WzListViewAdapter(Context context, List<GhTableBean> arrayList,
			View.OnClickListener lis) {
		super(context, 0, arrayList);
		this.onclicklistener = lis;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		gm.put("周一", "星期一");
		gm.put("周二", "星期二");
		gm.put("周三", "星期三");
		gm.put("周四", "星期四");
		gm.put("周五", "星期五");
		gm.put("周六", "星期六");
		gm.put("周日", "星期日");
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are recycled: a layout is inflated and its children looked up only once, and the
		// holder stored as the tag serves every later row drawn in that view.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.lv_wz_item, null);
			viewHolder.way = (TextView) convertView.findViewById(R.id.way);
			viewHolder.month_t = (TextView) convertView
					.findViewById(R.id.month_t);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.morningLeaveNum = (ImageView) convertView
                    .findViewById(R.id.morningLeaveNum);
			viewHolder.afternoonLeaveNum = (ImageView) convertView
                    .findViewById(R.id.afternoonLeaveNum);
			viewHolder.eveningLeaveNum = (ImageView) convertView
                    .findViewById(R.id.eveningLeaveNum);
			viewHolder.way_l = (LinearLayout) convertView
					.findViewById(R.id.way_l);
			viewHolder.morningLeaveNum_l = (LinearLayout) convertView.findViewById(R.id.morningLeaveNum_l);
			viewHolder.afternoonLeaveNum_l = (LinearLayout) convertView.findViewById(R.id.afternoonLeaveNum_l);
			viewHolder.eveningLeaveNum_l = (LinearLayout) convertView.findViewById(R.id.eveningLeaveNum_l);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GhTableBean ddbean = getItem(position);
		// Slot image rule: -1 and 0 clear the image, any count above 0 shows the drawable, and a
		// value below -1 matches no branch, so the image keeps whatever the recycled view last
		// showed. Afternoon and evening repeat the rule.
		if(ddbean.getMorningLeaveNum()==-1){
			viewHolder.morningLeaveNum.setImageDrawable(null);
		}else if (ddbean.getMorningLeaveNum() == 0) {
			viewHolder.morningLeaveNum
					.setImageDrawable(null);
		} else if (ddbean.getMorningLeaveNum() > 0) {
			viewHolder.morningLeaveNum
					.setImageResource(R.drawable.qq);
		}

		if(ddbean.getAfternoonLeaveNum()==-1){
			viewHolder.afternoonLeaveNum.setImageDrawable(null);
		}else if (ddbean.getAfternoonLeaveNum() == 0) {
			viewHolder.afternoonLeaveNum
					.setImageDrawable(null);
		} else if (ddbean.getAfternoonLeaveNum() > 0) {
			viewHolder.afternoonLeaveNum
					.setImageResource(R.drawable.qq);
		}

		if(ddbean.getEveningLeaveNum()==-1){
			viewHolder.eveningLeaveNum.setImageDrawable(null);
		}else if (ddbean.getEveningLeaveNum() == 0) {
			viewHolder.eveningLeaveNum
					.setImageDrawable(null);
		} else if (ddbean.getEveningLeaveNum() > 0) {
			viewHolder.eveningLeaveNum
					.setImageResource(R.drawable.qq);
		}

		// The header is hidden first because a recycled view may still show the previous row's
		// header. It reappears only when getDatem differs from the row above. Example: datem
		// values 3, 3, 4 show the header only on the third row, as 4月, and set month to 2; row 0
		// never shows it.
		viewHolder.month_t.setVisibility(View.GONE);
		if (position != 0) {
			if (!getItem(position - 1).getDatem().equals(ddbean.getDatem())) {
				viewHolder.month_t.setVisibility(View.VISIBLE);
				flag = false;
				month = position;
			}
		}
		viewHolder.month_t.setText(ddbean.getDatem() + "月");
		viewHolder.time.setText(ddbean.getDate());
		// The weekday comes from DataTime.getWeek on getTimeYy() followed by the row's getZdate(),
		// then goes through gm.
		viewHolder.way.setText(gm.get(DataTime
				.getWeek(String.valueOf(DataTime.getTimeYy()) + ddbean.getZdate())));

		viewHolder.way_l.setOnClickListener(onclicklistener);
		
		// Tags are set on every bind, not only on inflation, so a recycled slot area reports its
		// current row.
		viewHolder.morningLeaveNum_l.setTag(ddbean);
		viewHolder.afternoonLeaveNum_l.setTag(ddbean);
		viewHolder.eveningLeaveNum_l.setTag(ddbean);
		
		viewHolder.morningLeaveNum_l.setOnClickListener(onclicklistener);
		viewHolder.afternoonLeaveNum_l.setOnClickListener(onclicklistener);
		viewHolder.eveningLeaveNum_l.setOnClickListener(onclicklistener);

		return convertView;
	}

	class ViewHolder {
		TextView way;
		TextView month_t;
		TextView time;
		ImageView morningLeaveNum;
		ImageView afternoonLeaveNum;
		ImageView eveningLeaveNum;
		LinearLayout way_l;
		LinearLayout morningLeaveNum_l;
		LinearLayout afternoonLeaveNum_l;
		LinearLayout eveningLeaveNum_l;
		
	}
}
