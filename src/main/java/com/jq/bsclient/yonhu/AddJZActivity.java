/*
 * Runs a form for adding a patient entry: name, sex, ID number, phone, hospital and visit card
 * number. The hospital either arrives preset in the launching intent or is chosen through
 * DRHListActivity. The chosen hospital's validateType and ismedicalcard decide whether the card
 * field is needed. Saving checks the fields locally, then runs IdcardValidator on the server and,
 * when it answers "00", ApiUserHospitalSave. On success uci is handed back as the result, or, when
 * regiteruser is "1", the stored user data is cleared instead. AllUserCardsInfo fetches existing
 * patients, de-duplicated by ID number, into a dialog whose rows prefill the form.
 */
package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.adapter.AddJzNameAdapter;
import com.renroto.yonhu.bean.Hospital;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.UserCardsInfo;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加就诊人
 * 
 */
public class AddJZActivity extends BaseActivity implements OnClickListener,OnItemClickListener {
	private TextView titletext; // 标题栏上面的标题
	private ImageView btn_back; // 标题栏左边的按钮
	private TextView btn_yz; // 标题栏右边的按钮
	private TextView name; // 姓名
	private TextView cardId; // 身份证
	private TextView JzId; // 就诊卡
	private TextView hospitalName; // 就诊的地方
	/**
	 * Holds the hospital id as a string, taken from the intent or the picker; it is reset to ""
	 * when no hospital is preset.
	 */
	private String hospitaled = ""; // 就诊的地方ID
	private String hospitalname = ""; // 医院名称
	private String userId = "";
	private UserCardsInfo uci = new UserCardsInfo();
	private LoadingView pDialog; // 显示进度条对话框
	/**
	 * 0 when no hospital is preset; otherwise 1, 2 or 3 from the hospital, and any other value
	 * from a hospital is stored as 1. It is sent inside uci as a string.
	 */
	private int validateType = 0;
	private String status = "";
	/**
	 * A value that is non-empty and not the text "null" means the caller fixed the hospital, so
	 * the hospital field is filled and disabled.
	 */
	private String falg = "";
	private String ismedicalcard; // 是否需要就诊卡挂号
	private RadioButton sex_nv, sex_nan;
	/**
	 * When "1", the title changes, a skip button appears, and both back and a successful save
	 * clear the stored user data.
	 */
	private String regiteruser; // 1 注册引导添加就诊人
	private TextView patienttelephone; // 手机号码
	private LoadingView AllpDialog; // 显示进度条对话框
	private TextView righttext;
	private CheckBox set_mr;// 设为默认就诊人

