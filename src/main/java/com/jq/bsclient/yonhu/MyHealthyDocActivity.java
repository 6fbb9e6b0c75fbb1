/*
 * Shows the user's health records in a list with add, edit and delete actions, and beside it a web
 * page whose address comes from the server. onCreate binds the views and wires the list, which
 * starts the list load, then starts a separate task that asks for the page address using the
 * stored user id. Three AsyncTask subclasses call ServiceApi off the main thread and, in
 * onPostExecute, update the shared list uadd and its adapter. The web view gets its full settings
 * and loads a page only after the address task succeeds, because setJS reads URL at that moment.
 */
package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.adapter.UserHealthRecordAdapter;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.UserHealthRecord;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.MyListView;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.List;

public class MyHealthyDocActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private LinearLayout my_jkda;
	private WebView jkda_webview;
	private String URL;
	private MyListView select_jz;
	private UserHealthRecordAdapter adapter;
	private LoadingView pDialog;
	private TextView btn_qt, title_msg;
	private LinearLayout emptyView;
	/** 健康档案列表 */
	private List<UserHealthRecord> uadd = new ArrayList<UserHealthRecord>();
	/** 标题的返回键 */
	private ImageView btn_back;
	/** 标题名称 */
	private TextView titletext;

	private UserHealthRecord mUserHealthRecord;
	/**
	 * Read from the launching intent's XZADDR extra; getIntExtra gives 0 when the extra is absent.
	 */
	private int XZADDR = 0;

	private WebSettings webSettings;

	/** 选中项目 */
	private int selected = -1;

	/**
	 * Path of the app-private "database" directory, set in onCreate before setJS can run and then
	 * used as the geolocation database path.
	 */
	private String dir;
	/** 待删除项目的位置 */
	private int index = 0;

	/**
	 * Request code for the add screen; onActivityResult compares against the literal 1, so the two
	 * values must stay equal.
	 */
	private final int MYADDRADDCODE = 1;
	/**
	 * Edits opened from the list use request code 201, not this value; onActivityResult reloads on
	 * 2 as well.
	 */
	private final int MYADDREDITCODE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhealthydoc);

		// getDir creates the directory if needed; the path is ready before the address task is
		// started, so setJS never sees it null.
		dir = this.getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
		findViewById();
		initView();
		initWebView();

        // The stored user id becomes strs[0] of the address task; this task and the list task
        // started in initView run independently and may finish in either order.
        new apiBskyBasicSystem().execute(Dao.getInstance("user")
                .getData(this, "userId"));
	}

	/**
	 * 绑定控件
	 */
	@Override
	protected void findViewById() {
		XZADDR = getIntent().getIntExtra("XZADDR", 0);
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		titletext = (TextView) this.findViewById(R.id.titletext);
		select_jz = (MyListView) this.findViewById(R.id.select_jz);
		emptyView = (LinearLayout) this.findViewById(R.id.ll);
		title_msg = (TextView) this.findViewById(R.id.title_msg);
		btn_qt = (TextView) this.findViewById(R.id.btn_qt);
		my_jkda = (LinearLayout) this.findViewById(R.id.my_jkda);
		jkda_webview = (WebView) this.findViewById(R.id.webView);
	}

	/**
	 * 初始化
	 */
	@Override
	protected void initView() {
		btn_back.setOnClickListener(this);
		titletext.setText("我的健康档案");
		// Kept hidden until the first list load ends; onPostExecute then attaches it as the list's
		// empty view, so it does not show while loading.
		emptyView.setVisibility(View.GONE);
		adapter = new UserHealthRecordAdapter(this, uadd);
		select_jz.setAdapter(adapter);
		select_jz.setOnItemClickListener(this);
		btn_qt.setOnClickListener(this);
		select_jz.setOnItemDeleteListener(new MyListView.OnItemDeleteListener() {
			@Override
			public void onItemDelete(int index) {
				// Saved so the delete task's onPostExecute removes this same row after the server
				// confirms; until then the row stays in uadd.
				MyHealthyDocActivity.this.index = index;
                new apiDelUserHealthRecord().execute(uadd.get(index).getRecordid());
			}
		});
		new apiUserHealthRecordList().execute();
	}

	public void initWebView() {
		// Only JavaScript is enabled at start; the remaining settings and the page load wait for
		// setJS, once the address is known.
		this.jkda_webview.getSettings().setJavaScriptEnabled(true);
	}

	public void setJS() {
		webSettings = jkda_webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(dir);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);

		jkda_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				// This grants location only to the host of the loaded page, without asking, and does
				// not retain the grant (the third argument is false).
				String host = URL == null ? null : Uri.parse(URL).getHost();
				boolean allow = host != null && host.equals(Uri.parse(origin).getHost());
				callback.invoke(origin, allow, false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
		});
		jkda_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean override = false;
				// http and https links return false, so the WebView loads them itself; any other
				// scheme, such as "tel:123", goes to an ACTION_VIEW intent and returns true. If no
				// app can open it, the exception is swallowed and nothing loads.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					override = false;
				} else {
					// 非 http 链接交给系统处理
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
					}
					override = true;
				}
				return override;
			}

			// 证书校验失败时停止加载
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});
		// URL was assigned by apiBskyBasicSystem right before this method was called.
		jkda_webview.loadUrl(URL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK return from the add screen (1), code 2, or an edit (201 to 208) reloads the
		// list from the server; a cancelled return leaves it as shown.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
		new apiUserHealthRecordList().execute();
		} else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			new apiUserHealthRecordList().execute();
		}
		if (Activity.RESULT_OK == resultCode
				&& (requestCode == 202 || requestCode == 203
						|| requestCode == 201 || requestCode == 204
						|| requestCode == 205 || requestCode == 206
						|| requestCode == 207 || requestCode == 208)) {
			new apiUserHealthRecordList().execute();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_qt:
			intent = new Intent(this, MyHealthyDocAddActivity.class);
			startActivityForResult(intent, MYADDRADDCODE);
			break;
		}

	}

	// 点击列表项进入编辑页面
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selected = position - 1;
		if ((position - 1) < uadd.size()) {
			mUserHealthRecord = uadd.get(position);
			if (mUserHealthRecord != null) {
				Intent intent = new Intent(this, MyHealthyDocAddActivity.class);
				Bundle bd = new Bundle();
				// The chosen record travels as a Serializable under the key "UserInterrogation";
				// code 201 makes a successful return reload the list.
				bd.putSerializable("UserInterrogation", mUserHealthRecord);
				intent.putExtras(bd);
				startActivityForResult(intent, 201);
			} else {
				Toast.makeText(this, "服务数据出错", Toast.LENGTH_LONG).show();
			}
		} else if ((position - 1) == uadd.size()) {
			Log.v("1", uadd.size() + "");
		}

	}

	/** 获取列表 */
	class apiUserHealthRecordList extends
			AsyncTask<String, String, List<UserHealthRecord>> {

		@Override
		protected List<UserHealthRecord> doInBackground(String... strs) {
			// Runs on a background thread; the returned list reaches onPostExecute on the main
			// thread.
			ServiceApi sa = new ServiceApi(MyHealthyDocActivity.this);
			List<UserHealthRecord> a = sa.apiUserHealthRecordList();
			return a;
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			// One LoadingView is created lazily and then reused by this task and the delete task,
			// since both check pDialog for null first.
			if (pDialog == null) {
				pDialog = new LoadingView(MyHealthyDocActivity.this,
						"正在获取地址列表，请稍等 …",
						new LoadingView.OnCancelListener() {
							public void onCancel() {
								cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<UserHealthRecord> result) {
			pDialog.missDalog();
			// The list is emptied before the result is checked, so a failed load shows the empty
			// view rather than old rows.
			uadd.clear();
			adapter.notifyDataSetChanged();
			// Success needs a non-empty result whose first item has an id other than -11, a
			// non-null JsonBean and errorcode "00". On failure the inner test skips the message
			// only when the first item has id -11 and a bean: such a result leaves the list empty
			// silently, while a first item with id 5 and errorcode "01" shows "获取失败".
			if (result == null || result.size() <= 0
					|| result.get(0).getId() == -11
					|| result.get(0).getJsonBean() == null
					|| !"00".equals(result.get(0).getJsonBean().getErrorcode())) {
				if (result == null || result.size() <= 0
						|| result.get(0).getId() != -11
						|| result.get(0).getJsonBean() == null) {
					Toast.makeText(MyHealthyDocActivity.this, "获取失败", 300)
							.show();
					title_msg.setText("获取失败");
				}
			} else {
				uadd.addAll(result);
				adapter.notifyDataSetChanged();
			}

			// Attached after every load, so the empty view appears whenever uadd ends up with no
			// rows.
			select_jz.setEmptyView(emptyView);
		}

	}

	/** 获取健康档案页面地址 */
	class apiBskyBasicSystem extends AsyncTask<String, String, JsonBean> {

		@Override
		protected JsonBean doInBackground(String... strs) {
			ServiceApi sa = new ServiceApi(MyHealthyDocActivity.this);
			JsonBean a = sa.apiBskyBasicSystem(strs[0]);
			return a;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(JsonBean result) {
			// A null result changes nothing; "00" shows the web view and loads the returned
			// address; "01" shows the my_jkda panel instead; any other code leaves both views as
			// they were.
			if (result != null) {
				if ("00".equals(result.getErrorcode())) {
					my_jkda.setVisibility(View.GONE);
					jkda_webview.setVisibility(View.VISIBLE);
					URL = result.getResponse();
					setJS();
				} else if ("01".equals(result.getErrorcode())) {
					my_jkda.setVisibility(View.VISIBLE);
					jkda_webview.setVisibility(View.GONE);
				}
			}

		}

	}

    class apiDelUserHealthRecord extends AsyncTask<String, String, JsonBean> {
        @Override
        protected JsonBean doInBackground(String... strs) {
            // strs[0] is the record id taken from uadd at the saved index.
            ServiceApi sa = new ServiceApi(MyHealthyDocActivity.this);
            JsonBean result = sa.apiDelUserHealthRecord(
                    strs[0]);
            return result;
        }

        @Override
        protected void onPreExecute() {
            LoadingView.setShow(true);
            if (pDialog == null) {
                pDialog = new LoadingView(MyHealthyDocActivity.this,
                        "正在获取地址列表，请稍等 …",
                        new LoadingView.OnCancelListener() {
                            public void onCancel() {
                                cancel(true);
                            }
                        });
            }
            pDialog.showDalog();
        }

        @Override
        protected void onPostExecute(JsonBean result) {
            pDialog.missDalog();
            // The row at index is removed only on errorcode "00"; otherwise the server's message
            // from getMsg, or a generic failure toast when there is no result, is shown and the
            // row stays in the list.
            if (result != null && "00".equals(result.getErrorcode())) {
                uadd.remove(index);
                adapter.notifyDataSetChanged();
                Toast.makeText(MyHealthyDocActivity.this, "删除成功",
                        300).show();
            } else if (result != null) {
                String msg = result.getMsg(MyHealthyDocActivity.this);
                Toast.makeText(MyHealthyDocActivity.this, msg, 300)
                        .show();
            } else {
                Toast.makeText(MyHealthyDocActivity.this, "删除失败",
                        300).show();
            }
        }

    }

}
