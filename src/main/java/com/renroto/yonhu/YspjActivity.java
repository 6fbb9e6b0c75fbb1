/*
 * Lists reviews for a doctor or a hospital, ten per page, in an XListView, and lets the user
 * submit a star rating with a comment. UpdateAsyn loads page one on start and on pull-to-refresh
 * and replaces the list. UpdateAsynMore fetches the next page on load-more and appends it.
 * apiDoReview posts a new review. All three tasks share the reviews list behind reviewAdapter and
 * one LoadingView, pDialog, which each task shows before its request and hides afterwards. The
 * RatingBar callback fills the rating field, and the commit click checks it before sending.
 */
package com.renroto.yonhu;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.adapter.ReviewAdapter;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.Review;
import com.renroto.yonhu.bean.ReviewCount;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XListView;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class YspjActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener,
		RatingBar.OnRatingBarChangeListener {

	/**
	 * Page length sent with every search. onLoadMore and UpdateAsynMore also use it to work out
	 * which page comes next and what to trim.
	 */
	private int pageSize = 10;
	private int pageNum = 1;
	private ImageView back;
	private XListView sear_reviewSearch;
	private String doctor_id = "-1";
	private List<Review> reviews = new ArrayList<Review>();
	private Review review = new Review();
	private ReviewAdapter reviewAdapter = null;
	private TextView titletext;
	private RatingBar ratingBar1;
	private EditText edittext;
	private Button commit;
	private String hospitalId = "-1";
	private LoadingView pDialog;
	/**
	 * Stays "0" until the RatingBar reports a change. After that it holds the float as text; for
	 * example, 4.0f gives "4.0".
	 */
	String rating = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_yjback);

		findViewById();

		initView();
	}

	protected void findViewById() {
		back = (ImageView) findViewById(R.id.btn_back);
		titletext = (TextView) findViewById(R.id.titletext);
		sear_reviewSearch = (XListView) findViewById(R.id.sear_reviewSearch);
		sear_reviewSearch.setOnItemClickListener(YspjActivity.this);

		edittext = (EditText) findViewById(R.id.edittext);
		commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(this);
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		ratingBar1.setOnRatingBarChangeListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	protected void initView() {
		reviewAdapter = new ReviewAdapter(YspjActivity.this, reviews);
		back.setOnClickListener(this);

		sear_reviewSearch.setAdapter(reviewAdapter);

		sear_reviewSearch.setXListViewListener(YspjActivity.this);
		sear_reviewSearch.setPullLoadEnable(false);

		// An empty doctor_id means the review is for the hospital. The only effect here is the
		// changed input hint below.
		doctor_id = getIntent().getStringExtra("doctor_id");
		hospitalId = getIntent().getStringExtra("hospitalId");

		titletext.setText(getIntent().getStringExtra("title"));
		if ("".equals(doctor_id)) {
			edittext.setHint("请输入对医院的评价,限定50字以内");
		}
		LoadingView.setShow(true);

		// apiReviewSearch receives doctor id, hospital id, page number and page size, in that
		// order, all as strings; here the last two are "1" and "10".
		new UpdateAsyn().execute(new String[] { doctor_id, hospitalId,
				pageNum + "", pageSize + "" });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		reviewAdapter.clearMemoryCache();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.commit:
			// Only the untouched initial value "0" blocks submission. Otherwise the doctor id,
			// hospital id and typed comment are sent along with the rating text and the fixed
			// values shown.
			if (!"0".equals(rating)) {
				new apiDoReview()
						.execute(new String[] { doctor_id + "", hospitalId,
								"1", "10", edittext.getText().toString(),
								rating + "", "0", "0", "0", "" });
			} else {

				Toast.makeText(YspjActivity.this, "请评选等级", Toast.LENGTH_LONG)
						.show();
			}

			break;

		}
	}

	class UpdateAsyn extends AsyncTask<String, String, ReviewCount> {

		@Override
		protected ReviewCount doInBackground(String... params) {
			ReviewCount result;
			ServiceApi sa = new ServiceApi(YspjActivity.this);
			result = sa.apiReviewSearch(params[0], params[1], params[2],
					params[3]);
			return result;
		}

		@Override
		protected void onPreExecute() {
			// pDialog is created once, by whichever of the three tasks runs first, and its cancel
			// listener stays bound to that first task. Later tasks reuse the same view.
			if (pDialog == null) {
				pDialog = new LoadingView(YspjActivity.this, "正在获取列表，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								UpdateAsyn.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(ReviewCount result) {
			if (result != null) {
				// A non-empty page replaces the whole list. Load-more is turned on only when at
				// least ten reviews came back.
				if (result.getItem().size() > 0) {
					reviews.clear();
					reviews.addAll(result.getItem());
					sear_reviewSearch.setPullLoadEnable(reviews.size() >= 10);
					reviewAdapter.notifyDataSetChanged();
					sear_reviewSearch.setVisibility(View.VISIBLE);
				}
			}
			// A null or empty result hides the list, while reviews keeps whatever it held before.
			if (result == null || result.getItem().size() == 0) {
				sear_reviewSearch.setVisibility(View.GONE);
			}
			pDialog.missDalog();
			// onLoad runs on every path, including null and empty results.
			sear_reviewSearch.onLoad();
		}

	}

	class UpdateAsynMore extends AsyncTask<String, String, ReviewCount> {

		@Override
		protected ReviewCount doInBackground(String... params) {
			ReviewCount result;
			ServiceApi sa = new ServiceApi(YspjActivity.this);
			result = sa.apiReviewSearch(params[0], params[1], params[2],
					params[3]);
			return result;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(YspjActivity.this, "正在获取列表，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								UpdateAsynMore.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(ReviewCount result) {
			if (result != null) {
				if (result.getItem().size() > 0) {
					// Drops a trailing partial page before appending, because onLoadMore requests
					// that page again from its start. Example: 25 reviews gives lastDoctor_count
					// 5, and the loop removes indices 24 down to 20, leaving 20. Page 3 (reviews
					// 21 to 30) is then appended. With 20 reviews, i starts at 19, the test 19 >
					// 19 fails, and nothing is removed.
					int lastDoctor_count = reviews.size() % pageSize;
					int length_doctor = reviews.size();
					for (int i = length_doctor - 1; i > ((length_doctor
							- lastDoctor_count - 1)); i--) {
						reviews.remove(i);
					}
					reviews.addAll(result.getItem());
					reviewAdapter.notifyDataSetChanged();
					sear_reviewSearch.setVisibility(View.VISIBLE);
				}
			}
			// Unlike UpdateAsyn, this hides the list only when nothing came back and no reviews
			// are already held.
			if ((result == null || result.getItem().size() == 0) && reviews.isEmpty()) {
				sear_reviewSearch.setVisibility(View.GONE);
			}
			pDialog.missDalog();
			sear_reviewSearch.onLoad();
		}

	}

	@Override
	public void onRefresh() {
		pageNum = 1;
		LoadingView.setShow(false);
		new UpdateAsyn().execute(new String[] { doctor_id, hospitalId,
				pageNum + "", pageSize + "" });
	}

	@Override
	public void onLoadMore() {
		// Integer division counts only full pages. For example, 25 reviews gives 2, so page 3 is
		// requested.
		int loadedPages = reviews.size() / pageSize;
		pageNum = loadedPages + 1;
		LoadingView.setShow(false);
		new UpdateAsynMore().execute(new String[] { doctor_id, hospitalId,
				pageNum + "", pageSize + "" });
	}

	/**
	 * 进行评论上传类
	 * 
	 */
	class apiDoReview extends AsyncTask<String, String, JsonBean> {

		@Override
		protected JsonBean doInBackground(String... params) {
			JsonBean result;
			ServiceApi sa = new ServiceApi(YspjActivity.this);
			// The ten click arguments are passed through in order, followed by two empty strings.
			result = sa.apiDoReview(params[0], params[1], params[2], params[3],
					params[4], params[5], params[6], params[7], params[8],
					params[9], "", "");
			return result;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(YspjActivity.this, "正在发送请求，请稍等 …",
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
				// "00" is the only error code treated as success, and it clears the input. Any
				// other code shows the text from getMsg, and a null result shows nothing.
				if ("00".equals(result.getErrorcode())) {
					edittext.setText("");
					Toast.makeText(YspjActivity.this, "提交成功，请等待系统审核", 1).show();
				} else {
					Toast.makeText(YspjActivity.this, result.getMsg(YspjActivity.this), 1)
							.show();
				}
			}

		}

	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// The float is stored as text, so the commit check compares strings, not numbers.
		this.rating = rating + "";
	}

}
