/*
 * Lists the user's consultation records in a pull-to-refresh XListView, ten per page. initView and
 * onRefresh load page one through UpdateAsyn, which replaces the list. onLoadMore computes the
 * next page from the list size, and UpdateAsynMore appends it after dropping any incomplete last
 * page. Each task reads its status from the first record of the reply and switches between the
 * list and the empty-message layout. Tapping a record opens InterrogationMsgActivity with request
 * code 201, and the record it returns updates the matching entry's order fields in place.
 */
package com.jq.bsclient.yonhu;

import android.app.Activity;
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

import com.renroto.yonhu.adapter.MyInterrogationAdapter;
import com.renroto.yonhu.bean.UserInterrogation;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.ComUtil;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.util.SetListViewInScrollView;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XListView;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的问诊记录
 * 
 */
public class MyInterrogationFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private XListView select_fx;
	/**
	 * Backing list shared with the adapter; it is always changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<UserInterrogation> historyListAll = new ArrayList<UserInterrogation>();
	private MyInterrogationAdapter historyha = null;
	private LoadingView pDialog;
	private LinearLayout ll;
	private TextView title_msg;
	/**
	 * pageNum is recomputed before each request; pageSize also decides when more pages may exist.
	 */
	private int pageSize = 10, pageNum = 1;
	private String userId;
	/**
	 * Cleared in onDestroy so tasks finishing afterwards leave the views alone.
	 */
	private Boolean falg = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_myinterrogation, container,
				false);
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
		// The adapter holds this same list object, which is why the tasks never reassign
		// historyListAll.
		historyha = new MyInterrogationAdapter(getActivity(), historyListAll);

	}

	protected void initView() {
		select_fx.setXListViewListener(this);
		select_fx.setPullLoadEnable(false);
		select_fx.setAdapter(historyha);
		select_fx.setOnItemClickListener(this);
		LoadingView.setShow(true);
		userId = Dao.getInstance("user").getData(getActivity(),
				"userId");
		// Stored data under over is cleared before every full load, here and in onRefresh.
		Dao.getInstance("over").delAll(getActivity());
		new UpdateAsyn().execute(pageNum + "", pageSize + "");
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the list header, so record n sits at position n+1. One past the last
		// record is the footer, which starts loading more; for example, with 3 records, position 4
		// calls startLoadMore.
		if (position != 0) {
			if (position - 1 < historyListAll.size()) {
				UserInterrogation uan = new UserInterrogation();
				uan = historyListAll.get(position - 1);
				Intent intent = new Intent(getActivity(),
						InterrogationMsgActivity.class);
				Bundle bd = new Bundle();
				bd.putSerializable("uan", uan);
				intent.putExtras(bd);
				// Request code 201 is matched in onActivityResult to update the edited record.
				getActivity().startActivityForResult(intent,
						201);
			} else if ((position - 1) == historyListAll.size()) {
				select_fx.startLoadMore();
			}
		}
	}

	// 问诊列表查询
	class UpdateAsyn extends AsyncTask<String, String, List<UserInterrogation>> {
		@Override
		protected List<UserInterrogation> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(getActivity());
			return sa.apiBskyUserHistoryInterrogation(params[0], params[1]);
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(getActivity(),
						"\u6b63\u5728\u83b7\u53d6\u5217\u8868\uff0c\u8bf7\u7a0d\u7b49 \u2026",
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
		protected void onPostExecute(List<UserInterrogation> result) {
			if (falg) {
				// A non-null reply must hold at least one element, because its first entry carries
				// the status. A getI of -11 or a missing JsonBean counts as failure, and only
				// error code 00 is success.
				if (result != null && result.get(0).getI() != -11
						&& result.get(0).getJsonBean() != null
						&& "00".equals(result.get(0).getJsonBean()
								.getErrorcode())) {
					// A full load replaces everything. Pull-up loading is enabled only when a
					// whole page of 10 came back, since a shorter page means nothing more follows.
					historyListAll.clear();
					historyListAll.addAll(result);
					if (result.size() >= 10) {
						select_fx.setPullLoadEnable(true);
					}
					select_fx.setMore(result.size() >= 10 ? true : false);
					historyha.notifyDataSetChanged();
					select_fx.setVisibility(View.VISIBLE);
					ll.setVisibility(View.GONE);
				} else if (result != null && result.get(0).getJsonBean() != null
						&& !"00".equals(result.get(0).getJsonBean()
								.getErrorcode())) {
					// Server errors show the server's message; failures with no message fall back
					// to a generic text.
					title_msg.setText(result.get(0).getJsonBean()
							.getMsg(getActivity()));
				} else {
					title_msg.setText("\u52a0\u8f7d\u6570\u636e\u5931\u8d25");
				}
				// Visibility follows what is already in the list, so a failed refresh still shows
				// earlier records.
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

	@Override
	public void onRefresh() {
		Dao.getInstance("over").delAll(getActivity());
		pageNum = 1;
		// Skipped only when the stored user id is an empty string.
		if (!"".equals(userId)) {
			LoadingView.setShow(true);
			new UpdateAsyn().execute(pageNum + "", pageSize + "");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity ca = getActivity();
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 201) {
			// Records are matched by id. The first match gets its order status, reviewing doctor
			// and review state copied from the returned record, and the loop stops.
			UserInterrogation systemNews = (UserInterrogation) data
					.getSerializableExtra("data");
			for (int i = 0; i < historyListAll.size(); i++) {
				if (systemNews.getUserinterrogationid() == historyListAll
						.get(i).getUserinterrogationid()) {
					historyListAll.get(i).getProductOrder()
							.setPostate(systemNews.getProductOrder().getPostate());
					historyListAll.get(i).getProductOrder()
							.setReviewdoctor(systemNews.getProductOrder().getReviewdoctor());
					historyListAll.get(i).getProductOrder()
							.setReviewstat(systemNews.getProductOrder().getReviewstat());
					historyha.notifyDataSetChanged();
					break;
				}
			}
		} else if (Activity.RESULT_OK == resultCode
				&& requestCode == 203) {
			onRefresh();// 刷新
		}
	}

	@Override
	public void onLoadMore() {
		// Example: 25 loaded records give 25 / 10 = 2 full pages, so page 3 is requested. It
		// covers records 21 to 30, including the five already shown.
		int fyPageSize = historyListAll.size();
		int pageCount = fyPageSize / pageSize;
		pageNum = ++pageCount;
		if (!"".equals(userId)) {
			// LoadingView's shared show flag is false for load-more and true for full loads.
			LoadingView.setShow(false);
			new UpdateAsynMore().execute(pageNum + "", pageSize + "");
		}
	}

	// 加载更多页面
	class UpdateAsynMore extends
			AsyncTask<String, String, List<UserInterrogation>> {
		@Override
		protected List<UserInterrogation> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(getActivity());
			return sa.apiBskyUserHistoryInterrogation(params[0], params[1]);
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(getActivity(),
						"\u6b63\u5728\u83b7\u53d6\u5217\u8868\uff0c\u8bf7\u7a0d\u7b49 \u2026",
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
		protected void onPostExecute(List<UserInterrogation> result) {
			int yu;
			int size;
			int i;

			if (falg) {
				if (result != null && result.get(0).getI() != -11
						&& result.get(0).getJsonBean() != null
						&& "00".equals(result.get(0).getJsonBean()
								.getErrorcode())) {
					// The incomplete last page is dropped before appending, because the requested
					// page repeats it. With 25 records yu is 5, and the loop removes indexes 24
					// down to 20, leaving 20; with 20 records yu is 0 and nothing is removed.
					yu = historyListAll.size() % pageSize;
					size = historyListAll.size();

					for (i = (size - 1); i > size - yu - 1; i--) {
						historyListAll.remove(i);
					}
					historyListAll.addAll(result);
					historyha.notifyDataSetChanged();
					select_fx.setVisibility(View.VISIBLE);
					ll.setVisibility(View.GONE);
					// A page shorter than pageSize ends paging.
					if (result.size() < pageSize) {
						select_fx.setMore(false);
					}
				} else if (result != null && result.get(0).getJsonBean() != null
						&& !"00".equals(result.get(0).getJsonBean()
								.getErrorcode())) {
					// On a server error paging stops as well, and the message appears both in the
					// empty-layout text and as a toast.
					title_msg.setText(result.get(0).getJsonBean()
							.getMsg(getActivity()));
					select_fx.setMore(false);
					Toast.makeText(
							getActivity(),
							result.get(0).getJsonBean()
									.getMsg(getActivity()), Toast.LENGTH_LONG)
							.show();
				} else {
					title_msg.setText("\u52a0\u8f7d\u6570\u636e\u5931\u8d25");
					Toast.makeText(getActivity(), "\u52a0\u8f7d\u6570\u636e\u5931\u8d25",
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
				// When ComUtil.getMsg returns true, paging also stops after a null or empty reply,
				// or when the list length is not a multiple of pageSize, such as 27 records.
				if (ComUtil.getMsg(getActivity()) && (result == null
						|| result.size() == 0
						|| (historyListAll != null && historyListAll.size()
								% pageSize != 0))) {
					select_fx.setMore(false);
				}
			}
		}

	}
}
