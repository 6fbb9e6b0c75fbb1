/*
 * Shows a web page inside a ProgressWebView: either the address passed in the launching intent's
 * url extra or, when none is given, one fetched from the server through apiBskyHelpCenter.
 * findViewById reads the intent and the package version, and initView reads the saved login name
 * and password. setJS configures the WebView and starts the load once URL is known. After each
 * page on the same origin finishes, HelloWebViewClient calls the page's login function with those
 * credentials and the version string. Web file inputs open a system chooser, whose result comes
 * back through onActivityResult into the pending upload callback.
 */
package com.jq.bsclient.yonhu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.ProgressWebView;
import com.jq.bsclient.org.R;

import java.io.File;

/**
 * 我的帮助中心
 */
public class MyHelpCenterActiviy extends BaseActivity implements
		View.OnClickListener {
	private TextView titletext, gb_text, no_msg;
	private ImageView btn_back;
	private ProgressWebView helpcenter_webview;
	private ProgressBar progressBar1;
	/**
	 * Address to load, set from the intent extra in findViewById or from the server reply; it is
	 * also the base that isSameOrigin compares finished pages against.
	 */
	private String URL = null;
	/**
	 * Package name followed by the version code, passed as the third login argument; stays null if
	 * the package lookup fails.
	 */
	String PackageVersionCode;
	int versioncode = 0;
	/**
	 * Upload callback handed over by the WebView while a chooser is open; non-null means a pick is
	 * pending, and further chooser requests are ignored.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private final static int FILECHOOSER_RESULTCODE = 1;
	/**
	 * Path the camera is asked to write to, regenerated each time the chooser is built; empty
	 * until then.
	 */
	private String mCameraFilePath = "";
	private String account, password;
	private String dir;
	private WebSettings webSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		setContentView(R.layout.activity_helpcenter);
		findViewById();
		initView();
		initWebView();
		// findViewById has already read the url extra. Without one, the address must come from the
		// server first, so setJS runs in the task's onPostExecute instead of here.
		if (URL == null) {
			new apiBskyHelpCenter().execute();
			titletext.setText("帮助中心");
		} else {
			helpcenter_webview.setVisibility(View.VISIBLE);
			titletext.setText("医院服务");
			setJS();
		}
	}

	/**
	 * Fetches the help address off the main thread; onPostExecute runs on the main thread and
	 * touches the views.
	 */
	class apiBskyHelpCenter extends AsyncTask<String, String, JsonBean> {
		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(MyHelpCenterActiviy.this);
			return sa.apiBskyHelpCenter();
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(JsonBean result) {
			// Error code 00 means the response holds the address to load, and 01 shows the
			// empty-message text instead. A null result or any other code leaves the views as the
			// layout set them and loads nothing.
			if (result != null) {
				if ("00".equals(result.getErrorcode())) {
					helpcenter_webview.setVisibility(View.VISIBLE);
					no_msg.setVisibility(View.GONE);
					URL = result.getResponse();
					setJS();
				} else if ("01".equals(result.getErrorcode())) {
					helpcenter_webview.setVisibility(View.GONE);
					no_msg.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void findViewById() {
		PackageManager pm = this.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			// Example: versionCode 12 yields com.jq.bsclient.org12. If the lookup fails,
			// versioncode stays 0.
			versioncode = pi.versionCode;
			PackageVersionCode = "com.jq.bsclient.org" + versioncode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Must be read before onCreate tests URL, so findViewById has to run before that check.
		URL = (String) getIntent().getSerializableExtra("url");
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar_helpcenter);
		titletext = (TextView) findViewById(R.id.titletext);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		gb_text = (TextView) findViewById(R.id.gb_text);
		helpcenter_webview = (ProgressWebView) findViewById(R.id.helpcenter_webview);
		no_msg = (TextView) findViewById(R.id.no_msg);
	}

	@Override
	protected void initView() {
		// Read once at creation; the stored values are not read again while this screen lives.
		account = Dao.getInstance("user").getData(this, "loginName");
		password = Dao.getInstance("user").getData(this, "password");
		btn_back.setOnClickListener(this);
		gb_text.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gb_text:
			finish();
			break;
		case R.id.btn_back:
			// Back steps through the WebView history first and leaves the screen only when there
			// is nothing to go back to; gb_text always closes.
			if (helpcenter_webview.canGoBack()) {
				helpcenter_webview.goBack();
			} else {
				finish();
			}
			break;
		}

	}

	public void initWebView() {
		helpcenter_webview.getSettings().setJavaScriptEnabled(true);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void setJS() {
		helpcenter_webview.getSettings().setJavaScriptEnabled(true);
		helpcenter_webview.getSettings().setSupportZoom(true);
		helpcenter_webview.getSettings().setBuiltInZoomControls(true);
		helpcenter_webview.getSettings().setUseWideViewPort(true);
		helpcenter_webview.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		helpcenter_webview.getSettings().setLoadWithOverviewMode(true);
		helpcenter_webview.setWebViewClient(new HelloWebViewClient());
		WebSettings webSettings = helpcenter_webview.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webSettings.setDatabaseEnabled(true);
		String dir = this.getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();

		webSettings.setGeolocationEnabled(true);
		// Geolocation data is kept under the app's private database directory.
		webSettings.setGeolocationDatabasePath(dir);

		webSettings.setDomStorageEnabled(true);
		helpcenter_webview.loadUrl(URL);
		helpcenter_webview.setWebChromeClient(new myWebChromeClient());
		helpcenter_webview
				.setDownloadListener(new MyWebViewDownLoadListener());
	}

	public class myWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden; any lower value shows it again, so a new page load brings
			// it back.
			if (newProgress == 100) {
				progressBar1.setVisibility(View.GONE);
			} else {
				if (progressBar1.getVisibility() == View.GONE) {
					progressBar1.setVisibility(View.VISIBLE);
				}
				progressBar1.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			// Only the first request is accepted while one is pending; later ones get no reply
			// until onActivityResult clears mUploadMessage.
			if (mUploadMessage == null) {
				mUploadMessage = uploadMsg;
				startActivityForResult(createDefaultOpenableIntent(),
						FILECHOOSER_RESULTCODE);
			}
		}

		/**
		 * Overloads for the different WebView hook signatures; all funnel into the two-argument
		 * version, and capture is ignored.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			openFileChooser(uploadMsg, acceptType);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, "");
		}
	}

	private Intent createDefaultOpenableIntent() {
		// Create and return a chooser with the default OPENABLE
		// actions including the camera, camcorder and sound
		// recorder where available.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");

		// Building the camera intent also sets mCameraFilePath, which onActivityResult checks once
		// the chooser returns.
		Intent chooser = createChooserIntent(createCameraIntent(),
				createCamcorderIntent(), createSoundRecorderIntent());
		chooser.putExtra(Intent.EXTRA_INTENT, i);
		return chooser;
	}

	private Intent createChooserIntent(Intent... intents) {
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
		chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
		return chooser;
	}

	private Intent createCameraIntent() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File externalDataDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// Photos go to a browser-photos folder under the public DCIM directory, named by
		// System.currentTimeMillis plus .jpg.
		File cameraDataDir = new File(externalDataDir.getAbsolutePath()
				+ File.separator + "browser-photos");
		cameraDataDir.mkdirs();
		mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator
				+ System.currentTimeMillis() + ".jpg";
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(mCameraFilePath)));
		return cameraIntent;
	}

	private Intent createCamcorderIntent() {
		return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
	}

	private Intent createSoundRecorderIntent() {
		return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (mUploadMessage == null) {
				return;
			}
			// A cancelled pick, or one with no intent, gives null. When the pick succeeded without
			// a data URI, the camera file is used, but only if it exists.
			Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
			if (result == null && resultCode == RESULT_OK && mCameraFilePath.length() > 0) {
				File cameraFile = new File(mCameraFilePath);
				if (cameraFile.exists()) {
					result = Uri.fromFile(cameraFile);
				}
			}
			// The callback is always answered, even with null, and then cleared so the next file
			// input can open the chooser.
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * True for any URL containing the payment address; shouldOverrideUrlLoading only reaches this
	 * for non-http schemes.
	 */
	public boolean parseScheme(String url) {
		if (url.contains("https://mapi.alipay.com")) {
			return true;
		}
		return false;
	}

	// Whether the given page is served from the same host and port as the page this screen was opened for.
	private boolean isSameOrigin(String url) {
		if (URL == null || url == null) {
			return false;
		}
		Uri base = Uri.parse(URL);
		Uri page = Uri.parse(url);
		String baseHost = base.getHost();
		String baseScheme = base.getScheme();
		String pageScheme = page.getScheme();
		// Host is compared ignoring case. The page may keep the base scheme or use https, so an
		// http base allows an https page, but an https base rejects an http page.
		if (baseHost == null || !baseHost.equalsIgnoreCase(page.getHost())) {
			return false;
		}
		if (pageScheme == null || !(pageScheme.equalsIgnoreCase(baseScheme)
				|| "https".equalsIgnoreCase(pageScheme))) {
			return false;
		}
		return base.getPort() == page.getPort();
	}

	// Escapes a value for use inside a single-quoted JavaScript string literal.
	private static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first so the escapes added afterwards are not doubled again; for
		// example, O'Neil becomes O\'Neil.
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			// 不管该web界面多复杂，肯定要执行此方法
			super.onPageFinished(view, url);
			// Credentials are sent only to pages matching the base URL's host, scheme rule and
			// port.
			if (!isSameOrigin(url)) {
				return;
			}
			// The page must define a global login function taking account, password and version.
			helpcenter_webview.loadUrl("javascript:login('" + escapeJs(account) + "','"
					+ escapeJs(password) + "','" + PackageVersionCode + "')");
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Web links load inside the WebView. Every other scheme is blocked by returning true,
			// and only those parseScheme accepts are passed to another app through ACTION_VIEW.
			if (url.startsWith("http:") || url.startsWith("https:")) {
				return false;
			}

			if (parseScheme(url)) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				MyHelpCenterActiviy.this.startActivity(intent);
			}
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error stops that load.
			handler.cancel();
		}
	}

	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {

			// Downloads are not handled in the WebView; the address is handed to whatever app
			// handles ACTION_VIEW.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			MyHelpCenterActiviy.this.startActivity(intent);
		}
	}
}
