/*
 * Shows a paged consultation list in a pull-to-refresh list, inflating the same layout as
 * ZxPicActivity. UpdateAsyn fetches page one and replaces the list; UpdateAsynMore fetches the
 * next page and appends it after trimming any partial page. Both send userId, page number, page
 * size and a fixed "3" as strings to apiUserInterrogationList. A tapped row with no doctor
 * produces a toast.
 */
package com.jq.bsclient.yonhu;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renroto.yonhu.adapter.DoctorInterrogationAdapter;
import com.renroto.yonhu.bean.UserInterrogation;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XListView;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.List;

public class ZxVideoActivity extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private XListView select_fx;
    private LoadingView pDialog;
    
    private DoctorInterrogationAdapter ha = null;
	/**
	 * Backs the adapter, so a list position minus one indexes into it. It is replaced on refresh
	 * and extended on load-more.
	 */
	private List<UserInterrogation> lu = new ArrayList<UserInterrogation>();
	/**
	 * Holds the most recently tapped row and is reassigned in onItemClick.
	 */
	private UserInterrogation uan = new UserInterrogation();
	private int pageSize = 10, pageNum = 1;
	private LinearLayout empty;
	private LinearLayout ll;
	private String userId ;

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
	}
	
	protected void findViewById(View v) {
		select_fx = (XListView) v.findViewById(R.id.select_fx);
		select_fx.setOnItemClickListener(this);
		empty = (LinearLayout) v.findViewById(R.id.empty);
		ll = (LinearLayout) v.findViewById(R.id.ll);
		ll.setVisibility(View.GONE);
		ha = new DoctorInterrogationAdapter(getActivity(), lu);
	}
	
	protected void initView() {
		select_fx.setXListViewListener(this);
		select_fx.setPullLoadEnable(false);
		// empty is registered as the list's empty view, while ll is shown and hidden by hand in
		// the tasks.
		select_fx.setEmptyView(empty);
		select_fx.setAdapter(ha);
		select_fx.setOnItemClickListener(this);
		LoadingView.setShow(true);
		userId = Dao.getInstance("user").getData(getActivity(), "userId");
		new UpdateAsyn().execute(new String[] { userId,
				pageNum + "", pageSize + "", "3" });

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Position 0 is ignored, and the position one past the last row starts a load-more.
			if (arg2 == 0) {
			} else if (arg2 - 1 < lu.size()) {
				uan = lu.get(arg2 - 1);
				if (uan != null && uan.getDoctor() != null) {
					if ("1".equals(uan.getInterrogationtype() + "")
							|| "2".equals(uan.getInterrogationtype() + "")) {
						
					} else if ("3".equals(uan.getInterrogationtype() + "")) {
						
					}

				} else {
					Toast.makeText(getActivity(), "无效的咨询服务", Toast.LENGTH_SHORT)
							.show();
				}
			} else if (arg2 - 1 == lu.size()) {
				select_fx.startLoadMore();
			}

	}

	@Override
	public void onRefresh() {
		pageNum = 1;
		if (!"".equals(userId)) {
		LoadingView.setShow(false);
		new UpdateAsyn().execute(new String[] { userId,
				pageNum + "", pageSize + "", "3" });
		}
	}

	@Override
	public void onLoadMore() {

		// Same next-page rule as above: 15 rows give 15 / 10 = 1, so page 2 is requested.
		int i = lu.size() / pageSize;
		pageNum = i + 1;
		if (!"".equals(userId)) {
		LoadingView.setShow(false);
		new UpdateAsynMore().execute(new String[] {  userId,
				pageNum + "", pageSize + "", "3" });
		}
	}

	/**
	 * 获取所有的咨询人的信息
	 */
	class UpdateAsyn extends AsyncTask<String, String, List<UserInterrogation>> {

		@Override
		protected List<UserInterrogation> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(getActivity());
			return sa.apiUserInterrogationList(params[0], params[1], params[2],
					params[3]);
		}

		@Override
		protected void onPreExecute() {
			// The dialog is built once and shared by both tasks, so its cancel listener cancels
			// the task that created it.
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
		protected void onPostExecute(List<UserInterrogation> result) {
			if (result != null) {
				lu.clear();
				lu.addAll(result);
				// A first page of 10 or more rows enables pull-to-load; fewer rows disable it.
				select_fx.setPullLoadEnable(lu.size() >= 10 ? true : false);
				ha.notifyDataSetChanged();
				select_fx.setVisibility(View.VISIBLE);
				ll.setVisibility(View.GONE);
			}
			// A null or empty result shows ll. A null result leaves the earlier rows in lu
			// untouched.
			if (result == null || result.size() == 0) {
				select_fx.setVisibility(View.GONE);
				ll.setVisibility(View.VISIBLE);
			}
			pDialog.missDalog();
			select_fx.onLoad();
		}

	}

	/**
	 * 获取所有的咨询人的信息
	 */
	class UpdateAsynMore extends
			AsyncTask<String, String, List<UserInterrogation>> {

		@Override
		protected List<UserInterrogation> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(getActivity());
			return sa.apiUserInterrogationList(params[0], params[1], params[2],
					params[3]);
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
		protected void onPostExecute(List<UserInterrogation> result) {
			if (result != null) {
				// Removes a trailing partial page before appending. With 23 rows, y is 3 and
				// indices 22, 21 and 20 are removed, leaving 20 rows so that the re-requested page
				// 3 takes their place.
				int y = lu.size() % pageSize;
				int size = lu.size();
				for (int i = size - 1; i > size - y - 1; i--) {
					lu.remove(i);
				}
				lu.addAll(result);
				ha.notifyDataSetChanged();
				select_fx.setVisibility(View.VISIBLE);
				ll.setVisibility(View.GONE);
			}
			// The list is hidden and ll shown only when lu holds no rows at all.
			if (lu.size() == 0) {
				select_fx.setVisibility(View.GONE);
				ll.setVisibility(View.VISIBLE);
			}
			pDialog.missDalog();
			select_fx.onLoad();
		}

	}

}
