/*
 * Lists the hospitals that offer one product so the user can pick one and hand it back to the
 * calling screen. On create, the views are looked up and the adapter is bound to the shared
 * hospitals list. The last location cached on the application is then read before the first
 * request. Each load runs UpdateAsyn, which sends longitude, latitude and the launching intent's
 * product id to the service off the main thread, then replaces the list contents on the main
 * thread. Pull-to-refresh repeats the same request, and tapping a hospital row ends the activity
 * with that hospital as its result.
 */
package com.jq.bsclient.yonhu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.renroto.yonhu.adapter.HospitalAdapter;
import com.renroto.yonhu.app.BaseApplication;
import com.renroto.yonhu.bean.Hospital;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.NetUtils;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XListView;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择医院
 */

public class BsSelectHospitalActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private XListView select_hospital; 
	private HospitalAdapter hospitalAdapter = null;
	
	private ImageView btn_back;
	/**
	 * The adapter is built on this same list object, so results are copied into it with clear and
	 * addAll rather than by assigning a new list.
	 */
	private List<Hospital> hospitals = new ArrayList<Hospital>();

	private LinearLayout yes_gz; 
	private String productId;
	private TextView titletext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bsselect_hospital);
		findViewById();
		initView();		
		InitLocation();
	}

	private String latitude;
	private String longitude;
	private BDLocation location;

	private void InitLocation() {
		// When no location is cached, latitude and longitude stay null and the request is still
		// sent with those null values.
		location = ((BaseApplication) BaseApplication.applicationContext).location;
		if (location != null) {
			latitude = location.getLatitude() + "";
			longitude = location.getLongitude() + "";
		}

		// The first load runs after the coordinates are read, so it carries whatever location was
		// available.
		re();
	}

	/**
	 * 组件初始化
	 */
	protected void findViewById() {
		productId= this.getIntent().getStringExtra("productId");
		select_hospital = (XListView) findViewById(R.id.select_hospital);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		yes_gz = (LinearLayout) findViewById(R.id.yes_gz);
		titletext = (TextView) findViewById(R.id.titletext);
	}

	LoadingView pDialog;

	/**
	 * 数据初始化
	 */
	protected void initView() {
		titletext.setText("选择医院");
		// 设置绑定监听
		select_hospital.setOnItemClickListener(this);
		hospitalAdapter = new HospitalAdapter(BsSelectHospitalActivity.this,
				hospitals);
		select_hospital.setAdapter(hospitalAdapter);
		select_hospital.setXListViewListener(this);
		select_hospital.setPullLoadEnable(false);
		
 
		btn_back.setOnClickListener(this);

	}
	
	public void onResume() {
		super.onResume();
	} 

	/**
	 * 按钮的点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Row 0 is not a hospital, so position n maps to index n-1: position 3 returns
		// hospitals.get(2). A position one past the last hospital starts load-more instead.
		if (position != 0 && (position - 1) < hospitals.size()) {
			Intent intent = new Intent();

			Bundle bd = new Bundle();
			bd.putSerializable("hos", hospitalAdapter.getItem(position- 1) );
			intent.putExtras(bd);
			this.setResult(RESULT_OK, intent);
			finish();
		} else if ((position - 1) == hospitals.size()) {
			select_hospital.startLoadMore();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onRefresh() {		
		re();
	}

	public void re() {
		UpdateAsyn updateAsyn = new UpdateAsyn();
		// The order must match doInBackground: params[0] is longitude, params[1] is latitude and
		// params[2] is the product id.
		updateAsyn.execute(new String[] { longitude, latitude,productId });
	}

	@Override
	public void onLoadMore() {
		// 开始加载更多的时候
	}



	class UpdateAsyn extends AsyncTask<String, String, List<Hospital>> {

		@Override
		protected List<Hospital> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(BsSelectHospitalActivity.this);
			List<Hospital> result = sa.apiServiceProductHospitalList(params[0],
					params[1],params[2]);
			return result;
		}

		@Override
		protected void onPreExecute() {
			// The dialog is created once and reused by every later refresh; its cancel listener
			// cancels the task that created it.
			if (pDialog == null) {
				pDialog = new LoadingView(BsSelectHospitalActivity.this, "正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
					@Override
					public void onCancel() {
						cancel(true);
					}
				});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<Hospital> result) {  
			// On null, empty, or a first hospital id of "-11", the list is left untouched, so a
			// failed refresh keeps showing the earlier results.
			if (result != null && result.size() > 0
					&& !"-11".equals(result.get(0).getHospitalId())) {
				hospitals.clear();
				hospitals.addAll(result);
				hospitalAdapter.notifyDataSetChanged();
			}
			if(hospitals.size()>0){
				yes_gz.setVisibility(View.VISIBLE);
			}else{
				// The network message is shown only when there are no hospitals to display and no
				// network is reported.
				if (!(NetUtils.hasNetwork(BsSelectHospitalActivity.this))) {
					TextView viewpagert = (TextView) findViewById(R.id.viewpagert);
					viewpagert.setText("当前网络不可用，请检查网络设置!");
				} 
				yes_gz.setVisibility(View.GONE);
			}
			// More loading is enabled once at least 10 hospitals are shown: 10 gives true, 9 gives
			// false.
			select_hospital
					.setMore(hospitals.size() >= 10);
			select_hospital.onLoad();
			pDialog.missDalog();
		}
	}


	public void onDestroy() {
		super.onDestroy();  
	}
}
