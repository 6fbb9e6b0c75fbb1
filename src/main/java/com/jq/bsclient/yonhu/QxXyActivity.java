/*
 * Lets the user confirm cancelling an order passed in by the starting activity. Tapping the
 * confirm view reads the stored user id and runs Deleted in the background, which calls the cancel
 * API with the user id, the order's poid and type "2". While the request runs, a loading dialog is
 * shown; cancelling that dialog cancels the task. A "00" error code reports success and closes the
 * screen with RESULT_OK, while any other code shows the server's message.
 */
package com.jq.bsclient.yonhu;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.UserInterrogation;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;

public class QxXyActivity extends BaseActivity implements View.OnClickListener {
	private ImageView btn_back;
	private TextView titletext ,ok_qx ;
	private UserInterrogation optione_u;
	private LoadingView dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qx_xy);
		// Must run before initView, which attaches listeners to the views assigned here.
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		// The order to cancel, sent by the caller under the "optione_u" key; its poid identifies
		// it to the server.
		optione_u = (UserInterrogation) getIntent().getSerializableExtra("optione_u");
		titletext = (TextView) findViewById(R.id.titletext);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		ok_qx = (TextView) findViewById(R.id.ok_qx);
	}

	@Override
	protected void initView() {
		btn_back.setOnClickListener(this);
		titletext.setText("取消订单");
		ok_qx.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.ok_qx:
				String userId = Dao.getInstance("user").getData(this, "userId");
				String type = "2";
				// Arguments are positional: user id, order id as text, then type; doInBackground
				// reads them as params[0] to params[2].
				new Deleted().execute(userId,new StringBuilder(String.valueOf(optione_u.getPoid())).toString(),type);
				break;

			default:
				break;
		}
	}

	class Deleted extends AsyncTask<String, String, JsonBean> {

		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(QxXyActivity.this);
			return sa.apiAppointDelete(params[0], params[1], params[2]);
		}
		@Override
		protected void onPreExecute() {
			// The dialog is built once and reused; its cancel listener stops the Deleted instance
			// that created it.
			if (dialog == null) {
				dialog = new LoadingView(QxXyActivity.this, "正在取消预约，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								Deleted.this.cancel(true);
								dialog.missDalog();
							}
						});
			}
			dialog.showDalog();
		}
		@Override
		protected void onPostExecute(JsonBean jsonBean) {
			// Only "00" counts as success; RESULT_OK then signals the cancellation to the activity
			// that started this one.
			if ("00".equals(jsonBean.getErrorcode())) {
				Toast.makeText(QxXyActivity.this, "已取消", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			}else{
				Toast.makeText(QxXyActivity.this,jsonBean.getMsg(QxXyActivity.this),Toast.LENGTH_SHORT).show();
			}
			// Dismissed on both outcomes.
			dialog.missDalog();
		}
	}


}
