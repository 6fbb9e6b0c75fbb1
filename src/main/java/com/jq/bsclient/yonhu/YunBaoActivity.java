/*
 * Shows a web page whose address the server returns for the stored loginName, and turns purchases
 * clicked inside that page into orders. onCreate enables JavaScript and registers
 * YunbBaoJSInterface as yunbaoJsInterface before apiYunBaoCenter runs, so the bridge is in place
 * when setJS loads the returned url. The page calls clickOnBuy with a product JSON string, which
 * starts apiYunBaoOrder. A successful order opens BsRrDetailsTwoActivity with the ProductOrder.
 * The shared LoadingView is shown before the address request and is dismissed either when the
 * server answers errorcode 01 or when the page finishes loading.
 */
package com.jq.bsclient.yonhu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.ProductOrder;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类描述：云保
 */
public class YunBaoActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView btn_back;
	private TextView titletext;
	
	/**
	 * Set from the server response before setJS runs; it also limits geolocation to pages from its
	 * host.
	 */
	private String URL;
	
	private TextView no_msg;
	
	private WebSettings webSettings;
	private WebView helpcenter_webview;
	private LoadingView pDialog;
	
	/**
	 * time is formatted once, when the activity is created, so every order placed from this screen
	 * carries that same timestamp.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	String time=df.format(new Date());
	private String userId;
	private String dir;//保存地理位置授权dir
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// App-private directory that setJS later passes to WebSettings as the geolocation database
		// path.
		dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		setContentView(R.layout.activity_helpcenter);
		findViewById();
		initView();
		initWebView();
		// Runs last because onPostExecute toggles the views and calls setJS on the web view set up
		// above.
		new apiYunBaoCenter().execute(Dao.getInstance("user").getData(this, "loginName"));
	}
	
	@Override
	protected void findViewById() {
		titletext = (TextView) findViewById(R.id.titletext);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		helpcenter_webview = (WebView) findViewById(R.id.helpcenter_webview);
		no_msg = (TextView) findViewById(R.id.no_msg);
	}
	
	@Override
	protected void initView() {
		titletext.setText("孕宝");
		btn_back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	/**
	 * 获取云保中心信息
	 * 
	 */
	class apiYunBaoCenter extends AsyncTask<String, String, JsonBean> {

		@Override
		protected JsonBean doInBackground(String... param) {
			ServiceApi sa = new ServiceApi(YunBaoActivity.this);
			JsonBean logRE = sa.apiYunBaoCenter(param[0]);
			return logRE;
		}

		/**
		 * The LoadingView is created once and reused; cancelling it cancels this task with
		 * interruption.
		 */
		@Override
		protected void onPreExecute() {
			// 显示进度条
			if (pDialog == null) {
				pDialog = new LoadingView(YunBaoActivity.this, "正在获取地址列表，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								apiYunBaoCenter.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean result) {
			// Errorcode 00 means the response JSON carries a url, and the loading view then stays
			// up until onPageFinished; 01 shows no_msg in place of the page. A null result or any
			// other code changes nothing.
			if (result != null) {
				if ("00".equals(result.getErrorcode())) {
					helpcenter_webview.setVisibility(View.VISIBLE);
					no_msg.setVisibility(View.GONE);
					JSONObject obj = null;
					try {
						obj = new JSONObject(result.getResponse());
						URL = obj.getString("url");
						setJS();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if ("01".equals(result.getErrorcode())) {
					helpcenter_webview.setVisibility(View.GONE);
					no_msg.setVisibility(View.VISIBLE);
					pDialog.missDalog();
				}
			}
		}
	}

	public void initWebView(){
		helpcenter_webview.getSettings().setJavaScriptEnabled(true);
		helpcenter_webview.addJavascriptInterface(new YunbBaoJSInterface(),"yunbaoJsInterface");
	}
	// 设置ＪＳ
	public void setJS() {
		webSettings = helpcenter_webview.getSettings();
		// 支持JavaScript脚本
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDatabaseEnabled(true);// 开启数据库存储
		webSettings.setGeolocationEnabled(true); // 启用地理定位
		webSettings.setGeolocationDatabasePath(dir); // 设置定位的数据库路径
		// 设置可以支持缩放
		webSettings.setBuiltInZoomControls(true);
		webSettings.setAllowFileAccess(true);// 设置可以访问文件
		webSettings.setDomStorageEnabled(true); // 启用DOM
		helpcenter_webview.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				// Geolocation is granted, and not remembered, only when the requesting origin has
				// the same host as URL; a null URL or host denies it.
				String host = URL == null ? null : Uri.parse(URL).getHost();
				boolean allow = host != null && host.equals(Uri.parse(origin).getHost());
				callback.invoke(origin, allow, false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
		});
		helpcenter_webview.setWebViewClient(new WebViewClient() {

			/**
			 * 加载网页
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// http and https links load inside the WebView (false). Any other scheme, such as
				// a tel: link, is sent to the system as ACTION_VIEW, and the WebView does not load
				// it (true).
				boolean result = true;
				if (!url.startsWith("http:") && !url.startsWith("https:")) {
					try {// 非http(s)的url交给系统默认方式处理
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
					}
				} else {
					result = false;
				}
				return result;
			}

			/**
			 * 证书错误时不继续加载
			 */
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel();
			}

			/**
			 * 加载的结束，可以写结束调用的事件
			 */
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// On the success path, this is where the loading view is dismissed.
				pDialog.missDalog();
			}
		});
			// URL is assigned in onPostExecute just before setJS is called, so this always loads
			// the address the server returned.
			helpcenter_webview.loadUrl(URL);
	}
	
	class YunbBaoJSInterface {
		public YunbBaoJSInterface() {
		}

		// 点击购买触发的事件
		@JavascriptInterface
		public void clickOnBuy(String productItem){
			// Called from page JavaScript; it only parses the product and starts the order task.
			// The JSON must hold id, logo, name, ntroduce and rmb, or a JSONException skips the
			// order. The sixth argument is always "0", and the last one is the stored userId.
			JSONObject obj;
			try {
				obj = new JSONObject(productItem);
				new apiYunBaoOrder().execute(obj.getString("id"),obj.getString("logo"),
						obj.getString("name"),obj.getString("ntroduce"),obj.getString("rmb"),
						"0",time,Dao.getInstance("user").getData(YunBaoActivity.this, "userId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 购买
	 * 
	 */
	class apiYunBaoOrder extends AsyncTask<String, String, ProductOrder> {
		@Override
		protected ProductOrder doInBackground(String... param) {
			ServiceApi sa = new ServiceApi(YunBaoActivity.this);
			// Arguments are passed on in the order clickOnBuy built them.
			ProductOrder logRE = sa.apiYunBaoOrder(param[0], param[1],
					param[2], param[3], param[4], param[5], param[6],param[7]);
			return logRE;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(ProductOrder result) {
			if (result != null) {
				// Errorcode 00 passes the whole ProductOrder to BsRrDetailsTwoActivity as a
				// Serializable extra; any other code shows the server message in a long toast.
				if("00".equals(result.getJsonBean().getErrorcode())){
					Intent intent = new Intent(YunBaoActivity.this,BsRrDetailsTwoActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("ProductOrder", result);
					intent.putExtras(bd);
					YunBaoActivity.this.startActivity(intent);
				}else if(result!=null && result.getJsonBean()!=null && !"00".equals(result.getJsonBean().getErrorcode())){
					Toast.makeText(YunBaoActivity.this, result.getJsonBean().getMsg(YunBaoActivity.this), Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(YunBaoActivity.this, "操作失败", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
