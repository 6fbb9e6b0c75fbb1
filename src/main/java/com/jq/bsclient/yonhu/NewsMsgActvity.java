package com.jq.bsclient.yonhu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotec.AnyChatNewsActivity;
import com.renroto.yonhu.adapter.NewsMsgAdapter;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.UserInterrogation;
import com.renroto.yonhu.bean.UserInterrogationBean;
import com.renroto.yonhu.bean.UserInterrogationRecord;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.ComUtil;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XListView;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 消息
 */

public class NewsMsgActvity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener ,XListView.IXListViewListener {
	private TextView titletext,no_net;
	private TextView righttext;
	private ImageView back;
	private XListView select_doctor;
	private LoadingView pDialog;
	private NewsMsgAdapter mea;
	private LinearLayout gz_l,yes_gz;
	private ReUpdataRecever reUpdataRecever;
	private String userId;
	/**
	 * Index 0 is always the system-message entry (interrogation type -1) that UpdateAsyn inserts;
	 * the server's interrogation rows follow it.
	 */
	private List<UserInterrogation> recordList = new ArrayList<UserInterrogation>();
	private int pageSize = 10;//每页条数目
	private int pageNum = 1; //页码
	/**
	 * Cleared in onDestroy so that an UpdateMore result arriving after the screen is gone is
	 * dropped instead of touching the list and views.
	 */
	private Boolean falg = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsmsg_activity);
		findViewById();
		initView();
		initReceiver();
	}
	private void initReceiver() {
		Dao sp = Dao.getInstance("user");
		sp.getData(this, "userId");
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.btn_back);
		titletext = (TextView) findViewById(R.id.titletext);
		select_doctor = (XListView) findViewById(R.id.select_doctor);
		yes_gz = (LinearLayout) findViewById(R.id.yes_gz);
		gz_l = (LinearLayout) findViewById(R.id.gz_l);
		gz_l.setVisibility(View.INVISIBLE);
		no_net = (TextView) findViewById(R.id.viewpagert);
		righttext = (TextView) findViewById(R.id.righttext);
	}

	@Override
	protected void initView() {
		titletext.setText("我的消息");
		righttext.setOnClickListener(this);
		righttext.setText("刷新");
		select_doctor.setOnItemClickListener(this);
		no_net.setOnClickListener(this);
		mea = new NewsMsgAdapter(this,recordList);
		select_doctor.setAdapter(mea);
		select_doctor.setXListViewListener(this);
		select_doctor.setPullLoadEnable(false);
		userId = Dao.getInstance("user").getData(this, "userId");//获取userId
		back.setOnClickListener(this);
		LoadingView.setShow(true);
		initReLoginReceiver();
	}

	private void initReLoginReceiver() {
		reUpdataRecever = new ReUpdataRecever();
		IntentFilter filter = new IntentFilter("com.renroto.yonhu.updata");
		registerReceiver(reUpdataRecever, filter);
	}
	
	private class ReUpdataRecever extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 0, so only an explicit updata == 1 triggers a reload.
			int a = intent.getIntExtra("updata", 0);
			if (a == 1 ) {
				onRefresh();
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 201 is only started for the type -1 entry, which sits at index 0, so the
		// returned record goes back there and its unread count is zeroed.
		if ((resultCode == RESULT_OK) && (requestCode == 201)) {
			UserInterrogationRecord systemNews = (UserInterrogationRecord)data.getSerializableExtra("data");
			recordList.get(0).setUserInterrogationRecord(systemNews);
			recordList.get(0).setUserNotReadCount(0);
			mea.notifyDataSetChanged();
		} else if ((resultCode == RESULT_OK) && (requestCode == 202)) {
			UserInterrogationRecord systemNews = (UserInterrogationRecord)data.getSerializableExtra("data");
			// Matches the returned record by interrogation id and stops at the first hit; if no
			// row matches, nothing changes.
			for (int i = 0; i < recordList.size(); i++) {
				if (systemNews.getUserinterrogationid() == recordList.get(i).getUserinterrogationid()) {
					recordList.get(i).setUserInterrogationRecord(systemNews);
					recordList.get(i).setUserNotReadCount(0);
					mea.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		userId = Dao.getInstance("user").getData(this, "userId");
		new UnreadInterrogationMessages1().execute();// 获取未读消息数量
		// && binds tighter than ||: reload when logged in with the list not shown, or when either
		// pending-update flag is non-empty. The flags are cleared first so each one causes a
		// single reload.
		if (!"".equals(userId) && yes_gz.getVisibility() == View.GONE || !"".equals(Dao.getInstance("user").getData(this, "usermsgupdata")) || !"".equals(Dao.getInstance("user").getData(this, "usermsgupdatalcm"))) {
			Dao.getInstance("user").save(this, "usermsgupdata", "");
			Dao.getInstance("user").save(this, "usermsgupdatalcm", "");
			gz_l.setVisibility(View.GONE);
			yes_gz.setVisibility(View.GONE);
			onRefresh();
		} else if ("".equals(userId)) {
			gz_l.setVisibility(View.VISIBLE);
			yes_gz.setVisibility(View.GONE);
			no_net.setText("请进行登录");
		}
	}

	class UnreadInterrogationMessages1 extends AsyncTask<String, String, JsonBean> {
		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(NewsMsgActvity.this);
			return sa.apiUnreadInterrogationMessages();
		}
		@Override
		protected void onPostExecute(JsonBean result) {
			// Only on error code "00": the count from getMsg is sent as a string under "num" with
			// cmd 1.
			if (result != null && "00".equals(result.getErrorcode())) {
				Intent stickyIntent = new Intent("com.renroto.yonhu");
				stickyIntent.putExtra("num", new StringBuilder(String.valueOf(result.getMsg())).toString());
				stickyIntent.putExtra("cmd", 1);
				sendBroadcast(stickyIntent);
			}
		}
	}

	//加載更多
	class UpdateMore extends AsyncTask<String, String, UserInterrogationBean>{
		@Override
		protected UserInterrogationBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(NewsMsgActvity.this);
			return sa.apiUserInterrogationBean(params[0], params[1]);
		}
		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(NewsMsgActvity.this,
						"正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
					@Override
					public void onCancel() {
						UpdateMore.this.cancel(true);
					}
				});
			}
			pDialog.showDalog();
		}
		
		@Override
		protected void onPostExecute(UserInterrogationBean result) {
			if (!falg) {
				return;
			}
			if (result != null && result.getJsonBean() != null && "00".equals(result.getJsonBean().getErrorcode())) {
				recordList.get(0).setUserInterrogationRecord(result.getSystemNews());//系統消息
				recordList.get(0).setUserNotReadCount(result.getSystemNotReadCount());
				recordList.get(1).setUserInterrogationRecord(result.getAssistantNews());//小助理消息
				recordList.get(1).setUserNotReadCount(result.getAssistantNotReadCount());
				// a and b are computed but not used.
				int a = (recordList.size() - 2) % pageSize;   //当前条数除以每页条数万集合条数
				int b = recordList.size();
				if (result.getInterrogationList().size() < pageSize) {
					select_doctor.setMore(false);
				}
				if (result.getInterrogationList() != null) {
					recordList.addAll(result.getInterrogationList());
					mea.notifyDataSetChanged();
					// More pages are expected only while the rows after the first two fill whole
					// pages, e.g. 2+20 rows gives 0, so true; 2+15 rows gives 5, so false.
					select_doctor.setMore(((recordList.size() - 2) % pageSize) == 0 ? true : false);

				}else{
					select_doctor.setMore(false);
				}
			} else if (result != null && result.getJsonBean()!=null && !"00".equals(result.getJsonBean().getErrorcode())) {
				no_net.setText(result.getJsonBean().getMsg(NewsMsgActvity.this));
			}else{
				no_net.setText("加载数据失败");
			}
			pDialog.missDalog();
			select_doctor.onLoad();
			boolean msg = ComUtil.getMsg(NewsMsgActvity.this);
			if(msg)
				if(result.getInterrogationList()==null || result.getInterrogationList().size()==0 || (recordList != null && (recordList.size() % pageSize) != 0))
					select_doctor.setMore(false);
		}
	}

	class UpdateAsyn extends AsyncTask<String, String, UserInterrogationBean> {
		@Override
		protected UserInterrogationBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(NewsMsgActvity.this);
			return sa.apiUserInterrogationBean(params[0], params[1]);
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(NewsMsgActvity.this,
						"正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(UserInterrogationBean result) {
			// A successful first page replaces the whole list: a new system entry, then page-1
			// rows.
			if (result != null && result.getJsonBean() != null && "00".equals(result.getJsonBean().getErrorcode())) {
				recordList.clear();
				UserInterrogation system = new UserInterrogation();
				system.setUserInterrogationRecord(result.getSystemNews());
				system.setInterrogationtype(-1);
				system.setUserNotReadCount(result.getSystemNotReadCount());
				recordList.add(system);
				if (result.getInterrogationList() != null) {
					recordList.addAll(result.getInterrogationList());
				}
				mea.notifyDataSetChanged();
				gz_l.setVisibility(View.INVISIBLE);
				yes_gz.setVisibility(View.VISIBLE);
				// Pull-to-load is switched on only when the first page came back full (10 rows,
				// matching pageSize).
				if (result.getInterrogationList().size() >= 10) {
					select_doctor.setPullLoadEnable(true);
				}
				select_doctor.setMore(result.getInterrogationList().size() >= 10 ? true : false);
			} else if (result != null && result.getJsonBean() != null && !"00".equals(result.getJsonBean().getErrorcode())) {
				no_net.setText(result.getJsonBean().getMsg(NewsMsgActvity.this));
				gz_l.setVisibility(View.VISIBLE);
				yes_gz.setVisibility(View.GONE);
			} else {
				no_net.setText("加载数据失败");
				gz_l.setVisibility(View.VISIBLE);
				yes_gz.setVisibility(View.GONE);
			}
			pDialog.missDalog();
			select_doctor.onLoad();
		}
	}

	@Override
	protected void onDestroy() {
		// Set before the receiver is unregistered and the activity torn down, so late task results
		// see it.
		falg = false;
		if (reUpdataRecever != null) {
			unregisterReceiver(reUpdataRecever);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {    
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.righttext:
			onRefresh();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is not a row, and rows are read at position - 1. Type -1 opens the system
		// screen (201), type -2 opens nothing, and any other type opens the chat screen (202).
		if (position != 0 && (position - 1 < recordList.size())) {
			UserInterrogation userInterrogation= recordList.get(position - 1);
			if (userInterrogation.getInterrogationtype() == -1) {
				Intent intent = new Intent(NewsMsgActvity.this, NewsSystemActivity.class);
				Bundle bd = new Bundle();
				bd.putSerializable("dbn",userInterrogation);
				intent.putExtras(bd);
				startActivityForResult(intent,201);
			} else if (userInterrogation.getInterrogationtype() != -2){
				Intent intent = new Intent(NewsMsgActvity.this, AnyChatNewsActivity.class);
				Bundle bd = new Bundle();
				bd.putSerializable("uan",userInterrogation);
				intent.putExtras(bd);
				startActivityForResult(intent,202);
			}
		}else if (position - 1 == recordList.size()) {
			select_doctor.startLoadMore();
		}
	}

	@Override
	public void onRefresh() {
		// Clears the "over" store and restarts at page 1 before reloading.
		Dao.getInstance("over").delAll(this);
		pageNum =1;
		// Arguments go as strings in the order page size, then page number.
		new UpdateAsyn().execute(new StringBuilder(String.valueOf(pageSize)).toString(),new StringBuilder(String.valueOf(pageNum)).toString());
	}

	@Override
	public void onLoadMore() {
		// Page from the row count minus the system entry, e.g. 11 rows gives 10/10 = 1, so page 2;
		// 21 rows gives page 3.
		int temp = (recordList.size() - 1) / pageSize;   //当前条数除以每页条数万集合条数
		int b = recordList.size();
		System.out.println(b);
		pageNum = temp + 1;
		new UpdateMore().execute(new StringBuilder(String.valueOf(pageSize)).toString(),new StringBuilder(String.valueOf(pageNum)).toString());
	}
}
