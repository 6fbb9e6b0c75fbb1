/*
 * Lists the doctors the user follows, loaded by apiFollowList with the userId stored under Dao's
 * "user" instance, and lets a tapped doctor be contacted through apiCallDoctor. A successful call
 * request opens RecommendActivity for result with request code 10, and its return reloads the
 * follow list. A pull-to-refresh also reloads it after a two-second delay through mHandler. The
 * follow and binding tasks share one pDialog, and each load replaces mybind_list and builds a
 * fresh MyBingAdapter around it, while onScroll lets the SwipeRefreshLayout work only when the
 * list is scrolled fully to the top.
 */
package com.jq.bsclient.yonhu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.renroto.yonhu.adapter.MyBingAdapter;
import com.renroto.yonhu.bean.Binddoctorbean;
import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.NewFindDoctorBean;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * My_BindDoctor活动
 * 
 */
public class MyBindDoctorActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
	private ImageView btn_back;// 返回键
	private TextView titletext;
	private ListView bind_listview;// 我绑定的医生
	private MyBingAdapter my_bind;

	/**
	 * Reassigned by the load tasks rather than filled in place, which is why each load builds a
	 * new adapter instead of notifying the old one.
	 */
	private List<Doctor> mybind_list = new ArrayList<Doctor>();
	// 刷新控件
	private SwipeRefreshLayout shuaxin;
	private LoadingView pDialog;
	/**
	 * Message code posted by onRefresh and handled by mHandler.
	 */
	private static final int REFRESH_COMPLETE = 0X110;
	/**
	 * Only while this is true does apiCallDoctor act on its reply or dismiss its dialog.
	 */
	private boolean flag = true;

	// 刷新
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_COMPLETE:
				// 数据加载完成，刷新列表
				shuaxin.setRefreshing(false);
				new apiFollowList()
				.execute(Dao.getInstance("user")
					.getData(MyBindDoctorActivity.this, "userId"));
				break;

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bind);
		// Started before the views are bound, but onPostExecute is posted to the main thread and
		// so runs only after onCreate has returned and the views are set.
		new apiFollowList()
		.execute(Dao.getInstance("user")
			.getData(MyBindDoctorActivity.this, "userId"));
		findViewById();
		initView();
	}

	protected void findViewById() {
		titletext = (TextView) findViewById(R.id.titletext);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		bind_listview = (ListView) findViewById(R.id.bind_listview);
		shuaxin = (SwipeRefreshLayout) findViewById(R.id.shuaxin);
	}

	protected void initView() {
		titletext.setText("我关注的医生");
		btn_back.setOnClickListener(this);
		bind_listview.setOnItemClickListener(this);
		shuaxin.setOnRefreshListener(this);
		bind_listview.setOnScrollListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// position is used directly as the index into mybind_list; the doctor id goes first and
		// the other four apiCallDoctor arguments are empty strings.
		new apiCallDoctor()
		.execute(mybind_list.get(position).getDoctorId() + "",
				"", "", "", "");
	}

	// 刷新
	@Override
	public void onRefresh() {
		// The list is reloaded 2000 ms later, when mHandler receives REFRESH_COMPLETE.
		mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
	}

	// 滑动listview
	@Override
	public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {
		// With no rows, getChildCount is 0 and enable stays false, so an empty list cannot be
		// pulled to refresh.
		boolean enable = false;
		if (bind_listview != null && bind_listview.getChildCount() > 0) {
			// check if the first item of the list is visible
			boolean firstItemVisible = bind_listview.getFirstVisiblePosition() == 0;
			// check if the top of the first item is visible
			boolean topOfFirstItemVisible = bind_listview.getChildAt(0)
					.getTop() == 0;
			// enabling or disabling the refresh layout
			enable = firstItemVisible && topOfFirstItemVisible;
		}

		shuaxin.setEnabled(enable);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/*
	 * 跳转界面的回调函数
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 重新刷新列表
		if (requestCode == 10) {
			new apiFollowList()
			.execute(Dao.getInstance("user")
				.getData(MyBindDoctorActivity.this, "userId"));
		}
	}
	class apiCallDoctor extends AsyncTask<String, String, NewFindDoctorBean> {
		/**
		 * A new task is made for each tap, so each one creates its own dialog whose cancel
		 * callback cancels that task.
		 */
		private LoadingView callDialog;

		@Override
		protected NewFindDoctorBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(MyBindDoctorActivity.this);
			NewFindDoctorBean result = sa.apiCallDoctor(params[0], params[1],
					params[2], params[3], params[4]);
			return result;
		}

		@Override
		protected void onPreExecute() {
			if (callDialog == null) {
				callDialog = new LoadingView(MyBindDoctorActivity.this,
						"正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {

							@Override
							public void onCancel() {
								apiCallDoctor.this.cancel(true); // 設置狀態為取消
							}
						});
			}
			callDialog.showDalog();
		}

		@Override
		protected void onPostExecute(NewFindDoctorBean result) {
			if (flag) {
				// A non-null response with errorcode "00" opens RecommendActivity with the whole
				// bean as extra "result". Any other errorcode shows the bean's message or a
				// generic text, and a null result or response shows the generic text.
				if (result != null && result.getResponse() != null
						&& "00".equals(result.getErrorcode())) {
					Intent intent = new Intent(MyBindDoctorActivity.this,
							RecommendActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("result", result);
					intent.putExtras(bd);
					startActivityForResult(intent, 10);
				} else if (result != null && result.getResponse() != null
						&& !"00".equals(result.getErrorcode())) {
					if (result.getMsg() != null) {
						Toast.makeText(MyBindDoctorActivity.this,
								result.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(MyBindDoctorActivity.this, "获取相关数据失败",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(MyBindDoctorActivity.this, "获取相关数据失败",
							Toast.LENGTH_SHORT).show();
				}
				// Dismissed after every branch, including the one that starts RecommendActivity.
				callDialog.missDalog(); // 关闭加载框。
			}
		}
	}

	class apiFollowList extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(MyBindDoctorActivity.this);
			return sa.apiFollowList(params[0]);
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			// The loading view is shared with apiMyBindingDoctor. Whichever task runs first creates it,
			// and its cancel callback stays bound to that task.
			if (pDialog == null) {
				pDialog = new LoadingView(MyBindDoctorActivity.this,
						"正在获取地址列表，请稍等 …", new LoadingView.OnCancelListener() {

							@Override
							public void onCancel() {
								apiFollowList.this.cancel(true); // 設置狀態為取消
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(String result) {
			// Clearing first means that if Gson throws below, mybind_list stays this emptied list
			// and the no-followed-doctors branch runs.
			mybind_list.clear();
			new JsonBean();
			ServiceApi sa = new ServiceApi(MyBindDoctorActivity.this);
			pDialog.missDalog();
			// Parsing happens only when ServiceApi.getJsonBean reports errorcode "00"; otherwise a
			// slow-network toast is shown.
			if (sa.getJsonBean(result).getErrorcode().equals("00")) {
				Gson gson = new Gson();
				JSONObject obj = null;
				try {
					obj = new JSONObject(result);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					// The "response" field is read as a JSON string and handed to Gson as a
					// List<Doctor>, which replaces the list object.
					mybind_list = gson.fromJson(obj.getString("response"),
							new TypeToken<List<Doctor>>() {
							}.getType());
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (mybind_list.size() != 0) {
					my_bind = new MyBingAdapter(MyBindDoctorActivity.this,
							mybind_list, 1);
					my_bind.notifyDataSetChanged();
					bind_listview.setAdapter(my_bind);
				} else if (mybind_list.size() == 0) {
					my_bind = new MyBingAdapter(MyBindDoctorActivity.this,
							mybind_list, 1);
					bind_listview.setAdapter(my_bind);
					my_bind.notifyDataSetChanged();
					Toast.makeText(MyBindDoctorActivity.this, "暂无关注医生", 1).show();
				}
			} else {
				Toast.makeText(MyBindDoctorActivity.this, "网络缓慢，暂未获取到数据", 1)
						.show();

			}
		}

	}

	class apiMyBindingDoctor extends
			AsyncTask<String, String, List<Binddoctorbean>> {
		@Override
		protected List<Binddoctorbean> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(MyBindDoctorActivity.this);
			return sa.apiMyBindingDoctor(params[0]);
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(MyBindDoctorActivity.this,
						"正在获取地址列表，请稍等 …", new LoadingView.OnCancelListener() {

							@Override
							public void onCancel() {
								apiMyBindingDoctor.this.cancel(true); // 設置狀態為取消
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<Binddoctorbean> result) {
			pDialog.missDalog();
			// Only the first Binddoctorbean is inspected. Its doctors are shown when errorcode is
			// "00" and the first doctor's id is not -1. A non-"00" errorcode toasts the server
			// message, and an empty response with "00" clears the list and toasts. A "00" reply
			// whose first doctor has id -1 only dismisses the dialog.
			if (result != null && result.size() > 0) {
				if (result.get(0).getResponse().size() > 0
						&& ((Doctor) result.get(0).getResponse().get(0)).getDoctorId() != -1
						&& result.get(0) != null
						&& "00".equals(result.get(0).getErrorcode())) {
					mybind_list.clear();
					mybind_list = result.get(0).getResponse();
					my_bind = new MyBingAdapter(MyBindDoctorActivity.this,
							mybind_list, 1);
					my_bind.notifyDataSetChanged();
					bind_listview.setAdapter(my_bind);
				} else if (!"00".equals(result.get(0).getErrorcode())) {
					Toast.makeText(MyBindDoctorActivity.this,
							result.get(0).getMsg(), 1).show();
				} else if (result.get(0).getResponse().size() == 0) {
					mybind_list.clear();
					my_bind = new MyBingAdapter(MyBindDoctorActivity.this,
							mybind_list, 1);
					bind_listview.setAdapter(my_bind);
					my_bind.notifyDataSetChanged();
					Toast.makeText(MyBindDoctorActivity.this, "暂无绑定医生", 1).show();
				}
			} else {
				Toast.makeText(MyBindDoctorActivity.this, "网络缓慢，暂未获取到数据", 1).show();

			}
		}

	}

}
