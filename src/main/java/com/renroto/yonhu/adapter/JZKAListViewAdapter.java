/*
 * Lists a user's visit cards, showing the hospital name, the card number and, for one hospital, a
 * hint line. Tapping a row's del view records its position in selectIndex. It then forwards the
 * card's id card number, hospital id and card number to the listener registered with
 * setOnAddClickListener and redraws the list. Universal Image Loader options are prepared for
 * asyncloadImage.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.UserCardsInfo;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class JZKAListViewAdapter extends ArrayAdapter<UserCardsInfo> {
	private LayoutInflater mLayoutInflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * Starts at 1 and afterwards holds the position of the last row whose del view was tapped;
	 * getView itself never reads it.
	 */
	private int selectIndex = 1;
	private Context context;
	public JZKAListViewAdapter(Context contex, List<UserCardsInfo> arrayList) {
		super(contex, 0, arrayList);
		context = contex;
		mLayoutInflater = (LayoutInflater) contex
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Decodes as RGB_565 with memory and disk caching. The same placeholder drawable shows
		// while loading, for an empty URI and on failure.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.sljz_leo)
				.showImageOnFail(R.drawable.sljz_leo)
				.showStubImage(R.drawable.sljz_leo).build();
		selectIndex = 1;

	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_listview_youdcaid, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.caid_no = (TextView) convertView.findViewById(R.id.caid_no);
			viewHolder.del = (TextView) convertView.findViewById(R.id.del);
			viewHolder.txt = (TextView) convertView.findViewById(R.id.txt);
			viewHolder.bg_img = (ImageView) convertView.findViewById(R.id.bg_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final UserCardsInfo ddbean = getItem(position);
		String hospitalName = ddbean.getHospitalname();
		if (!TextUtils.isEmpty(hospitalName)) {
			viewHolder.name.setText(hospitalName);
		} else {
			viewHolder.name.setText("");
		}

		// Only null clears the card number; an empty string still produces the label with nothing
		// after it. The txt line cleared here is set again by the hospital check just below.
		if (ddbean.getMedicareno() != null) {
			viewHolder.caid_no.setText("就诊卡号:"+ddbean.getMedicareno());
		} else {
			viewHolder.caid_no.setText("");
			viewHolder.txt.setText("");
		}
		
		// only hospital 278 shows the QR code hint
		if("278".equals(ddbean.getHospitalId()+"")){
			viewHolder.txt.setText("点击显示二维码");
		}else{
			viewHolder.txt.setText("");
		}

		viewHolder.del.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectIndex = position;
				String patientidcardno = ddbean
						.getPatientidcardno();
				String hospitalId = ddbean.getHospitalId();
				String medicareno = ddbean.getMedicareno();
				// Any exception from the listener is caught here and reported with a toast,
				// including the one raised when no listener has been set. The list is still
				// refreshed afterwards.
				try {
					mJZOnAddClickListener
							.onItemClick(position,patientidcardno,
									hospitalId,medicareno);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "获取信息失败", 0).show();
				}
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	private void asyncloadImage(ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}

	class ViewHolder {
		TextView del;
		TextView name;
		TextView caid_no;
		TextView txt;
		ImageView bg_img;
	}

	private JZOnAddClickListener mJZOnAddClickListener;

	public void setOnAddClickListener(JZOnAddClickListener l) {
		mJZOnAddClickListener = l;
	}

	public interface JZOnAddClickListener {
		public void onItemClick(int position, String patientidcardno,
				String hospitalId, String medicareno);
	}

}
