/*
 * Lets the user search hospitals, departments or doctors by keyword and shows the results in a
 * paged pull-to-refresh list; the "i" intent extra picks which of the three. While the user types,
 * keywords saved from earlier searches are filtered into a history list, and that list takes the
 * place of the results until a keyword is picked. Each search runs as an AsyncTask whose
 * onPostExecute writes into the list for the current mode, so the UI callbacks and tasks share
 * key, pageNum and those lists. A first-page task replaces the list, and a load-more task drops
 * any partial last page before appending. With type 1 in hospital mode, tapping a hospital returns
 * it to the caller and finishes.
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
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renroto.yonhu.adapter.DoctorAdapter;
import com.renroto.yonhu.adapter.HospitalAdapter;
import com.renroto.yonhu.adapter.SelectDepAdter;
import com.renroto.yonhu.bean.Dep;
import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.bean.Hospital;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.ComUtil;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.LoadingView.OnCancelListener;
import com.renroto.yonhu.view.XListView;
import com.renroto.yonhu.view.XListView.IXListViewListener;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Each mode has its own adapter and list (HospitalAdapter/lp, SelectDepAdter/ldp,
 * DoctorAdapter/ld), and only the pair for the current i is created, so code that uses another
 * mode's adapter would find null.
 */
public class DRHListActivity extends BaseActivity implements
		OnItemClickListener, OnClickListener, IXListViewListener,
		TextWatcher,OnEditorActionListener {
	private XListView select_doctor;
	/**
	 * Doctor results; the load-more code assumes this holds whole pages of pageSize plus at most
	 * one partial page at the end.
	 */
	private List<Doctor> ld = new ArrayList<>();
	private Doctor dbn = new Doctor();
	private DoctorAdapter da = null;
	/**
	 * Last submitted keyword; onRefresh reloads it from the search box, and load-more tasks reuse
	 * it so later pages match the first.
	 */
	private String key;
	private EditText edit_find;
	private ImageView btn_ss, btn_qx;
	/**
	 * Page length sent to the server; the first-page tasks and the "no more" toasts also compare
	 * against the literal 10, so the two must change together.
	 */
	private int pageSize = 10;
	private int pageNum = 1;
	/**
	 * Created lazily by whichever first-page task runs first and then reused; load-more tasks
	 * never show it.
	 */
	private LoadingView pDialog;
	@SuppressWarnings("unused")
	private String userId = "";
	private LinearLayout cx_no_l;

	private int i = 0;// 搜索页面的类型 0是搜索医院 1是搜索科室 2是搜索医生
	private SelectDepAdter sra = null;
	private List<Dep> ldp = new ArrayList<>();
	private HospitalAdapter ha;
	private List<Hospital> lp = new ArrayList<>();
	private SimpleAdapter sa = null;
	/**
	 * Backing rows for the history adapter, each a map with the single key "key" that is bound to
	 * R.id.name.
	 */
	private List<HashMap<String, String>> sh = new ArrayList<>();
	private LinearLayout SearchHistory_l, clearSearchHistory;
	private ListView SearchHistory;

	private ProgressBar progressBar2;
	private int type = 0;// 0 正常查询 1 选择医院
	private String hasNumsource;// 1 此搜索列表只显示有号源的医院
	private String city_id = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_drh);

		setDb();
		findViewById();
		initView();
	}

	/**
	 * Reads the launch extras before views are built; a missing "i" or "type" falls back to 0,
	 * giving hospital mode with normal search.
	 */
	public void setDb() {
		key = getIntent().getStringExtra("key");
		i = getIntent().getIntExtra("i", 0);
		type = getIntent().getIntExtra("type", 0);
		hasNumsource = getIntent().getStringExtra("hasNumsource");
	}

	protected void onDestroy() {
		super.onDestroy();

	}

	protected void findViewById() {

		btn_qx = (ImageView) findViewById(R.id.btn_qx);
		btn_qx.setOnClickListener(this);
		select_doctor = (XListView) findViewById(R.id.select_doctor);
		select_doctor.setOnItemClickListener(this);
		edit_find = (EditText) findViewById(R.id.edit_find);
		btn_ss = (ImageView) findViewById(R.id.btn_ss);
		btn_ss.setOnClickListener(this);
		SearchHistory = (ListView) findViewById(R.id.SearchHistory);
		SearchHistory_l = (LinearLayout) findViewById(R.id.SearchHistory_l);
		clearSearchHistory = (LinearLayout) findViewById(R.id.clearSearchHistory);

		progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);

		cx_no_l = (LinearLayout) findViewById(R.id.cx_no_l);
	}

	/**
	 * Builds the adapter for the current mode and starts the first search from the launch key
	 * unless type is 1.
	 */
	protected void initView() {
		clearSearchHistory.setOnClickListener(this);
		sa = new SimpleAdapter(DRHListActivity.this, sh,
				R.layout.item_sear, new String[] { "key" },
				new int[] { R.id.name });
		SearchHistory.setAdapter(sa);
		SearchHistory.setOnItemClickListener(this);
		clearSearchHistory.setOnClickListener(this);
		if (i == 0) {// 搜索医院
			ha = new HospitalAdapter(DRHListActivity.this, lp, "0");
			select_doctor.setAdapter(ha);
			edit_find.setHint("查找医院");
			// The text watcher is attached further down, so filling in the launch key here does
			// not open history suggestions.
			edit_find.setText(key);
		} else if (i == 1) {// 搜索科室
			sra = new SelectDepAdter(this, ldp);
			select_doctor.setAdapter(sra);
			edit_find.setHint("查找科室");
		} else if (i == 2) {// 搜索医生
			da = new DoctorAdapter(DRHListActivity.this, ld, 0);
			select_doctor.setAdapter(da);
			edit_find.setHint("查找医生");
		}

		select_doctor.setXListViewListener(this);
		select_doctor.setPullLoadEnable(false);
		edit_find.addTextChangedListener(this);
		edit_find.setOnEditorActionListener(this);

		// userId is stored here but not read anywhere in this class.
		userId = Dao.getInstance("user").getData(DRHListActivity.this, "userId");
		city_id = getIntent().getStringExtra("city_id");

		LoadingView.setShow(true);
		// When picking a hospital (type 1) no initial search runs, and the list stays empty until
		// the user submits a keyword.
		if (type != 1) {
			if (i == 2) {
				new KeySearchDoctorList().execute(pageNum + "", pageSize + "",
						key);
			} else if (i == 0) {
				String longitude = Dao.getInstance("lastLocation").getData(
						DRHListActivity.this, "longitude");
				String latitude = Dao.getInstance("lastLocation").getData(
						DRHListActivity.this, "latitude");

				new KeySearchHospitalList().execute(pageNum + "", pageSize
						+ "", key, latitude, longitude, hasNumsource);
			} else if (i == 1) {
				new KeySearchDepList().execute(pageNum + "", pageSize + "", key);
			}
		}
		cx_no_l.setVisibility(View.GONE);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap on a history row puts its keyword into the box and runs a first-page search at
		// once.
		if (parent.getAdapter() == sa) {// 搜索历史记录
			String longitude = Dao.getInstance("lastLocation").getData(
					DRHListActivity.this, "longitude");
			String latitude = Dao.getInstance("lastLocation").getData(
					DRHListActivity.this, "latitude");
			HashMap<String, String> map = (HashMap<String, String>) sa
					.getItem(position);
			String historyKey = map.get("key");
			// The tag makes onTextChanged skip getData for this one setText, so the history panel
			// does not reopen over the results that are about to load.
			edit_find.setTag("1");
			edit_find.setText(historyKey);
			select_doctor.setVisibility(View.VISIBLE);
			SearchHistory_l.setVisibility(View.GONE);
			onRefresh();
			return;
		}
		int count = 0;
		if (i == 2) {
			count = da.getCount();
		} else if (i == 0) {
			count = ha.getCount();
		} else if (i == 1) {
			count = sra.getCount();
		}

		// Position 0 and positions past the data are not items; adapter rows start at position 1.
		// For example, with count 10, position 11 starts a load-more and position 5 maps to item
		// 4.
		if (position == 0 || position - 1 >= count) {
			if ((position - 1) == count) {
				select_doctor.startLoadMore();
			}
		} else {

			// In every mode other than hospital selection (type 1), tapping a result does nothing.
			if (i == 0) {
				if (type == 1) {// 选择某家医院
					Intent intent = new Intent();
					Bundle bd = new Bundle();
					bd.putSerializable("hospital", ha.getItem(position - 1));
					intent.putExtras(bd);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_ss:
			onRefresh();
			break;
		case R.id.btn_qx:
			finish();
			break;
		case R.id.clearSearchHistory:
			// Stores an empty string, which save() reads as "no history yet" and starts a new
			// array from.
			Dao.getInstance("SearchHistory").save(DRHListActivity.this,
					"SearchHistory", "");
			sh.clear();
			sa.notifyDataSetChanged();
			SearchHistory_l.setVisibility(View.GONE);
			select_doctor.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Ends both the refresh and the load-more indicators, whichever one triggered the task.
	 */
	private void onLoad() {
		select_doctor.stopRefresh();
		select_doctor.stopLoadMore();
		select_doctor.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		pageNum = 1;
		LoadingView.setShow(false);
		key = edit_find.getText().toString();
		if (i == 2) {
			new KeySearchDoctorList().execute(pageNum + "", pageSize + "", key);
		} else if (i == 0) {
			String longitude = Dao.getInstance("lastLocation").getData(
					DRHListActivity.this, "longitude");
			String latitude = Dao.getInstance("lastLocation").getData(
					DRHListActivity.this, "latitude");
			new KeySearchHospitalList().execute(pageNum + "", pageSize + "",
					key, latitude, longitude, hasNumsource);
		} else if (i == 1) {
			new KeySearchDepList().execute(pageNum + "", pageSize + "", key);
		}
	}

	/**
	 * The next page number comes from how many items are held. 20 items gives page 3, and 23 items
	 * also gives page 3, so the partial page is fetched again and replaced.
	 */
	@Override
	public void onLoadMore() {
		if (i == 2) {
			pageNum = ld.size() / pageSize + 1;
			new KeySearchDoctorListMore().execute(pageNum + "", pageSize + "",
					key);
		} else if (i == 0) {
			String longitude = Dao.getInstance("lastLocation").getData(
					DRHListActivity.this, "longitude");
			String latitude = Dao.getInstance("lastLocation").getData(
					DRHListActivity.this, "latitude");
			pageNum = lp.size() / pageSize + 1;
			new KeySearchHospitalListMore().execute(pageNum + "", pageSize + "",
					key, latitude, longitude, hasNumsource);
		} else if (i == 1) {
			pageNum = ldp.size() / pageSize + 1;
			new KeySearchDepListMore().execute(pageNum + "", pageSize + "", key);
		}
	}

	/**
	 * First-page doctor search: shows the shared loading dialog, and cancelling that dialog
	 * cancels the task.
	 */
	class KeySearchDoctorList extends AsyncTask<String, String, List<Doctor>> {

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {

				pDialog = new LoadingView(DRHListActivity.this, "正在发送请求，请稍等 …",
						new OnCancelListener() {

							@Override
							public void onCancel() {
								cancel(true);
							}
						});
			}
			pDialog.showDalog();

		}

		@Override
		protected List<Doctor> doInBackground(String... params) {

			// This local sa hides the history adapter field of the same name inside this method.
			ServiceApi sa = new ServiceApi(DRHListActivity.this);
			return sa.apiKeySearchDoctorList(params[0], params[1], params[2]);
		}

		@Override
		protected void onPostExecute(List<Doctor> result) {
			// A null result leaves the current list as it is and only turns off pull-to-load; a
			// non-null result, even an empty one, replaces the list.
			if (result != null) {

				ld.clear();
				ld.addAll(result);
				// Load-more is only offered when at least one full page of 10 came back.
				select_doctor.setPullLoadEnable((ld.size() >= 10) ? true
						: false);
				da.notifyDataSetChanged();
			} else {
				select_doctor.setPullLoadEnable(false);
			}
			pDialog.missDalog();
			// The empty view is set only after the first result arrives, so the "no results"
			// layout stays hidden until then.
			select_doctor.setEmptyView(cx_no_l);
			onLoad();
		}

	}

	class KeySearchDoctorListMore extends
			AsyncTask<String, String, List<Doctor>> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected List<Doctor> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(DRHListActivity.this);

			return sa.apiKeySearchDoctorList(params[0], params[1], params[2]);
		}

		@Override
		protected void onPostExecute(List<Doctor> result) {
			// Removes the trailing partial page before appending the page that was fetched again.
			// For example, with 23 items y is 3, so indices 22, 21 and 20 go and page 3's items
			// are added to the 20 left. The loop variable i hides the mode field i.
			if (result != null) {
				int y = ld.size() % pageSize;
				int size = ld.size();
				for (int i = size - 1; i > size - y - 1; i--) {
					ld.remove(i);

				}

				ld.addAll(result);
				// A total that is not a multiple of 10 means the server sent a short page, so the
				// user is told there is nothing more.
				if (ld.size() % 10 != 0) {
					Toast.makeText(DRHListActivity.this, "没有更多的了",
							Toast.LENGTH_SHORT).show();
				}
				da.notifyDataSetChanged();

			}
			onLoad();
			// 数据返回的数据不够 没有更多的数据了
			if (ComUtil.getMsg(DRHListActivity.this)) {
				if (result == null || result.size() == 0
						|| (ld != null && ld.size() % pageSize != 0)) {
					select_doctor.setMore(false);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * First-page hospital search, sending page, size, key, latitude, longitude and hasNumsource in
	 * that order to the API.
	 */
	class KeySearchHospitalList extends
			AsyncTask<String, String, List<Hospital>> {

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(DRHListActivity.this, "正在发送请求，请稍等 …",
						new OnCancelListener() {

							@Override
							public void onCancel() {
								cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected List<Hospital> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(DRHListActivity.this);
			return sa.apiKeySearchHospitalList(params[0], params[1], params[2],
					params[3], params[4], params[5]);
		}

		@Override
		protected void onPostExecute(List<Hospital> result) {
			// Same replace rule as the doctor search: null keeps the old rows, and pull-to-load is
			// enabled only for at least 10 rows.
			if (result != null) {
				lp.clear();
				lp.addAll(result);
				select_doctor.setPullLoadEnable((lp.size() >= 10) ? true
						: false);
				ha.notifyDataSetChanged();
			} else {
				select_doctor.setPullLoadEnable(false);
			}
			pDialog.missDalog();
			onLoad();

			select_doctor.setEmptyView(cx_no_l);
		}

	}

	/**
	 * Hospital load-more, which trims and appends lp the same way the doctor load-more handles ld.
	 */
	class KeySearchHospitalListMore extends
			AsyncTask<String, String, List<Hospital>> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected List<Hospital> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(DRHListActivity.this);

			return sa.apiKeySearchHospitalList(params[0], params[1], params[2],
					params[3], params[4], params[5]);
		}

		@Override
		protected void onPostExecute(List<Hospital> result) {
			if (result != null) {
				// With 30 items y is 0 and nothing is removed, so the new page is simply appended.
				int y = lp.size() % pageSize;
				int size = lp.size();
				for (int i = size - 1; i > size - y - 1; i--) {
					lp.remove(i);

				}

				lp.addAll(result);
				if (lp.size() % 10 != 0) {
					Toast.makeText(DRHListActivity.this, "没有更多的了",
							Toast.LENGTH_SHORT).show();
				}
				ha.notifyDataSetChanged();
			}
			onLoad();
			// 数据返回的数据不够 没有更多的数据了
			if (ComUtil.getMsg(DRHListActivity.this)) {
				if (result == null || result.size() == 0
						|| (lp != null && lp.size() % pageSize != 0)) {
					select_doctor.setMore(false);
				}
			}
		}
	}

	/**
	 * First-page department search. Its onPostExecute does not set the empty view; the department
	 * load-more task does.
	 */
	class KeySearchDepList extends AsyncTask<String, String, List<Dep>> {

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(DRHListActivity.this, "正在发送请求，请稍等 …",
						new OnCancelListener() {

							@Override
							public void onCancel() {
								cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected List<Dep> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(DRHListActivity.this);
			return sa.apiKeySearchDepList(params[0], params[1], params[2]);
		}

		@Override
		protected void onPostExecute(List<Dep> result) {
			// Null keeps the current departments and turns off pull-to-load; otherwise the list is
			// replaced.
			if (result != null) {
				ldp.clear();
				ldp.addAll(result);
				select_doctor.setPullLoadEnable((ldp.size() >= 10) ? true
						: false);
				sra.notifyDataSetChanged();
			} else {
				select_doctor.setPullLoadEnable(false);
			}
			pDialog.missDalog();
			onLoad();
		}

	}

	/**
	 * Department load-more, the only one of the three that compares with pageSize rather than the
	 * literal 10 for its toast.
	 */
	class KeySearchDepListMore extends AsyncTask<String, String, List<Dep>> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected List<Dep> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(DRHListActivity.this);

			return sa.apiKeySearchDepList(params[0], params[1], params[2]);
		}

		@Override
		protected void onPostExecute(List<Dep> result) {
			if (result != null) {

				// Same trim-and-append rule: for example, 15 departments gives y = 5, indices 14
				// to 10 are removed and page 2 is appended.
				int y = ldp.size() % pageSize;
				int size = ldp.size();
				for (int i = size - 1; i > size - y - 1; i--) {
					ldp.remove(i);

				}

				ldp.addAll(result);
				if (ldp.size() % pageSize != 0) {
					Toast.makeText(DRHListActivity.this, "没有更多的了",
							Toast.LENGTH_SHORT).show();
				}
				sra.notifyDataSetChanged();

			}
			onLoad();
			// 数据返回的数据不够 没有更多的数据了
			if (ComUtil.getMsg(DRHListActivity.this)) {
				if (result == null || result.size() == 0
						|| (ldp != null && ldp.size() % pageSize != 0)) {
					select_doctor.setMore(false);
				}
			}
			select_doctor.setEmptyView(cx_no_l);
		}
	}

	/**
	 * Adds the keyword to the stored JSON array of past searches unless it is already there, then
	 * switches the screen back from history to results.
	 */
	private void save(String value) {
		String data = Dao.getInstance("SearchHistory").getData(
				DRHListActivity.this, "SearchHistory");
		JSONArray ja;
		if (!"".equals(data)) {
			try {
				ja = new JSONArray(data);
				int length = ja.length();
				// The append runs only when the loop reaches the last index without a match; a
				// match exits early and nothing is written.
				for (int i = 0; i < length; i++) {
					// 已存在的关键字不再重复保存
					if (value.equals(ja.getString(i))) {
						break;
					}
					if (i == (length - 1)) {
						ja.put(value);
						Dao.getInstance("SearchHistory").save(
								DRHListActivity.this, "SearchHistory",
								ja.toString());
					}

				}
			} catch (JSONException e) {
				// Unparsable stored history is only logged, and the keyword is not saved.
				e.printStackTrace();
			}
		} else {
			ja = new JSONArray();
			ja.put(value);
			Dao.getInstance("SearchHistory").save(DRHListActivity.this,
					"SearchHistory", ja.toString());
		}
		select_doctor.setVisibility(View.VISIBLE);
		SearchHistory_l.setVisibility(View.GONE);
	}

	/**
	 * Fills the suggestion list with stored keywords where either string contains the other. "人民"
	 * matches "人民医院", and so does "人民医院北". An empty value matches every entry, because indexOf("")
	 * is 0.
	 */
	private void getData(String value) {
		try {
			sh.clear();
			String source = Dao.getInstance("SearchHistory").getData(
					DRHListActivity.this, "SearchHistory");
			Gson gson = new Gson();// 创建Gson对象
			List<String> objlist = gson.fromJson(source,// 参数1：Json数据
					new TypeToken<List<String>>() {// 参数2：TypeToken，此为关键
					}.getType());

			for (int i = 0; i < objlist.size(); i++) {
				if (value.indexOf(objlist.get(i)) != -1
						|| objlist.get(i).indexOf(value) != -1) {
					HashMap<String, String> gm = new HashMap<String, String>();
					gm.put("key", objlist.get(i));
					sh.add(gm);
				}
			}
			sa.notifyDataSetChanged();
			// Suggestions and results are shown one at a time: any match hides the result list,
			// and no match brings it back.
			if (sh.size() > 0) {
				SearchHistory_l.setVisibility(View.VISIBLE);
				select_doctor.setVisibility(View.GONE);
			} else {
				SearchHistory_l.setVisibility(View.GONE);
				select_doctor.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
			sh.clear();
			sa.notifyDataSetChanged();
			SearchHistory_l.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean isSubmit = false;
		// Only the keyboard's search action is handled; returning true consumes it, and other
		// actions fall through to the default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String value = v.getText().toString().trim();
			if (value == null || "".equals(value)) {
				Toast.makeText(DRHListActivity.this, "输入不能为空哦！",
						Toast.LENGTH_SHORT).show();
			} else {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edit_find.getWindowToken(), 0);
				// The search uses the box text as typed, while history stores the trimmed value.
				onRefresh();
				save(value);
				isSubmit = true;
			}
		}
		return isSubmit;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String value = s.toString().trim();

		// A "1" tag marks a change made in code by a history pick; it is cleared so the next real
		// keystroke filters history again.
		if ("1".equals(edit_find.getTag() + "")) {
			edit_find.setTag("");
		} else {
			getData(value);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
