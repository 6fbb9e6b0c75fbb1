/*
 * Shows a user's basic health record, passed in as the intent extra "UserHealthRecord", as an
 * editable form, saves edits on a background task and returns the record to the caller as the
 * activity result. initView fills the form and stores a snapshot of the starting values in the
 * "_one" fields. The back button builds a matching "_two" snapshot from the current form and
 * either leaves at once or asks whether to save. Saving checks the name, the ID number and the
 * phone, takes birthday and sex from the ID, and sends twelve strings in a fixed order to
 * ServiceApi. A successful save replaces the held record before onBackPressed hands it back.
 */
package com.jq.bsclient.yonhu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.renroto.yonhu.bean.UserHealthRecord;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Validator;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;
import com.util.BaseMethod;

import hong.specialEffects.wheel.OnWheelScrollListener;
import hong.specialEffects.wheel.WheelView;

/**
 * @Description:基本信息
 */
public class MyBasicMsgActivity<T> extends BaseActivity implements
		View.OnClickListener, OnWheelScrollListener,
		AdapterView.OnItemClickListener, TextWatcher{
	private ImageView btn_back;
	private TextView titletext;

	private Context context;
	private TextView righttext;
	private TextView gender_txt;
	private TextView day_txt;
	private TextView is_marry;
	private TextView chang_biood_txt;
	private View dialogview_xx;
	private View dialogview_marry;
	private Dialog dialog_changer;
	private View dialogview_changer;
	private CheckBox is_a_boold_chex;
	private CheckBox is_b_boold_chex;
	private CheckBox is_ab_boold_chex;
	private CheckBox is_o_boold_chex;
	private CheckBox is_rh_yang_boold_chex;
	private CheckBox is_rh_ying_boold_chex;
	private CheckBox is_marry_chex;
	private CheckBox no_marry_chex;
	private Dialog dialog_xx;
	private Dialog dialog_marry;
	/**
	 * Loading indicator for the save task; created on the first save and reused by later ones.
	 */
	private LoadingView pDialog;
	/**
	 * Sent as the first save parameter; stays "" unless the incoming record has a record id.
	 */
	private String recordid = "";
	private EditText name_edt;
	private EditText ic_edt;
	private EditText weight_edt;
	private EditText hght_edt;
	private EditText phone_edt;
	private EditText add_edt;
	private String idcard;
	private String patientname;
	private String documenttype;
	private String mobileNo;
	/**
	 * Day, month and year parts of the birth date, shared by initView, the save method and
	 * onTextChanged, each of which overwrites them.
	 */
	private String Date_R;
	private String Date_Y;
	private String Date_N;
	private String sex_leo;
	private String birthday;
	private String stature;
	private String avoirdupois;
	private String bloodType;
	private String marrige;
	private String address;
	/**
	 * The record received from the intent; after a successful save it is replaced by the server's
	 * result, and onBackPressed returns whichever is held.
	 */
	private UserHealthRecord mUserHealthRecord;
	
	/**
	 * Snapshot of the form as loaded by initView. Missing values are stored as the same
	 * placeholders ("1leo", "1", "100") that onClick uses for empty fields, so an absent value and
	 * an empty field compare equal.
	 */
	private String name_edt_one;
	private String is_marry_one;
	private String hght_edt_one;
	private String weight_edt_one;
	private String chang_biood_txt_one;
	private String add_edt_one;
	private String ic_edt_one;
	private String phone_edt_one;
	/**
	 * Snapshot of the form taken when the back button is pressed, compared field by field with the
	 * "_one" snapshot.
	 */
	private String is_marry_two;
	private String hght_edt_two;
	private String weight_edt_two;
	private String chang_biood_txt_two;
	private String add_edt_two;
	private String name_edt_two;
	private String ic_edt_two;
	private String phone_edt_two;
	/**
	 * Buttons of the "save changes?" dialog; "yes" saves and "no" leaves without saving.
	 */
	private TextView changerYes;
	private TextView changerNo;
	SuggestionResult.SuggestionInfo Info;
	/**
	 * findViewById must run before initView, because initView reads and changes the views it looks
	 * up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivty_basic_msg);
		context = this;
		findViewById();
		initView();
	}


	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		titletext = (TextView) findViewById(R.id.titletext);
		righttext = (TextView) findViewById(R.id.righttext);
		gender_txt = (TextView)findViewById(R.id.gender_txt);
		day_txt = (TextView) findViewById(R.id.day_txt);
		is_marry = (TextView) findViewById(R.id.is_marry);
		chang_biood_txt = (TextView) findViewById(R.id.chang_biood_txt);
		name_edt = (EditText) findViewById(R.id.name_edt);
		ic_edt = (EditText) findViewById(R.id.ic_edt);
		weight_edt = (EditText) findViewById(R.id.weight_edt);
		hght_edt = (EditText) findViewById(R.id.hght_edt);
		phone_edt = (EditText) findViewById(R.id.phone_edt);
		add_edt = (EditText) findViewById(R.id.add_edt);
	}

	@Override
	protected void initView() {
		// Null when the caller passed no record; the form then starts empty and only three
		// snapshot fields are set.
		mUserHealthRecord = (UserHealthRecord) getIntent().getSerializableExtra("UserHealthRecord");
		// Each picker dialog is inflated once here and only shown or dismissed afterwards.
		dialogview_xx = View.inflate(context, R.layout.dialog_jbxx_boold, null);
		dialog_xx = new Dialog(context, R.style.mydialog);
		dialog_xx.setContentView(dialogview_xx);
		
		dialogview_changer = View.inflate(context, R.layout.dialog_changer, null);
		dialog_changer = new Dialog(context, R.style.mydialog);
		dialog_changer.setContentView(dialogview_changer);
		changerYes = (TextView) dialogview_changer.findViewById(R.id.yes);
		changerNo = (TextView) dialogview_changer.findViewById(R.id.no);
		changerNo.setOnClickListener(this);
		changerYes.setOnClickListener(this);
		
		
		is_a_boold_chex = (CheckBox) dialogview_xx.findViewById(R.id.is_a_boold_chex);
		is_b_boold_chex = (CheckBox) dialogview_xx.findViewById(R.id.is_b_boold_chex);
		is_ab_boold_chex = (CheckBox) dialogview_xx.findViewById(R.id.is_ab_boold_chex);
		is_o_boold_chex = (CheckBox) dialogview_xx.findViewById(R.id.is_o_boold_chex);
		is_rh_yang_boold_chex = (CheckBox) dialogview_xx.findViewById(R.id.is_rh_yang_boold_chex);
		is_rh_ying_boold_chex = (CheckBox) dialogview_xx.findViewById(R.id.is_rh_ying_boold_chex);
		// The six blood type check boxes act as one single-choice group: checking one dismisses
		// the dialog, shows its label in the normal text colour and unchecks the other five.
		is_a_boold_chex.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					dialog_xx.dismiss();
					chang_biood_txt.setText("A型");
					chang_biood_txt.setTextColor(getResources().getColor(
							R.color.color_9));
					// Unchecking the others fires their listeners with isChecked false, which do
					// nothing, so the handlers do not call each other in a loop.
					is_b_boold_chex.setChecked(false);
					is_ab_boold_chex.setChecked(false);
					is_o_boold_chex.setChecked(false);
					is_rh_yang_boold_chex.setChecked(false);
					is_rh_ying_boold_chex.setChecked(false);
				}
			}
		});
		is_b_boold_chex.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					dialog_xx.dismiss();
					chang_biood_txt.setText("B型");
					chang_biood_txt.setTextColor(getResources().getColor(
							R.color.color_9));
					is_a_boold_chex.setChecked(false);
					is_ab_boold_chex.setChecked(false);
					is_o_boold_chex.setChecked(false);
					is_rh_yang_boold_chex.setChecked(false);
					is_rh_ying_boold_chex.setChecked(false);
				}
			}
		});
		is_ab_boold_chex.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					dialog_xx.dismiss();
					chang_biood_txt.setText("AB型");
					chang_biood_txt.setTextColor(getResources().getColor(
							R.color.color_9));
					is_b_boold_chex.setChecked(false);
					is_a_boold_chex.setChecked(false);
					is_o_boold_chex.setChecked(false);
					is_rh_yang_boold_chex.setChecked(false);
					is_rh_ying_boold_chex.setChecked(false);
				}
			}
		});
		is_o_boold_chex.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					dialog_xx.dismiss();
					chang_biood_txt.setText("O型");
					chang_biood_txt.setTextColor(getResources().getColor(
							R.color.color_9));
					is_b_boold_chex.setChecked(false);
					is_ab_boold_chex.setChecked(false);
					is_a_boold_chex.setChecked(false);
					is_rh_yang_boold_chex.setChecked(false);
					is_rh_ying_boold_chex.setChecked(false);
				}
			}
		});
		is_rh_yang_boold_chex.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					dialog_xx.dismiss();
					chang_biood_txt.setText("Rh阳型");
					chang_biood_txt.setTextColor(getResources().getColor(
							R.color.color_9));
					is_b_boold_chex.setChecked(false);
					is_ab_boold_chex.setChecked(false);
					is_o_boold_chex.setChecked(false);
					is_a_boold_chex.setChecked(false);
					is_rh_ying_boold_chex.setChecked(false);
				}
			}
		});
		is_rh_ying_boold_chex.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					dialog_xx.dismiss();
					chang_biood_txt.setText("Rh阴型");
					chang_biood_txt.setTextColor(getResources().getColor(
							R.color.color_9));
					is_b_boold_chex.setChecked(false);
					is_ab_boold_chex.setChecked(false);
					is_o_boold_chex.setChecked(false);
					is_rh_yang_boold_chex.setChecked(false);
					is_a_boold_chex.setChecked(false);
				}
			}
		});
		
		// The marriage dialog offers only 未婚 and 已婚; 离异 and 丧偶 can appear only when loaded from
		// the record.
		dialogview_marry = View.inflate(context, R.layout.dialog_jbxx_marry, null);
		dialog_marry = new Dialog(context, R.style.mydialog);
		dialog_marry.setContentView(dialogview_marry);
		is_marry_chex = (CheckBox)dialogview_marry.findViewById(R.id.is_marry_chex);
		no_marry_chex = (CheckBox)dialogview_marry.findViewById(R.id.no_marry_chex);
		is_marry_chex.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					dialog_marry.dismiss();
					no_marry_chex.setChecked(false);
					is_marry.setText("已婚");
				}
			}
		});
		no_marry_chex.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked){
					dialog_marry.dismiss();
					is_marry_chex.setChecked(false);
					is_marry.setText("未婚");
				}
			}
		});
		
		
		btn_back.setOnClickListener(this);
		titletext.setText("基本信息");
		righttext.setVisibility(View.VISIBLE);
		righttext.setTextColor(getResources().getColor(R.color.color_15));
		righttext.setText("保存");
		righttext.setOnClickListener(this);
		
		// Tapping the marriage or blood type labels opens their dialogs through onClick.
		is_marry.setOnClickListener(this);
		chang_biood_txt.setOnClickListener(this);
		// Registered before the record's ID is put into ic_edt, so the setText below already runs
		// onTextChanged and may refill birthday and gender from that text.
		ic_edt.addTextChangedListener(this);
		if (mUserHealthRecord != null) {
			
			// Each field below is filled from the record and its starting value is saved; missing
			// values show as empty and are stored as placeholders.
			if (mUserHealthRecord.getPatientname() !=null) {
				name_edt.setText(mUserHealthRecord.getPatientname());
				name_edt_one = mUserHealthRecord.getPatientname();
			}else {
				name_edt.setText("");
				name_edt_one = "1leo";
			}
			if (mUserHealthRecord.getIdcard() !=null) {
				// The field shows BaseMethod.getCardIDJM of the ID, while the snapshot keeps the
				// record's own ID string.
				ic_edt.setText(BaseMethod.getCardIDJM(mUserHealthRecord.getIdcard()));
				ic_edt_one =  mUserHealthRecord.getIdcard();
			}else {
				ic_edt.setText("");
				ic_edt_one = "1leo";
			}
			
			if (mUserHealthRecord.getSex() !=null) {
				// Sex code 1 shows 男; any other non-null code shows 女. Gender is display only and
				// is recomputed from the ID when saving.
				if (mUserHealthRecord.getSex() == 1) {
					gender_txt.setText("男");
				}else {
					gender_txt.setText("女");
				}
			}
			if (mUserHealthRecord.getBirthday() !=null) {
				// Assumes a yyyy-MM-dd layout: "1990-07-15" gives year "1990", month "07", day
				// "15" and displays 1990年07月15日. A shorter string throws
				// StringIndexOutOfBoundsException.
				String data =mUserHealthRecord.getBirthday();
				Date_N = data.substring(0, 4);
                Date_Y = data.substring(5, 7);
                Date_R = data.substring(8,10);
				day_txt.setText(Date_N+"年"+Date_Y+"月"+Date_R+"日");
			}else {
				day_txt.setText("");
			}
            
			if (mUserHealthRecord.getMarrige() !=null) {
				// Codes 0 to 3 map to 未婚, 已婚, 离异 and 丧偶, the same mapping the save method
				// reverses. Any other code leaves the label and snapshot unchanged.
				if (mUserHealthRecord.getMarrige() == 0) {
					is_marry.setText("未婚");
					is_marry_one = "未婚";
					// setChecked(true) fires the check box listener, which sets the same label and
					// dismisses the not yet shown dialog.
					no_marry_chex.setChecked(true);
				}else if (mUserHealthRecord.getMarrige() == 1) {
					is_marry.setText("已婚");
					is_marry_one = "已婚";
					is_marry_chex.setChecked(true);
				}else if (mUserHealthRecord.getMarrige() == 2) {
					is_marry.setText("离异");
					is_marry_one = "离异";
				}else if (mUserHealthRecord.getMarrige() == 3) {
					is_marry.setText("丧偶");
					is_marry_one = "丧偶";
				}
			}else {
				is_marry.setText("");
				is_marry_one="100";
			}
			if (mUserHealthRecord.getStature() !=null) {
				String stature =mUserHealthRecord.getStature().toString();
				hght_edt.setText(stature);
				hght_edt_one = stature;
			}else {
				hght_edt.setText("");
				hght_edt_one = "1";
			}
			
			if (mUserHealthRecord.getAvoirdupois() !=null) {
				String Avoirdupois =mUserHealthRecord.getAvoirdupois().toString();
				weight_edt.setText(Avoirdupois);
				weight_edt_one = Avoirdupois;
			}else {
				weight_edt.setText("");
				weight_edt_one = "1";
			}
			
			// A missing blood type shows the prompt 请选择 in the accent colour; the save method
			// sends "" for any label starting with 请选择.
			if (mUserHealthRecord.getBloodType() !=null) {
			    chang_biood_txt.setText(mUserHealthRecord.getBloodType());
			    chang_biood_txt.setTextColor(getResources().getColor(
			    		R.color.color_9));
			    chang_biood_txt_one = mUserHealthRecord.getBloodType();
			}else {
				chang_biood_txt.setText("请选择");
				chang_biood_txt.setTextColor(getResources().getColor(
			    		R.color.color_15));
				chang_biood_txt_one = "1";
			}
			
			if (mUserHealthRecord.getMobileNo() !=null) {
				phone_edt.setText(BaseMethod.getPhoneNumberJM(mUserHealthRecord.getMobileNo()));
				phone_edt_one = mUserHealthRecord.getMobileNo();
			}else {
				phone_edt.setText("");
				phone_edt_one = "1leo";
			}
			
			if (mUserHealthRecord.getAddress() !=null) {
				add_edt.setText(mUserHealthRecord.getAddress());
				add_edt_one = mUserHealthRecord.getAddress();
			}else {
				add_edt.setText("");
				add_edt_one = "1";
			}
			
		}else {
			// With no record, the other "_one" fields stay null, so the back button comparison
			// cannot match and the save prompt appears whenever name, ID and phone are all filled.
			name_edt_one = "1leo";
			ic_edt_one = "1leo";
			phone_edt_one = "1leo";
		}

	}

	/**
	 * Always returns RESULT_OK with the held record, whether or not anything was saved, so the
	 * caller receives either the original or the saved record.
	 */
	@Override
	public void onBackPressed() {
	Intent intent = new Intent();
	Bundle bd = new Bundle();
	bd.putSerializable("UserHealthRecord", mUserHealthRecord);
	intent.putExtras(bd);
	setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Routes clicks from the form labels, the title bar and the two buttons of the save
		// prompt.
		case R.id.is_marry://是否婚姻
			dialog_marry.show();
			break;
		case R.id.chang_biood_txt://血型选择
			dialog_xx.show();
			break;
		case R.id.btn_back:
			// Each empty field is replaced by the same placeholder initView used, so an untouched
			// empty field equals its snapshot.
			if (!is_marry.getText().toString().trim().equals("")) {
				is_marry_two = is_marry.getText().toString().trim();
			}else {
				is_marry_two = "100";
			}
			if (!hght_edt.getText().toString().trim().equals("")) {
				hght_edt_two = hght_edt.getText().toString().trim();
				
			}else {
				hght_edt_two = "1";
			}
			
			if (!weight_edt.getText().toString().trim().equals("")) {
				weight_edt_two =weight_edt.getText().toString().trim();
			}else {
				weight_edt_two = "1";
			}
			
			if (!chang_biood_txt.getText().toString().trim().equals("")) {
				chang_biood_txt_two = chang_biood_txt.getText().toString().trim();
			}else {
				chang_biood_txt_two = "1";
			}
			
			if (!add_edt.getText().toString().trim().equals("")) {
				add_edt_two = add_edt.getText().toString().trim();
			}else {
				add_edt_two = "1";
			}
			
			if (!name_edt.getText().toString().trim().equals("")) {
				name_edt_two = name_edt.getText().toString().trim();
			}else {
				name_edt_two = "1leo";
			}
			
			if (!ic_edt.getText().toString().trim().equals("")) {
				ic_edt_two =ic_edt.getText().toString().trim();
			}else {
				ic_edt_two = "1leo";
			}
			
			if (!phone_edt.getText().toString().trim().equals("")) {
				phone_edt_two =phone_edt.getText().toString().trim();
			}else {
				phone_edt_two = "1leo";
			}
			
			
			// Leaves at once when the name, the ID or the phone is empty; only with all three
			// filled does it compare snapshots, leaving if all eight match and otherwise asking
			// whether to save.
			if (name_edt.getText().toString().trim().length() == 0) {
				onBackPressed();	
			}else if(ic_edt.getText().toString().trim().length()!=0){
				if(phone_edt.getText().toString().trim().length()!=0){
					if (is_marry_two.equals(is_marry_one) 
							&& hght_edt_two.equals(hght_edt_one) 
							&& weight_edt_two.equals(weight_edt_one)
						   &&chang_biood_txt_two.equals(chang_biood_txt_one)
					       &&add_edt_two.equals(add_edt_one)
					       &&name_edt_two.equals(name_edt_one)
					       &&ic_edt_two.equals(ic_edt_one)
					       &&phone_edt_two.equals(phone_edt_one)
							) {
						onBackPressed();
					}else {
						showDiylog();
					}
				}else {
					onBackPressed();
				}
				}else {
				onBackPressed();
				}
			
			break;
		case R.id.righttext://保存按钮
			GetapiKeepUserHealthRecord();
			break;
		// "No" discards the edits and returns the unchanged held record.
		case R.id.no:
			dialog_changer.dismiss();
			onBackPressed();
			break;
		// "Yes" saves; on success the task itself leaves the screen, and on failure the user stays
		// on the form.
		case R.id.yes:
			dialog_changer.dismiss();
			GetapiKeepUserHealthRecord();
			break;
		default:
			break;
		}
	}

	/**
	 * 保存用户基本信息
	 */
	private void GetapiKeepUserHealthRecord() {
		// Checks run in order and stop at the first failure with a toast: name present, ID exactly
		// 18 characters, phone exactly 11 characters, then the phone and ID formats.
		if (!name_edt.getText().toString().trim().equals("")) {
			patientname = name_edt.getText().toString().trim();
		}else {
			Toast.makeText(context, "请输入名字",
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		
		if (ic_edt.getText().toString().trim().length() == 18) {
			if (phone_edt.getText().toString().trim().length() != 11) {
				Toast.makeText(context, "请输入正确手机号",
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Without a record id, recordid keeps its "" default.
			if (mUserHealthRecord != null && mUserHealthRecord.getRecordid() !=null) {
				recordid = mUserHealthRecord.getRecordid();
			}
			
			
			// Text containing "*" is not the real number, so the record's stored phone is sent
			// instead; otherwise the typed text must pass BaseMethod.isMobile.
			if (phone_edt.getText().toString().trim().contains("*")){
				
			if (phone_edt.getText().toString().trim().length() == 11) {
				mobileNo = mUserHealthRecord.getMobileNo().toString().trim();
			}else {
				Toast.makeText(this, "手机号码格式不正确", 1).show();
				return;
			}
			}else{

				if(BaseMethod.isMobile(phone_edt.getText().toString().trim())){
					
					mobileNo = phone_edt.getText().toString().trim();
				
				}else{
					
					Toast.makeText(this, "手机号码格式不正确", 1).show();
					return;
							
				}
				
			}
			
			

			 patientname = name_edt.getText().toString().trim();

			 // Document type is always sent as "1".
			 documenttype = "1";

			// As with the phone, an ID containing "*" is replaced by the record's stored ID; typed
			// IDs must pass BaseMethod.isIdCard.
			if (ic_edt.getText().toString().trim().contains("*")){
				
				
			if (ic_edt.getText().toString().trim().length() == 18) {
				idcard = mUserHealthRecord.getIdcard().toString().trim();
			}else {
				Toast.makeText(this, "身份证号码格式不正确", 1).show();
				return;
			}
			}else {
				if(BaseMethod.isIdCard(ic_edt.getText().toString().trim())){
					
					idcard = ic_edt.getText().toString().trim();
				
				}else{
					
					Toast.makeText(this, "身份证号码格式不正确", 1).show();
					return;
				  
				}
				
			}
			
			 // Characters 7 to 14 of the ID are the birth date and the 17th sets sex: if they read
			 // 19900715 and the 17th is 3, the day shows 1990年07月15日, birthday becomes
			 // "1990-07-15", and 3 % 2 = 1 gives 男.
			 String date = idcard.substring(6, 14);
			 Date_N = date.substring(0, 4);
			 Date_Y = date.substring(4, 6);
			 Date_R = date.substring(6, 8);
			 String SEX = idcard.substring(16, 17);
			
			 day_txt.setText(Date_N+"年"+Date_Y+"月"+Date_R+"日");
			 // The gender and birthday shown are overwritten from the ID here, so values loaded
			 // from the record are never sent.
			 int sex = Integer.parseInt(SEX);
			 if (sex % 2 == 0) {
			 gender_txt.setText("女");
			 }else {
			 gender_txt.setText("男");
			 }
			
			// Turns the label back into a code: 男 sends "1", any other label "0".
			if (gender_txt.getText() != null) {
				if("男".equals(gender_txt.getText())){
					sex_leo  ="1";
				}else{
					sex_leo  ="0";
				}
			}else {
				sex_leo  ="";
			}

			birthday = Date_N  + "-" + Date_Y + "-" + Date_R; //出生日期

			stature =hght_edt.getText().toString().trim(); //身高（cm）

			avoirdupois =weight_edt.getText().toString().trim(); //体重(kg)

			// The prompts 请选择 (a record without one) and 请选择血型 (the layout's) are not blood types.
			bloodType = ("" + chang_biood_txt.getText()).startsWith("请选择") ? "" : (String) chang_biood_txt.getText(); //血型

			// 未婚, 已婚, 离异 and 丧偶 map to the codes "0", "1", "2" and "3". Any other label is
			// sent as "".
			if (is_marry.getText() != null) {
				if ("未婚".equals("" + is_marry.getText())) {
					marrige = "0";
				}else if ("已婚".equals("" + is_marry.getText())) {
					marrige = "1";
				}else if ("离异".equals("" + is_marry.getText())) {
					marrige = "2";
				}else if ("丧偶".equals("" + is_marry.getText())) {
					marrige = "3";
				}else {
					marrige = "";
				}
			}else {
				marrige  = "";
			}
			
			address = add_edt.getText().toString().trim(); //住址

			// The order of this array must match the index order in doInBackground and the
			// parameter order of ServiceApi.apiKeepUserHealthRecord.
			new apiKeepUserHealthRecord()
					.execute(new String[] { recordid, mobileNo, patientname, documenttype,
							idcard, sex_leo, birthday, stature, avoirdupois, bloodType,
							marrige, address });

		}else {
			Toast.makeText(context, "请输入正确身份证", 
					Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * 保存用户基本信息任务
	 */

	class apiKeepUserHealthRecord extends AsyncTask<String, String, UserHealthRecord> {
		/**
		 * Runs off the main thread and returns whatever the service returns, which may be null.
		 */
		@Override
		protected UserHealthRecord doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(MyBasicMsgActivity.this);
			return sa.apiKeepUserHealthRecord(params[0],params[1],params[2],params[3],params[4],params[5],params[6],params[7],params[8],params[9],params[10],params[11]);
		}

		@Override
		protected void onPreExecute() {
			// The loading view is created only once and its cancel callback cancels this task.
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(MyBasicMsgActivity.this,
						"正在获取地址列表，请稍等 …",
						new LoadingView.OnCancelListener() {
							public void onCancel() {
								apiKeepUserHealthRecord.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(UserHealthRecord result) {
			pDialog.missDalog();
			// Success needs a non-null result, a record id other than "-11" and the error code
			// "00"; only then is the held record replaced and the screen left.
			if (result != null
					&& !"-11".equals(result.getRecordid())) {
				if (result.getJsonBean() != null
						&& "00".equals(result.getJsonBean().getErrorcode())) {
					Toast.makeText(context, "保存成功", 
							Toast.LENGTH_SHORT).show();
					mUserHealthRecord = result;
					onBackPressed();
				}else {
					// On any failure the server's message is shown if the result carries one, else
					// a generic failure toast, and the user stays on the form.
					if (result != null && result.getJsonBean() != null) {
						Toast.makeText(context, result.getJsonBean().getMsg(), 
								Toast.LENGTH_SHORT).show();
						return;
					}
					Toast.makeText(context, "操作失败", 
							Toast.LENGTH_SHORT).show();
				}
			}else {
				if (result != null && result.getJsonBean() != null) {
					Toast.makeText(context, result.getJsonBean().getMsg(), 
							Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(context, "操作失败", 
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Shows the save-or-discard prompt built in initView.
	 */
	private void showDiylog() {
		dialog_changer.show();
	}

	/**
	 * Adds nothing to the base implementation.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();

	}


	/**
	 * Required by AdapterView.OnItemClickListener and left empty.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}


	/**
	 * Passes results straight to the base class and handles none itself.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	


	/**
	 * Required by OnWheelScrollListener; both scroll callbacks are empty.
	 */
	@Override
	public void onScrollingStarted(WheelView wheel) {
	}


	@Override
	public void onScrollingFinished(WheelView wheel) {
	}

	
	/**
	 * Required by TextWatcher; only onTextChanged does any work.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}


	/**
	 * Runs on every change to ic_edt, including the text set in initView. When Validator.isIDCard
	 * accepts the text, birthday and gender are filled from it as in the save method.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (Validator.isIDCard(ic_edt.getText().toString().trim())) {
			try{
			 String ic = ic_edt.getText().toString().trim();
			 String date =ic.substring(6, 14);
			 Date_N = date.substring(0, 4);
			 Date_Y= date.substring(4, 6);
			 Date_R= date.substring(6, 8);
			 String SEX = ic.substring(16, 17);/*性别*/
			 day_txt.setText(Date_N+"年"+Date_Y+"月"+Date_R+"日");
		     int sex = Integer.parseInt(SEX);
				if (sex % 2 == 0) {
					gender_txt.setText("女");
					 }else {
						 gender_txt.setText("男");
					 }
			}catch(Exception e){
				// Errors such as a non-digit 17th character are printed and ignored, leaving the
				// previous birthday and gender on screen.
				e.printStackTrace();
			}
		}
	}


	/**
	 * Left empty; all ID handling happens in onTextChanged.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		
	}



}
