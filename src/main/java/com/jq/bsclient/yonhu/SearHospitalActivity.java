/*
 * Lets the user search hospitals in one city by name and returns the chosen hospital to the
 * calling activity. Typing, the keyboard search action and pull-to-refresh each start UpdateAsyn
 * for page 1, which replaces hospitalList. Pull-up loading starts UpdateMore, which works out the
 * next page from the list size and appends to the list. Both tasks send the same seven-element
 * parameter array to ServiceApi.apiHospitalListSearch. HospitalAdapter wraps hospitalList itself,
 * so each task changes the list in place and then notifies the adapter.
 */
package com.jq.bsclient.yonhu;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.adapter.HospitalAdapter;
import com.renroto.yonhu.bean.Hospital;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XListView;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.List;

public class SearHospitalActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, XListView.IXListViewListener,
		TextWatcher, TextView.OnEditorActionListener {
	private XListView listview_hospital;
	private HospitalAdapter hospitalAdapter = null;
	/**
	 * Shared with hospitalAdapter, which setDb builds over this same instance, so the list is only
	 * cleared and refilled, never reassigned.
	 */
	private List<Hospital> hospitalList = new ArrayList<Hospital>();
	private List<Hospital> tempHospitalList = new ArrayList<Hospital>();
	private EditText edit_find;
	private TextView btn_qx;
	/**
	 * Page size sent to the server; onLoadMore and UpdateMore also use it to find the next page
	 * and the partial tail.
	 */
	private int pageSize = 10;
	private int pageNum = 1;
	private LoadingView pDialog;
	private boolean positionTip = true;
	/**
	 * Sent as the sixth request parameter; left as "0" when the starting Intent has no "isopen"
	 * extra.
	 */
	private String isopen = "0";
	private String city_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searhospital);
		// The order matters: setDb creates hospitalAdapter, findViewById resolves the views, and
		// initView attaches the adapter and listeners to them.
		setDb();
		findViewById();
		initView();
	}

	public void setDb() {
		isopen = getIntent().getStringExtra("isopen");

		if (isopen == null) {
			isopen = "0";
		}

		hospitalAdapter = new HospitalAdapter(this, hospitalList);
		// A missing or empty city id becomes "", so the request array never holds null here.
		city_id = getIntent().getStringExtra("city_id");
		if (TextUtils.isEmpty(city_id)) {
			city_id = "";
		}
	}

	@Override
	protected void findViewById() {
		listview_hospital = (XListView) this.findViewById(R.id.listview_hospital);
		listview_hospital.setOnItemClickListener(this);

		edit_find = (EditText) this.findViewById(R.id.edit_find);
		btn_qx = (TextView) this.findViewById(R.id.btn_qx);
	}

	@Override
	protected void initView() {
		listview_hospital.setAdapter(hospitalAdapter);
		listview_hospital.setXListViewListener(this);
		// Pull-up loading stays off until UpdateAsyn returns a full first page.
		listview_hospital.setPullLoadEnable(false);
		LoadingView.setShow(true);
		btn_qx.setOnClickListener(this);
		edit_find.addTextChangedListener(this);
		edit_find.setOnEditorActionListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Data rows sit one position after their list index, so position 0 and positions past the
		// data are ignored; position 3, for example, maps to hospitalList index 2.
		if (position == 0 || position - 1 >= hospitalList.size()) {
			return;
		}
		Hospital h = hospitalList.get(position - 1);
		// A hospital with status 0 shows a toast and sets no result.
		if (h.getStatus() == 0) {// status:=0、未开通
			Toast.makeText(this, "即将开通", 0).show();
			return;
		}
		
		Intent intent = new Intent();
		Bundle bd = new Bundle();
		// The hospital goes back as a Serializable extra under the key "hospital".
		bd.putSerializable("hospital", hospitalAdapter.getItem(position - 1));
		intent.putExtras(bd);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Ends both the refresh and the load-more indicators; both tasks call it when they finish.
	 */
	private void onLoad() {
		listview_hospital.stopRefresh();
		listview_hospital.stopLoadMore();
		listview_hospital.setRefreshTime("刚刚");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_qx:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onRefresh() {
		this.pageNum = 1;
		LoadingView.setShow(false);
		// Parameter order is city_id, "2", page, size, "0", isopen, query; doInBackground passes
		// them on in that order, with fixed values placed between them.
		new UpdateAsyn().execute(new String[] { city_id, "2",
				pageNum + "", pageSize + "", "0", isopen,
				edit_find.getText().toString() });
	}

	@Override
	public void onLoadMore() {
		// Integer division gives the number of full pages: 23 items with pageSize 10 give
		// currentPage 2, so page 3 is asked for.
		int currentPage = hospitalList.size() / pageSize;
		this.pageNum = currentPage + 1;
		new UpdateMore().execute(new String[] { city_id, "2",
				pageNum + "", pageSize + "", "0", isopen,
				edit_find.getText().toString() });
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	class UpdateAsyn extends AsyncTask<String, String, List<Hospital>> {

		@Override
		protected void onPreExecute() {
			// The dialog is created on the first search and reused by later ones.
			if (pDialog == null) {
				pDialog = new LoadingView(SearHospitalActivity.this,
						"正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {

							@Override
							public void onCancel() {
								UpdateAsyn.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected List<Hospital> doInBackground(String... params) {
			ServiceApi serviceApi = new ServiceApi(SearHospitalActivity.this);
			List<Hospital> hospitalList11 = serviceApi.apiHospitalListSearch(
					params[0], params[1], params[2], params[3], "0", params[4],
					params[5], "0", "0", params[6], "", null, null, null);
			return hospitalList11;
		}

		@Override
		protected void onPostExecute(List<Hospital> bz) {
			// Only a non-empty result replaces the list; a null or empty one keeps the current
			// rows and shows a toast.
			if (bz != null && bz.size() > 0) {
				hospitalList.clear();
				hospitalList.addAll(bz);
				// Ten or more rows means page 1 came back full, so more pages may exist.
				listview_hospital.setPullLoadEnable((hospitalList.size() >= 10 ? true : false));
				hospitalAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(SearHospitalActivity.this, "无法获取相关数据！", 0)
						.show();
			}
			// Runs on both branches, so the dialog and the pull indicators are always stopped.
			pDialog.missDalog();
			onLoad();
		}

	}

	class UpdateMore extends AsyncTask<String, String, List<Hospital>> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<Hospital> doInBackground(String... params) {
			ServiceApi serviceApi = new ServiceApi(SearHospitalActivity.this);
			List<Hospital> hospitalList11 = serviceApi.apiHospitalListSearch(
					params[0], params[1], params[2], params[3], "0", params[4],
					params[5], "0", "0", params[6], "", null, null, null);
			return hospitalList11;
		}

		@Override
		protected void onPostExecute(List<Hospital> bz) {
			// A null result leaves the list as it is, but onLoad still stops the indicators.
			if (bz != null) {
				// drop the items of the last, incomplete page before appending the new one
				int y = hospitalList.size() % pageSize;

				int size = hospitalList.size();
				// Removes the last y items from the end: with 23 items, y is 3 and i runs 22, 21,
				// 20. With 20 items y is 0 and the loop does not run, so page 3 replaces items
				// 21–23 instead of duplicating them.
				for (int i = size - 1; i > size - y - 1; i--) {
					hospitalList.remove(i);
				}
				hospitalList.addAll(bz);
				
				// A total that is not a multiple of 10 means the last page came back short, for
				// example 30 + 7 = 37, so pull-up loading is turned off.
				if (hospitalList.size() % 10 != 0) {
					Toast.makeText(SearHospitalActivity.this, "没有更多的了", 0)
							.show();
					listview_hospital.setPullLoadEnable(false);
				}
				
				hospitalAdapter.notifyDataSetChanged();
			}

			onLoad();
		}

	}

	/**
	 * * 搜索栏监听事件
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {

			String searchContent = v.getText().toString().trim();

			// A blank query shows a toast and returns false, so the IME action is not consumed.
			if (searchContent == null || "".equals(searchContent)) {
				Toast.makeText(this, "输入不能为空哦！", 0).show();
				return handled;
			}
			// 关闭软键盘
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edit_find.getWindowToken(), 0);

			// A search starts again from page 1 with the trimmed text.
			this.pageNum = 1;
			LoadingView.setShow(false);
			new UpdateAsyn().execute(new String[] { city_id, "2",
					pageNum + "", pageSize + "", "0", isopen, searchContent });

			handled = true;

		}
		return handled;
	}

	/**
	 * 输入框输入内容改变事件
	 */
	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		String searchContent = s.toString().trim();
		// Clearing the field empties the list locally without sending a request.
		if (searchContent == null || "".equals(searchContent)) {
			hospitalList.clear();
			hospitalAdapter.notifyDataSetChanged();
			return;
		}
		// Each non-empty change starts a new page-1 request that replaces the list when it
		// returns.
		this.pageNum = 1;
		LoadingView.setShow(false);
		UpdateAsyn updateAsyn = new UpdateAsyn();
		updateAsyn.execute(new String[] { city_id, "2", pageNum + "",
				pageSize + "", "0", isopen, searchContent });

	}
}
