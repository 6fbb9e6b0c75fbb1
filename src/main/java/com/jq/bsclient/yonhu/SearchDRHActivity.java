/*
 * Implements a search screen that filters saved search keywords as the user types and, on a
 * search, requests matching hospitals, doctors and departments from ServiceApi in the background.
 * Typing calls getData, which reads the stored keyword history through Dao, keeps entries that
 * contain or are contained in the text, and shows either the history list or the result scroll
 * view. A search from the button, the keyboard's search action or a history item runs the Search
 * task, whose onPostExecute refills three lists that back the adapters and toggles each section
 * plus a no-result layout. Button and keyboard searches also record the keyword via save, and the
 * edit box's tag "1" tells onTextChanged to skip one history refresh after a setText from code.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renroto.yonhu.adapter.DoctorAdapter;
import com.renroto.yonhu.adapter.HospitalAdapter;
import com.renroto.yonhu.adapter.SelectDepAdter;
import com.renroto.yonhu.bean.Dep;
import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.bean.HdrBean;
import com.renroto.yonhu.bean.Hospital;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.NoScrollListView;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * ====================================================================
 * 
 * 
 * 搜索
 * 
 * 搜索医院 搜索医生 搜索科室 搜索记录
 * 
 * 
 * =====================================================================
 * 
 */
public class SearchDRHActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		TextWatcher, TextView.OnEditorActionListener {
	/** 医院列表 */
	private LoadingView pDialog;
	/**
	 * Cleared and refilled in place by Search.onPostExecute and shown through hospitalAdapter,
	 * which initView builds from this same list; the doctor and department lists below follow the
	 * same pattern.
	 */
	private List<Hospital> hospitals = new ArrayList<Hospital>();
	private NoScrollListView hospitalList;
	private HospitalAdapter hospitalAdapter;
	private ImageView btn_qx, btn_ss, hospitalListBack, doctorListBack, depListBack;
	private EditText edit_find;
	/**
	 * Each *_l layout wraps one result section and is hidden when that section has no data; each
	 * *_more row is shown or hidden together with its list when the matching back image is
	 * clicked.
	 */
	private LinearLayout clearSearchHistory, hospitalList_l, hospitalList_more, doctorList_more, doctorList_l,
			depList_more, depList_l, SearchHistory_l, cx_no_l;

