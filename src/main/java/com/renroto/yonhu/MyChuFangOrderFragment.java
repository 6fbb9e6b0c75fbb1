/*
 * Lists the signed-in user's prescription orders in a pull-to-refresh XListView and opens the
 * detail screen for a tapped row. onActivityCreated reads the stored user id. With an id it starts
 * GetData, and without one it launches login for request 201, after which onActivityResult
 * re-reads the id and loads. GetData fetches page pageNum of size pageSize, appends the rows to
 * the QuickAdapter and stops the list's loading animations. onRefresh clears the adapter before
 * fetching again, so the new rows replace the old ones.
 */
package com.renroto.yonhu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renroto.yonhu.bean.PrescriptionOrderDetailView;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.util.NetUtils;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XListView;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.LoginTwoActivity;
import com.util.adapter.BaseAdapterHelper;
import com.util.adapter.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/*
 * 我的处方单
 */
public class MyChuFangOrderFragment extends Fragment implements XListView.IXListViewListener{

	private LoadingView dialog;
	
	//业务相关
	private XListView xlist = null; //设置XListView对象
	private List<PrescriptionOrderDetailView> list = null; // 用于存放显示的数据
	private QuickAdapter<PrescriptionOrderDetailView> quickAdapter = null;
	private String userId = null; //当前登录人ID
	/**
	 * No code in this class changes it, so every request asks for page 1.
	 */
	private int pageNum = 1; //当前页码
	public MyChuFangOrderFragment() {
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_chufang_order,container,false);
		xlist=(XListView) v.findViewById(R.id.xlist);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Read from the "user" store, and an empty or null id is treated below as not signed in.
		userId = Dao.getInstance("user").getData(getActivity(), "userId");
		
		list=new ArrayList<PrescriptionOrderDetailView>();
		
		//QuickAdapter
		setQuickAdapter();
		
		xlist.setPullRefreshEnable(true);
		xlist.setXListViewListener(this);
		xlist.setAdapter(quickAdapter);
		xlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter index is one less than the list position, e.g. tapping position 3
				// opens adapter item 2.
				PrescriptionOrderDetailView podv = quickAdapter.getItem(position-1);
				Intent intent = new Intent(getActivity(),MyChuFangOrderDetailActivity.class);
				intent.putExtra("podv", podv);
				startActivity(intent);
				
				
			}
		});
		// 设置Adapter
		setQuickAdapter();
		
		//判断是否登陆
		if(!TextUtils.isEmpty(userId)){
			new GetData().execute("");
		}else{
			// Login goes through the handler, which starts LoginTwoActivity for request code 201.
			handler.sendEmptyMessage(1);
		}
	}
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				Intent intent = new Intent(getActivity(),LoginTwoActivity.class);
				startActivityForResult(intent, 201);
				break;
			}
		}
	};
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for request 201 re-reads the stored id instead of checking resultCode, so a
		// login that stored an id triggers a load.
		if(requestCode == 201){
			userId = Dao.getInstance("user").getData(getActivity(), "userId");
			if(!TextUtils.isEmpty(userId)){
				new GetData().execute("");
			}
		}
	}
	// 设置Adapter
	private void setQuickAdapter(){
		// Built only once, so the second call in onActivityCreated keeps the adapter already
		// attached to the list.
		if(quickAdapter == null){
			quickAdapter = new QuickAdapter<PrescriptionOrderDetailView>(getActivity(), R.layout.item_mychufang_order){
				protected void convert(BaseAdapterHelper helper,PrescriptionOrderDetailView pv){
					//状态判断
					switch (pv.getPayStatus()) {
					case 0: //未支付
						helper.setText(R.id.chufang_status, "待支付");
						break;
					case 1: //已支付
						helper.setText(R.id.chufang_status, "支付成功");
						break;
					case 2: //失败
						helper.setText(R.id.chufang_status, "支付失败");
						break;
					}
					
					//数据填充
					helper.setText(R.id.chufang_code, String.format(getResources().getString(R.string.chufang_order_code), pv.getOrderNumber()))
					.setText(R.id.chufang_doctor_name, pv.getDoctorName())
					.setText(R.id.chufang_doctor_room, pv.getDepartmentname())
					.setText(R.id.chufang_money, "￥"+pv.getActuallPrice())
					.setText(R.id.chufang_hospital_name, pv.getHospitalname());
				}
			};
		}
	}

	// 获取数据
	class GetData extends AsyncTask<String,Integer,List<PrescriptionOrderDetailView>>{
		@Override
		protected void onPreExecute() {
			// Created once and reused. Cancelling it cancels the task and, when there is no
			// network, shows a hint in the no_net view.
			if(dialog == null){
				dialog = new LoadingView(getActivity(), "正在获取数据，请稍等 …", new LoadingView.OnCancelListener() {
					
					@Override
					public void onCancel() {
						GetData.this.cancel(true);
						if(!NetUtils.hasNetwork(getActivity())){
							TextView textView = (TextView) getActivity().findViewById(R.id.no_net);
							textView.setHint("当前网络不可用，请检查网络设置!");
						}
						
					}
				});
			}
			dialog.showDalog();
		}
		@Override
		protected List<PrescriptionOrderDetailView> doInBackground(String... params) {
			ServiceApi api = new ServiceApi(getActivity());
			// pageSize and pageNum go out as strings, here "10" and "1".
			return api.getChuFangOrderData(userId,pageSize,String.valueOf(pageNum));
		}
		
		@Override
		protected void onPostExecute(List<PrescriptionOrderDetailView> result) {
			super.onPostExecute(result);
			xlist.stopLoadMore();
			xlist.stopRefresh();
			// Rows are appended, so a refresh depends on onRefresh having cleared the adapter
			// first.
			quickAdapter.addAll(result);
			if(pageNum==1 && result != null && result.size() != 0){
				xlist.setAdapter(quickAdapter);
			}
			quickAdapter.notifyDataSetChanged();
			// pageSize is parsed back to 10 and compared with the size of list, and when list is
			// smaller, loading more is switched off.
			if (list.size() < Integer.parseInt(pageSize)) {
				xlist.setPullLoadEnable(false);
			}
			dialog.missDalog();
			
		}
	}
	private final String pageSize = "10";
	
	@Override
	public void onRefresh() {
		// Clears both collections before the request so the results replace the old rows instead
		// of extending them.
		list.clear();
		quickAdapter.clear();
		new GetData().execute("");
		
	}
	@Override
	public void onLoadMore() {
		// Stops both animations without starting a request, so pulling for more only resets the
		// footer.
		xlist.stopLoadMore();//停止加载视图
		xlist.stopRefresh();
	}
}
