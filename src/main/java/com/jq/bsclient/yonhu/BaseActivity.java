/*
 * Base for the app's plain activities. On creation it records itself as the current activity
 * context, registers with AppManager, initializes the shared ImageLoader once, builds a bottom
 * banner about the chat connection and listens for the "com.renroto.yonhu.reAnyChat" broadcast.
 * BindChat reads stored login data to decide whether the banner shows; it runs on every onResume
 * and on each such broadcast. The banner's retry link requests a chat re-login through a
 * "com.renroto.yonhu.relogin" broadcast with VIDEOCALL 2, and onDestroy sends the same broadcast
 * with VIDEOCALL 3. initBindChat must run before BindChat, which writes into the banner's views.
 */
package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renroto.yonhu.app.AppManager;
import com.renroto.yonhu.app.BaseApplication;
import com.renroto.yonhu.config.Constants;
import com.renroto.yonhu.image.ImageLoaderConfig;
import com.renroto.yonhu.util.ComUtil;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.AppLoginAnyChat;
import com.renroto.yonhu.view.AppLoginAnyChat.Style;
import com.renroto.yonhu.view.AppMsg;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.util.DialogFactory;

public abstract class BaseActivity extends Activity {

	public static final String TAG = BaseActivity.class.getSimpleName();
	public ReAnyChatRecever reAnyChatRecever;
	private AppLoginAnyChat appLoginAnyChat;
	/**
	 * Passed as the banner's initial text; the visible messages are set later on msg_text.
	 */
	private String bind_chat = "";// 查看聊天服务器是否掉线
	private TextView msg_text;
	private ProgressBar prgr_b;
	private TextView login_den;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.TempActivityContext = this;
		Log.i("BaseActivity", getClass().getSimpleName());
		// The banner is created before the receiver is registered, so a broadcast that arrives at
		// once finds its views ready.
		initBindChat();
		initReLoginReceiver();
		AppManager.getInstance().addActivity(this);
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfig.initImageLoader(this, Constants.BASE_IMAGE_CACHE);
		}
	}

	private void initReLoginReceiver() {
		reAnyChatRecever = new ReAnyChatRecever();
		IntentFilter filter = new IntentFilter("com.renroto.yonhu.reAnyChat");
		registerReceiver(reAnyChatRecever, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent i = new Intent("com.renroto.yonhu.relogin");
		i.putExtra("VIDEOCALL", 3);
		BaseApplication.applicationContext.sendBroadcast(i);

		if (reAnyChatRecever != null)
			unregisterReceiver(reAnyChatRecever);
		AppManager.getInstance().killActivity(this);
		// Only when the closing screen's class is named ShouYeActivity is the "showBindTip" flag,
		// set to "1" by CancelAppMsg, cleared back to an empty string.
		if (this.getClass().getSimpleName().equals("ShouYeActivity")) {
			Dao.getInstance("user").save(this, "showBindTip", "");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		BindChat();
		DialogFactory.setmContext(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ComUtil.setBar(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * BaseActivity.onCreate does not call these hooks. Subclasses call them after setContentView
	 * to look up views and then wire them, as AppealActivity does.
	 */
	protected abstract void findViewById();

	protected abstract void initView();

	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	/**
	 * Builds an explicit intent for a class inside the app; a null bundle starts it with no
	 * extras.
	 */
	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	protected void openActivity(String pAction) {
		openActivity(pAction, null);
	}

	/**
	 * Builds an implicit intent resolved by the action string; the bundle is optional, as above.
	 */
	protected void openActivity(String pAction, Bundle pBundle) {
		Intent intent = new Intent(pAction);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	private void BindChat() {
		String dwErrorCode = Dao.getInstance("anychat").getData(this, "login");
		String userId = Dao.getInstance("user").getData(this, "userId");
		// A stored login code of "209" selects the remote-login message; any other value gets the
		// poor-network message.
		if ("209".equals(dwErrorCode)) {
			msg_text.setText("账号异地登陆");
		} else {
			msg_text.setText("当前网络状况不佳,请重新连接");
		}
		// The banner shows only when a user id is stored, this screen is not SplashActivity, the
		// stored code is not "0" and HomeActivity.flag is true. For example, code "0" hides the
		// banner and resets it to show the retry link with no spinner, undoing an earlier tap on
		// login_den.
		if (!"".equals(userId)
				&& !(getClass().getSimpleName().equals("SplashActivity"))
				&& !("0".equals(dwErrorCode)) && HomeActivity.flag) {
			appLoginAnyChat.show();
		} else {
			appLoginAnyChat.cancel();
			login_den.setVisibility(View.VISIBLE);
			prgr_b.setVisibility(View.GONE);
		}
	}

	/**
	 * 聊天掉线
	 */
	private void initBindChat() {
		Style infoStyle = new Style(Color.WHITE, R.color.color_bg);
		appLoginAnyChat = AppLoginAnyChat.makeText(BaseActivity.this,
				bind_chat, infoStyle, R.layout.anychatsticky);
		// The close button and the retry link each get their own handler around the same banner.
		// The close button's handler uses only the banner.
		appLoginAnyChat.getView().findViewById(R.id.remove_btn)
				.setOnClickListener(
						new CancelAppLoginAnyChat(BaseActivity.this,
								appLoginAnyChat, msg_text, login_den, prgr_b));
		msg_text = (TextView) appLoginAnyChat.getView().findViewById(
				R.id.msg_text);
		prgr_b = (ProgressBar) appLoginAnyChat.getView().findViewById(
				R.id.prgr_b);
		login_den = (TextView) appLoginAnyChat.getView().findViewById(
				R.id.login_den);
		login_den.setOnClickListener(new CancelAppLoginAnyChat(
				BaseActivity.this, appLoginAnyChat, msg_text, login_den,
				prgr_b));
		// Starting state: poor-network text, retry link shown, spinner hidden.
		msg_text.setText("当前网络状况不佳,请重新连接");
		login_den.setVisibility(View.VISIBLE);
		prgr_b.setVisibility(View.GONE);
		appLoginAnyChat.setLayoutGravity(Gravity.BOTTOM);
	}

	/**
	 * Click handler used by both the banner's close button and its retry link, told apart by view
	 * id.
	 */
	static class CancelAppLoginAnyChat implements OnClickListener {
		private final Context context;
		private final AppLoginAnyChat mAppMsg;
		private TextView msg_text;
		private TextView login_den;
		private ProgressBar prgr_b;

		CancelAppLoginAnyChat(Context context, AppLoginAnyChat appMsg,
				TextView msg_text, TextView login_den, ProgressBar prgr_b) {
			this.mAppMsg = appMsg;
			this.context = context;
			this.msg_text = msg_text;
			this.login_den = login_den;
			this.prgr_b = prgr_b;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.remove_btn:
				this.mAppMsg.cancel();
				break;
			case R.id.login_den:
				// The spinner stays until BindChat's else branch resets it, on a later resume or
				// reAnyChat broadcast.
				this.msg_text.setText("正在登陆聊天工具");
				this.login_den.setVisibility(View.GONE);
				this.prgr_b.setVisibility(View.VISIBLE);
				Intent i = new Intent("com.renroto.yonhu.relogin");
				i.putExtra("VIDEOCALL", 2);
				BaseApplication.applicationContext.sendBroadcast(i);
				break;
			}

		}
	}

	/**
	 * Closes an AppMsg and stores showBindTip "1"; ShouYeActivity's onDestroy clears that flag.
	 */
	static class CancelAppMsg implements OnClickListener {
		private final Context context;
		private final AppMsg mAppMsg;

		CancelAppMsg(Context context, AppMsg appMsg) {
			this.mAppMsg = appMsg;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			this.mAppMsg.cancel();
			Dao.getInstance("user").save(this.context, "showBindTip", "1");
		}
	}

	/**
	 * Any "com.renroto.yonhu.reAnyChat" broadcast re-runs BindChat on this screen.
	 */
	private class ReAnyChatRecever extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BindChat();
		}

	}
}
