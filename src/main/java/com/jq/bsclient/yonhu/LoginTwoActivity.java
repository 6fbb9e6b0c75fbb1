/*
 * A phone-number-and-password login screen. The button handler checks both fields and then runs
 * LoginUser in the background with the stored channel id. If the service reports success, handler
 * message 1 leads into OnAnyChatLoginMessage, which copies the returned User into several Dao
 * stores and then finishes. The username field filters the saved numbers (datas) into tip_datas,
 * which fills the drop-down list, and onBackPressed writes datas back as a comma-joined string. A
 * "com.renroto.yonhu.logintwo" broadcast can replay OnAnyChatLoginMessage with codes from an
 * intent, but only once result has been set.
 */
package com.jq.bsclient.yonhu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatObjectEvent;
import com.evnotec.AnyChatCode;
import com.evnotec.EvnoTec;
import com.google.gson.Gson;
import com.renroto.yonhu.adapter.UsedAdapter;
import com.renroto.yonhu.app.BaseApplication;
import com.renroto.yonhu.bean.User;
import com.renroto.yonhu.bean.UserCardsInfo;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.AndroidUtil;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;
import com.util.ConfigEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginTwoActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, UsedAdapter.OnDeleteListener, TextWatcher,
		AnyChatBaseEvent, AnyChatObjectEvent {

	private TextView register;
	private EditText userName;
	private EditText paw;
	private TextView forget;
	TextView btn_login;
	private LoadingView pDialog;
	/**
	 * Set only when the service answers with errorcode "00". OnAnyChatLoginMessage reads it
	 * without a null check, and ReLoginRecever returns early while it is still null.
	 */
	private User result;
	private ConfigEntity configEntity;
	private ImageView clear_edit;
	private ListView drop_ls;
	private UsedAdapter adapter;

	/**
	 * Every saved number, parsed from the comma-separated "used" value. tip_datas is the filtered
	 * subset and is the list object the adapter holds, so it is only cleared and refilled in
	 * place.
	 */
	private List<String> datas;
	private List<String> tip_datas;
	private ReLoginRecever reLoginRecever;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_new);
		findViewById();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Hides the soft keyboard for this window; onStop calls it before the activity stops.
	 */
	public void CloseJ() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}

	@Override
	protected void onStop() {
		CloseJ();
		super.onStop();
	}

	@Override
	protected void findViewById() {
		register = (TextView) findViewById(R.id.register);
		forget = (TextView) findViewById(R.id.forget);
		btn_login = (TextView) findViewById(R.id.btn_login);
		userName = (EditText) findViewById(R.id.userName);
		clear_edit = (ImageView) findViewById(R.id.clear_edit);
		paw = (EditText) findViewById(R.id.paw);
		drop_ls = (ListView) findViewById(R.id.drop_ls);
	}

	@Override
	protected void initView() {
		forget.setOnClickListener(this);
		// Pre-fills the number from the "def" entry and shows the clear icon only when there is
		// text.
		String def = Dao.getInstance("used").getData(this, "def");
		if (!TextUtils.isEmpty(def)) {
			userName.setText(Dao.getInstance("used").getData(this, "def"));
			clear_edit.setVisibility(View.VISIBLE);
		} else {
			clear_edit.setVisibility(View.GONE);
		}

		datas = new ArrayList<String>();
		tip_datas = new ArrayList<String>();

		String usedStr = Dao.getInstance("used").getData(this, "used");
		// The empty check avoids adding a single "" entry. For example, "138,139" becomes the two
		// entries "138" and "139".
		if (!TextUtils.isEmpty(usedStr)) {
			datas.addAll(Arrays.asList(usedStr.split(",")));
		}

		adapter = new UsedAdapter(this, tip_datas, this);
		drop_ls.setAdapter(adapter);
		drop_ls.setOnItemClickListener(this);

		btn_login.setOnClickListener(this);
		register.setOnClickListener(this);
		userName.addTextChangedListener(this);
		clear_edit.setOnClickListener(this);

		// Makes this activity the target of the SDK's base and object callbacks, so
		// OnAnyChatLoginMessage and OnAnyChatLinkCloseMessage arrive here.
		BaseApplication.anyChatSDK.SetBaseEvent(this);
		BaseApplication.anyChatSDK.SetObjectEvent(this);

		initReLoginReceiver();
	}

	private void initReLoginReceiver() {
		reLoginRecever = new ReLoginRecever();
		IntentFilter filter = new IntentFilter("com.renroto.yonhu.logintwo");
		registerReceiver(reLoginRecever, filter);
	}

	/**
	 * Posts work to the thread that created it. what 1 continues the login with result's id and
	 * error code 0. what 2 closes the dialog and shows msg.obj as a toast.
	 */
	private Handler hd = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				OnAnyChatLoginMessage(result.getAnyChatId(), 0);
				break;
			case 2:
				pDialog.missDalog();
				Toast.makeText(LoginTwoActivity.this, "" + msg.obj, 300).show();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Expects three params in this order: user name, password, channel id. It returns the
	 * service's User, or null.
	 */
	class LoginUser extends AsyncTask<String, String, User> {

		@Override
		protected User doInBackground(String... params) {

			ServiceApi sa = new ServiceApi(LoginTwoActivity.this);

			return sa.apiLoginUser(params[0], params[1], params[2]);

		}

		@Override
		protected void onPreExecute() {

			// The dialog is built once and reused by later logins.
			if (pDialog == null) {
				pDialog = new LoadingView(LoginTwoActivity.this,
						"正在登录,请稍等 …", new LoadingView.OnCancelListener() {

							@Override
							public void onCancel() {
								LoginUser.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();

		}

		@Override
		protected void onPostExecute(User result) {

			if (result != null) {

				if ("00".equals(result.getJsonBean().getErrorcode())) {

					LoginTwoActivity.this.result = result;

					// After the success broadcast (cmd 2), the rest of the login continues through
					// message 1 rather than directly from here.
					AndroidUtil.tf = true;
					Intent intent = new Intent("com.renroto.yonhu");
					intent.putExtra("cmd", 2);
					sendBroadcast(intent);
					hd.sendEmptyMessage(1);

				} else {
					Message msg = new Message();
					msg.what = 2;
					// The failure text gets the server message appended when one is present;
					// otherwise the bare failure text is shown.
					if (result.getJsonBean().getMsg(LoginTwoActivity.this) != null) {
						msg.obj = "登录失败"
								+ result.getJsonBean().getMsg(
										LoginTwoActivity.this);
					} else {
						msg.obj = "登录失败";
					}
					hd.sendMessage(msg);

				}
			} else {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = "登录失败";
				hd.sendMessage(msg);
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Finishes with RESULT_OK and saves user="1". It then rebuilds "used" from datas, so
		// deletions made in onDelete are kept. For example, ["a","b"] gives "a,b," and cutting at
		// the last comma gives "a,b". An empty list calls delAll on the "used" store instead.
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
		Dao.getInstance("user").save(this, "user", "1");

		if (datas.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (String i : datas) {
				sb.append(i).append(",");
			}
			int index = sb.toString().lastIndexOf(",");
			String used = sb.toString().substring(0, index);
			Dao.getInstance("used").save(this, "used", used);
		} else {
			Dao.getInstance("used").delAll(this);
		}

		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (reLoginRecever != null) {
			unregisterReceiver(reLoginRecever);
		}
		EvnoTec.getEvnoTec().realseData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:

			String channelId = Dao.getInstance("channelId").getData(this,
					"channelId");
			if (TextUtils.isEmpty(userName.getText().toString().trim())) {

				Toast.makeText(this, "手机号不能为空哦!", Toast.LENGTH_SHORT).show();

			} else if (TextUtils.isEmpty(paw.getText().toString().trim())) {

				Toast.makeText(this, "密码不能为空哦!", Toast.LENGTH_SHORT).show();

			} else {

				// The dialog flag is set before execute so that onPreExecute shows the login
				// dialog.
				LoadingView.setShow(true);
				new LoginUser().execute(userName.getText().toString().trim(),
						paw.getText().toString().trim(), channelId);

			}

			break;
		case R.id.register:

			Intent intent = new Intent(LoginTwoActivity.this,
					RegiterActivity.class);

			startActivity(intent);

			break;
		case R.id.forget:

			Intent in = new Intent(this, RePawActivity.class);

			startActivity(in);

			break;

		case R.id.clear_edit:
			userName.setText("");
			userName.requestFocus();
			clear_edit.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		paw.requestFocus();
		// The tapped entry is read before setText. setText fires onTextChanged, which refills
		// tip_datas; the list is then hidden anyway.
		userName.setText(tip_datas.get(arg2));
		drop_ls.setVisibility(View.GONE);
	}

	@Override
	public void onDelete(int position) {
		// position counts the offered rows (tip_datas), not all saved numbers.
		datas.remove(tip_datas.get(position));
		// Clearing the field also fires onTextChanged, which shows no suggestions for empty text.
		userName.setText("");
		paw.setText("");
		tip_datas.clear();
		drop_ls.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence content, int start, int arg2, int arg3) {
		// Keeps the saved numbers that start with the trimmed text. With datas ["13800","13911"],
		// typing "139" offers "13911". Typing "13911" leaves one exact match, which is dropped, so
		// the list hides.
		content = content.toString().trim();
		tip_datas.clear();
		if (!TextUtils.isEmpty(content)) {
			clear_edit.setVisibility(View.VISIBLE);
			for (String i : datas) {
				if (i.indexOf(content.toString()) == 0) {
					tip_datas.add(i);
				}
			}
		} else {
			clear_edit.setVisibility(View.GONE);
		}
		if (tip_datas.size() == 1
				&& tip_datas.get(0).equals(content.toString())) {
			tip_datas.clear();
			drop_ls.setVisibility(View.GONE);
		} else if (tip_datas.size() == 0) {
			drop_ls.setVisibility(View.GONE);
		} else {
			drop_ls.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void OnAnyChatConnectMessage(boolean bSuccess) {
	}

	@Override
	public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
		if (dwErrorCode == 0 || dwErrorCode == 201) {

			EvnoTec.selfUserId = dwUserId;
			EvnoTec.selfUserName = userName.getText().toString();

			Dao.getInstance("user").save(this,
					"userHospitalflag",
					result.getUserHospitalflag() + "");
			Dao.getInstance("user").save(this, "loginName",
					userName.getText().toString().trim() + "");

			Dao.getInstance("user").save(this, "userId",
					result.getUserId() + "");
			Dao.getInstance("user").save(this, "mobileNo",
					result.getMobileNo() + "");
			Dao.getInstance("user").save(this, "userName",
					result.getUsername() + "");
			Dao.getInstance("user").save(this, "receiveFlag",
					result.getReceiveflag() + "");
			Dao.getInstance("user").save(this, "photo",
					result.getPhoto() + "");
			Dao.getInstance("user").save(this, "patientName",
					result.getPatientname() + "");
			Dao.getInstance("user").save(this, "sex",
					result.getGender() + "");
			Dao.getInstance("user").save(this, "age",
					result.getAge() + "");
			Dao.getInstance("user").save(this, "cardId",
					result.getCardid() + "");
			Dao.getInstance("user").save(this, "bindFlag",
					result.getBindflag() + "");

			String vs = result.getVerifstatus();
			Dao.getInstance("user").save(this, "verifstatus",
					vs);

			Dao.getInstance("user").save(this,
					"visitCardNum",
					result.getVisitcardnum() + "");

			Dao.getInstance("user").save(this,
					"registerTime",
					result.getRegisterTime() + "");

			Dao.getInstance("user").save(this, "password",
					paw.getText().toString());

			// A non-empty card list stores the flag "1"; an empty list stores "".
			if (result.getUserCardsInfoList().size() > 0) {

				Dao.getInstance("user").save(this, "userCardsInfoList",
						"1");

			} else {

				Dao.getInstance("user").save(this, "userCardsInfoList",
						"");

			}

			// Each card whose status is "1" is saved as JSON under the same "dtb" key, so when
			// several match, the last one stays.
			for (int i = 0; i < result.getUserCardsInfoList().size(); i++) {

				if ("1".equals(result.getUserCardsInfoList()
						.get(i).getStatus())) {

					UserCardsInfo uci = result.getUserCardsInfoList().get(i);

					if (uci != null) {

						Gson gs = new Gson();

						String s = gs.toJson(uci);

						Dao.getInstance("userCardsInfo").save(this,
								"dtb", s);

					}

				}

			}

			Dao.getInstance("user").save(this,
					"sessionkey", result.getSessionkey() + "");

			String used = Dao.getInstance("used").getData(this, "used");

			// With nothing saved yet, only this number is stored. Otherwise it is put in front
			// when the saved string does not already contain it as a substring. For example, "a,b"
			// plus "c" becomes "c,a,b".
			if (TextUtils.isEmpty(used)
					&& !used.contains(userName.getText().toString().trim())) {

				String str = userName.getText().toString().trim()
						+ "," + used;

				Dao.getInstance("used").save(this, "used",
						userName.getText().toString().trim());
			}

			else if (TextUtils.isEmpty(used)
					|| !used.contains(userName.getText().toString().trim())) {

				Dao.getInstance("used").save(this, "used",
						userName.getText().toString().trim() + "," + used);

			}

			if (result.getUcpaasUser() != null) {

				Gson gs = new Gson();

				String s = gs.toJson(result.getUcpaasUser());

				Dao.getInstance("ucpaasUser").save(this, "user",
						s);
			}

			Dao.getInstance("user").save(this, "dwUserId",
					dwUserId + "");

			// Clears the password, returns RESULT_OK, deletes the "user" key set by onBackPressed,
			// clears HomeActivity.flag and signals code 0.
			pDialog.missDalog();
			paw.setText("");
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			Dao.getInstance("user").del(LoginTwoActivity.this, "user");
			HomeActivity.flag = false;
			showZl(0);
		} else if (dwErrorCode != 100) {
			pDialog.missDalog();
			AnyChatCode.show(dwErrorCode, this);
			Dao.getInstance("user").delAll(this);
			showZl(dwErrorCode);
		}

		else if (dwErrorCode == 100) {

			AnyChatCode.show(dwErrorCode, this);

			showZl(dwErrorCode);

		}
	}

	@Override
	public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
	}

	@Override
	public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
	}

	@Override
	public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
	}

	@Override
	public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
		// Codes 0 and 201 are passed to showZl as 0; any other code is passed through unchanged.
		if (dwErrorCode == 0 || dwErrorCode == 201) {

			showZl(0);
		}

		else

			showZl(dwErrorCode);

		Log.i("ANYCHAT", "OnAnyChatLinkCloseMessage:" + dwErrorCode);
	}

	/**
	 * Saves the code under anychat/"login" and broadcasts "com.renroto.yonhu.reAnyChat" with
	 * VIDEOCALL 0 through the application context.
	 */
	public void showZl(int dwErrorCode) {

		Dao.getInstance("anychat").save(this, "login", dwErrorCode + "");

		Intent intent = new Intent("com.renroto.yonhu.reAnyChat");

		intent.putExtra("VIDEOCALL", 0);

		BaseApplication.applicationContext.sendBroadcast(intent);

	}

	private class ReLoginRecever extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (result == null) {
				return;
			}
			// Missing extras default to 0, and 0 is handled as a successful login.
			int dwUserId = intent.getIntExtra("dwUserId", 0);
			int dwErrorCode = intent.getIntExtra("dwErrorCode", 0);
			OnAnyChatLoginMessage(dwUserId, dwErrorCode);
		}
	}

	@Override
	public void OnAnyChatObjectEvent(int dwObjectType, int dwObjectId,
			int dwEventType, int dwParam1, int dwParam2, int dwParam3,
			int dwParam4, String strParam) {
	}

}
