/*
 * Fragment that shows the current user's interrogation list in a pull-to-refresh XListView, filled
 * page by page from ServiceApi.apiUserInterrogationList. onCreateView binds the views and builds
 * the adapter, then initView reads the stored userId and starts UpdateAsyn for page 1.
 * Pull-to-refresh reruns UpdateAsyn, which replaces the whole list, while load-more runs
 * UpdateAsynMore, which appends. Both tasks mutate the same interrogations list that backs the
 * adapter and share one LoadingView.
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

public class ZxYyActivity extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,XListView.IXListViewListener{
	private LinearLayout empty, noDataLayout;
	private XListView select_fx;
	private LoadingView pDialog;
	/**
	 * Backing list handed to the adapter; it is only cleared and refilled in place, so the adapter
	 * keeps seeing the same instance.
	 */
	private List<UserInterrogation> interrogations = new ArrayList<UserInterrogation>();

	private UserInterrogation selectedInterrogation = new UserInterrogation();
	private DoctorInterrogationAdapter adapter = null;
	private int pageSize = 10;
	private int pageNum = 1;
	private String userId;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		View view = inflater.inflate(R.layout.activity_sc_zx, container, false);
		
		setDb();
		// The adapter is created inside findViewById, so this must run before initView, which
		// attaches it.
		findViewById(view);
		initView();

		return view;
	}
	
	public void setDb() {
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	 
	protected void findViewById(View view) {
		select_fx = (XListView) view.findViewById(R.id.select_fx);
		select_fx.setOnItemClickListener(this);

		empty = (LinearLayout) view.findViewById(R.id.empty);
		noDataLayout = (LinearLayout) view.findViewById(R.id.ll);
		// Kept hidden until a fetch returns no entries.
		noDataLayout.setVisibility(View.GONE);
		adapter = new DoctorInterrogationAdapter(getActivity(), interrogations);
	
	}

	protected void initView() {		
		select_fx.setXListViewListener(this);
		select_fx.setPullLoadEnable(false);
		select_fx.setEmptyView(empty);
		select_fx.setAdapter(adapter);
		select_fx.setOnItemClickListener(this);
				
		LoadingView.setShow(true);
		
		userId = Dao.getInstance("user").getData(getActivity(), "userId");
		// Arguments are passed by position: userId, page number, page size and the fixed value
		// "2".
		new UpdateAsyn().execute(userId,pageNum + "",pageSize + "","2");
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is taken by the list header, so entry i sits at position i+1; with 5 entries,
		// position 6 is the footer and starts a load-more, and any other out-of-range position is
		// ignored.
		if (position == 0 || position - 1 >=interrogations.size()) {
			if (position - 1 == interrogations.size()) {
				select_fx.startLoadMore();
			}
			return;
		}else{
			selectedInterrogation = interrogations.get(position - 1);	
		if (selectedInterrogation == null||selectedInterrogation.getDoctor()==null) {
			Toast.makeText(getActivity(), "无效的咨询服务", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("1".equals(selectedInterrogation.getInterrogationtype()+"")) {
		}else if("2".equals(selectedInterrogation.getInterrogationtype()+"")){
		}else if("3".equals(selectedInterrogation.getInterrogationtype()+"")){
		}
	}
	}
	

	/**
	 * Full reload used by the first load and by refresh; its result replaces the list.
	 */
	class UpdateAsyn extends AsyncTask<String, String, List<UserInterrogation>> {
		@Override
		protected List<UserInterrogation> doInBackground(String... params) {			
			ServiceApi serviceApi = new ServiceApi(getActivity());
			return serviceApi.apiUserInterrogationList(params[0], params[1],params[2],params[3]);
		}

		@Override
		protected void onPreExecute() {
			// The dialog is built lazily once and then reused by both task classes.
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
		protected void onPostExecute(List<UserInterrogation> result) {			
			if (result != null) {				
				interrogations.clear();	
				interrogations.addAll(result);			
				// Load-more is enabled only when at least 10 entries came back; the literal 10
				// matches pageSize.
				select_fx.setPullLoadEnable(interrogations.size()>=10?true:false);
				adapter.notifyDataSetChanged();
				select_fx.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
			}
			// A null result leaves the old entries in the list but hides it behind the no-data
			// layout.
			if (result == null || result.size() == 0) {
				select_fx.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
			}
			pDialog.missDalog();
			// Always ends the header or footer loading state, even when the fetch returned null.
			select_fx.onLoad();
			
		}
	}
	
	
	
	@Override
	public void onRefresh() {		
		pageNum = 1;
		// Only an empty userId skips the request; a null userId still sends one.
		if (!"".equals(userId)) {
			LoadingView.setShow(false);
			new UpdateAsyn().execute(userId,pageNum + "",pageSize + "","2");
		}	
	}
	@Override
	public void onLoadMore() {		
		// Requests the page holding the first missing entry: with 23 entries, 23/10 = 2 gives page
		// 3, which is fetched again because it held only 3 entries.
		int len =	interrogations.size() / pageSize;
		   pageNum = len+1;
		    if (!"".equals(userId)) {
				LoadingView.setShow(false);
		    	new UpdateAsynMore().execute(userId,pageNum + "",pageSize + "","2");
		    }
	}

	@Override
	public void onClick(View arg0) {
	}
	
	

	/**
	 * Load-more task that appends the fetched page instead of replacing the list.
	 */
	class UpdateAsynMore extends AsyncTask<String, String, List<UserInterrogation>> {
		@Override
		protected List<UserInterrogation> doInBackground(String... params) {			
			ServiceApi serviceApi = new ServiceApi(getActivity());
			return serviceApi.apiUserInterrogationList(params[0], params[1],params[2],params[3]);
		}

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
		protected void onPostExecute(List<UserInterrogation> result) {
			if (result != null) {
				// drop the incomplete last page; the reloaded page replaces it
				int indext = interrogations.size() % pageSize;	
				int size = interrogations.size();
				// With 23 entries indext is 3, so indexes 22, 21 and 20 are removed, leaving 20;
				// with a full 20 the remainder is 0 and nothing is removed.
				for(int i = size-1; i>size-indext-1; i--){
					interrogations.remove(i);
				}
				interrogations.addAll(result);	
				adapter.notifyDataSetChanged();
				select_fx.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
			}
			// Unlike the reload task, this checks the merged list, so an empty page does not hide
			// entries already shown.
			if (interrogations.size() == 0) {
				select_fx.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
			}
			pDialog.missDalog();
			select_fx.onLoad();
		}
	}
}
