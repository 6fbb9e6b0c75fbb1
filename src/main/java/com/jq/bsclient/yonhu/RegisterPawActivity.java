/*
 * Collects and confirms a password for the user name and check code handed over by the previous
 * screen, then registers the account on a background task. initView must run before any tap,
 * because it reads the name, the check code and a stored channelId that onClick then passes to the
 * task. On success the task records the name in the stored "used" list and as "def", saves the
 * returned user id, and opens RegisterEditActivity with that id. On failure it only shows a
 * message.
 */
package com.jq.bsclient.yonhu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.User;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;

public class RegisterPawActivity extends BaseActivity implements View.OnClickListener {

	private ImageView btn_back;
	private TextView btn_next;
	private TextView titletext,fwxy;
	private EditText paw, re_paw;
	private String userName;
	private LoadingView pDialog;
	private String channelId;
	private String checkCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_paw);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		btn_next = (TextView) findViewById(R.id.btn_next);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		titletext = (TextView) findViewById(R.id.titletext);
		paw = (EditText) findViewById(R.id.paw);
		re_paw = (EditText) findViewById(R.id.re_paw);
		fwxy = (TextView) findViewById(R.id.fwxy);
	}

	@Override
	protected void initView() {
		btn_next.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		fwxy.setOnClickListener(this);
		titletext.setText("设置密码");
		// channelId is read once, when the screen opens, so a value saved later is not picked up.
		channelId=Dao.getInstance("user").getData(this, "channelId");
		userName = getIntent().getStringExtra("userName");
		checkCode = getIntent().getStringExtra("checkCode");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next:
			String password = paw.getText().toString().trim();
			String re_password = re_paw.getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(this, "密码不能为空哦!", 0).show();
			} else {
				// The short-length message appears only when both entries are under 6 characters;
				// if just one is short, the pair goes on to the equality check below, which then
				// decides.
				if (6 > password.length() && 6 > re_password.length()) {
					Toast.makeText(this, "密码不能少于6位数", 0).show();
				} else {
					if (TextUtils.equals(password, re_password)) {
						// The argument order must match the params indices read in doInBackground:
						// name, password, channelId, check code.
						new RegisterUser().execute(userName, password,channelId, checkCode);
					} else {
						Toast.makeText(this, "两次输入的密码不一致!", 0).show();
					}
				}
			}

			break;
		case R.id.fwxy:
			Intent intent=new Intent(this,FwXyActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	class RegisterUser extends AsyncTask<String, String, User> {
		@Override
		protected User doInBackground(String... params) {
			ServiceApi serviceApi = new ServiceApi(RegisterPawActivity.this);
			// A null return sends onPostExecute to the generic failure message.
			return serviceApi.apiRegisterUser(params[0], params[1],params[2], params[3]);
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(RegisterPawActivity.this, "正在注册，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								RegisterUser.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(User result) {
			pDialog.missDalog();
			if (result != null) {
				// "00" in the reply's error code marks success; any other code shows the server's
				// own message.
				if ("00".equals(result.getJsonBean().getErrorcode())) {
					String used = Dao.getInstance("used").getData(RegisterPawActivity.this, "used");
					// The "used" value is a comma-joined list with the newest name first: with
					// "a,b" stored and name "c" it becomes "c,a,b", with nothing stored it becomes
					// "c", and a name already found by substring match leaves it unchanged.
					if (!TextUtils.isEmpty(used) && !used.contains(userName)) {
						used = new StringBuilder(userName).append(",").append(used).toString();
						Dao.getInstance("used").save(RegisterPawActivity.this, "used",used);
					} else if (TextUtils.isEmpty(used) || !used.contains(userName.trim())) {
						Dao.getInstance("used").save(RegisterPawActivity.this, "used", userName.trim());
					}
					Dao.getInstance("used").save(RegisterPawActivity.this, "def", userName.trim());
					Intent intent = new Intent(RegisterPawActivity.this, RegisterEditActivity.class);
					intent.putExtra("userId", result.getUserId());
					// Appending an empty string turns the id into text for the store, while the
					// intent carries it unconverted.
					Dao.getInstance("user").save(RegisterPawActivity.this, "userId", result.getUserId()+"");
					startActivity(intent);
					finish();
					Toast.makeText(RegisterPawActivity.this, "注册成功!", 300).show();
				} else {
					Toast.makeText(RegisterPawActivity.this, result.getJsonBean().getMsg(RegisterPawActivity.this), 300).show();
				}
			} else {
				Toast.makeText(RegisterPawActivity.this, "注册失败!", 300).show();
			}
		}
	}

}
