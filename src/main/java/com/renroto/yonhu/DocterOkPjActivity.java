/*
 * Shows the stored review for one order. The order record arrives as the serializable "ddbean"
 * extra, and the header is filled from it and from the "user" store. apiReviewInfo then fetches
 * the review by the order's poid. onCreate must call findViewById before initView, because
 * findViewById assigns ddbean and every view that initView reads. A found review fills the two
 * rating bars and the text inside the scroll view; any other outcome hides that view and shows a
 * message panel instead. Leaving by the back key or the back button hands ddbean back with
 * RESULT_OK.
 */
package com.renroto.yonhu;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renroto.yonhu.bean.RegisterRecord;
import com.renroto.yonhu.bean.Review;
import com.renroto.yonhu.config.Constants;
import com.renroto.yonhu.net.AsyncImageTask;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XCRoundImageView;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.BaseActivity;

import java.io.File;
import java.util.List;

public class DocterOkPjActivity extends BaseActivity implements
		android.view.View.OnClickListener, RatingBar.OnRatingBarChangeListener {
	private ImageView btn_back;
	private LoadingView pDialog;
	private TextView titletext;

	private ScrollView sc;
	private LinearLayout gz_l;
	private TextView viewpagert;

	private TextView username;
	private XCRoundImageView userphoto;
	private File cache;

	// 评价相关
	private RatingBar doctorQuality;
	private RatingBar doctorAttitude;
	private TextView edittext;

	private TextView hospitalname;
	private TextView departmentname;
	private TextView doctorname;
	private TextView popaymoney;
	private RegisterRecord ddbean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_docter_okpj);
		findViewById();
		initView();
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public void initView() {
		// Avatar images are cached in a "cache" folder under the configured image cache base,
		// created if it is absent.
		cache = null;
		cache = new File(Constants.BASE_IMAGE_CACHE, "cache");
		if (!cache.exists()) {
			cache.mkdirs();
		}
		// The hospital name is set only when the record carries a hospital object; department and
		// doctor are set directly.
		if (ddbean.getHospital() != null) {
			hospitalname.setText(ddbean.getHospital().getName());
		}
		departmentname.setText(ddbean.getDepartmentname());// 科室
		doctorname.setText(ddbean.getDoctorname());
		username.setText(Dao.getInstance("user").getData(this,
				"patientName"));// 用户名
		asyncloadImage(userphoto, true, "http://www.clinic-portal.example/"
				+ Dao.getInstance("user")
						.getData(this, "photo")); // 头像
		if (ddbean.getProductOrder() != null) {
			// The total price is shown with two decimals, so 12.5 becomes ¥12.50; without a
			// product order the field keeps its layout text.
			popaymoney.setText("¥"
					+ String.format("%.2f", ddbean.getProductOrder()
							.getPoallprice()));
		}
		doctorAttitude.setOnRatingBarChangeListener(this);
		doctorQuality.setOnRatingBarChangeListener(this);
		titletext.setText("点评详情");
		btn_back.setOnClickListener(this);
		// The fetch starts after the rating listeners are attached, so ratings it sets also pass
		// through onRatingChanged.
		new apiReviewInfo().execute(ddbean.getPoid());
	}

	private void asyncloadImage(ImageView iv_header, boolean defImage,
			String path) {
		AsyncImageTask task = new AsyncImageTask(iv_header, defImage, cache);
		task.execute(path);
	}

	@Override
	public void findViewById() {
		// Precondition: the launching intent must carry the record under "ddbean", since initView
		// reads it directly.
		ddbean = (RegisterRecord) this.getIntent().getSerializableExtra(
				"ddbean");
		doctorQuality = (RatingBar) findViewById(R.id.doctorQuality);
		doctorAttitude = (RatingBar) findViewById(R.id.doctorAttitude);
		edittext = (TextView) findViewById(R.id.edittext);

		hospitalname = (TextView) findViewById(R.id.hospitalname);
		departmentname = (TextView) findViewById(R.id.departmentname);
		doctorname = (TextView) findViewById(R.id.doctorname);
		popaymoney = (TextView) findViewById(R.id.popaymoney);

		btn_back = (ImageView) findViewById(R.id.btn_back);
		titletext = (TextView) findViewById(R.id.titletext);
		gz_l = (LinearLayout) findViewById(R.id.gz_l);
		sc = (ScrollView) findViewById(R.id.sc);
		viewpagert = (TextView) findViewById(R.id.viewpagert);

		username = (TextView) findViewById(R.id.username);
		userphoto = (XCRoundImageView) findViewById(R.id.userphoto);
	}

	@Override
	public void onBackPressed() {
		// Gives the same result as the back button, returning the record to the caller with
		// RESULT_OK.
		Intent intent = new Intent();
		Bundle bd = new Bundle();
		bd.putSerializable("ddbean", ddbean);
		intent.putExtras(bd);
		setResult(Activity.RESULT_OK, intent);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: {
			Intent intent = new Intent();
			Bundle bd = new Bundle();
			bd.putSerializable("ddbean", ddbean);
			intent.putExtras(bd);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
			break;
		}
	}

	/**
	 * Ratings are kept as the float's string form, so 4.5 becomes "4.5". They start at "0" and
	 * change in onRatingChanged, including when the fetch sets the bars, because fromUser is not
	 * checked.
	 */
	String doctorQualityRating = "0";
	String doctorAttitudeRating = "0";
	String doctorExpertiseRating = "0";

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		switch (ratingBar.getId()) {
		case R.id.doctorQuality:
			doctorQualityRating = rating + "";
			break;
		case R.id.doctorAttitude:
			doctorAttitudeRating = rating + "";
			break;
		}
	}

	/**
	 * Fetches the review list for an order id; only the first element is inspected.
	 */
	class apiReviewInfo extends AsyncTask<String, String, List<Review>> {
		@Override
		protected List<Review> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(DocterOkPjActivity.this);
			return sa.apiReviewInfo(params[0]);
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(DocterOkPjActivity.this, "正在发送请求，请稍等 …",
						new LoadingView.OnCancelListener() {

							@Override
							public void onCancel() {
								// Cancelling prevents onPostExecute, so neither panel is switched.
								apiReviewInfo.this.cancel(true);

							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<Review> result) {
			pDialog.missDalog();

			// The review is shown only when the first element has error code "00" and a review id
			// other than -11. Any other error code shows the server's message. Everything else,
			// including an empty or null list or code "00" with review id -11, shows the generic
			// failure text.
			if (result != null && result.size() > 0
					&& result.get(0).getJsonBean() != null
					&& "00".equals(result.get(0).getJsonBean().getErrorcode())
					&& result.get(0).getReviewid() != -11) {// 已点评过
				Review dtb = result.get(0);
				doctorQuality.setRating(dtb.getDoctorQuality());
				doctorAttitude.setRating(dtb.getDoctorAttitude());
				edittext.setText(dtb.getReviewcontent());
				gz_l.setVisibility(View.GONE);
				sc.setVisibility(View.VISIBLE);
			} else if (result != null && result.size() > 0
					&& result.get(0).getJsonBean() != null
					&& !"00".equals(result.get(0).getJsonBean().getErrorcode())) {
				viewpagert.setText(result.get(0).getJsonBean()
						.getMsg(DocterOkPjActivity.this));// 获取数据失败
				gz_l.setVisibility(View.VISIBLE);
				sc.setVisibility(View.GONE);
			} else {
				viewpagert.setText("加载数据失败");
				gz_l.setVisibility(View.VISIBLE);
				sc.setVisibility(View.GONE);
			}
		}
	}
}
