/*
 * Shows a paged, pull-to-refresh list of the signed-in user's prescriptions, fetching pages of ten
 * from ServiceApi on a background task and binding them through a QuickAdapter. onCreate reads the
 * stored userId; if it is empty, loginHandler opens the login screen with request code 201, and
 * onActivityResult starts the load once a userId exists. onRefresh resets pageNum to 1 and clears
 * the rows, onLoadMore increments pageNum, and both run GetData, whose onPostExecute appends the
 * results and stops the list's loading indicators. Tapping a row opens the detail screen with that
 * item's pid.
 */
package com.renroto.yonhu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroto.yonhu.bean.PrescriptionView;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.util.NetUtils;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XListView;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.BaseActivity;
import com.jq.bsclient.yonhu.LoginTwoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.util.adapter.BaseAdapterHelper;
import com.util.adapter.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的处方
 * 
 */
public class ChuFangActivity extends BaseActivity implements
		View.OnClickListener,
		com.renroto.yonhu.view.XListView.IXListViewListener {
	private ImageView btnBack;
	private XListView xlist = null;//列表控件
	private List<PrescriptionView> list = null;//加载数据的集合
	private QuickAdapter<PrescriptionView> quickAdapter = null;//适配器
	private TextView txtTitle;//标题
	private String userId = null;
	/**
	 * One-based page index shared with GetData: onRefresh resets it to 1, onLoadMore increments
	 * it, and doInBackground reads it when the task runs.
	 */
	private int pageNum = 1;
	/**
	 * Kept as a string because it is passed straight to the service call; onPostExecute parses it
	 * to detect the last page.
	 */
	private final String pageSize = "10";
	/**
	 * Created lazily by the first GetData and reused by every later load.
	 */
	private LoadingView dialog;//提示框
	
	/**
	 * Only message 1 does anything; other message codes are ignored.
	 */
	private Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 未登录，进入登录页面
				Intent intent = new Intent(ChuFangActivity.this, LoginTwoActivity.class);
				// Request code 201 is the one onActivityResult checks before retrying the load.
				startActivityForResult(intent, 201);
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chufang);
		
		// findViewById must run before initView, because initView attaches listeners to the views
		// it looks up.
		findViewById();//获取控件
		initView();//初始化控件
		setQuickAdapter();//设置适配器
		
		list = new ArrayList<PrescriptionView>();
		
		userId = Dao.getInstance("user").getData(this, "userId");
		if (!TextUtils.isEmpty(userId)) {
			//异步加载数据
			new GetData().execute("");
		}else {
			//发送空消息
			loginHandler.sendEmptyMessage(1);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the login result is handled; if the user still has no userId, nothing is loaded.
		if (requestCode == 201) {
			userId = Dao.getInstance("user").getData(this, "userId");
			if (!TextUtils.isEmpty(userId)) {
				new GetData().execute("");
			}
		}
	}

	@Override
	protected void findViewById() {
		btnBack = (ImageView) findViewById(R.id.btn_back);
		txtTitle = (TextView) findViewById(R.id.titletext);
		xlist = (XListView) findViewById(R.id.chufang_list);
	}

	@Override
	protected void initView() {
		btnBack.setOnClickListener(this);
		txtTitle.setText("我的处方");
		xlist.setXListViewListener(this);
		xlist.setAdapter(quickAdapter);
		xlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The offset of one means list position 1 maps to adapter item 0, so the list's
				// first position is never looked up as data.
				PrescriptionView pv = quickAdapter.getItem(position-1);
				Intent intent = new Intent(ChuFangActivity.this, ChuFangDetailActivity.class);
				intent.putExtra("pid", pv.getPid());
				startActivity(intent);
			}
		});
	}
	
	//设置适配器
	private void setQuickAdapter() {
		if (quickAdapter==null) {
			quickAdapter = new QuickAdapter<PrescriptionView>(this, R.layout.item_chufang) {
				
				@Override
				protected void convert(BaseAdapterHelper helper, PrescriptionView item) {
					//加载头像bitmap
					if (TextUtils.isEmpty(item.getPhotourl())) {
						ImageLoader.getInstance().cancelDisplayTask((ImageView) helper.getView(R.id.doctor_image));
						helper.setImageResource(R.id.doctor_image,R.drawable.tx);
					}else {
						// The photo URL from the item is a relative path and is appended to the
						// fixed host.
						asyncloadImage((ImageView) helper.getView(R.id.doctor_image),
								"http://www.health.example/"+item.getPhotourl());
					}
					helper.setText(R.id.chufang_code,
								String.format(getResources().getString(R.string.chufang_code), 
											item.getCode()))
							.setText(R.id.chufang_start_date, 
								String.format(getResources().getString(R.string.chufang_start_date), 
											item.getBillingTime()))
							.setText(R.id.chufang_doctor_name, item.getDoctorName())
							.setText(R.id.chufang_doctor_room, item.getDepartmentname())
							.setText(R.id.chufang_hospital_name, item.getHospitalname());
					// States 0 to 4 map to fixed labels; any other value sets no text, so a
					// recycled row keeps whatever status it last showed.
					switch (item.getPrescriptionState()) {
					case 0:
						helper.setText(R.id.chufang_status, "已过期");
						break;
					case 1:
						helper.setText(R.id.chufang_status, "待审方");
						break;
					case 2:
						helper.setText(R.id.chufang_status, "审方通过");
						break;
					case 3:
						helper.setText(R.id.chufang_status, "审方退回");
						break;
					case 4:
						helper.setText(R.id.chufang_status, "审方未通过");
						break;
					default:
						break;
					}
				}
			};
		}
	}

	
	//异步加载bitmap
	private void asyncloadImage(ImageView imageView, String url){
		// The tx drawable shows while loading, for an empty URI and on failure; images are cached
		// in memory and on disk, and RGB_565 uses two bytes per pixel instead of four.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.tx)
				.showImageForEmptyUri(R.drawable.tx)
				.showImageOnFail(R.drawable.tx)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.showImageForEmptyUri(R.drawable.tx)
				.showImageOnFail(R.drawable.tx)
				.showStubImage(R.drawable.tx).cacheOnDisc(true)
				.showImageForEmptyUri(R.drawable.tx)
				.showImageOnFail(R.drawable.tx)
				.showStubImage(R.drawable.tx)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// The image is loaded off the main thread and set on the view when it arrives.
		ImageLoader.getInstance().displayImage(url, imageView, options);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// 返回事件
			onBackPressed();
			break;

		default:
			break;
		}
	}

	// 刷新
	@Override
	public void onRefresh() {
		// Page, backing list and adapter are all reset so the new page 1 does not append to the
		// old rows.
		pageNum = 1;
		list.clear();
		quickAdapter.clear();
		new GetData().execute("");
	}

	// 加载更多
	@Override
	public void onLoadMore() {
		// Incremented before the task starts, so a load after page 1 requests page 2.
		pageNum = pageNum + 1;
		new GetData().execute();
	}

	// 异步获取数据
	class GetData extends AsyncTask<String, Integer, List<PrescriptionView>> {

		@Override
		protected void onPreExecute() {
			if (dialog == null) {
				// 初始化诊断框
				dialog = new LoadingView(
						ChuFangActivity.this,
						"正在获取数据，请稍等 …",
						new LoadingView.OnCancelListener() {
							// 诊断框取消时触发此方法
							@Override
							public void onCancel() {
								// Cancelling the dialog cancels the running task; if there is also
								// no network, the no_net view gets a hint.
								GetData.this.cancel(true);
								if (!NetUtils.hasNetwork(ChuFangActivity.this)) {
									((TextView) ChuFangActivity.this
											.findViewById(R.id.no_net))
											.setHint("当前网络不可用，请检查网络设置!");

								}
							}
						});
			}
			dialog.showDalog();// 诊断框显示
		}

		@Override
		protected List<PrescriptionView> doInBackground(String... params) {
			// Runs off the main thread; the page number is sent as text, for example "2".
			ServiceApi sa = new ServiceApi(ChuFangActivity.this);
			return sa.getChuFangData(userId, pageSize,
					String.valueOf(pageNum));
		}

		@Override
		protected void onPostExecute(List<PrescriptionView> result) {
			super.onPostExecute(result);
			quickAdapter.addAll(result);
			// On the first page with at least one item, the adapter is set on the list again.
			if (pageNum == 1 && result!=null && result.size()!=0) {
				xlist.setAdapter(quickAdapter);
			}
			quickAdapter.notifyDataSetChanged();
			// Both indicators are stopped whichever action, refresh or load-more, started this
			// task.
			xlist.stopLoadMore();
			xlist.stopRefresh();
			// If the returned page holds fewer than pageSize (10) items, pull-to-load-more is switched
			// off.
			if (result == null || result.size() < Integer.parseInt(pageSize)) {
				xlist.setPullLoadEnable(false);
			}
			// Hides the dialog that onPreExecute showed.
			dialog.missDalog();
		}

	}

}
