/*
 * Shows the real-name verification step after registration. `IdCardAffirm` asks the server to
 * validate the entered ID number. When the server returns true, `IdCardUtil` derives age and sex
 * from the number, and `LoginUser` submits them with the displayed name and `userId`. Both tasks
 * share `pDialog` and `currentTask`, so the one dialog's cancel action targets whichever task
 * started last. Every exit (back, "no", or a successful submission) goes through `onBackPressed`,
 * which clears the stored user and returns to `HomeActivity`.
 */
package com.jq.bsclient.yonhu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.User;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.util.IDCardUtil;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;

/**
 * 注册后的实名认证界面
 */
public class RegisterEditActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView btn_back;
	private TextView titletext;
	private TextView text_name;
	/**
	 * Taken from the intent, -1 when absent, and sent to the server as text.
	 */
	private int userId;

	private LoadingView pDialog;
	/**
	 * Set in each task's `onPreExecute`. The dialog's listener reads it at cancel time rather than
	 * holding the task that created the dialog.
	 */
	private AsyncTask<?, ?, ?> currentTask;
	private Button yes, no;
	private EditText cardId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_edit);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		titletext = (TextView) findViewById(R.id.titletext);
		yes = (Button) findViewById(R.id.yes);
		no = (Button) findViewById(R.id.no);
		cardId = (EditText) findViewById(R.id.cardId);
		text_name = (TextView) findViewById(R.id.name);
	}

	@Override
	protected void initView() {
		btn_back.setOnClickListener(this);
		titletext.setText("账户实名认证");
		yes.setOnClickListener(this);
		no.setOnClickListener(this);
		Intent it = getIntent();
		userId = it.getIntExtra("userId", -1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.no:
			onBackPressed();
			break;
		case R.id.yes:
			String cardId = this.cardId.getText().toString().trim();
			if (TextUtils.isEmpty(cardId)) {
				Toast.makeText(this, "请输入身份证号", 300).show();
			} else {
				new IdCardAffirm().execute(cardId);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Clearing the stored "user" record before going home is why the toast asks the user to
		// log in.
		Dao.getInstance("user").delAll(this);
		Intent intent = new Intent(this, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		Toast.makeText(this, "您已注册成功，请登录!", 300).show();
		super.onBackPressed();
	};

	class LoginUser extends AsyncTask<String, String, User> {

		@Override
		protected User doInBackground(String... p) {
			ServiceApi sa = new ServiceApi(RegisterEditActivity.this);
			// Seven values in the caller's order: name, sex, age, user id, an empty string, card
			// number and "2".
			return sa.apiRevise(p[0], p[1], p[2], p[3], p[4], p[5], p[6]);
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);// 设置需要跟网络交互
			currentTask = this;
			// Created only once, so if `IdCardAffirm` built it first, the submission shows the
			// ID-check text.
			if (pDialog == null) {// 设置dialog
				pDialog = new LoadingView(RegisterEditActivity.this,
						"正在提交，请稍等 …", new LoadingView.OnCancelListener() {

							@Override
							public void onCancel() {
								currentTask.cancel(true);// 取消任务
							}

						});
			}
			pDialog.showDalog(); // 显示dialog
		}

		@Override
		protected void onPostExecute(User result) {
			pDialog.missDalog();
			if (result != null) {// 判断用户返回信息是否为空
				if ("00".equals(result.getJsonBean().getErrorcode())) {
					Toast.makeText(RegisterEditActivity.this, "准实名认真成功！", 300)
							.show();
					// Success reuses the back path, so the home navigation and "registered, please
					// log in" toast follow the success toast.
					onBackPressed();
				} else {// 将错误信息显示给用户
					Toast.makeText(RegisterEditActivity.this,
							result.getJsonBean().getMsg(RegisterEditActivity.this), 300)
							.show();
				}
			}
		}
	}

	/**
	 * Returns the server's yes/no on the card number. Only true continues to submission.
	 */
	class IdCardAffirm extends AsyncTask<String, String, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(RegisterEditActivity.this);
			return sa.apiIdCardAffirm(params[0]);
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			currentTask = this;
			if (pDialog == null) {
				pDialog = new LoadingView(RegisterEditActivity.this,
						"正在验证身份证，请稍等 …", new LoadingView.OnCancelListener() {

							@Override
							public void onCancel() {
								currentTask.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// On success the dialog stays up for the submission: dismissing it runs the cancel listener.
			if (result) {
				String cardId = RegisterEditActivity.this.cardId.getText()
						.toString().trim();
				// `IdCardUtil.getAge` gives the number that is turned into text here for
				// `LoginUser`.
				String age = IDCardUtil.getAge(cardId) + "";
				String sex = IDCardUtil.getSex(cardId);
				new LoginUser().execute(RegisterEditActivity.this.text_name.getText()
						.toString(), sex, age, userId + "", "", cardId, "2");
			} else {
				// The dialog is dismissed here only on the failure path.
				pDialog.missDalog();
				Toast.makeText(RegisterEditActivity.this, "请输入有效的身份证号", 300)
						.show();
			}

		}
	}
}
