/*
 * Binds a list of service order records to list rows, reusing each row view. getView inflates the
 * row layout only for a new view, caches its child views in a ViewHolder stored as the view's tag,
 * then fills the row from the record at that position. It sets a status label chosen by state
 * code, payment and time fields, and a weekday computed from the source date. It also loads the
 * product image through the shared ImageLoader with the options built in the constructor. The map
 * button is shown only for state 4 and opens the GPS map screen with that row's record.
 */
package com.renroto.yonhu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroto.yonhu.bean.BskyRegisterrecord;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.BsMapGpsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyServiceListAdapter extends ArrayAdapter<BskyRegisterrecord> {
	private LayoutInflater mLayoutInflater;
	private Context context;
	public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Image options shared by every row: the logo drawable is shown while loading, on failure and
	 * for an empty URI, and bitmaps are decoded as RGB_565 and cached in memory and on disk.
	 */
	DisplayImageOptions options;
	private int wlz = 0;
	private int with = 0;

	public MyServiceListAdapter(Context context,
			List<BskyRegisterrecord> arrayList) {
		// Resource id 0 is passed because getView inflates its own layout instead of using
		// ArrayAdapter's default single-TextView binding.
		super(context, 0, arrayList);
		this.context = context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.showImageForEmptyUri(R.drawable.logo_leo)
				.showImageOnFail(R.drawable.logo_leo)
				.showStubImage(R.drawable.logo_leo)
				.cacheOnDisc(true)
				.showImageForEmptyUri(R.drawable.logo_leo)
				.showImageOnFail(R.drawable.logo_leo)
				.showStubImage(R.drawable.logo_leo)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		wlz = wlz;
		// Set once from the display: with a 1080-pixel-wide screen, getWidth returns 216 and this
		// field becomes 216 - 37 = 179.
		with = getWidth(context) - 37 ;

	}

	/**
	 * Casts the context to Activity, so the adapter must be built with an Activity or this throws
	 * ClassCastException. The result uses integer division by five, so widths 1080 and 1084 both
	 * give 216.
	 */
	public int getWidth(Context context) {
		WindowManager wm = (WindowManager) ((Activity) context)
				.getSystemService("window");
		int width = wm.getDefaultDisplay().getWidth();
		return width / 5;
	}

	/**
	 * When convertView is non-null it still shows the previous record, so each value that differs
	 * between records has to be written again here.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolser = null;
		if (convertView == null) {
			viewHolser = new ViewHolder();
			// Inflating with a null parent means the inflater does not apply the root layout
			// params from the row XML.
			convertView = mLayoutInflater.inflate(
					R.layout.item_two_myservice_listview, null);

			viewHolser.docter_img = (ImageView) convertView
					.findViewById(R.id.item_myservice_docter_img);
			viewHolser.service_name_txt = (TextView) convertView
					.findViewById(R.id.service_name_txt);
			viewHolser.service_hospital_txt = (TextView) convertView
					.findViewById(R.id.service_hospital_txt);
			viewHolser.service_state_txt = (TextView) convertView
					.findViewById(R.id.service_pay_state_txt);
			viewHolser.service_pay_money_txt = (TextView) convertView
					.findViewById(R.id.service_pay_money_txt);
			viewHolser.service_date_txt = (TextView) convertView
					.findViewById(R.id.service_date_txt);
			viewHolser.service_time_txt = (TextView) convertView
					.findViewById(R.id.service_time_txt);
			viewHolser.service_map_btn = (TextView) convertView
					.findViewById(R.id.service_map_btn);
			viewHolser.service_date_zhou_txt = (TextView) convertView
					.findViewById(R.id.service_date_zhou_txt);
			viewHolser.pono = (TextView) convertView.findViewById(R.id.pono);
			viewHolser.service_pay_time_t = (TextView) convertView
					.findViewById(R.id.service_pay_time_t);

			viewHolser.service_create_time_t = (TextView) convertView
					.findViewById(R.id.service_create_time_t);
			viewHolser.service_pay_time_l = (LinearLayout) convertView
					.findViewById(R.id.service_pay_time_l);
			viewHolser.add_t = (TextView) convertView.findViewById(R.id.add_t);
			viewHolser.veid_money = (TextView) convertView
					.findViewById(R.id.veid_money);

			// The tag holds the holder so the else branch below can recover the child views
			// without calling findViewById again.
			convertView.setTag(viewHolser);
		} else {
			viewHolser = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener set at the end of this method can capture this
		// row's record.
		final BskyRegisterrecord bsk = getItem(position);

		// Hidden first on every bind so that a recycled view that showed the button for state 4
		// does not keep it for another state.
		viewHolser.service_map_btn.setVisibility(View.GONE);

		if (bsk.getPaytime() != null) {
			viewHolser.service_pay_time_t.setText(bsk.getPaytime());
		}

		if (bsk.getCreatetime() != null) {

			viewHolser.service_create_time_t.setText(bsk.getCreatetime());
		}

		if (bsk.getHospital() != null && bsk.getHospital().getName() != null) {
			viewHolser.add_t.setText(bsk.getHospital().getName());
		}
		if (bsk.getProductSnap() != null && bsk.getProductSnap().getTotalPrice() != null) {
			// Concatenating with an empty string turns the price object into text that setText
			// accepts.
			viewHolser.veid_money.setText(""
					+ bsk.getProductSnap().getTotalPrice());
		}
		viewHolser.pono.setText(bsk.getPono());

		// getState() must not be null. Codes are compared as strings. State 7 sets only the label,
		// so the pay-time row keeps whatever visibility the reused view had. An unlisted code
		// clears the label.
		if (bsk.getState().equals("0")) {
			viewHolser.service_state_txt.setText("待支付");
			viewHolser.service_pay_time_l.setVisibility(View.GONE);

		} else if (bsk.getState().equals("1")) {
			viewHolser.service_state_txt.setText("下单成功");
			viewHolser.service_pay_time_l.setVisibility(View.GONE);

		} else if (bsk.getState().equals("2")) {
			viewHolser.service_state_txt.setText("已完成");
			viewHolser.service_pay_time_l.setVisibility(View.VISIBLE);

		} else if (bsk.getState().equals("3")) {
			viewHolser.service_state_txt.setText("待上门");
			viewHolser.service_pay_time_l.setVisibility(View.VISIBLE);

		} else if (bsk.getState().equals("4")) {

			viewHolser.service_map_btn.setVisibility(View.VISIBLE);
			viewHolser.service_pay_time_l.setVisibility(View.VISIBLE);
			viewHolser.service_state_txt.setText("上门中");

		} else if (bsk.getState().equals("5")) {
			viewHolser.service_state_txt.setText("等待预约返回结果");
			viewHolser.service_pay_time_l.setVisibility(View.VISIBLE);

		} else if (bsk.getState().equals("6")) {
			viewHolser.service_state_txt.setText("待评价");
			viewHolser.service_pay_time_l.setVisibility(View.VISIBLE);

		} else if (bsk.getState().equals("7")) {
			viewHolser.service_state_txt.setText("已申诉");

		} else if (bsk.getState().equals("9")) {
			viewHolser.service_state_txt.setText("已取消");
			viewHolser.service_pay_time_l.setVisibility(View.GONE);

		} else if (bsk.getState().equals("10")) {
			viewHolser.service_state_txt.setText("失败");
			viewHolser.service_pay_time_l.setVisibility(View.GONE);

		} else if (bsk.getState().equals("11")) {
			viewHolser.service_state_txt.setText("医生已签到");
			viewHolser.service_pay_time_l.setVisibility(View.VISIBLE);

		} else if (bsk.getState().equals("12")) {
			viewHolser.service_state_txt.setText("医生已完成");
			viewHolser.service_pay_time_l.setVisibility(View.VISIBLE);

		} else if (bsk.getState().equals("13")) {
			viewHolser.service_state_txt.setText("用户确认完成");
			viewHolser.service_pay_time_l.setVisibility(View.VISIBLE);

		} else {
			viewHolser.service_state_txt.setText("");
		}
		viewHolser.service_pay_money_txt.setText("￥ " + bsk.getNotepayment());
		viewHolser.service_date_txt.setText(bsk.getsourcedate());
		viewHolser.service_time_txt.setText(bsk.getSourcetime());
		// Expects the source date as three hyphen-separated numeric parts. Fewer parts fail on the
		// array index, and non-numeric parts make parseInt throw NumberFormatException.
		if (bsk.getsourcedate() != null) {

			String year1 = "";
			String month1 = "";
			String day1 = "";

			String day11 = bsk.getsourcedate();

			String[] day222 = day11.split("-");

			for (int k = 0; k < day222.length; k++) {
				year1 = day222[0];
				month1 = day222[1];
				day1 = day222[2];
			}

			// Parts are parsed as decimal ints, so a zero-padded part such as 03 becomes 3.
			int year = Integer.parseInt(year1);
			int month = Integer.parseInt(month1);
			int day = Integer.parseInt(day1);

			// 创建Calendar对象，并且设置年月日
			Calendar calendar = Calendar.getInstance();
			// Calendar months are zero-based, so the parsed month is reduced by one. The time of
			// day stays at the current time, which does not change the weekday.
			calendar.set(year, month - 1, day);
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. The array therefore has an
			// unused empty slot at index 0, and index number picks the matching weekday label.
			int number = calendar.get(Calendar.DAY_OF_WEEK);
			String[] str = new String[] { "", "周日", "周一", "周二", "周三", "周四",
					"周五", "周六" };
			viewHolser.service_date_zhou_txt.setText("(" + str[number] + ")");
		} else {
			viewHolser.service_date_zhou_txt.setText("");
		}

		// Without a product snapshot, no image load request is made for this row.
		if (bsk.getProductSnap() != null) {
			if (bsk.getProductSnap().getSmallPicture() != null) {

				// The relative picture path is appended to the fixed server base. The empty URI in
				// the else branch makes the loader show the logo placeholder configured for empty
				// URIs.
				asyncloadImage(viewHolser.docter_img, "http://www.health-service.example/"
						+ bsk.getProductSnap().getSmallPicture());
			} else {
				asyncloadImage(viewHolser.docter_img, "");
			}
		}

		if (bsk.getProductSnap() != null) {
			viewHolser.service_name_txt.setText(bsk.getProductSnap().getName());
		} else {
			viewHolser.service_name_txt.setText("");
		}

		if (bsk.getHospital() != null) {
			viewHolser.service_hospital_txt.setText(bsk.getHospital().getName());
		} else {
			viewHolser.service_hospital_txt.setText("");
		}

		// A new listener is set on every bind so that a tap uses this row's record rather than one
		// captured by an earlier binding of the same recycled view.
		viewHolser.service_map_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BsMapGpsActivity.class);

				Bundle bd = new Bundle();
				// putSerializable needs a Serializable value, so BskyRegisterrecord must implement
				// Serializable for this to compile.
				bd.putSerializable("bsk", bsk);
				intent.putExtras(bd);
				((Activity) context).startActivity(intent);

			}
		});

		return convertView;
	}

	/**
	 * Child views of one inflated row, looked up once and kept in that row's tag.
	 */
	class ViewHolder {

		ImageView docter_img;
		TextView service_name_txt;
		TextView service_hospital_txt;
		TextView service_state_txt;
		TextView service_pay_money_txt;
		TextView service_date_txt;
		TextView service_time_txt;
		TextView service_map_btn;
		TextView service_date_zhou_txt;
		TextView pono;
		TextView service_pay_time_t;
		TextView service_create_time_t;
		LinearLayout service_pay_time_l;
		TextView add_t;
		TextView veid_money;
	}

	/**
	 * Goes through the ImageLoader singleton, which must be initialised with a configuration
	 * before displayImage is called, or the library throws.
	 */
	private void asyncloadImage(final ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}

	/**
	 * 清理内存缓存
	 */
	public void clearMemoryCache() {
		// Clears the singleton's memory cache, which every user of ImageLoader in the process
		// shares, not only this list.
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * 清理磁盘缓存
	 */
	public void clearDiscCache() {
		// Like clearMemoryCache, this acts on the disk cache shared through the singleton.
		ImageLoader.getInstance().clearDiscCache();
	}
}
