/*
 * Shows a pull-to-refresh, paged list of the signed-in user's records from
 * ServiceApi.apiAppointList, ten per page. onCreateView reads userId from Dao and either starts
 * SaveProductOrder for page 1 or posts message 1 to handler, which opens the login screen;
 * onActivityResult handles what comes back. Refresh replaces arrayList with page 1, and load-more
 * works out the next page from the list size, then SaveProductOrderMore trims any partial last
 * page and appends. Both tasks share the lazily built dialog and the adapter ra, which is built
 * over arrayList itself.
 */
package com.renroto.yonhu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.renroto.yonhu.adapter.ReservationAdapter;
import com.renroto.yonhu.bean.Hospital;
import com.renroto.yonhu.bean.ProprietaryRegisterRecordView;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.util.NetUtils;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XListView;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.HomeActivity;
import com.jq.bsclient.yonhu.LoginTwoActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 产品订单类
 * 
 */
public class PayOrder extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener,
		ReservationAdapter.OnItemChildClickListener {
	private TextView titletext, no_net;
	private XListView reser_lv;
	private LinearLayout go_reser;
	private ReservationAdapter ra = null;
	/**
	 * Page size sent to the server and used as the modulus when deciding whether the list ends on
	 * a partial page.
	 */
	private int pageSize = 10;
	private int pageNum = 1;
	private List<ProprietaryRegisterRecordView> arrayList = new ArrayList<ProprietaryRegisterRecordView>();
	/**
	 * Adapter position minus one, since position 0 is never treated as a record.
	 */
	private int selected = -1;
	private LoadingView dialog;
	private boolean positionTip = true;
	/**
	 * Only what == 1 does anything; any other message value reaches no case and is ignored.
	 */
	private Handler handler = new Handler() {
		/** 未登录时跳转到登录页面 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Intent intent = new Intent(getActivity(),
						LoginTwoActivity.class);
				// Request code 201 tells onActivityResult that the result came from the login
				// screen.
				startActivityForResult(intent, 201);
				break;
			}

		}
	};
	private String userId, keyWord, poType, to;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK acts. For 201, a non-empty userId reloads; otherwise login reopens unless
		// the "user" flag is "1", in which case the activity finishes. 202 (back from the detail
		// screen) always reloads, and any other code finishes the activity.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 201:
				userId = Dao.getInstance("user").getData(getActivity(),
						"userId");
				if (!"".equals(userId)) {
					onRefresh();
				} else if (!"1".equals(Dao.getInstance("user").getData(
						getActivity(), "user"))) {
					handler.sendEmptyMessage(1);
				} else {
					getActivity().finish();
				}
				break;
			case 202:
				userId = Dao.getInstance("user").getData(getActivity(),
						"userId");
				onRefresh();
				break;
			default:
				getActivity().finish();
				break;
			}
			break;
		case Activity.RESULT_CANCELED:
			break;
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_payorder, container, false);
		findViewById();
		initView();
		userId = Dao.getInstance("user").getData(getActivity(), "userId");
		// The task's onPostExecute runs on the main thread after onCreateView returns, so the
		// views assigned below are set by the time it touches them.
		if (!"".equals(userId)) {
			LoadingView.setShow(true);
			new SaveProductOrder().execute(userId);
		} else {
			handler.sendEmptyMessage(1);
		}
		titletext = (TextView) v.findViewById(R.id.titletext);
		reser_lv = (XListView) v.findViewById(R.id.reser_lv);
		go_reser = (LinearLayout) v.findViewById(R.id.go_reser);
		// no_net is looked up in the host activity's layout, not in this fragment's view.
		no_net = (TextView) getActivity().findViewById(R.id.no_net);
		ra = new ReservationAdapter(getActivity(), arrayList, this);
		reser_lv.setAdapter(ra);
		reser_lv.setOnItemClickListener(this);
		reser_lv.setXListViewListener(this);
		// Load-more stays off until the first page arrives; SaveProductOrder.onPostExecute turns
		// it on.
		reser_lv.setPullLoadEnable(false);
		to = getActivity().getIntent().getStringExtra("to");
		userId = Dao.getInstance("user").getData(getActivity(), "userId");
		keyWord = "";
		poType = "3";
		go_reser.setVisibility(View.GONE);
		return v;
	}

	public void findViewById() {
	}

	public void initView() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			// When the "to" extra is "0", back opens HomeActivity with to = 3 instead of
			// finishing.
			if("0".equals(to)){
				Intent intent = new Intent(getActivity(), HomeActivity.class);
				intent.putExtra("to", 3);
				startActivity(intent);
			}else{
				getActivity().finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Example: tapping position 3 opens arrayList.get(2). With 10 items, position 11 gives
		// selected == 10 == size, which starts loading more.
		selected = position - 1;
		if (position != 0 && selected < arrayList.size()) {
			Intent intent = new Intent(getActivity(),
					ReservationDetailActivity.class);
			Bundle bd = new Bundle();
			bd.putSerializable("ProprietaryRegisterRecordView",
					arrayList.get(selected));
			intent.putExtra("p", "1");
			intent.putExtras(bd);
			startActivityForResult(intent, 202);
		} else if (selected == arrayList.size()) {
			reser_lv.startLoadMore();
		}
	}

	@Override
	public void onRefresh() {
		pageNum = 1;
		if (!"".equals(userId)) {
			LoadingView.setShow(false);
			reser_lv.setPullLoadEnable(false);
			new SaveProductOrder().execute(userId);
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onLoadMore() {
		// Example: 25 items gives i = 2 and pageNum = 3. Page 3 is requested again because its
		// first five rows are already shown; SaveProductOrderMore removes those five before
		// appending.
		int i = arrayList.size() / pageSize;
		pageNum = i + 1;
		if (!"".equals(userId)) {
			new SaveProductOrderMore().execute(userId);
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onItemChildClick() {
		LoadingView.setShow(true);
		reser_lv.setPullLoadEnable(true);
		new SaveProductOrderMore().execute(userId);
	}

	class SaveProductOrder extends
			AsyncTask<String, String, List<ProprietaryRegisterRecordView>> {

		@Override
		protected List<ProprietaryRegisterRecordView> doInBackground(
				String... params) {

			ServiceApi sa = new ServiceApi(getActivity());
			// Always asks for page "1", whatever pageNum holds.
			return sa.apiAppointList(true, params[0], "1", pageSize + "");
		}

		protected void onPreExecute() {
			// The dialog is built once and shared by both task types. Its cancel listener stays
			// bound to the task instance that first built it.
			if (dialog == null) {
				dialog = new LoadingView(getActivity(), "正在获取数据，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								SaveProductOrder.this.cancel(true);
								if (!NetUtils.hasNetwork(getActivity())) {
									((TextView) getActivity().findViewById(
											R.id.no_net))
											.setHint("当前网络不可用，请检查网络设置!");
								}
							}
						});
			}
			dialog.showDalog();

		}

		protected void onPostExecute(
				List<ProprietaryRegisterRecordView> result) {
			// Returns early when the fragment is no longer attached, so getActivity() below can't
			// be null.
			if (getActivity() == null) {
				return;
			}
			// Clearing first makes a refresh replace the list. On an empty or null result the list
			// stays empty and the go_reser view is shown.
			arrayList.clear();
			if (result != null && result.size() > 0) {
				arrayList.addAll(result);
				// More is offered only when at least a full page of 10 came back.
				reser_lv.setMore(arrayList.size() >= 10);
				reser_lv.setPullLoadEnable(true);
				go_reser.setVisibility(View.GONE);
			} else {
				go_reser.setVisibility(View.VISIBLE);
				if (!NetUtils.hasNetwork(getActivity())) {
					no_net.setHint("当前网络不可用，请检查网络设置!");
				}
				
			}
			ra.notifyDataSetChanged();
			dialog.missDalog();
			reser_lv.onLoad();
		}
	}

	class SaveProductOrderMore extends
			AsyncTask<String, String, List<ProprietaryRegisterRecordView>> {

		@Override
		protected List<ProprietaryRegisterRecordView> doInBackground(
				String... params) {

			ServiceApi sa = new ServiceApi(getActivity());
			return sa.apiAppointList(true, params[0], pageNum + "", pageSize + "");
		}

		protected void onPreExecute() {
			if (dialog == null) {
				dialog = new LoadingView(getActivity(), "正在获取数据，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								SaveProductOrderMore.this.cancel(true);
								if (!NetUtils.hasNetwork(getActivity())) {
									((TextView) getActivity().findViewById(
											R.id.no_net))
											.setHint("当前网络不可用，请检查网络设置!");
								}
							}
						});
			}
			dialog.showDalog();
		}

		protected void onPostExecute(
				List<ProprietaryRegisterRecordView> result) {
			if (getActivity() == null) {
				return;
			}
			if (result != null && result.size() > 0) {
				// drop the incomplete last page before appending the new results
				int remainder = arrayList.size() % pageSize;
				int size = arrayList.size();
				// Example: size 25, remainder 5; i runs from 24 down to 20 and removes five rows.
				// With remainder 0 the loop never runs.
				for (int i = size - 1; i > size - remainder - 1; i--) {
					arrayList.remove(i);
				}
				arrayList.addAll(result);
				ra.notifyDataSetChanged();
			} else {
				if (!NetUtils.hasNetwork(getActivity())) {
					Toast.makeText(getActivity(), "当前网络不可用，请检查网络设置!",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getActivity(), "请求数据失败！",
							Toast.LENGTH_LONG).show();
				}
			}
			dialog.missDalog();
			reser_lv.onLoad();
			// A list size that is not a multiple of pageSize means the last page was partial, so
			// load-more ends. For example 27 rows ends it, while 30 leaves the current setting.
			if (result == null
					|| result.size() == 0
					|| (null != arrayList && (arrayList.size() % pageSize) != 0)) {
				reser_lv.setMore(false);
			}
		}
	}

	/**
	 * GPS坐标转百度坐标
	 */
	private LatLng convert(LatLng sourceLatLng) {
		// Converts a GPS coordinate to the Baidu map coordinate system with the Baidu
		// CoordinateConverter.
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(sourceLatLng);
		return converter.convert();
	}

	/** 自定义接收器 */
	private class LocationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Posts message 2 to handler on any broadcast this receiver gets.
			handler.sendEmptyMessage(2);
		}
	}

	class ComparatorMap implements Comparator {
		/**
		 * Sorts Hospital items by ascending distance, parsing getDistance() as a double, so a
		 * non-numeric string throws NumberFormatException.
		 */
		public int compare(Object arg0, Object arg1) {
			Hospital h1 = (Hospital) arg0;
			Hospital h2 = (Hospital) arg1;
			double distance1 = Double.parseDouble(h1
					.getDistance()) ;
			double distance2 = Double.parseDouble(h2
					.getDistance());
			double result = distance1 - distance2;
			// Taking the sign of the difference keeps small gaps such as 0.4 from being cut to 0,
			// as an int cast would.
			return result > 0 ? 1 : result < 0 ? -1 : 0;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A "t" value of "1" in the "key" store asks for a reload on resume. It is deleted
		// afterwards so the reload happens once.
		String t = Dao.getInstance("key").getData(getActivity(), "t");
		if ("1".equals(t)) {
			onRefresh();
			Dao.getInstance("key").del(getActivity(), "t");
		}
	}
}
