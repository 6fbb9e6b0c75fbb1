/*
 * Lists user addresses fetched by ServiceApi in an XListView and, when started with an XZADDR
 * extra of 1, returns the tapped address to the caller. initView starts an apiUserAddressList
 * task, whose onPostExecute refills the uadd list that AddrAdapter displays. The add screen is
 * opened for result, and a RESULT_OK from it triggers another fetch. uadd is handed to the adapter
 * once, so it is cleared and refilled in place rather than replaced.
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

import com.renroto.yonhu.adapter.AddrAdapter;
import com.renroto.yonhu.bean.UserAddress;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XListView;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.List;

public class MyAddrrActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageView btn_back;
	private TextView titletext;
	private XListView select_jz;//地址选择列表
	private AddrAdapter addrAdapter;
	/**
	 * Backing list given to addrAdapter in initView; it stays the same instance so
	 * notifyDataSetChanged sees its new contents.
	 */
	private List<UserAddress> uadd = new ArrayList<UserAddress>();
	/**
	 * Mode flag read from the launching Intent, 0 when absent; only the value 1 makes a row tap
	 * return an address.
	 */
	private int XZADDR=0;
	private LinearLayout emptyLayout;// 空时的显示
	private LoadingView pDialog;// 加载效果
	private TextView title_msg;// 空字显示
	private TextView btn_qt;
	
	/**
	 * Request codes matched in onActivityResult; either one combined with RESULT_OK reloads the
	 * list.
	 */
	private final int MYADDRADDCODE=1;
	private final int MYADDREDITCODE=2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaddrr);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		XZADDR = this.getIntent().getIntExtra("XZADDR", 0);
		//go back
		btn_back = (ImageView) findViewById(R.id.btn_back);
		
		titletext = (TextView) findViewById(R.id.titletext);
		select_jz = (XListView) findViewById(R.id.select_jz);
	    emptyLayout = (LinearLayout) findViewById(R.id.ll);
		title_msg = (TextView) findViewById(R.id.title_msg);
		btn_qt = (TextView) findViewById(R.id.btn_qt);
	}

	@Override
	protected void initView() {
		btn_back.setOnClickListener(this);
		titletext.setText("添加新地址");
		// Kept hidden until the first load finishes, because it is attached as the list's empty
		// view only in onPostExecute, so no empty message shows while loading.
		emptyLayout.setVisibility(View.GONE);
		addrAdapter = new AddrAdapter(this, uadd);
		select_jz.setAdapter(addrAdapter);
		select_jz.setPullLoadEnable(false);
		select_jz.setOnItemClickListener(this);
		
		btn_qt.setOnClickListener(this);
		new apiUserAddressList()
					.execute();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==MYADDRADDCODE&&resultCode==RESULT_OK){
			new apiUserAddressList()
			.execute();
		}else if(requestCode==MYADDREDITCODE&&resultCode==RESULT_OK){
			new apiUserAddressList()
			.execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_qt:
			Intent intent = new Intent(MyAddrrActivity.this,
					MyAddrAddActivity.class);
			startActivityForResult(intent, MYADDRADDCODE);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (XZADDR == 1) {
			// Row positions run one ahead of uadd indices: position 0 is ignored and position 3
			// returns addrAdapter.getItem(2); positions past the end of uadd are ignored as well.
			if (arg2 == 0 || arg2 - 1 >= uadd.size()) {
				uadd.size();
			} else {
					Intent intent = new Intent();
					Bundle bd = new Bundle();
					// The chosen address goes back under key "ud" as a Serializable, then the
					// activity closes with RESULT_OK.
					bd.putSerializable("ud", addrAdapter.getItem((arg2 - 1)));
					intent.putExtras(bd);
					setResult(RESULT_OK, intent);
					finish();
			}
		}
	}

	
	class apiUserAddressList extends AsyncTask<String, String, List<UserAddress>> {

		@Override
		protected List<UserAddress> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(MyAddrrActivity.this);
			return sa
					.apiUserAddressList();
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			// Created once and reused by later fetches, with its cancel callback bound to the task
			// that created it.
			if (pDialog == null) {
				pDialog = new LoadingView(MyAddrrActivity.this,
						"正在获取地址列表，请稍等 …", new LoadingView.OnCancelListener() {

							@Override
							public void onCancel() {
								apiUserAddressList.this.cancel(true); // 設置狀態為取消
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<UserAddress> ucij) {
			pDialog.missDalog(); 
			// Emptied before the reply is checked, so a failed fetch leaves no stale addresses on
			// screen.
			uadd.clear();
			addrAdapter.notifyDataSetChanged();
			// Addresses are shown only when the first element's id is not "-11" and its JsonBean
			// errorcode is "00". With id "-11" and another errorcode, the JsonBean's message
			// becomes the empty-view text. Every other reply, including null or empty, shows the
			// failure text.
			if (ucij != null && ucij.size() > 0 && !"-11".equals(ucij.get(0).getId())&&ucij.get(0).getJsonBean() != null && "00".equals(ucij.get(0).getJsonBean().getErrorcode())) {
				uadd.addAll(ucij);
				addrAdapter.notifyDataSetChanged();
			} else if(ucij != null && ucij.size() > 0 && "-11".equals(ucij.get(0).getId())&&ucij.get(0).getJsonBean() != null && !"00".equals(ucij.get(0).getJsonBean().getErrorcode())) {
				String text= ucij.get(0).getJsonBean().getMsg(MyAddrrActivity.this);
				title_msg.setText(text);
			}else{
				Toast.makeText(MyAddrrActivity.this, "获取失败", 300).show();
				title_msg.setText("获取失败");
			}
			select_jz.setEmptyView(emptyLayout);
		}

	}
}
