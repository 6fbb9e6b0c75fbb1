/*
 * Shows the signed-in user's medical records in a pull-to-refresh list, loaded page by page with
 * pageSize rows per page. The first load and onRefresh fetch page 1 through UpdateAsyn, which
 * replaces datas and enables load-more only when a full page arrives. onLoadMore works out the
 * next page from the current row count. UpdateMore drops a trailing partial page before appending,
 * so rows are not repeated.
 */
package com.jq.bsclient.yonhu;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.adapter.HistoryCaseAdapter;
import com.renroto.yonhu.bean.CaseBean;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XListView;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.List;

public class MedicalRecordActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	/** 后退按钮 */
	private ImageView back;
	/** 标题 */
	private TextView titletext;
	private XListView ls;
	private List<CaseBean> datas;
	private HistoryCaseAdapter adapter;
	private LoadingView pDialog;

	private String userId;
	/**
	 * pageNum is 1-based and is sent to the service together with pageSize.
	 */
	private int pageSize = 10;
	private int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_case);

		findViewById();
		initView();
		getDB();
	}

	private void getDB() {
		// userId is read once here, and later refreshes and loads reuse it.
		userId = Dao.getInstance("user").getData(this, "userId");
		LoadingView.setShow(true);
		new UpdateAsyn().execute(userId, pageNum + "", pageSize + "");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.btn_back);
		titletext = (TextView) findViewById(R.id.titletext);
		ls = (XListView) findViewById(R.id.ls);
	}

	@Override
	protected void initView() {
		titletext.setText("我的病历");
		datas = new ArrayList<CaseBean>();
		adapter = new HistoryCaseAdapter(this, datas);
		ls.setEmptyView(findViewById(R.id.empty));
		ls.setAdapter(adapter);
		// Load-more stays off until UpdateAsyn has received at least one full page.
		ls.setPullLoadEnable(false);
		ls.setXListViewListener(this);
		ls.setOnItemClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		pageNum = 1;
		LoadingView.setShow(false);
		new UpdateAsyn().execute(userId, pageNum + "", pageSize + "");
	}

	@Override
	public void onLoadMore() {
		// Full pages so far plus one. 23 rows gives 2 + 1 = page 3, and 20 rows also gives page 3.
		int i = datas.size() / pageSize;
		pageNum = i + 1;
		new UpdateMore().execute(userId, pageNum + "", pageSize + "");
	}

	class UpdateAsyn extends AsyncTask<String, String, List<CaseBean>> {

		@Override
		protected List<CaseBean> doInBackground(String... params) {

			ServiceApi sa = new ServiceApi(MedicalRecordActivity.this);

			return sa.apiHistoryCaseSearch(params[0], params[1], params[2]);

		}

		@Override
		protected void onPreExecute() {

			if (pDialog == null) {
				pDialog = new LoadingView(MedicalRecordActivity.this,
						"正在发送请求，请稍等 …",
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
		protected void onPostExecute(List<CaseBean> result) {
			if (result != null) {

				datas.clear();

				datas.addAll(result);

				ls.setPullLoadEnable(datas.size() >= pageSize);

				adapter.notifyDataSetChanged();

			} else {

				Toast.makeText(MedicalRecordActivity.this, "无法获取您的病历！", 0)
						.show();

			}

			// Runs on failure too, so the dialog closes and the list's pull state ends either way.
			pDialog.missDalog();

			ls.onLoad();

		}

	}

	class UpdateMore extends AsyncTask<String, String, List<CaseBean>> {

		@Override
		protected List<CaseBean> doInBackground(String... params) {

			ServiceApi sa = new ServiceApi(MedicalRecordActivity.this);

			return sa.apiHistoryCaseSearch(params[0], params[1], params[2]);

		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(List<CaseBean> result) {

			if (result != null) {

				// drop the partial last page before appending the reloaded one
				int y = datas.size() % pageSize;
				// With 23 rows, y is 3, so indices 22, 21 and 20 are removed and the reloaded page
				// 3 is appended after row 19. When y is 0, nothing is removed. Load-more is not
				// switched off here.
				int size = datas.size();
				for (int i = (size - 1); i > (size - y - 1); i--)
					datas.remove(i);

				datas.addAll(result);

				adapter.notifyDataSetChanged();

			} else {

				Toast.makeText(MedicalRecordActivity.this, "无法加载更多您的病历！", 0)
						.show();

			}

			ls.onLoad();

		}

	}

}
