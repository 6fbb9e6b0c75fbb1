/*
 * Lets the user enter or look up a patient (name, sex, ID number, phone), optionally attach a
 * hospital card, and save it through ServiceApi. onCreate binds the views and then initView reads
 * the "ruc", "fg" and "validateTypeFlg" extras; if the passed list has an entry, its ID number
 * starts apiUserHospitalInfo, which fills sex, phone and the default flag and refreshes
 * reUserCardsInfo's list. The hospital is picked in DRHListActivity under request code 201, and
 * that result decides validateType, ismedicalcard and whether the card-number field is editable.
 * The save button checks the form, copies it into patientCardsInfo and runs ApiUserHospitalSave.
 * The inner AsyncTasks share pDialog, and both back paths return patientCardsInfo as the "jz"
 * extra.
 */
package com.jq.bsclient.yonhu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.renroto.yonhu.bean.ReUserCardsInfo;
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
 */
public class SearJZActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener  {
	/** 新建就诊卡展开/收起图标 */
	private ImageView release_iv;
	/** 添加 */
	private TextView y_add;
	/** 性别 */
	private TextView y_option;
	/** 保存/新建 */
	private TextView btn_yz;
	/** 新建 */
	private LinearLayout xj_ll;
	/** 新增就诊卡 */
	private LinearLayout xz_j;
	/** 就诊卡号栏 */
	private LinearLayout medicareno_l;
	/** 返回 */
	private ImageView btn_back;
	/** 标题 */
	private TextView titletext;
	/** 姓名 */
	private TextView name;
	/** 身份证号 */
	private TextView cardId;
	/** 就诊卡号 */
	private TextView JzId;
	/** 手机号 */
	private TextView patienttelephone;
	/** 设为默认 */
	private CheckBox set_mr;
	/** 关闭 */
	private ImageView closeIv;
	/** 男 */
	private RadioButton sex_nan;
	/** 女 */
	private RadioButton sex_nv;
	/** 性别选择框 */
	private LinearLayout sn_ll;
	/** 医院 */
	private TextView hospitalName;
	
	/** 用户ID */
	private String userId = "";
	/**
	 * Collects the form values at save time and the chosen hospital name; it is returned as the
	 * "jz" extra on back, whether or not a save ran.
	 */
	private UserCardsInfo patientCardsInfo = new UserCardsInfo();
	/**
	 * Never reassigned in this class, so setStatus on save always receives the empty string.
	 */
	private String status = "";
	
	/** 是否需要就诊卡 */
	private String ismedicalcard;
	/** 验证方式 */
	private int validateType = 0;
	/** 已选中医院ID */
	private String hospitaled = "";
	private String hospitalname = "";
	

	/* 返回的数据源（原始） */
	private ReUserCardsInfo reUserCardsInfo = new ReUserCardsInfo();
	/** 给dialog 提供数据源 */
	private ArrayList<UserCardsInfo> tip_datas;
	/**
	 * Set from the "fg" extra. When true, the card section starts expanded, the hospital is fixed
	 * from extras, and a successful save ends the screen with RESULT_OK.
	 */
	private Boolean editMode = false;

	/* 与用户的listView列表相绑定的适配器 */
	private AddJzNameAdapter addJzNameAdapter;
	
	/* dialog显示的布局 */
	private Dialog dialog;
	/* dialog ListView 显示的布局View */
	private View dialog_list;
	/* dialog 显示器滚动的Listview列表 */
	private ListView drop_ls;
	/**
	 * Tapping this overlay hides the sex chooser sn_ll.
	 */
	private View maskView;

