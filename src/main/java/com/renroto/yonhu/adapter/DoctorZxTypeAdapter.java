/*
 * Renders consultation types in item_type_zx rows from maps of strings. The type_icon code picks
 * the icon and label, and type_money becomes the price text. Rows are reused through a tagged
 * ViewHolder.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jq.bsclient.org.R;

import java.util.HashMap;
import java.util.List;

public class DoctorZxTypeAdapter extends ArrayAdapter<HashMap<String, String>> {
	private LayoutInflater mLayoutInflater;
	public DoctorZxTypeAdapter(Context context, List<HashMap<String, String>> arrayList) {
		super(context, 0, arrayList);
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_type_zx, null);
			viewHolder.type_money = (TextView) convertView.findViewById(R.id.type_money);
			viewHolder.type_name = (TextView) convertView.findViewById(R.id.type_name);
			viewHolder.type_icon = (ImageView) convertView.findViewById(R.id.type_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> ddbean = (HashMap<String, String>) getItem(position);
		try {
			// Both values are read by key, and a missing key yields null.
			String type_icon = ddbean.get("type_icon");
			String type_money = ddbean.get("type_money");
			double money=0;
			// A missing or non-numeric amount makes parsing throw; money then stays 0, so the type
			// shows as free.
			try {
				money=Double.parseDouble(type_money);
			} catch (Exception e) {
				
			};
			String type;
			// Any amount that parses to zero, such as 0.00, shows 免费. Otherwise the original text
			// is wrapped, so 30 gives ¥30元/次.
			if(money==0){
				type="免费";
			}else{
				type="¥"+type_money+"元/次";
			}
			// Codes 1, 2 and 3 pick picture-text, voice and video. Any other code leaves the icon
			// and name that the reused row already had.
			if("1".equals(type_icon)){
				viewHolder.type_icon.setImageResource(R.drawable.tuwen);
				viewHolder.type_name.setText("图文咨询");
			}else if("2".equals(type_icon)){
				viewHolder.type_icon.setImageResource(R.drawable.dianhua);
				viewHolder.type_name.setText("语音咨询");
			}else if("3".equals(type_icon)){
				viewHolder.type_icon.setImageResource(R.drawable.shipin);
				viewHolder.type_name.setText("视频咨询");
			}
			viewHolder.type_money.setText(type);
		} catch (Exception e) {
		}
		return convertView;
	}

	class ViewHolder {
		TextView type_money;
		TextView type_name;
		ImageView type_icon;
	}

}
