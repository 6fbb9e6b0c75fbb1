/*
 * Add-or-edit screen for a single user address. initView fills the form when the "ua" extra is
 * present, otherwise the form starts blank. Region picking uses three linked wheels:
 * apiAddressChooseInfo loads the province tree into uiadd, setCity binds the wheels,
 * onScrollingFinished rebinds the lower wheels, and ok_btn copies the chosen names and ids into
 * the shared region fields. The save button validates the form, writes everything into ua and runs
 * apiAddressEditOrAdd, while btn_sc runs apiAddressDel. All three tasks share one pDialog, so its
 * text and cancel action come from whichever task created it first.
 */
package com.jq.bsclient.yonhu;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.renroto.yonhu.bean.Area;
import com.renroto.yonhu.bean.City;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.Province;
import com.renroto.yonhu.bean.UserAddress;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;
import com.util.BaseMethod;

import hong.specialEffects.wheel.OnWheelScrollListener;
import hong.specialEffects.wheel.WheelView;
import hong.specialEffects.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人:
 * 联系电话：
 * 详细地址：
 */
public class MyAddrEditActivity<T> extends BaseActivity implements View.OnClickListener,OnWheelScrollListener{

	private TextView me_addr,addr,titletext;
	private TextView reset,ok_btn,btn_sc,btn_yz;
	private ImageView btn_back,btn_back_xx,sq;
	private EditText name,mobileNo,detailedAddress;
	private Context context;
	private View sq_v;
	private CheckBox set_mr;
	private LinearLayout sn_ll;
	private LoadingView pDialog;
	/**
	 * Location returned by MyAddrActivity through onActivityResult; when it is non-null, saving
	 * takes the location key and coordinates from it instead of from ua.
	 */
	SuggestionResult.SuggestionInfo Info;
	private WheelView city1,city2,city3;
	/**
	 * Province tree from the server, empty until apiAddressChooseInfo succeeds; the wheels index
	 * into it and the addr click uses its size to decide between showing the panel and loading.
	 */
	private List<Province> uiadd = new ArrayList<Province>();
	/**
	 * Index of the province preselected on the first wheel; set to the index of "四川省" when the
	 * loaded list has it, otherwise it stays 0.
	 */
	private int p = 0;
	private UserAddress ua = new UserAddress();
	/**
	 * Region names and ids that are sent on save; they start empty and are filled from ua in
	 * initView or from the wheels on ok_btn.
	 */
	private String provinceid = "",province = "",city = "",areaid = "",area = "",cityid = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaddedit);
		// Kept for the TextWatchers' toasts and the intent in onClick.
		context = this;
		// Must run before initView, which registers listeners on these views and reads ua.
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		// Replaces the field's initial object; getSerializableExtra returns null when the extra is
		// absent, and a null ua is what puts the screen in add mode.
		ua = (UserAddress) getIntent().getSerializableExtra("ua");
		
		btn_back = (ImageView) findViewById(R.id.btn_back);
		
		titletext = (TextView) findViewById(R.id.titletext);
		
		name = (EditText) findViewById(R.id.name);
		
		mobileNo = (EditText) findViewById(R.id.mobileNo);
		
		addr = (TextView) findViewById(R.id.addr);
		
		detailedAddress = (EditText) findViewById(R.id.detailedAddress);
		
		set_mr = (CheckBox) findViewById(R.id.set_mr);
		
		btn_yz = (TextView) findViewById(R.id.btn_yz);
		//省市区  选择
		city1 = (WheelView) findViewById(R.id.city1);
		city2 = (WheelView) findViewById(R.id.city2);
		city3 = (WheelView) findViewById(R.id.city3);
		
		sn_ll = (LinearLayout) findViewById(R.id.sn_ll);
		btn_back_xx = (ImageView) findViewById(R.id.btn_back_xx);
		sq = (ImageView) findViewById(R.id.sq);
		sq_v = (View) findViewById(R.id.sq_v);
		reset = (TextView) findViewById(R.id.reset);
		ok_btn = (TextView) findViewById(R.id.ok_btn);
		
		//删除地址
		btn_sc = (TextView) findViewById(R.id.btn_sc);
		
		me_addr = (TextView) findViewById(R.id.me_addr);
	}

	@Override
	protected void initView() {
		
		me_addr.setOnClickListener(this);
		btn_back_xx.setOnClickListener(this);
		btn_sc.setOnClickListener(this);
		sq.setOnClickListener(this);
		sq_v.setOnClickListener(this);
		reset.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		sn_ll.setOnClickListener(this);
		addr.setOnClickListener(this);
		titletext.setText("添加新地址");
		btn_yz.setOnClickListener(this);
		// Edit mode: the region fields are copied from ua so that saving without reopening the
		// wheels keeps the stored province, city and area.
		if(ua != null){
			province = ua.getProvince();
			provinceid = ua.getProvinceid();
			area = ua.getArea();
			areaid = ua.getAreaid();
			city = ua.getCity();
			cityid = ua.getCityid();
			
			name.setText(ua.getName());
			
			me_addr.setText(ua.getUserLocation());
			
			detailedAddress.setText(ua.getDetailedAddress());
			
			// On save, a number containing "*" with length 11 is accepted without being written
			// back, so ua keeps its stored mobile number.
			if(!"".equals(ua.getMobileNo())){
				mobileNo.setText(BaseMethod.getPhoneNumberJM(ua.getMobileNo()));
			}
			// The length watchers are attached only here, so the limits apply only when editing an
			// existing address.
			name.addTextChangedListener(mTextWatcher);
			detailedAddress.addTextChangedListener(mTextWatcherADD);
			if("1".equals(ua.getIsDefaultAddress())){
				set_mr.setChecked(true);
			}else{
				set_mr.setChecked(false);
			}
			
			// Uses the same "province,city,area" format that ok_btn writes.
			addr.setText(province + "," + city + "," + area);
		}
		
	}
	
	
	/**
	 * Caps the detailed address at 50 characters by removing the character just before the cursor
	 * whenever the text grows past the limit.
	 */
	TextWatcher mTextWatcherADD = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// TextWatcher calls onTextChanged before afterTextChanged, so temp already holds the
			// new text when the length check runs.
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = detailedAddress.getSelectionStart();
			editEnd = detailedAddress.getSelectionEnd();
			if (temp.length() > 50) {
				Toast.makeText(context, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				// setText fires this watcher again, but the text is now back at the limit, so the
				// check fails and the calls do not repeat.
				detailedAddress.setText(s);
				detailedAddress.setSelection(tempSelection);
			}
		}
	};
	
	/**
	 * Same trimming rule as mTextWatcherADD, applied to the contact name with a limit of 15
	 * characters.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = name.getSelectionStart();
			editEnd = name.getSelectionEnd();
			if (temp.length() > 15) {
				Toast.makeText(context, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				name.setText(s);
				name.setSelection(tempSelection);
			}
		}
	};
	
	/**
	 * Precondition: uiadd is non-empty and province p has at least one city, because the city-3
	 * binding reads getCities().get(0).
	 */
	public void setCity(){
		setAdap(city1, uiadd, 1);
		// Has to come after setAdap, which resets the wheel to item 0.
		city1.setCurrentItem(p);
		
		setAdap(city2,uiadd.get(city1.getCurrentItem()).getCities(),2);
		// city2 was just reset to 0 by setAdap, so this shows the areas of the first city of
		// province p.
		setAdap(city3,uiadd.get(city1.getCurrentItem()).getCities().get(city2.getCurrentItem()).getAreas(),3);
	}
	
	/**
	 * Binds a list to a wheel with three visible rows and selects item 0, so a rebound lower wheel
	 * always restarts at its first entry; the type number is passed through to ArrayWheelAdapter.
	 */
	public <T>void setAdap(WheelView city,List<T> cc,int type){
		ArrayWheelAdapter<T> adp = new ArrayWheelAdapter<T>(this, cc,type);
		adp.setTextSize(16);
		adp.setTextColor(getResources().getColor(R.color.color_9));
		city.setViewAdapter(adp);
		adp.setCity(city);
		city.addScrollingListener(this);// 添加选择监听器
		city.setVisibleItems(3);// 设置界面中显示选项的个数
		city.setCurrentItem(0);
	}
	
	
	
	/**
	 * Gives the item view at p color_c and its neighbours p-1 and p+1 color_9, using the views
	 * from the adapter's getHm() lookup. Each lookup has its own try, so a missing neighbour (for
	 * example p-1 when p is 0) does not stop the others from being recoloured.
	 */
	public void setCo(WheelView city,int p){
		try{
			((TextView) ((ArrayWheelAdapter<?>) city.getViewAdapter()).getHm().get(p)).setTextColor(getResources().getColor(R.color.color_c));
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			((TextView) ((ArrayWheelAdapter<?>) city.getViewAdapter()).getHm().get(p+1)).setTextColor(getResources().getColor(R.color.color_9));
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			((TextView) ((ArrayWheelAdapter<?>) city.getViewAdapter()).getHm().get(p-1)).setTextColor(getResources().getColor(R.color.color_9));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onScrollingStarted(WheelView wheel) {
		
	}
	
	@Override
	public void onScrollingFinished(WheelView wheel) {
		// A stopped province wheel rebinds both lower wheels. When the province has no cities, the
		// city wheel gets one blank City, and because size 0 is not greater than index 0, the area
		// wheel gets one blank Area, so neither wheel is ever empty.
		if(wheel == city1){
				if(uiadd.get(city1.getCurrentItem()).getCities().size() > 0){
					setAdap(city2, uiadd.get(city1.getCurrentItem()).getCities(), 2);
				}else{
					List<City> cities = new ArrayList<City>();
					City c = new City();
					c.setCity("");
					cities.add(c);
					setAdap(city2, cities, 2);
				}
				
				if(uiadd.get(city1.getCurrentItem()).getCities().size() > city2.getCurrentItem()){
					setAdap(city3, uiadd.get(city1.getCurrentItem()).getCities().get(city2.getCurrentItem()).getAreas(), 3);
				}else{
					List<Area> areas = new ArrayList<Area>();
					Area a = new Area();
					a.setArea("");
					areas.add(a);
					setAdap(city3, areas, 3);
				}
		}else if(wheel == city2){
				if(uiadd.get(city1.getCurrentItem()).getCities().size() > city2.getCurrentItem()){
					setAdap(city3, uiadd.get(city1.getCurrentItem()).getCities().get(city2.getCurrentItem()).getAreas(), 3);
				}else{
					List<Area> areas = new ArrayList<Area>();
					Area a = new Area();
					a.setArea("");
					areas.add(a);
					setAdap(city3, areas, 3);
				}
				
		}
		// Runs after any rebinding, so only the wheel that actually stopped is highlighted.
		setCo(wheel, wheel.getCurrentItem());
	}

	/**
	 * 保存修改，或者保存添加
	 */
	class apiAddressEditOrAdd extends AsyncTask<UserAddress, String, JsonBean> {

		@Override
		protected JsonBean doInBackground(UserAddress... params) {
			ServiceApi sa = new ServiceApi(MyAddrEditActivity.this);
			// Sends the fully populated ua built by the save button as the only parameter.
			return sa.apiAddressEditOrAdd(params[0]);
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);

			if (pDialog == null) {
				pDialog = new LoadingView(MyAddrEditActivity.this, "正在获取地址列表，请稍等 …", new LoadingView.OnCancelListener() {
					@Override
					public void onCancel() {
						apiAddressEditOrAdd.this.cancel(true);
					}
				});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean result) {
			pDialog.missDalog();
			// An error code of "00" means success: the RESULT_OK result lets the caller know the
			// list changed, and this screen closes.
			if (result != null && "00".equals(result.getErrorcode())) {
				MyAddrEditActivity.this.setResult(RESULT_OK);
				MyAddrEditActivity.this.finish();
			} else if (result != null && !"00".equals(result.getErrorcode())) {

				String text = result.getMsg(MyAddrEditActivity.this);
				Toast.makeText(MyAddrEditActivity.this, text, 300).show();
			}else{
				Toast.makeText(MyAddrEditActivity.this, "修改失败", 300).show();
			}
			
		}
	}

	/**
	 * 删除地址
	 */
	class apiAddressDel extends AsyncTask<UserAddress, String, JsonBean> {

		@Override
		protected JsonBean doInBackground(UserAddress... params) {
			ServiceApi sa = new ServiceApi(MyAddrEditActivity.this);
			// Deletes the address held in ua; the result handling is the same as for the
			// edit-or-add task.
			return sa.apiAddressDel(params[0]);
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);

			if (pDialog == null) {
				pDialog = new LoadingView(MyAddrEditActivity.this, "正在删除地址，请稍等 …", new LoadingView.OnCancelListener() {
					@Override
					public void onCancel() {
						apiAddressDel.this.cancel(true);
					}
				});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean result) {
			pDialog.missDalog();
			if (result != null && "00".equals(result.getErrorcode())) {
				MyAddrEditActivity.this.setResult(RESULT_OK);
				MyAddrEditActivity.this.finish();
			} else if (result != null && !"00".equals(result.getErrorcode())) {

				String text = result.getMsg(MyAddrEditActivity.this);
				Toast.makeText(MyAddrEditActivity.this, text, 300).show();
			}else{
				Toast.makeText(MyAddrEditActivity.this, "修改失败", 300).show();
			}
			
		}
	}
	
	@Override
	public void onClick(View v) {
		
				switch (v.getId()) {
				case R.id.me_addr:
					// Sends the current city name to the location picker; the pick returns in
					// onActivityResult as the "k" extra.
					Intent i = new Intent(context,MyAddrActivity.class);
					i.putExtra("city",city);
					startActivityForResult(i, 202);
					break;
				case R.id.btn_back_xx:
					sn_ll.setVisibility(View.GONE);
					break;
				case R.id.sq:
					sn_ll.setVisibility(View.GONE);
					break;
				case R.id.sq_v:
					sn_ll.setVisibility(View.GONE);
					break;
				case R.id.reset:
					sn_ll.setVisibility(View.GONE);
					break;
				// Copies the wheel selection into the region fields. City and area are read only
				// when the indexes are inside their lists; otherwise they become blank. For
				// example, a province with no cities leaves the city wheel on its blank
				// placeholder at index 0, and because the city list size is 0 > 0 is false, city
				// and area both end up as "".
				case R.id.ok_btn:
					sn_ll.setVisibility(View.GONE);
					int provinceItem = city1.getCurrentItem();
					int cityItem = city2.getCurrentItem();
					int areaItem = city3.getCurrentItem();
					provinceid = uiadd.get(provinceItem).getProvinceid();
					province = uiadd.get(provinceItem).getProvince();
					if(uiadd.get(provinceItem).getCities().size() > cityItem){
						city = uiadd.get(provinceItem).getCities().get(cityItem).getCity();
						cityid = uiadd.get(provinceItem).getCities().get(cityItem).getCityid();
						if(uiadd.get(provinceItem).getCities().get(cityItem).getAreas().size() > areaItem){
							area = uiadd.get(provinceItem).getCities().get(cityItem).getAreas().get(areaItem).getArea();
							areaid = uiadd.get(provinceItem).getCities().get(cityItem).getAreas().get(areaItem).getAreaid();
						}else{
							area = "";
							areaid = "";
						}
					}else{
						city = "";
						cityid = "";
						area = "";
						areaid = "";
					}
					addr.setText(province + "," + city + "," + area);
					break;
				case R.id.addr:
					// Opens the panel straight away once the tree is loaded; otherwise it fetches
					// the tree, and a successful fetch opens the panel.
					if(uiadd.size() > 0){
						sn_ll.setVisibility(View.VISIBLE);
					}else{
						new apiAddressChooseInfo().execute();
					}
					break;
				case R.id.btn_back:
					MyAddrEditActivity.this.finish();
					break;
				case R.id.btn_yz:
					//保存
					if("".equals(name.getText().toString().trim())){
						Toast.makeText(this, "联系人不能为空", Toast.LENGTH_LONG).show();
						break;
					}
					if("".equals(mobileNo.getText().toString().trim())){
						Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();
						break;
					}
					if("".equals(addr.getText().toString().trim())){
						Toast.makeText(this, "省市区不能为空", Toast.LENGTH_LONG).show();
						break;
					}
					if("".equals(detailedAddress.getText().toString().trim())){
						Toast.makeText(this, "详细地址不能为空", Toast.LENGTH_LONG).show();
						break;
					}
					
					if(ua == null){
						ua = new UserAddress();
					}
					// Region, name and address are written into ua before the phone check, so they
					// remain set on ua even when that check rejects the input.
					ua.setArea(area);
					ua.setAreaid(areaid);
					ua.setProvince(province);
					ua.setProvinceid(provinceid);
					ua.setCity(city);
					ua.setCityid(cityid);
					
					ua.setName(name.getText().toString());
					ua.setDetailedAddress(detailedAddress.getText().toString());
					if(mobileNo.getText().toString().trim().contains("*")){
						if(mobileNo.getText().toString().trim().length() == 11){
							
						}else{
							Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_LONG).show();
							break;
						}
					}else if(BaseMethod.isMobile(mobileNo.getText().toString().trim())){
						ua.setMobileNo(mobileNo.getText().toString());
					}else{
						Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_LONG).show();
						break;
					}
					
					ua.setDetailedAddress(detailedAddress.getText().toString());
					if(Info != null){
						ua.setUserLocation(Info.key);
						ua.setLatitude(Info.pt.latitude + "");
						ua.setLongitude(Info.pt.longitude + "");
					}else{
						ua.setLatitude(ua.getLatitude());
						ua.setLongitude(ua.getLongitude());
						ua.setUserLocation(ua.getUserLocation());
					}
					
					// The server receives "1" for a default address and "0" otherwise, the same
					// values initView reads.
					if(set_mr.isChecked()){
						ua.setIsDefaultAddress("1");
					}else{
						ua.setIsDefaultAddress("0");
					}
					new apiAddressEditOrAdd().execute(ua);
					break;
				case R.id.btn_sc:
					//删除地址
					new apiAddressDel().execute(ua);
					break;
				default:
					break;
				}
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so any OK result is treated as a location pick and must
		// carry a non-null data intent.
		if (RESULT_OK == resultCode) {
			Info = data.getParcelableExtra("k");
			if(Info != null){
				me_addr.setText(Info.key);
			}
		}
	}
	

	/**
	 * 获取三级联动信息
	 */
	class apiAddressChooseInfo extends AsyncTask<String, String, List<Province>> {

		@Override
		protected List<Province> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(MyAddrEditActivity.this);
			return sa.apiAddressChooseInfo();
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);

			if (pDialog == null) {
				pDialog = new LoadingView(MyAddrEditActivity.this, "正在获取省市区列表，请稍等 …", new LoadingView.OnCancelListener() {
					@Override
					public void onCancel() {
						apiAddressChooseInfo.this.cancel(true);
					}
				});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<Province> result) {
			// Clearing uiadd first means a failed load leaves it empty, so the next tap on addr
			// fetches the tree again.
			uiadd.clear();
			pDialog.missDalog();
			// Success needs a non-empty list whose first element has an id other than -11 and a
			// JsonBean with code "00"; the whole list then becomes uiadd.
			if (result != null && result.size() > 0 && result.get(0).getId() != -11 && result.get(0).getJsonBean() != null && "00".equals(result.get(0).getJsonBean().getErrorcode())) {
				uiadd.addAll(result);
				for (int i = 0; i < result.size(); i++) {
					// Searches for "四川省" to choose which province the first wheel shows; if it is
					// absent, p keeps its earlier value.
					if ("四川省".equals(result.get(i).getProvince())) {
						p = i;
						break;
					}
				}
				setCity();
				sn_ll.setVisibility(View.VISIBLE);
			} else if (result != null && result.size() > 0 && result.get(0).getId() == -11 && result.get(0).getJsonBean() != null && !"00".equals(result.get(0).getJsonBean().getErrorcode())) {

				String text = result.get(0).getJsonBean().getMsg(MyAddrEditActivity.this);
				Toast.makeText(MyAddrEditActivity.this, text, 300).show();
			} else {
				Toast.makeText(MyAddrEditActivity.this, "获取失败", 300).show();
			}
		}

	}
}