	/* 网络访问加载框 */
	private LoadingView pDialog;
	/**
	 * Separate loading view used only by AllUserCardsInfo; it is created lazily once and then
	 * reused.
	 */
	private LoadingView AllpDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jzsear);
		// Must run before initView, which sets the adapter on drop_ls and listeners on views
		// looked up here.
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {

		set_mr = (CheckBox) findViewById(R.id.set_mr);
		sex_nan = (RadioButton) findViewById(R.id.sex_nan);
		sex_nv = (RadioButton) findViewById(R.id.sex_nv);
		y_add = (TextView) findViewById(R.id.y_add);
		xz_j = (LinearLayout) findViewById(R.id.xz_j);
		xz_j.setOnClickListener(this);
		xj_ll = (LinearLayout) findViewById(R.id.xj_ll);
		xj_ll.setOnClickListener(this);
		release_iv = (ImageView) findViewById(R.id.release_iv);
		y_option = (TextView) findViewById(R.id.y_option);
		titletext = (TextView) findViewById(R.id.titletext);
		
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_yz = (TextView) findViewById(R.id.btn_yz);

		name = (TextView) findViewById(R.id.name);
		cardId = (TextView) findViewById(R.id.cardId);
		JzId = (TextView) findViewById(R.id.JzId);
		patienttelephone = (TextView) findViewById(R.id.patienttelephone);

		hospitalName = (TextView) findViewById(R.id.hospitalName);

		medicareno_l = (LinearLayout) findViewById(R.id.medicareno_l);

		// Inflated without a parent and used as the Dialog's content, so drop_ls belongs to the
		// picker dialog, not to the activity layout.
		dialog_list = View.inflate(this, R.layout.jz_dialog, null);
		drop_ls = (ListView) dialog_list.findViewById(R.id.drop_ls);
		
		dialog = new Dialog(this, R.style.mydialog);
		// Touching outside the picker dismisses it without selecting a patient.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(dialog_list);
		
		// 遮罩层
		maskView = findViewById(R.id.v);
		maskView.setOnClickListener(this);
		// 关闭性别选择框按钮
		closeIv = (ImageView) findViewById(R.id.i);
		closeIv.setOnClickListener(this);
		sn_ll = (LinearLayout) findViewById(R.id.sn_ll);
		sn_ll.setOnClickListener(this);
		// 显示性别选择框
		y_option.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK this screen closes at once with RESULT_OK and an empty result intent; other
		// result codes are ignored.
		if (requestCode == 200) {
			switch (resultCode) {
			case RESULT_OK:
				Toast.makeText(this, "添加成功！", Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		} else if (requestCode == 201) {
			switch (resultCode) {
			case RESULT_OK:
				// The "hospital" extra is read straight away, so a RESULT_OK reply must carry it.
				// ismedicalcard becomes a string, and "1" means a card number is needed.
				Hospital hospital = (Hospital) data
						.getSerializableExtra("hospital");
				validateType = hospital.getValidateType();
				ismedicalcard = hospital.getIsmedicalcard() + "";

				// For types 1, 2 and any other value, the card field is editable only when
				// ismedicalcard is "1"; type 3 always asks for a card. Example: validateType 5
				// with ismedicalcard "0" sets the no-card hint, disables the field, and then
				// normalises validateType to 1.
				if (hospital.getValidateType() == 1) {
					if ("1".equals(ismedicalcard)) {
						JzId.setHint("请输入就诊卡号");
						JzId.setEnabled(true);
					} else {
						// 不需要就诊卡：直接挂号
						JzId.setHint("该医院无需就诊卡可直接挂号");
						JzId.setEnabled(false);
					}
				} else if (hospital.getValidateType() == 2) {
					if ("1".equals(ismedicalcard)) {
						JzId.setHint("请输入就诊卡号");
						JzId.setEnabled(true);
					} else {
						// 不需要就诊卡：直接挂号
						JzId.setHint("该医院无需就诊卡可直接挂号");
						JzId.setEnabled(false);
					}
				} else if (hospital.getValidateType() == 3) {
					// 需要就诊卡信息
					JzId.setHint("请输入就诊卡号");
					JzId.setEnabled(true);
				} else {
					if ("1".equals(ismedicalcard)) {
						JzId.setHint("请输入就诊卡号");
						JzId.setEnabled(true);
					} else {
						// 不需要就诊卡：直接挂号
						JzId.setHint("该医院无需就诊卡可直接挂号");
						JzId.setEnabled(false);
					}
					validateType = 1;
				}
				hospitalName.setText(hospital.getName());;
				// The id is kept as a string, e.g. id 12 becomes "12", and is later sent as the
				// hospital-id parameter of the save call.
				hospitaled = hospital.getHospitalId() + "";
				patientCardsInfo.setHospitalname(hospital.getName());
				break;
			}
		} else if (requestCode == 2) {
			switch (resultCode) {
			case RESULT_OK:
				// Code 2 comes back from JZTwoActivity, started by y_add; a success reloads the
				// patient by the current ID number so the card count and list are refreshed.
				new apiUserHospitalInfo().execute(cardId.getText()
						.toString());
				
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle bd=new Bundle();
		// Returns RESULT_OK even when nothing was saved; the caller receives whatever
		// patientCardsInfo holds.
		bd.putSerializable("jz",patientCardsInfo);
		intent.putExtras(bd);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void initView() {
		// The caller has to supply "ruc", because getResult1 is called on it below with no null
		// guard.
		reUserCardsInfo = (ReUserCardsInfo) getIntent().getSerializableExtra(
				"ruc");
		editMode = getIntent().getBooleanExtra("fg", false);
		
		// This one list instance is shared with the adapter; AllUserCardsInfo later mutates it in
		// place so notifyDataSetChanged sees the new rows.
		tip_datas = new ArrayList<UserCardsInfo>();
		addJzNameAdapter = new AddJzNameAdapter(this, tip_datas);
		drop_ls.setAdapter(addJzNameAdapter);
		
		drop_ls.setOnItemClickListener(this);
		hospitalName.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_yz.setOnClickListener(this);
		userId = Dao.getInstance("user").getData(SearJZActivity.this, "userId");
		titletext.setText("我的就诊人");

		// A missing extra (null) or a non-numeric one throws NumberFormatException, which is
		// caught and leaves validateType at 0.
		try {
			validateType = Integer.parseInt(getIntent().getStringExtra(
					"validateTypeFlg"));

		} catch (Exception e) {
			e.printStackTrace();
			validateType = 0;
		}
		// 请求后台的数据
		if (reUserCardsInfo.getResult1() != null
				&& reUserCardsInfo.getResult1().size() > 0) {
			// Only the first entry of result1 seeds the name and ID number, and that ID drives the
			// background lookup.
			cardId.setText(reUserCardsInfo.getResult1().get(0)
					.getPatientidcardno());
			name.setText(reUserCardsInfo.getResult1().get(0)
					.getPatientname());
			
			new apiUserHospitalInfo().execute(cardId.getText()
					.toString());
		}
		y_add.setOnClickListener(this);

		// In edit mode the hospital comes from the "hospitaled" and "hospitalName" extras and
		// can't be re-picked, because hospitalName is disabled.
		if (editMode) {
			xj_ll.setVisibility(View.VISIBLE);
			hospitalName.setEnabled(false);
			release_iv.setImageResource(R.drawable.release2);
			hospitaled = getIntent().getStringExtra("hospitaled");
			hospitalName
					.setText(getIntent().getStringExtra("hospitalName"));
		}
		
		// The two radio buttons are managed by hand. Checking one unchecks the other, swaps the
		// highlight colours, closes the chooser and writes the label, with a trailing tab, into
		// y_option.
		sex_nan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sex_nv.setChecked(false);
				sex_nan.setChecked(true);
				sex_nan.setTextColor(Color.parseColor("#ffa141"));
				sex_nv.setTextColor(Color.parseColor("#acacac"));

				sn_ll.setVisibility(View.GONE);
				y_option.setText("男\t");
			}
		});
		sex_nv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sex_nan.setChecked(false);
				sex_nv.setChecked(true);
				sex_nv.setTextColor(Color.parseColor("#ffa141"));
				sex_nan.setTextColor(Color.parseColor("#acacac"));
				sn_ll.setVisibility(View.GONE);
				y_option.setText("女\t");
			}
		});

	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {

		case R.id.hospitalName:
			Intent intent = new Intent(SearJZActivity.this,
					DRHListActivity.class);
			// Extras for the hospital list; the chosen Hospital comes back in onActivityResult
			// under code 201.
			intent.putExtra("key", "");
			intent.putExtra("i", 0);
			intent.putExtra("hasNumsource", "0");
			intent.putExtra("type", 1);
			startActivityForResult(intent, 201);
			break;
		case R.id.v:
			sn_ll.setVisibility(View.GONE);
			break;
		case R.id.btn_yz:
			// Encodes the sex as 1 for male and 0 for female; -1 means neither is checked and
			// fails validation below.
			int sex_value= -1;
			if (sex_nan.isChecked()) {
				sex_value=1;
				
			}else if (sex_nv.isChecked()) {
				sex_value=0;
			}
			// The checks run in order, and the first failure shows a toast and breaks, so no
			// request is sent.
			if ("".equals(name.getText().toString().trim())) {
				Toast.makeText(SearJZActivity.this, "姓名不能为空", Toast.LENGTH_LONG)
						.show();
				break;
			} else if (sex_value == -1) {
				Toast.makeText(SearJZActivity.this, "性别不能为空",
						Toast.LENGTH_LONG).show();
				break;
			} else if ("".equals(cardId.getText().toString().trim())) {
				Toast.makeText(SearJZActivity.this, "证件号码不能为空",
						Toast.LENGTH_LONG).show();
				break;
			} else if (xj_ll.getVisibility() == View.VISIBLE
					&& "".equals(hospitalName.getText().toString()
							.trim())) {
				Toast.makeText(SearJZActivity.this, "请选择医院",
						Toast.LENGTH_LONG).show();
				break;

			} else if (xj_ll.getVisibility() == View.VISIBLE && 
					!"该医院无需就诊卡可直接挂号".equals(JzId.getHint()+"")&& 
					"".equals(JzId.getText().toString()
							.trim())) {
				Toast.makeText(SearJZActivity.this, "就诊卡不能为空",
						Toast.LENGTH_LONG).show();
				break;

			} else if ("".equals(patienttelephone.getText().toString())) {
				Toast.makeText(SearJZActivity.this, "手机号码不能为空",
						Toast.LENGTH_LONG).show();
				break;
			}
			patientCardsInfo.setPatientsex(sex_value);
			patientCardsInfo.setValidateType(validateType+"");
			patientCardsInfo.setPatienttelephone(patienttelephone
					.getText().toString().trim());
			patientCardsInfo.setPatientname(name.getText()
					.toString().trim());
			patientCardsInfo.setMedicareno(JzId.getText().toString()
					.trim());
			patientCardsInfo.setPatientidcardno(cardId.getText()
					.toString().trim());
			patientCardsInfo.setIsmedicalcard(ismedicalcard);
			patientCardsInfo.setUserId(userId);
			patientCardsInfo.setStatus(status);
			try {
				patientCardsInfo
						.setHospitalId(hospitaled + "");
			} catch (Exception e) {

				e.printStackTrace();
			}

			// Nine positional arguments map to param[0..8] in ApiUserHospitalSave: name, sex, the
			// literal "1", ID number, phone, default flag (1 or 0 from set_mr), hospital id, card
			// number, and null.
			new ApiUserHospitalSave().execute(patientCardsInfo.getPatientname(),
					patientCardsInfo.getPatientsex()+"", 1 + "",
					patientCardsInfo.getPatientidcardno(),
					patientCardsInfo.getPatienttelephone(),
					(set_mr.isChecked() == true ? 1 : 0) + "",
					patientCardsInfo.getHospitalId(),
					patientCardsInfo.getMedicareno(), null);

			break;

		case R.id.btn_back:
			// Behaves the same as onBackPressed, handing patientCardsInfo back under "jz".
			Intent intent2 = new Intent();
			Bundle bd2=new Bundle();
			bd2.putSerializable("jz",patientCardsInfo);
			intent2.putExtras(bd2);
			setResult(RESULT_OK, intent2);
			finish();
			break;

		case R.id.i:
			sn_ll.setVisibility(View.GONE);
			break;
		case R.id.y_option:
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
			}
			sn_ll.setVisibility(View.VISIBLE);
			break;
		case R.id.xz_j:
			// Toggles the card section. The button reads "新建就诊卡" while it is expanded and "保存"
			// while it is collapsed, and the save checks above depend on this visibility.
			if (xj_ll.getVisibility() == View.GONE) {
				xj_ll.setVisibility(View.VISIBLE);
				release_iv.setImageResource(R.drawable.release2);
				btn_yz.setText("新建就诊卡");
			} else {
				btn_yz.setText("保存");
				release_iv.setImageResource(R.drawable.increase2);
				xj_ll.setVisibility(View.GONE);
			}
			break;
		case R.id.y_add:
			Intent intent3 = new Intent(SearJZActivity.this,
					JZTwoActivity.class);
			Bundle bd=new Bundle();
			// Passes the current reUserCardsInfo with flag false; the result returns under request
			// code 2.
			bd.putSerializable("ruc",reUserCardsInfo);
			intent3.putExtras(bd);
			intent3.putExtra("flag", false);
			startActivityForResult(intent3, 2);
			break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 indexes tip_datas, the same list the picker adapter displays.
		name.setText(tip_datas.get(arg2).getPatientname());
		patienttelephone.setText(tip_datas.get(arg2).getPatienttelephone());
		cardId.setText(tip_datas.get(arg2).getPatientidcardno());
		dialog.dismiss();
	}

	/**
	 * 获取就诊人名单
	 */
	class AllUserCardsInfo extends AsyncTask<String, String, List<UserCardsInfo>> {
		@Override
		protected List<UserCardsInfo> doInBackground(String... param) {
			ServiceApi sa = new ServiceApi(SearJZActivity.this);
			return sa.apiUserCardsInfo();
		}

		@Override
		protected void onPreExecute() {
			// Sets the static LoadingView flag before showing the loading view.
			LoadingView.setShow(true);
			if (AllpDialog == null) {
				AllpDialog = new LoadingView(SearJZActivity.this, "正在查询就诊人，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								// Cancelling the loading view cancels the task, and AsyncTask then
								// skips onPostExecute.
								AllUserCardsInfo.this.cancel(true);
							}
						});
			}
			AllpDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<UserCardsInfo> result) {
			AllpDialog.missDalog();

			// Drops duplicates by ID number and keeps the first occurrence. Example: [A(id1),
			// B(id2), C(id1)] becomes [A, B]. A null or empty result only shows the "no patient"
			// toast and leaves the list unchanged.
			HashMap<String, String> hm = new HashMap<String, String>();
			List<UserCardsInfo> uc = new ArrayList<UserCardsInfo>();
			if (result != null && result.size() > 0) {

				for (int i = 0; i < result.size(); i++) {

					if (hm.get(result.get(i).getPatientidcardno()) == null) {
						uc.add(result.get(i));
						hm.put(result.get(i).getPatientidcardno(), "1");
					}
				}

				tip_datas.clear();
				tip_datas.addAll(uc);
				addJzNameAdapter.notifyDataSetChanged();
				dialog.show();
			} else {
				Toast.makeText(SearJZActivity.this, "没有查到就诊人", 300)
						.show();
			}
		}
	}

	/**
	 * 添加就诊卡
	 */
	class ApiUserHospitalSave extends AsyncTask<String, String, JsonBean> {
		@Override
		protected JsonBean doInBackground(String... param) {
			ServiceApi sa = new ServiceApi(SearJZActivity.this);
			// Expects exactly nine parameters in the order built at the save button.
			return sa.apiUserHospitalSave(param[0], param[1], param[2],
					param[3], param[4], param[5], param[6], param[7],
					param[8]);
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			// pDialog is shared by three tasks. Its cancel listener stays bound to whichever task
			// created it first, and later tasks only change its message before showing it.
			if (pDialog == null) {
				pDialog = new LoadingView(SearJZActivity.this, "正在添加就诊卡，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								ApiUserHospitalSave.this.cancel(true);
							}
						});
			} else {
				pDialog.setMsg("正在添加就诊卡，请稍等 …");
			}
			pDialog.showDalog();

		}

		@Override
		protected void onPostExecute(JsonBean result) {
			pDialog.missDalog();

			// The error code "00" counts as success; any other code shows the server message from
			// getMsg.
			if ("00".equals(result.getErrorcode())) {
				// Captured before the reset below hides xj_ll, so it still tells whether a card
				// was being added and picks the toast and follow-up.
				boolean addedCard = xj_ll.getVisibility() == View.VISIBLE;
				// Edit mode ends here with RESULT_OK. Otherwise the patient is reloaded by ID
				// number so the card count reflects the new card.
				if (editMode) {
					setResult(RESULT_OK);
					finish();
				} else {
					new apiUserHospitalInfo().execute(cardId.getText()
							.toString());
				}

				// Clears the hospital choice and card fields back to their defaults and collapses
				// the section, so the next card starts from a blank selection.
				hospitalName.setText("");
				hospitaled = "";
				patientCardsInfo.setHospitalname("");
				// 前面相对应的数据添加，此处全部清空默认 “就诊卡号”
				validateType = 0;
				ismedicalcard = null;
				JzId.setHint("请输入就诊卡号");
				JzId.setEnabled(true);
				JzId.setText("");
				btn_yz.setText("保存");
				release_iv.setImageResource(R.drawable.increase2);
				xj_ll.setVisibility(View.GONE);

				// After adding a card the screen stays open; a plain info save shows the
				// "modified" toast and finishes.
				if (addedCard) {
					Toast.makeText(SearJZActivity.this, "添加就诊卡成功！",
							300).show();
				} else {
					Toast.makeText(SearJZActivity.this, "修改信息成功！",
							300).show();
					finish();
				}
			} else {
				Toast.makeText(SearJZActivity.this,
						result.getMsg(SearJZActivity.this), 300)
						.show();
			}
		}
	}

	/**
	 * 身份证信息确认
	 */
	class IdCardAffirm extends AsyncTask<String, String, Boolean> {
		@Override
		protected Boolean doInBackground(String... param) {
			ServiceApi sa = new ServiceApi(SearJZActivity.this);
			// apiIdCardAffirm checks the given ID number. On true, onPostExecute sends the same
			// save as the button, built from patientCardsInfo, so those fields have to be filled
			// before this task runs.
			return sa.apiIdCardAffirm(param[0]);
		}

		@Override
		protected void onPreExecute() {
			
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(SearJZActivity.this, "正在验证身份证，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								IdCardAffirm.this.cancel(true);
							}
						});
			} else {
				pDialog.setMsg("正在验证身份证，请稍等 …");
			}
			pDialog.showDalog();
			
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pDialog.missDalog();

			if (result) {
				new ApiUserHospitalSave().execute(patientCardsInfo.getPatientname(),
						patientCardsInfo.getPatientsex()+"", 1 + "",
						patientCardsInfo.getPatientidcardno(),
						patientCardsInfo.getPatienttelephone(),
						(set_mr.isChecked() == true ? 1 : 0) + "",
						patientCardsInfo.getHospitalId(),
						patientCardsInfo.getMedicareno(), null);

			} else {
				Toast.makeText(SearJZActivity.this, "请输入有效的身份证号",
						300).show();
			}
		}
	}

	/**
	 * 通过身份证 获取 就诊人信息
	 */
	class apiUserHospitalInfo extends AsyncTask<String, String, UserCardsInfo> {
		@Override
		protected UserCardsInfo doInBackground(String... param) {
			ServiceApi sa = new ServiceApi(SearJZActivity.this);
			return sa.apiUserHospitalInfo(param[0]);
		}

		@Override
		protected void onPreExecute() {
			
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(SearJZActivity.this, "正在获取就诊卡信息，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								apiUserHospitalInfo.this.cancel(true);
							}
						});
			} else {
				pDialog.setMsg("正在获取就诊卡信息，请稍等 …");
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(UserCardsInfo ucij) {
			pDialog.missDalog();
			
			
			if (ucij != null) {
				if (ucij.getUserHospitalCardList() != null) {
					// Shows the count of returned cards, e.g. a list of 3 gives "已添加3张就诊卡"; a null
					// list shows 0.
					y_add.setText("已添加" + ucij.getUserHospitalCardList().size()
							+ "张就诊卡");
				} else {
					y_add.setText("已添加0张就诊卡");
				}

				// A sex of 1 selects male and 0 selects female; null or any other value leaves the
				// current selection untouched.
				if (ucij.getPatientsex() != null && ucij.getPatientsex() == 1) {
					sex_nv.setChecked(false);
					sex_nan.setChecked(true);
					sex_nan.setTextColor(Color.parseColor("#ffa141"));
					sex_nv.setTextColor(Color.parseColor("#acacac"));
					
					y_option.setText("男\t");
				}else if(ucij.getPatientsex()!=null&&ucij.getPatientsex() == 0){
					sex_nan.setChecked(false);
					sex_nv.setChecked(true);
					sex_nv.setTextColor(Color.parseColor("#ffa141"));
					sex_nan.setTextColor(Color.parseColor("#acacac"));
					
					y_option.setText("女\t");
				}
				patienttelephone.setText(ucij.getPatienttelephone());
				
				// An isPatient value of "1" checks the default box, and any other value clears it.
				if ("1".equals(ucij.getIsPatient())) {
					set_mr.setChecked(true);
				} else {
					set_mr.setChecked(false);
				}
				// Replaces result1's contents in place, so the next y_add tap passes the updated
				// card list to JZTwoActivity.
				reUserCardsInfo.getResult1().clear();
				if (ucij.getUserHospitalCardList() != null) {
					reUserCardsInfo.getResult1().addAll(ucij.getUserHospitalCardList());
				}

			} else {
				Toast.makeText(SearJZActivity.this, "获取失败", 300)
						.show();
			}
		}
	}

}
