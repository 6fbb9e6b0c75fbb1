/*
 * Search screen for picking a doctor name: as the user types, stored search history entries that
 * match the text are listed, and submitting a name returns it to the calling screen. A name is
 * submitted by tapping a history row, tapping the search button or pressing the keyboard's search
 * action; each sets result code 0 with a "doctor_name" extra and finishes, while cancel or Back
 * set result code 1. History lives in Dao under "SearchHistory" as a JSON array string, written by
 * save and read and filtered by getData. The inner Search task fills the shared hospital, doctor
 * and department lists from a service call and shows a section only when it has rows. The history
 * panel and the results scroll view are shown one at a time.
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
 * 搜索医院和医生
 */
public class SearchHosDoctor extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextWatcher, TextView.OnEditorActionListener {

	public static final int SEARCHDOCTOR = 1;
	public static final int SEARCHHISPITAL = 2;

	// 搜索框
	private EditText edit_find;
	// 取消
	private ImageView btn_qx;
	// 搜索按钮
	private ImageView btn_ss;
	/**
	 * Spinner for the Search task; it is hidden as soon as it is found and shown only while a
	 * query runs.
	 */
	private ProgressBar progressBar2;
	// 医院
	private NoScrollListView hospitalList;
	/**
	 * Hospital section container; only Search.onPostExecute shows it, and only when hospitals came
	 * back.
	 */
	private LinearLayout hospitalList_l;
	/**
	 * Tapping this icon shows or hides the hospital list together with its "more" row.
	 */
	private ImageView back_xx;
	private LinearLayout hospitalList_more;
	/**
	 * "No results" panel, shown only when all three result sections are hidden after a search.
	 */
	private LinearLayout cx_no_l;
	// 医生
	private NoScrollListView doctorList;
	private LinearLayout doctorList_l;
	private ImageView back_xxx;
	private LinearLayout doctorList_more;
	// 科室
	private NoScrollListView depList;
	private LinearLayout depList_l;
	private ImageView back_xxxx;
	private LinearLayout depList_more;
	// 医院的adapter
	private HospitalAdapter ha;
	// 医院
	private List<Hospital> lp = new ArrayList<Hospital>();
	// 医生
	private DoctorAdapter da = null;
	private List<Doctor> ld = new ArrayList<Doctor>();
	// 科室
	private SelectDepAdter sra = null;
	private List<Dep> ldp = new ArrayList<Dep>();
	// 搜索记录
	private ListView SearchHistory;
	private LinearLayout SearchHistory_l;
	private SimpleAdapter sa = null;
	/**
	 * Rows for the history adapter, each a map with a single "key" entry; getData clears and
	 * rebuilds it.
	 */
	private List<HashMap<String, String>> sh = new ArrayList<HashMap<String, String>>();
	/**
	 * Results scroll view, toggled opposite to SearchHistory_l so only one of the two panels is
	 * visible.
	 */
	private ScrollView src;
	// 清除
	private LinearLayout clearSearchHistory;
	private LoadingView pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, and findViewById must run before initView,
		// which uses every field it assigns.
		setContentView(R.layout.activity_sear_drh);
		findViewById();
		initView();
		// 让搜索框获取焦点和打开软件盘
		sd();
	}

	@Override
	protected void findViewById() {
		btn_ss = (ImageView) findViewById(R.id.btn_ss);
		edit_find = (EditText) findViewById(R.id.edit_find);
		btn_qx = (ImageView) findViewById(R.id.btn_qx);
		progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
		progressBar2.setVisibility(View.GONE);
		// 医院
		hospitalList = (NoScrollListView) findViewById(R.id.hospitalList);
		hospitalList_l = (LinearLayout) findViewById(R.id.hospitalList_l);
		back_xx = (ImageView) findViewById(R.id.back_xx);
		hospitalList_more = (LinearLayout) findViewById(R.id.hospitalList_more);
		// 医生
		doctorList = (NoScrollListView) findViewById(R.id.doctorList);
		doctorList_l = (LinearLayout) findViewById(R.id.doctorList_l);
		back_xxx = (ImageView) findViewById(R.id.back_xxx);
		doctorList_more = (LinearLayout) findViewById(R.id.doctorList_more);
		// 科室
		depList = (NoScrollListView) findViewById(R.id.depList);
		depList_l = (LinearLayout) findViewById(R.id.depList_l);
		back_xxxx = (ImageView) findViewById(R.id.back_xxxx);
		depList_more = (LinearLayout) findViewById(R.id.depList_more);
		// 搜索记录
		SearchHistory = (ListView) findViewById(R.id.SearchHistory);
		SearchHistory_l = (LinearLayout) findViewById(R.id.SearchHistory_l);
		src = (ScrollView) findViewById(R.id.src);
		// 清除搜索记录
		clearSearchHistory = (LinearLayout) findViewById(R.id.clearSearchHistory);
		// 查询为空
		cx_no_l = (LinearLayout) findViewById(R.id.cx_no_l);
	}

	/**
	 * 让搜索框获取焦点和打开软件盘
	 */
	public void sd() {
		edit_find.setFocusable(true);
		edit_find.setFocusableInTouchMode(true);
		edit_find.requestFocus();
		// Waits 998 ms before asking for the soft keyboard; the request runs on the Timer's own
		// thread, not the UI thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edit_find
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edit_find, 0);
				return;
			}
		}, 998);
	}

	@Override
	protected void initView() {
		edit_find.addTextChangedListener(this);
		edit_find.setOnEditorActionListener(this);
		btn_qx.setOnClickListener(this);
		// The adapters wrap lp, ld and ldp directly; Search clears and refills these same list
		// objects and then notifies, so the fields must not be replaced with new lists.
		ha = new HospitalAdapter(this, lp, "0");
		hospitalList.setAdapter(ha);
		hospitalList_l.setVisibility(View.GONE);
		back_xx.setOnClickListener(this);
		hospitalList_more.setOnClickListener(this);
		hospitalList.setOnItemClickListener(this);
		btn_ss.setOnClickListener(this);
		da = new DoctorAdapter(this, ld, 0);
		doctorList.setAdapter(da);
		doctorList_l.setVisibility(View.GONE);
		back_xxx.setOnClickListener(this);
		doctorList_more.setOnClickListener(this);
		doctorList.setOnItemClickListener(this);
		sra = new SelectDepAdter(this, ldp);
		depList.setAdapter(sra);
		depList_l.setVisibility(View.GONE);
		back_xxxx.setOnClickListener(this);
		depList_more.setOnClickListener(this);
		depList.setOnItemClickListener(this);
		// 清除搜索记录
		clearSearchHistory.setOnClickListener(this);
		// 搜索记录的adapter
		sa = new SimpleAdapter(this, sh, R.layout.item_sear,
				new String[] { "key" }, new int[] { R.id.name });
		SearchHistory.setAdapter(sa);
		SearchHistory.setOnItemClickListener(this);
		clearSearchHistory.setOnClickListener(this);
		cx_no_l.setVisibility(View.GONE);
		// With an empty key every stored entry matches, because "anything".indexOf("") is 0, so
		// the full history is shown when the screen opens.
		getData("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row is always looked up in the history adapter sa by position.
		HashMap<String, String> s = (HashMap<String, String>) sa
				.getItem(position);
		String key = s.get("key");
		// Tag "1" tells onTextChanged to skip the change that setText triggers, so putting the
		// chosen entry into the box does not re-filter the history.
		edit_find.setTag("1");
		edit_find.setText(key);
		SearchHistory_l.setVisibility(View.GONE);
		if ("".equals(key)) {
			Toast.makeText(SearchHosDoctor.this, "请输入医生姓名", Toast.LENGTH_LONG)
					.show();
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("doctor_name", key);
			setResult(0, getIntent().putExtras(bundle));
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ss:
			// Emptiness is tested on the trimmed text, but the untrimmed text is what gets
			// returned and saved.
			if ("".equals(edit_find.getText().toString().trim())) {
				Toast.makeText(SearchHosDoctor.this, "请输入医生姓名",
						Toast.LENGTH_LONG).show();
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("doctor_name", edit_find.getText().toString());
				setResult(0, getIntent().putExtras(bundle));
				finish();
				// This still runs after finish(), since finish only schedules the screen to close.
				save(edit_find.getText().toString());
			}
			break;
		case R.id.btn_qx:
			setResult(1);
			finish();
			break;
		case R.id.clearSearchHistory:
			// Removes the stored history, then shows the results view instead of the history
			// panel.
			Dao.getInstance("SearchHistory").delAll(SearchHosDoctor.this);
			src.setVisibility(View.VISIBLE);
			SearchHistory_l.setVisibility(View.GONE);
			break;
		case R.id.back_xx:
			// The "more" row's visibility serves as the toggle state: GONE means the list is
			// collapsed, so this tap expands it.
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

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		String searchContent = s.toString().trim();
		// A null tag becomes the string "null" here, so only an explicit "1" skips filtering; the
		// tag is reset so exactly one change is skipped.
		if ("1".equals(edit_find.getTag() + "")) {
			edit_find.setTag("");
		} else {
			getData(searchContent);
		}
	}

	/**
	 * 保存搜索记录
	 * 
	 * @param key
	 */
	private void save(String key) {
		// An empty string from Dao means nothing has been stored yet, which is handled by the else
		// branch below.
		String SearchHistory = Dao.getInstance("SearchHistory").getData(
				SearchHosDoctor.this, "SearchHistory");
		JSONArray ja;
		if (!"".equals(SearchHistory)) {
			try {
				ja = new JSONArray(SearchHistory);
				int length = ja.length();
				// The key is appended only when the loop reaches the last index without a match.
				// Example: stored ["a","b"], key "c": no match at i=0 or i=1, so at i=1 "c" is
				// added; key "a" breaks at i=0 and nothing is written. A stored "[]" has length 0,
				// so the loop body never runs and nothing is added.
				for (int i = 0; i < length; i++) {
					if (key.equals(ja.getString(i))) {
						break;
					} else {
						if (i == length - 1) {
							ja.put(key);
							Dao.getInstance("SearchHistory").save(
									SearchHosDoctor.this, "SearchHistory",
									ja.toString());
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			ja = new JSONArray();
			ja.put(key);
			Dao.getInstance("SearchHistory").save(SearchHosDoctor.this,
					"SearchHistory", ja.toString());
		}
		// After saving, the results view is shown again and the history panel hidden.
		src.setVisibility(View.VISIBLE);
		SearchHistory_l.setVisibility(View.GONE);
	}

	/**
	 * 搜索记录
	 * 
	 * @param key
	 */
	private void getData(String key) {
		try {
			sh.clear();
			String SearchHistory = Dao.getInstance("SearchHistory").getData(
					SearchHosDoctor.this, "SearchHistory");
			Gson gson = new Gson();
			// If nothing is stored, Gson returns null for the empty string, so objlist.size()
			// throws; the catch below then clears and hides the history panel.
			List<String> objlist = gson.fromJson(SearchHistory,
					new TypeToken<List<String>>() {
					}.getType());
			for (int i = 0; i < objlist.size(); i++) {
				// An entry matches when either string contains the other. Example: key "张三丰",
				// entry "张三" gives d=0; key "张", entry "张三" gives dd=0; both are listed.
				int d = key.indexOf(objlist.get(i));
				int dd = objlist.get(i).indexOf(key);
				if (d != -1 || dd != -1) {
					HashMap<String, String> gm = new HashMap<String, String>();
					gm.put("key", objlist.get(i));
					sh.add(gm);
				}
			}
			sa.notifyDataSetChanged();
			// The history panel and the results view are switched so that only one of them is
			// visible.
			if (sh.size() > 0) {
				SearchHistory_l.setVisibility(View.VISIBLE);
				src.setVisibility(View.GONE);
			} else {
				SearchHistory_l.setVisibility(View.GONE);
				src.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// Any failure, including unparsable stored JSON, leaves the history list empty and
			// hidden.
			e.printStackTrace();
			sh.clear();
			sa.notifyDataSetChanged();
			SearchHistory_l.setVisibility(View.GONE);
		}
	}

	/**
	 * 搜索按钮
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean flag = false;
		// Only the IME search action is handled; for any other action flag stays false, so the
		// editor's default handling goes ahead.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String searchContent = v.getText().toString().trim();
			if (searchContent == null || "".equals(searchContent)) {
				Toast.makeText(SearchHosDoctor.this, "输入不能为空哦！",
						Toast.LENGTH_SHORT).show();
			} else {
				// 隐藏软件盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard before the name is returned and the screen closes.
				imm.hideSoftInputFromWindow(edit_find.getWindowToken(), 0);
				if ("".equals(edit_find.getText().toString().trim())) {
					Toast.makeText(SearchHosDoctor.this, "请输入医生姓名",
							Toast.LENGTH_LONG).show();
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("doctor_name", edit_find.getText()
							.toString());
					setResult(0, getIntent().putExtras(bundle));
					finish();
					save(edit_find.getText().toString());
				}
				// Returning true tells the editor the search action was consumed.
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKey = false;
		// Back returns result code 1, the same as the cancel button, and closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(1);
			finish();
			isKey = true;
		}
		return isKey;
	}

	/**
	 * 搜索
	 * 
	 */
	class Search extends AsyncTask<String, Void, HdrBean> {
		@Override
		protected HdrBean doInBackground(String... params) {
			HdrBean hdrBean = new ServiceApi(SearchHosDoctor.this)
					.apiKeySearchList("1", "2", params[0]);
			return hdrBean;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar2.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(HdrBean list) {
			// Old results are cleared first, so a failed or empty response leaves no stale rows.
			lp.clear();
			ld.clear();
			ldp.clear();
			// Lists are copied only when the JSON header reports error code "00"; any other
			// outcome hides all three sections.
			if (list.getJsonBean() != null
					&& "00".equals(list.getJsonBean().getErrorcode())) {
				// 匹配的医院
				if (list.getHospitalList() != null
						&& list.getHospitalList().size() > 0) {
					lp.addAll(list.getHospitalList());
					hospitalList_l.setVisibility(View.VISIBLE);
				} else {
					hospitalList_l.setVisibility(View.GONE);
				}
				// 匹配的医生
				if (list.getDoctorList() != null
						&& list.getDoctorList().size() > 0) {
					ld.addAll(list.getDoctorList());
					doctorList_l.setVisibility(View.VISIBLE);
				} else {
					doctorList_l.setVisibility(View.GONE);
				}
				// 匹配的科室
				if (list.getDepList() != null && list.getDepList().size() > 0) {
					ldp.addAll(list.getDepList());
					depList_l.setVisibility(View.VISIBLE);
				} else {
					depList_l.setVisibility(View.GONE);
				}
			} else {
				hospitalList_l.setVisibility(View.GONE);
				doctorList_l.setVisibility(View.GONE);
				depList_l.setVisibility(View.GONE);
			}
			// The "no results" panel depends only on the three visibilities just set, so it
			// appears exactly when every section came back empty or the call failed.
			if (hospitalList_l.getVisibility() == View.GONE
					&& doctorList_l.getVisibility() == View.GONE
					&& depList_l.getVisibility() == View.GONE) {
				cx_no_l.setVisibility(View.VISIBLE);
			} else {
				cx_no_l.setVisibility(View.GONE);
			}
			// All three adapters are refreshed because all three backing lists were cleared above.
			da.notifyDataSetChanged();
			ha.notifyDataSetChanged();
			sra.notifyDataSetChanged();
			progressBar2.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
