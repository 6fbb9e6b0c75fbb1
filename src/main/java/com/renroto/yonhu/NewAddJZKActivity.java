/*
 * Lets a user bind a medical-visit card number to a chosen hospital. onCreate looks up the views,
 * then initView reads the caller's extras (a patient record in "uci" or "ruc", the "fg" flag, a
 * preset hospital and operateType) and starts apiUserHospitalInfo to fetch sex and phone for the
 * patient's ID number. Picking a hospital goes through DRHListActivity with request code 201, and
 * onActivityResult stores the result in hospitaled. Pressing add checks the hospital and card
 * number, then ApiUserHospitalSave sends twelve positional string parameters and, on error code
 * "00", clears the form and finishes with a result. Both tasks share the one pDialog loading view.
 */
package com.renroto.yonhu;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.Hospital;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.ReUserCardsInfo;
import com.renroto.yonhu.bean.UserCardsInfo;
import com.renroto.yonhu.config.Constants;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.LoadingView.OnCancelListener;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.BaseActivity;
import com.jq.bsclient.yonhu.DRHListActivity;

public class NewAddJZKActivity extends BaseActivity implements OnClickListener{
	private TextView titletext;//标题
	private ImageView  btn_back;//返回
	private TextView hospitalName;//选择医院
	private TextView go_sl;//申领就诊卡
	private TextView btn_newadd;//添加
	private EditText JzId;//就诊卡卡号

	private String caid;//获取cardID
	private String medicareno;//输入的就诊卡号

