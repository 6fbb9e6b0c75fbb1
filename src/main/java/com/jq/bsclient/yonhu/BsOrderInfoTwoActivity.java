/*
 * Collects the details for booking a service product and submits the order. The Product comes from
 * the launching intent. On start the activity fetches a default hospital near the device location,
 * then, depending on the product, a default doctor and a default time slot. The user can pick
 * another hospital through a popup that chains city, area and hospital requests, and pick a date
 * and time on wheel pickers. Product type "1" drives four wheels from the server's year tree in
 * yearTime, while other types drive three wheels from the local month, day and hour maps. All
 * background tasks share one loading dialog, pDialog, and write the shared hos and doc selections
 * that the submit button validates and sends.
 */
package com.jq.bsclient.yonhu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.renroto.yonhu.adapter.BsAreaListViewAdapter;
import com.renroto.yonhu.adapter.BsCityListViewAdapter;
import com.renroto.yonhu.adapter.BsComListViewAdapter;
import com.renroto.yonhu.app.BaseApplication;
import com.renroto.yonhu.bean.Area;
import com.renroto.yonhu.bean.BskySaveProductOrder;
import com.renroto.yonhu.bean.City;
import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.bean.Hospital;
import com.renroto.yonhu.bean.Product;
import com.renroto.yonhu.bean.ProductOrder;
import com.renroto.yonhu.bean.YearTime;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.DataTime;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import hong.specialEffects.wheel.OnWheelScrollListener;
import hong.specialEffects.wheel.WheelView;
import hong.specialEffects.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 服务二级下单页面
 * @param <T>
 */