	private ImageView used;
	private View dialog_list;
	private ListView drop_ls;
	private Dialog dialog;
	private AddJzNameAdapter adapter;
	/**
	 * Backs the adapter of the dialog list; once it is non-empty, the used button reopens the
	 * dialog without fetching again.
	 */
	private ArrayList<UserCardsInfo> tip_datas;
	private ImageView release_iv;
	private LinearLayout xz_j,xj_ll;
	private View v;
	private ImageView i;
	private TextView y_option;
	private LinearLayout sn_ll;
	private LinearLayout medicareno_l;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jzadd);
		// Must run before initView, which sets the adapter and listeners on views found here; in
		// the other order those views are still null and initView throws a NullPointerException.
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		set_mr = (CheckBox) findViewById(R.id.set_mr);
		sex_nan = (RadioButton) findViewById(R.id.sex_nan);
		sex_nv = (RadioButton) findViewById(R.id.sex_nv);
		xz_j = (LinearLayout) findViewById(R.id.xz_j);
		xz_j.setOnClickListener(this);
		xj_ll = (LinearLayout) findViewById(R.id.xj_ll);
		xj_ll.setOnClickListener(this);
		titletext = (TextView) findViewById(R.id.titletext);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_yz = (TextView) findViewById(R.id.btn_yz);
		name = (TextView) findViewById(R.id.name);
		cardId = (TextView) findViewById(R.id.cardId);
		JzId = (TextView) findViewById(R.id.JzId);
		patienttelephone = (TextView) findViewById(R.id.patienttelephone);
		hospitalName = (TextView) findViewById(R.id.hospitalName);
		medicareno_l = (LinearLayout) findViewById(R.id.medicareno_l);
		used = (ImageView) findViewById(R.id.used);
		// The patient-pick dialog is built once here and reused; initView attaches the adapter to
		// its list.
		dialog_list = View.inflate(this,R.layout.jz_dialog,null);
		drop_ls = (ListView) dialog_list.findViewById(R.id.drop_ls);
		dialog = new Dialog(this,R.style.mydialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(dialog_list);
		release_iv = (ImageView) findViewById(R.id.release_iv);
		y_option = (TextView) findViewById(R.id.y_option);
		righttext = (TextView) findViewById(R.id.righttext);
		v = findViewById(R.id.v);
		v.setOnClickListener(this);
		i = (ImageView) findViewById(R.id.i);
		i.setOnClickListener(this);
		sn_ll = (LinearLayout) findViewById(R.id.sn_ll);
		sn_ll.setOnClickListener(this);
		y_option.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 201 is the hospital picker opened from hospitalName; for request 200, only
		// RESULT_OK is handled, and it passes RESULT_OK on to this screen's caller.
		switch (requestCode) {
		case 200:
			switch (resultCode) {
			case Activity.RESULT_OK:
				Toast.makeText(this, "添加成功！", Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
				break;

			}
			break;
		case 201:
			switch (resultCode) {
			case RESULT_OK:
				Hospital h = (Hospital) data.getSerializableExtra("hospital");
				validateType = h.getValidateType();
				// Concatenated with "" so the value can be compared with the string "1" below.
				ismedicalcard = h.getIsmedicalcard() + "";

				// Types 1, 2 and any other value require the card only when ismedicalcard is "1";
				// type 3 always requires it. The no-card hint text is also what the save check
				// reads, so it must stay identical in every place it appears.
				if (h.getValidateType() == 1) {
					if ("1".equals(ismedicalcard)) {
						JzId.setHint("请输入就诊卡号");
						JzId.setEnabled(true);
					} else {
						JzId.setHint("该医院无需就诊卡可直接挂号");
						JzId.setEnabled(false);
					}
				} else if (h.getValidateType() == 2) {
					if ("1".equals(ismedicalcard)) {
						JzId.setHint("请输入就诊卡号");
						JzId.setEnabled(true);
					} else {
						JzId.setHint("该医院无需就诊卡可直接挂号");
						JzId.setEnabled(false);
					}
				} else if (h.getValidateType() == 3) {
					JzId.setHint("请输入就诊卡号");
					JzId.setEnabled(true);
				} else {
					if ("1".equals(ismedicalcard)) {
						JzId.setHint("请输入就诊卡号");
						JzId.setEnabled(true);
					} else {
						JzId.setHint("该医院无需就诊卡可直接挂号");
						JzId.setEnabled(false);
					}
					// Example: a hospital with validateType 0 and ismedicalcard "1" enables the
					// card field and is saved with validateType 1.
					validateType = 1;
				}
				hospitalName.setText(h.getName());
				hospitaled = h.getHospitalId() + "";
				uci.setHospitalname(h.getName());
				break;
			}
			break;
		}

	}

	@Override
	protected void initView() {
		tip_datas = new ArrayList<UserCardsInfo>();
		adapter = new AddJzNameAdapter(this, tip_datas);
		drop_ls.setAdapter(adapter);
		drop_ls.setOnItemClickListener(this);
		used.setOnClickListener(this);
		hospitalName.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_yz.setOnClickListener(this);
		regiteruser = getIntent().getStringExtra("regiteruser");
		userId = Dao.getInstance("user").getData(this, "userId");
		status = getIntent().getStringExtra("Jz");

		if ("1".equals(regiteruser)) {
			titletext.setText("实名认证引导");
			righttext.setText("跳过");
			righttext.setOnClickListener(this);
		} else {
			titletext.setText("新建就诊人");
		}

		// With no such extra, getStringExtra gives null, parseInt(null) throws
		// NumberFormatException, and the catch sets 0.
		try {
			validateType = Integer.parseInt(getIntent().getStringExtra(
					"validateTypeFlg"));
		} catch (Exception e) {
			e.printStackTrace();
			validateType = 0;
		}
		hospitaled = getIntent().getStringExtra("hospitaled");
		hospitalname = getIntent().getStringExtra("hospitalname");
		ismedicalcard = getIntent().getStringExtra("ismedicalcard");
		falg = getIntent().getStringExtra("falg"); // 判断是否填写了医院

		if (falg != null && !"".equals(falg) && !"null".equals(falg)) {
			if (validateType == 1) {
				if ("1".equals(ismedicalcard)) {
					JzId.setHint("请输入就诊卡号");
					JzId.setEnabled(true);
				} else {
					JzId.setHint("该医院无需就诊卡可直接挂号");
					JzId.setEnabled(false);
				}
			} else if (validateType == 2) {
				if ("1".equals(ismedicalcard)) {
					JzId.setHint("请输入就诊卡号");
					JzId.setEnabled(true);
				} else {
					JzId.setHint("该医院无需就诊卡可直接挂号");
					JzId.setEnabled(false);
				}
			} else if (validateType == 3) {
				JzId.setHint("请输入就诊卡号");
				JzId.setEnabled(true);
			} else {
				if ("1".equals(ismedicalcard)) {
					JzId.setHint("请输入就诊卡号");
					JzId.setEnabled(true);
				} else {
					JzId.setHint("该医院无需就诊卡可直接挂号");
					JzId.setEnabled(false);
				}
				validateType = 1;
			}
			hospitalName.setText(hospitalname);
			uci.setHospitalname(hospitalname);
			hospitalName.setEnabled(false);
		} else {
			// No preset hospital: all hospital state is cleared so the user must pick one; without
			// a card requirement, ismedicalcard goes out as "0".
			validateType = 0;
			hospitaled = "";
			hospitalname = "";
			ismedicalcard = "0";
		}

		// The two radio buttons are kept exclusive by hand: each click unchecks the other, colours
		// the chosen one, closes the sex panel sn_ll and shows the choice in y_option.
		sex_nan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sex_nv.setChecked(false);
				sex_nan.setChecked(true);
				sex_nan.setTextColor(Color.parseColor("#ffa141"));
				sex_nv.setTextColor(Color.parseColor("#acacac"));
				sn_ll.setVisibility(View.GONE);
				y_option.setText("男	");
			}
		});

		sex_nv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sex_nan.setChecked(false);
				sex_nv.setChecked(true);
				sex_nv.setTextColor(Color.parseColor("#ffa141"));
				sex_nan.setTextColor(Color.parseColor("#acacac"));
				sn_ll.setVisibility(View.GONE);
				y_option.setText("女	");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both i and v only close the sex panel.
		case R.id.i:
			sn_ll.setVisibility(View.GONE);
			break;
		case R.id.v:
			sn_ll.setVisibility(View.GONE);
			break;
		case R.id.y_option:
			// Hides the soft keyboard before opening the sex panel.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    		if (imm != null) {
    			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);  
    		}
    		sn_ll.setVisibility(View.VISIBLE);
			break;
		case R.id.xz_j:
			// Toggles the extra section xj_ll and swaps its icon between the release and increase
			// images.
			if(xj_ll.getVisibility() == View.GONE){
				xj_ll.setVisibility(View.VISIBLE);
				release_iv.setImageResource(R.drawable.release2);
			}else{
				release_iv.setImageResource(R.drawable.increase2);
				xj_ll.setVisibility(View.GONE);
			}
			break;
		case R.id.used:
			// Uses the cached list when it has entries; an empty or failed fetch leaves it empty,
			// so the next press queries the server again.
			if (tip_datas != null && tip_datas.size() > 0) {
				dialog.show();
			}else if(tip_datas == null || tip_datas.size() == 0){
				new AllUserCardsInfo().execute();
			}
			break;
		case R.id.hospitalName:
			// The picked hospital comes back in onActivityResult under request 201.
			Intent intent = new Intent(this, DRHListActivity.class);
			intent.putExtra("hasNumsource", "0");
			intent.putExtra("key", "");
			intent.putExtra("i", 0);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 201);
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_yz:
			// 保存
			int patientsex = -1;
			if (sex_nan.isChecked()) {
				patientsex = 1;
			} else if (sex_nv.isChecked()) {
				patientsex = 0;
			}

			if ("".equals(name.getText().toString().trim())) {
				Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			if (patientsex == -1) {
				Toast.makeText(this, "性别不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			if ("".equals(cardId.getText().toString().trim())) {
				Toast.makeText(this, "证件号码不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			if ("".equals(hospitalName.getText().toString().trim())) {
				Toast.makeText(this, "请选择医院", Toast.LENGTH_LONG).show();
				return;
			}
			// The card number is required unless the hint is exactly the no-card text set in
			// initView or onActivityResult.
			if ((!"该医院无需就诊卡可直接挂号".equals(JzId.getHint() + ""))
					&& ("".equals(JzId.getText().toString().trim()))) {
				Toast.makeText(this, "就诊卡不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			if ("".equals(patienttelephone.getText().toString())) {
				Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_LONG).show();
				return;
			}

			// uci is filled only after every check passes; it is the object returned to the caller
			// after a successful save.
			uci.setPatientsex(patientsex);
			uci.setValidateType(validateType + "");
			uci.setPatienttelephone(patienttelephone.getText().toString()
					.trim());
			uci.setPatientname(name.getText().toString().trim());
			uci.setMedicareno(JzId.getText().toString().trim());
			uci.setPatientidcardno(cardId.getText().toString().trim());
			uci.setIsmedicalcard(ismedicalcard);
			uci.setUserId(userId);
			uci.setStatus(status);

			try {
				uci.setHospitalId(hospitaled + "");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Only starts the server ID check; the save itself is started from
			// IdcardValidator.onPostExecute when the check answers "00".
			new IdcardValidator()
					.execute(new String[] { cardId.getText().toString().trim() });
			break;
		case R.id.righttext:
			onBackPressed();
			break;

		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// In registration mode, leaving clears everything stored under "user", including userId,
		// so the user has to log in; super.onBackPressed still runs afterwards.
		if ("1".equals(regiteruser)) {
			Dao.getInstance("user").delAll(this);
			finish();
			Toast.makeText(this, "您已注册成功,请登录", 300).show();
		}
		super.onBackPressed();
	}



	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the row position in tip_datas. Only name, phone and ID number are copied; sex,
		// hospital and card number stay as entered.
		name.setText(tip_datas.get(arg2).getPatientname());
		patienttelephone.setText(tip_datas.get(arg2).getPatienttelephone());
		cardId.setText(tip_datas.get(arg2).getPatientidcardno());
		dialog.dismiss();
		
	}
	/**
	 * Fetches the user's saved patients in the background and shows them in the pick dialog.
	 */
	class AllUserCardsInfo extends AsyncTask<String, String, List<UserCardsInfo>> {

		@Override
		protected List<UserCardsInfo> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(AddJZActivity.this);
			return sa.apiUserCardsInfo();
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (AllpDialog == null) {
				// The dialog is built on the first fetch and reused later, keeping the cancel
				// listener of the task that built it.
				AllpDialog = new LoadingView(AddJZActivity.this, "正在查询就诊人，请稍等 …", new LoadingView.OnCancelListener() {
					@Override
					public void onCancel() {
						AllUserCardsInfo.this.cancel(true);
					}
				});
			}
			AllpDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<UserCardsInfo> result) {
			AllpDialog.missDalog();
			HashMap<String, String> hm = new HashMap<String, String>();
			List<UserCardsInfo> uc = new ArrayList<UserCardsInfo>();

			// Keeps the first entry for each ID number. Example: results with IDs A, B, A give the
			// list A, B. A null ID is also kept once, since HashMap accepts a null key.
			if (result != null && result.size() > 0) {
				for (int i = 0; i < result.size(); i++) {
					if (hm.get(result.get(i).getPatientidcardno()) == null) {
						uc.add(result.get(i));
						hm.put(result.get(i).getPatientidcardno(), "1");
					}
				}
				tip_datas.clear();
				tip_datas.addAll(uc);
				adapter.notifyDataSetChanged();
				dialog.show();
			} else {
				Toast.makeText(AddJZActivity.this, "没有查到就诊人", 300).show();
			}

		}
	}

	/**
	 * Sends the nine fields to the server; the order of params must match the call sites in
	 * IdcardValidator and IdCardAffirm.
	 */
	class ApiUserHospitalSave extends AsyncTask<String, String, JsonBean> {

		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(AddJZActivity.this);
			return sa.apiUserHospitalSave(params[0], params[1], params[2],
					params[3], params[4], params[5], params[6], params[7],
					params[8]);
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			// A new dialog is built each time and replaces the shared pDialog field.
			pDialog = new LoadingView(AddJZActivity.this, "正在添加就诊卡，请稍等 …", new LoadingView.OnCancelListener() {
				@Override
				public void onCancel() {
					ApiUserHospitalSave.this.cancel(true);
				}
			});
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean result) {
			pDialog.missDalog();
			// "00" is success. In registration mode, onBackPressed clears the user data and
			// leaves. Otherwise userHospitalflag is stored as "1" and uci is returned under "jz".
			if ("00".equals(result.getErrorcode())) {
				if ("1".equals(regiteruser)) {
					onBackPressed();
				} else {
					Dao.getInstance("user").save(AddJZActivity.this,
							"userHospitalflag", "1");
					Intent intent = new Intent();
					Bundle bd = new Bundle();
					bd.putSerializable("jz", uci);
					intent.putExtras(bd);
					setResult(RESULT_OK, intent);
					finish();
				}
			} else {
				Toast.makeText(AddJZActivity.this, result.getMsg(AddJZActivity.this), 300)
						.show();
			}
		}

	}

	/**
	 * Checks the ID number on the server; only an answer of "00" goes on to the save.
	 */
	class IdcardValidator extends AsyncTask<String, String, JsonBean> {

		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(AddJZActivity.this);
			return sa.IdcardValidator(params[0]);
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			// pDialog is shared with IdCardAffirm, and each ApiUserHospitalSave builds a new one, so
			// its text and cancel listener stay those of the task that built it last.
			if (pDialog == null) {
				pDialog = new LoadingView(AddJZActivity.this, "正在验证身份证，请稍等 …", new LoadingView.OnCancelListener() {
					@Override
					public void onCancel() {
						IdcardValidator.this.cancel(true);
					}
				});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean result) {
			pDialog.missDalog();

			// A null result only closes the dialog, with no message.
			if (result != null) {
				if ("00".equals(result.getErrorcode())) {
					int set_mr_i;
					// The default-patient checkbox is sent as 1 when checked and 0 otherwise.
					if(set_mr.isChecked()){
						set_mr_i = 1;
					}else{
						set_mr_i = 0;
					}
					
					// Order of the arguments: name, sex, a fixed "1", ID number, phone, default
					// flag, hospital id, card number, regiteruser.
					new ApiUserHospitalSave().execute(
							uci.getPatientname(), uci.getPatientsex() + "",
							"1", uci.getPatientidcardno(),
							uci.getPatienttelephone(), set_mr_i + "",
							uci.getHospitalId(), uci.getMedicareno(),
							regiteruser);
				} else {
					Toast.makeText(AddJZActivity.this, "请输入有效的身份证号", 300)
							.show();
				}
			}
		}

	}

	/**
	 * Same path as IdcardValidator, but the server answer is a Boolean instead of an error code.
	 */
	class IdCardAffirm extends AsyncTask<String, String, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(AddJZActivity.this);
			return sa.apiIdCardAffirm(params[0]);
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(AddJZActivity.this, "正在验证身份证，请稍等 …", new LoadingView.OnCancelListener() {
					@Override
					public void onCancel() {
						IdCardAffirm.this.cancel(true);
					}
				});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pDialog.missDalog();
			// true leads to the same save call as IdcardValidator; false shows the invalid-ID
			// toast.
			if (result) {
				int set_mr_i;
				if(set_mr.isChecked()){
					set_mr_i = 1;
				}else{
					set_mr_i = 0;
				}
				new ApiUserHospitalSave().execute(uci.getPatientname(),
						uci.getPatientsex() + "", "1",
						uci.getPatientidcardno(), uci.getPatienttelephone(),set_mr_i + "",
						uci.getHospitalId(), uci.getMedicareno(), regiteruser);
			} else {
				Toast.makeText(AddJZActivity.this, "请输入有效的身份证号", 300).show();
			}

		}

	}
}
