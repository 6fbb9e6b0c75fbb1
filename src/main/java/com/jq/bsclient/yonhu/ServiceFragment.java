/*
 * Lists the user's service records in a paged XListView backed by MyserviceList and
 * MyServiceListAdapter. Every onResume and onRefresh reloads page 1 through
 * BskyRegisterrecordList, which replaces the whole list. onLoadMore, and a tap on the row after
 * the last record, fetch the next page through BskyRegisterrecordListMore, which appends to the
 * list. Tapping a record opens MyServiceDetaActivity with request code 201 and remembers the row
 * in selected, so onActivityResult can copy the returned evaluation, state and review into that
 * row. The tasks share pageSize and the loading dialog field, and an empty user id blocks refresh
 * and load-more.
 */
package com.jq.bsclient.yonhu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.adapter.MyServiceListAdapter;
import com.renroto.yonhu.bean.BskyRegisterrecord;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.ComUtil;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.util.NetUtils;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XListView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的服务
 */
public class ServiceFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,XListView.IXListViewListener {
	private Context context;
	private XListView myServiceXListView;
	private LinearLayout NoShow;
	private DisplayImageOptions options;
	private LoadingView pDialog;
	/**
	 * Records per page. onLoadMore derives the next page number from it, and the load tasks use it
	 * to decide whether more pages may exist.
	 */
	private int pageSize = 10;
	/**
	 * 1-based page index sent to the server.
	 */
	private int pageNum = 1;
	private String userId = ""; // 用户id
	private List<BskyRegisterrecord> MyserviceList = new ArrayList<BskyRegisterrecord>();
	private MyServiceListAdapter mMyServiceListAdapter = null;
	private BskyRegisterrecord bsk;
	/**
	 * Index in MyserviceList of the last tapped record, set in onItemClick before the detail
	 * screen opens; it is -1 until a row is tapped.
	 */
	private int selected = -1;
	private boolean first = true;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View v = inflater.inflate(R.layout.fragment_service, container, false);
		findViewById(v);
		initView();
		return v;
	}
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}

	protected void findViewById(View v) {
		NoShow = (LinearLayout) v.findViewById(R.id.no_show);
		myServiceXListView = (XListView) v.findViewById(R.id.my_service_listview);
		NoShow = (LinearLayout) v.findViewById(R.id.no_show);
	}

	protected void initView() {
		myServiceXListView.setOnItemClickListener(this);
		userId = Dao.getInstance("user").getData(getActivity(), "userId");
		mMyServiceListAdapter = new MyServiceListAdapter(getActivity(), MyserviceList);
		
		myServiceXListView.setXListViewListener(this);
		// Load-more stays off until the first page arrives; BskyRegisterrecordList turns it on.
		myServiceXListView.setPullLoadEnable(false);
		
		// Used by asyncloadImage. Images are not cached, and the z1 drawable is shown while
		// loading, on failure and for an empty URI.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisc(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageForEmptyUri(R.drawable.z1)
				.showImageOnFail(R.drawable.z1)
				.showStubImage(R.drawable.z1).build();
		
	}


	private void asyncloadImage(ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}
	
	@Override
	public void onRefresh() {
		// Refresh always restarts at page 1. Without a user id it only shows a login prompt and
		// calls onLoad on the list.
		if (!"".equals(userId)) {
			pageNum = 1;
			new BskyRegisterrecordList().execute(userId,pageSize + "",
					pageNum + "");
		}else {
			Toast.makeText(context, "请先登录", Toast.LENGTH_LONG).show();
			myServiceXListView.onLoad();
		}
	}

	@Override
	public void onLoadMore() {
		if (!"".equals(userId)) {
			// The next page is the count of full pages plus one. For example, 25 records give 25 /
			// 10 = 2, so page 3 is requested, and it starts with the 5 records already held from
			// the partial page.
			int i = MyserviceList.size() / pageSize;
			pageNum = i + 1;
			new BskyRegisterrecordListMore().execute(userId, pageSize + "",
					pageNum + "");
		}else {
			Toast.makeText(context, "请先登录", Toast.LENGTH_LONG).show();
			myServiceXListView.onLoad();
		}
	}
	
	
	
	@Override
	public void onClick(View v) {
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();
		// -1 is Activity.RESULT_OK, and 201 is the request code used in onItemClick.
		if (-1 == resultCode) {
			if (requestCode == 201) {
				// The extra is read under "bsk1" and applied to the row remembered in selected.
				BskyRegisterrecord bsk = (BskyRegisterrecord) data.getSerializableExtra("bsk1");
				if (bsk != null) {
					MyserviceList.get(selected).setEvaluate(bsk.getEvaluate());
					MyserviceList.get(selected).setState(bsk.getState());
					MyserviceList.get(selected).setReview(bsk.getReview());
					mMyServiceListAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions are offset by one. Position 0 is never a record, position 1 maps to index
		// 0, and the position just past the last record (size + 1) starts a load-more.
		selected = position - 1;
		if (position != 0 && position - 1 < MyserviceList.size()) {
			 bsk = MyserviceList.get(position - 1);
		
			if (bsk != null) {
				Intent intent = new Intent(context, MyServiceDetaActivity.class);
				intent.putExtra("bsk", bsk);
				startActivityForResult(intent, 201);
			} else {
				Toast.makeText(context, "服务数据出错", Toast.LENGTH_LONG).show();
			}
		} else if (position - 1 == MyserviceList.size()) {
			// 点击了更多
			myServiceXListView.startLoadMore();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (first) {
			// Both branches reload page 1 with a page size of 10 on each resume, so pages loaded
			// earlier are dropped when the list is replaced.
			new BskyRegisterrecordList().execute(userId,"10", "1");
			
			first = false;
		}else {
			new BskyRegisterrecordList().execute(userId,"10", "1");
		}
	}
	
	/**
	 * Loads the first page and replaces the whole list with it.
	 */
	class BskyRegisterrecordList extends
			AsyncTask<String, String, List<BskyRegisterrecord>> {
		@Override
		protected List<BskyRegisterrecord> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(getActivity());
			return sa.apiBskyRegisterrecordList(params[0], params[1], params[2]);
		}
		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			// The dialog is created by the first load and reused after that; its cancel callback
			// cancels the task instance that created it.
			if (pDialog == null) {
				pDialog = new LoadingView(getActivity(), "正在验证身份证，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								BskyRegisterrecordList.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}
		@Override
		protected void onPostExecute(List<BskyRegisterrecord> result) {
			pDialog.missDalog();
			// The list is cleared before the null check, so a failed load empties the list and
			// shows the empty-state layout.
			MyserviceList.clear();
				if (result != null) {
					NoShow.setVisibility(8);
					MyserviceList.clear();
					
					MyserviceList.addAll(result);
					
					myServiceXListView.setAdapter(mMyServiceListAdapter);
					myServiceXListView.setPullLoadEnable(true);
					// A full page (10 of 10) leaves load-more available; a shorter page, such as
					// 7, means nothing follows it.
					myServiceXListView.setMore(MyserviceList.size() >= pageSize ? true
							: false);
					pDialog.missDalog();
					myServiceXListView.onLoad();
				} else {
					NoShow.setVisibility(View.VISIBLE);
					mMyServiceListAdapter.notifyDataSetChanged();
					myServiceXListView.onLoad();
				} 
			}
		}
	
	/**
	 * Fetches a later page without a dialog and merges it into the list.
	 */
	class BskyRegisterrecordListMore extends
			AsyncTask<String, String, List<BskyRegisterrecord>> {
		@Override
		protected List<BskyRegisterrecord> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(getActivity());
			return sa.apiBskyRegisterrecordList(params[0], params[1], params[2]);
		}
		@Override
		protected void onPreExecute() {
			
		}
		@Override
		protected void onPostExecute(List<BskyRegisterrecord> result) {
			if (result != null && result.size() > 0) {
				
				// Drops the trailing partial page before appending, because the requested page
				// starts at that page's first record. With 25 records the remainder is 5, so
				// indices 24 down to 20 are removed and page 3 refills them. When the remainder is
				// 0 the loop does not run.
				int remainder = MyserviceList.size() % pageSize;
				int size = MyserviceList.size();
				for (int i = size - 1; i > size - remainder - 1; i--) {
					MyserviceList.remove(i);
				}
				MyserviceList.addAll(result);
				mMyServiceListAdapter.notifyDataSetChanged();
			}
			if (MyserviceList.size() < 0) {
				NoShow.setVisibility(View.VISIBLE);
				if (result != null && result.size() > 0) {
				}
			} else {
				if (!NetUtils.hasNetwork(context)) {
					TextView tip = findViewById(R.id.viewpagert);
					if (tip != null) {
						tip.setText("当前网络不可用，请检查网络设置!");
					}
				}
				NoShow.setVisibility(View.GONE);
			}
			myServiceXListView.onLoad();
			// Load-more is switched off when ComUtil.getMsg(context) is true and the page came
			// back empty or left a partial page, such as 23 records with 23 % 10 = 3.
			if (ComUtil.getMsg(context)
					&& (result == null
							|| result.size() == 0 || (MyserviceList != null && MyserviceList
							.size() % pageSize != 0))) {
				myServiceXListView.setMore(false);// 不再出现加载
			}
		}

		private TextView findViewById(int id) {
			return null;
		}
	}
}
