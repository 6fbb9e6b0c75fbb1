/*
 * Lists the doctors of the hospital passed in the launching Intent and lets the user search,
 * refresh and call one of them. onCreate starts apiHosGroupNewDoctorList with the hospital id
 * while the ListView is still wired to an adapter over an empty list. When that task succeeds, its
 * onPostExecute replaces doctorlist and d_adapter together. A search, typed or returned from
 * SearchHosDoctor, runs apiBskyHosAllServiceDoctorList, which swaps the list in the same way.
 * Tapping a row runs apiCallDoctor for that row's doctor and opens RecommendActivity on success.
 */
package com.jq.bsclient.yonhu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.adapter.LishijiluAdapter;
import com.renroto.yonhu.adapter.MapDoctorAdapter;
import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.bean.Hospital;
import com.renroto.yonhu.bean.NewFindDoctorBean;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.List;

// *****************************************
// 医院医生列表页面
// *****************************************
public class HospitalDoctorActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	private ImageView btn_back;
	private EditText doctor_sousuo;
	private ListView h_doctor_listview;// 带出一个list 
	private ListView lishijilu;
	private MapDoctorAdapter d_adapter;// modle 适配器 
	private LishijiluAdapter l_Adapter;
	private TextView serch_text;
	private LoadingView pDialog;
	private SwipeRefreshLayout swipe;
	/**
	 * Read only by apiCallDoctor.onPostExecute: while it is true, the call result is handled and
	 * the call dialog is dismissed.
	 */
	private boolean flag = true;// 定义一个变量退出请求等待
	/**
	 * Message code that onRefresh posts and mHandler handles.
	 */
	private static final int REFRESH_COMPLETE = 0X110;
	/**
	 * Set from the "hos" extra; its id feeds the first load, every refresh and every search.
	 */
	private Hospital hospital;
	// 医生列表
	private List<Doctor> doctorlist = new ArrayList<Doctor>();

	private List<String> lishilist = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_doctor);

		// The extra must hold a Hospital, because the next line dereferences it at once.
		hospital = (Hospital) getIntent().getSerializableExtra("hos");
		// The task starts before the views are bound, but its onPostExecute runs on the main
		// thread after onCreate returns, so h_doctor_listview is set by then.
		new apiHosGroupNewDoctorList().execute(hospital.getHospitalId() + "");
		findViewById();
		initView();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			}
		}
	};

	@Override
	protected void findViewById() {
		serch_text = (TextView) findViewById(R.id.serch_text);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		serch_text.setOnClickListener(this);
		doctor_sousuo = (EditText) findViewById(R.id.doctor_sousuo);
		doctor_sousuo.setOnClickListener(this);
		h_doctor_listview = (ListView) findViewById(R.id.h_doctor_listview);
		swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
		swipe.setOnRefreshListener(this);
		h_doctor_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// 只有列表滚动到顶部时才允许下拉刷新
				boolean enable = false;
				// Pull-to-refresh stays off unless row 0 is shown with its top edge flush. If row
				// 0 is scrolled up 10 px, getTop() is -10 and swipe stays disabled; an empty list
				// has no children and is disabled too.
				if (h_doctor_listview != null
						&& h_doctor_listview.getChildCount() > 0) {
					boolean firstItemVisible = h_doctor_listview
							.getFirstVisiblePosition() == 0;
					boolean topOfFirstItemVisible = h_doctor_listview
							.getChildAt(0).getTop() == 0;
					enable = firstItemVisible && topOfFirstItemVisible;
				}
				swipe.setEnabled(enable);
			}
		});
	}

	@Override
	protected void initView() {
		// Gives the ListView an adapter before any data arrive; the tasks later replace it instead
		// of filling this one.
		d_adapter = new MapDoctorAdapter(this, doctorlist, 0);
		h_doctor_listview.setAdapter(d_adapter);
		h_doctor_listview.setOnItemClickListener(this);
		d_adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes doctorlist, which matches the visible rows because the list and its
		// adapter are always replaced together. The last four call arguments are sent empty.
		new apiCallDoctor().execute(
				doctorlist.get(position).getDoctorId() + "", "", "", "", "");
	}

	class apiHosGroupNewDoctorList extends
			AsyncTask<String, String, List<Doctor>> {

		@Override
		protected List<Doctor> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(HospitalDoctorActivity.this);
			// params[0] is the hospital id as text.
			List<Doctor> result = sa.apiHosGroupNewDoctorList(params[0]);
			return result;
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			// The dialog is built once and then reused. Its cancel listener stays bound to the
			// task that first built it, so a later list task reuses that same dialog and cancel
			// callback. apiCallDoctor builds its own.
			if (pDialog == null) {
				pDialog = new LoadingView(HospitalDoctorActivity.this,
						"正在获取地址列表，请稍等 …", new LoadingView.OnCancelListener() {

							@Override
							public void onCancel() {
								apiHosGroupNewDoctorList.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<Doctor> result) {
			pDialog.missDalog();
			// The first element carries the status for the whole response. The list is accepted
			// only if it is non-empty, its first doctor id is not -1, it has a json bean and the
			// error code is "00". Any other code shows the server's message. A null or empty
			// result, or a first id of -1 with code "00", matches neither branch and leaves the
			// list unchanged.
			if (result != null && result.size() > 0
					&& result.get(0).getDoctorId() != -1
					&& result.get(0).getJsonBean() != null
					&& "00".equals(result.get(0).getJsonBean().getErrorcode())) {
				// A new adapter is built because the field now points at a different list object,
				// while the old adapter still holds the previous one.
				doctorlist = result;
				d_adapter = new MapDoctorAdapter(
						HospitalDoctorActivity.this, doctorlist, 0);

				h_doctor_listview.setAdapter(d_adapter);
				d_adapter.notifyDataSetChanged();
			} else if (result != null && result.size() > 0
					&& result.get(0).getJsonBean() != null
					&& !"00".equals(result.get(0).getJsonBean().getErrorcode())) {
				Toast.makeText(
						HospitalDoctorActivity.this,
						result.get(0).getJsonBean()
								.getMsg(HospitalDoctorActivity.this),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the cache of whichever adapter is current when the screen closes.
		d_adapter.clearMemoryCache();
	}

	class apiBskyHosAllServiceDoctorList extends
			AsyncTask<String, String, List<Doctor>> {

		@Override
		protected List<Doctor> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(HospitalDoctorActivity.this);
			// Arguments in order: search text, hospital id, and the user id kept in the "user" Dao
			// store.
			List<Doctor> result = sa.apiBskyHosAllServiceDoctorList(params[0],
					params[1], params[2]);
			return result;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(List<Doctor> result) {
			// Uses the same acceptance rule as the hospital list, but shows no loading dialog.
			if (result != null && result.size() > 0
					&& result.get(0).getDoctorId() != -1
					&& result.get(0).getJsonBean() != null
					&& "00".equals(result.get(0).getJsonBean().getErrorcode())) {
				doctorlist = result;
				d_adapter = new MapDoctorAdapter(
						HospitalDoctorActivity.this, doctorlist, 0);

				h_doctor_listview.setAdapter(d_adapter);

				d_adapter.notifyDataSetChanged();
			} else if (result != null && result.size() > 0
					&& result.get(0).getJsonBean() != null
					&& !"00".equals(result.get(0).getJsonBean().getErrorcode())) {
				Toast.makeText(
						HospitalDoctorActivity.this,
						result.get(0).getJsonBean()
								.getMsg(HospitalDoctorActivity.this),
						Toast.LENGTH_LONG).show();
			}

		}
	}

	@Override
	public void onRefresh() {
		// The refresh waits 2000 ms; mHandler then stops the spinner and reloads.
		mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFRESH_COMPLETE:
				// The spinner stops and the "刷新成功" toast appears as soon as the reload is queued,
				// before its result comes back.
				swipe.setRefreshing(false);

				new apiHosGroupNewDoctorList().execute(hospital
						.getHospitalId() + "");
				Toast.makeText(HospitalDoctorActivity.this, "刷新成功",
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	// 设置一个事件监听器（图片的点击，返回键）。事件主要包含2三部份：事件，事件源，事件监听器。
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.doctor_sousuo:
			Intent intent = new Intent(HospitalDoctorActivity.this,
					SearchHosDoctor.class);
			// Request code 0 is the one onActivityResult checks for.
			startActivityForResult(intent, 0);

			break;
		case R.id.serch_text:

			// The check is not trimmed, so text made only of spaces still starts a search.
			if (!"".equals(doctor_sousuo.getText().toString())) {
				// Concatenating with "" turns the Editable into a String.
				new apiBskyHosAllServiceDoctorList().execute(""
						+ doctor_sousuo.getText(), hospital.getHospitalId()
						+ "", Dao.getInstance("user").getData(this, "userId"));
			} else {
				Toast.makeText(HospitalDoctorActivity.this, "内容不能为空",
						Toast.LENGTH_LONG).show();
			}

			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				Toast.makeText(this, "Send SMS RESULT_OK", Toast.LENGTH_SHORT)
						.show();
			} else if (resultCode == RESULT_CANCELED && data != null
					&& data.getExtras() != null) {
				String doctor_name = data.getExtras().getString("doctor_name");
				doctor_sousuo.setText(doctor_name);

				new apiBskyHosAllServiceDoctorList().execute(doctor_name + "",
						hospital.getHospitalId() + "", Dao.getInstance("user")
								.getData(this, "userId"));

			}
		}
	}

	class apiCallDoctor extends AsyncTask<String, String, NewFindDoctorBean> {
		/**
		 * Each apiCallDoctor instance is new, so this field starts null on every execute and each
		 * call builds its own dialog, whose cancel stops only that task.
		 */
		private LoadingView callDialog;

		@Override
		protected NewFindDoctorBean doInBackground(String... params) {
			NewFindDoctorBean result = new ServiceApi(
					HospitalDoctorActivity.this).apiCallDoctor(params[0],
					params[1], params[2], params[3], params[4]);
			return result;
		}

		@Override
		protected void onPreExecute() {
			if (callDialog == null) {
				callDialog = new LoadingView(HospitalDoctorActivity.this,
						"正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {

							@Override
							public void onCancel() {
								apiCallDoctor.this.cancel(true);
							}
						});
			}
			callDialog.showDalog();

		}

		@Override
		protected void onPostExecute(NewFindDoctorBean result) {
			// When flag is false, neither the result is handled nor the dialog dismissed.
			if (flag) {
				if (result != null && result.getResponse() != null) {
					// On "00" the whole bean is handed to RecommendActivity under the key
					// "result".
					if ("00".equals(result.getErrorcode())) {
						Intent intent = new Intent(HospitalDoctorActivity.this,
								RecommendActivity.class);
						Bundle bd = new Bundle();
						bd.putSerializable("result", result);
						intent.putExtras(bd);
						startActivity(intent);
					} else {
						// The outer checks already make this condition true, so only a null
						// getMsg() decides between the server text and the fixed failure text.
						if (result != null && result.getResponse() != null
								&& !"00".equals(result.getErrorcode())) {
							if (result.getMsg() != null) {
								Toast.makeText(HospitalDoctorActivity.this,
										result.getMsg(), Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(HospitalDoctorActivity.this,
										"获取相关数据失败", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(HospitalDoctorActivity.this,
									"获取相关数据失败", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(HospitalDoctorActivity.this, "获取相关数据失败",
							Toast.LENGTH_SHORT).show();
				}
				// Runs after every branch, including after RecommendActivity has been started.
				callDialog.missDalog();
			}
		}
	}
}
