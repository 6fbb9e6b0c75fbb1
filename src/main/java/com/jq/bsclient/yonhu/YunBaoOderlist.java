/*
 * Shows the user's order list in a pull-to-refresh XListView, fetched one page at a time from
 * ServiceApi.apiYunBaoOrderList on background tasks. onCreateView binds the views and an adapter
 * over historyListAll, then initView starts UpdateAsyn for page 1. onRefresh repeats that load,
 * while onLoadMore runs UpdateAsynMore for the next page. Both tasks share historyListAll, the
 * adapter and one LoadingView, and skip all UI work once onDestroy has cleared falg. Tapping an
 * order in state "0" opens BsRrDetailsTwoActivity with request code 201, and onActivityResult
 * writes the returned state back into the tapped row.
 */
package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.adapter.YunBaoOderListAdapter;
import com.renroto.yonhu.bean.YunBaoOderListBean;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.ComUtil;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.util.SetListViewInScrollView;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XListView;
import com.renroto.yonhu.view.XListView.IXListViewListener;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.List;

public class YunBaoOderlist extends Fragment implements OnClickListener,
		OnItemClickListener,IXListViewListener {

	/**
	 * Backing list shared with the adapter: a successful refresh replaces it, load-more extends
	 * it, and selected indexes into it.
	 */
	private List<YunBaoOderListBean> historyListAll = new ArrayList<YunBaoOderListBean>();
	private XListView select_fx;
	private LinearLayout ll;
	private TextView title_msg;
	private String userId;
	private YunBaoOderListAdapter historyha = null;

	private LoadingView pDialog;


	/**
	 * Index in historyListAll of the last tapped row, read by onActivityResult; -1 until a row is
	 * tapped.
	 */
	private int selected = -1;

	private int pageSize = 10;
	/**
	 * Page number sent to the server, starting at 1; onLoadMore derives it from the list size.
	 */
	private int pageNum = 1;
	/**
	 * Cleared in onDestroy so that results arriving after the fragment is gone leave its views
	 * alone.
	 */
	private Boolean falg=true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_myinterrogation,
				container, false);
		setDb();
		// Must run before initView, which uses select_fx and the adapter created here.
		findViewById(view);
		initView();
		return view;
	}

	public void setDb() {
	}

	

	public void onDestroy() {
		super.onDestroy();
		falg=false;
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
		historyha = new YunBaoOderListAdapter(getActivity(),
				historyListAll);
	}

	protected void initView() {
		select_fx.setXListViewListener(this);
		// Load-more stays off until a first page returns at least ten rows.
		select_fx.setPullLoadEnable(false);
		select_fx.setAdapter(historyha);
		select_fx.setOnItemClickListener(this);
		LoadingView.setShow(true);
		userId = Dao.getInstance("user").getData(getActivity(),
				"userId");
	

		Dao.getInstance("over").delAll(getActivity());
		new UpdateAsyn().execute(pageNum + "", pageSize + "",
				Dao.getInstance("user").getData(getActivity(),
						"userId"));
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Position 0 is the list header, so row i sits at position i+1, and position size+1 is the
		// footer, which starts a load-more. Example: with 10 rows, tapping position 11 gives 11-1
		// == 10 and calls startLoadMore.
		if (arg2 == 0 || arg2 -1 >= historyListAll.size()) {
			if(arg2 -1 ==historyListAll.size()){
				select_fx.startLoadMore();
			}
			return;
		} 
		YunBaoOderListBean uan = new YunBaoOderListBean();
			uan = historyListAll.get(arg2 - 1);
		selected = arg2 - 1;
		if ("0".equals(uan.getState())) {// 进入到详情页面

			// Request code 201 is the one onActivityResult checks; the request is started through
			// the hosting activity.
			Intent intent = new Intent(getActivity(),
					BsRrDetailsTwoActivity.class);
			Bundle bd = new Bundle();
			bd.putSerializable("ProductOrder", uan.getProductOrder());
			intent.putExtras(bd);
			getActivity().startActivityForResult(intent,201);
		} else if("1".equals(uan.getState())){
			Toast.makeText(getActivity(), "商品已支付", Toast.LENGTH_SHORT).show();
		}

	}
	class UpdateAsyn extends AsyncTask<String, String, List<YunBaoOderListBean>> {

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(getActivity(), "正在获取列表，请稍等 …",
						new LoadingView.OnCancelListener() {
							public void onCancel() {
								UpdateAsyn.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected List<YunBaoOderListBean> doInBackground(String... arg0) {
			ServiceApi sa = new ServiceApi(getActivity());
			return sa.apiYunBaoOrderList(arg0[0], arg0[1], arg0[2]);
		}

		@Override
		protected void onPostExecute(List<YunBaoOderListBean> result) {
			if(falg){
			// An errorcode of "00" on the first element's JsonBean marks success. Any other code
			// shows the server message, and a null result or JsonBean shows a generic failure
			// text.
			if (result != null
					&& result.get(0).getJsonBean() != null
					&& "00".equals(result.get(0).getJsonBean().getErrorcode())) {
				historyListAll.clear();
				historyListAll.addAll(result);
				// A full page of ten rows (equal to pageSize) means more rows may exist, so
				// pulling to load is enabled and the footer is marked as having more.
				if (result.size() >= 10) {
					select_fx.setPullLoadEnable(true);
				}
				select_fx.setMore(result.size() >= 10);
				historyha.notifyDataSetChanged();
				select_fx.setVisibility(View.VISIBLE);
				ll.setVisibility(View.GONE);
			} else if (result != null
					&& result.get(0).getJsonBean() != null
					&& !"00".equals(result.get(0).getJsonBean().getErrorcode())) {
				title_msg.setText(result.get(0).getJsonBean().getMsg(getActivity()));
			} else {
				title_msg.setText("加载数据失败");
			}
			// Chooses between the list and the empty-state layout from the list as it now stands,
			// so a failed refresh keeps earlier rows visible.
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
		// Refreshes only when the user id read in initView is not empty.
		if (!"".equals(userId)) {
			LoadingView.setShow(true);
			new UpdateAsyn().execute(pageNum + "", pageSize + "",
					Dao.getInstance("user").getData(getActivity(),
							"userId"));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode&& requestCode == 201) {
			// The "bsk1" extra carries the updated order; only its state is copied into the tapped
			// row.
			YunBaoOderListBean bsk1 = (YunBaoOderListBean) data.getSerializableExtra("bsk1");
			if(bsk1!=null){
				historyListAll.get(selected).setState(bsk1.getState());
				historyha.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onLoadMore() {
		// The count of full pages held decides the next page. Example: 25 rows / 10 = 2, so page 3
		// is requested, and UpdateAsynMore removes rows 21–25 before adding page 3, so none of
		// them appear twice.
		int i = historyListAll.size() / pageSize;
		pageNum = i + 1;
		if (!"".equals(userId)) {
			LoadingView.setShow(false);
			new UpdateAsynMore().execute(pageNum + "", pageSize + "",
					Dao.getInstance("user").getData(getActivity(),
							"userId"));
		}
	}
	
	class UpdateAsynMore extends AsyncTask<String, String, List<YunBaoOderListBean>> {

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(getActivity(), "正在获取列表，请稍等 …",
						new LoadingView.OnCancelListener() {
							public void onCancel() {
								UpdateAsynMore.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected List<YunBaoOderListBean> doInBackground(String... arg0) {
			ServiceApi sa = new ServiceApi(getActivity());
			return sa.apiYunBaoOrderList(arg0[0], arg0[1], arg0[2]);
		}

		@Override
		protected void onPostExecute(List<YunBaoOderListBean> result) {
			if(falg){
			if (result != null
					&& result.get(0).getJsonBean() != null
					&& "00".equals(result.get(0).getJsonBean().getErrorcode())) {
				// drop the incomplete last page, it is loaded again in full
				int y = historyListAll.size() % pageSize;
				int size =historyListAll.size();
				// Removes the last y rows, working back from the end. With size 25 and y 5, i runs
				// from 24 down to 20; with y 0 the loop body never runs.
				for(int i=size -1;i>size -y -1;i--){
					historyListAll.remove(i);
				}
				historyListAll.addAll(result);
				historyha.notifyDataSetChanged();
				select_fx.setVisibility(View.VISIBLE);
				ll.setVisibility(View.GONE);
				// A page shorter than pageSize means the server has no further rows.
				if(result.size()<pageSize){
					select_fx.setMore(false);
				}
			}  else if (result != null
					&& result.get(0).getJsonBean() != null
					&& !"00".equals(result.get(0).getJsonBean().getErrorcode())) {
				// On a server error code, further loading is stopped and the message is shown both
				// in the empty-state text and in a toast.
				title_msg.setText(result.get(0).getJsonBean().getMsg(getActivity()));
				select_fx.setMore(false);
				Toast.makeText(getActivity(), result.get(0).getJsonBean().getMsg(getActivity()), Toast.LENGTH_LONG).show();
			} else {
				title_msg.setText("加载数据失败");
				Toast.makeText(getActivity(), "加载数据失败", Toast.LENGTH_LONG).show();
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
			// When ComUtil.getMsg returns true, load-more is also switched off for a null or empty
			// result, or when the list no longer ends on a page boundary, e.g. 23 rows.
			if(ComUtil.getMsg(getActivity())){
			if(result==null||result.size()==0||(historyListAll!=null&&historyListAll.size()%pageSize!=0)){
				select_fx.setMore(false);
			} 
		}
		}
		}
	}
}
