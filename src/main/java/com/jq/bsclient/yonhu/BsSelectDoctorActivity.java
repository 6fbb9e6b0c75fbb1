/*
 * Loads the doctors for the hospitalId and productId given in the Intent and lists them in an
 * XListView. When one is tapped, it is returned to the caller as the "doc" extra with RESULT_OK
 * and the activity finishes. initView turns off load-more and starts onRefresh, which runs
 * apiServiceProductDoctorList. That task's onPostExecute replaces the list and switches between
 * the list and the empty layout.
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
import android.widget.Toast;

import com.renroto.yonhu.adapter.DoctorAdapter;
import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.NetUtils;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XListView;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择预约医生界面
 * 
 */
public class BsSelectDoctorActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener ,XListView.IXListViewListener{
	private XListView select_doctor;
	
	private String hospitalId;
	private String productId;
	
	private LinearLayout yes_gz;
	private LinearLayout gz_l;
	
	private ImageView btn_back;
	private TextView titletext;
	
	private DoctorAdapter ha = null;
	
	private Doctor dbn=new Doctor();
	private List<Doctor> lp = new ArrayList<Doctor>();
	private LoadingView pDialog;
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ks_select_doctor);
		findViewById();
		initView();
	}
	@Override
	protected void findViewById() {
		// The extras are read here, before initView calls onRefresh, which sends them to the
		// service.
		productId = getIntent().getStringExtra("productId");
		hospitalId = getIntent().getStringExtra("hospitalId");
		
		select_doctor=(XListView)findViewById(R.id.select_doctor);//ListView控件
		yes_gz=(LinearLayout)findViewById(R.id.yes_gz);
		gz_l=(LinearLayout)findViewById(R.id.gz_l);
		btn_back=(ImageView)findViewById(R.id.btn_back);
		
		titletext=(TextView)findViewById(R.id.titletext);
	}
	
	
	@Override
	protected void initView() {
		titletext.setText("选择医生");
		gz_l.setVisibility(View.INVISIBLE);
		
		select_doctor.setOnItemClickListener(this);
		btn_back.setOnClickListener(this);
		ha=new DoctorAdapter(this, lp,0);
		select_doctor.setAdapter(ha);
		select_doctor.setXListViewListener(this);
		select_doctor.setPullLoadEnable(false);
		LoadingView.setShow(true);
		onRefresh();
		
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			
			 this.finish();
			break;
		}
	}

	
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is ignored and items are read at position-1, so position 3 maps to lp.get(2).
		// The position just past the last doctor starts load-more instead.
		if(position == 0){
			return;
		}
		if(position-1==lp.size()){
			select_doctor.startLoadMore();
		}else{
		if(position-1 < lp.size()){
			dbn = lp.get(position-1);
			 if(dbn!=null){		
				 	Intent intent = new Intent();
					Bundle bd = new Bundle();
					bd.putSerializable("doc", dbn);
					intent.putExtras(bd);
					setResult(RESULT_OK, intent);
					finish();
			}else{
				// A duration of 1 equals Toast.LENGTH_LONG.
				Toast.makeText(this, "医生数据出错", 1).show();
			}
		}
		}
	}
	
	// 列表刷新和加载
		@Override
		public void onRefresh() {
			// Each refresh reloads the whole list. onLoadMore does nothing, and pull-to-load is
			// turned off in initView.
			new apiServiceProductDoctorList().execute(hospitalId,productId);
		}
	
		@Override
		public void onLoadMore() {
		}
		
	class apiServiceProductDoctorList extends AsyncTask<String, String, List<Doctor>>{
		@Override
		protected List<Doctor> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(BsSelectDoctorActivity.this);
			return sa.apiServiceProductDoctorList(params[0],params[1]);
		}
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(BsSelectDoctorActivity.this, "正在发送请求，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								apiServiceProductDoctorList.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}
		protected void onPostExecute(List<Doctor> result) {
			// A null result keeps the current list. An empty or missing list shows gz_l, with a
			// network warning when no connection is available.
			if (result != null) {
				lp.clear();
				lp.addAll(result);
				ha.notifyDataSetChanged();
			}
			if (lp.size() > 0) {
				gz_l.setVisibility(View.GONE);
				yes_gz.setVisibility(View.VISIBLE);
			} else {
				gz_l.setVisibility(View.VISIBLE);//医生数据为空时显示空页面
				if(!NetUtils.hasNetwork(BsSelectDoctorActivity.this)){
					TextView divName = (TextView) findViewById(R.id.viewpagert);
					divName.setText("当前网络不可用，请检查网络设置!");
				}
				yes_gz.setVisibility(View.GONE);
			}
			pDialog.missDalog();
			// Ends the XListView refresh state whether or not data arrived.
			select_doctor.onLoad();
		}
		@Override
		protected void onCancelled() {
			// Cancellation goes through the same teardown, closing the dialog and keeping the
			// existing list.
			onPostExecute(null);
		}
	}
}
