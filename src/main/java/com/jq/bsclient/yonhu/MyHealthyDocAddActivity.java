/*
 * Shows a health record as seven tappable rows and lets the user edit each section in another
 * screen. The record arrives in the launching intent under "UserInterrogation" and setData renders
 * it. When a child screen started from onClick returns RESULT_OK with an updated record, that
 * record replaces the held one and setData runs again. The basic-info row opens its editor at any
 * time, while the six other rows open a shared editor, told which section by an int type, only
 * once a record exists. On back, whatever record is held goes back to the caller with RESULT_OK.
 */
package com.jq.bsclient.yonhu;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.UserAddress;
import com.renroto.yonhu.bean.UserHealthRecord;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;

import hong.specialEffects.wheel.OnWheelScrollListener;
import hong.specialEffects.wheel.WheelView;

/**
 * The activity implements the listener interfaces itself, so the back button and every row share
 * the one onClick switch keyed by view id.
 */
public class MyHealthyDocAddActivity<T> extends BaseActivity implements View.OnClickListener, OnWheelScrollListener,
		AdapterView.OnItemClickListener {

	private ImageView btn_back;

	/**
	 * Clickable rows, one per record section; each id is a case in onClick that opens that
	 * section's editor.
	 */
	private RelativeLayout my_jkda_jbxx;
	private RelativeLayout my_jkda_jwbl;
	private RelativeLayout my_jkda_sshwk;
	private RelativeLayout my_jkda_ywgm;
	private RelativeLayout my_jkda_swhjcwgm;
	private RelativeLayout my_jkda_grxg;
	private RelativeLayout my_jkda_jzbs;

	/**
	 * Per-row images that setData shows when a section has no data and hides once it has some; the
	 * basic-info image follows its own rule there.
	 */
	private ImageView my_jkda_jbxx_jt;
	private ImageView my_jkda_jwbl_jt;
	private ImageView my_jkda_sshwk_jt;
	private ImageView my_jkda_ywgm_jt;
	private ImageView my_jkda_swhjcwgm_jt;
	private ImageView my_jkda_grxg_jt;
	private ImageView my_jkda_jzbs_jt;

	/**
	 * Per-row text views holding the section summary built by setData; set to GONE when the
	 * section is empty, so the row shows only its label and image.
	 */
	private TextView my_jkda_jbxx_name_txt;
	private TextView my_jkda_jwbl_name_txt;
	private TextView my_jkda_sshwk_name_txt;
	private TextView my_jkda_jzbs_name_txt;
	private TextView my_jkda_ywgm_name_txt;
	private TextView my_jkda_swhjcwgm_name_txt;
	private TextView my_jkda_grxg_name_txt;

	private TextView titletext;
	
	private LoadingView pDialog;
	
	SuggestionResult.SuggestionInfo Info;

	/**
	 * The single shared copy of the record. It is null until one is passed in or returned by the
	 * basic-info editor, and the section rows refuse to open while it is null.
	 */
	private UserHealthRecord mUserHealthRecord;
	/**
	 * Held for the toasts raised inside onClick.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_myhealthydocadd);
		
		// Set before any click can fire, since onClick passes it to Toast.
		context=this;
		// Views must be looked up before initView, which attaches listeners and calls setData on
		// these fields; reversing the order would hit null views.
		findViewById();
		initView();

	}

	@Override
	protected void findViewById() {
		this.btn_back = ((ImageView) this.findViewById(R.id.btn_back));
		this.my_jkda_jbxx_jt=(ImageView)this.findViewById(R.id.my_jkda_jbxx_jt);
		this.my_jkda_jwbl_jt=(ImageView)this.findViewById(R.id.my_jkda_jwbl_jt);
		this.my_jkda_sshwk_jt=(ImageView)this.findViewById(R.id.my_jkda_sshwk_jt);
		this.my_jkda_jzbs_jt=(ImageView)this.findViewById(R.id.my_jkda_jzbs_jt);
		this.my_jkda_ywgm_jt=(ImageView)this.findViewById(R.id.my_jkda_ywgm_jt);
		this.my_jkda_swhjcwgm_jt=(ImageView)this.findViewById(R.id.my_jkda_swhjcwgm_jt);
		this.my_jkda_grxg_jt=(ImageView)this.findViewById(R.id.my_jkda_grxg_jt);
		
		this.titletext=(TextView)this.findViewById(R.id.titletext);
		
		this.my_jkda_jbxx_name_txt=(TextView)this.findViewById(R.id.my_jkda_jbxx_name_txt);
		this.my_jkda_jwbl_name_txt=(TextView)this.findViewById(R.id.my_jkda_jwbl_name_txt);
		this.my_jkda_sshwk_name_txt=(TextView)this.findViewById(R.id.my_jkda_sshwk_name_txt);
		this.my_jkda_jzbs_name_txt=(TextView)this.findViewById(R.id.my_jkda_jzbs_name_txt);
		this.my_jkda_ywgm_name_txt=(TextView)this.findViewById(R.id.my_jkda_ywgm_name_txt);
		this.my_jkda_swhjcwgm_name_txt=(TextView)this.findViewById(R.id.my_jkda_swhjcwgm_name_txt);
		this.my_jkda_grxg_name_txt=(TextView)this.findViewById(R.id.my_jkda_grxg_name_txt);
		
		this.my_jkda_jbxx=(RelativeLayout)this.findViewById(R.id.my_jkda_jbxx);
		this.my_jkda_jwbl=(RelativeLayout)this.findViewById(R.id.my_jkda_jwbl);
		this.my_jkda_sshwk=(RelativeLayout)this.findViewById(R.id.my_jkda_sshwk);
		this.my_jkda_ywgm=(RelativeLayout)this.findViewById(R.id.my_jkda_ywgm);
		this.my_jkda_swhjcwgm=(RelativeLayout)this.findViewById(R.id.my_jkda_swhjcwgm);
		this.my_jkda_grxg=(RelativeLayout)this.findViewById(R.id.my_jkda_grxg);
		this.my_jkda_jzbs=(RelativeLayout)this.findViewById(R.id.my_jkda_jzbs);

	}

	@Override
	protected void initView() {
		// The incoming key is "UserInterrogation", whereas results to and from child screens use
		// "UserHealthRecord". A missing extra leaves the record null, which sends setData to its
		// all-empty branch.
		this.mUserHealthRecord=(UserHealthRecord)getIntent().getSerializableExtra("UserInterrogation");
		
		this.btn_back.setOnClickListener(this);

		this.titletext.setText("健康信息");
		
		this.my_jkda_jbxx.setOnClickListener(this);
		this.my_jkda_jwbl.setOnClickListener(this);
		this.my_jkda_sshwk.setOnClickListener(this);
		this.my_jkda_ywgm.setOnClickListener(this);
		this.my_jkda_swhjcwgm.setOnClickListener(this);
		this.my_jkda_grxg.setOnClickListener(this);
		this.my_jkda_jzbs.setOnClickListener(this);

		// Runs once here, after the listeners are set; onActivityResult calls it again after each
		// returned record.
		setData();

	}
	
	/**
	 * Renders the held record into the rows without changing it. Because it runs at start and
	 * again after each edit, a row can go from empty to filled or back between calls, so most
	 * branches set visibility in both directions.
	 */
	public void setData(){
		if(this.mUserHealthRecord!=null){
			
			// The name line shows the patient name alone; a null name clears the line and hides
			// it.
			if(mUserHealthRecord.getPatientname()!=null){
				this.my_jkda_jbxx_name_txt.setText(mUserHealthRecord.getPatientname());
				this.my_jkda_jbxx_name_txt.setVisibility(View.VISIBLE);
			}else{
				this.my_jkda_jbxx_name_txt.setText("");
				this.my_jkda_jbxx_name_txt.setVisibility(View.GONE);
			}

			// The basic-info image is hidden only when both name and sex are null. In every other
			// case this branch leaves it as it was, and only the null-record branch below makes it
			// visible.
			if(mUserHealthRecord.getPatientname()==null&&mUserHealthRecord.getSex()==null){
				this.my_jkda_jbxx_jt.setVisibility(View.GONE);
			}
			
			// Each of the six sections below has a Name and an Other field. Both null means the
			// section is empty, so the summary is cleared and hidden and the image is shown;
			// otherwise the image is hidden and the summary is shown.
			if(this.mUserHealthRecord.getMedicalHistoryName()==null&&this.mUserHealthRecord.getMedicalHistoryOther()==null){
				this.my_jkda_jwbl_name_txt.setText("");
				this.my_jkda_jwbl_name_txt.setVisibility(View.GONE);
				this.my_jkda_jwbl_jt.setVisibility(View.VISIBLE);
			}else{
				// The visibility checks only skip redundant calls; the result is the same as
				// setting GONE and VISIBLE outright.
				if(this.my_jkda_jwbl_jt.getVisibility()==View.VISIBLE){
					this.my_jkda_jwbl_jt.setVisibility(View.GONE);
				}
				if(this.my_jkda_jwbl_name_txt.getVisibility()==View.GONE){
					this.my_jkda_jwbl_name_txt.setVisibility(View.VISIBLE);
				}
				// The summary is Name plus a comma, then Other appended: Name "A" with Other "B"
				// gives "A,B", Name "A" alone gives "A,", and Other "B" alone gives "B".
				String mString="";
				if(this.mUserHealthRecord.getMedicalHistoryName()!=null){
					mString=this.mUserHealthRecord.getMedicalHistoryName()+",";
				}
				if(this.mUserHealthRecord.getMedicalHistoryOther()!=null){
					mString+=this.mUserHealthRecord.getMedicalHistoryOther();
				}
				this.my_jkda_jwbl_name_txt.setText(mString);
			}
			
			// The operation-trauma fields feed the row that onClick opens with type 2 and request
			// 204, under the same empty and summary rules as above.
			if(this.mUserHealthRecord.getOperationTraumaName()==null&&this.mUserHealthRecord.getOperationTraumaOther()==null){
				this.my_jkda_sshwk_name_txt.setText("");
				this.my_jkda_sshwk_name_txt.setVisibility(View.GONE);
				this.my_jkda_sshwk_jt.setVisibility(View.VISIBLE);
			}else{
				if(this.my_jkda_sshwk_jt.getVisibility()==View.VISIBLE){
					this.my_jkda_sshwk_jt.setVisibility(View.GONE);
				}
				if(this.my_jkda_sshwk_name_txt.getVisibility()==View.GONE){
					this.my_jkda_sshwk_name_txt.setVisibility(View.VISIBLE);
				}
				String mString="";
				if(this.mUserHealthRecord.getOperationTraumaName()!=null){
					mString=this.mUserHealthRecord.getOperationTraumaName()+",";
				}
				if(this.mUserHealthRecord.getOperationTraumaOther()!=null){
					mString+=this.mUserHealthRecord.getOperationTraumaOther();
				}
				this.my_jkda_sshwk_name_txt.setText(mString);
			}

			// The family-history fields feed the row opened with type 3 and request 205.
			if(this.mUserHealthRecord.getFamilyMedicalHistoryName()==null&&this.mUserHealthRecord.getFamilyMedicalHistoryOther()==null){
				this.my_jkda_jzbs_name_txt.setText("");
				this.my_jkda_jzbs_name_txt.setVisibility(View.GONE);
				this.my_jkda_jzbs_jt.setVisibility(View.VISIBLE);
			}else{
				if(this.my_jkda_jzbs_jt.getVisibility()==View.VISIBLE){
					this.my_jkda_jzbs_jt.setVisibility(View.GONE);
				}
				if(this.my_jkda_jzbs_name_txt.getVisibility()==View.GONE){
					this.my_jkda_jzbs_name_txt.setVisibility(View.VISIBLE);
				}
				String mString="";
				if(this.mUserHealthRecord.getFamilyMedicalHistoryName()!=null){
					mString=this.mUserHealthRecord.getFamilyMedicalHistoryName()+",";
				}
				if(this.mUserHealthRecord.getFamilyMedicalHistoryOther()!=null){
					mString+=this.mUserHealthRecord.getFamilyMedicalHistoryOther();
				}
				this.my_jkda_jzbs_name_txt.setText(mString);
			}
			
			// The drug-allergy fields feed the row opened with type 4 and request 206.
			if(this.mUserHealthRecord.getDrugAllergyName()==null&&this.mUserHealthRecord.getDrugAllergyOther()==null){
				this.my_jkda_ywgm_name_txt.setText("");
				this.my_jkda_ywgm_name_txt.setVisibility(View.GONE);
				this.my_jkda_ywgm_jt.setVisibility(View.VISIBLE);
			}else{
				if(this.my_jkda_ywgm_jt.getVisibility()==View.VISIBLE){
					this.my_jkda_ywgm_jt.setVisibility(View.GONE);
				}
				if(this.my_jkda_ywgm_name_txt.getVisibility()==View.GONE){
					this.my_jkda_ywgm_name_txt.setVisibility(View.VISIBLE);
				}
				String mString="";
				if(this.mUserHealthRecord.getDrugAllergyName()!=null){
					mString=this.mUserHealthRecord.getDrugAllergyName()+",";
				}
				if(this.mUserHealthRecord.getDrugAllergyOther()!=null){
					mString+=this.mUserHealthRecord.getDrugAllergyOther();
				}
				this.my_jkda_ywgm_name_txt.setText(mString);
			}
			
			// The food and contact allergy fields feed the row opened with type 5 and request 207.
			if(this.mUserHealthRecord.getFoodContactAllergyName()==null&&this.mUserHealthRecord.getFoodContactAllergyOther()==null){
				this.my_jkda_swhjcwgm_name_txt.setText("");
				this.my_jkda_swhjcwgm_name_txt.setVisibility(View.GONE);
				this.my_jkda_swhjcwgm_jt.setVisibility(View.VISIBLE);
			}else{
				if(this.my_jkda_swhjcwgm_jt.getVisibility()==View.VISIBLE){
					this.my_jkda_swhjcwgm_jt.setVisibility(View.GONE);
				}
				if(this.my_jkda_swhjcwgm_name_txt.getVisibility()==View.GONE){
					this.my_jkda_swhjcwgm_name_txt.setVisibility(View.VISIBLE);
				}
				String mString="";
				if(this.mUserHealthRecord.getFoodContactAllergyName()!=null){
					mString=this.mUserHealthRecord.getFoodContactAllergyName()+",";
				}
				if(this.mUserHealthRecord.getFoodContactAllergyOther()!=null){
					mString+=this.mUserHealthRecord.getFoodContactAllergyOther();
				}
				this.my_jkda_swhjcwgm_name_txt.setText(mString);
			}

			// The personal-habits fields feed the row opened with type 6 and request 208.
			if(this.mUserHealthRecord.getPersonalHabitsName()==null&&this.mUserHealthRecord.getPersonalHabitsOther()==null){
				this.my_jkda_grxg_name_txt.setText("");
				this.my_jkda_grxg_name_txt.setVisibility(View.GONE);
				this.my_jkda_grxg_jt.setVisibility(View.VISIBLE);
			}else{
				if(this.my_jkda_grxg_jt.getVisibility()==View.VISIBLE){
					this.my_jkda_grxg_jt.setVisibility(View.GONE);
				}
				if(this.my_jkda_grxg_name_txt.getVisibility()==View.GONE){
					this.my_jkda_grxg_name_txt.setVisibility(View.VISIBLE);
				}
				String mString="";
				if(this.mUserHealthRecord.getPersonalHabitsName()!=null){
					mString=this.mUserHealthRecord.getPersonalHabitsName()+",";
				}
				if(this.mUserHealthRecord.getPersonalHabitsOther()!=null){
					mString+=this.mUserHealthRecord.getPersonalHabitsOther();
				}
				this.my_jkda_grxg_name_txt.setText(mString);
			}
			
		}
		else{
			// With no record, every summary is hidden and every image is shown. The texts are not
			// cleared here, but hidden views display nothing either way.
			this.my_jkda_jbxx_name_txt.setVisibility(View.GONE);
			this.my_jkda_jbxx_jt.setVisibility(View.VISIBLE);
			this.my_jkda_jwbl_name_txt.setVisibility(View.GONE);
			this.my_jkda_jwbl_jt.setVisibility(View.VISIBLE);
			this.my_jkda_sshwk_name_txt.setVisibility(View.GONE);
			this.my_jkda_sshwk_jt.setVisibility(View.VISIBLE);
			this.my_jkda_jzbs_name_txt.setVisibility(View.GONE);
			this.my_jkda_jzbs_jt.setVisibility(View.VISIBLE);
			this.my_jkda_ywgm_name_txt.setVisibility(View.GONE);
			this.my_jkda_ywgm_jt.setVisibility(View.VISIBLE);
			this.my_jkda_swhjcwgm_name_txt.setVisibility(View.GONE);
			this.my_jkda_swhjcwgm_jt.setVisibility(View.VISIBLE);
			this.my_jkda_grxg_name_txt.setVisibility(View.GONE);
			this.my_jkda_grxg_jt.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// The record is returned even when it is unchanged or null, and always with RESULT_OK, so
		// the caller cannot tell a plain visit from an edit by the result code.
		Intent intent=new Intent();
		Bundle bd=new Bundle();
		bd.putSerializable("UserHealthRecord", mUserHealthRecord);
		intent.putExtras(bd);
		this.setResult(RESULT_OK, intent);
		// setResult has to come before super.onBackPressed, which finishes the activity; a result
		// set after finishing would not reach the caller.
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Routed through onBackPressed so the on-screen back button also hands the record
			// back.
			onBackPressed();
			break;
		case R.id.my_jkda_jbxx:
			// The basic-info editor opens even when the record is null, and that is how a first
			// record gets created; its result arrives as request 202.
			Intent mIntent_bh = new Intent(this,
					MyBasicMsgActivity.class);
			mIntent_bh.putExtra("UserHealthRecord",mUserHealthRecord);
			 
			this.startActivityForResult(mIntent_bh, 202);
			break;
		case R.id.my_jkda_jwbl:
			// The section editors share one activity. The int type (1 to 6) picks the section, and
			// the request code (203 to 208) is distinct per row, though onActivityResult handles
			// them all the same way.
			if(this.mUserHealthRecord!=null){
				Intent mIntent_jwbl = new Intent(this,
						MyhealthyDocHabitActivity.class);
				mIntent_jwbl.putExtra("UserHealthRecord",mUserHealthRecord);
				mIntent_jwbl.putExtra("type",1);
				 
				this.startActivityForResult(mIntent_jwbl, 203);
			}else{
				// Without a record, the row only shows a toast asking the user to add basic
				// information first.
				Toast.makeText(context, "请先添加基本信息", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.my_jkda_sshwk:
			if(this.mUserHealthRecord!=null){
				Intent mIntent_sshwk = new Intent(this,
						MyhealthyDocHabitActivity.class);
				mIntent_sshwk.putExtra("UserHealthRecord",mUserHealthRecord);
				mIntent_sshwk.putExtra("type",2);
				 
				this.startActivityForResult(mIntent_sshwk, 204);
			}else{
				Toast.makeText(context, "请先添加基本信息", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.my_jkda_jzbs:
			if(this.mUserHealthRecord!=null){
				Intent mIntent_jzbs = new Intent(this,
						MyhealthyDocHabitActivity.class);
				mIntent_jzbs.putExtra("UserHealthRecord",mUserHealthRecord);
				mIntent_jzbs.putExtra("type",3);
				 
				this.startActivityForResult(mIntent_jzbs, 205);
			}else{
				Toast.makeText(context, "请先添加基本信息", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.my_jkda_ywgm:
			if(this.mUserHealthRecord!=null){
				Intent mIntent_ywgm = new Intent(this,
						MyhealthyDocHabitActivity.class);
				mIntent_ywgm.putExtra("UserHealthRecord",mUserHealthRecord);
				mIntent_ywgm.putExtra("type",4);
				 
				this.startActivityForResult(mIntent_ywgm, 206);
			}else{
				Toast.makeText(context, "请先添加基本信息", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.my_jkda_swhjcwgm:
			if(this.mUserHealthRecord!=null){
				Intent mIntent_swhjcwgm = new Intent(this,
						MyhealthyDocHabitActivity.class);
				mIntent_swhjcwgm.putExtra("UserHealthRecord",mUserHealthRecord);
				mIntent_swhjcwgm.putExtra("type",5);
				 
				this.startActivityForResult(mIntent_swhjcwgm, 207);
			}else{
				Toast.makeText(context, "请先添加基本信息", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.my_jkda_grxg:
			if(this.mUserHealthRecord!=null){
				Intent mIntent_grxg = new Intent(this,
						MyhealthyDocHabitActivity.class);
				mIntent_grxg.putExtra("UserHealthRecord",mUserHealthRecord);
				mIntent_grxg.putExtra("type",6);
				 
				this.startActivityForResult(mIntent_grxg, 208);
			}else{
				Toast.makeText(context, "请先添加基本信息", Toast.LENGTH_SHORT).show();
			}
			
			break;
		
		default:
			break;
		}
	}

	class apiAddressEditOrAdd extends AsyncTask<UserAddress, String, JsonBean> {
		@Override
		protected JsonBean doInBackground(UserAddress... params) {
			ServiceApi sa = new ServiceApi(MyHealthyDocAddActivity.this);
			JsonBean ab = sa.apiAddressEditOrAdd(params[0]);
			return ab;
		}
		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(MyHealthyDocAddActivity.this, "正在获取地址列表，请稍等 …",new LoadingView.OnCancelListener() {
					@Override
					public void onCancel() {
						apiAddressEditOrAdd.this.cancel(true);
					}
				});
			}
			pDialog.showDalog();
		}
		@Override
		protected void onPostExecute(JsonBean result) {
			pDialog.missDalog();
		}
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}
	@Override
	public void onScrollingFinished(WheelView wheel) {

	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
	}

	/**
	 * All seven request codes are handled alike: the returned record replaces the held one
	 * wholesale and setData redraws every row. An editor must therefore return the full record
	 * under "UserHealthRecord", not just its own section.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// An editor that returns any result other than RESULT_OK is ignored, and the current
			// record stays as it is.
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case 202:
				case 203:
				case 204:
				case 205:
				case 206:
				case 207:
				case 208:
					this.mUserHealthRecord=(UserHealthRecord) data.getSerializableExtra("UserHealthRecord");
					setData();
					break;
				default:
					break;
				}	
			}
	}

}
