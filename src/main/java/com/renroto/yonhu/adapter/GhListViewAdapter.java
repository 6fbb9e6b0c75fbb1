/*
 * Renders schedule rows from GhTableBean items: each row shows a date, a full weekday name and
 * three slot icons for morning, afternoon and evening, plus a month header where the month changes
 * from the row above. The three slot layouts carry the row's bean as their tag. All clickable
 * parts share the one OnClickListener given to the constructor, so that listener tells rows apart
 * through getTag. getView also records in month the position of the latest header it showed, which
 * callers read with getMonth.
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

@SuppressLint("ResourceAsColor")
public class GhListViewAdapter extends ArrayAdapter<GhTableBean>{
	private LayoutInflater mLayoutInflater;  
	private View.OnClickListener onclicklistener;
	/**
	 * Set to false once any bound row shows a month header.
	 */
	private boolean flag=true;
	/**
	 * Position of the most recently bound row whose month header is visible; it stays 0 until one
	 * is shown.
	 */
	private int month=0;
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	/**
	 * Maps short weekday labels to their full forms, e.g. 周一 to 星期一, for the weekday column.
	 */
	private HashMap<String, String> gm;
	public GhListViewAdapter(Context context, List<GhTableBean> arrayList,View.OnClickListener onclicklistener){
	      super(context, 0,arrayList);
	      this.onclicklistener=onclicklistener;
		  mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  gm=new HashMap<String, String>();
		  gm.put("周一", "星期一");
		  gm.put("周二", "星期二");
		  gm.put("周三", "星期三");
		  gm.put("周四", "星期四");
		  gm.put("周五", "星期五");
		  gm.put("周六", "星期六");
		  gm.put("周日", "星期日");
	  
	}
	 class ViewHolder 
	 {    
		 TextView way;
		 TextView month_t;
	     TextView time;
	     LinearLayout way_l;
	     LinearLayout morningLeaveNum_l;
	     LinearLayout afternoonLeaveNum_l;
	     LinearLayout eveningLeaveNum_l;
		 ImageView morningLeaveNum;
		 ImageView afternoonLeaveNum;
		 ImageView eveningLeaveNum;
	 }
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null)
			{
				viewHolder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.lv_gh_item, null);
				viewHolder.way = (TextView) convertView.findViewById(R.id.way);
				viewHolder.month_t = (TextView) convertView.findViewById(R.id.month_t);
				viewHolder.time = (TextView) convertView.findViewById(R.id.time);
				viewHolder.morningLeaveNum = (ImageView) convertView.findViewById(R.id.morningLeaveNum);
				viewHolder.afternoonLeaveNum = (ImageView) convertView.findViewById(R.id.afternoonLeaveNum);
				viewHolder.eveningLeaveNum = (ImageView) convertView.findViewById(R.id.eveningLeaveNum);
				viewHolder.way_l = (LinearLayout) convertView.findViewById(R.id.way_l);
				viewHolder.morningLeaveNum_l = (LinearLayout) convertView.findViewById(R.id.morningLeaveNum_l);
				viewHolder.afternoonLeaveNum_l = (LinearLayout) convertView.findViewById(R.id.afternoonLeaveNum_l);
				viewHolder.eveningLeaveNum_l = (LinearLayout) convertView.findViewById(R.id.eveningLeaveNum_l);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			GhTableBean ddbean = getItem(position);
			// Both -1 and 0 clear the icon, which also wipes an icon left by a recycled row; any
			// count above 0 shows the qq drawable. The afternoon and evening blocks below follow
			// the same rule.
			if(ddbean.getMorningLeaveNum()==-1){
				viewHolder.morningLeaveNum.setImageDrawable(null); 
			}else{
				if(ddbean.getMorningLeaveNum()==0){
					viewHolder.morningLeaveNum.setImageDrawable(null); 
				}
				else if(ddbean.getMorningLeaveNum()>0){
					viewHolder.morningLeaveNum.setImageResource(R.drawable.qq);
				}
			}
			if(ddbean.getAfternoonLeaveNum()==-1){
				viewHolder.afternoonLeaveNum.setImageDrawable(null); 
			}else{
				//0
				if(ddbean.getAfternoonLeaveNum()==0){
					viewHolder.afternoonLeaveNum.setImageDrawable(null); 
				}//大于0
				else if(ddbean.getAfternoonLeaveNum()>0){
					viewHolder.afternoonLeaveNum.setImageResource(R.drawable.qq);
				}
			}
			if(ddbean.getEveningLeaveNum()==-1){
				viewHolder.eveningLeaveNum.setImageDrawable(null); 
			}else{
				//0
				if(ddbean.getEveningLeaveNum()==0){
					viewHolder.eveningLeaveNum.setImageDrawable(null); 
				}//大于0
				else if(ddbean.getEveningLeaveNum()>0){
					viewHolder.eveningLeaveNum.setImageResource(R.drawable.qq);
				}
			}
		
			// Hidden first so a recycled row that showed a header does not keep it. Position 0
			// never shows one; for datem values 5, 5, 6 only position 2 gets a visible 6月 header,
			// and month becomes 2.
			viewHolder.month_t.setVisibility(View.GONE);
			if(position!=0){
				if(!getItem(position-1).getDatem().equals(ddbean.getDatem())){
					viewHolder.month_t.setVisibility(View.VISIBLE);
					flag=false;//标记改变过
					month=position;
				}
			}
			// The text is set even when the header is hidden: the month number followed by 月.
			viewHolder.month_t.setText(new StringBuilder(String.valueOf(ddbean.getDatem())).append("月").toString());
			viewHolder.time.setText(ddbean.getDate());
			// Prefixes the current year from DataTime.getTimeYy to the row's zdate, asks
			// DataTime.getWeek for that date's weekday, then looks that result up in gm to show
			// the full name.
			viewHolder.way.setText(gm.get(DataTime.getWeek(new StringBuilder(String.valueOf(DataTime.getTimeYy())).append(ddbean.getZdate()).toString())));
			
			viewHolder.way_l.setOnClickListener(onclicklistener);
			// The tag lets the shared listener find the bean for the tapped slot; way_l gets the
			// listener but no tag.
			viewHolder.morningLeaveNum_l.setTag(ddbean);
			viewHolder.afternoonLeaveNum_l.setTag(ddbean);
			viewHolder.eveningLeaveNum_l.setTag(ddbean);
			
			viewHolder.morningLeaveNum_l.setOnClickListener(onclicklistener);
			viewHolder.afternoonLeaveNum_l.setOnClickListener(onclicklistener);
			viewHolder.eveningLeaveNum_l.setOnClickListener(onclicklistener);

			return convertView;
		}
}
