package com.jq.bsclient.yonhu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroto.yonhu.adapter.SystemMsgAdapter;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.SystemMsgInfo;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XListView;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息界面
 * 
 */
public class SystemMsgActvity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	// 消息 listview
	private XListView select_doctor;
	// 适配器
	private SystemMsgAdapter adapter;
	// 消息集合
	private List<SystemMsgInfo> msgInfos;
	// 返回
	private ImageView back;
	private LinearLayout yes_gz, gz_l;

	// 标题栏文本
	private TextView titletext, righttext;

	private TextView no_net;

	// 请求进度条
	private LoadingView pDialog;
	private int pageSize = 10, pageNum = 1;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				initData();
				adapter.notifyDataSetChanged();
				select_doctor.onLoad();
				pDialog.missDalog();
			} else if (msg.what == 2) {
				loadMoreData(pageNum);
				adapter.notifyDataSetChanged();
				select_doctor.onLoad();
				pDialog.missDalog();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_msg_activity);
		findViewById();
		initView();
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

		// 标题栏 添加文本
		titletext.setText("系统消息");
		righttext.setOnClickListener(this);
		righttext.setText("清空");

		select_doctor.setOnItemClickListener(this);
		no_net.setOnClickListener(this);
		back.setOnClickListener(this);

		pDialog = new LoadingView(SystemMsgActvity.this, "正在发送请求，请稍等 …",
				new LoadingView.OnCancelListener() {

					@Override
					public void onCancel() {
					}
				});
		LoadingView.setShow(true);
		msgInfos = new ArrayList<SystemMsgInfo>();
		initData();
		yes_gz.setVisibility(View.VISIBLE);
		adapter = new SystemMsgAdapter(this, msgInfos);
		select_doctor.setAdapter(adapter);

		select_doctor.setXListViewListener(this);
		// 允许上拉加载更多
		select_doctor.setPullLoadEnable(true);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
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
		// 点击列表底部时加载更多
		if ((position == 0 || (position - 1) >= msgInfos.size())
				&& position - 1 == msgInfos.size()) {
			select_doctor.startLoadMore();
		}
	}

	@Override
	public void onRefresh() {
		Dao.getInstance("over").delAll(SystemMsgActvity.this);
		pageNum = 1;
		pDialog.showDalog();
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onLoadMore() {
		int lastPage = (msgInfos.size() - 1) / pageSize;
		int last_pos = (msgInfos.size());
		System.out.println(last_pos);
		pageNum = lastPage + 1;
		pDialog.showDalog();
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void initData() {
		// 测试数据
		if (msgInfos.size() > 0)
			msgInfos.clear();
		msgInfos.add(new SystemMsgInfo("2017年3月20号", "巴萨可以\n1.人民的名义\n2.越狱\n3.飘扬过海来看你"));
		msgInfos.add(new SystemMsgInfo("2017年2月20号", "罗马可以\n1.人民的名义\n2.越狱\n3.飘扬过海来看你").setRead(false));
		msgInfos.add(new SystemMsgInfo("2017年1月20号", "桂林可以\n1.人民的名义\n2.越狱\n3.飘扬过海来看你"));
		msgInfos.add(new SystemMsgInfo("2016年12月10号", "德国可以\n1.人民的名义\n2.越狱\n3.飘扬过海来看你"));
		msgInfos.add(new SystemMsgInfo("2016年10月20号", "云南可以\n1.人民的名义\n2.越狱\n3.飘扬过海来看你").setRead(false));
		msgInfos.add(new SystemMsgInfo("2016年8月12号", "四川可以\n1.人民的名义\n2.越狱\n3.飘扬过海来看你"));
	}

	private void loadMoreData(int pageNum) {
		// 测试数据
		msgInfos.add(new SystemMsgInfo("2017年3月20号", "巴萨可以" + pageNum
				+ "\n1.人民的名义\n2.越狱\n3.飘扬过海来看你"));
		msgInfos.add(new SystemMsgInfo("2017年2月20号", "罗马可以" + pageNum
				+ "\n1.人民的名义\n2.越狱\n3.飘扬过海来看你"));
		msgInfos.add(new SystemMsgInfo("2017年1月20号", "桂林可以" + pageNum
				+ "\n1.人民的名义\n2.越狱\n3.飘扬过海来看你"));
		msgInfos.add(new SystemMsgInfo("2016年12月10号", "德国可以" + pageNum
				+ "\n1.人民的名义\n2.越狱\n3.飘扬过海来看你"));
		msgInfos.add(new SystemMsgInfo("2016年10月20号", "云南可以" + pageNum
				+ "\n1.人民的名义\n2.越狱\n3.飘扬过海来看你"));
		msgInfos.add(new SystemMsgInfo("2016年8月12号", "四川可以" + pageNum
				+ "\n1.人民的名义\n2.越狱\n3.飘扬过海来看你"));
	}

	/**
	 * 获取未读的咨询信息数
	 * 
	 */
	class UnreadInterrogationMessages1 extends AsyncTask<String, String, JsonBean> {
		protected JsonBean doInBackground(String... params) {
			return new ServiceApi(SystemMsgActvity.this)
					.apiUnreadInterrogationMessages();
		}

		@Override
		protected void onPostExecute(JsonBean result) {
			if (result != null && "00".equals(result.getErrorcode())) {
				Intent msgIntent = new Intent("com.renroto.yonhu");
				msgIntent.putExtra("num", "" + result.getMsg());
				msgIntent.putExtra("cmd", 1);
				sendBroadcast(msgIntent);
			}
		}
	}
}
