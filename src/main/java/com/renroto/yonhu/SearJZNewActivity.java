/*
 * Implements the screen for adding a new patient: the user enters name, sex, ID number and phone,
 * and can mark the patient as the default. Three buttons check the same fields. One saves the
 * patient directly through ApiUserHospitalSave. The other two pack the fields into uciL and open
 * another screen for a result. When that screen returns and Constants.PONO is "cg",
 * UserHospitalByUserList reloads the card list and shows the bound health card with its number
 * masked. A TextWatcher on the ID field posts messages to mHandler, which shows or hides the jmleo
 * entry. All three AsyncTasks share the single pDialog loading view.
 */
package com.renroto.yonhu;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.UserCardsInfo;
import com.renroto.yonhu.bean.UserCardsInfoJson;
import com.renroto.yonhu.config.Constants;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.BaseActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ShowToast") 
public class SearJZNewActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private EditText name; // 姓名
	private EditText cardId;// 身份证号码
	private EditText patienttelephone; // 手机号码
	private CheckBox set_mr; // 设置为默认就诊人
	private TextView xingbie_leo; // 性别弹出框按钮
	private TextView btn_yz; // 保存
	private TextView titletext, no1, yes1; // 标题、弹出框取消、弹出框确定
	private ImageView btn_back; // 返回键
	private RadioButton sex_nan, sex_nv; // 性别单选

	private LinearLayout jmleo, wu_jmjkk_layout, tj_jzk_leo, sn_ll; // 居民健康卡，添加就诊卡layout
	private RelativeLayout you_jmjkk_layout; // 已有居民健康卡view
	private TextView del_jkk; // 删除居民健康卡

	private ScrollView s_leo;
	private View overlayView;
	private ImageView overlayImage;

	private View dialogview1; // 自定义对话框xml
	private Dialog dialog_collected1; // 自定义对话框
	private String caid;
	/**
	 * Emptied at the start of each reload, then replaced by the card list of the server entry
	 * whose ID number matches caid.
	 */
	private List<UserCardsInfo> AlluserHospitalCardList = new ArrayList<UserCardsInfo>();
	private List<UserCardsInfo> AlluserHospitalCardListT = new ArrayList<UserCardsInfo>();
	/**
	 * Replaced wholesale by the server's list on each successful reload.
	 */
	private List<UserCardsInfo> Objlist = new ArrayList<UserCardsInfo>();
	/**
	 * Sent back as the "jz" extra when a save succeeds and regiteruser is not "1".
	 */
	private UserCardsInfo uci = new UserCardsInfo();
	private String userId = "";
	private String regiteruser;
	private TextView wdjzr_kahao_no;
	/**
	 * Shared by both card-binding branches; each branch overwrites every field it sets just before
	 * launching the next screen.
	 */
	private UserCardsInfo uciL = new UserCardsInfo();
	/**
	 * Created by whichever task runs first and reused by the later ones, which only change its
	 * message or show it again.
	 */
	private LoadingView pDialog;
	/**
	 * Parsed from the "validateTypeFlg" extra in initView, and falls back to 0 when the extra is
	 * missing or not numeric.
	 */
	private int validateType = 0;

	private String ismedicalcard ;
	private String status = "";
	/**
	 * Set to "1" or "0" from set_mr only in the add-card branch; the health-card branch passes
	 * whatever value this field last held.
	 */
	private String isPatient;
	private String falg = "";
	private String deljkk;
	/**
	 * Sent as the last argument of every save from this screen; the add-card branch sends its own
	 * "2" as an intent extra instead.
	 */
	private String operateType = "1";		// 1：添加居民健康卡；2：添加就诊卡

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jz_newadd);

		// Must run before initView, because initView attaches listeners to the fields assigned
		// here.
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		titletext = (TextView) findViewById(R.id.titletext);

		// “已有居民健康卡”布局
		you_jmjkk_layout = (RelativeLayout) findViewById(R.id.you_jmjkk_layout);// 已有居民健康卡view
		del_jkk = (TextView) findViewById(R.id.del_jkk);
		wdjzr_kahao_no = (TextView) findViewById(R.id.wdjzr_kahao_no);
		// 删除自定义dialog
		dialogview1 = View.inflate(SearJZNewActivity.this, R.layout.dialog_del_news_leo, null);
		// Built once here and only shown or dismissed later, so its texts and button listeners are
		// set a single time.
		dialog_collected1 = new Dialog(this, R.style.mydialog);
		dialog_collected1.setContentView(dialogview1);
		((TextView) dialogview1.findViewById(R.id.del_tip)).setText("是否删除居民健康卡?");
		((TextView) dialogview1.findViewById(R.id.title)).setText("删除居民健康卡");
		yes1 = (TextView) dialogview1.findViewById(R.id.del_yes_leo);
		no1 = (TextView) dialogview1.findViewById(R.id.del_no_leo);
		yes1.setOnClickListener(this);
		no1.setOnClickListener(this);

		name = (EditText) findViewById(R.id.name); // 姓名
		cardId = (EditText) findViewById(R.id.cardId);// 身份证号码

		patienttelephone = (EditText) findViewById(R.id.patienttelephone); // 联系方式
		set_mr = (CheckBox) findViewById(R.id.set_mr); // 设置为默认就诊人
		xingbie_leo = (TextView) findViewById(R.id.xingbie_leo); // 性别弹出框按钮

		btn_yz = (TextView) findViewById(R.id.btn_yz); // 验证就诊人按钮
		jmleo = (LinearLayout) findViewById(R.id.jmleo); // 厦门健康卡按钮
		wu_jmjkk_layout = (LinearLayout) findViewById(R.id.wu_jmjkk_layout);
		tj_jzk_leo = (LinearLayout) findViewById(R.id.tj_jzk_leo); /* 添加就诊卡 */
		sn_ll = (LinearLayout) findViewById(R.id.sn_ll); /* 点击性别之后弹出 */

		sex_nan = (RadioButton) findViewById(R.id.sex_nan);
		sex_nv = (RadioButton) findViewById(R.id.sex_nv);

		// Both overlay views close the sex picker the same way, so tapping outside it returns to
		// the form.
		overlayView = (View) findViewById(R.id.v);
		overlayView.setOnClickListener(this);
		overlayImage = (ImageView) findViewById(R.id.i);
		overlayImage.setOnClickListener(this);

		s_leo = (ScrollView) findViewById(R.id.s_leo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads on any returning result, whatever the request and result codes, but only while
		// the shared static flag Constants.PONO holds "cg".
		if ("cg".equals(Constants.PONO)) {
			new UserHospitalByUserList().execute();
		}
	}

	@Override
	protected void initView() {
		// caid is the logged-in user's stored ID number, used both by the TextWatcher comparison
		// and to find the user's own entry in the reloaded list.
		caid = Dao.getInstance("user").getData(SearJZNewActivity.this, "cardId");
		userId = Dao.getInstance("user").getData(SearJZNewActivity.this, "userId");
		status = getIntent().getStringExtra("Jz");
		regiteruser = getIntent().getStringExtra("regiteruser");
		cardId.addTextChangedListener(mTextWatcher);
		titletext.setText("新建就诊人");
		btn_back.setOnClickListener(this);

		xingbie_leo.setOnClickListener(this);

		wu_jmjkk_layout.setOnClickListener(this);
		tj_jzk_leo.setOnClickListener(this);

		btn_yz.setOnClickListener(this);
		// 删除厦门健康卡
		del_jkk.setOnClickListener(this);

		try{
			// Integer.parseInt throws NumberFormatException on null or non-numeric input, so a
			// missing extra ends in the catch and sets 0.
			validateType = Integer.parseInt(getIntent().getStringExtra("validateTypeFlg"));
		}catch(Exception e) {
			e.printStackTrace();
			validateType = 0;
		}

		status = getIntent().getStringExtra("Jz");
		regiteruser = getIntent().getStringExtra("regiteruser");
		hospitaled = getIntent().getStringExtra("hospitaled");
		hospitalname = getIntent().getStringExtra("hospitalname");
		ismedicalcard = getIntent().getStringExtra("ismedicalcard");
		falg = getIntent().getStringExtra("falg");

		// The two radio buttons are kept mutually exclusive by hand: each click checks itself,
		// unchecks the other, recolours both, closes the picker, restores the form and writes the
		// chosen sex into the label.
		sex_nan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				s_leo.setVisibility(View.VISIBLE);
				sex_nv.setChecked(false);
				sex_nan.setChecked(true);
				sex_nan.setTextColor(Color.parseColor("#ffa141"));
				sex_nv.setTextColor(Color.parseColor("#acacac"));
				sn_ll.setVisibility(View.GONE);
				xingbie_leo.setText("男\t");
			}
		});
		sex_nv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				s_leo.setVisibility(View.VISIBLE);
				sex_nan.setChecked(false);
				sex_nv.setChecked(true);
				sex_nv.setTextColor(Color.parseColor("#ffa141"));
				sex_nan.setTextColor(Color.parseColor("#acacac"));
				sn_ll.setVisibility(View.GONE);
				xingbie_leo.setText("女\t");
			}
		});
	}

	// 身份证号输入监听：输入满18位时按是否为本人身份证显示或隐藏居民健康卡入口
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Keeps the latest text so afterTextChanged can measure its length.
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = cardId.getSelectionStart();
			editEnd = cardId.getSelectionEnd();
			// Only an exact length of 18 posts a message. Typing the 18th character decides
			// visibility, while deleting back to 17 posts nothing, so jmleo keeps its last state.
			if (temp.length() == 18) {
				if (caid.equals(cardId.getText().toString())) {
					// Message 1 shows the jmleo entry when the ID is the logged-in user's own
					// number; any other 18-character ID sends 2 to hide it.
					mHandler.sendEmptyMessage(1);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
	}
	private String hospitaled;
	private String hospitalname;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Case 1 ends with jmleo visible and case 2 with it gone, whatever its state was
			// before; other message codes are ignored.
			switch (msg.what) {
			case 1:
				if (jmleo.getVisibility() == View.GONE) {
					jmleo.setVisibility(View.VISIBLE);
				} 
				jmleo.setVisibility(View.VISIBLE);
				break;
			case 2:
				if (jmleo.getVisibility() == View.VISIBLE) {
					jmleo.setVisibility(View.GONE);
				}
				jmleo.setVisibility(View.GONE);
				break;

			}

		}
	};

	@Override
	public void onClick(View v) {
		Intent intent ;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.xingbie_leo: // 性别
			// Swaps the form for the sex picker; the radio handlers and the overlay views swap
			// them back.
			s_leo.setVisibility(View.GONE);
			sn_ll.setVisibility(View.VISIBLE);
			// 隐藏健盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			}
			break;

		case R.id.wu_jmjkk_layout: // 绑定厦门居民健康卡
			String id_card_leo = cardId.getText().toString().trim();
			// -1 marks that neither radio is checked; 1 means male and 0 female, matching the
			// encoding noted on setPatientsex.
			int patientsex = -1;

			if (sex_nan.isChecked()) {
				patientsex = 1;
			} else if (sex_nv.isChecked()) {
				patientsex = 0;
			} else {
				patientsex = -1;
			}
			// Checks run in a fixed order: name, sex, ID, phone, then ID length. The first failure
			// shows its toast and the break leaves the switch, so nothing is sent. A toast
			// duration of 1 equals Toast.LENGTH_LONG.
			if ("".equals(name.getText().toString().trim())) {
				Toast.makeText(SearJZNewActivity.this, "姓名不能为空", 1).show();
				break;
			} else if (patientsex == -1) {
				Toast.makeText(SearJZNewActivity.this, "性别不能为空", 1).show();
				break;
			} else if ("".equals(cardId.getText().toString().trim())) {
				Toast.makeText(SearJZNewActivity.this, "证件号码不能为空", 1).show();
				break;
			} else if ("".equals(patienttelephone.getText().toString())) {
				Toast.makeText(SearJZNewActivity.this, "手机号码不能为空", 1).show();
				break;
			} else if (id_card_leo.length() != 18 && id_card_leo.length() != 15) {
				Toast.makeText(SearJZNewActivity.this, "请输入正确身份证", Toast.LENGTH_SHORT).show();
				break;
			} else {

				uciL.setIsPatient(isPatient);
				uciL.setIssuingBank("");
				uciL.setPatientname(name.getText().toString().trim());
				// Card type "1" is written for both card-binding branches and also passed as the
				// third argument when saving.
				uciL.setCardType("1");
				uciL.setPatientidcardno(cardId.getText().toString().trim());
				uciL.setHospitalId("");
				uciL.setPatientsex(patientsex);	//性别 新增只接受0 女  1为男
				uciL.setMedicareno("");
				uciL.setPatienttelephone(patienttelephone.getText().toString());

				intent = new Intent(SearJZNewActivity.this, NewAddJResidentActivity.class);
				Bundle bd4 = new Bundle();
				bd4.putSerializable("uci", uciL);
				intent.putExtras(bd4);
				// Request code 2. Once the started screen finishes, onActivityResult may trigger
				// the reload.
				startActivityForResult(intent, 2);
			}
			break;

		case R.id.tj_jzk_leo: // 添加就诊卡
			String hk_id_card = cardId.getText().toString().trim();

			if (sex_nan.isChecked()) {
				patientsex = 1;
			} else if (sex_nv.isChecked()) {
				patientsex = 0;
			} else {
				patientsex = -1;
			}
			if ("".equals(name.getText().toString().trim())) {
				Toast.makeText(SearJZNewActivity.this, "姓名不能为空", 1).show();
				break;
			} else if (patientsex == -1) {
				Toast.makeText(SearJZNewActivity.this, "性别不能为空", 1).show();
				break;
			} else if ("".equals(cardId.getText().toString().trim())) {
				Toast.makeText(SearJZNewActivity.this, "证件号码不能为空", 1).show();
				break;
			} else if ("".equals(patienttelephone.getText().toString())) {
				Toast.makeText(SearJZNewActivity.this, "手机号码不能为空", 1).show();
				break;
			} else if (hk_id_card.length() != 18 && hk_id_card.length() != 15) {
				Toast.makeText(SearJZNewActivity.this, "请输入正确身份证", Toast.LENGTH_SHORT).show();
				break;
			} else {

				// The default-patient checkbox becomes "1" or "0" before uciL is filled.
				if (set_mr.isChecked()) {
					isPatient = "1";
				} else {
					isPatient = "0";
				}
				uciL.setIsPatient(isPatient);
				uciL.setIssuingBank("");
				uciL.setPatientname(name.getText().toString().trim());
				uciL.setCardType("1");
				uciL.setPatientidcardno(cardId.getText().toString().trim());
				uciL.setHospitalId("");
				uciL.setPatientsex(patientsex);	//性别 新增只接受0 女  1为男
				uciL.setMedicareno("");
				uciL.setPatienttelephone(patienttelephone.getText().toString());
				
				intent = new Intent(SearJZNewActivity.this, NewAddJZKActivity.class);
				Bundle bd2 = new Bundle();
				bd2.putSerializable("uci", uciL);
				// The next screen gets the filled uciL plus a false "flag" and an operateType of
				// "2" as separate extras.
				intent.putExtra("flag", false);
				intent.putExtra("operateType", "2");
				intent.putExtras(bd2);
				startActivityForResult(intent, 2);
			}

			break;

		case R.id.del_jkk: // 删除绑定居民健康卡
		dialog_collected1.show();
		break;


		case R.id.btn_yz: // 验证成员
			String id_card = cardId.getText().toString().trim();

			if (sex_nan.isChecked()) {
				patientsex = 1;
			} else if (sex_nv.isChecked()) {
				patientsex = 0;
			} else {
				patientsex = -1;
			}
			if ("".equals(name.getText().toString().trim())) {
				Toast.makeText(SearJZNewActivity.this, "姓名不能为空", 1).show();
				break;
			} else if (patientsex == -1) {
				Toast.makeText(SearJZNewActivity.this, "性别不能为空", 1).show();
				break;
			} else if ("".equals(cardId.getText().toString().trim())) {
				Toast.makeText(SearJZNewActivity.this, "证件号码不能为空", 1).show();
				break;
			} else if ("".equals(patienttelephone.getText().toString())) {
				Toast.makeText(SearJZNewActivity.this, "手机号码不能为空", 1).show();
				break;
			} else if (patienttelephone.getText().toString().length()!=11) {	
				Toast.makeText(SearJZNewActivity.this, "手机号码不正确", 1).show();
				break;
			} else if (id_card.length() != 18 && id_card.length() != 15) {
				Toast.makeText(SearJZNewActivity.this, "请输入正确身份证", Toast.LENGTH_SHORT).show();
				break;
			} else {
				// The default-patient checkbox becomes 1 or 0 and is passed as a string in the
				// sixth argument.
				int i = 0;
				if (set_mr.isChecked()) {
					i = 1;
				} else {
					i = 0;
				}
				
				// Twelve positional strings become params[0] to params[11] of ApiUserHospitalSave,
				// so their order must match apiUserHospitalSave's parameters.
				new ApiUserHospitalSave().execute(name.getText().toString().trim(), patientsex + "", "1",
					cardId.getText().toString().trim(), patienttelephone.getText().toString().trim(), i + "", "", "",
					regiteruser, "1","",operateType);
					}
			break;
		case R.id.v:
			sn_ll.setVisibility(View.GONE);
			s_leo.setVisibility(View.VISIBLE);
			break;
		case R.id.i:
			sn_ll.setVisibility(View.GONE);
			s_leo.setVisibility(View.VISIBLE);
			break;

		case R.id.del_yes_leo:
			dialog_collected1.dismiss();
			// Setting the marker makes UserHCardDelete swap the layouts back to the unbound state
			// after a successful delete.
			deljkk = "yes";
			// The delete request sends an empty first argument, the user's ID number twice and
			// "2".
			new UserHCardDelete().execute("", caid, caid, "2");
			break;
		case R.id.del_no_leo:
			dialog_collected1.dismiss();

			break;
		}

	}

	/**
	 * 居民健康卡查询
	 */
	class UserHospitalByUserList extends AsyncTask<String, String, UserCardsInfoJson> {

		@Override
		protected UserCardsInfoJson doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(SearJZNewActivity.this);
			// Passes null to the service call; whatever it returns, including null, goes straight
			// to onPostExecute.
			return sa.apiUserHospitalByUserList(null);
		}

		@Override
		protected void onPreExecute() {
			// The static show flag is raised before every task's dialog appears.
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(SearJZNewActivity.this, "正在获取信息，请稍等 …", new LoadingView.OnCancelListener() {

					@Override
					public void onCancel() {
						UserHospitalByUserList.this.cancel(true);
					}
				});
			} else {
				pDialog.setMsg("正在获取信息，请稍等 …");
			}
			// The loading view is shown only while the window has focus, which may not yet hold
			// when this runs right after returning from another screen.
			if (hasWindowFocus()) {
				pDialog.showDalog();
			}
		}

		@Override
		protected void onPostExecute(UserCardsInfoJson ucij) {
			pDialog.missDalog();
			// Both lists are cleared before rebuilding, so cards from an earlier reload don't
			// linger.
			AlluserHospitalCardList.clear();
			AlluserHospitalCardListT.clear();
			if (ucij != null) {
				Objlist = ucij.getObjlist();

				for (int i = 0; i < Objlist.size(); i++) {
					Log.v("tag", caid);
					// Only the server entry whose ID number equals the stored caid supplies the
					// cards that are checked.
					if (caid.equals(Objlist.get(i).getPatientidcardno())) {
						AlluserHospitalCardList = Objlist.get(i).getUserHospitalCardList();

						for (int j = 0; j < AlluserHospitalCardList.size(); j++) {
							// A card of type "2" is shown as bound only while the shared flag
							// Constants.LeoF is "yes". Each such card overwrites the number label,
							// so the last match wins.
							if ("2".equals(AlluserHospitalCardList.get(j).getCardType())) {
								if ("yes".equals(Constants.LeoF)) {
									wu_jmjkk_layout.setVisibility(View.GONE);
									you_jmjkk_layout.setVisibility(View.VISIBLE);

									String bankAccount = AlluserHospitalCardList.get(j).getPatientidcardno();

									// Keeps the first 6 and last 4 characters and puts ten
									// asterisks between them; for example, "123456789012345678"
									// becomes "123456**********5678".
									String maskedNo = bankAccount.substring(0, 6) + "**********"
											+ bankAccount.substring(bankAccount.length() - 4);

									wdjzr_kahao_no.setText("卡号:" + maskedNo);
								}
							}
						}
					}
				}
			} else {
				Toast.makeText(SearJZNewActivity.this, "获取失败", 300).show();
			}
		}

	}

	/**
	 * 添加就诊人
	 */
	class ApiUserHospitalSave extends AsyncTask<String, String, JsonBean> {
		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(SearJZNewActivity.this);
			// Forwards the twelve strings from the btn_yz click, in order, to the save call.
			return sa.apiUserHospitalSave(params[0], params[1], params[2], params[3], params[4], params[5], params[6],
					params[7], params[8], params[9], params[10], params[11]);
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(SearJZNewActivity.this, "正在添加就诊卡，请稍等 …", new LoadingView.OnCancelListener() {

					@Override
					public void onCancel() {
						ApiUserHospitalSave.this.cancel(true);
					}
				});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean result) {
			pDialog.missDalog();

			// Error code "00" means success; any other code shows the server message from getMsg.
			if ("00".equals(result.getErrorcode())) {
				// When regiteruser is "1" the screen just goes back. Otherwise the
				// "userHospitalflag" preference is set to "1" and RESULT_OK is returned with uci
				// before finishing.
				if ("1".equals(regiteruser)) {
					onBackPressed();
				} else {
					Dao.getInstance("user").save(SearJZNewActivity.this, "userHospitalflag", "1");
					Intent intent = new Intent();
					Bundle bd = new Bundle();
					bd.putSerializable("jz", uci);
					intent.putExtras(bd);
					setResult(RESULT_OK, intent);
					finish();
				}

			} else {
				Toast.makeText(SearJZNewActivity.this, result.getMsg(SearJZNewActivity.this), 300).show();
			}
		}

	}

	/**
	 * 删除居民健康卡
	 */
	class UserHCardDelete extends AsyncTask<String, String, JsonBean> {

		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(SearJZNewActivity.this);
			// Passes the four click arguments through unchanged.
			return sa.UserHCardDelete(params[0], params[1], params[2], params[3]);
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(SearJZNewActivity.this, "正在删除就诊卡，请稍等 …", new LoadingView.OnCancelListener() {

					@Override
					public void onCancel() {
						UserHCardDelete.this.cancel(true);
					}
				});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean ucij) {
			pDialog.missDalog();
			// Error code "00" means success here as well. The layouts change only when deljkk is
			// "yes"; otherwise only the toast appears.
			if ("00".equals(ucij.getErrorcode())) {
				Toast.makeText(SearJZNewActivity.this, "删除成功", 300).show();
				if ("yes".equals(deljkk)) {
					wu_jmjkk_layout.setVisibility(View.VISIBLE);
					you_jmjkk_layout.setVisibility(View.GONE);
				}
			} else {
				Toast.makeText(SearJZNewActivity.this, "删除失败", 300).show();
			}
		}

	}

}
