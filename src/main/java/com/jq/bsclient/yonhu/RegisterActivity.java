/*
 * Shows the first registration screen, which asks for a phone number and requests an SMS code for
 * it through `SmsCode`. On success it forwards the number and the response message to
 * `RegisterYzActivity` and closes itself. The `fwxy` link opens `FwXyActivity`.
 */
package com.jq.bsclient.yonhu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;

/**
 * 注册的填写手机号界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private TextView btn_next;
	private ImageView btn_back;
	private TextView titletext;
	private EditText userName;
	private LoadingView pDialog;
	private TextView fwxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		btn_next = (TextView) findViewById(R.id.btn_next);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		titletext = (TextView) findViewById(R.id.titletext);
		userName = (EditText) findViewById(R.id.userName);
		fwxy = (TextView) findViewById(R.id.fwxy);
	}

	@Override
	protected void initView() {
		btn_next.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		fwxy.setOnClickListener(this);
		titletext.setText("注册");
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next:
			// The input is trimmed first, so a number made only of spaces is rejected as empty.
			if (userName.getText().toString().trim().equals("")) {
				Toast.makeText(this, "手机号不能为空哦!", 0).show();
			} else {
				new SmsCode().execute(userName.getText().toString().trim());
			}
			break;
		case R.id.fwxy:
			startActivity(new Intent(this, FwXyActivity.class));
			break;
		default:
			break;
		}
	}

	// 获取验证码
	class SmsCode extends AsyncTask<String, String, JsonBean> {

		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(RegisterActivity.this);
			return sa.apiSmsCode(params[0], "1");
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			// The loading dialog is built once and reused on later attempts from this screen.
			if (pDialog == null) {
				pDialog = new LoadingView(RegisterActivity.this,
						"正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {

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

					Intent intent = new Intent(RegisterActivity.this,
							RegisterYzActivity.class);
					intent.putExtra("userName", userName.getText().toString().trim());
					// The response message travels under the key "msg", beside the trimmed number
					// under "userName".
					intent.putExtra("msg", result.getMsg(RegisterActivity.this));
					startActivity(intent);
					// Finishing here keeps this screen off the back stack once the verification
					// screen opens.
					finish();
					Toast.makeText(RegisterActivity.this, "验证码已发送", 300).show();
				} else {
					Toast.makeText(RegisterActivity.this,
							result.getMsg(RegisterActivity.this), 300).show();
				}
			} else {
				// A null result, meaning no usable response, gets its own failure text instead of
				// a server message.
				Toast.makeText(RegisterActivity.this, "验证码发送失败", 300).show();
			}
		}
	}
}
