/*
 * Shows three service entries. Tapping one stores a display title and starts a GetData task with a
 * fixed key ("yiyuan", "zhuyuan" or "suifang"). GetData asks ServiceApi for a string for that key
 * off the main thread and shows a loading view while it waits. It then opens WebViewActivity with
 * that string as the "url" extra and the stored title. The loading view and the current task are
 * fields shared between the task and the dialog's cancel callback.
 */
package com.renroto.yonhu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.NetUtils;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.BaseActivity;
import com.jq.bsclient.yonhu.WebViewActivity;

public class ServiceManagerActivity extends BaseActivity implements
		View.OnClickListener {
	private LoadingView dialog;
	private String title = null;
	/**
	 * Set to the task that most recently entered onPreExecute. The dialog is built only once, but
	 * its cancel listener reads this field when cancel happens, so it cancels the latest task
	 * rather than the one that built the dialog.
	 */
	private GetData task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_manager);
		initView();
	}

	protected void findViewById() {

	}

	protected void initView() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		((TextView) findViewById(R.id.titletext)).setText("服务管理");
		findViewById(R.id.service_yiyuan).setOnClickListener(this);
		findViewById(R.id.service_zhuyuan).setOnClickListener(this);
		findViewById(R.id.service_suifang).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.service_yiyuan:

			// title is a field that onPostExecute reads later, so it must be set before execute. A
			// second tap before the first task ends changes the title the first result opens with.
			title = "医院服务";
			new GetData().execute(new String[] { "yiyuan" });
			break;
		case R.id.service_zhuyuan:
			title = "住院查询";
			new GetData().execute(new String[] { "zhuyuan" });
			break;
		case R.id.service_suifang:
			title = "随访查询";
			new GetData().execute(new String[] { "suifang" });
			break;
		default:
			break;
		}
	}

	class GetData extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String re;
			ServiceApi sa = new ServiceApi(ServiceManagerActivity.this);
			re = sa.getSMData(params[0]);
			return re;

		}

		@Override
		protected void onPreExecute() {
			task = this;
			if (dialog == null) {
				dialog = new LoadingView(ServiceManagerActivity.this,
						"正在获取数据，请稍等 …", new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								task.cancel(true);
								// After cancelling, the no_net view gets a hint only when NetUtils
								// finds no network.
								if (!NetUtils.hasNetwork(ServiceManagerActivity.this)) {
									((TextView) findViewById(R.id.no_net))
											.setHint("当前网络不可用，请检查网络设置!");
								}
							}
						});
			}
			dialog.showDalog();
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.missDalog();
			Intent intent = new Intent(ServiceManagerActivity.this,
					WebViewActivity.class);
			// Whatever getSMData returned is passed on unchanged as the "url" extra.
			intent.putExtra("url", result);
			intent.putExtra("advertiseName", title);
			startActivity(intent);
		}

	}
}