public class BsOrderInfoTwoActivity<T> extends BaseActivity implements
		View.OnClickListener,OnWheelScrollListener {
	/** 滚轮 */
	private WheelView time1, time2, time3,time0;
	/** 月份对应的年份 */
	private HashMap<String, String> yearandday = new HashMap<String, String>();
	/** 所有时间段 */
	private List<String> time = new ArrayList<String>();
	/** 产品名字 */
	private TextView name;
	/** 产品总价 */
	private TextView totalPrice;
	/* 产品条款 */
	private TextView contractRule;
	/* 是否同意 */
	private CheckBox rule;
	
	
	/* 界面文本控件 */
	private TextView reset, ok_btn, btn_yz, hosname, hosaddress,
			time_txt, switch_doctor, switch_job, titletext,
			switch_time_day, switch_time_way, switch_time_time, txt_rule;
	/* 联系人 */
	private EditText addname;
	/* 联系电话 */
	private EditText mobileNo;
	/* 列表 */
	private ListView CityListview, ComListview, area_listview;
	/* 布局容器 */
	private LinearLayout more_l, hos_switch,service_add,service_add_g,tjdoc;

	/* 收起时间选择 */
	private ImageView sq;
	
	private ImageView btn_back;
	
	/**
	 * Clicking it hides the time picker panel more_l, the same as sq and reset.
	 */
	private View sq_v;
	
	/**
	 * The activity itself, kept for the contact-name watcher's toast.
	 */
	private Context context;

	/**
	 * 服务产品*
	 */
	private Product product;
	/**
	 * 下单实体*
	 */
	BskySaveProductOrder bsp;
	/**
	 * 临时存放的id*
	 */
	private TextView orderType_t;
	/**
	 * 服务方式*
	 */
	private String serviceWay = "0";
	/**
	 * 城市*
	 */
	private List<City> CityList = new ArrayList<City>();
	/**
	 * Rebuilt each time the popup opens, over the shared CityList.
	 */
	BsCityListViewAdapter mBsCityListViewAdapter;
	/**
	 * 所有社区医院*
	 */
	private List<Hospital> ComList = new ArrayList<Hospital>();
	/**
	 * Replaced on every hospital-list result; its click handler reads ComList by position.
	 */
	BsComListViewAdapter mBsComListViewAdapter;
	/**
	 * 所有区域*
	 */
	private List<Area> AreaList = new ArrayList<Area>();
	/**
	 * Replaced on every area-list result, over the shared AreaList.
	 */
	BsAreaListViewAdapter mBsAreaListViewAdapter;
	/**
	 * 加载对话框*
	 */
	LoadingView pDialog;
	/**
	 * 是否是第一次进来的*
	 */
	private boolean isone_leo_hos = true;
	/**
	 * 城市id*
	 */
	private String cityid_leo = "",cityid_leo_two="",city_leo="";

	/**
	 * Set true when a popup hospital with a non-empty id is picked, false for an empty id.
	 */
	private boolean isFirstlode = false;

	private View popupWindow_view;
	/**
	 * Created by initPopuptWindow and set back to null when it is dismissed, so code that touches
	 * it checks for null first.
	 */
	private PopupWindow popupWindow;
	
	/* 方案二所有东西的集合 */
	List<HashMap<String, String>> monthandday = new ArrayList<HashMap<String, String>>();
	/** 月份 */
	private List<String> month = new ArrayList<String>();
	/** 月份携带日期的hashmap集合 */
	HashMap<String, List<String>> moday = new HashMap<String, List<String>>();
	/** 日期携带时间的集合 */
	HashMap<String, List<String>> daytime = new HashMap<String, List<String>>();

	/** 方案三对象集合 */
	List<YearTime> yearTime = new ArrayList<YearTime>();
	/** 选择医院对象 **/
	private Hospital hos = null;
	/**选择医生对象**/
	private Doctor doc=null;
	
	/**
	 * Starts true and is checked by the list tasks before they copy results into their lists.
	 */
	private boolean flag = true;
	
	/**
	 * Shows the product agreement HTML inside the agreement dialog.
	 */
	private WebView del_tip_service;
	/** 同意服务条款对话框 */
	private Dialog dialog_service_news;
	/** 服务条款对话框的Content */
	private View diaservice_news;
	/** 同意的button */
	private TextView del_yes_news_service;
	/** 不同意的button */
	private TextView del_no_news_service;
	
	/**
	 * Request code for a hospital picked in another activity; the result replaces hos.
	 */
	private final int BSSELECT=0x01;
	
	
	/**
	 * Request code for BsSelectDoctorActivity; the result replaces doc.
	 */
	private final int BSSELECTD=0x02;
	
	/**
	 * Image options for the product thumbnail, built once in findViewById.
	 */
	DisplayImageOptions options;
	private ImageView smallPicture;
	
	
	/**
	 * True when no save request is pending; the submit handler clears it and the save task sets it
	 * again when the request ends.
	 */
	private boolean falg=true;
	
	private BDLocation location;
	/**
	 * Stays null when the application holds no location, and is then passed to the hospital
	 * request as null.
	 */
	private String latitude;
	private String longitude;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViewById must run before initView and InitLocation, because both read product and
		// the views it assigns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bstwoorderinfo);
		context = this;
		findViewById();
		initView();
		InitLocation();
	}
	
	/**
	 * Reads the last location the application stored and starts the default-hospital chain.
	 */
	private void InitLocation() {
		//接收定位
		location = ((BaseApplication) BaseApplication.applicationContext).location;

		if (location != null) {
			latitude=location.getLatitude()+"";
			longitude=location.getLongitude()+"";
		}
		
		// Arguments are longitude, latitude and product id, in the order the task passes them to
		// the API. Its result may start the default slot and doctor requests.
		new apiServiceProductHospitalList().execute(longitude,latitude,product.getId()+"");
		
	}

	/**
	 * Binds views, reads the product and wires the agreement dialog and the contact-name length
	 * check.
	 */
	@Override
	protected void findViewById() {
		// The logo drawable stands in for an empty, failed or still-loading thumbnail. RGB_565
		// uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.logo_leo)
				.showImageOnFail(R.drawable.logo_leo)
				.showStubImage(R.drawable.logo_leo).build();

		// Later code dereferences product without null checks, so the caller must put a
		// serializable "product" extra.
		product = (Product) this.getIntent().getSerializableExtra("product");
		// A serviceWay of "0" makes the doctor row visible and a doctor required at submit.
		serviceWay = this.product.getServiceType().getServiceWay();

		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		time_txt = (TextView) this.findViewById(R.id.time_txt);
		titletext = (TextView) findViewById(R.id.titletext);
		smallPicture = (ImageView) findViewById(R.id.smallPicture);
		name = (TextView) this.findViewById(R.id.name);
		totalPrice = (TextView) this.findViewById(R.id.totalPrice);

		contractRule = (TextView) this.findViewById(R.id.contractRule);

		rule = (CheckBox) this.findViewById(R.id.rule);

		/* 医生选择 */
		switch_doctor = (TextView) this.findViewById(R.id.switch_doctor);
		switch_job = (TextView) this.findViewById(R.id.switch_job);

		/* 服务时间 */
		switch_time_day = (TextView) this.findViewById(R.id.switch_time_day);
		switch_time_way = (TextView) this.findViewById(R.id.switch_time_way);
		switch_time_time = (TextView) this.findViewById(R.id.switch_time_time);

		/* 查看服务协议 */
		txt_rule = (TextView) findViewById(R.id.txt_rule);

		hos_switch = (LinearLayout) findViewById(R.id.hos_switch);
		hosname = (TextView) findViewById(R.id.hosname);
		hosaddress = (TextView) findViewById(R.id.hosaddress);

		addname = (EditText) this.findViewById(R.id.addname);
		mobileNo = (EditText) this.findViewById(R.id.mobileNo);

		/* 滚轮 */
		time1 = (WheelView) findViewById(R.id.time1);
		time2 = (WheelView) findViewById(R.id.time2);
		time3 = (WheelView) findViewById(R.id.time3);

		/* 大滚轮 */
		time0 = (WheelView) findViewById(R.id.time0);
		/* 默认同意条款 */
		rule.setChecked(true);

		/* 下订单临时存放 */
		orderType_t = (TextView) this.findViewById(R.id.orderType_t);
		// Holds the id of the hospital picked in the popup; it starts empty.
		orderType_t.setTag("");

		/* 同意服务条款 */
		diaservice_news = View.inflate(this, R.layout.dialog_service_news, null);
		del_yes_news_service = (TextView) diaservice_news
				.findViewById(R.id.del_yes_news_service);
		del_no_news_service = (TextView) diaservice_news
				.findViewById(R.id.del_no_news_service);
		del_tip_service = (WebView) diaservice_news.findViewById(R.id.del_tip_service);
		dialog_service_news = new Dialog(this, R.style.mydialog);
		service_add = (LinearLayout) findViewById(R.id.service_add);
		service_add_g = (LinearLayout) findViewById(R.id.service_add_g);
		dialog_service_news.setContentView(diaservice_news);
		del_yes_news_service.setOnClickListener(this);
		del_no_news_service.setOnClickListener(this);
		
		service_add.setOnClickListener(this);
		service_add_g.setOnClickListener(this);

		ok_btn = (TextView) findViewById(R.id.ok_btn);

		reset = (TextView) findViewById(R.id.reset);
		more_l = (LinearLayout) findViewById(R.id.more_l);

		tjdoc = (LinearLayout) findViewById(R.id.tjdoc);
		

		/* 收起时间选择 */
		sq = (ImageView) findViewById(R.id.sq);
		sq_v = (View) findViewById(R.id.sq_v);

		btn_yz = (TextView) findViewById(R.id.btn_yz);

		// The checkbox listener does nothing; the submit handler reads rule.isChecked() directly.
		rule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

			}
		});
		// 联系人输入字数监听
		addname.addTextChangedListener(new TextWatcher() {
			// The text after the latest change. onTextChanged runs before afterTextChanged, so
			// temp is set when it is read.
			private CharSequence temp;
			private int editStart;
			private int editEnd;

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
				
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			public void afterTextChanged(Editable s) {

				// When the text passes 15 characters, the character just before the cursor is
				// deleted. Example: typing a 16th character with the cursor at 16 deletes the
				// range from 15 to 16, leaving 15 characters. setText fires the watcher again, but
				// the length is then 15, so it does not repeat.
				editStart = addname.getSelectionStart();
				editEnd = addname.getSelectionEnd();
				if (temp.length() > 15) {
					Toast.makeText(context, "你输入的字数已经超过了限制！",
							Toast.LENGTH_SHORT).show();
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					addname.setText(s);
					addname.setSelection(tempSelection);
				}
			}
		});
		
		
	}

	/**
	 * Fills the header from the product, registers click handlers and prepares the wheels and the
	 * hour list.
	 */
	@Override
	protected void initView() {
		
		titletext.setText("预约信息");

		reset.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
		
		btn_yz.setOnClickListener(this);
		sq.setOnClickListener(this);
		sq_v.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		txt_rule.setOnClickListener(this);
		switch_time_day.setOnClickListener(this);
		switch_time_time.setOnClickListener(this);
		switch_time_way.setOnClickListener(this);
		switch_job.setOnClickListener(this);
		hos_switch.setOnClickListener(this);
		
		
		// The doctor row is shown only for serviceWay "0", the same case in which submit requires
		// doc.
		if ("0".equals(serviceWay)) {
			tjdoc.setVisibility(View.VISIBLE);
		} else {
			tjdoc.setVisibility(View.GONE);
		}
		
		// The agreement HTML is loaded with an about:blank base URL, so the dialog has content
		// only when the product carries an agreement.
		if (product.getAgreement()!=null) {
			WebSettings webSettings = del_tip_service.getSettings();  
	        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); 
			del_tip_service.loadDataWithBaseURL("about:blank", product.getAgreement(), "text/html", "utf-8", null);
		}

		name.setText(this.product.getName());

		totalPrice.setText("￥"+this.product.getTotalPrice());


		// A null rule clears the field rather than leaving the layout text.
		if (product.getRule() != null) {
			contractRule.setText(Html.fromHtml(product.getRule()));
		} else {
			contractRule.setText("");
		}
		name.setText(this.product.getName());
		// The thumbnail URL is a fixed host prefix followed by the product's small picture path.
		this.asyncloadImage(smallPicture,
				"http://server.example/" + product.getSmallPicture());
		//几级滚轮
		time1.setType(1);
		time2.setType(2);
		time3.setType(3);
		//大滚轮
		time0.setType(4);

		// Fills the hour-slot list once; addtime reuses it for every day.
		this.settime();

	}

	/**
	 * Appends twelve one-hour slots, from 9 to 20 inclusive. Example: i=9 gives "09:00~10:00" and
	 * i=20 gives "20:00~21:00". Only 9 needs the leading zero, because i+1 is never below 10.
	 * Calling it again would append a second copy.
	 */
	public void settime() {
		for (int i = 9; i < 21; i++) {
			if (i < 10) {
				time.add("0" + i + ":00~" + (i + 1) + ":00");
			} else {

				time.add(i + ":00~" + (i + 1) + ":00");
			}
		}
	}

	/**
	 * Needs CityList to have at least one entry, because it reads the first city. apiCityList
	 * calls it only after checking that.
	 */
	protected void initPopuptWindow() {
		// Swaps the two address buttons while the popup is open; the dismiss listener swaps them
		// back.
		service_add_g.setVisibility(View.VISIBLE);
		service_add.setVisibility(View.GONE);
		popupWindow_view = LayoutInflater.from(BsOrderInfoTwoActivity.this).inflate(
				R.layout.dialog_area_list, null, false);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		// Full-screen and focusable, so touches outside the lists reach the root view's touch
		// listener.
		popupWindow = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setContentView(popupWindow_view); 

		popupWindow.showAsDropDown(service_add);

		CityListview = (ListView) popupWindow_view
				.findViewById(R.id.city_listview);

		area_listview = (ListView) popupWindow_view
				.findViewById(R.id.area_listview);

		ComListview = (ListView) popupWindow_view
				.findViewById(R.id.community_listview);

		// On dismiss, the stale hospital list is cleared, the address buttons are restored and the
		// popup reference is dropped, so the next tap builds a new popup.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				ComList.clear();
				service_add_g.setVisibility(View.GONE);
				service_add.setVisibility(View.VISIBLE);
				popupWindow.dismiss();
				popupWindow = null;
			}
		});

		// 点击空白处关闭弹窗
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

			// Any touch on the root view closes the popup and clears the chosen city name.
			// Returning false leaves the event unconsumed.
			public boolean onTouch(View v, MotionEvent event) {

				if (popupWindow != null && popupWindow.isShowing()) {
					ComList.clear();
					city_leo = "";
					popupWindow.dismiss();
					popupWindow = null;
				}

				return false;
			}
		});

		mBsCityListViewAdapter = new BsCityListViewAdapter(BsOrderInfoTwoActivity.this,
				CityList);
		mBsCityListViewAdapter.notifyDataSetChanged();
		this.CityListview.setAdapter(mBsCityListViewAdapter);
		
		
		mBsCityListViewAdapter
				.setOnAddClickListener(new BsCityListViewAdapter.CityOnAddClickListener() {
					
					
					// A city tap records its id and name and reloads the areas. The area result
					// then reloads the hospitals for that city's first area.
					public void onItemClick(int i, String id, String name) {
						
						isone_leo_hos = false;
						
						cityid_leo = id;
						
						city_leo = name;
						
						new apiBskyAreaList().execute(
								product.getId()+"",
								cityid_leo);
						
					}

				});
		
		
	
		// Preselects the first city and loads its areas, so the hospital list fills without a tap.
		cityid_leo = CityList.get(0).getCityid();
		//获取区域
		new apiBskyAreaList().execute(
				product.getId()+"",
				CityList.get(0).getCityid());
		
	}

	/**
	 * 方法说明：设置时间
	 */
	public void addtime() {
		// Types other than "1" build the calendar locally; type "1" asks the server for the chosen
		// hospital's slots.
		if (!"1".equals(product.getProductType())) {
			time0.setVisibility(View.GONE);
			//1. 获取近期月份和天的集合。
			monthandday.clear();
			month.clear();
			// Each map in monthandday pairs a month key with a day value. The loop below groups
			// the days under their month.
			monthandday.addAll(DataTime.getMM(0, 6));
			// 获取年份
			yearandday.clear();
			daytime.clear();
			moday.clear();
			// The map returned by getyM replaces yearandday; it is later looked up by month to get
			// the year.
			yearandday = DataTime.getyM(0, 6);
		

			// 将日期放到map里去
			Iterator iter;
			// moday keeps days in the order they are met. month keeps each distinct month once, in
			// first-seen order.
			for (int i = 0; i < monthandday.size(); i++) {
				iter = monthandday.get(i).entrySet().iterator();
				// 2.获取月份下的日期
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					Object key = entry.getKey();
					Object val = entry.getValue();
					// 将日期放进去
					if (moday.get(key + "") != null) {
						moday.get(key + "").add(val + "");
					} else {
						List<String> day = new ArrayList<String>();
						day.add(val + "");
						moday.put(key + "", day);
					}

					// 月份不在列表中时追加
					int size = month.size();
					if (size == 0) {
						month.add(key + "");
					} else {
						int t = 0;
						while (t < size) {
							if (month.get(t).equals(key + "")) {
								break;
							}
							if (t == size - 1) {
								month.add(key + "");
							}
							t++;
						}

					}

				}
			}

			//3 获取时间段
			iter = moday.entrySet().iterator();
			// daytime is keyed by the day string alone. Every day except today points at the one
			// shared time list, so that list must not be changed in place.
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				Object key = entry.getKey();
				List<String> val = (List<String>) entry.getValue();
				// The current date string is compared with "month-day" built from each key and
				// day, to find today.
				String keyval=DataTime.getTime(0);//获取当前时间
					

					for (int u = 0; u < val.size(); u++) {
						// 在map里面增加日数对时间。
						if (keyval.equals(key+ "-" + val.get(u) )) {
							
							List<String> onetime=new ArrayList<String>();
							// 判断开单时间是不是当天，如果是，就屏蔽掉已经过去的时间。
							String str = DataTime.getYYMMDD(); // 当前时间的日期
							boolean z = false; // 判断是否是同一天的时间
							int i = 0; // 循环遍历次数
							// Collects only the slots after the first slot containing today's date
							// string. On a match, that slot and the next three are skipped.
							// Example: a match at index 2 sets i to 6, so slots from index 6 on
							// are kept.
							while (i < time.size()) {
								if (time.get(i).indexOf(str) != -1) {
									z = true;
									i+=3;
								} else {
									if (z) {
										onetime.add(time.get(i));
									}
								}

								i++;
							}
							daytime.put(val.get(u)+"",onetime);
							
						}else{
							//当不是当前时间的日期的时候直接put全局时间time
							daytime.put(val.get(u)+"",time);
						}
					}
			}

			// 初始化时间(先设置时间，然后在初始化 )
			setAdap(time1, month, 0);

			// If the first day of the first month has no slots left, it is dropped, so the day
			// wheel opens on the next day.
			String str=moday.get(month.get(0)).get(0);
			
			if(daytime.get(str)==null || daytime.get(str).size()==0){
				
				moday.get(month.get(0)).remove(0);
			}
			
			setAdap(time2, moday.get(month.get(0)), 0);
			
			// An emptied month yields the key "", so the lookup below fails cleanly.
			String firstDay=moday.get(month.get(0)).size()>0 ? moday.get(month.get(0)).get(0) : "";
			
			if(daytime.get(firstDay)==null || daytime.get(firstDay).size()==0){
				
				// A single blank entry keeps the time wheel from being empty.
				ArrayList<String> times=new ArrayList<String>();
				
				times.add("");
				
				setAdap(time3,times , 0);
				
			}else{
				
				setAdap(time3,  daytime.get(firstDay), 0);
			}
			
			
			// Shows the picker panel; ok_btn copies the selection to the summary and hides it.
			more_l.setVisibility(View.VISIBLE);

			return;
		} else {
			/** 执行方案对象获取时间的方法 **/

			if (hos != null) {
				// 获取方案三的时间集合。
				new apiBskyJmHospitalYearTimeList().execute(hos
						.getHospitalId() + "");
			} else {
				// Type "1" slots depend on the hospital, so the picker stays closed until hos is
				// set.
				Toast.makeText(this, "请先选择医院", Toast.LENGTH_LONG).show();
				return;
			}

		}

	}

	/**
	 * 方法说明：设置时间 (方案三)
	 */
	public void addtime1() {
		// Opens the four wheels on the first year, month, day and slot path. An empty list at any
		// level throws, the catch prints it, and the panel stays hidden.
		try {

			time0.setVisibility(View.VISIBLE);
			// 大滚轮初始化时间
			setAdap(time0, yearTime, 7);
			// 初始化默认值
			setAdap(time1, yearTime.get(0).getMonthtime(), 4);
			setAdap(time2, yearTime.get(0).getMonthtime().get(0).getDaytime(), 5);
			setAdap(time3, yearTime.get(0).getMonthtime().get(0).getDaytime()
					.get(0).getKybbJmOpenNumsourceDetailList(), 6);

			more_l.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 方法说明：显示默认时间
	 */
	public void addtime1Mr() {
		// Writes the first available date and slot of yearTime into the summary as the default.
		// Any missing level throws, and the inner catch turns it into the "choose a time slot"
		// toast.
		try {
			try{
				//判断时间值是年还是  月 天   时间段
				if("1".equals(product.getProductType())){
					// The date is the year, month and day names joined by "-". The time is the
					// first slot's start and end times joined by "-".
					String year = yearTime.get(0).getName()+"-"+yearTime.get(0).getMonthtime().get(0)
							.getName()+"-"+yearTime.get(0).getMonthtime().get(0).getDaytime()
							.get(0).getName();
					
					
					String time = yearTime.get(0).getMonthtime().get(0).getDaytime()
							.get(0).getKybbJmOpenNumsourceDetailList().get(0)
							.getStartTime()
					 + "-"
					 +yearTime.get(0).getMonthtime().get(0).getDaytime()
					.get(0).getKybbJmOpenNumsourceDetailList().get(0)
					.getEndTime();// 选择服务时间
					
					switch_time_day.setText(year);

					// The weekday label comes from DataTime.getWeek for the joined date string and
					// is shown in parentheses.
					switch_time_way.setText("(" + DataTime.getWeek(year) + ")     ");
					switch_time_time.setText(time);
				}else{

					String year = yearandday.get(month.get(0)) + "-"
							+ (month.get(0)) + "-" + moday.get(month.get(0)).get(0);// 选择年月日

					String time = daytime.get(moday.get(month.get(0)).get(0)).get(0);// 选择服务时间

					switch_time_day.setText(year);

					switch_time_way.setText("(" + DataTime.getWeek(year) + ") ");
					
					
					switch_time_time.setText(time);
					
				}
			}catch(Exception e){
				Toast.makeText(BsOrderInfoTwoActivity.this, "请选择时间段", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	

	/**
	 * 方法说明：滚轮适配器
	 */
	public <T> void setAdap(WheelView time, List<T> uiadd2, int i) {
		if (uiadd2 != null) {
			@SuppressWarnings("unchecked")
			ArrayWheelAdapter<T> adapter = new ArrayWheelAdapter<T>(
					BsOrderInfoTwoActivity.this, uiadd2, i);
			
			adapter.setTextSize(16);
			adapter.setTextColor(getResources().getColor(R.color.color_9));
			time.setViewAdapter(adapter);
			adapter.setCity(time);
			
			time.addScrollingListener(this);
			//可视的数量
			time.setVisibleItems(3);
			
			// Starting at item 0 keeps the indices read by ok_btn and the submit handler inside
			// the new list.
			time.setCurrentItem(0);
			
		}
	}
	
	/**
	 * Colours the item at p with color_c and its neighbours at p+1 and p-1 with color_9. It reads
	 * item views from the adapter's getHm. Each lookup has its own try, so a missing neighbour at
	 * either end does not stop the other two.
	 */
	public void setCo(WheelView time,int p){
		
		
		if(time==time1){
			
			try{//当前项
				 TextView vt1= (TextView) ((ArrayWheelAdapter) time.getViewAdapter()).getHm().get(p);
				 
				 vt1.setTextColor(getResources().getColor(
							R.color.color_c));
				 
				 // The unit is stripped before it is appended, so repeated scrolling does not
				 // stack it. Example: "3月" becomes "3", then "3月" again.
				 vt1.setText(vt1.getText().toString().replaceAll("月", "")+"月");
				 
			}catch(Exception e){
				e.printStackTrace();
			}
			
			try{//下一项
				 TextView vt1= (TextView) ((ArrayWheelAdapter) time.getViewAdapter()).getHm().get(p+1);
				 
				 vt1.setTextColor(getResources().getColor(
							R.color.color_9));
				 
				 vt1.setText(vt1.getText().toString().replaceAll("月", ""));
				 
				 
			}catch(Exception e){
				e.printStackTrace();
			}
			
			
			try{//上一项
				 TextView vt1= (TextView) ((ArrayWheelAdapter) time.getViewAdapter()).getHm().get(p-1);
				 
				 vt1.setTextColor(getResources().getColor(
							R.color.color_9));
				 
				 vt1.setText(vt1.getText().toString().replaceAll("月", ""));
				 
			}catch(Exception e){
				e.printStackTrace();
			}
			
			
		}else if(time==time2){
			try{
				 TextView vt1= (TextView) ((ArrayWheelAdapter) time.getViewAdapter()).getHm().get(p);
				 
				 vt1.setTextColor(getResources().getColor(
							R.color.color_c));
				 
				 vt1.setText(vt1.getText().toString().replaceAll("日", "")+"日");
				 
			}catch(Exception e){
				e.printStackTrace();
			}
			
			try{
				 TextView vt1= (TextView) ((ArrayWheelAdapter) time.getViewAdapter()).getHm().get(p+1);
				 
				 vt1.setTextColor(getResources().getColor(
							R.color.color_9));
					 
				 vt1.setText(vt1.getText().toString().replaceAll("日", ""));
				 
			}catch(Exception e){
				e.printStackTrace();
			}
			
			try{
				 TextView vt1= (TextView) ((ArrayWheelAdapter) time.getViewAdapter()).getHm().get(p-1);
				 
				 vt1.setTextColor(getResources().getColor(
							R.color.color_9));
					 
				 vt1.setText(vt1.getText().toString().replaceAll("日", ""));
				 
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}else if(time==time0){
			try{
				TextView vt1= (TextView) ((ArrayWheelAdapter) time.getViewAdapter()).getHm().get(p);
				
				vt1.setTextColor(getResources().getColor(
						R.color.color_c));
				
				vt1.setText(vt1.getText().toString().replaceAll("年", "")+"年");
				
			}catch(Exception e){
				e.printStackTrace();
			}
			
			try{
				TextView vt1= (TextView) ((ArrayWheelAdapter) time.getViewAdapter()).getHm().get(p+1);
				
				vt1.setTextColor(getResources().getColor(
						R.color.color_9));
				
				vt1.setText(vt1.getText().toString().replaceAll("年", ""));
				
			}catch(Exception e){
				e.printStackTrace();
			}
			
			try{
				TextView vt1= (TextView) ((ArrayWheelAdapter) time.getViewAdapter()).getHm().get(p-1);
				
				vt1.setTextColor(getResources().getColor(
						R.color.color_9));
				
				vt1.setText(vt1.getText().toString().replaceAll("年", ""));
				
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}else{
			try{//当前项
				 TextView vt1= (TextView) ((ArrayWheelAdapter) time.getViewAdapter()).getHm().get(p);
				 
				 vt1.setTextColor(getResources().getColor(
							R.color.color_c));
			}catch(Exception e){
				e.printStackTrace();
			}
			
			try{//下一项
				 TextView vt1= (TextView) ((ArrayWheelAdapter) time.getViewAdapter()).getHm().get(p+1);
				 
				 vt1.setTextColor(getResources().getColor(
							R.color.color_9));
					 
			}catch(Exception e){
				e.printStackTrace();
			}
			
			
			try{//上一项
				 TextView vt1= (TextView) ((ArrayWheelAdapter) time.getViewAdapter()).getHm().get(p-1);
				 
				 vt1.setTextColor(getResources().getColor(
							R.color.color_9));
					 
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		
	}

	
	/**
	 * Required by OnWheelScrollListener; only the end of a scroll matters here.
	 */
	@Override
	public void onScrollingStarted(WheelView wheel) {
	
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		
		
		// For product type "1" every wheel below the scrolled one is refilled from yearTime.
		if("1".equals(product.getProductType())){
				// Each refill resets the child wheel to 0, so the next line's lookup reads item 0
				// of the newly filled level.
				if(wheel==time0){
					setAdap(time1, yearTime.get(time0.getCurrentItem()).getMonthtime(), 4);
				}
				if(wheel==time0 || wheel==time1){
					setAdap(time2, yearTime.get(time0.getCurrentItem()).getMonthtime().get(time1.getCurrentItem()).getDaytime(), 5);
				}
				if(wheel==time0 || wheel==time1 || wheel==time2){
					setAdap(time3,yearTime.get(time0.getCurrentItem()).getMonthtime().get(time1.getCurrentItem()).getDaytime().get(time2.getCurrentItem()).getKybbJmOpenNumsourceDetailList(), 6);
				}
			
			// Only the scrolled wheel is recoloured; refilled wheels show their default colours.
			setCo(wheel, wheel.getCurrentItem());
			return;
		}else{
			// The month wheel refills days and slots. The time wheel is filled from the day at
			// index 0, because setAdap has just reset the day wheel.
			if(wheel==time1){
					/** 月份滚轮滚动后发生变化 */
				
				if(moday.get(month.get(time1.getCurrentItem())).size()>0){
					
					setAdap(time2, moday.get(month.get(time1.getCurrentItem())), 0);
					
				}else{
					ArrayList<String> days=new ArrayList<String>();
					days.add("");
					setAdap(time2, days, 0);
				}
				if(moday.get(month.get(time1.getCurrentItem())).size()>time2.getCurrentItem()){
					
					// If daytime has no entry for that day, setAdap gets null and the time wheel
					// keeps its old items.
					setAdap(time3, daytime.get(moday.get(month.get(time1.getCurrentItem())).get(time2.getCurrentItem())), 0);
					
				}else{
					ArrayList<String> times=new ArrayList<String>();
					times.add("");
					setAdap(time3, times, 0);
				}
			}else if(wheel==time2){
					/** 天数滚轮滚动后发生变化 */
					if(moday.get(month.get(time1.getCurrentItem())).size()>time2.getCurrentItem()){
						
						setAdap(time3, daytime.get(moday.get(month.get(time1.getCurrentItem())).get(time2.getCurrentItem())), 0);
						
					}else{
						ArrayList<String> times=new ArrayList<String>();
						times.add("");
						setAdap(time3, times, 0);
					}
			}
			
			setCo(wheel, wheel.getCurrentItem());
		}
		
	}
	
	/**
	 * ImageLoader loads the thumbnail in the background using the shared options.
	 */
	private void asyncloadImage(ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri,imageView, options);
	}
	/**
	 * A new hospital drops the doctor, because the doctor belongs to the previous hospital. A
	 * picked doctor updates both doctor labels.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode==BSSELECT && resultCode==RESULT_OK) {
			
			hos = (Hospital) data.getSerializableExtra("hos");
			doc=null;
		}else if(requestCode==BSSELECTD && resultCode==RESULT_OK){
			
			doc= (Doctor) data.getSerializableExtra("doc");
			switch_doctor.setText(doc.getName());
			switch_job.setText(doc.getJob());
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// Checks are made in order: hospital, doctor when serviceWay is "0", address, contact,
		// phone, agreement. The first one that fails shows its toast and stops the submit.
		case R.id.btn_yz:
				if(hos==null){
					
					Toast.makeText(this, "请选择社区医院", Toast.LENGTH_LONG).show();
					
					return;
				}
				
				if ("0".equals(serviceWay)) {
					if (doc==null) {
						Toast.makeText(this, "请选择医生", Toast.LENGTH_LONG).show();
						
						return;
					}
				}
				
				// hosaddress is written in this class only when a hospital is picked in the popup.
				if("".equals(hosaddress.getText().toString())){
					
					Toast.makeText(this, "请选择服务地址", Toast.LENGTH_LONG).show();
					
					return;
				}
				
				
				if("".equals(addname.getText().toString().trim())){
					
					Toast.makeText(this, "请输入联系人", Toast.LENGTH_LONG).show();
					
					return;
				}
				
				
				if("".equals(mobileNo.getText().toString().trim())){
					
					Toast.makeText(this, "请输入联系电话", Toast.LENGTH_LONG).show();
					
					return;
				}

				
				
				if(!rule.isChecked()){
					Toast.makeText(this, "请勾选同意服务协议", Toast.LENGTH_LONG).show();
					
					return;
					
				}
				
				//点击下单按钮，下订单的实体。
				
				bsp = new BskySaveProductOrder();
				
				if (doc!= null) {
					bsp.setDoctorId(doc.getDoctorId()+"");
				}else{
					bsp.setDoctorId("");
				}
				
				bsp.setHospitalId(hos.getHospitalId()+"");

				bsp.setPeoplename(addname.getText().toString().trim());
				
				bsp.setPeopletelphone(mobileNo.getText()
						.toString().trim());
				
				bsp.setProductId(product.getId()+"");
				
				// The order source is always sent as "2" from this screen.
				bsp.setProductordersource("2");
				
				if("1".equals(product.getProductType())){
					
					// For product type "1" the slot id is read through the four wheel positions
					// (year, month, day, slot). An out-of-range index shows a toast and stops here,
					// before falg is touched.
					try{
						bsp.setSourcedetailid(yearTime.get(time0.getCurrentItem()).getMonthtime().get(time1.getCurrentItem()).getDaytime().get(time2.getCurrentItem()).getKybbJmOpenNumsourceDetailList().get(time3.getCurrentItem()).getId());
					}catch(Exception e){
						Toast.makeText(this, "请选择时间段", Toast.LENGTH_LONG).show();
						return;
					}
				}else{
					// Products other than type "1" send an empty slot id; their time choice is not
					// part of the order object.
					bsp.setSourcedetailid("");
				}
				
				bsp.setUseraddressId("");
				
				// While a save request is pending, another tap only shows the loading dialog again
				// instead of sending a second order.
				if(falg){
				
					falg=false;
					
				new apiBskySaveProductOrder().execute(bsp);
				}else{
					pDialog.showDalog();
				}
				
			break;
		case R.id.txt_rule:
			
			dialog_service_news.show();
			break;
		case R.id.switch_time_day:
		case R.id.switch_time_time:
		case R.id.switch_time_way:
			// All three time labels open the picker, which is filled fresh on each tap.
			addtime();
			break;
		case R.id.service_add:
			// Loads the cities for this product. If there are any, the result opens the city, area
			// and hospital popup.
			new apiCityList().execute(product.getId()+"");
			break;
		// Restores the collapsed button state, then loads the cities again the same way.
		case R.id.service_add_g:
			service_add.setVisibility(View.VISIBLE);
			service_add_g.setVisibility(View.GONE);
			new apiCityList().execute(product.getId()+"");
			break;
		case R.id.switch_doctor:
			if (hos!=null) {
				// The doctor list is limited to this product and the chosen hospital; the pick
				// returns with BSSELECTD.
				Intent getDoc=new Intent(this,BsSelectDoctorActivity.class);
				
				getDoc.putExtra("productId", product.getId()+"");
				getDoc.putExtra("hospitalId", hos.getHospitalId()+"");
				
				startActivityForResult(getDoc, BSSELECTD);
			}else{
				Toast.makeText(this, "请先选择医院", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.switch_job:
			if (hos!=null) {
				Intent getDoc=new Intent(this,BsSelectDoctorActivity.class);
				
				getDoc.putExtra("productId", product.getId()+"");
				getDoc.putExtra("hospitalId", hos.getHospitalId()+"");
				
				startActivityForResult(getDoc, BSSELECTD);
			}else{
				Toast.makeText(this, "请先选择医院", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_back:
			this.finish();
			break;
		// Copies the wheel selection into the summary and closes the panel. An out-of-range index
		// anywhere shows the toast and leaves the panel open.
		case R.id.ok_btn:
			try{
				if("1".equals(product.getProductType())){
					
					String year = yearTime.get(time0.getCurrentItem()).getName()+"-"+yearTime.get(time0.getCurrentItem()).getMonthtime().get(time1.getCurrentItem())
							.getName()+"-"+yearTime.get(time0.getCurrentItem()).getMonthtime().get(time1.getCurrentItem()).getDaytime()
							.get(time2.getCurrentItem()).getName();// 选择服务日期
					
					String time = yearTime.get(time0.getCurrentItem()).getMonthtime().get(time1.getCurrentItem()).getDaytime()
							.get(time2.getCurrentItem()).getKybbJmOpenNumsourceDetailList().get(time3.getCurrentItem())
							.getStartTime()
					 + "-"
					+yearTime.get(time0.getCurrentItem()).getMonthtime().get(time1.getCurrentItem()).getDaytime()
					.get(time2.getCurrentItem()).getKybbJmOpenNumsourceDetailList().get(time3.getCurrentItem())
					.getEndTime();// 选择服务时间
					
					switch_time_day.setText(year);
					
					switch_time_way.setText("(" + DataTime.getWeek(year) + ")     ");
					switch_time_time.setText(time);

					more_l.setVisibility(View.GONE);
				}else{
					
					// The date is the year looked up for the month, then the month, then the day,
					// joined by "-". The time is that day's slot at the time wheel's index.
					String year = yearandday.get(month.get(time1.getCurrentItem())) + "-"
							+ (month.get(time1.getCurrentItem())) + "-" + moday.get(month.get(time1.getCurrentItem())).get(time2.getCurrentItem());// 选择年月日
					
					String time = daytime.get(moday.get(month.get(time1.getCurrentItem())).get(time2.getCurrentItem())).get(time3.getCurrentItem());// 选择服务时间
					
					switch_time_day.setText(year);
					
					switch_time_way.setText("(" + DataTime.getWeek(year) + ")     ");
					switch_time_time.setText(time);
					
					more_l.setVisibility(View.GONE);
					
				}
			}catch(Exception e){
				
				Toast.makeText(this, "请选择时间段", Toast.LENGTH_LONG).show();
				
				e.printStackTrace();
			}
			
			
			
			break;
		case R.id.del_yes_news_service:
			
			dialog_service_news.dismiss();
			// Agreeing checks the box and declining unchecks it; submit reads only the box.
			rule.setChecked(true);
			break;
		case R.id.del_no_news_service:
			dialog_service_news.dismiss();
			rule.setChecked(false);
			break;
		
		// Reset only closes the panel; the summary keeps its last confirmed values.
		case R.id.reset:
			
			more_l.setVisibility(View.GONE);
			
			break;
		case R.id.sq:
			
			more_l.setVisibility(View.GONE);
			
			break;
		case R.id.sq_v:
			
			more_l.setVisibility(View.GONE);
			
			break;
		default:
			break;
		}

	}

	


	/**
	 * Loads the cities for a product id in the background. pDialog is created by whichever task
	 * runs first. Its cancel listener then cancels only the task that created it.
	 */
	class apiCityList extends
			AsyncTask<String, String, List<City>> {
		@Override
		protected List<City> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(BsOrderInfoTwoActivity.this);
			List<City> result = sa.apiCityList(params[0]);
			return result;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(BsOrderInfoTwoActivity.this,
						"正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
							
							@Override
							public void onCancel() {
								apiCityList.this.cancel(true);
							}
					
				});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<City> result) {

			pDialog.missDalog();

			// The list is cleared even on failure; an empty or null result simply leaves the popup
			// closed.
			CityList.clear();
			if (flag && result != null) {
				if (result.size() > 0) {
					CityList.addAll(result);
					
					initPopuptWindow();
					
				}
			}
		}

	}
	
	/**
	 * Loads the areas for a product id and a city id. It writes into area_listview, so it must run
	 * only while the popup built by initPopuptWindow exists.
	 */
	class apiBskyAreaList extends
	AsyncTask<String, String, List<Area>> {
		@Override
		protected List<Area> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(BsOrderInfoTwoActivity.this);
			List<Area> result = sa.apiBskyAreaList(params[0],params[1]);
			return result;
		}
		
		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(BsOrderInfoTwoActivity.this,
						"正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
						
						@Override
						public void onCancel() {
							apiBskyAreaList.this.cancel(true);
						}
				
			});
		}
		pDialog.showDalog();
	}
	
	@Override
	protected void onPostExecute(List<Area> result) {
		
		pDialog.missDalog();
		
		AreaList.clear();
		if (flag && result != null) {
			if (result.size() > 0) {
				AreaList.addAll(result);
				// 初始化区域
				mBsAreaListViewAdapter = new BsAreaListViewAdapter(BsOrderInfoTwoActivity.this,
						AreaList);
				mBsAreaListViewAdapter.notifyDataSetChanged();
				AreaList.get(0).getAreaid();
				area_listview.setAdapter(mBsAreaListViewAdapter);
				
				// An area tap reloads the hospitals for that area within the city recorded in
				// cityid_leo.
				mBsAreaListViewAdapter.setOnAddClickListener(new BsAreaListViewAdapter.AreaOnAddClickListener() {
					
					@Override
					public void onItemClick(int i, String id, String name) {
						new apiHospitalList().execute(product.getId()+"",cityid_leo+"",AreaList.get(i).getAreaid());
					}
				});
				
				
				//获取城市，区域    ，项目对应的 医院名字
				new apiHospitalList().execute(product.getId()+"",cityid_leo+"",AreaList.get(0).getAreaid()+"");
				
				
			}

		}
		
	}

	}

	/**
	 * Loads the hospitals for a product, city and area id, and lets a tap on one make it the
	 * order's hospital.
	 */
	class apiHospitalList extends
	AsyncTask<String, String, List<Hospital>> {
		@Override
		protected List<Hospital> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(BsOrderInfoTwoActivity.this);
			List<Hospital> result = sa.apiHospitalList(params[0],params[1],params[2]);
			return result;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(BsOrderInfoTwoActivity.this,
						"正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
							
							@Override
							public void onCancel() {
								apiHospitalList.this.cancel(true);
							}
					
				});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<Hospital> result) {

			pDialog.missDalog();

			ComList.clear();
			if (flag && result != null) {
				if (result.size() > 0) {
					ComList.addAll(result);
					
					mBsComListViewAdapter = new BsComListViewAdapter(BsOrderInfoTwoActivity.this,
							ComList);
					ComListview.setAdapter(mBsComListViewAdapter);
					
					mBsComListViewAdapter.notifyDataSetChanged();

					mBsComListViewAdapter
							.setOnAddClickListener(new BsComListViewAdapter.ComOnAddClickListener() {

								@Override
								public void onItemClick(int i, String id,String name,String address) {
									
									// Picking a hospital resets the doctor. Dismissing the popup
									// runs its dismiss listener, which drops the popup reference.
									hos = ComList.get(i);
									doc = null;
									ComList.clear();
									
									popupWindow.dismiss();

									orderType_t.setTag(id);
									
									
									// An empty id clears the temporary field. Otherwise the name
									// and address go to the visible labels, and submit later
									// requires the address.
									if ("".equals(id)) {
										isFirstlode = false;
										orderType_t.setText("");
									} else {
										isFirstlode = true;
										
										hosname.setText(name);
										hosaddress.setText(address);
									}
									
									Log.v("111",id);

								}

							});
					
				}
			}
		}
	}
	
	
	/**
	 * Finds the default hospital for the device position. Its result decides whether the default
	 * slot and doctor requests follow.
	 */
	class apiServiceProductHospitalList extends AsyncTask<String, String, List<Hospital>> {
		
		
		@Override
		protected List<Hospital> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(BsOrderInfoTwoActivity.this);
			List<Hospital> result = sa.apiServiceProductHospitalList(params[0],params[1],params[2]);
			return result;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(BsOrderInfoTwoActivity.this,
						"正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
							
							@Override
							public void onCancel() {
								apiServiceProductHospitalList.this.cancel(true);
							}
					
				});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<Hospital> result) {
			
			
			// hos is set to the first hospital unless the list is empty or its first id is "-11";
			// otherwise hos keeps its current value.
			if(result!=null && result.size()>0 && !("-11").equals(result.get(0).getHospitalId())){
				hos= result.get(0);
			}
			// A product with slots shows the default hospital's first free slot as its time.
			if ("1".equals(product.getProductType()) && hos != null) {
				new apiBskyJmHospitalYearTimeListMr().execute(hos.getHospitalId() + "");
			}
			

			// The doctor task closes the shared dialog itself, so it is closed here only when no
			// doctor request follows.
			if ("0".equals(serviceWay) && hos!=null) {
				
				new apiServiceProductDoctorList().execute(hos.getHospitalId()+"",product.getId()+"");
				
			}else{
				pDialog.missDalog();
			}
			
		}
	}
	/**
	 * Loads the doctors for a hospital id and a product id, and makes the first one the default.
	 * onPreExecute is empty because the calling task's dialog is still showing.
	 */
	class apiServiceProductDoctorList extends AsyncTask<String, String, List<Doctor>> {
		
		@Override
		protected List<Doctor> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(BsOrderInfoTwoActivity.this);
			List<Doctor> result = sa.apiServiceProductDoctorList(params[0],params[1]);
			return result;
		}

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected void onPostExecute(List<Doctor> result) {
			
			if(result!=null){
				
				if(result.size()>0){
					doc=result.get(0);
					switch_doctor.setText(doc.getName());
					switch_job.setText(doc.getJob());
				}
				
			}
			pDialog.missDalog();
			
		}
	}
	
	
	
	/**
	 * Loads the slot tree for a hospital and opens the four wheels on success. Success means a
	 * non-empty list whose first id is not "-11" and whose error code is "00".
	 */
	class apiBskyJmHospitalYearTimeList extends
			AsyncTask<String, String, List<YearTime>> {
		@Override
		protected List<YearTime> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(BsOrderInfoTwoActivity.this);
			List<YearTime> result = sa.apiBskyJmHospitalYearTimeList(params[0]);
			return result;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(BsOrderInfoTwoActivity.this,
						"正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
							
							@Override
							public void onCancel() {
								apiBskyJmHospitalYearTimeList.this.cancel(true);
							}
					
				});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<YearTime> result) {

			if (result != null && result.size() > 0
					&& !("-11").equals(result.get(0).getId())
					&& result.get(0).getJsonBean() != null
					&& "00".equals(result.get(0).getJsonBean()
							.getErrorcode())) {
				// 执行获取数据成功，根据时间年月日滚轮更新时间
				  yearTime=result;
				  addtime1();
				  
			} else if (result != null && result.size() > 0
					&& ("-11").equals(result.get(0).getId())
					&& result.get(0).getJsonBean() != null
					&& !"00".equals(result.get(0).getJsonBean()
							.getErrorcode())) {
				Toast.makeText(BsOrderInfoTwoActivity.this, result.get(0).getJsonBean()
						.getMsg(BsOrderInfoTwoActivity.this), Toast.LENGTH_LONG)
						.show();
			}
			pDialog.missDalog();

		}
	}
	
	/**
	 * Sends the same slot request as apiBskyJmHospitalYearTimeList, but on success fills the
	 * summary with the first slot instead of opening the wheels.
	 */
	class apiBskyJmHospitalYearTimeListMr extends
	AsyncTask<String, String, List<YearTime>> {
		@Override
		protected List<YearTime> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(BsOrderInfoTwoActivity.this);
			List<YearTime> result = sa.apiBskyJmHospitalYearTimeList(params[0]);
			return result;
		}
		
		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(BsOrderInfoTwoActivity.this,
						"正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
						
						@Override
						public void onCancel() {
							apiBskyJmHospitalYearTimeListMr.this.cancel(true);
						}
				
			});
		}
		pDialog.showDalog();
	}
	
	@Override
	protected void onPostExecute(List<YearTime> result) {
		
		if (result != null && result.size() > 0
				&& !("-11").equals(result.get(0).getId())
				&& result.get(0).getJsonBean() != null
				&& "00".equals(result.get(0).getJsonBean()
						.getErrorcode())) {
			// 执行获取数据成功，显示默认时间
			yearTime=result;
			addtime1Mr();
			
		} else if (result != null && result.size() > 0
				&& ("-11").equals(result.get(0).getId())
				&& result.get(0).getJsonBean() != null
				&& !"00".equals(result.get(0).getJsonBean()
						.getErrorcode())) {
			Toast.makeText(BsOrderInfoTwoActivity.this, result.get(0).getJsonBean()
					.getMsg(BsOrderInfoTwoActivity.this), Toast.LENGTH_LONG)
					.show();
		}
		pDialog.missDalog();
		
	}
	}

	/**
	 * Sends the built order. On success it leaves this screen; on failure it shows the server
	 * message, or a generic failure toast when there is none.
	 */
	class apiBskySaveProductOrder extends
	AsyncTask<BskySaveProductOrder, String, ProductOrder> {
		@Override
		protected ProductOrder doInBackground(BskySaveProductOrder... params) {
			ServiceApi sa = new ServiceApi(BsOrderInfoTwoActivity.this);
			return sa.apiBskySaveProductOrder(params[0]);
		}

		@Override 
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(BsOrderInfoTwoActivity.this,
						"正在获取列表，请稍等 …", new LoadingView.OnCancelListener() {
							
							@Override
							public void onCancel() {
								apiBskySaveProductOrder.this.cancel(true);
							}
					
				});
			}
			pDialog.showDalog();
		}
		
		@Override
		protected void onPostExecute(ProductOrder result) {
			// Submitting is allowed again as soon as the request ends, whether it succeeded or
			// not.
			falg=true;
			if (result != null
					&& result.getJsonBean() != null
					&& "00".equals(result.getJsonBean().getErrorcode())) {
				
				// A pay type of 8 goes straight to the service list. Any other pay type opens the
				// payment screen with the product, the returned order, the sent order and the
				// address.
				if(result.getPopaytype()==8){
					Intent intent = new Intent(BsOrderInfoTwoActivity.this,
							MyServiceListviewActivity.class);

					startActivity(intent);
				}else{
				
					Intent intent = new Intent(BsOrderInfoTwoActivity.this,
							GoPayAtv.class);
					Bundle bd=new Bundle();
					bd.putSerializable("product", product);
					bd.putSerializable("ProductOrder",result);
					bd.putSerializable("bsp", bsp);
					bd.putString("hosaddress", hosaddress.getText().toString());
					intent.putExtras(bd);
					startActivity(intent);
				}
				// The activity closes only after a successful save; failures keep the form for
				// another try.
				BsOrderInfoTwoActivity.this.finish();
			} else if (result != null && result.getJsonBean() != null
					&& !"00".equals(result.getJsonBean().getErrorcode())) {
				Toast.makeText(BsOrderInfoTwoActivity.this,
						result.getJsonBean().getMsg(BsOrderInfoTwoActivity.this),
						Toast.LENGTH_LONG).show();
			} else {
				
				Toast.makeText(BsOrderInfoTwoActivity.this,"操作失败", Toast.LENGTH_LONG).show();
			}

			pDialog.missDalog();

		}

	}

	
}
