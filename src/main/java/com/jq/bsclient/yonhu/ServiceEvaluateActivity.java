/*
 * Shows the service record passed in under the "bsk" extra and lets the user rate it with stars,
 * write a review of 3 to 50 characters and choose whether to stay anonymous. A tap on the submit
 * button checks those inputs in onClick. It then hands userId, the record id, the text, the rating
 * and the anonymity flag to the apiEvaluate task, which posts them through ServiceApi off the main
 * thread. On error code "00" the task marks the record as evaluated, attaches the review, returns
 * the record to the caller under "bsk" with RESULT_OK and closes the screen. The star value
 * reaches onClick only through the evaluateRaing field, which onRatingChanged sets.
 */
package com.jq.bsclient.yonhu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.wxpay.Constants;
import com.renroto.yonhu.bean.BskyRegisterrecord;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.Review;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 服务评价
 */
public class ServiceEvaluateActivity extends BaseActivity implements View.OnClickListener,RatingBar.OnRatingBarChangeListener {

	private TextView titletext;
	private ImageView btn_back;
	private TextView servicetxt;
	private TextView PayMoney;
	private Button EvaBtn;
	private CheckBox evaluateChox;
	private EditText evaluateEdt;
	private ImageView evaluate_img;
	private RatingBar evaluateRatBar;
	private Context context;
	private String userId;
	
