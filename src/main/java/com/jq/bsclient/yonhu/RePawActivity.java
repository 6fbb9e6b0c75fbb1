/*
 * Lets a user reset a password by phone number: one click requests an SMS code, and a second click
 * submits the phone number, the new password and the typed code. SmsCode and RegisterUser make the
 * server calls off the UI thread and report back in onPostExecute. The handler hd drives a
 * 120-second countdown that keeps the resend button disabled. The fields phone, msg and active
 * carry state between the two requests, and submission only proceeds after checks on them; on
 * success, local user data is cleared and a broadcast is sent before the screen closes.
 */
package com.jq.bsclient.yonhu;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
 * 修改密码
 */
public class RePawActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
	/**
	 * 倒计时是否继续
	 */
	private Boolean fal = true;
	private LoadingView pDialog;
	private TextView btn_next, titletext, miao;
	private EditText userName, paw;
	private ImageView btn_back, iv, xiaochuiv1, xiaochuiv2;
	private TextView returncode, usercode;
	/**
	 * Null until a code is first requested, reset to empty when a request starts, and set to the
	 * server's message on a 00 reply; submit treats empty as an unusable code.
	 */
	private String msg;
	/**
	 * Holds the number used for the last code request; submit refuses a different typed number.
	 */
	private String phone;
	/**
	 * Cleared when the countdown reaches zero and set again on each successful code request; while
	 * false, submit asks for a new code.
	 */
	private boolean active = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repaw);
		// findViewById must run before initView, which registers listeners on the views it looks
		// up.
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		btn_next = (TextView) findViewById(R.id.btn_next);
		titletext = (TextView) findViewById(R.id.titletext);
		userName = (EditText) findViewById(R.id.userName);
		paw = (EditText) findViewById(R.id.paw);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		returncode = (TextView) findViewById(R.id.returncode);
		iv = (ImageView) findViewById(R.id.iv);
		usercode = (TextView) findViewById(R.id.usercode);
		miao = (TextView) findViewById(R.id.miao);
		xiaochuiv1 = (ImageView) findViewById(R.id.xiaochuiv1);
		xiaochuiv2 = (ImageView) findViewById(R.id.xiaochuiv2);
	}

	@Override
	protected void initView() {
		paw.addTextChangedListener(this);

		userName.addTextChangedListener(this);

		xiaochuiv1.setOnClickListener(this);
		xiaochuiv2.setOnClickListener(this);

		btn_next.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		titletext.setText("修改密码");
		returncode.setOnClickListener(this);
		iv.setOnClickListener(this);

	}

	/**
	 * 倒计时
	 */
	private Handler hd = new Handler() {
		// Built as a field on the activity's main thread, so these messages update views on the UI
		// thread even though the countdown thread sends them. A what of 0 carries the seconds
		// left, and a what of 1 starts a countdown.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					miao.setText(msg.obj + "");
					// At zero the resend button is enabled again and active turns false, so a code
					// not used within the countdown is refused at submit.
					if ("0".equals(msg.obj + "")) {
						active = false;
						returncode.setEnabled(true);
						returncode
								.setTextColor(Color.parseColor("#7EA6DF"));
						returncode.setText("重新获取");
						miao.setVisibility(View.GONE);
					} else {
						returncode.setText("s后重新获取");
						returncode.setEnabled(false);
						returncode
								.setTextColor(Color.parseColor("#C1C1C1"));
						miao.setVisibility(View.VISIBLE);
					}
					break;
				case 1:
					time();
					break;
				default:
					break;
			}
		}

		;
	};

	public void time() {
		/**
		 * 开启子线程 实现倒计时 两分钟
		 */
		try {
			new Thread() {
				public void run() {
					super.run();
					// Counts 120 down to 0, posting each value before sleeping one second, so 121
					// messages span about two minutes; after posting 0 the loop sleeps once more
					// and exits with i at -1.
					int i = 120;
					while (i >= 0) {
						try {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = i;
							hd.sendMessage(msg);
							if (fal) {
								new Thread();
								Thread.sleep(1000);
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

				;
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.iv:
				// 144 is InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, the exact value set in
				// the else branch, so this detects the visible state and switches back to masked
				// input.
				if (paw.getInputType() == 144) {
					paw.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					iv.setImageResource(R.drawable.ck_z2);
				} else {
					iv.setImageResource(R.drawable.ck_z21);
					paw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

				}
				break;
			case R.id.btn_next:

				// Checks run in order: the number is present, the number matches the one a code
				// was sent to (or no code was requested yet), the password is present and in
				// range, the code is still active and was obtained, and a code was typed.
				if ("".equals(userName.getText().toString().trim())) {
					Toast.makeText(RePawActivity.this,
							"请输入手机号", 1).show();
				} else if (phone == null || "".equals(phone)
						|| phone.equals(userName.getText().toString()
						.trim())) {

					// Length counts the trimmed text and must be 6 to 19: a 20-character password
					// fails 20 > 20 and gets the range message.
					if ("".equals(paw.getText().toString().trim())) {
						Toast.makeText(RePawActivity.this, "新密码不能为空",
								1).show();
					} else if (6 <= paw.getText().toString().trim().length()
							&& 20 > paw.getText().toString().trim().length()) {
						if (active) {

							// msg is emptied when a request starts and filled only on success, so
							// a pending or failed request blocks submission here.
							if ("".equals(msg)) {
								Toast.makeText(RePawActivity.this, "验证码失效，请重新获取!",
										300).show();
							} else {
								// The server checks the typed code; its reply to the code request holds none.
								if (!"".equals(usercode.getText().toString().trim())) {
									String code = usercode.getText().toString()
											.trim();
									// Arguments go in the order apiUserPassWordUpdate reads them:
									// phone, new password, code; the phone and password are sent
									// untrimmed.
									new RegisterUser().execute(userName
											.getText().toString(), paw.getText()
											.toString(), code);
								} else {
									Toast.makeText(RePawActivity.this, "验证码错误", 300)
											.show();
								}
							}
						} else {
							Toast.makeText(RePawActivity.this, "验证码失效，请重新获取!",
									300).show();
						}
					} else {
						Toast.makeText(RePawActivity.this,
								"请输入6-20位数字、字母密码", 0).show();
					}
				} else {
					Toast.makeText(RePawActivity.this,
							"手机号码不正确", 1).show();
				}
				break;
			case R.id.returncode:
				// 获取验证码
				if ("".equals(userName.getText().toString().trim())) {
					Toast.makeText(RePawActivity.this,
							"请输入手机号", 1).show();
				} else {
					// 短信验证码
					phone = userName.getText().toString();
					msg = "";
					new SmsCode().execute(userName.getText().toString());

				}
				break;
			case R.id.xiaochuiv1:
				userName.setText("");
				xiaochuiv1.setVisibility(View.GONE);
				break;
			case R.id.xiaochuiv2:
				paw.setText("");
				xiaochuiv2.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * 修改密码
	 */
	class RegisterUser extends AsyncTask<String, String, JsonBean> {

		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(RePawActivity.this);
			return sa.apiUserPassWordUpdate(params[0], params[1], params[2]);
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			// Each run builds a fresh dialog whose cancel option cancels this task and interrupts
			// the server call.
			pDialog = new LoadingView(RePawActivity.this,
					"正在修改密码，请稍等 …，请稍等 …",
					new LoadingView.OnCancelListener() {
						@Override
						public void onCancel() {
							RegisterUser.this.cancel(true);
						}
					});
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean result) {
			pDialog.missDalog();
			// A null result only dismisses the dialog, with no message. A code of 00 is success,
			// 09 shows a network message, and any other code shows the server's message.
			if (result != null) {
				if ("00".equals(result.getErrorcode())) {
					// On success the records in both Dao tables are deleted and a broadcast with
					// action com.renroto.yonhu is sent before the screen closes.
					AndroidUtil.tf = false;
					Dao.getInstance("user").delAll(RePawActivity.this);
					Dao.getInstance("new").delAll(RePawActivity.this);
					Intent i = new Intent();
					i.setAction("com.renroto.yonhu");
					sendBroadcast(i);
					Toast.makeText(RePawActivity.this, "修改密码成功!", 300).show();
					finish();
				} else if ("09".equals(result.getErrorcode())) {
					Toast.makeText(RePawActivity.this, "请检查网络!", 300).show();
				} else {
					Toast.makeText(RePawActivity.this,
							result.getMsg(RePawActivity.this), 300).show();
				}
			}
		}

	}

	/**
	 * 验证码
	 */
	class SmsCode extends AsyncTask<String, String, JsonBean> {

		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(RePawActivity.this);
			return sa.apiGetRandomCode(params[0], "2");
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			// A dialog is only built when none exists yet, so a dialog left by an earlier task is
			// reused as is.
			if (pDialog == null) {
				pDialog = new LoadingView(RePawActivity.this,
						"正在重新获取验证码，请稍等 …",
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
				if ("00".equals(result.getErrorcode())) {
					// Success reopens the submit path and stores the server message in msg, then
					// message 1 starts the countdown on the UI thread.
					active = true;
					msg = result.getMsg(RePawActivity.this);
					Toast.makeText(RePawActivity.this, "验证码已发送", 300).show();
					hd.sendEmptyMessage(1);
				} else {
					// A what of 2 matches no case in hd, so no countdown starts and the resend
					// button stays enabled.
					hd.sendEmptyMessage(2);
					Toast.makeText(RePawActivity.this,
							result.getMsg(RePawActivity.this), 300).show();
				}
			} else {
				hd.sendEmptyMessage(2);
				Toast.makeText(RePawActivity.this, "验证码发送失败", 300).show();
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
								  int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// One watcher serves both fields, so each change recomputes both clear buttons; each is
		// shown only while its field holds text.
		if ("".equals(paw.getText().toString())) {
			xiaochuiv2.setVisibility(View.GONE);
		} else {
			xiaochuiv2.setVisibility(View.VISIBLE);
		}
		if ("".equals(userName.getText().toString())) {
			xiaochuiv1.setVisibility(View.GONE);
		} else {
			xiaochuiv1.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}
}
