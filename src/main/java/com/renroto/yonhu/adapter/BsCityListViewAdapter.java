/*
 * Shows City items as single-choice rows, with the row at selectIndex in blue and every other row
 * in the normal text colour. Tapping a row's f_layout records its position, passes the position,
 * city ID and name to the CityOnAddClickListener, and then redraws the list with
 * notifyDataSetChanged so the highlight follows the tap. selectIndex begins at 0, so the first
 * city is highlighted until a caller or a tap changes it.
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

import com.renroto.yonhu.bean.City;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BsCityListViewAdapter extends ArrayAdapter<City> {
	private LayoutInflater mLayoutInflater;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private Context context;
	/**
	 * Position of the highlighted city. It is not range-checked, so a value outside the list
	 * leaves every row in color_tx.
	 */
	private int selectIndex = 0;
	private CityOnAddClickListener cityOnAddClickListener;

	private boolean isonclick = false;

	class ViewHolder {
		TextView name;// 城市名称
		TextView cityid;// 城市ID
		LinearLayout f_layout;

	}

	public BsCityListViewAdapter(Context context, List<City> arraylist) {
		super(context, 0, arraylist);
		this.context = context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.yy_tht)
				.showImageOnFail(R.drawable.yy_tht)
				.showStubImage(R.drawable.yy_tht).build();
		selectIndex=0;
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	/**
	 * Only stores the index; visible rows keep their old colours until notifyDataSetChanged is
	 * called.
	 */
	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = mLayoutInflater.inflate(R.layout.item_listview_city,
					null);

			viewHolder.name = (TextView) convertView
					.findViewById(R.id.name_city);
			viewHolder.cityid = (TextView) convertView
					.findViewById(R.id.cityid);
			viewHolder.f_layout = (LinearLayout) convertView
					.findViewById(R.id.f_layout);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		final City ddbean = getItem(position);
		viewHolder.name.setText(ddbean.getCity());
		viewHolder.cityid.setText(ddbean.getCityid());
		// Each bind sets one of the two colours, so a recycled row never keeps a stale blue from
		// an earlier position.
		if(selectIndex == position){
			viewHolder.name.setTextColor(context.getResources().getColor(R.color.color_blue));
		}else{
			viewHolder.name.setTextColor(context.getResources().getColor(R.color.color_tx));
		}
		viewHolder.f_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectIndex=position;
				String cityid = ddbean.getCityid();
				String name = ddbean.getCity();
				// No null check here, so a listener must be set through setOnAddClickListener
				// before the first tap.
				cityOnAddClickListener.onItemClick(position, cityid, name);
				// Example: with five cities and row 1 highlighted, a tap on row 4 makes
				// selectIndex 4; the rebind turns row 1 back to color_tx and row 4 blue.
				notifyDataSetChanged();

			}
		});

		return convertView;
	}

	public void setOnAddClickListener(CityOnAddClickListener cityOnAddClickListener) {
		this.cityOnAddClickListener = cityOnAddClickListener;

	}

	public interface CityOnAddClickListener {
		public void onItemClick(final int position, final String id,
				final String name);
	}

}
