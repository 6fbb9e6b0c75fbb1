/*
 * Shows a list of UserHealthRecord entries as rows of patient name, sex text and icon, age, height
 * and weight. Only the last row shows an extra button, which opens MyHealthyDocAddActivity with
 * startActivityForResult and request code 1, so the hosting Activity receives the result. The
 * stored context has to be an Activity for that cast to work. getAge is a separate static helper
 * that works out whole years from a "yyyy-MM-dd" birth date. getView does not call it and prints
 * the record's own age value instead.
 */
package com.renroto.yonhu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroto.yonhu.bean.UserHealthRecord;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.MyHealthyDocAddActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UserHealthRecordAdapter extends ArrayAdapter<UserHealthRecord> {
	private LayoutInflater mLayoutInflater;
	private List<UserHealthRecord> arrayList;
	private Context mcontext;
	public UserHealthRecordAdapter(Context context, List<UserHealthRecord> arrayList) {
		super(context, 0, arrayList);
		this.arrayList=arrayList;
		this.mcontext=context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_userhealthrecord, null);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.name);
			viewHolder.sex = (TextView) convertView.findViewById(R.id.sex);
			viewHolder.age = (TextView) convertView.findViewById(R.id.age);
			viewHolder.stature = (TextView) convertView.findViewById(R.id.stature);
			viewHolder.avoirdupois = (TextView) convertView.findViewById(R.id.avoirdupois);
			viewHolder.seximg = (ImageView) convertView.findViewById(R.id.seximg);
			viewHolder.btn_qt = (TextView) convertView.findViewById(R.id.btn_qt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UserHealthRecord ddbean = getItem(position);
		try {
			// The last position is getCount() - 1, so in a one-item list the only row shows the
			// button. The else branch is needed because a recycled view may earlier have been the
			// last row.
			if(position==this.getCount()-1){//最后一条数据显示 其他填写按钮
				viewHolder.btn_qt.setVisibility(View.VISIBLE);
			}else{
				viewHolder.btn_qt.setVisibility(View.GONE);
			}
			// A new listener is attached on every bind. It ignores the position, so every row that
			// shows the button launches the same screen.
			viewHolder.btn_qt.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mcontext, MyHealthyDocAddActivity.class);
			        ((Activity)mcontext).startActivityForResult(intent, 1);
				}
				
			});
			// The null check comes before the comparison because comparing a null Integer to 0
			// would unbox it and throw. The values are 0 for female, 1 for male, and anything
			// else, including null, gives the unknown text and icon.
			if (ddbean.getSex() != null && ddbean.getSex() == 0) {
				viewHolder.sex.setText("女");
				viewHolder.seximg.setImageResource(R.drawable.sex_nv);
			} else if (ddbean.getSex() != null && ddbean.getSex() == 1) {
				viewHolder.sex.setText("男");
				viewHolder.seximg.setImageResource(R.drawable.sex_nan);
			} else {
				viewHolder.sex.setText("未知");
				viewHolder.seximg.setImageResource(R.drawable.sex13);
			}
			if (ddbean.getPatientname()!=null) {
				viewHolder.name.setText(ddbean.getPatientname());
			}else{
				// Clearing the name stops a recycled row from keeping the previous patient's name.
				viewHolder.name.setText("");
			}
			
			// This prints the record's stored age field rather than calling getAge.
			viewHolder.age.setText(ddbean.getAge()+"岁");
			if(ddbean.getStature()!=null){
				viewHolder.stature.setText("身高:"+ddbean.getStature()+"cm");
			}else{
				viewHolder.stature.setText("身高:未知");
			}
			if(ddbean.getAvoirdupois()!=null){
				viewHolder.avoirdupois.setText("体重:"+ddbean.getAvoirdupois()+"kg");
			}else{
				viewHolder.avoirdupois.setText("体重:未知");
			}
		} catch (Exception e) {
		}
		return convertView;
	}
	/**
	 * Throws RuntimeException for a null date or one that SimpleDateFormat cannot parse. The
	 * parser is lenient by default, so an out-of-range month such as 13 rolls over into January of
	 * the next year instead of failing.
	 */
	public static int getAge(String birthDate) { 
        if (birthDate == null) 
            throw new RuntimeException("出生日期不能为null"); 
        int age = 0; 
        Date now = new Date();
        // The birth date comes as "yyyy-MM-dd", as the basic-information page saves it.
        Date birth;
        try {
            birth = new SimpleDateFormat("yyyy-MM-dd").parse(birthDate);
        } catch (ParseException e) {
            throw new RuntimeException("出生日期格式错误");
        }
        // Year and month are formatted back out as text, so the two-digit months compare in the
        // same order as their numbers.
        SimpleDateFormat format_y = new SimpleDateFormat("yyyy"); 
        SimpleDateFormat format_M = new SimpleDateFormat("MM"); 
         
        String birth_year = format_y.format(birth); 
        String this_year = format_y.format(now); 
         
        String birth_month = format_M.format(birth); 
        String this_month = format_M.format(now); 
        // 初步，估算 
        age = Integer.parseInt(this_year) - Integer.parseInt(birth_year); 
        // 如果未到出生月份，则age-1
        if (this_month.compareTo(birth_month) < 0) 
            age -= 1; 
        // A birth date in the future would give a negative value, so it is clamped to 0.
        if(age < 0) 
            age = 0; 
        return age; 
    } 
	class ViewHolder {
		TextView name;
		TextView sex;
		ImageView seximg;
		TextView age;
		TextView stature;
		TextView avoirdupois;
		TextView btn_qt;
	}
}
