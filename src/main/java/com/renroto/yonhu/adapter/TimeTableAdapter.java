/*
 * Binds GhTableBean items into a grid of square date cells, each one seventh of the display width
 * per side. getView inflates gv_gh_item_time only when there is no view to recycle and caches the
 * date text and its container in a ViewHolder tag. It then sets the date, removes empty cells from
 * position 34 onward, and gives dates whose getYnH is "1" the cc3 background.
 */
package com.renroto.yonhu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroto.yonhu.bean.GhTableBean;
import com.jq.bsclient.org.R;

import java.util.List;

/**
 * 预约时间
 * 
 */
@SuppressLint("ResourceAsColor")
public class TimeTableAdapter extends ArrayAdapter<GhTableBean> {
	/**
	 * Cell side in pixels, fixed at construction; a 1080-pixel-wide display gives 1080 / 7 = 154.
	 */
	private int with = 0;

	private LayoutInflater mLayoutInflater;

	public TimeTableAdapter(Context context, List<GhTableBean> data) {
		super(context, 0, data);
		mLayoutInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		with = getWidth(context) ;
	}

	/**
	 * Casts the context to Activity, so the adapter needs an Activity context.
	 */
	public int getWidth(Context context) {
		WindowManager wm = (WindowManager) ((Activity) context).getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		return width / 7;
	}

	class ViewHolder {
		TextView date;
		LinearLayout ll0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.gv_gh_item_time, null);
			viewHolder.ll0 = (LinearLayout) convertView.findViewById(R.id.ll0);
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		GhTableBean ddbean = (GhTableBean) getItem(position);
		viewHolder.date.setText(ddbean.getDate());
		// From position 34 on, a cell with an empty or null date is removed with GONE; cells
		// before 34 always stay visible, even with no date.
		if(position >= 34){
			if("".equals(ddbean.getDate()) || ddbean.getDate() == null){
				viewHolder.ll0.setVisibility(View.GONE);
			}else{
				viewHolder.ll0.setVisibility(View.VISIBLE);
			}
		}else{
			viewHolder.ll0.setVisibility(View.VISIBLE);
		}
		// Any value other than "1", including null, clears the background, because a recycled cell
		// may still carry cc3 from its previous date.
		if ("1".equals(ddbean.getYnH())) {
			viewHolder.date.setBackgroundResource(R.drawable.cc3);
		} else {
			viewHolder.date.setBackground(null);
		}
		viewHolder.date.setText(ddbean.getDate());
		LinearLayout.LayoutParams params = null;
		params = new LinearLayout.LayoutParams(with, with);
		// The container gets a fresh square LayoutParams of side with on every bind, recycled or
		// not.
		viewHolder.ll0.setLayoutParams(params);
		return convertView;
	}
}
