/*
 * Shows a keyword search screen whose list holds hospitals, departments or doctors, chosen by the
 * "i" intent extra (0, 1 or 2), and fetches results page by page through ServiceApi in AsyncTasks.
 * Each mode pairs one backing list (lp, ldp, ld) with its adapter on the shared XListView, a
 * first-page task that replaces the list and a "More" task that appends to it. Typing in the
 * search box filters a stored search history into a second list, which takes the place of the
 * results while it has matches. Picking a history entry, tapping the search button or pressing the
 * search key reruns page one. setDb must run before initView, because initView branches on i, type
 * and key.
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
import com.renroto.yonhu.bean.Hospital;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.ComUtil;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XListView;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SelectDDRHListActivity extends BaseActivity implements 
					AdapterView.OnItemClickListener,View.OnClickListener,XListView.IXListViewListener,TextWatcher, TextView.OnEditorActionListener{
	private XListView select_doctor;
	private DoctorAdapter da=null;
	/**
	 * Page size sent to the server and used to work out the next page number; the "no more" checks
	 * below compare against a literal 10, so the two agree only while this stays 10.
	 */
	private int pageSize=10;
	private int pageNum=1;
	private ImageView btn_ss;//搜索
	private EditText edit_find;//搜索内容
	private ImageView btn_qx;//取消
	private LoadingView pDialog;
	private String userId="";
	private HospitalAdapter ha;
	/**
	 * List mode read from the intent: 0 uses lp and ha, 1 uses ldp and sra, 2 uses ld and da; any
	 * other value leaves every adapter null.
	 */
	private int i=0;
	private SelectDepAdter sra=null;
	private List<Dep> ldp=new ArrayList<Dep>();
	private List<Hospital> lp=new ArrayList<Hospital>();
	private SimpleAdapter sa=null;
	/**
	 * Rows of the history list, one map per entry under the "key" column that the SimpleAdapter
	 * binds to R.id.name.
	 */
	private List<HashMap<String, String>> sh=new ArrayList<HashMap<String,String>>();
	/**
	 * When 1, the first page is not loaded on open, and a tapped hospital is returned to the
	 * caller.
	 */
	private int type=0;
	private String hasNumsource;//是否有号
	private LinearLayout SearchHistory_l;
	private ListView SearchHistory;
	private LinearLayout clearSearchHistory;
	private ProgressBar progressBar2;
	private LinearLayout cx_no_l;
	private String city_id="";
	private String key;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_ddrh);
		setDb();
		findViewById();
		initView();
	}
	
	/**
	 * Must run first in onCreate because initView reads every value stored here; missing int
	 * extras default to 0 and missing strings to null.
	 */
	public void setDb(){
		key=getIntent().getStringExtra("key");
		i=getIntent().getIntExtra("i", 0);
		type=getIntent().getIntExtra("type", 0);
		hasNumsource=getIntent().getStringExtra("hasNumsource");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected void findViewById() {
		btn_qx=(ImageView) findViewById(R.id.btn_qx);
		btn_qx.setOnClickListener(this);
		select_doctor=(XListView) findViewById(R.id.select_doctor);
		select_doctor.setOnItemClickListener(this);
		edit_find=(EditText) findViewById(R.id.edit_find);
		btn_ss=(ImageView) findViewById(R.id.btn_ss);
		btn_ss.setOnClickListener(this);
		SearchHistory=(ListView) findViewById(R.id.SearchHistory);
		SearchHistory_l=(LinearLayout) findViewById(R.id.SearchHistory_l);
		clearSearchHistory=(LinearLayout) findViewById(R.id.clearSearchHistory);
		progressBar2=(ProgressBar) findViewById(R.id.progressBar2);
		cx_no_l=(LinearLayout) findViewById(R.id.cx_no_l);
	}
	
	protected void initView() {
		clearSearchHistory.setOnClickListener(this);
		sa=new SimpleAdapter(this, sh, R.layout.item_sear, new String[]{"key"}, new int[]{R.id.name});
		SearchHistory.setAdapter(sa);
		SearchHistory.setOnItemClickListener(this);
		clearSearchHistory.setOnClickListener(this);
		// Only hospital mode prefills the box with the passed key; this happens before the
		// TextWatcher is attached further down, so it does not trigger a history lookup.
		if(i==0){
			ha=new HospitalAdapter(this, lp, "0");
			select_doctor.setAdapter(ha);
			edit_find.setHint("查找医院");
			edit_find.setText(key);
		}else if(i==1){
			sra=new SelectDepAdter(this, ldp);
			select_doctor.setAdapter(sra);
			edit_find.setHint("查找科室");
		}else if(i==2){
			da = new DoctorAdapter(this, ld,0);
			select_doctor.setAdapter(da);
			edit_find.setHint("查找医生");
		}
		select_doctor.setXListViewListener(this);
		select_doctor.setPullLoadEnable(false);
		
		
		edit_find.addTextChangedListener(this);
		edit_find.setOnEditorActionListener(this);
		userId=Dao.getInstance("user").getData(SelectDDRHListActivity.this, "userId");
		city_id=getIntent().getStringExtra("city_id");
		LoadingView.setShow(true);
		// With type 1 the list stays empty until the user searches. Every first-page request
		// carries page 1, pageSize and the intent key; hospital mode also sends the last stored
		// latitude and longitude and hasNumsource.
		if(type!=1){
			if(i==2){
				new KeySearchDoctorList().execute(new String[]{pageNum+"",pageSize+"",key});
			}else if(i==0){
				String longitude=Dao.getInstance("lastLocation").getData(this, "longitude");
				String latitude=Dao.getInstance("lastLocation").getData(this, "latitude");
				new KeySearchHospitalList().execute(new String[]{pageNum+"",pageSize+"",key,latitude,longitude,hasNumsource});
			}else if(i==1){
				new KeySearchDepList().execute(new String[]{pageNum+"",pageSize+"",key});
			}
		}
		
	    cx_no_l.setVisibility(View.GONE);
	}
	
	/**
	 * History rows and result rows share this listener, so the adapter identity tells them apart.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
		if(parent.getAdapter()==sa){
			Dao.getInstance("lastLocation").getData(this, "longitude");
			Dao.getInstance("lastLocation").getData(this, "latitude");
			String key=sh.get(position).get("key");
			// Tag "1" makes onTextChanged skip the history lookup for the setText that follows, so
			// the history list is not reopened by the entry just picked.
			edit_find.setTag("1");
			edit_find.setText(key);
			select_doctor.setVisibility(View.VISIBLE);
			SearchHistory_l.setVisibility(View.GONE);
			onRefresh();
		}else{
			int size=0;
			if(i==2){
				size=da.getCount();
			}else if(i==0){
				size=ha.getCount();
			}else if(i==1){
				size=sra.getCount();
			}
			// XListView positions are shifted by one for the header row: position 0 is the header
			// and position size+1 is the footer, which starts loading the next page. Example: with
			// 10 hospitals, tapping position 11 gives 11-1 == 10, so startLoadMore runs.
			if(position==0 || position-1 >=size){
				if((position-1)==size)
					select_doctor.startLoadMore();
			}else{
				if (i == 0) {
					// Only hospital mode with type 1 acts on a row tap: the tapped Hospital goes
					// into the result under "hospital" and the activity finishes with -1, which is
					// Activity.RESULT_OK.
					if(type==1){
						Intent intent =new Intent();
						Bundle bd=new Bundle();
						bd.putSerializable("hospital", ha.getItem(position-1));
						intent.putExtras(bd);
						setResult(-1,intent);
						finish();
					}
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
		// Clearing stores an empty string, which save treats as having no history yet, so the next
		// saved search starts a new array.
		case R.id.clearSearchHistory:
			Dao.getInstance("SearchHistory").save(this, "SearchHistory","");
			sh.clear();
			sa.notifyDataSetChanged();
			SearchHistory_l.setVisibility(View.GONE);
			select_doctor.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	/**
	 * First-page doctor search; onPostExecute replaces ld wholesale, so this also serves as the
	 * refresh path.
	 */
	class KeySearchDoctorList extends AsyncTask<String,String, List<Doctor>>{
		@Override
		protected List<Doctor> doInBackground(String... params) {
			ServiceApi sa=new ServiceApi(SelectDDRHListActivity.this);
			String pageNo=params[0];
			String pageSize=params[1];
			String key=params[2];
			return sa.apiKeySearchDoctorList(pageNo, pageSize, key);
		}
		/**
		 * pDialog is built by whichever first-page task runs first and reused afterwards by all
		 * three first-page tasks.
		 */
		protected void onPreExecute() {
			if(pDialog==null)
				pDialog=new LoadingView(SelectDDRHListActivity.this, "正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
					public void onCancel() {
						cancel(true);
					}
				});
			pDialog.showDalog();
		}
		@Override
		protected void onPostExecute(List<Doctor> result) {
			if (result!=null) {
				ld.clear();
				ld.addAll(result);
				// Load-more is offered only when a full first page came back: 10 doctors enable
				// it, 7 do not. A null result disables it and keeps the old list.
				select_doctor.setPullLoadEnable(ld.size() >= 10);
				da.notifyDataSetChanged();
			} else {
				select_doctor.setPullLoadEnable(false);
			}
			pDialog.missDalog();
			// Shows cx_no_l in place of the list when the adapter is empty.
			select_doctor.setEmptyView(cx_no_l);
			onLoad();
		}
	}
	
	/**
	 * Next-page doctor search; it shows no loading dialog.
	 */
	class KeySearchDoctorListMore extends AsyncTask<String,String, List<Doctor>>{
		@Override
		protected List<Doctor> doInBackground(String... params) {
			ServiceApi sa=new ServiceApi(SelectDDRHListActivity.this);
			String pageNo=params[0];
			String pageSize=params[1];
			String key=params[2];
			return sa.apiKeySearchDoctorList(pageNo, pageSize, key);
		}
		protected void onPreExecute() {
		}
		@Override
		protected void onPostExecute(List<Doctor> result) {
			if (result!=null) {
				// The next page is requested as size/pageSize+1, so a trailing partial page is
				// fetched again; its y rows are removed first so they are not duplicated. Example:
				// 23 doctors means page 3 is requested, y=3, and indices 22, 21 and 20 are
				// removed, leaving 20 before the new page is appended.
				int y=ld.size()%pageSize;
				int size=ld.size();
				for (int i=size-1;i>size-y-1; i--) {
					ld.remove(i);
				}
				ld.addAll(result);
				// A total not divisible by 10 means the last page came back short, so the user is
				// told there is nothing more; both branches refresh the adapter.
				if(ld.size()%10!=0){
					Toast.makeText(SelectDDRHListActivity.this, "没有更多的了",Toast.LENGTH_SHORT).show();
					da.notifyDataSetChanged();
				}else{
					da.notifyDataSetChanged();
				}
			}
			onLoad();
			// setMore(false) marks the end of data when the page is empty or null, or when the
			// total is not a multiple of pageSize; this runs only when ComUtil.getMsg returns
			// true.
			if(ComUtil.getMsg(SelectDDRHListActivity.this)){
				if (result!=null && result.size()!=0) {
					if(ld != null && ld.size()%pageSize!=0){
						select_doctor.setMore(false);
					}
				}else{
					select_doctor.setMore(false);
				}
			}
		}
	}
	
	/**
	 * Stops both the pull-to-refresh and load-more animations and resets the refresh-time label;
	 * every task calls this after posting its results.
	 */
	private void onLoad() {
		select_doctor.stopRefresh();
		select_doctor.stopLoadMore();
		select_doctor.setRefreshTime("刚刚");
	}

	/**
	 * Reloads page one using the current text of the search box as the key, so after the first
	 * load the box content, not the intent key, drives every search.
	 */
	@Override
	public void onRefresh() {
		pageNum = 1;
		LoadingView.setShow(false);
		key=edit_find.getText().toString();
		if(i==2){
			new KeySearchDoctorList().execute(new String[]{pageNum+"",pageSize+"",key});
		}else if(i==0){
			String longitude=Dao.getInstance("lastLocation").getData(this, "longitude");
			String latitude=Dao.getInstance("lastLocation").getData(this, "latitude");
			new KeySearchHospitalList().execute(new String[]{pageNum+"",pageSize+"",key,latitude,longitude,hasNumsource});
		}else if(i==1){
			new KeySearchDepList().execute(new String[]{pageNum+"",pageSize+"",key});
		}
	}

	/**
	 * Derives the page from the rows already held, e.g. 20 hospitals with pageSize 10 gives page
	 * 3; hospital mode rereads the stored location each time.
	 */
	@Override
	public void onLoadMore() {
		if(this.i==2){
			pageNum = ld.size() / pageSize + 1;
			new KeySearchDoctorListMore().execute(new String[]{pageNum+"",pageSize+"",key});
		}else if(this.i==0){
			String longitude=Dao.getInstance("lastLocation").getData(this, "longitude");
			String latitude=Dao.getInstance("lastLocation").getData(this, "latitude");
			pageNum = lp.size() / pageSize + 1;
			new KeySearchHospitalListMore().execute(new String[]{pageNum+"",pageSize+"",key,latitude,longitude,hasNumsource});
		}else if(this.i==1){
			pageNum = ldp.size() / pageSize + 1;
			new KeySearchDepListMore().execute(new String[]{pageNum+"",pageSize+"",key});
		}
		
	}
	
	/**
	 * First-page hospital search; the parameter array must hold page, size, key, latitude,
	 * longitude and hasNumsource in that order, matching the indexes read here.
	 */
	class KeySearchHospitalList extends AsyncTask<String,String, List<Hospital>>{
		@Override
		protected List<Hospital> doInBackground(String... params) {
			ServiceApi sa=new ServiceApi(SelectDDRHListActivity.this);
			String pageNo=params[0];
			String pageSize=params[1];
			String key=params[2];
			String lat=params[3];
			String lon=params[4];
			String	hasNumsource=params[5];
			return sa.apiKeySearchHospitalList(pageNo, pageSize, key,lat,lon,hasNumsource);
		}
		protected void onPreExecute() {
			if(pDialog==null)
				pDialog=new LoadingView(SelectDDRHListActivity.this, "正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
					public void onCancel() {
						cancel(true);
					}
				});
			pDialog.showDalog();
		}
		@Override
		protected void onPostExecute(List<Hospital> result) {
			if (result != null) {
				lp.clear();
				lp.addAll(result);
				select_doctor.setPullLoadEnable(lp.size() >= 10);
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
	 * Next-page hospital search, with the same parameter order as KeySearchHospitalList and the
	 * same trim-then-append rules as the doctor version.
	 */
	class KeySearchHospitalListMore extends AsyncTask<String,String, List<Hospital>>{
		@Override
		protected List<Hospital> doInBackground(String... params) {
			ServiceApi sa=new ServiceApi(SelectDDRHListActivity.this);
			String pageNo=params[0];
			String pageSize=params[1];
			String key=params[2];
			String lat=params[3];
			String lon=params[4];
			String	hasNumsource=params[5];
			return sa.apiKeySearchHospitalList(pageNo, pageSize, key,lat,lon,hasNumsource);
		}
		protected void onPreExecute() {
		}
		@Override
		protected void onPostExecute(List<Hospital> result) {
			if (result!=null) {
				int y=lp.size()%pageSize;
				int size=lp.size();
				for (int i=size-1;i>size-y-1; i--) {
					lp.remove(i);
				}
				lp.addAll(result);
				if(lp.size()%10!=0){
					Toast.makeText(SelectDDRHListActivity.this, "没有更多的了",Toast.LENGTH_SHORT).show();
					ha.notifyDataSetChanged();
				}else{
					ha.notifyDataSetChanged();
				}
			}
			onLoad();
			if(ComUtil.getMsg(SelectDDRHListActivity.this)){
				if (result!=null && result.size()!=0) {
					if(lp != null && lp.size()%pageSize!=0){
						select_doctor.setMore(false);
					}
				}else{
					select_doctor.setMore(false);
				}
			}
		}
	}
	
	/**
	 * First-page department search, replacing ldp with the result.
	 */
	class KeySearchDepList extends AsyncTask<String, String, List<Dep>>{
		@Override
		protected List<Dep> doInBackground(String... params) {
			ServiceApi sa=new ServiceApi(SelectDDRHListActivity.this);
			String pageNo=params[0];
			String pageSize=params[1];
			String key=params[2];
			return sa.apiKeySearchDepList(pageNo, pageSize, key);
		}
		protected void onPreExecute() {
			if(pDialog==null)
				pDialog=new LoadingView(SelectDDRHListActivity.this, "正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
					public void onCancel() {
						cancel(true);
					}
				});
			pDialog.showDalog();
		}
		@Override
		protected void onPostExecute(List<Dep> result) {
			if (result!=null) {
				ldp.clear();
				ldp.addAll(result);
				select_doctor.setPullLoadEnable(ldp.size()>=10);
				sra.notifyDataSetChanged();
			}else{
				select_doctor.setPullLoadEnable(false);
			}
			pDialog.missDalog();
			onLoad();
		}
	}
	
	/**
	 * Next-page department search with the same trim-then-append and end-of-data rules as the
	 * doctor version.
	 */
	class KeySearchDepListMore extends AsyncTask<String,String, List<Dep>>{
		@Override
		protected List<Dep> doInBackground(String... params) {
			ServiceApi sa=new ServiceApi(SelectDDRHListActivity.this);
			String pageNo=params[0];
			String pageSize=params[1];
			String key=params[2];
			return sa.apiKeySearchDepList(pageNo, pageSize, key);
		}
		protected void onPreExecute() {
		}
		@Override
		protected void onPostExecute(List<Dep> result) {
			if (result!=null) {
				int y=ldp.size()%pageSize;
				int size=ldp.size();
				for (int i=size-1;i>size-y-1; i--) {
					ldp.remove(i);
				}
				ldp.addAll(result);
				if(ldp.size()%10!=0){
					Toast.makeText(SelectDDRHListActivity.this, "没有更多的了",Toast.LENGTH_SHORT).show();
					sra.notifyDataSetChanged();
				}else{
					sra.notifyDataSetChanged();
				}
			}
			onLoad();
			if(ComUtil.getMsg(SelectDDRHListActivity.this)){
				if (result!=null &&  result.size()!=0) {
					if(ldp != null && ldp.size()%pageSize!=0){
						select_doctor.setMore(false);
					}
				}else{
					select_doctor.setMore(false);
				}
			}
			select_doctor.setEmptyView(cx_no_l);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Appends a search term to the JSON array stored under "SearchHistory" unless it is already
	 * there, then switches back to the result list.
	 */
	private void save(String key){
		String SearchHistory= Dao.getInstance("SearchHistory").getData(this, "SearchHistory");
		// Example: with ["a","b"] stored and key "c", i=0 and i=1 do not match, so "c" is appended
		// at the last index and saved; key "a" breaks at i=0 and nothing is written. A stored
		// value that is not valid JSON is only logged.
		if(!"".equals(SearchHistory)){
			try {
				JSONArray ja=new JSONArray(SearchHistory);
				for(int i=0;i<ja.length();i++){
					if(key.equals(ja.getString(i))){
						break;
					}
					if(i==ja.length()-1){
						ja.put(key);
						Dao.getInstance("SearchHistory").save(this, "SearchHistory",ja.toString());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			JSONArray ja=new JSONArray();
			ja.put(key);
			Dao.getInstance("SearchHistory").save(this, "SearchHistory",ja.toString());
		}
		select_doctor.setVisibility(View.VISIBLE);
		SearchHistory_l.setVisibility(View.GONE);
	}
	

	private List<Doctor> ld=new ArrayList<Doctor>();
	private Doctor dbn=new Doctor();
	/**
	 * Rebuilds sh from the stored history and shows the history list instead of the results while
	 * any entry matches.
	 */
	private void getData(String key) {
		try {
			sh.clear();
			String SearchHistory= Dao.getInstance("SearchHistory").getData(this, "SearchHistory");
			Gson gson = new Gson();
			java.lang.reflect.Type type = new TypeToken<List<String>>() {}.getType();
			List<String> objlist = gson.fromJson(SearchHistory, type);
			for(int i=0;i<objlist.size();i++){
				// An entry is kept if it contains the typed text or is contained in it: typing
				// "心内" keeps "心内科", and so does typing "心内科医生". An empty string matches every
				// entry, because indexOf("") is 0.
				if(key.indexOf(objlist.get(i))!=-1 || objlist.get(i).indexOf(key)!=-1){
					HashMap<String, String> gm=new HashMap<String, String>();
					gm.put("key",objlist.get(i));
					sh.add(gm);
				}
			}
			sa.notifyDataSetChanged();
			if(sh.size()>0){
				SearchHistory_l.setVisibility(View.VISIBLE);
				select_doctor.setVisibility(View.GONE);
			}else{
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
		// Only the search action is handled. Blank or whitespace-only text shows a toast and
		// returns false, so nothing is fetched or saved; a non-blank term reloads page one first
		// and is then added to the history.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String searchContent = v.getText().toString().trim();
			if (searchContent != null && !"".equals(searchContent)) {
				InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edit_find.getWindowToken(), 0); // 强制隐藏键盘
				onRefresh();
				save(searchContent);
				return true;
			} else {
				Toast.makeText(this, "输入不能为空哦！", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	/**
	 * Each edit runs the history filter on the trimmed text, except the one change made by a
	 * history tap, which clears the "1" tag instead so that later edits filter again.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String searchContent = s.toString().trim();
		if ("1".equals(""+edit_find.getTag())) {
			edit_find.setTag("");
		} else {
			getData(searchContent);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
}
