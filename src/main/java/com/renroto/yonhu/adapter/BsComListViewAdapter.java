/*
 * Shows Hospital rows with the hospital name and ID, and reports a tapped row's position, ID, name
 * and address to the ComOnAddClickListener. Unlike the area and city lists, a tap recolours only
 * the tapped name view blue and does not call notifyDataSetChanged. Every bind resets the name to
 * color_tx, so the blue lasts until that row is next rebound. selectIndex records the tapped
 * position for getSelectIndex but does not set the colour here.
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

import com.renroto.yonhu.bean.Hospital;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BsComListViewAdapter extends ArrayAdapter<Hospital> {
	private LayoutInflater mLayoutInflater;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private Context context;
	private ComOnAddClickListener comOnAddClickListener;
	private int selectIndex = 0;

	class ViewHolder {
		TextView name;// 医院名称
		TextView id;// 医院ID
		LinearLayout f_layout;

	}

	public BsComListViewAdapter(Context context, List<Hospital> arraylist) {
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

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = mLayoutInflater.inflate(R.layout.item_listview_com,
					null);

			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.id = (TextView) convertView.findViewById(R.id.id);
			viewHolder.f_layout = (LinearLayout) convertView
					.findViewById(R.id.f_layout);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		final Hospital ddbean = getItem(position);
		viewHolder.name.setText(ddbean.getName());
		// Appending "" turns the ID into its text form before it reaches setText.
		viewHolder.id.setText(ddbean.getHospitalId() + "");
		// Each bind starts the name in the normal colour, which clears any blue a recycled row
		// carried from an earlier tap.
		viewHolder.name.setTextColor(context.getResources().getColor(
				R.color.color_tx));
		// The listener sits on the name TextView rather than on f_layout, so only taps on the name
		// are reported.
		viewHolder.name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectIndex = position;
				// v is the name view itself, and findViewById returns the view when its own ID
				// matches, so this colours the tapped name.
				TextView view = (TextView) v.findViewById(R.id.name);
				view.setTextColor(context.getResources().getColor(
						R.color.color_blue));
				String id = ddbean.getHospitalId() + "";
				String name = ddbean.getName();
				String address = ddbean.getAddress();
				// Called without a null check, so setOnAddClickListener must run before any name
				// is tapped.
				comOnAddClickListener.onItemClick(position, id, name, address);

			}
		});

		return convertView;
	}

	public void setOnAddClickListener(ComOnAddClickListener comOnAddClickListener) {
		this.comOnAddClickListener = comOnAddClickListener;

	}

	public interface ComOnAddClickListener {
		public void onItemClick(final int position, final String id,
				final String name, final String address);
	}
}