	private DisplayImageOptions options;
	private LoadingView pDialog;
	/**
	 * Sent as "1" when the anonymous box is checked and "0" otherwise; onClick sets it only just
	 * before a submission.
	 */
	private String isAnonymity = "";
	/**
	 * Holds the last star value from the rating bar. It stays 0 until the user touches the bar,
	 * and onClick treats 0 as no rating and blocks the submission.
	 */
	float evaluateRaing = 0;
	private String satisfaction;//满意度
	private String reviewContent;
	/**
	 * Id of the record being reviewed, taken from the "bsk" extra; it stays null when no record
	 * was passed in.
	 */
	private String bskyRegisterrecordId;
	/**
	 * Record shown on this screen; onPostExecute updates it in place and sends it back as the
	 * activity result.
	 */
	private BskyRegisterrecord bsk;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivty_evaluate);
		context = this;
		findViewById();
		initView();
	}
	
	@Override
	protected void findViewById() {
		titletext = (TextView) findViewById(R.id.titletext);
		servicetxt = (TextView) findViewById(R.id.serivce_evaluate_name_txt);
		PayMoney = (TextView) findViewById(R.id.service_evaluate_pay_money_txt);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		evaluateChox = (CheckBox) findViewById(R.id.chox_evaluate);
		evaluateRatBar = (RatingBar) findViewById(R.id.evaluate_ratingBar);
		evaluateEdt = (EditText) findViewById(R.id.evaluate_edt);
		EvaBtn = (Button) findViewById(R.id.evaluate_btn);
		evaluate_img = (ImageView) findViewById(R.id.service_evaluate_img);
	}

	@Override
	protected void initView() {
		// Images are cached neither in memory nor on disc. The ser_pay_img drawable is shown while
		// loading, on failure and for an empty URI.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisc(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.showImageForEmptyUri(R.drawable.ser_pay_img)
		.showImageOnFail(R.drawable.ser_pay_img)
		.showStubImage(R.drawable.ser_pay_img)
		.build();
		// Logged-in user id, read from the "user" Dao store under the key "userId".
		userId = Dao.getInstance("user").getData(this, "userId");
		bsk = (BskyRegisterrecord) getIntent().getSerializableExtra("bsk");
		if (bsk != null) {
			bskyRegisterrecordId = bsk.getId();
			if (bsk.getBskyDoctor() != null) {
				// The doctor's photo path is appended to a fixed host prefix; with no doctor the
				// empty URI makes the loader show the fallback image set in options.
				asyncloadImage(evaluate_img, "http://www.photo-host.example/"+bsk.getBskyDoctor().getPhotourl());
			}else {
				asyncloadImage(evaluate_img, "");
			}
			if (bsk.getProductSnap() != null) {
				servicetxt.setText(bsk.getProductSnap().getName());
			}else {
				servicetxt.setText("");
			}
			PayMoney.setText("￥ " + bsk.getNotepayment());
		}else {
			// Without a record the amount reads 0 and the name and image stay unset.
			PayMoney.setText("￥ 0");
		}
		
		titletext.setText("服务评价");
		btn_back.setOnClickListener(this);
		// Anonymous review is the default.
		evaluateChox.setChecked(true);
		evaluateRatBar.setOnRatingBarChangeListener(this);
		EvaBtn.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
			
		case R.id.evaluate_btn:
			//判断评价框内容长度
			reviewContent = evaluateEdt.getText().toString();
			// Length is measured on the EditText content, so a text of 2 or 51 characters is
			// rejected and only 3 to 50 characters pass.
			if(evaluateEdt.length() > 50){
				Toast.makeText(context,"评价最多不超过50个字", Toast.LENGTH_LONG).show();
			}else if(evaluateEdt.length()<3){
				Toast.makeText(context,"评价不能少于3个字", Toast.LENGTH_LONG).show();
			}else{
				isAnonymity = "1";
				if(evaluateChox.isChecked()){
					isAnonymity = "1";
				}else{
					isAnonymity = "0";
				}
				
				
				// This runs after the text checks, so a valid text with no stars only shows this
				// message and sends nothing.
				if(evaluateRaing == 0){
					Toast.makeText(context,"请对服务评价做出最少一颗星", Toast.LENGTH_LONG).show();
				}else{
					
					// The rating travels as a string, so four stars become "4.0". The argument
					// order must match the params indices read in doInBackground.
					new apiEvaluate().execute(userId, bskyRegisterrecordId, reviewContent,
							evaluateRaing + "", isAnonymity);
					
				}
			}
			break;

		default:
			break;
		}
	}
	
	private void asyncloadImage(ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}

	// 记录评分
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		switch (ratingBar.getId()) {
		case R.id.evaluate_ratingBar:
			evaluateRaing = rating;
			break;
		default:
			break;
		}
	}
	/**
	 * Submits the review. doInBackground makes the network call, while the pre and post hooks run
	 * on the main thread and manage the shared loading dialog.
	 */
	class apiEvaluate extends AsyncTask<String, String, JsonBean>{

		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(ServiceEvaluateActivity.this);
			return sa.apiEvaluate(params[0], params[1], params[2], params[3], params[4]);
		}
		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			// The dialog is built on the first submission and reused after that; its cancel
			// callback cancels the task instance that created it.
			if (pDialog == null) {
				pDialog = new LoadingView(ServiceEvaluateActivity.this, "正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								apiEvaluate.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}
		@Override
		protected void onPostExecute(JsonBean result) {
			pDialog.missDalog();
			// A null result only dismisses the dialog and leaves the screen open for another
			// attempt.
			if (result != null) {
				Log.v("zq", result.toString());
				if ("00".equals(result.getErrorcode())) {
					Toast.makeText(ServiceEvaluateActivity.this, "提交评价成功", Toast.LENGTH_LONG).show();
					// Copies the submitted text and rating into static fields of Constants, which
					// are shared across the app, and sets back to "1".
					Constants.evaluateStr = evaluateEdt.getText().toString();
					Constants.evaluateRaBar = evaluateRaing;
					Constants.back = "1";
					// Updates the record locally: evaluate becomes "1", state becomes "2", and a
					// Review holds the same rating string and text that were sent.
					bsk.setEvaluate("1");
					bsk.setState("2");
					Review review = new Review();
					review.setSatisfaction(evaluateRaing + "");
					review.setReviewcontent(evaluateEdt.getText().toString());
					bsk.setReview(review);
					Intent intent = new Intent();
					Bundle bd = new Bundle();
					bd.putSerializable("bsk", bsk);
					intent.putExtras(bd);
					// The updated record is returned to the caller under the key "bsk".
					ServiceEvaluateActivity.this.setResult(RESULT_OK, intent);
					ServiceEvaluateActivity.this.finish();
				} else {
					// Any other error code shows the server message from getMsg; appending ""
					// turns a null message into the text null.
					Toast.makeText(ServiceEvaluateActivity.this, result.getMsg(ServiceEvaluateActivity.this)+"", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
}
