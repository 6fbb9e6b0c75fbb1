/*
 * Shows the signed-in user's patients, one row per ID number, and opens a detail screen for
 * whichever row is tapped. onCreate reads the stored cardId, wires the views and starts
 * UserHospitalByUserList, whose result fills two lists. arrayList holds one record per patient ID
 * number and backs the adapter, while arrayAll keeps every record so a tap can gather all of one
 * patient's cards. Screens started with request codes 1 and 2 trigger a fresh load when they
 * return RESULT_OK. The header image and text toggle the adapter's delete mode, so only one of the
 * two is visible at a time.
 */
package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.SearJZNewActivity;
import com.renroto.yonhu.adapter.JzNewAdapter;
import com.renroto.yonhu.bean.ReUserCardsInfo;
import com.renroto.yonhu.bean.UserCardsInfo;
import com.renroto.yonhu.bean.UserCardsInfoJson;
import com.renroto.yonhu.config.Constants;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XListView;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JZActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private TextView titletext,btn_qt,righttext; 
	private ImageView btn_back,rightimg;
	private XListView select_jz;
	private JzNewAdapter ja = null;
	/**
	 * The adapter is built around this exact list object, so a load clears and refills it in place
	 * and never reassigns it.
	 */
	private List<UserCardsInfo> arrayList = new ArrayList<UserCardsInfo>();
	/**
	 * Every record of the last successful load, duplicates included; onItemClick searches it for
	 * all cards that share the tapped ID number.
	 */
	private List<UserCardsInfo> arrayAll = new ArrayList<UserCardsInfo>();
	private LoadingView pDialog;
	/**
	 * Set by a load when a record's ID number equals cardId, at which point master becomes "yes";
	 * later loads never reset either field.
	 */
	private UserCardsInfo mUserCardsInfo = null;
	/**
	 * The logged-in user's own ID number, read from the "user" store in onCreate; rows that match
	 * it are treated as the main card.
	 */
	private String cardId = "";
	private String master="no";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jz);
		// This must be read before initView starts the load, because onPostExecute compares every
		// record against it.
		cardId = Dao.getInstance("user").getData(this, "cardId");
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		titletext = (TextView) findViewById(R.id.titletext);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		select_jz = (XListView) findViewById(R.id.select_jz);
		righttext = (TextView) findViewById(R.id.righttext);
		rightimg = (ImageView) findViewById(R.id.rightimg);
		righttext.setText("完成");
		righttext.setVisibility(View.GONE);
		rightimg.setVisibility(View.VISIBLE);
		rightimg.setOnClickListener(this);
		righttext.setOnClickListener(this);
		rightimg.setImageResource(R.drawable.bianji);
		ja = new JzNewAdapter(this, arrayList);
		// Delete mode starts at 0; onClick flips it between 0 and 1.
		ja.setDel(0);
		// Pull refresh and paging are off, so the list reloads only through initView or
		// onActivityResult.
		select_jz.setPullLoadEnable(false);
		select_jz.setPullRefreshEnable(false);
		select_jz.setOnItemClickListener(this);
		
		btn_qt = (TextView) findViewById(R.id.btn_qt);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The add screen (request 1) and the detail screen (request 2) cause a reload only when
		// they finish with RESULT_OK; any other result leaves the list as it is.
		if (requestCode == 1) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				new UserHospitalByUserList().execute();
				break;
			}
		}else if (requestCode == 2) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				new UserHospitalByUserList().execute();
				break;
			}
		}
	}

	@Override
	protected void initView() {
		titletext.setText("我的就诊人");
		btn_back.setOnClickListener(this);
		btn_qt.setOnClickListener(this);
		select_jz.setAdapter(ja);
		new UserHospitalByUserList().execute();
	}

	class UserHospitalByUserList extends
			AsyncTask<String, String, UserCardsInfoJson> {

		@Override
		protected UserCardsInfoJson doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(JZActivity.this);
			UserCardsInfoJson ucil = sa.apiUserHospitalByUserList(null);
			return ucil;
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			// The dialog is built on the first load and reused by later loads, such as those
			// started from onActivityResult.
			if (pDialog == null) {
				pDialog = new LoadingView(JZActivity.this, "正在获取就诊卡列表，请稍等 …",
						new LoadingView.OnCancelListener() {
					@Override
					public void onCancel() {
						UserHospitalByUserList.this.cancel(true);
					}
				});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(UserCardsInfoJson ucij) {
			pDialog.missDalog();
			if (ucij != null && ucij.getJsonBean()!=null) {
				// Code "00" means success. Code "01" is handled by sending the user to the add
				// screen with request code 1. Any other code shows a failure toast.
				if("00".equals(ucij.getJsonBean().getErrorcode())){
					List<UserCardsInfo> result = ucij.getObjlist();
					if (result != null) {		
						 arrayList.clear();
						 arrayAll.clear();
						 // hm records which ID numbers have already been kept, so the first record
						 // for each one wins. Example: records A and B with ID X and record C with
						 // ID Y give arrayList [A, C] and arrayAll [A, B, C].
						 HashMap<String, Boolean> hm = new HashMap<String, Boolean>();
						 List<UserCardsInfo> result1 = new ArrayList<UserCardsInfo>();
						 for (int i = 0; i < result.size(); i++) {
							// cardId is compared exactly here, while onItemClick ignores case.
							if(cardId.equals(result.get(i).getPatientidcardno())){
								master = "yes";
								mUserCardsInfo = result.get(i);	
							}
							
							if (hm.get(result.get(i).getPatientidcardno()) == null) {
								result1.add(result.get(i));
								hm.put(result.get(i).getPatientidcardno() , true);
							}
						}
						 arrayList.addAll(result1);
						 arrayAll.addAll(result);
						 
						// The "userCardsInfoList" flag is "1" when the server returned at least
						// one record and empty otherwise.
						if (result.size() > 0) {
							Dao.getInstance("user").save(JZActivity.this,
									"userCardsInfoList", "1");
						} else {
							Dao.getInstance("user").save(JZActivity.this,
									"userCardsInfoList", "");
						}
						ja.notifyDataSetChanged();
					}
				}else if("01".equals(ucij.getJsonBean().getErrorcode())){
					Intent intent = new Intent(JZActivity.this, SearJZNewActivity.class);
					intent.putExtra("Jz", "1");
					startActivityForResult(intent, 1);
				}else{
					Toast.makeText(JZActivity.this, "获取失败", 300).show();
				}
				
			} else {
				Toast.makeText(JZActivity.this, "获取失败", 300).show();
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		
		Intent intent = null;
		switch (arg0.getId()) {
		
		case R.id.rightimg:
			// Both header controls run the same toggle: mode 0 shows the edit image, mode 1 shows
			// the text, and the adapter redraws its rows for the new mode.
			if (ja.getDel() == 0) {
				ja.setDel(1);
				righttext.setVisibility(View.VISIBLE);
				rightimg.setVisibility(View.GONE);
			} else {
				ja.setDel(0);
				righttext.setVisibility(View.GONE);
				rightimg.setVisibility(View.VISIBLE);
			}
			ja.notifyDataSetChanged();
			break;
		case R.id.btn_qt:
			intent = new Intent(this, SearJZNewActivity.class);
			intent.putExtra("Jz", "1");
			startActivityForResult(intent, 1);
			break;
		case R.id.btn_back:
			finish();
			break;
			
		case R.id.righttext:
			if (ja.getDel() == 0) {
				ja.setDel(1);
				righttext.setVisibility(View.VISIBLE);
				rightimg.setVisibility(View.GONE);
			} else {
				ja.setDel(0);
				righttext.setVisibility(View.GONE);
				rightimg.setVisibility(View.VISIBLE);
			}
			ja.notifyDataSetChanged();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String value  = ((UserCardsInfo)((Adapter)parent.getAdapter()).getItem(position)).getPatientidcardno();
		// A missing ID number becomes empty so the upper-casing and comparisons below do not
		// throw.
		if(value == null){
			value = "";
		}
		// The tapped row counts as the main card when its ID number matches cardId ignoring case.
		// Both branches open SearJZActivity with request code 2 and differ only in isMaster and
		// the Constants flags.
		if(cardId.toUpperCase().equals(value.toUpperCase())){
			// 主卡
			List<UserCardsInfo> result1 = new ArrayList<UserCardsInfo>();
		
			 // Gathers every record with exactly the same ID number, so all of that patient's
			 // records are passed along together.
			 for (int i = 0; i < arrayAll.size(); i++) {
					 if(value.equals(arrayAll.get(i).getPatientidcardno())){
						 result1.add(arrayAll.get(i));
					 }
			 }
			Constants.Leotwo = "jmjkk";		
			Constants.Leoone = "yes";
			ReUserCardsInfo ruc = new ReUserCardsInfo();
			ruc.setResult1(result1);
			ruc.setUci(((UserCardsInfo)((Adapter)parent.getAdapter()).getItem(position)));  
			Intent intent = new Intent(this,SearJZActivity.class);
			Bundle bd  = new Bundle();
			intent.putExtra("operateType", "2");
			// ruc carries both the gathered list and the tapped record, passed as a Serializable
			// extra under "ruc".
			bd.putSerializable("ruc", ruc);
			intent.putExtras(bd);
			intent.putExtra("isMaster", "Yes");
			intent.putExtra("flag", false);
			startActivityForResult(intent, 2);
		}else{
			// 副卡
			List<UserCardsInfo> result1 = new ArrayList<UserCardsInfo>();
			 for (int i = 0; i < arrayAll.size(); i++) {
					 if(value.equals(arrayAll.get(i).getPatientidcardno())){
						 result1.add(arrayAll.get(i));
					 }
			 }
			ReUserCardsInfo ruc = new ReUserCardsInfo();
			ruc.setResult1(result1);
			ruc.setUci(((UserCardsInfo)((Adapter)parent.getAdapter()).getItem(position)));
			Intent intent = new Intent(this,SearJZActivity.class);
			Bundle bd  = new Bundle();
			intent.putExtra("operateType", "2");
			bd.putSerializable("ruc", ruc);
			intent.putExtras(bd);
			intent.putExtra("isMaster", "No");
			intent.putExtra("flag", false);
			startActivityForResult(intent, 2);
			Constants.Leoone = "no";
		}
	}
	/**
	 * Opens the detail screen for mUserCardsInfo alone, as master, with request code 2. It depends
	 * on a load having set mUserCardsInfo first.
	 */
	private void ZJZRDJ(){
		List<UserCardsInfo> result1 = new ArrayList<UserCardsInfo>();
		result1.add(mUserCardsInfo);
		ReUserCardsInfo ruc = new ReUserCardsInfo();
		ruc.setResult1(result1);
		ruc.setUci(mUserCardsInfo);
		Intent intent = new Intent(this,SearJZActivity.class);
		intent.putExtra("operateType", "2");
		Bundle bd  = new Bundle();
		intent.putExtra("isMaster", "Yes");
		bd.putSerializable("ruc", ruc);
		intent.putExtras(bd);
		intent.putExtra("flag", false);
		startActivityForResult(intent, 2);
		
	}
}
