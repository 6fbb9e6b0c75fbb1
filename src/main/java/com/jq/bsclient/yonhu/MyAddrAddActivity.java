/*
 * Collects a new delivery address and sends it to the server. Tapping the region field loads the
 * province, city and area tree once in the background, fills three linked wheels and shows the
 * picker panel. Scrolling a wheel rebuilds the wheels below it, and the confirm button copies the
 * chosen names and ids into fields shown in the region text. A location (Info) comes either from a
 * tapped suggestion row or from the result of MyAddrActivity. The save button checks each input,
 * fills a UserAddress and posts it, then finishes with RESULT_OK when the reply code is "00".
 */
package com.jq.bsclient.yonhu;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.renroto.yonhu.adapter.SuggeAdapter;
import com.renroto.yonhu.bean.Area;
import com.renroto.yonhu.bean.City;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.Province;
import com.renroto.yonhu.bean.UserAddress;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;

import hong.specialEffects.wheel.OnWheelScrollListener;
import hong.specialEffects.wheel.WheelView;
import hong.specialEffects.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click, wheel-scroll and list-item listener, and onClick dispatches on
 * the view id.
 */
public class MyAddrAddActivity<T> extends BaseActivity implements
		OnClickListener, OnWheelScrollListener, OnItemClickListener {

	private Context context;
	// 省、市、区三级选择轮
	private WheelView city1;
	private WheelView city2;
	private WheelView city3;
	private ImageView btn_back;
	private TextView titletext;
	private EditText name;
	private EditText mobileNo;
	private TextView addr;
	private String addssStr;
	private EditText detailedAddress = null;
	private CheckBox set_mr;
	/**
	 * Location that must be set before saving. It supplies the stored location text and the
	 * latitude and longitude, and is set by onItemClick or onActivityResult.
	 */
	SuggestionResult.SuggestionInfo Info;
	private TextView btn_yz;
	private ListView listview;
	private LinearLayout sn_ll;// 省市区选择面板
	private View sq_v;// 选择器蒙版
	private ImageView btn_back_xx;
	private ImageView sq;
	private TextView reset;
	private TextView ok_btn;
	private SuggeAdapter sugAdapter = null;
	/**
	 * Limits the contact name to 15 characters. onTextChanged keeps the latest text and
	 * afterTextChanged checks its length. For example, typing a 16th character at the end with the
	 * cursor at 16 deletes range 15..16.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {
			editStart = name.getSelectionStart();
			editEnd = name.getSelectionEnd();
			if (temp.length() > 15) {
				Toast.makeText(context, "你输入的字数已经超过了限制！",
						Toast.LENGTH_SHORT).show();
				// Assumes the overflowing character was the one typed just before the cursor.
				s.delete(editStart - 1, editEnd);

				// setText replaces the content and cursor, so the saved position is put back
				// afterwards. The re-entrant watcher call then sees 15 characters and does
				// nothing.
				int tempSelection = editStart;
				name.setText(s);
				name.setSelection(tempSelection);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addradd);
		context = this;
		// initView uses the views looked up here, so the two calls must keep this order.
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		titletext = (TextView) findViewById(R.id.titletext);
		name = (EditText) findViewById(R.id.name);
		mobileNo = (EditText) findViewById(R.id.mobileNo);
		addr = (TextView) findViewById(R.id.addr);
		detailedAddress = (EditText) findViewById(R.id.detailedAddress);
		set_mr = (CheckBox) findViewById(R.id.set_mr);
		btn_yz = (TextView) findViewById(R.id.btn_yz);
		city1 = (WheelView) findViewById(R.id.city1);
		city2 = (WheelView) findViewById(R.id.city2);
		city3 = (WheelView) findViewById(R.id.city3);
		sn_ll = (LinearLayout) findViewById(R.id.sn_ll);
		btn_back_xx = (ImageView) findViewById(R.id.btn_back_xx);
		sq = (ImageView) findViewById(R.id.sq);
		sq_v = (View) findViewById(R.id.sq_v);
		reset = (TextView) findViewById(R.id.reset);
		ok_btn = (TextView) findViewById(R.id.ok_btn);
		MeAddr = (TextView) findViewById(R.id.me_addr);
		listview = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void initView() {
		btn_back_xx.setOnClickListener(this);
		sq.setOnClickListener(this);
		sq_v.setOnClickListener(this);
		reset.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		sn_ll.setOnClickListener(this);
		addr.setOnClickListener(this);
		MeAddr.setOnClickListener(this);
		titletext.setText("添加新地址");
		btn_yz.setOnClickListener(this);
		name.addTextChangedListener(mTextWatcher);
		// Rows come from sugAdapter, and a tap sets Info through onItemClick.
		listview.setAdapter(sugAdapter);
		listview.setOnItemClickListener(this);
		// Same delete-and-restore pattern as mTextWatcher, with a 50-character limit on the
		// detailed address.
		detailedAddress.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int editStart;
			private int editEnd;

			@Override
			public void afterTextChanged(Editable s) {
				editStart = detailedAddress.getSelectionStart();
				editEnd = detailedAddress.getSelectionEnd();
				if (temp.length() > 50) {
					Toast.makeText(context, "你输入的字数已经超过了限制！",
							Toast.LENGTH_SHORT).show();
					s.delete(editStart - 1, editEnd);

					int tempSelection = editStart;
					detailedAddress.setText(s);
					detailedAddress.setSelection(tempSelection);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Dialog shared by both tasks. Only the first task to run creates it, so its message and
	 * cancel listener stay bound to that first task instance.
	 */
	private LoadingView pDialog;

	class apiAddressChooseInfo extends
			AsyncTask<String, String, List<Province>> {
		@Override
		protected List<Province> doInBackground(String... str) {
			ServiceApi sa = new ServiceApi(MyAddrAddActivity.this);
			List<Province> products = sa.apiAddressChooseInfo();
			return products;
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(MyAddrAddActivity.this, "正在获取省市区列表，请稍等 …",
						new LoadingView.OnCancelListener() {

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
			// Cleared before the result is checked, so after a failed load uiadd stays empty and
			// the next tap on the region field fetches again.
			uiadd.clear();
			pDialog.missDalog();
			// Success needs a non-empty list whose first element has an id other than -11 and a
			// JsonBean code of "00". A first element with id -11 and another code carries the
			// message shown in the next branch.
			if (result != null && result.size() > 0
					&& result.get(0).getId() != -11
					&& result.get(0).getJsonBean() != null
					&& "00".equals(result.get(0).getJsonBean().getErrorcode())) {
				uiadd.addAll(result);

				// Picks the first province whose name equals this literal. If none matches,
				// provinceIndex keeps its earlier value, which starts at 0.
				for (int p = 0; p < result.size(); p++) {
					if ("四川省".equals(result.get(p).getProvince())) {
						provinceIndex = p;
						break;
					}
				}

				setCity();
				sn_ll.setVisibility(View.VISIBLE);
			} else if (result != null && result.size() > 0
					&& result.get(0).getId() == -11
					&& result.get(0).getJsonBean() != null
					&& !"00".equals(result.get(0).getJsonBean().getErrorcode())) {
				String w = result.get(0).getJsonBean().getMsg(
						MyAddrAddActivity.this);
				Toast.makeText(MyAddrAddActivity.this, w, 300)
						.show();
			} else {
				Toast.makeText(MyAddrAddActivity.this, "获取失败",
						300).show();
			}
		}
	}

	/**
	 * Reused for every save. The fields below hold the last confirmed picker choice and stay empty
	 * until ok_btn is pressed.
	 */
	private UserAddress ua = new UserAddress();
	private String provinceid = "";
	private String province = "";
	private String city = "";
	private String areaid ="";
	private String area = "";
	private String cityid ="";

	class apiAddressEditOrAdd extends AsyncTask<UserAddress, String, JsonBean> {
		@Override
		protected JsonBean doInBackground(UserAddress... str) {
			ServiceApi sa = new ServiceApi(MyAddrAddActivity.this);
			JsonBean user = sa.apiAddressEditOrAdd(str[0]);
			return user;
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(MyAddrAddActivity.this, "正在获取地址列表，请稍等 …",
						new LoadingView.OnCancelListener() {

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
			if (result != null && "00".equals(result.getErrorcode())) {
				setResult(RESULT_OK);
				finish();
			} else if (result != null && !"00".equals(result.getErrorcode())) {
				String w = result.getMsg(MyAddrAddActivity.this);
				Toast.makeText(MyAddrAddActivity.this, w, 300)
						.show();
			} else {
				Toast.makeText(MyAddrAddActivity.this, "获取失败",
						300).show();
			}
		}
	}

	/**
	 * Province tree: each Province lists its cities and each City its areas, and the three wheel
	 * positions index into it.
	 */
	private List<Province> uiadd = new ArrayList<Province>();
	private int provinceIndex = 0;

	/**
	 * setAdap resets a wheel to item 0, so the province index is applied after building it. The
	 * city and area wheels use the cities and areas at index 0, so the chosen province needs at
	 * least one city.
	 */
	public void setCity() {
		// 省
		setAdap(city1, uiadd, 1);
		city1.setCurrentItem(provinceIndex);
		// 市
		setAdap(city2, uiadd.get(city1.getCurrentItem()).getCities(), 2);
		// 区
		setAdap(
				city3,
				uiadd.get(city1.getCurrentItem()).getCities()
						.get(city2.getCurrentItem()).getAreas(), 3);
	}

	/**
	 * Callers pass level 1, 2 or 3 for province, city or area. Resetting to item 0 makes a rebuilt
	 * child wheel start at its first entry.
	 */
	public <T> void setAdap(WheelView city, List<T> ui, int type) {
		ArrayWheelAdapter<T> adapter = new ArrayWheelAdapter<T>(this, ui, type);
		adapter.setTextSize(16);
		adapter.setTextColor(getResources().getColor(R.color.color_9));
		city.setViewAdapter(adapter);
		adapter.setCity(city);
		city.addScrollingListener(this);
		city.setVisibleItems(3);
		city.setCurrentItem(0);

	}

	/**
	 * Colours the entry at p with color_c and its neighbours with color_9, using the adapter's
	 * getHm map of item views. Each lookup has its own try, so at p = 0 the missing p - 1 entry
	 * only logs a trace.
	 */
	public void setCo(WheelView city, int p) {
		try {
			((TextView) ((ArrayWheelAdapter) city.getViewAdapter()).getHm().get(
					p)).setTextColor(getResources().getColor(R.color.color_c));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			((TextView) ((ArrayWheelAdapter) city.getViewAdapter()).getHm().get(
					p + 1)).setTextColor(getResources().getColor(R.color.color_9));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			((TextView) ((ArrayWheelAdapter) city.getViewAdapter()).getHm().get(
					p - 1)).setTextColor(getResources().getColor(R.color.color_9));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onScrollingStarted(WheelView wheel) {

	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// A province change rebuilds the city wheel, using a single empty City when there are none
		// so the wheel is never empty. It then rebuilds the area wheel from the city at the reset
		// index 0.
		if (wheel == city1) {
			if (uiadd.get(city1.getCurrentItem()).getCities().size() > 0) {
				setAdap(city2, uiadd.get(city1.getCurrentItem()).getCities(), 2);
			} else {
				List<City> cities = new ArrayList<City>();
				City c = new City();
				c.setCity("");
				cities.add(c);
				setAdap(city2, cities, 2);
			}
			if (uiadd.get(city1.getCurrentItem()).getCities().size() > city2
					.getCurrentItem()) {
				setAdap(
						city3,
						uiadd.get(city1.getCurrentItem()).getCities()
								.get(city2.getCurrentItem()).getAreas(), 3);
			} else {
				List<Area> areas = new ArrayList<Area>();
				Area a = new Area();
				a.setArea("");
				areas.add(a);
				setAdap(city3, areas, 3);
			}
		} else if (wheel == city2) {
			if (uiadd.get(city1.getCurrentItem()).getCities().size() > city2
					.getCurrentItem()) {
				setAdap(
						city3,
						uiadd.get(city1.getCurrentItem()).getCities()
								.get(city2.getCurrentItem()).getAreas(), 3);
			} else {
				List<Area> areas = new ArrayList<Area>();
				Area a = new Area();
				a.setArea("");
				areas.add(a);
				setAdap(city3, areas, 3);
			}
		}
		// Recolours after any rebuild, so the highlight matches the settled item.
		setCo(wheel,wheel.getCurrentItem());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addr:
			// The tree is fetched only while uiadd is empty; later taps reopen the panel with the
			// cached data.
			if (uiadd.size() > 0) {
				sn_ll.setVisibility(View.VISIBLE);
			} else {
				new apiAddressChooseInfo().execute();
			}
			break;
		case R.id.me_addr:
			// Passes the last confirmed city name, which is empty until ok_btn has been pressed.
			Intent in = new Intent(context, MyAddrActivity.class);
			in.putExtra("city", city);
			startActivityForResult(in, 202);
			break;
		case R.id.btn_yz:
			// 检查输入
			if ("".equals(name.getText().toString().trim())) {
				Toast.makeText(MyAddrAddActivity.this, "联系人不能为空",
						Toast.LENGTH_LONG).show();
				return;
			}
			if ("".equals(mobileNo.getText().toString().trim())) {
				Toast.makeText(MyAddrAddActivity.this, "手机号不能为空",
						Toast.LENGTH_LONG).show();
				return;
			}
			if ("".equals(addr.getText().toString().trim())) {
				Toast.makeText(MyAddrAddActivity.this, "省市区不能为空",
						Toast.LENGTH_LONG).show();
				return;
			}
			if ("".equals(detailedAddress.getText().toString().trim())) {
				Toast.makeText(MyAddrAddActivity.this, "详细地址不能为空",
						Toast.LENGTH_LONG).show();
				return;
			}
if (Info == null) {
				Toast.makeText(MyAddrAddActivity.this, "我的地址不能为空",
						Toast.LENGTH_LONG).show();
				return;
			}
			ua.setArea(area);
			ua.setAreaid(areaid);
			ua.setProvince(province);
			ua.setProvinceid(provinceid);
			ua.setCity(city);
			ua.setCityid(cityid);
			ua.setName(name.getText().toString());
			ua.setDetailedAddress(detailedAddress.getText().toString());
			ua.setMobileNo(mobileNo.getText().toString());
			ua.setDetailedAddress(detailedAddress.getText().toString());
			 // The stored location is district followed by key, with coordinates turned into
			 // strings by concatenation.
			 ua.setUserLocation(Info.district+Info.key);
			ua.setLatitude(Info.pt.latitude+"");
			ua.setLongitude(Info.pt.longitude+"");
			if (set_mr.isChecked()) {
				ua.setIsDefaultAddress("1");
			} else {
				ua.setIsDefaultAddress("0");
			}
			new apiAddressEditOrAdd().execute(ua);
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.ok_btn:
			sn_ll.setVisibility(View.GONE);
			// The size checks cover placeholder entries. For example, a province with no cities
			// shows one empty City at index 0, and since 0 cities is not more than 0, the city and
			// area values are cleared.
			int provinceItem = city1.getCurrentItem();
			int cityItem = city2.getCurrentItem();
			int areaItem = city3.getCurrentItem();
			provinceid = uiadd.get(provinceItem).getProvinceid();
			province = uiadd.get(provinceItem).getProvince();
			if (uiadd.get(provinceItem).getCities().size() > cityItem) {
				city = uiadd.get(provinceItem).getCities().get(cityItem).getCity();
				cityid = uiadd.get(provinceItem).getCities().get(cityItem).getCityid();
				if (uiadd.get(provinceItem).getCities().get(cityItem).getAreas().size() > areaItem) {
					area = uiadd.get(provinceItem).getCities().get(cityItem).getAreas().get(areaItem)
							.getArea();
					areaid = uiadd.get(provinceItem).getCities().get(cityItem).getAreas().get(areaItem)
							.getAreaid();
				}else{
					area = "";
					areaid = "";
				}
			} else {
				city = "";
				cityid ="";
				area = "";
				areaid = "";
			}
			// Joined with commas, so a province without a city shows as the province name followed
			// by two commas.
			addr.setText(province + "," + city + "," + area);
			break;
		// Only hides the panel and keeps the values from the last confirm.
		case R.id.reset: {
			sn_ll.setVisibility(View.GONE);
		}
			break;
		case R.id.sq:
		case R.id.sq_v:
		case R.id.btn_back_xx:
			sn_ll.setVisibility(View.GONE);
			break;
		}
	}

	private TextView MeAddr;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The tapped suggestion becomes the saved location, and its key fills the detailed address
		// field.
		Info = sugAdapter.getItem(arg2);
		detailedAddress.setText(Info.key);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any OK result is read as carrying a location under
		// "k". data must be non-null here.
		if (RESULT_OK == resultCode) {
			Info = data
					.getParcelableExtra("k");
			 if(null!=Info){
			 MeAddr.setText(Info.key);
			 // Logs the returned key, district, city and uid for checking what came back.
			 Log.v("aaa","key="+Info.key+"district="+Info.district+"city="+Info.city+"uid="+Info.uid);
			 }
		}
	}
}
