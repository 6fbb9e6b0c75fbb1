/*
 * Lists per-hospital application records, each showing the hospital name and a status of pending,
 * succeeded or failed. Pending rows show an estimated wait and their own background, failed rows
 * show a delete area, and succeeded rows restore the background and visibilities recorded when the
 * row was inflated. Each row's del and apply buttons pass the position, record id, hospital id and
 * user id to separate listeners. Both listeners must be set through setOnAddClickListener and
 * setOnCSClickListener before either button is tapped. selectIndex holds the last tapped position.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroto.yonhu.bean.SljzkHospital;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SLCAIDListViewAdapter extends ArrayAdapter<SljzkHospital> {
	private LayoutInflater mLayoutInflater;

	/**
	 * Called from each row's del button.
	 */
	private CityOnAddClickListener cityOnAddClickListener;
	/**
	 * Called from each row's apply button.
	 */
	private CSOnAddClickListener cSOnAddClickListener;
	private Context context;
	//显示图片用到的配置
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private boolean isonclick=false;

	public SLCAIDListViewAdapter(Context context, List<SljzkHospital> list) {
		super(context, 0, list);

		// 创建视图容器并设置上下文
		this.context=context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 显示图片配置
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片Uri为空的时候显示的图片
				.showImageForEmptyUri(R.drawable.sljz_leo)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnFail(R.drawable.sljz_leo)
				// 设置图片加载过程中显示的图片
				.showStubImage(R.drawable.sljz_leo).build();
		// Field initializers, including selectIndex = 1 declared below, run before this body, so
		// this line sets the same starting value again.
		this.selectIndex=1;
	}

	// 设置选择项
	public void setSelectIndex(int i) {
		selectIndex = i;
	}
	public int getSelectIndex(){
		return selectIndex;
	}
	
	private int selectIndex = 1;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_listview_slcaid,
					null);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.name);
			viewHolder.state = (TextView) convertView
					.findViewById(R.id.state);
			viewHolder.time=(TextView)convertView
					.findViewById(R.id.time);
			viewHolder.del=(TextView)convertView
					.findViewById(R.id.del);
			viewHolder.apply=(TextView)convertView
					.findViewById(R.id.apply);
			viewHolder.bg_layout=(LinearLayout)convertView
					.findViewById(R.id.bg_layout);
			viewHolder.time_layout=(LinearLayout)convertView
					.findViewById(R.id.time_layout);
			viewHolder.del_layout=(LinearLayout)convertView
					.findViewById(R.id.del_layout);
			// The layout's own background and visibilities are saved here so that a recycled row
			// given the pending or failed look can be restored for a succeeded record. Without
			// them, the row would keep the previous record's appearance.
			viewHolder.defaultBg=viewHolder.bg_layout.getBackground();
			viewHolder.defaultTimeVisibility=viewHolder.time_layout.getVisibility();
			viewHolder.defaultDelVisibility=viewHolder.del_layout.getVisibility();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final SljzkHospital ddbean = getItem(position);
		// A missing hospital or name clears the text so a recycled row does not keep the previous
		// record's name.
		if (ddbean.getHospital()!=null&&ddbean.getHospital().getName()!=null) {
			viewHolder.name.setText(ddbean.getHospital().getName());
		}else{
			viewHolder.name.setText("");
		}
		
		// A null status, or any value other than "0", "1" or "2", changes none of the status
		// views, so they keep what the recycled row last showed.
		if (ddbean.getStatue()!=null) {
			if("0".equals(ddbean.getStatue())){
				viewHolder.state.setText("申领中...");
				String url=ddbean.getHospitalJzkUrl();
				if (ddbean.getHour()!=null) {
					// Hour and minute are joined as given, e.g. hour 1 and minute 30 read as an
					// estimated wait of 1 hour 30 minutes. With a null hour the time text is left
					// unchanged.
					viewHolder.time.setText("预计等待时间:"+ddbean.getHour()+"小时"+ddbean.getMinute()+"分");
				}
				viewHolder.bg_layout.setBackgroundResource(R.drawable.slz_bg_leo);
				viewHolder.time_layout.setVisibility(View.VISIBLE);
				viewHolder.del_layout.setVisibility(View.GONE);
			}else if("1".equals(ddbean.getStatue())){
				viewHolder.state.setText("申领成功");
				viewHolder.bg_layout.setBackgroundDrawable(viewHolder.defaultBg);
				viewHolder.time_layout.setVisibility(viewHolder.defaultTimeVisibility);
				viewHolder.del_layout.setVisibility(viewHolder.defaultDelVisibility);
			}else if("2".equals(ddbean.getStatue())){
				viewHolder.state.setText("申领失败");
				viewHolder.bg_layout.setBackgroundResource(R.drawable.slsb_bg_leo);
				viewHolder.time_layout.setVisibility(View.GONE);
				viewHolder.del_layout.setVisibility(View.VISIBLE);
			}
		}
		
		// Listeners are set again on each bind so that they capture this row's position and record
		// and not those of the row the view was recycled from.
		viewHolder.del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectIndex = position;
				String id=ddbean.getId();
				String hospitalId=ddbean.getHospitalId();
				String userId=ddbean.getUserId();
				// Throws NullPointerException if setOnAddClickListener was never called; after the
				// callback the whole list is redrawn.
				cityOnAddClickListener.onItemClick(position,id,hospitalId,userId);
				notifyDataSetChanged();
			}
		});
			
		viewHolder.apply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectIndex = position;
				String id=ddbean.getId();
				String hospitalId=ddbean.getHospitalId();
				String userId=ddbean.getUserId();
				// Unlike del, this does not redraw the list after the callback.
				cSOnAddClickListener.onItemClick(position,id,hospitalId,userId);
			}
		});

			

		return convertView;
	}

	//异步加载图片
	private void asyncloadImage(ImageView imageView ,String url) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	
	/**
	 * Besides the child views, it keeps the layout's default background and visibilities so that
	 * succeeded rows can be restored.
	 */
	static class ViewHolder {
		TextView state;
		TextView name;
		TextView time;
		TextView del;
		TextView apply;
		LinearLayout bg_layout;
		LinearLayout time_layout;
		LinearLayout del_layout;
		Drawable defaultBg;
		int defaultTimeVisibility;
		int defaultDelVisibility;
	}

	public void setOnAddClickListener(CityOnAddClickListener listener) {
		this.cityOnAddClickListener = listener;
	}

	/**
	 * Both interfaces have the same signature; keeping two types lets each button have its own
	 * listener.
	 */
	public interface CityOnAddClickListener{
		void onItemClick(int position,String id,String hospitalId,String userId);
	}
	
	public void setOnCSClickListener(CSOnAddClickListener listener) {
		this.cSOnAddClickListener = listener;
	}
	
	public interface CSOnAddClickListener{
		void onItemClick(int position,String id,String hospitalId,String userId);
	}
	
}