	/** 医生列表 */
	private DoctorAdapter doctorAdapter = null;
	private List<Doctor> doctors = new ArrayList<Doctor>();
	private NoScrollListView doctorList;
	private ProgressBar progressBar2;
	private ScrollView resultScroll;
	/** 科室列表 */
	private SelectDepAdter depAdapter = null;
	private List<Dep> deps = new ArrayList<Dep>();
	private NoScrollListView depList;
	private ListView SearchHistory;
	private SimpleAdapter historyAdapter = null;
	/**
	 * Rows for the history list: each map holds one stored keyword under "key", which
	 * historyAdapter binds to R.id.name; getData clears and rebuilds it on each call.
	 */
	private List<HashMap<String, String>> historyItems = new ArrayList<HashMap<String, String>>();
	public static final int SEARCHDOCTOR = 1;
	public static final int SEARCHHISPITAL = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sear_drh);
		findViewById();
		initView();
		// initView must run after findViewById because it wires listeners and adapters onto the
		// views that findViewById looks up.
		sd();
	}

	@Override
	protected void findViewById() {
		btn_ss = (ImageView) findViewById(R.id.btn_ss);
		edit_find = (EditText) findViewById(R.id.edit_find);
		btn_qx = (ImageView) findViewById(R.id.btn_qx);
		progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
		// The progress bar stays hidden until a Search task starts and is hidden again when its
		// result arrives.
		progressBar2.setVisibility(View.GONE);
		/** 医院列表 */
		hospitalList = (NoScrollListView) findViewById(R.id.hospitalList);
		hospitalList_l = (LinearLayout) findViewById(R.id.hospitalList_l);
		hospitalListBack = (ImageView) findViewById(R.id.back_xx);
		hospitalList_more = (LinearLayout) findViewById(R.id.hospitalList_more);
		/** 医生列表 */
		doctorList = (NoScrollListView) findViewById(R.id.doctorList);
		doctorList_l = (LinearLayout) findViewById(R.id.doctorList_l);
		doctorListBack = (ImageView) findViewById(R.id.back_xxx);
		doctorList_more = (LinearLayout) findViewById(R.id.doctorList_more);
		/** 科室列表 */
		depList = (NoScrollListView) findViewById(R.id.depList);
		depList_l = (LinearLayout) findViewById(R.id.depList_l);
		depListBack = (ImageView) findViewById(R.id.back_xxxx);
		depList_more = (LinearLayout) findViewById(R.id.depList_more);

		SearchHistory = (ListView) findViewById(R.id.SearchHistory);
		SearchHistory_l = (LinearLayout) findViewById(R.id.SearchHistory_l);
		resultScroll = (ScrollView) findViewById(R.id.src);
		clearSearchHistory = (LinearLayout) findViewById(R.id.clearSearchHistory);
		cx_no_l = (LinearLayout) findViewById(R.id.cx_no_l);

	}

	/**
	 * 设置EditText获取焦点，弹出软键盘
	 */
	public void sd() {
		edit_find.setFocusable(true);
		edit_find.setFocusableInTouchMode(true);
		edit_find.requestFocus();
		// The keyboard request is scheduled about one second later on a Timer thread rather than
		// shown at once, after requestFocus has already been issued.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edit_find.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edit_find, 0);
			}
		}, 998);// 998毫秒后执行
	}

	@Override
	protected void initView() {

		edit_find.addTextChangedListener(this);
		edit_find.setOnEditorActionListener(this);
		btn_qx.setOnClickListener(this);
		/** 医院列表 */
		hospitalAdapter = new HospitalAdapter(this, hospitals, "0");
		hospitalList.setAdapter(hospitalAdapter);
		hospitalList_l.setVisibility(View.GONE);
		hospitalListBack.setOnClickListener(this);
		hospitalList_more.setOnClickListener(this);
		hospitalList.setOnItemClickListener(this);
		btn_ss.setOnClickListener(this);
		/** 医生列表 */
		doctorAdapter = new DoctorAdapter(this, doctors, 0);
		doctorList.setAdapter(doctorAdapter);
		doctorList_l.setVisibility(View.GONE);
		doctorListBack.setOnClickListener(this);
		doctorList_more.setOnClickListener(this);
		doctorList.setOnItemClickListener(this);
		/** 科室列表 */
		depAdapter = new SelectDepAdter(this, deps);
		depList.setAdapter(depAdapter);
		depList_l.setVisibility(View.GONE);
		depListBack.setOnClickListener(this);
		depList_more.setOnClickListener(this);
		depList.setOnItemClickListener(this);
		clearSearchHistory.setOnClickListener(this);
		historyAdapter = new SimpleAdapter(this, historyItems, R.layout.item_sear, new String[] { "key" },
				new int[] { R.id.name });
		SearchHistory.setAdapter(historyAdapter);

		SearchHistory.setOnItemClickListener(this);
		clearSearchHistory.setOnClickListener(this);
		cx_no_l.setVisibility(View.GONE);
		// With an empty key every stored keyword matches, because any string's indexOf("") is 0,
		// so the screen opens on the full history whenever one can be read.
		getData("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 只有搜索记录的点击会触发搜索
		if (parent.getAdapter() == historyAdapter) {
			String longitude = com.renroto.yonhu.util.Dao.getInstance("lastLocation").getData(this, "longitude");
			String latitude = com.renroto.yonhu.util.Dao.getInstance("lastLocation").getData(this, "latitude");
			String key = (String) ((HashMap) historyAdapter.getItem(position)).get("key");
			// Tag "1" is set before setText so the onTextChanged call it triggers resets the tag
			// and skips getData, keeping the history list from reappearing over the results; a
			// history click does not call save because the keyword is already stored.
			edit_find.setTag("1");
			edit_find.setText(key);
			resultScroll.setVisibility(View.VISIBLE);
			SearchHistory_l.setVisibility(View.GONE);
			new Search().execute(key, latitude, longitude);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ss: {
			String longitude = com.renroto.yonhu.util.Dao.getInstance("lastLocation").getData(this, "longitude");
			String latitude = com.renroto.yonhu.util.Dao.getInstance("lastLocation").getData(this, "latitude");
			// Sends the text as typed, without the trimming and empty check that onEditorAction
			// applies, and then records it in the history.
			new Search().execute(edit_find.getText().toString(), latitude, longitude);
			save(edit_find.getText().toString());

			break;
		}
		case R.id.btn_qx: {
			finish();
			break;
		}
		case R.id.clearSearchHistory: {
			// Removes every stored keyword through the SearchHistory Dao instance, then switches
			// the screen back to the result area.
			com.renroto.yonhu.util.Dao.getInstance("SearchHistory").delAll(this);

			resultScroll.setVisibility(View.VISIBLE);
			SearchHistory_l.setVisibility(View.GONE);
			break;
		}
		case R.id.back_xx:
			// The "more" row's visibility serves as the collapsed state: if it is hidden, the list
			// and the row are both shown, otherwise both are hidden; the department and doctor
			// branches below work the same way.
			if (hospitalList_more.getVisibility() == View.GONE) {
				hospitalList.setVisibility(View.VISIBLE);
				hospitalList_more.setVisibility(View.VISIBLE);
			} else {
				hospitalList.setVisibility(View.GONE);
				hospitalList_more.setVisibility(View.GONE);
			}
			break;
		case R.id.back_xxxx:
			if (depList_more.getVisibility() == View.GONE) {
				depList.setVisibility(View.VISIBLE);
				depList_more.setVisibility(View.VISIBLE);
			} else {
				depList.setVisibility(View.GONE);
				depList_more.setVisibility(View.GONE);
			}
			break;
		case R.id.back_xxx:
			if (doctorList_more.getVisibility() == View.GONE) {
				doctorList.setVisibility(View.VISIBLE);
				doctorList_more.setVisibility(View.VISIBLE);
			} else {
				doctorList.setVisibility(View.GONE);
				doctorList_more.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs one keyword search off the UI thread; execute is given the keyword first, followed by
	 * latitude and longitude. onPreExecute and onPostExecute run on the UI thread and switch the
	 * progress bar on and off around the request.
	 */
	class Search extends AsyncTask<String, Void, HdrBean> {

		@Override
		protected HdrBean doInBackground(String... arg0) {
			// Only the first parameter, the keyword, goes into the request, together with the
			// fixed values "1" and "2".
			return new ServiceApi(SearchDRHActivity.this).apiKeySearchList("1", "2", arg0[0]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar2.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(HdrBean result) {
			// The three lists are cleared before the response is checked, so a failed or empty
			// search also empties every section.
			hospitals.clear();
			doctors.clear();
			deps.clear();
			// Errorcode "00" is treated as success; any other code or a missing JSON bean hides
			// all three sections.
			if (result.getJsonBean() != null && "00".equals(result.getJsonBean().getErrorcode())) {

				if (result.getHospitalList() != null && result.getHospitalList().size() > 0) {
					hospitals.addAll(result.getHospitalList());
					hospitalList_l.setVisibility(View.VISIBLE);
				} else {
					hospitalList_l.setVisibility(View.GONE);
				}
				if (result.getDoctorList() != null && result.getDoctorList().size() > 0) {
					doctors.addAll(result.getDoctorList());
					doctorList_l.setVisibility(View.VISIBLE);
				} else {
					doctorList_l.setVisibility(View.GONE);
				}
				if (result.getDepList() != null && result.getDepList().size() > 0) {
					deps.addAll(result.getDepList());
					depList_l.setVisibility(View.VISIBLE);
				} else {
					depList_l.setVisibility(View.GONE);
				}
			} else {
				hospitalList_l.setVisibility(View.GONE);
				doctorList_l.setVisibility(View.GONE);
				depList_l.setVisibility(View.GONE);
			}
			// The no-result layout appears only when all three sections ended up hidden; a success
			// with two hospitals and no doctors or departments still shows the hospital section
			// and hides this layout.
			if (hospitalList_l.getVisibility() == View.GONE && doctorList_l.getVisibility() == View.GONE
					&& depList_l.getVisibility() == View.GONE) {
				cx_no_l.setVisibility(View.VISIBLE);
			} else {
				cx_no_l.setVisibility(View.GONE);
			}
			// Notifying after the lists change makes each list view redraw from the refilled data.
			doctorAdapter.notifyDataSetChanged();
			hospitalAdapter.notifyDataSetChanged();
			depAdapter.notifyDataSetChanged();

			progressBar2.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String searchContent = s.toString().trim();
		// Concatenating with "" turns a null tag into "null", so a tag that was never set never
		// equals "1" and falls through to getData.
		if ("1".equals("" + edit_find.getTag())) {

			edit_find.setTag("");
		} else {
			getData(searchContent);
		}
	}

	/**
	 * Appends key to the JSON array stored under "SearchHistory" unless an equal entry exists. The
	 * loop writes only when it reaches the last index without a match: with history ["a","b"] and
	 * key "c", i=1 is the last index, so the stored array becomes ["a","b","c"]; with key "a" the
	 * loop stops at i=0 and nothing is written.
	 */
	private void save(String key) {
		String SearchHistory = com.renroto.yonhu.util.Dao.getInstance("SearchHistory").getData(this, "SearchHistory");

		if (!"".equals(SearchHistory)) {
			try {
				JSONArray ja = new JSONArray(SearchHistory);
				for (int i = 0, length = ja.length(); i < length; i++) {
					if (key.equals(ja.getString(i))) {
						break;
					} else {
						if (i == length - 1) {
							ja.put(key);
							com.renroto.yonhu.util.Dao.getInstance("SearchHistory").save(this, "SearchHistory",
									ja.toString());
							break;

						}
					}
				}
			} catch (JSONException e) {
				// A stored value that does not parse as a JSON array is only logged, and the key
				// is not recorded.
				e.printStackTrace();
			}
		} else {
			// When nothing is stored yet, a new one-element array holding the key is written.
			JSONArray ja = new JSONArray();
			ja.put(key);
			com.renroto.yonhu.util.Dao.getInstance("SearchHistory").save(this, "SearchHistory", ja.toString());
		}
		// After saving, the result area replaces the history list.
		resultScroll.setVisibility(View.VISIBLE);
		SearchHistory_l.setVisibility(View.GONE);
	}

	/**
	 * Matching works in both directions: an entry is kept if it contains the key or the key
	 * contains it, so typing "ab" matches stored "a" and "abc" but not "c".
	 */
	private void getData(String key) {
		try {

			historyItems.clear();
			String SearchHistory = com.renroto.yonhu.util.Dao.getInstance("SearchHistory").getData(this, "SearchHistory");
			Gson gson = new Gson();
			// The stored value is read with Gson as a list of strings, the same JSON array format
			// that save writes with JSONArray.
			List<String> objlist = gson.fromJson(SearchHistory, new TypeToken<List<String>>() {
			}.getType());
			for (int i = 0; i < objlist.size(); i++) {
				if (key.indexOf(objlist.get(i)) != -1 || objlist.get(i).indexOf(key) != -1) {
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("key", objlist.get(i));
					historyItems.add(item);
				}
			}
			historyAdapter.notifyDataSetChanged();
			// The history list takes the place of the results whenever at least one entry matches,
			// and the results return when none do.
			if (historyItems.size() > 0) {
				SearchHistory_l.setVisibility(View.VISIBLE);
				resultScroll.setVisibility(View.GONE);
			} else {
				SearchHistory_l.setVisibility(View.GONE);
				resultScroll.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			// Any failure, such as Gson returning a null list, leaves the history list empty and
			// hidden without changing the result area.
			e.printStackTrace();
			historyItems.clear();
			historyAdapter.notifyDataSetChanged();
			SearchHistory_l.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean flag = false;
		// Only the keyboard's search action is handled; returning true marks it as consumed, while
		// other actions and empty input return false and keep their default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String searchContent = v.getText().toString().trim(); // 取出输入搜索的内容
			if (searchContent != null && !"".equals(searchContent)) {
				// 隐藏 输入法 键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden before the search starts so the results are not covered
				// by it.
				imm.hideSoftInputFromWindow(edit_find.getWindowToken(), 0);

				String longitude = com.renroto.yonhu.util.Dao.getInstance("lastLocation")
						.getData(SearchDRHActivity.this, "longitude");
				String latitude = com.renroto.yonhu.util.Dao.getInstance("lastLocation")
						.getData(SearchDRHActivity.this, "latitude");

				new Search().execute(searchContent, latitude, longitude);
				save(searchContent);
				flag = true;
			} else {

				Toast.makeText(this, "输入不能为空哦！", Toast.LENGTH_SHORT).show();
			}
		}
		return flag;
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

}
