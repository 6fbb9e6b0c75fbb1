/*
 * Lets a logged-in user choose how a prescription is fulfilled, either delivery or in-store
 * pickup, together with an address and a nearby pharmacy, and then submits that choice. In
 * onCreate, a missing stored userId sends the user to login. Otherwise GetDefaultLoc loads an
 * address and handler message 2 shows it, or shows an add-address prompt when there is none. With
 * an address, GetNearByPharmacy loads pharmacies and message 3 fills the list with the first one
 * preselected. CommitData sends the state held in uAdress, the checked flags in list and
 * isPeiSong, and on success opens the prescription detail screen.
 */
package com.renroto.yonhu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.NearByPharmacy;
import com.renroto.yonhu.bean.UserAddress;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.util.NetUtils;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.BaseActivity;
import com.jq.bsclient.yonhu.LoginTwoActivity;
import com.jq.bsclient.yonhu.MyAddrrActivity;
import com.util.adapter.BaseAdapterHelper;
import com.util.adapter.QuickAdapter;

import java.util.List;

public class QuYaoActivity extends BaseActivity implements View.OnClickListener {
	private ImageView btnBack;
	private TextView txtTitle;
	private RelativeLayout chooseAddress;
	private LoadingView dialog;
	private ListView listView;
	/**
	 * Set from the "presId" extra with a default of 0, so it is never null after onCreate; it is
	 * submitted as a string, e.g. "0" when the extra is missing.
	 */
	private Integer pid = null;
	private String userId = null;
	
	
	/**
	 * Null means no address is known; submitting is refused while it stays null. It is filled by
	 * GetDefaultLoc or by the address picker result.
	 */
	private UserAddress uAdress = null;
	/**
	 * Each item's checked flag is the selection state; CommitData submits the id of the first
	 * checked item.
	 */
	private List<NearByPharmacy> list = null;
	private QuickAdapter<NearByPharmacy> quickAdapter = null;
	
	/**
	 * Sent as modeType "0" when true and "1" when false.
	 */
	private boolean isPeiSong = true;//false到店取药
	
