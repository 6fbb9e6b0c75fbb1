/*
 * Collects a visit review for one registered appointment and posts it to the server. findViewById
 * reads the RegisterRecord and doctor id from the launching Intent and binds the widgets, and
 * initView then fills the header text and attaches listeners, so the two must run in that order.
 * Rating bar changes are kept in float fields. The submit button checks them and starts an
 * AsyncTask with twelve positional strings. The back image, the system back key and a successful
 * submit all hand the record back through setResult with RESULT_OK.
 */
package com.renroto.yonhu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.RegisterRecord;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.BaseActivity;

public class DocterPjActivity extends BaseActivity implements
		android.view.View.OnClickListener,RatingBar.OnRatingBarChangeListener {
	private RatingBar doctorQuality, doctorAttitude;
	private TextView btn_tj, departmentname, hospitalname, doctorname,
			popaymoney,titletext;
	private ImageView btn_back;
	/**
	 * Ratings as last reported by onRatingChanged, where 0 means not yet rated and blocks
	 * submission. No bar updates the expertise rating here, so it is sent as 0.0.
	 */
	float doctorQualityRating = 0.0f, doctorAttitudeRating = 0.0f,
			doctorExpertiseRating = 0.0f;
	private EditText edittext;
	private RegisterRecord ddbean;
	private int doctor_id;
	private LoadingView pDialog;
	private CheckBox ty;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_docter_pj);
		findViewById();
		initView();
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public void initView() {
		// The hospital and the product order on the record may be null, so they are checked, while
		// the department and doctor names are set directly.
		if (ddbean.getHospital()!=null) {
			hospitalname.setText(ddbean.getHospital().getName());
		}
		 departmentname.setText(ddbean.getDepartmentname());
		 doctorname.setText(ddbean.getDoctorname());
		 if (ddbean.getProductOrder()!=null) {
			 // Shows the order total with two decimals, e.g. 12.5 becomes ¥12.50.
			 popaymoney.setText("¥"+String.format("%.2f",ddbean.getProductOrder().getPoallprice()));
				
		}
		doctorAttitude.setOnRatingBarChangeListener(this);
		doctorQuality.setOnRatingBarChangeListener(this);
		btn_tj.setOnClickListener(this);
		titletext.setText("就诊评价");
		btn_back.setOnClickListener(this);
	}

	@Override
	public void findViewById() {
		// The extras are read here rather than in initView because initView dereferences ddbean as
		// soon as this returns. A missing doctor_id defaults to 0.
		ddbean = (RegisterRecord) getIntent().getSerializableExtra("ddbean");
		doctor_id = getIntent().getIntExtra("doctor_id", 0);
		doctorQuality = (RatingBar) findViewById(R.id.doctorQuality);
		ty = (CheckBox) findViewById(R.id.ty); 
		doctorAttitude = (RatingBar) findViewById(R.id.doctorAttitude);
		btn_tj = (TextView) findViewById(R.id.btn_tj);
		edittext = (EditText) findViewById(R.id.edittext);
		hospitalname = (TextView) findViewById(R.id.hospitalname);
		departmentname = (TextView) findViewById(R.id.departmentname);
		 doctorname = (TextView) findViewById(R.id.doctorname);
		 popaymoney= (TextView) findViewById(R.id.popaymoney);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		titletext = (TextView) findViewById(R.id.titletext);
		ty.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// 匿名选项选中时切换文字颜色
				if (isChecked) {
					ty.setTextColor(getResources().getColor(R.color.color_c));
				} else {
					ty.setTextColor(getResources().getColor(R.color.color_8));
				}	
			}
		});
	}




	@Override
	public void onBackPressed() {
		// Returns the record to the caller the same way the back image does, so the caller can
		// refresh from it.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("ddbean", ddbean);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		super.onBackPressed();		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tj:
			// Sent as "1" when the anonymous box is ticked, otherwise as "0".
			String isAnonymity="0";
			if (ty.isChecked()) {
				isAnonymity="1";
			}
			 // Both ratings must be above zero. The quality check runs first, so at most one toast
			 // shows per tap.
			 if (doctorQualityRating == 0) {
					Toast.makeText(DocterPjActivity.this, "请对治疗效果评星，不能少于一颗星",
							Toast.LENGTH_LONG).show();
					return;
				} else if (doctorAttitudeRating == 0) {
					Toast.makeText(DocterPjActivity.this, "请对服务态度评星，不能少于一颗星",
							Toast.LENGTH_LONG).show();
					return;
				}
				// The arguments are positional and read by index in doInBackground. For example,
				// ratings 4.5 and 3.0 become "4.5" and "3.0" at indexes 6 and 7, the order id goes
				// at index 10 and the anonymity flag at index 11.
				new apiDoReview().execute(doctor_id + "", "", "1", "10",
						edittext.getText().toString(), "0",
						doctorQualityRating + "", doctorAttitudeRating + "",
						doctorExpertiseRating + "", "", ddbean.getPoid() + "",isAnonymity);
			break;
		case R.id.btn_back:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("ddbean", ddbean);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}

	}

	class apiDoReview extends AsyncTask<String, String, JsonBean> {

		@Override
		protected JsonBean doInBackground(String... ss) {
			// Runs off the UI thread, and its result, possibly null, is handed to onPostExecute.
			ServiceApi api = new ServiceApi(DocterPjActivity.this);
			return api.apiDoReview(ss[0], ss[1], ss[2], ss[3], ss[4], ss[5],
					ss[6], ss[7], ss[8], ss[9], ss[10],ss[11]);
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			// The loading dialog is built once per activity and reused on later submits.
			if (pDialog == null) {
				pDialog = new LoadingView(DocterPjActivity.this, "正在发送请求，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								apiDoReview.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean result) {
			pDialog.missDalog();
			if (result != null) {
				// Error code "00" means success. Any other code shows the server message and keeps
				// the screen open for another try, while a null result only hides the dialog.
				if ("00".equals(result.getErrorcode())) {
					Toast.makeText(DocterPjActivity.this, "提交评价成功", 1).show();
					// Marks the order as reviewed on the local copy before it is returned, so the
					// caller sees the new state without reloading.
					if (ddbean.getProductOrder() != null) {
						ddbean.getProductOrder().setReviewstat(1);
					}
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("ddbean", ddbean);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Toast.makeText(DocterPjActivity.this,
							String.valueOf(result.getMsg(DocterPjActivity.this)), 1).show();
				}
			}
		}

	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// Ratings are told apart by view id. fromUser is not checked, so changes made in code are
		// recorded as well.
		switch (ratingBar.getId()) {
		case R.id.doctorQuality:
			doctorQualityRating = rating;
			break;
		case R.id.doctorAttitude:
			doctorAttitudeRating = rating;
			break;
		}

	}

}
