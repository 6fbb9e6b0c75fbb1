/*
 * Shows a user's consultation list in a fragment. The server returns current consultations plus
 * paged history, and both are merged into one list behind a pull-to-refresh list view. UpdateAsyn
 * loads page one and replaces everything, while UpdateAsynMore adds a further history page. Both
 * apply their results only while falg is true, and onDestroy clears it. Tapping a row opens one of
 * two screens for a result, and onActivityResult either updates the returned row in place or
 * reloads from page one.
 */
package com.jq.bsclient.yonhu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotec.AnyChatNewsActivity;
import com.renroto.yonhu.adapter.DoctorInterrogationAdapter;
import com.renroto.yonhu.bean.UserInterrogation;
import com.renroto.yonhu.bean.UserInterrogationAll;
import com.renroto.yonhu.bean.UserInterrogationRecord;
import com.renroto.yonhu.config.Constants;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.util.SetListViewInScrollView;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XListView;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史咨询
 */
public class ZxPicActivity extends Fragment implements View.OnClickListener,
AdapterView.OnItemClickListener, XListView.IXListViewListener {
	/**
	 * This is the adapter's backing list: current rows first, then every history row. A list
	 * position minus one indexes into it.
	 */
	private List<UserInterrogation> historyListAll = new ArrayList<UserInterrogation>();
	/**
	 * Holds history rows only, kept apart so that page counting and partial-page trimming ignore
	 * the current rows.
	 */
	private List<UserInterrogation> historyList = new ArrayList<UserInterrogation>();
	private DoctorInterrogationAdapter historyha = null;
	private XListView select_fx; // 历史咨询列表
	/**
	 * pageNum is rewritten before each request. pageSize is the page length used in the paging
	 * arithmetic.
	 */
	private int pageSize = 10, pageNum = 1;// 分页
	private LoadingView pDialog;

	private TextView title_msg;// 为空的提示     
	private LinearLayout ll;
	/**
	 * Both tasks check this before touching any views, so a result that arrives after onDestroy is
	 * dropped.
	 */
	private Boolean falg = true;
	private String userId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_sc_zx, container, false);
		setDb();
		findViewById(v);

		initView();
		return v;
	}

	public void setDb() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		falg = false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	protected void findViewById(View v) {
		select_fx = (XListView) v.findViewById(R.id.select_fx);
		select_fx.setOnItemClickListener(this);
		ll = (LinearLayout) v.findViewById(R.id.ll);
		title_msg = (TextView) v.findViewById(R.id.title_msg);
		ll.setVisibility(View.GONE);
		// The adapter is handed historyListAll itself, so later changes to that list appear after
		// notifyDataSetChanged.
		historyha = new DoctorInterrogationAdapter(getActivity(), historyListAll);
	}

	protected void initView() {
		select_fx.setXListViewListener(this);
		select_fx.setPullLoadEnable(false);
		select_fx.setAdapter(historyha);
		select_fx.setOnItemClickListener(this);
		LoadingView.setShow(true);
		// onRefresh and onLoadMore send a request only when this is not the empty string.
		userId = Dao.getInstance("user").getData(getActivity(), "userId");
		// 清除表
		Dao.getInstance("over").delAll(getActivity());
		new UpdateAsyn()
				.execute(new String[] { pageNum + "", pageSize + "" });
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Position 0 is skipped and data rows start at position 1, so the row index is the
		// position minus one.
		if (arg2 == 0) {
		} else if (arg2 - 1 < historyListAll.size()) {
			UserInterrogation uan = new UserInterrogation();
			uan = historyListAll.get(arg2 - 1);
			if (uan != null && uan.getDoctor() != null) {
				// The load tasks call setI(1) on each history row. A row whose getI() is 0 opens
				// WLZJHomeActivity with request code 203. Otherwise types 1, 2 or 3 open
				// AnyChatNewsActivity with code 202, and any other type does nothing.
				if (uan.getI() == 0) {
					Intent intent = new Intent(getActivity(), WLZJHomeActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("uan", uan);

					intent.putExtras(bd);

					getActivity().startActivityForResult(intent,
							203);

				} else if ("1".equals(uan.getInterrogationtype() + "")
						|| "2".equals(uan.getInterrogationtype() + "")
						|| "3".equals(uan.getInterrogationtype() + "")) {
					Intent intent = new Intent(getActivity(), AnyChatNewsActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("uan", uan);

					intent.putExtras(bd);

					getActivity().startActivityForResult(intent, 202);
				}

			} else {
				Toast.makeText(getActivity(), "无效的咨询服务", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (arg2 - 1 == historyListAll.size()) {
			// The position one past the last row starts loading the next page.
			select_fx.startLoadMore();
		}

	}

	@Override
	public void onRefresh() {
		// 清除表
		Dao.getInstance("over").delAll(getActivity());
		pageNum = 1;
		if (!"".equals(userId)) {
			LoadingView.setShow(true);
			new UpdateAsyn()
					.execute(new String[] { pageNum + "", pageSize + "" });
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For code 202 with Constants.ISEND other than "LEO", only the first row whose id matches
		// the returned record is updated and its unread count reset; a null record or no match
		// changes nothing. With "LEO", or for code 203, the whole list reloads from page one.
		if (getActivity().RESULT_OK == resultCode && requestCode == 202) {
			if (!"LEO".equals(Constants.ISEND)) {
				UserInterrogationRecord userInterrogationRecord = (UserInterrogationRecord) data
						.getSerializableExtra("uan");
				for (int i = 0; i < historyListAll.size(); i++) {
					if (userInterrogationRecord != null
							&& userInterrogationRecord.getUserinterrogationid() == historyListAll
									.get(i).getUserinterrogationid()) {
						historyListAll.get(i)
								.setUserInterrogationRecord(
										userInterrogationRecord);
						historyListAll.get(i).setUserNotReadCount(0);
						historyha.notifyDataSetChanged();
						return;

					}
				}
			} else {
				onRefresh();
			}
		} else if (getActivity().RESULT_OK == resultCode && requestCode == 203) {
			onRefresh();
		}
	}

	@Override
	public void onLoadMore() {

		// The next page is the count of full pages plus one. For example, 25 rows gives page 3.
		// This counts historyList, so current-list rows are excluded.
		int i = historyList.size() / pageSize;
		pageNum = i + 1;
		if (!"".equals(userId)) {
			LoadingView.setShow(false);
			new UpdateAsynMore().execute(new String[] { pageNum + "",
					pageSize + "" });
		}
	}

	/**
	 * 获取所有的咨询人的信息
	 */
	class UpdateAsyn extends AsyncTask<String, String, UserInterrogationAll> {

		/**
		 * Runs off the main thread. The params are the page number and page size as strings.
		 */
		@Override
		protected UserInterrogationAll doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(getActivity());
			return sa.apiMyAllInterrogation(params[0], params[1]);
		}

		@Override
		protected void onPreExecute() {
			// The dialog is built once and shared with UpdateAsynMore, so its cancel listener
			// stays bound to whichever task created it first.
			if (null == pDialog) {
				pDialog = new LoadingView(getActivity(), "正在获取列表，请稍等 …",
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
		protected void onPostExecute(UserInterrogationAll result) {
			if (falg) {
				if (result != null && result.getJsonBean() != null
						&& "00".equals(result.getJsonBean().getErrorcode())) {
					// Marking each history row with setI(1) is how onItemClick tells history rows
					// from current ones.
					for (int i = 0; i < result.getHistoryList().size(); i++) {
						result.getHistoryList().get(i).setI(1);
					}
					historyList.clear();
					historyList.addAll(result.getHistoryList());
					// Current rows go first, then history. For example, 2 current and 10 history
					// rows give 12 adapter rows, with history starting at position 3.
					historyListAll.clear();
					historyListAll.addAll(result.getCurrentList());
					historyListAll.addAll(historyList);
					// A full first page of 10 history rows means more may exist, so pull-to-load
					// and the more flag are switched on. With fewer than 10, load-more stays off.
					if (historyList.size() >= 10) {
						select_fx.setPullLoadEnable(true);
					}
					select_fx.setMore(historyList.size() >= 10);
					historyha.notifyDataSetChanged();
					select_fx.setVisibility(View.VISIBLE);
					ll.setVisibility(View.GONE);
				} else if (result != null && result.getJsonBean() != null
						&& !"00".equals(result.getJsonBean().getErrorcode())) {
					title_msg.setText(result.getJsonBean().getMsg(
							getActivity()));
				} else {
					title_msg.setText("加载数据失败");
				}
				// This check runs after every branch. On an error with rows already loaded, the
				// list stays visible while title_msg holds the error text.
				if (historyListAll.size() == 0) {
					select_fx.setVisibility(View.GONE);
					ll.setVisibility(View.VISIBLE);
				} else {
					select_fx.setVisibility(View.VISIBLE);
					ll.setVisibility(View.GONE);
				}
				pDialog.missDalog();
				select_fx.onLoad();
				SetListViewInScrollView.setList(select_fx);
			}
		}

	}

	/**
	 * 获取所有的咨询人的信息
	 */
	class UpdateAsynMore extends
			AsyncTask<String, String, UserInterrogationAll> {

		@Override
		protected UserInterrogationAll doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(getActivity());
			return sa.apiMyAllInterrogation(params[0], params[1]);
		}

		@Override
		protected void onPreExecute() {
			if (null == pDialog) {
				pDialog = new LoadingView(getActivity(), "正在获取列表，请稍等 …",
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
		protected void onPostExecute(UserInterrogationAll result) {
			if (falg) {
				if (result != null && result.getJsonBean() != null
						&& "00".equals(result.getJsonBean().getErrorcode())) {
					for (int i = 0; i < result.getHistoryList().size(); i++) {
						result.getHistoryList().get(i).setI(1);
					}
					// Any partial last page is dropped so the re-requested page replaces it. With
					// 25 rows, y is 5, indices 24 down to 20 are removed, and page 3 is appended
					// after the remaining 20.
					int y = historyList.size() % pageSize;
					int size = historyList.size();
					for (int i = size - 1; i > size - y - 1; i--) {
						historyList.remove(i);
					}
					historyList.addAll(result.getHistoryList());
					historyListAll.clear();
					historyListAll.addAll(result.getCurrentList());
					historyListAll.addAll(historyList);
					historyha.notifyDataSetChanged();
					select_fx.setVisibility(View.VISIBLE);
					ll.setVisibility(View.GONE);
					// A short page of fewer than pageSize rows turns the more flag off; a full
					// page leaves it unchanged.
					if (result.getHistoryList().size() < pageSize) {
						select_fx.setMore(false);
					}
				} else if (result != null && result.getJsonBean() != null
						&& !"00".equals(result.getJsonBean().getErrorcode())) {
					// On a server error code the message goes to both title_msg and a long toast,
					// and further paging stops. A null result shows only the generic failure text.
					title_msg.setText(result.getJsonBean().getMsg(
							getActivity()));
					select_fx.setMore(false);
					Toast.makeText(
							getActivity(),
							result.getJsonBean().getMsg(getActivity()),
							Toast.LENGTH_LONG).show();
				} else {
					title_msg.setText("加载数据失败");
					Toast.makeText(getActivity(), "加载数据失败",
							Toast.LENGTH_LONG).show();
				}
				if (historyListAll.size() == 0) {
					select_fx.setVisibility(View.GONE);
					ll.setVisibility(View.VISIBLE);
				} else {
					select_fx.setVisibility(View.VISIBLE);
					ll.setVisibility(View.GONE);
				}
				pDialog.missDalog();
				select_fx.onLoad();
				SetListViewInScrollView.setList(select_fx);
			}
		}

	}

}