	/**
	 * Created as a field on the main thread, so every case below runs on the UI thread: 1 opens
	 * login, 2 renders the address, 3 renders the pharmacy list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1://跳转登陆
				Intent intent = new Intent(QuYaoActivity.this, LoginTwoActivity.class);
				startActivityForResult(intent, 201);
				break;
			case 2:
				UserAddress ua = uAdress;
				// With no address the pharmacy query is skipped, because it needs the address
				// coordinates.
				if(ua == null){
					final LinearLayout da = (LinearLayout) findViewById(R.id.default_address);
					da.setVisibility(View.VISIBLE);
					da.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(QuYaoActivity.this, MyAddrrActivity.class);
							intent.putExtra("XZADDR", 1);
							startActivityForResult(intent, 0);

						}
					});
					chooseAddress.setVisibility(View.GONE);
				}else{
					((TextView)findViewById(R.id.quyao_name)).setText(uAdress.getName());
					((TextView)findViewById(R.id.quyao_phone_num)).setText(uAdress.getMobileNo());
					((TextView)findViewById(R.id.quyao_address)).setText(uAdress.getDetailedAddress());
					// Started only here, after uAdress is known to be non-null, because
					// doInBackground reads its longitude and latitude.
					new GetNearByPharmacy().execute("");
				}
				break;
			case 3:
				// Clearing first replaces the old rows instead of appending; a null list leaves
				// the adapter empty.
				quickAdapter.clear();
				if(list != null){
					quickAdapter.addAll(list);
				}
				listView.setAdapter(quickAdapter);
				// Sets the ListView height to the full height of its rows, so every row is laid
				// out at once.
				setListViewHeightBasedOnChildren(listView);
				quickAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quyao);
		findViewById();
		initView();
		// Runs after initView, so the setAdapter call in initView still sees a null quickAdapter;
		// case 3 of the handler attaches the real adapter.
		setQuickAdapter();
		pid = getIntent().getIntExtra("presId", 0);
		userId = Dao.getInstance("user").getData(this, "userId");
		// Without a stored userId the login screen opens with request code 201, and
		// onActivityResult continues from there.
		if(!TextUtils.isEmpty(userId)){
			new GetDefaultLoc().execute("");
		}else{
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void findViewById() {
		btnBack = (ImageView) findViewById(R.id.btn_back);
		txtTitle = (TextView) findViewById(R.id.titletext);
		listView = (ListView) findViewById(R.id.quyao_list);
		chooseAddress = (RelativeLayout) findViewById(R.id.quyao_choose_address);
	}

	@Override
	protected void initView() {
		btnBack.setOnClickListener(this);
		txtTitle.setText("取药方式");
		listView.setAdapter(quickAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears the earlier selection so that at most one pharmacy is checked before the
				// tapped row is marked.
				for(NearByPharmacy nbp : list){
					if(nbp.isChecked()){
						nbp.setChecked(false);
						quickAdapter.set(nbp, nbp);
						break;
					}
				}
				NearByPharmacy nearByPharmacy = quickAdapter.getItem(position);
				nearByPharmacy.setChecked(true);
				quickAdapter.set(position, nearByPharmacy);
				list.set(position, nearByPharmacy);
			}
		});
		
		findViewById(R.id.quyao_address).setOnClickListener(this);
		findViewById(R.id.pei_song_shang_men).setOnClickListener(this);
		findViewById(R.id.dao_dian_qu_yao).setOnClickListener(this);
		findViewById(R.id.quyao_commit).setOnClickListener(this);
		
		chooseAddress.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.quyao_choose_address:
			// Request code 0 with XZADDR=1; onActivityResult expects the chosen address under the
			// "ud" extra.
			Intent intent = new Intent(QuYaoActivity.this, MyAddrrActivity.class);
			intent.putExtra("XZADDR", 1);
			startActivityForResult(intent, 0);
			break;
		case R.id.pei_song_shang_men:
			isPeiSong = true;
			((ImageView)findViewById(R.id.pei_song_shang_men_check)).
				setImageResource(R.drawable.chex_yes);
			((ImageView)findViewById(R.id.dao_dian_qu_yao_check)).
				setImageResource(R.drawable.chex_no);
			break;
		case R.id.dao_dian_qu_yao:
			isPeiSong = false;
			((ImageView)findViewById(R.id.dao_dian_qu_yao_check)).
				setImageResource(R.drawable.chex_yes);
			((ImageView)findViewById(R.id.pei_song_shang_men_check)).
				setImageResource(R.drawable.chex_no);
			break;
		case R.id.quyao_commit:
			// An address is required for either mode, since its id is always submitted.
			if(uAdress == null){
				Toast.makeText(QuYaoActivity.this, "您还没有 添加地址，请添加地址", Toast.LENGTH_SHORT).show();
				return;
			}
			new CommitData().execute("");
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that carry no Intent, such as a picker closed without a choice, leave the state
		// unchanged.
		if(data != null){
			switch (requestCode) {
			case 0:
				// If "ud" is absent, ua becomes null and message 2 shows the add-address prompt
				// again instead of refetching pharmacies.
				UserAddress ua = (UserAddress) data.getSerializableExtra("ud");
				uAdress = ua;
				handler.sendEmptyMessage(2);
				break;
			case 201:// 登录返回
				// The userId is read again after login; if it is still empty, nothing more
				// happens.
				userId = Dao.getInstance("user").getData(this, "userId");
				if(!TextUtils.isEmpty(userId)){
					new GetDefaultLoc().execute("");
				}
				break;
			default:
				break;
			}
		}
	}
	
	private void setQuickAdapter() {
		if(quickAdapter == null){
			// Built only once. Each row shows the name, the distance followed by "km" (a distance
			// of 1.5 shows as "1.5km") and the checked or unchecked icon.
			quickAdapter = new QuickAdapter<NearByPharmacy>(QuYaoActivity.this, R.layout.item_near_by_pharmacy) {
				@Override
				protected void convert(BaseAdapterHelper helper,
						NearByPharmacy nbp) {
					helper.setText(R.id.name, nbp.getPharmacyName()).
						setText(R.id.distance, nbp.getDistance()+"km").
							setText(R.id.address, nbp.getPharmayAddress());
					if(nbp.isChecked()){
						helper.setImageResource(R.id.isChecked, R.drawable.chex_yes);
					}else{
						helper.setImageResource(R.id.isChecked, R.drawable.chex_no);
					}
				}
			};
		}
	}
	
	public void setListViewHeightBasedOnChildren(ListView listView) {
	    // 获取ListView对应的Adapter
	    ListAdapter listAdapter = listView.getAdapter(); 
	    if (listAdapter == null) {
	        return;
	    }
	 
	    int totalHeight = 0;
	    int len = listAdapter.getCount();
	    for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
	        // Each row view is built fresh with no recycled view; measure(0, 0) passes UNSPECIFIED
	        // specs, so each row reports its natural height.
	        View listItem = listAdapter.getView(i, null, listView);
	        listItem.measure(0, 0); // 计算子项View 的宽高
	        totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
	    }
	 
	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    // Example: 3 rows of 100px with a 2px divider give 300 + 2 × 2 = 304px.
	    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	    // listView.getDividerHeight()获取子项间分隔符占用的高度
	    // params.height最后得到整个ListView完整显示需要的高度
	    listView.setLayoutParams(params);
	}
	
	class GetDefaultLoc extends AsyncTask<String, Integer, UserAddress>{
		@Override
		protected void onPreExecute() {
			// The dialog field is shared by all three tasks and created only by the first one to
			// run, so its cancel listener stays bound to that first task instance.
			if(dialog == null){
				dialog = new LoadingView(QuYaoActivity.this, "正在获取数据，请稍等 …", new LoadingView.OnCancelListener() {
					@Override
					public void onCancel() {
						GetDefaultLoc.this.cancel(true);
						// After cancelling, a no-network hint is shown only when the device has no
						// connection.
						if(! NetUtils.hasNetwork(QuYaoActivity.this)){
							((TextView)findViewById(R.id.no_net)).setHint("当前网络不可用，请检查网络设置!");
						}
					}
				});
			}
			dialog.showDalog();
		}

		@Override
		protected UserAddress doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(QuYaoActivity.this);
			// Runs off the UI thread; the result is passed to onPostExecute as is.
			return sa.getQuYaoAdress(userId);
		}
		
		@Override
		protected void onPostExecute(UserAddress result) {
			super.onPostExecute(result);
			// A null result falls through to the add-address prompt in message 2.
			uAdress = result;
			dialog.missDalog();
			handler.sendEmptyMessage(2);
		}
	}
	
	class GetNearByPharmacy extends AsyncTask<String, Integer, List<NearByPharmacy>>{
		@Override
		protected void onPreExecute() {
			if(dialog == null){
				dialog = new LoadingView(QuYaoActivity.this, "正在获取数据，请稍等 …", new LoadingView.OnCancelListener() {
					@Override
					public void onCancel() {
						GetNearByPharmacy.this.cancel(true);
						if(! NetUtils.hasNetwork(QuYaoActivity.this)){
							((TextView)findViewById(R.id.no_net)).setHint("当前网络不可用，请检查网络设置!");
						}
					}
				});
			}
			dialog.showDalog();
		}
		
		@Override
		protected List<NearByPharmacy> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(QuYaoActivity.this);
			return sa.getNearAdress(userId, uAdress.getLongitude(), uAdress.getLatitude());
		}
		
		@Override
		protected void onPostExecute(List<NearByPharmacy> result) {
			super.onPostExecute(result);
			list = result;
			if(list != null && !list.isEmpty()){
				// Preselecting the first pharmacy means a submit without a tap still sends a
				// pharmacyId.
				list.get(0).setChecked(true);
			}
			dialog.missDalog();
			handler.sendEmptyMessage(3);
		}
	}
	
	class CommitData extends AsyncTask<String, Integer, Boolean>{
		@Override
		protected void onPreExecute() {
			if(dialog == null){
				dialog = new LoadingView(QuYaoActivity.this, "正在获取数据，请稍等 …", new LoadingView.OnCancelListener() {
					@Override
					public void onCancel() {
						CommitData.this.cancel(true);
						if(! NetUtils.hasNetwork(QuYaoActivity.this)){
							((TextView)findViewById(R.id.no_net)).setHint("当前网络不可用，请检查网络设置!");
						}
					}
				});
			}
			dialog.showDalog();
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(QuYaoActivity.this);
			String modeType = isPeiSong ? "0" : "1";
			// Stays null when the list is null or empty, or when no item is checked.
			String pharmacyId = null;
			if(list != null){
				for(NearByPharmacy nbp : list){
					if(nbp.isChecked()){
						pharmacyId = nbp.getId();
						break;
					}
				}
			}
			return sa.commitQuYaoData(userId, String.valueOf(pid), modeType, uAdress.getId(), pharmacyId);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dialog.missDalog();
			// On false the dialog only closes and the user stays here. On success the detail
			// screen opens with pid, and finish() removes this screen from the back stack.
			if(result){
				Intent intent = new Intent(QuYaoActivity.this, ChuFangDetailActivity.class);
				intent.putExtra("pid", pid);
				startActivity(intent);
				finish();
			}
		}
	}
}
