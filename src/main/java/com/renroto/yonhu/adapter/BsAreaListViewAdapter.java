/*
 * Shows Area items as single-choice rows, with the row at selectIndex in blue and the rest in the
 * normal text colour. A tap on a row's f_layout stores its position as selectIndex and reports the
 * position, area ID and name to the AreaOnAddClickListener. It then calls notifyDataSetChanged, so
 * every visible row is rebound and the highlight moves. selectIndex starts at 0, so the first row
 * is highlighted until a caller sets another index.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroto.yonhu.bean.Area;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BsAreaListViewAdapter extends ArrayAdapter<Area> {
	private LayoutInflater mLayoutInflater;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private Context context;
	/**
	 * Position of the highlighted row. It is not checked against the list size, so an index past
	 * the end highlights nothing.
	 */
	private int selectIndex = 0;
	private AreaOnAddClickListener areaOnAddClickListener;

	private boolean isonclick = false;

	class ViewHolder {
		TextView name;// 区域名称
		TextView areaid;// 区域ID
		LinearLayout f_layout;

	}

	public BsAreaListViewAdapter(Context context, List<Area> arraylist) {
		super(context, 0, arraylist);
		this.context = context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.yy_tht)
				.showImageOnFail(R.drawable.yy_tht)
				.showStubImage(R.drawable.yy_tht).build();
		selectIndex = 0;
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	/**
	 * This only changes the field; call notifyDataSetChanged afterwards so visible rows pick up
	 * the new highlight.
	 */
	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = mLayoutInflater.inflate(R.layout.area_list_item, null);

			viewHolder.name = (TextView) convertView
					.findViewById(R.id.name_area);
			viewHolder.areaid = (TextView) convertView
					.findViewById(R.id.areaid);
			viewHolder.f_layout = (LinearLayout) convertView
					.findViewById(R.id.f_layout);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		final Area ddbean = getItem(position);
		viewHolder.name.setText(ddbean.getArea());
		viewHolder.areaid.setText(ddbean.getAreaid());
		// Both colours are set explicitly because a recycled row may still carry the blue from
		// another position.
		if (selectIndex == position) {
			viewHolder.name.setTextColor(context.getResources().getColor(
					R.color.color_blue));
		} else {
			viewHolder.name.setTextColor(context.getResources().getColor(
					R.color.color_tx));
		}
		viewHolder.f_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectIndex = position;
				String areaid = ddbean.getAreaid();
				String name = ddbean.getArea();
				// Called without a null check, so setOnAddClickListener must run before any row is
				// tapped.
				areaOnAddClickListener.onItemClick(position, areaid, name);
				// Example: with row 0 highlighted, tapping row 3 sets selectIndex to 3, and the
				// redraw paints row 3 blue and row 0 in color_tx.
				notifyDataSetChanged();

			}
		});

		return convertView;
	}

	public void setOnAddClickListener(AreaOnAddClickListener areaOnAddClickListener) {
		this.areaOnAddClickListener = areaOnAddClickListener;

	}

	public interface AreaOnAddClickListener {
		public void onItemClick(final int position, final String id,
				final String name);
	}

}
