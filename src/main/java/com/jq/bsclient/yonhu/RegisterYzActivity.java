/*
 * Handles the step where the user enters the SMS code sent to userName, with a 120-second
 * countdown that gates both the next step and a resend link. A background thread posts one tick
 * per second to the handler, which updates the label and, at zero, marks the code as expired and
 * enables resend. A successful resend marks the code active again and restarts the countdown
 * through the handler. The entered code is not checked here; it is forwarded with the name to
 * RegisterPawActivity.
 */
package com.jq.bsclient.yonhu;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;

public class RegisterYzActivity extends BaseActivity implements View.OnClickListener {
	private ImageView btn_back;
	private TextView btn_next;
	private TextView titletext, text_msg, time, returncode;
	private EditText usercode;
	private String userName;
	private LoadingView pDialog;
	/**
	 * Cleared in onDestroy so the countdown thread leaves its loop at its next check instead of
	 * posting to a destroyed screen.
	 */
	private Boolean running = true;
	/**
	 * True while the countdown runs, false once it reaches zero, and true again after a successful
	 * resend; the next button moves on only while it is true.
	 */
	private boolean active = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_yz);
		findViewById();
		initView();
	}

	@Override
	protected void onDestroy() {
		running = false;
		super.onDestroy();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_next = (TextView) findViewById(R.id.btn_next);
		titletext = (TextView) findViewById(R.id.titletext);
		usercode = (EditText) findViewById(R.id.usercode);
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
		text_msg.setText("短信验证码已经发送到" + userName);
		returncode.setOnClickListener(this);
		time();
	}

	// what 0: countdown tick, what 1: restart the countdown
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				time.setText("" + msg.obj);
				// Any nonzero tick keeps resend disabled and grey; only tick 0 enables it.
				if ("0".equals("" + msg.obj)) {
					active = false;
					returncode.setEnabled(true);
					returncode.setTextColor(Color.parseColor("#7EA6DF"));
				}else{
					returncode.setEnabled(false);
					returncode.setTextColor(Color.parseColor("#C1C1C1"));
				}
				break;
			case 1:
				time();
				break;
			// What 2, sent after a failed resend, lands here and changes nothing, so the expired
			// state and the enabled resend link stay as they were.
			default:
				break;
			}
		}
	};

	public void time() {

		try {
			new Thread() {
				@Override
				public void run() {
					super.run();
					// Counting from 120 down to 0 inclusive posts 121 ticks about one second
					// apart; the loop ends after the tick for 0, or at once if running is false or
					// the sleep is interrupted.
					int seconds = 120;
					while (seconds >= 0) {
						try {
							Message m = new Message();
							m.what = 0;
							m.obj = seconds;
							handler.sendMessage(m);
							if (running) {
								new Thread();
								Thread.sleep(1000);
								seconds--;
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_next:
			String checkCode = usercode.getText().toString().trim();
			if (TextUtils.isEmpty(checkCode)) {
				Toast.makeText(this, "请输入验证码", 300).show();
			} else {
				// The code goes on with the registration, where the server checks it.
				if(active){
				Intent intent = new Intent(this, RegisterPawActivity.class);
				intent.putExtra("userName", userName);
				intent.putExtra("checkCode", checkCode);
				startActivity(intent);
				finish();
				}else{
					Toast.makeText(this, "验证码失效,请重新获取！", 300).show();
				}
			}
			break;
		case R.id.returncode:
			new SmsCode().execute(userName);
			break;
		default:
			break;
		}
	}

	class SmsCode extends AsyncTask<String, String, JsonBean> {
		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi serviceApi = new ServiceApi(RegisterYzActivity.this);
			return serviceApi.apiGetRandomCode(params[0], "1");
		}
		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(RegisterYzActivity.this, "正在重新获取验证码，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								SmsCode.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}
		@Override
		protected void onPostExecute(JsonBean result) {
			pDialog.missDalog();
			if (result != null) {
				if (("00").equals(result.getErrorcode())) {
					active=true;
					Toast.makeText(RegisterYzActivity.this, "验证码已发送", 300).show();
					// What 1 makes the handler call time() on its own thread, which starts a fresh
					// 120-second countdown.
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
					Toast.makeText(RegisterYzActivity.this, result.getMsg(RegisterYzActivity.this), 300).show();
				}
			} else {
				handler.sendEmptyMessage(2);
				Toast.makeText(RegisterYzActivity.this, "验证码发送失败", 300).show();
			}
		}

	}

}
