/*
 * Shows the signed-in user's appointment records as a paged list and keeps that list in step with
 * login and detail screens. Two AsyncTasks share arrayList, pageNum, pageSize and the dialog:
 * SaveProductOrder replaces the list with page 1, and SaveProductOrderMore appends page pageNum
 * after dropping any partial last page. ReservationAdapter renders arrayList, so every change to
 * it is followed by notifyDataSetChanged. When no userId is stored, handler message 1 opens the
 * login screen with request 201, and onActivityResult reloads or closes the host once it returns.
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

public class NoPayOrder extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener , XListView.IXListViewListener,ReservationAdapter.OnItemChildClickListener{

	private XListView reser_lv;
	private com.renroto.yonhu.adapter.ReservationAdapter reservationAdapter = null;
	/**
	 * Page size used both in requests and in the page arithmetic of onLoadMore and
	 * SaveProductOrderMore; the first-page "more" check compares against a literal 10 instead.
	 */
	private int pageSize = 10;// 一页显示的数量
	/**
	 * Page to request next; onRefresh resets it to 1 and onLoadMore derives it from the list size.
	 */
	private int pageNum = 1;// 第几页

	private LoadingView dialog;
	/**
	 * Backing list shared with ReservationAdapter, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	private List<ProprietaryRegisterRecordView> arrayList = new ArrayList<ProprietaryRegisterRecordView>();
	
	/**
	 * Index into arrayList of the last tapped row, already shifted past the list header.
	 */
	private int selected = -1;
	private LinearLayout go_reser;
	private TextView no_net;
	private String to,userId;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 201:
				userId = Dao.getInstance("user").getData(getActivity(), "userId");
				if (!"".equals(userId)) {
					onRefresh();
				} else {
					if("1".equals(Dao.getInstance("user").getData(getActivity(), "user"))){
						getActivity().finish();
					}
					else {
						handler.sendEmptyMessage(1);
					}
				}
				break;
			case 202:
				userId = Dao.getInstance("user").getData(getActivity(), "userId");
				onRefresh();
				break;
			default:
				getActivity().finish();
				break;
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_no_payorder, container,
				false);
		findViewById(); 
		initView();
		userId = Dao.getInstance("user").getData(getActivity(), "userId");
	    // The task's onPostExecute runs on the main thread only after this method returns, so the
	    // views assigned below exist by the time results arrive.
	    if (!"".equals(userId)) {
			LoadingView.setShow(true);
			new SaveProductOrder().execute(userId);
		} else {
			handler.sendEmptyMessage(1);
		}
		reser_lv = (XListView) v.findViewById(R.id.reser_lv);
		go_reser = (LinearLayout) v.findViewById(R.id.go_reser);
		no_net = (TextView) getActivity().findViewById(R.id.no_net);
		reservationAdapter = new ReservationAdapter(getActivity(), arrayList,this);
		reser_lv.setAdapter(reservationAdapter);
		reser_lv.setOnItemClickListener(this);
		reser_lv.setXListViewListener(this);
		// Load-more stays off until a first page arrives with results.
		reser_lv.setPullLoadEnable(false);
		
		// Extra "to" decides in onClick whether back goes to HomeActivity or just finishes.
		to = getActivity().getIntent().getStringExtra("to");
		userId = Dao.getInstance("user").getData(getActivity(), "userId");
		go_reser.setVisibility(View.GONE);
		return v;
	}
	
	public void findViewById() {

	}

	public void initView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			if("0".equals(to)){
				Intent intent = new Intent(getActivity(), HomeActivity.class);
				intent.putExtra("to", 3);
				startActivity(intent);
			}
			else {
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
		selected = position -1;
		if (position == 0) {

		} else if (selected < arrayList.size()) {
				Intent intent = new Intent(getActivity(), ReservationDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ProprietaryRegisterRecordView", arrayList.get(selected));
				intent.putExtra("p", "1");
				intent.putExtras(bundle);
				// Request 202 makes onActivityResult reload the list when the detail screen
				// returns OK.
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
		// Requests the page that holds the item after the last full page: 10 items give page 2,
		// and 13 items also give page 2, whose partial first part SaveProductOrderMore trims
		// before appending.
		pageNum = arrayList.size() / pageSize + 1;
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

	class SaveProductOrder extends AsyncTask<String, String, List<ProprietaryRegisterRecordView>> {

		@Override
		protected List<ProprietaryRegisterRecordView> doInBackground(String... params) {
			ServiceApi api = new ServiceApi(getActivity());
			List<ProprietaryRegisterRecordView> list = api.apiAppointList(false, params[0], "1", pageSize + "");
			return list;
		}

		protected void onPreExecute() {
			// The dialog is created once and reused by both tasks; cancelling it cancels the
			// running task and shows a no-network hint when offline.
			if (dialog == null) {
				dialog = new LoadingView(getActivity(), "正在获取数据，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								cancel(true);
								if (!NetUtils.hasNetwork(getActivity())) {
									TextView no_net = (TextView) getActivity().findViewById(R.id.no_net);
									no_net.setHint("当前网络不可用，请检查网络设置!");
								}
							}
						});
			}
			dialog.showDalog();
		}

		protected void onPostExecute(List<ProprietaryRegisterRecordView> result) {
			if (getActivity() == null) {
				return;
			}
			// Clearing before the result check means an empty or null result leaves an empty list
			// showing the go_reser prompt.
			arrayList.clear();
			if (null != result && result.size() > 0) {
				arrayList.addAll(result);
				// A full first page (10 or more items) means more pages may exist.
				reser_lv.setMore(arrayList.size() >= 10 ? true : false);
				reser_lv.setPullLoadEnable(true);
				go_reser.setVisibility(View.GONE);
			} else {
				go_reser.setVisibility(View.VISIBLE);
				if (!NetUtils.hasNetwork(getActivity())) {
					no_net.setHint("当前网络不可用，请检查网络设置!");
				}
			}
			reservationAdapter.notifyDataSetChanged();
			// Dismissing and onLoad run for both outcomes, so the spinner and the pull header
			// always stop.
			dialog.missDalog();
			reser_lv.onLoad();
		}
	}

	/**
	 * 加载更多
	 */
	class SaveProductOrderMore extends AsyncTask<String, String, List<ProprietaryRegisterRecordView>> {

		@Override
		protected List<ProprietaryRegisterRecordView> doInBackground(String... params) {
			ServiceApi api = new ServiceApi(getActivity());
			List<ProprietaryRegisterRecordView> list = api.apiAppointList(false,
					params[0], pageNum + "", pageSize + "");
			return list;
		}

		protected void onPreExecute() {
			if (dialog == null) {
				dialog = new LoadingView(getActivity(), "正在获取数据，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								cancel(true);
								if (!NetUtils.hasNetwork(getActivity())) {
									TextView no_net = (TextView) getActivity()
											.findViewById(R.id.no_net);
									no_net.setHint("当前网络不可用，请检查网络设置!");
								}
							}
						});
			}
			dialog.showDalog();
		}

		protected void onPostExecute(List<ProprietaryRegisterRecordView> result) {
			if (getActivity() == null) {
				return;
			}
			if (null != result && result.size() > 0) {
				// Drops the items of a partial last page so the refetched page replaces them
				// without duplicates: with 13 items temp is 3, and the loop removes indices 12, 11
				// and 10 before appending page 2.
				int temp = arrayList.size() % pageSize;
				int length = arrayList.size();
				for (int i = length - 1; i > length - temp - 1; i--) {
					arrayList.remove(i);
				}
				arrayList.addAll(result);
				reservationAdapter.notifyDataSetChanged();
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
			// More pages are ruled out when nothing came back or the total is not a multiple of
			// pageSize, e.g. 20 plus 5 gives 25, and 25 % 10 is 5.
			if (result == null || result.size() == 0 || (arrayList != null && arrayList.size() % pageSize != 0)) {
				reser_lv.setMore(false);
			}
		}
	}

	class ComparatorMap implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			Hospital hospital = (Hospital) lhs;
			Hospital hospital2 = (Hospital) rhs;
			
			double a = Double.parseDouble(hospital.getDistance());
			double b = Double.parseDouble(hospital2.getDistance());
			double m = a - b;
			if (m > 0) {
				return 1;
			} else if (m < 0) {
				return -1;
			} else {
				return 0;
			}
		}

	}

	/**
	 * 获取自定义广播
	 */
	private class LocationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Forwards every received broadcast to handler as message 2.
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * GPS坐标转成百度经纬度坐标
	 * 
	 * @param sourceLatLng
	 * @return LatLng
	 */
	private LatLng convert(LatLng sourceLatLng) {
		// Source type must be set before convert, since the converter turns GPS coordinates into
		// Baidu map coordinates.
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(sourceLatLng);
		return converter.convert();
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Opens login for request 201, handled in onActivityResult.
			case 1:
				Intent intent = new Intent(getActivity(),
						LoginTwoActivity.class);
				startActivityForResult(intent, 201);
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void onResume() {
		super.onResume();
		// A stored flag "t" equal to "1" forces one reload; deleting it afterwards keeps later
		// resumes from reloading again.
		String type = Dao.getInstance("key").getData(getActivity(), "t");
		if("1".equals(type)){
			onRefresh();
			Dao.getInstance("key").del(getActivity(), "t");
		}
	}
}
