/*
 * Doctor search screen with live name suggestions, saved search history and full results. Typing
 * runs Search, which fetches up to 30 doctors and fills simpleResults with their names, keeping
 * each name once. Choosing a suggestion or history entry, or pressing the search key, runs
 * SearchTest. SearchTest saves the query to history, fetches up to 100 doctors and switches
 * listview to DoctorAdapter. The single listview alternates between simpleAdapter and
 * DoctorAdapter, and onItemClick tells the lists apart by comparing adapters. showTipList stops
 * suggestion fetches while a tapped item's text is put into the field, and SearchTest turns it
 * back on when it finishes.
 */
package com.jq.bsclient.yonhu;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.adapter.DoctorAdapter;
import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.util.SharedPreUtil;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextWatcher, TextView.OnEditorActionListener {

	public static final int SEARCHDOCTOR = 1;
	public static final int SEARCHHISPITAL = 2;

	private ListView listview;
	private EditText edit_find;
	private ArrayList<String> simpleResults;
	private ArrayAdapter<String> simpleAdapter;
	private View activity_find_item2;
	private List<Doctor> listDoctor;
	private DoctorAdapter DoctorAdapter;
	private ListView listview_find_ss;
	private TextView btn_qc;
	private ImageView btn_qx;
	private ProgressBar progressBar2;
	private int currentSearch = SEARCHDOCTOR;
	/**
	 * While false, onTextChanged does not start Search; onItemClick clears it and
	 * SearchTest.onPostExecute sets it again.
	 */
	private boolean showTipList = true;
	private String userId = "";
	/**
	 * Row position of the last tapped doctor; onActivityResult updates the doctor at this
	 * position.
	 */
	private int selected = 0;
	private LoadingView pDialog;
	private ArrayAdapter<String> historyAdapter;
	private ArrayList<String> historys;
	// serviceApi
	private ServiceApi serviceApi;
	/**
	 * Names already added in the current suggestion pass; it is cleared each pass so that each
	 * pass removes duplicates only within its own results.
	 */
	private HashMap<String, String> seenNames = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sear);
		findViewById();
		initView();
		// sd runs after initView, so the text listener is already attached when the field takes
		// focus.
		sd();
	}

	@Override
	protected void findViewById() {
		// Loaded once from the "user" store and passed to both doctor requests.
		userId = Dao.getInstance("user").getData(SearchActivity.this, "userId");
		listview = (ListView) this.findViewById(R.id.list);
		edit_find = (EditText) this.findViewById(R.id.edit_find);
		activity_find_item2 = (View) this.findViewById(R.id.activity_find_item2);
		listview_find_ss = (ListView) this.findViewById(R.id.listview_find_ss);
		btn_qc = (TextView) this.findViewById(R.id.btn_qc);
		btn_qx = (ImageView) this.findViewById(R.id.btn_qx);
		progressBar2 = (ProgressBar) this.findViewById(R.id.progressBar2);
		// Hidden until a Search task starts, and hidden again when it finishes.
		progressBar2.setVisibility(View.GONE);
	}

	/**
	 * * 弹出输入法窗口
	 */
	public void sd() {
		edit_find.setFocusable(true);
		edit_find.setFocusableInTouchMode(true);
		edit_find.requestFocus();

		// The keyboard request runs on the Timer's own thread 998 ms after focus is requested, not
		// straight after requestFocus.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edit_find
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edit_find, 0);
			}

		}, 998);

	}

	@Override
	protected void initView() {
		listview.setOnItemClickListener(this);
		listview_find_ss.setOnItemClickListener(this);
		edit_find.addTextChangedListener(this);
		edit_find.setOnEditorActionListener(this);
		btn_qc.setOnClickListener(this);
		btn_qx.setOnClickListener(this);

		// serviceApi
		serviceApi = new ServiceApi(this);
		// 搜索建议
		simpleResults = new ArrayList<String>();
		simpleAdapter = new ArrayAdapter<String>(SearchActivity.this,
				R.layout.item_simple_search, R.id.tip_name, simpleResults);
		// activity_find_item2 shows whenever simpleResults is empty.
		listview.setEmptyView(activity_find_item2);
		listview.setAdapter(simpleAdapter);

		// 搜索历史
		SharedPreUtil util = new SharedPreUtil(SearchActivity.this);
		historys = util.loadSearchHistory();
		historyAdapter = new ArrayAdapter<String>(SearchActivity.this,
				R.layout.item_simple_search, R.id.tip_name, historys);

		// When the first history entry is the "" literal, it counts as no saved history: the list
		// is cleared and the clear button hidden.
		if ("" == historys.get(0)) {
			historys.clear();
			btn_qc.setVisibility(View.GONE);
		}
		listview_find_ss.setAdapter(historyAdapter);

		// 搜索结果
		listDoctor = new ArrayList<Doctor>();
		// Built here but attached to listview only when SearchTest returns results.
		DoctorAdapter = new DoctorAdapter(SearchActivity.this, listDoctor, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK with request code 1 updates the selected doctor's attention flag and
		// count, the count defaulting to 0.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 1:
				DoctorAdapter.getItem(selected).setIsuserAttention(
						data.getStringExtra("IsuserAttention"));
				DoctorAdapter.getItem(selected).setAttentionnum(
						data.getIntExtra("AttentionNum", 0));
				DoctorAdapter.notifyDataSetChanged();
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Cleared before setText so the resulting onTextChanged call starts no suggestion fetch; a
		// doctor tap does not change the text, so it turns the flag back on at once.
		showTipList = false;
		if (arg0.getAdapter().equals(DoctorAdapter)) {
			selected = position;
			showTipList = true;
		} else if (arg0.getAdapter().equals(simpleAdapter)) {
			String clickItem = simpleResults.get(position);
			edit_find.setText(clickItem);
			edit_find.setSelection(clickItem.length());
			// Picking a suggestion runs the full search for that exact name.
			new SearchTest().execute(new String[] { clickItem});
		} else if (arg0.getAdapter().equals(historyAdapter)) {
			String clickItem = historys.get(position);
			edit_find.setText(clickItem);
			edit_find.setSelection(clickItem.length());
			new SearchTest().execute(new String[] { clickItem});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_qc:
			SharedPreUtil util = new SharedPreUtil(SearchActivity.this);
			// Clears both the stored history and the in-memory list, then hides the clear button.
			util.clearSearchHistory();
			historys.clear();
			historyAdapter.notifyDataSetChanged();
			btn_qc.setVisibility(View.GONE);
			break;
		case R.id.btn_qx:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * * 输入框输入内容改变事件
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
		// Empty input clears the suggestions without a request.
		if (searchContent == null || "".equals(searchContent)) {
			simpleResults.clear();
			simpleAdapter.notifyDataSetChanged();
			return;
		}
		// Suggestions are fetched only while the gate is open, so text set from a tapped item does
		// not start a fetch.
		if (showTipList == true)
			new Search().execute(new String[] { searchContent });
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String searchContent = v.getText().toString().trim();

			if (searchContent == null || "".equals(searchContent)) {
				Toast.makeText(this, "输入不能为空哦！", 0).show();
				return handled;
			}

			// 关闭软键盘
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edit_find.getWindowToken(), 0);

			new SearchTest().execute(new String[] { searchContent});
			handled = true;
		}
		return handled;
	}

	/**
	 * 获取搜索联想数据
	 * */
	class Search extends AsyncTask<String, Void, List<?>> {

		@Override
		protected List<?> doInBackground(String... params) {
			String searchContent = params[0];
			// Suggestion request: page "1", size "30", with the query as the fourth argument.
			List<Doctor> list = serviceApi.apiDoctorList("", "", "",
					searchContent, "", "1", "30", userId, "0", "0", "", null,
					null);
			return list;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar2.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(List<?> result) {
			if (result != null) {
				simpleResults.clear();
				seenNames.clear();
				// Keeps only the first occurrence of each name: results named A, B, A give
				// suggestions A, B.
				for (Doctor d : ((List<Doctor>) result)) {
					if (seenNames.get(d.getName()) == null ) {
						seenNames.put(d.getName(), "1");
						simpleResults.add(d.getName());
					}
				}
				// Puts suggestions back on listview, which may still be showing DoctorAdapter from
				// an earlier full search.
				listview.setAdapter(simpleAdapter);
			}
			progressBar2.setVisibility(View.GONE);
			simpleAdapter.notifyDataSetChanged();
		}
	}

	class SearchTest extends AsyncTask<String, Void, List<?>> {

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			// The dialog is created on the first full search and reused afterwards.
			if (pDialog == null) {
				pDialog = new LoadingView(SearchActivity.this,
						"正在加载数据，请稍等 …", new LoadingView.OnCancelListener() {

							@Override
							public void onCancel() {
								SearchTest.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected List<?> doInBackground(String... params) {
			List<Doctor> list = null;
			String searchContent = params[0];

			SharedPreUtil util = new SharedPreUtil(SearchActivity.this);
			// History is written on the background thread before the request, so the query is
			// saved even if the request returns null.
			util.saveSearchHistory(searchContent);

			// Full search asks for page "1" with size "100", and "0" in the fifth argument where
			// Search passes "".
			list = serviceApi.apiDoctorList("", "", "", searchContent, "0",
					"1", "100", userId, "0", "0", "", null, null);

			return list;
		}

		@Override
		protected void onPostExecute(List<?> result) {
			// The dialog closes first; a null result keeps the previous list and shows a toast.
			pDialog.missDalog();
			if (result != null) {
				listDoctor.clear();
				listDoctor.addAll(((List<Doctor>) result));
				listview.setAdapter(DoctorAdapter);
			} else {
				Toast.makeText(SearchActivity.this, "查不到相关的信息！", 0).show();
			}
			// Turns suggestion fetching back on, whether the search succeeded or not.
			showTipList = true;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