	private View dialogview;//弹出框的视图
	private Dialog dialog_collected;//城卡弹出框
	/**
	 * Copied from the picked hospital; any type other than 1, 2 or 3 is stored as 1, and it is
	 * reset to 0 after a successful save.
	 */
	private int validateType = 0;//医院的验证类型
	/**
	 * An empty string means no hospital is chosen, which the add branch rejects; a successful save
	 * resets it to empty.
	 */
	private String hospitaled = "";//判断是否有选择医院Id 
	private UserCardsInfo uci = new UserCardsInfo();//json的就诊卡实体类
	/**
	 * Put into the result under "jz" when a save succeeds.
	 */
	private UserCardsInfo uciLeo = new UserCardsInfo();//添加成功后返回的信息
	/**
	 * Read from the "fg" extra; when true, the hospital field is locked and the ruc record
	 * supplies the patient.
	 */
	private Boolean fg = false;//判断是否是leo端过来的
	/**
	 * Set to true only after the hospital and card number pass the checks in the add branch.
	 */
	private Boolean flg = false;//flg判断空
	private String hospitalNameStr;//leo端过来的医院名称
	private ReUserCardsInfo ruc = new ReUserCardsInfo();//leo端
	private int patientsex = 0;//性别
	private LoadingView pDialog;//dialog
	/**
	 * The default "2" is replaced by the "operateType" extra in initView and sent as the last save
	 * parameter.
	 */
	private String operateType = "2";//添加的方式
	private String phone = "";//手机号
	private String ismedicalcard;//是否开通
	private ImageView no_img;//时限说明的图片
	private LinearLayout option_no;//时限说明的弹出框
	/**
	 * Holds "yes" when the ruc patient's ID number equals the stored cardId, which opens the claim
	 * page directly.
	 */
	private String yes = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acitivty_new_add_jzk);
		findViewById();
		initView();
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.no_img:
			option_no.setVisibility(View.GONE);
			break;
			//选择医院
		case R.id.hospitalName:
			// Request code 201 is the one onActivityResult matches to read the picked hospital.
			Intent intent = new Intent(NewAddJZKActivity.this, DRHListActivity.class);
			intent.putExtra("key", "");
			intent.putExtra("i", 0);
			intent.putExtra("hasNumsource", "0");
			intent.putExtra("type", 1);
			startActivityForResult(intent, 201);
			break;
			//leo端申领就诊卡
		case R.id.go_sl: 
			// The userId from the "user" store is appended to the claim page URL.
			String userId = Dao.getInstance("user").getData(NewAddJZKActivity.this, "userId");
			// The claim page opens when Constants.Leoone is "yes" or the yes field is set;
			// otherwise the time-limit panel is shown, and tapping no_img hides it again.
			if ("yes".equals(Constants.Leoone)) {
				 intent = new Intent(NewAddJZKActivity.this,WebLeoViewActivity.class);
	     		 intent.putExtra("url", "http://h5.example/sljzk/hospitalList?userId="+userId);
	     		 intent.putExtra("advertiseName", "申领就诊卡");
	     		 startActivity(intent);
			}else if ("yes".equals(yes)){
				intent = new Intent(NewAddJZKActivity.this,WebLeoViewActivity.class);
	     		 intent.putExtra("url", "http://h5.example/sljzk/hospitalList?userId="+userId);
	     		 intent.putExtra("advertiseName", "申领就诊卡");
	     		 startActivity(intent);
			}else{
				//显示时限说明
				option_no.setVisibility(View.VISIBLE);
			}
			break;
			//添加就诊卡
		case R.id.btn_newadd:
			int set_mr_i;
			// set_mr_i becomes 1 only when Constants.Leothree is "three", and is sent as the sixth
			// save parameter.
			if ("three".equals(Constants.Leothree)) {
				set_mr_i = 1;
			}else{
				set_mr_i = 0;
			}
			
			 medicareno = JzId.getText().toString();
			hospitalName.getText().toString();
			// Checks run in order (hospital id, hospital name, card number), and each failure
			// shows a toast and leaves the switch without saving.
			if ("".equals(hospitaled)) {
				Toast.makeText(NewAddJZKActivity.this, "请选择医院",Toast.LENGTH_SHORT).show();
				break;
			}else if ("".equals(hospitalName.getText().toString())) {
				Toast.makeText(NewAddJZKActivity.this, "请选择医院",Toast.LENGTH_SHORT).show();
				break;
			}else if ("".equals(medicareno)) {
				Toast.makeText(NewAddJZKActivity.this, "请输入就诊卡", Toast.LENGTH_SHORT).show();
				flg = false;
				break;
			}else{
				flg = true;
			}
			// Values from the uci record replace the sex and phone that apiUserHospitalInfo may
			// have stored.
			if (uci != null) {
				patientsex = uci.getPatientsex();
				phone = uci.getPatienttelephone();
			}
			// Every failed check breaks out above, so flg is true here and the ruc branch runs
			// only when uci is null and fg is set.
			if (flg && uci != null) {
				new ApiUserHospitalSave().execute(uci.getPatientname(), patientsex+"" ,"1", uci.getPatientidcardno(), phone, set_mr_i+"" ,hospitaled, medicareno, null, "1", "", operateType);
			}else {
				if (fg && ruc != null) {
					new ApiUserHospitalSave().execute(ruc.getUci().getPatientname(), patientsex+"", "1", ruc.getUci().getPatientidcardno(), phone,set_mr_i+"" , hospitaled, medicareno, null, "1", "", operateType);
				}
			}
			break;

		default:
			break;
		}
	}


	@Override
	protected void findViewById() {
		// The patient record comes from the caller's extras "uci" and "ruc"; either may be absent.
		uci = (UserCardsInfo) getIntent().getSerializableExtra("uci");
		ruc = (ReUserCardsInfo) getIntent().getSerializableExtra("ruc");
		titletext = (TextView) findViewById(R.id.titletext);
		hospitalName = (TextView) findViewById(R.id.hospitalName);
		go_sl = (TextView) findViewById(R.id.go_sl);
		btn_newadd = (TextView) findViewById(R.id.btn_newadd);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		JzId = (EditText) findViewById(R.id.JzId);
		no_img = (ImageView) findViewById(R.id.no_img);
		option_no = (LinearLayout) findViewById(R.id.option_no);
	}

	@Override
	protected void initView() {
		titletext.setText("添加就诊卡");
		
		//是否是leo端过来的
		fg = this.getIntent().getBooleanExtra("fg", false);
		//传值过来的就诊信息
		hospitalNameStr = this.getIntent().getStringExtra("hospitalName");
		// These extras replace the field defaults, so a caller with fg set supplies the hospital
		// id and name ahead of time.
		hospitaled = this.getIntent().getStringExtra("hospitaled");
		operateType = this.getIntent().getStringExtra("operateType");
		//获取cardId
		caid = Dao.getInstance("user").getData(NewAddJZKActivity.this, "cardId");
		btn_back.setOnClickListener(this);
		hospitalName.setOnClickListener(this);
		go_sl.setOnClickListener(this);
		btn_newadd.setOnClickListener(this);
		no_img.setOnClickListener(this);
		dialogview = View.inflate(NewAddJZKActivity.this,
				R.layout.dialog_sl_caid, null);
		dialog_collected = new Dialog(NewAddJZKActivity.this,
				R.style.mydialog);// 自定义的style
		dialog_collected.setContentView(dialogview);
		//leo端传来的身份证号与本人一致时可直接申领
		if (ruc != null && ruc.getUci() != null) {
			// For example, when the stored cardId and ruc's ID number are the same string, yes
			// becomes "yes".
			if (ruc.getUci().getPatientidcardno() != null && caid.equals(ruc.getUci().getPatientidcardno())) {
				yes  = "yes";
			}
		}
		//leo端过来的不能选择医院
		if (fg) {
			flg = false;
			hospitalName.setEnabled(false);
			hospitalName.setText(hospitalNameStr);
		}
		if (ruc!= null && ruc.getUci() != null) {
				if ("1".equals(ruc.getUci().getIsmedicalcard())) {
				}
		}
		// The lookup uses ruc's ID number when fg is set, otherwise uci's.
		if (fg) {
			new apiUserHospitalInfo().execute(ruc.getUci().getPatientidcardno());
		}else {
			new apiUserHospitalInfo().execute(uci.getPatientidcardno());
		}
	}
	
	
	//result医院选择返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 201) {
			switch (resultCode) {
			case RESULT_OK:
				Hospital hospital = (Hospital) data
						.getSerializableExtra("hospital");
	            //根据医院的验证类型设置就诊卡输入框,未知类型按1处理
				validateType = hospital.getValidateType();
				ismedicalcard = hospital.getIsmedicalcard()+"";
				if (hospital.getValidateType() == 1) {
					if ("1".equals(ismedicalcard)) {
						JzId.setHint("请输入就诊卡号");
						JzId.setEnabled(true);
					}
				}else if (hospital.getValidateType() == 2) {
					if ("1".equals(ismedicalcard)) {
						JzId.setHint("请输入就诊卡号");
						JzId.setEnabled(true);
					}
				}else if (hospital.getValidateType() == 3) {
					JzId.setHint("请输入就诊卡号");
					JzId.setEnabled(true);
				}else{
					if ("1".equals(ismedicalcard)) {
						JzId.setHint("请输入就诊卡号");
						JzId.setEnabled(true);
					}
					validateType = 1;
				}
				hospitalName.setText(hospital.getName());
				// For example, hospital id 12 is stored as "12", which the add branch then treats
				// as chosen.
				hospitaled = hospital.getHospitalId()+"";
				uci.setHospitalname(hospital.getName());
				break;
			case RESULT_CANCELED:
				break;
			}
		}
	}
	
	
	/**
	 * 获取用户就诊卡信息
	 * 
	 */
	class apiUserHospitalInfo extends AsyncTask<String, String, UserCardsInfo> {

		@Override
		protected UserCardsInfo doInBackground(String... params) {
			// Runs off the UI thread, with params[0] as the patient's ID number.
			ServiceApi sa = new ServiceApi(NewAddJZKActivity.this);
			UserCardsInfo jb = sa.apiUserHospitalInfo(params[0]);
			return jb;
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			// The loading view is built once, with a cancel listener bound to the task that
			// creates it; later tasks only change its message.
			if (pDialog == null) {
				pDialog = new LoadingView(NewAddJZKActivity.this,
						"正在获取就诊卡信息，请稍等 …", new OnCancelListener() {
							public void onCancel() {
								apiUserHospitalInfo.this.cancel(true);
							}
						});
			} else {
				pDialog.setMsg("正在获取就诊卡信息，请稍等 …");
			}
			// The dialog is shown only while the activity window has focus.
			if (NewAddJZKActivity.this.hasWindowFocus())
				pDialog.showDalog();

		}

		@Override
		protected void onPostExecute(UserCardsInfo ucij) {
			pDialog.missDalog();
			if (null != ucij) {
				// Only sex values 1 and 0 are taken; null or other values keep the previous
				// patientsex.
				if (null!=ucij.getPatientsex()&&ucij.getPatientsex()==1) {
					patientsex = 1;
				}else if (null != ucij.getPatientsex() && ucij.getPatientsex() == 0) {
					patientsex = 0;
				}
				phone = ucij.getPatienttelephone();
			}
			
		}

	}
	class ApiUserHospitalSave extends AsyncTask<String, String, JsonBean> {
		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(NewAddJZKActivity.this);
			// The parameter order matches both execute calls in onClick.
			JsonBean jb  = sa.apiUserHospitalSave(params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7], params[8], params[9], params[10], params[11]);
			return jb;
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(NewAddJZKActivity.this,
						"正在添加就诊卡，请稍等 …", new OnCancelListener() {
							public void onCancel() {
								ApiUserHospitalSave.this.cancel(true);
							}
						});
			} else {
				pDialog.setMsg("正在添加就诊卡，请稍等 …");
			}
			if (NewAddJZKActivity.this.hasWindowFocus())
				pDialog.showDalog();

		}

		@Override
		protected void onPostExecute(JsonBean result) {
			pDialog.missDalog();
			// Error code "00" marks success; any other code shows the bean's message and keeps the
			// form as it is.
			if ("00".equals(result.getErrorcode())) {
				Toast.makeText(NewAddJZKActivity.this, "添加成功", 300).show();
				hospitalName.setText("");
				hospitaled = "";
				if (!fg) {
					uci.setHospitalname("");
				}
				validateType = 0;
				ismedicalcard = null;
				JzId.setHint("请输入就诊卡号");
				JzId.setEnabled(true);
				JzId.setText("");
				Intent intent = new Intent();
				Bundle bd = new Bundle();
				bd.putSerializable("jz", uciLeo);
				intent.putExtras(bd);
				// -1 is the value of RESULT_OK, so the caller receives the "jz" extra as a
				// success.
				setResult(-1, intent);
				Constants.PONO = "cg";
				finish();
			} else {
				Toast.makeText(NewAddJZKActivity.this, result.getMsg(NewAddJZKActivity.this), 300).show();
			}
		}
	}
}
