/*
 * Shows the SMS-code step of a password reset and sends the typed code, the user name and the new
 * password to the server. initView reads userName and paw from the launching Intent and starts a
 * 120-second countdown on a background thread. That thread posts each tick to hd, which updates
 * the label and, at zero, enables the resend link and sets active false. Next runs RegisterUser
 * only while active holds; the resend link runs SmsCode, whose success sets active again and
 * restarts the countdown through hd. onDestroy clears fal, which the countdown thread checks.
 */
package com.jq.bsclient.yonhu;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.AndroidUtil;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;

/**
 * 重设密码 验证短信码界面
 */
public class RePawYzActivity extends BaseActivity implements View.OnClickListener {

	private TextView btn_next;
	private TextView titletext;
	private ImageView btn_back;
	private TextView usercode;
	/**
	 * Both come from the launching Intent; userName is also the number shown as the SMS target and
	 * the argument for a resend.
	 */
	private String userName, paw;
	private TextView text_msg, time;

	private TextView returncode;
	/**
	 * Shared by both tasks: RegisterUser always builds a new one, while SmsCode reuses whichever
	 * exists.
	 */
	private LoadingView pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repaw_yz);
		findViewById();
		initView();
	}

	@Override
	protected void onDestroy() {
		// With fal false, the countdown thread leaves its loop after its current tick, so it stops
		// posting to hd.
		fal = false;
		super.onDestroy();
	}

	@Override
	protected void findViewById() {
		btn_next = (TextView) findViewById(R.id.btn_next);
		titletext = (TextView) findViewById(R.id.titletext);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		usercode = (TextView) findViewById(R.id.usercode);
		text_msg = (TextView) findViewById(R.id.text_msg);
		time = (TextView) findViewById(R.id.time);
		returncode = (TextView) findViewById(R.id.returncode);
	}

	@Override
	protected void initView() {
		btn_next.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		titletext.setText("短信验证");
		Intent intent = getIntent();
		userName = intent.getStringExtra("userName");
		paw = intent.getStringExtra("paw");
		text_msg.setText("短信验证码已经发送到" + userName);
		returncode.setOnClickListener(this);
		time();
	}

	/**
	 * fal is read on the countdown thread and cleared on the UI thread; active turns false at the
	 * zero tick, after which Next refuses the code.
	 */
	private Boolean fal = true;
	private boolean active = true;

	public void time() {
		try {
			new Thread() {
				@Override
				public void run() {
					super.run();
					// Counts 120 down to 0 inclusive, so 121 ticks one second apart: the label
					// reaches 0 after about 120 seconds.
					int i = 120;
					while (i >= 0) {
						try {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = i;
							// hd was created on the UI thread, so its handleMessage runs there,
							// where the TextViews may be changed.
							hd.sendMessage(msg);

							if (fal) {
								Thread thread = new Thread();
								// sleep is static, so this pauses the countdown thread itself; the
								// new Thread object is never started.
								thread.sleep(1000);
								i--;
							} else {
								break;
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
							break;
						}

					}
				}

			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * what 0 carries the remaining seconds in obj; what 1 restarts the countdown after a
	 * successful resend.
	 */
	private Handler hd = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				time.setText(msg.obj + "");
				// obj is an Integer, so its text is compared; only the final tick enables the
				// resend link and expires the code.
				if ("0".equals(msg.obj + "")) {
					active = false;
					returncode.setEnabled(true);
					returncode.setTextColor(Color.parseColor("#7EA6DF"));
				} else {
					returncode.setEnabled(false);
					returncode.setTextColor(Color.parseColor("#C1C1C1"));
				}
				break;
			case 1:
				time();
				break;
			}
		}
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next:
			if (active) {
				// The server checks the typed code; its reply to the code request holds none.
				if (!"".equals(usercode.getText().toString().trim())) {
					String code = usercode.getText().toString().trim();
					// Argument order matches the indices read in doInBackground: user name, new
					// password, code.
					new RegisterUser().execute( userName, paw, code);
				} else {
					Toast.makeText(RePawYzActivity.this, "验证码错误", 300).show();
				}
			} else {
				Toast.makeText(RePawYzActivity.this, "验证码失效，请重新获取!", 300)
						.show();
			}

			break;
		case R.id.returncode:
			new SmsCode().execute( userName);
			break;
		}
	}

	// 修改密码
	class RegisterUser extends AsyncTask<String, String, JsonBean> {

		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(RePawYzActivity.this);
			return sa.apiUserPassWordUpdate(params[0], params[1], params[2]);
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			pDialog = new LoadingView(RePawYzActivity.this, "正在修改密码，请稍等 …，请稍等 …",
					new LoadingView.OnCancelListener() {

						@Override
						public void onCancel() {
							// cancel(true) interrupts the background call, and AsyncTask then
							// skips onPostExecute.
							cancel(true);
						}
					});
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean result) {
			pDialog.missDalog();
			if (result != null) {
				// Only "00" counts as success; "09" is shown as a network problem, any other code
				// shows the server's message, and a null result shows nothing.
				if ("00".equals(result.getErrorcode())) {
					AndroidUtil.tf = false;
					// Clears stored data under both keys, broadcasts the action for any registered
					// receiver, then opens HomeActivity in a new task.
					Dao.getInstance("user").delAll(RePawYzActivity.this);
					Dao.getInstance("new").delAll(RePawYzActivity.this);
					Intent intent = new Intent();
					intent.setAction("com.renroto.yonhu");
					sendBroadcast(intent);
					Intent it = new Intent(RePawYzActivity.this,
							HomeActivity.class);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(it);
					Toast.makeText(RePawYzActivity.this, "修改密码成功!", 300).show();
				} else if ("09".equals(result.getErrorcode())) {
					Toast.makeText(RePawYzActivity.this, "请检查网络!", 300).show();
				} else {
					Toast.makeText(RePawYzActivity.this,
							result.getMsg(RePawYzActivity.this), 300).show();
				}

			}
		}
	}

	// 获取验证码
	class SmsCode extends AsyncTask<String, String, JsonBean> {

		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(RePawYzActivity.this);
			return sa.apiGetRandomCode(params[0], "2");
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(RePawYzActivity.this,
						"正在重新获取验证码，请稍等 …", new LoadingView.OnCancelListener() {

							@Override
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
			if (result != null) {
				if ("00".equals(result.getErrorcode())) {
					// Reactivates the code, and message 1 restarts the countdown from 120, whose
					// first tick disables the resend link again.
					active = true;
					Toast.makeText(RePawYzActivity.this, "验证码已发送", 300).show();
					hd.sendEmptyMessage(1);
				} else {
					// On failure active stays false, so Next keeps refusing until a later resend
					// succeeds.
					hd.sendEmptyMessage(2);
					Toast.makeText(RePawYzActivity.this,
							result.getMsg(RePawYzActivity.this), 300).show();
				}
			} else {
				hd.sendEmptyMessage(2);
				Toast.makeText(RePawYzActivity.this, "验证码发送失败", 300).show();
			}
		}
	}
}
