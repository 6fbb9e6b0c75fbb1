/*
 * Books a service for a product passed in the launching intent under "product". The user picks an
 * address, a date and an hourly slot, and then submits an order. onCreate binds views and calls
 * initView, which builds the slot list, sets a default date text and fetches the user's default
 * address in the background. The month, moday, daytime and yearandday collections are filled by
 * addmr or addtime, and read by the wheel scroll listener and the save button. The "date slot"
 * text in switch_time is split on its space when the order is sent, and falg blocks a second send
 * while one request is in flight.
 */
package com.jq.bsclient.yonhu;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.BskySaveProductOrder;
import com.renroto.yonhu.bean.Product;
import com.renroto.yonhu.bean.ProductOrder;
import com.renroto.yonhu.bean.UserAddress;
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
 * Three visible wheels form a month → day → slot chain: time1 lists month, time2 lists the days of
 * the chosen month, and time3 lists the slots of the chosen day. The activity is its own click
 * listener and scroll listener.
 */
public class BsOrderInfoActivity<T> extends BaseActivity implements View.OnClickListener,OnWheelScrollListener{
	private ImageView btn_back;
	private TextView  titletext,del_no_news_service,totalPrice,contractRule,del_yes_news_service,name,switch_time,reset,ok_btn,btn_yz,txt_rule,addname,address,mobileNo;
	private ImageView smallPicture ;
	private Product product;
	private  CheckBox rule;
	LoadingView pDialog;
	private LinearLayout add_addr;
	private LinearLayout more_l;
	/**
	 * Stays null until the background fetch or the address picker supplies an address, and
	 * submitting is refused while it is null.
	 */
	private UserAddress ud=null;
	private ImageView sq;
	private View sq_v;
	private LinearLayout look_addr;
	private Dialog dialog_service_news;
	private View  diaservice_news;
	private WebView del_tip_service;
	DisplayImageOptions options;//加载图片的
	/**
	 * Filled from DataTime.getMM(0, 6). Each map entry's key is read as a month and its value as a
	 * day.
	 */
	List<HashMap<String,String>> monthandday = new ArrayList<HashMap<String,String>>();//排序的号集合
 	private List<String> month = new ArrayList<String>();//月的集合	
	HashMap<String,List<String>> moday =new HashMap<String, List<String>>();//一个月月对应的号
	/**
	 * Keyed by the day string alone. For any day except the one matching DataTime.getTime(0), the
	 * value is the shared time list object itself.
	 */
	HashMap<String,List<String>> daytime =new HashMap<String, List<String>>();//一个号并对应的时间段
	private List<String> time = new ArrayList<String>();//时间段
	private HashMap<String,String> yearandday = new HashMap<String,String>();//年 月 日
	private WheelView time0 ,time1,time2,time3;
	/**
	 * Request code for the address picker, also sent to it as the "XZADDR" extra, and checked in
	 * onActivityResult.
	 */
	private final int XZADDR=1;
	/**
	 * True when no order request is running. It is cleared when the order task starts and set back
	 * in its onPostExecute.
	 */
	private boolean falg=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bsorderinfo);
		findViewById();
		initView();
	}
 
	@Override
	protected void findViewById() {
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageForEmptyUri(R.drawable.logo_leo)		//url爲空會显示该图片，自己放在drawable裏面的
		.showImageOnFail(R.drawable.logo_leo).showStubImage(R.drawable.logo_leo).build();
		// Every later step reads product without a null check, so the launching intent must carry
		// it.
		product = (Product) getIntent().getSerializableExtra("product");
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		titletext = (TextView) this.findViewById(R.id.titletext);
		smallPicture=(ImageView)this.findViewById(R.id.smallPicture);
		name=(TextView)this.findViewById(R.id.name);
		totalPrice=(TextView)this.findViewById(R.id.totalPrice);
		contractRule=(TextView)this.findViewById(R.id.contractRule);
		rule=(CheckBox)this.findViewById(R.id.rule);
		add_addr=(LinearLayout)this.findViewById(R.id.add_addr);
		look_addr=(LinearLayout)this.findViewById(R.id.look_addr);
		time0 = (WheelView)this.findViewById(R.id.time0);
		addname=(TextView)this.findViewById(R.id.addname);
		mobileNo=(TextView)this.findViewById(R.id.mobileNo);
		address=(TextView)this.findViewById(R.id.address);
		switch_time=(TextView)this.findViewById(R.id.switch_time);
		more_l=(LinearLayout)this.findViewById(R.id.more_l);
		reset=(TextView)this.findViewById(R.id.reset);
		ok_btn=(TextView)this.findViewById(R.id.ok_btn);
		sq=(ImageView)this.findViewById(R.id.sq);
		sq_v=(View)this.findViewById(R.id.sq_v);
		time1 = (WheelView)this.findViewById(R.id.time1);
		time2 = (WheelView)this.findViewById(R.id.time2);
		time3 = (WheelView)this.findViewById(R.id.time3);
		btn_yz=(TextView)this.findViewById(R.id.btn_yz);
		txt_rule=(TextView)this.findViewById(R.id.txt_rule);
	}

	@Override
	protected void initView() {
		titletext.setText("预约信息");

		//确定 重置  关闭弹出框
		reset.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
		btn_yz.setOnClickListener(this);
		sq.setOnClickListener(this);
		sq_v.setOnClickListener(this);
		//返回
		btn_back.setOnClickListener(this);
		//添加地址
		add_addr.setOnClickListener(this);
		look_addr.setVisibility(View.GONE);
		look_addr.setOnClickListener(this);
		//弹出时间选择框
		switch_time.setOnClickListener(this);
		
		txt_rule.setOnClickListener(this);
		name.setText(product.getName());
		// Starts empty, so if addmr cannot build a default date the submit check for an empty time
		// still applies.
		switch_time.setText("");
		totalPrice.setText("￥"+product.getTotalPrice());
		// The rule text is HTML; a null rule is shown as an empty string instead of being passed
		// to Html.fromHtml.
		if(product.getRule()!=null){
			contractRule.setText(Html.fromHtml(product.getRule()));
		}else{
			contractRule.setText("");
		}
		name.setText(product.getName());
		asyncloadImage(smallPicture,"http://www.service.example/"+product.getSmallPicture());
		time1.setType(1);
		time2.setType(2);
		time3.setType(3);
		
		diaservice_news = View.inflate(this, R.layout.dialog_service_news,
				null);
		del_yes_news_service = (TextView) diaservice_news
				.findViewById(R.id.del_yes_news_service);
		del_no_news_service = (TextView) diaservice_news
				.findViewById(R.id.del_no_news_service);
		del_tip_service = (WebView) diaservice_news
				.findViewById(R.id.del_tip_service);
		
		dialog_service_news = new Dialog(BsOrderInfoActivity.this,
				R.style.mydialog);
		dialog_service_news.setContentView(diaservice_news);
		del_yes_news_service.setOnClickListener(this);
		del_no_news_service.setOnClickListener(this);
		// The agreement box starts checked. The listener does nothing, so the box changes only by
		// the user or by the two dialog buttons.
		rule.setChecked(true);
		rule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

			}
		});
		// The agreement HTML is loaded into the dialog's WebView only when present; otherwise the
		// dialog opens with an empty view.
		if (product.getAgreement() != null) {
			WebSettings webSettings = del_tip_service.getSettings();
			webSettings
					.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			del_tip_service.loadDataWithBaseURL("about:blank",
					product.getAgreement(), "text/html", "utf-8", null);
		}
		// settime must run before addmr, because addmr copies and filters the time list when it
		// builds the per-day slots.
		settime();
		addmr();
		new apiMrUserAddress().execute();
	}
	//固定九点到二十点
	public void settime(){
		// Makes 12 one-hour slots from 9 to 20 inclusive, for example "09:00~10:00" and then
		// "20:00~21:00". Only hour 9 needs the leading zero.
		for(int i=9;i<21;i++){
			if(i<10){
				time.add("0"+i+":00~"+(i+1)+":00");
			}else{
				time.add(i+":00~"+(i+1)+":00");
			}	
		}
	}
	//设置默认时间
	public void addmr(){
		// Computes the default date and slot for switch_time without touching the wheels. moday is
		// not cleared here, unlike in addtime.
		monthandday.clear();
		monthandday.addAll(DataTime.getMM(0, 6));  //月的集合 以及月的日 
		yearandday.clear();
		yearandday=DataTime.getyM(0, 6);
		// Splits each entry into month → days in moday and collects distinct months in month, in
		// first-seen order.
		for(int i=0;i<monthandday.size();i++){	//拆分月日
			Iterator<Map.Entry<String, String>> iter = monthandday.get(i).entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				Object key = entry.getKey();    //月
				Object val = entry.getValue();   //日

				if(moday.get(key+"")!=null){
					moday.get(key+"").add(val+"");
				}else{
					List<String> day=new ArrayList<String>();
					day.add(val+"");
					moday.put(key+"", day);
				}
				// Dedup scan: a month is appended only when the last index is reached without a
				// match, and a match breaks out. For keys 5, 5, 6 this gives [5, 6]. Because of
				// this, repeat calls never duplicate months even though month is never cleared.
				int size=month.size();
				if(size==0){
					month.add(key+"");
				}else{
					for(int j=0;j<size;j++){
						if(!month.get(j).equals(key+"")){	
							if(j==size-1){   //下一次月
								month.add(key+"");
							}
						}else{
							break;
						}
					}
				}
			}
		}
		Iterator<Map.Entry<String, List<String>>> iter = moday.entrySet().iterator();  //设置时间
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Object key = entry.getKey();    //月
			List<String>  val = (List<String>) entry.getValue();
			String   keyval=DataTime.getTime(0);  //当前时间
			for(int i=0;i<val.size();i++){
				// Only the day equal to DataTime.getTime(0) gets a filtered copy of the slots;
				// every other day points at the full list.
				if(keyval.equals(key+"-"+val.get(i))){  //过淘当前时间的时间段
					List<String> onetime= new ArrayList<String>();
					boolean ml=false;
					String  str=DataTime.getYYMMDD();
					// When a slot contains the getYYMMDD string, j jumps by 3 and the loop adds 1
					// more, so that slot and the next three are skipped. A match at "11:00~12:00"
					// (index 2) keeps slots from "15:00~16:00" (index 6) on. With no match, ml
					// stays false and the day gets an empty list.
					for(int j=0;j<time.size();j++){
						if(time.get(j).indexOf(str)!=-1){
							ml=true;
							j=j+3;
						}else if(ml){
							onetime.add(time.get(j));
						}
					}
					daytime.put(val.get(i)+"", onetime);
				}else{
					daytime.put(val.get(i)+"", time);
				}
			}
		}

		// If the first day of the first month has no usable slots, that day is dropped so the
		// default starts from the next day.
		if(daytime.get(moday.get(month.get(0)).get(0)) ==null ||	daytime.get(moday.get(month.get(0)).get(0)).size() == 0){ //如果当前时间日期下没有时间，则当前日期删除
			moday.get(month.get(0)).remove(0);
		}
		if(moday.get(month.get(0)).size()==0 || daytime.get(moday.get(month.get(0)).get(0)) ==null ||	daytime.get(moday.get(month.get(0)).get(0)).size() == 0){         //时间本来就是空
			ArrayList<String> areas = new ArrayList<String>();
			areas.add("");
		}
		
		// Builds "<yearandday value>-<month>-<day> <slot>". Any lookup that fails, such as an
		// empty day list, is caught and the text stays empty.
		try {
			String text = new StringBuilder()
			.append(yearandday.get(month.get(0))+"-").append((month.get(0))+"-").append((moday.get(month.get(0)).get(0))+" ").append(daytime.get(moday.get(month.get(0)).get(0)).get(0))
			.toString();
			switch_time.setText(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	//根据当前的时间
		public void addtime(){
			// Rebuilds the same collections as addmr, but clears moday first, and then fills the
			// wheels from them. It runs each time the picker panel is opened.
			time0.setVisibility(View.GONE);
			moday.clear();
			monthandday.clear();
			monthandday.addAll(DataTime.getMM(0, 6));  //月的集合 以及月的日 
			yearandday.clear();
			yearandday=DataTime.getyM(0, 6);
			for(int i=0;i<monthandday.size();i++){	//拆分月日
				Iterator<Map.Entry<String, String>> iter = monthandday.get(i).entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					Object key = entry.getKey();    //月
					Object val = entry.getValue();   //日
	
					if(moday.get(key+"")!=null){
						moday.get(key+"").add(val+"");
					}else{
						List<String> day=new ArrayList<String>();
						day.add(val+"");
						moday.put(key+"", day);
					}
					int size=month.size();
					if(size==0){
						month.add(key+"");
					}else{
						for(int j=0;j<size;j++){
							if(!month.get(j).equals(key+"")){	
								if(j==size-1){   //下一次月
									month.add(key+"");
								}
							}else{
								break;
							}
						}
					}
				}
			}
			Iterator<Map.Entry<String, List<String>>> iter = moday.entrySet().iterator();  //设置时间
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				Object key = entry.getKey();    //月
				List<String>  val = (List<String>) entry.getValue();
				String   keyval=DataTime.getTime(0);  //当前时间
				for(int i=0;i<val.size();i++){
					if(keyval.equals(key+"-"+val.get(i))){  //过淘当前时间的时间段
						List<String> onetime= new ArrayList<String>();
						boolean ml=false;
						String  str=DataTime.getYYMMDD();
						for(int j=0;j<time.size();j++){
							if(time.get(j).indexOf(str)!=-1){
								ml=true;
								j=j+3;
							}else if(ml){
								onetime.add(time.get(j));
							}
						}
						daytime.put(val.get(i)+"", onetime);
					}else{
						daytime.put(val.get(i)+"", time);
					}
				}
			}
			
			// Wheels are filled in chain order. The day wheel is filled only after the empty first
			// day has been removed, so its item 0 matches what switch_time defaulted to.
			setAdap(time1, month, 0);        //第一个
			if(daytime.get(moday.get(month.get(0)).get(0)) ==null ||	daytime.get(moday.get(month.get(0)).get(0)).size() == 0){ //如果当前时间日期下没有时间，则当前日期删除
				moday.get(month.get(0)).remove(0);
			}
			setAdap(time2, moday.get(month.get(0)), 0);
			// When no day or slot is left, time3 gets a single blank item so the wheel still shows
			// something.
			if(moday.get(month.get(0)).size()==0 || daytime.get(moday.get(month.get(0)).get(0)) ==null ||	daytime.get(moday.get(month.get(0)).get(0)).size() == 0){         //时间本来就是空
				ArrayList<String> areas = new ArrayList<String>();
				areas.add("");
				setAdap(time3, areas, 0);
			}else{
				setAdap(time3, daytime.get(moday.get(month.get(0)).get(0)), 0);
			}
		}
		/**
		 * 
		 * @param time 哪一个
		 * @param items 集合
		 * @param type 传给适配器的值
		 */
		public <T> void setAdap(WheelView time, List<T>  items, int type) {  
			// A null list is ignored and the wheel keeps its old adapter. Each call registers the
			// activity as a scroll listener again and resets the selection to item 0.
			if(items !=null){
				ArrayWheelAdapter<T> adapter = new ArrayWheelAdapter<T>( this, items,type);  
				adapter.setTextSize(16);//设置条目字体
				adapter.setTextColor(getResources().getColor(R.color.color_9));  
				time.setViewAdapter(adapter); 
				adapter.setCity(time);
				time.addScrollingListener(this);
				time.setVisibleItems(3);
				time.setCurrentItem(0);  //设置当前值
			}
		}
		//修改颜色
		@SuppressWarnings("rawtypes")
		public void setCo(WheelView time,int position){
			
			//下面设置颜色和第一个 第三个
				if(time==time1){
					try {
						TextView vt1 = (TextView)((ArrayWheelAdapter)time.getViewAdapter()).getHm().get(position);
						vt1.setTextColor(getResources().getColor(R.color.color_c));
						vt1.setText( vt1.getText().toString().replaceAll("月", "")+("月"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						TextView vt2 = (TextView)((ArrayWheelAdapter)time.getViewAdapter()).getHm().get(position+1);
						vt2.setTextColor(getResources().getColor(R.color.color_9));
						vt2.setText( vt2.getText().toString().replaceAll("月", ""));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						TextView vt3 = (TextView)((ArrayWheelAdapter)time.getViewAdapter()).getHm().get(position-1);
						vt3.setTextColor(getResources().getColor(R.color.color_9));
						vt3.setText( vt3.getText().toString().replaceAll("月", ""));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(time==time2){
					try {
						TextView vt1 = (TextView)((ArrayWheelAdapter)time.getViewAdapter()).getHm().get(position);
						vt1.setTextColor(getResources().getColor(R.color.color_c));
						vt1.setText( vt1.getText().toString().replaceAll("日", "")+("日"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						TextView vt2 = (TextView)((ArrayWheelAdapter)time.getViewAdapter()).getHm().get(position+1);
						vt2.setTextColor(getResources().getColor(R.color.color_9));
						vt2.setText( vt2.getText().toString().replaceAll("日", ""));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						TextView vt3 = (TextView)((ArrayWheelAdapter)time.getViewAdapter()).getHm().get(position-1);
						vt3.setTextColor(getResources().getColor(R.color.color_9));
						vt3.setText( vt3.getText().toString().replaceAll("日", ""));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					try {
						TextView vt1 = (TextView)((ArrayWheelAdapter)time.getViewAdapter()).getHm().get(position);
						vt1.setTextColor(getResources().getColor(R.color.color_c));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						TextView vt2 = (TextView)((ArrayWheelAdapter)time.getViewAdapter()).getHm().get(position+1);
						vt2.setTextColor(getResources().getColor(R.color.color_9));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						TextView vt3 = (TextView)((ArrayWheelAdapter)time.getViewAdapter()).getHm().get(position-1);
						vt3.setTextColor(getResources().getColor(R.color.color_9));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		}
		@Override
		public void onScrollingStarted(WheelView wheel) {
			
		}

		/**
		 * Runs when a wheel stops moving. Changing the month refills the day and slot wheels,
		 * changing the day refills the slot wheel, and the wheel that moved is then recoloured.
		 */
		@Override
		public void onScrollingFinished(WheelView wheel) {	
		
			// An empty month gets a single blank day.
			if(wheel==time1){  //选择一列更新后面的列		
				  if(moday.get(month.get( time1.getCurrentItem())).size()>0){
					  setAdap(time2, moday.get(month.get( time1.getCurrentItem())), 0);
				  }else{
					  ArrayList<String> cities=new ArrayList<String>();
					  cities.add("");
					  setAdap(time2, cities, 0);
				  }
				  // setAdap has just reset time2 to item 0, so this checks that the month has at
				  // least one day. If daytime has no entry for that day, setAdap gets null and
				  // time3 keeps its previous items.
				  if(moday.get(month.get( time1.getCurrentItem())).size()>time2.getCurrentItem()){
					  setAdap(time3, daytime.get(moday.get(month.get( time1.getCurrentItem())).get( time2.getCurrentItem())), 0);
				  }else{
					  ArrayList<String> areas=new ArrayList<String>();
					  areas.add("");
					  setAdap(time3, areas, 0);
				  }
			}else if(wheel==time2){
				 if(moday.get(month.get( time1.getCurrentItem())).size()>time2.getCurrentItem()){
					  setAdap(time3, daytime.get(moday.get(month.get( time1.getCurrentItem())).get( time2.getCurrentItem())), 0);
				 }else{
					  ArrayList<String> areas=new ArrayList<String>();
					  areas.add("");
					  setAdap(time3, areas, 0);
				  }
			}
			// Recolours only the wheel that scrolled, at its final item.
			setCo(wheel, wheel.getCurrentItem());
		
		}
	/** 
	 * 异步请求图片 
	 * @param imageView 
	 * @param uri 
	 */  
	private void asyncloadImage(ImageView imageView, String uri) {  
		ImageLoader.getInstance().displayImage(uri, imageView, options);  
	}  
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is read without a null check, so the picker must return the "ud" extra with
		// RESULT_OK.
		if (requestCode == XZADDR && resultCode == RESULT_OK) {  //选择地址
			 ud=(UserAddress) data.getSerializableExtra("ud");
			 addname.setText(ud.getName());
			 mobileNo.setText(ud.getMobileNo());
			 // Joins province, city, area, location and detailed address with commas, the same
			 // format used by apiMrUserAddress.
			 String str=new StringBuilder().append(ud.getProvince()).append(",")
	                .append(ud.getCity()).append(",").append(ud.getArea()).append(",").append(ud.getUserLocation()).append(",").append(ud.getDetailedAddress())
	                .toString();
	            address.setText(str);
	            add_addr.setVisibility(View.GONE);
	            look_addr.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 // Checks run in this order: address, then time, then the agreement box. Only the first
		 // failing check shows its message.
		 case R.id.btn_yz:                  //确定
		
			 if(ud==null){
				 Toast.makeText(this, "请选择地址", Toast.LENGTH_LONG).show();
			 }else if ("".equals(switch_time.getText().toString())) {
				 Toast.makeText(this, "请选择预约时间", Toast.LENGTH_LONG).show();
			}else{
				if (!rule.isChecked()) {
					Toast.makeText(this, "请勾选同意服务协议", Toast.LENGTH_LONG).show();
				}else{
					BskySaveProductOrder bsp=new BskySaveProductOrder();
					bsp.setDoctorId("");
					bsp.setHospitalId("");
					bsp.setPeoplename("");
					bsp.setPeopletelphone("");
					bsp.setProductId(product.getId()+"");
					bsp.setProductordersource("2");
					// The time text is split on its single space: times[0] is the date part and
					// times[1] is the slot, with "~" turned into "-". For example, "09:00~10:00"
					// becomes "09:00-10:00". An empty or space-free text would fail here, but the
					// empty case is already refused above.
					String times[]= switch_time.getText().toString().split(" ");
					bsp.setSourcedate(times[0]);
					bsp.setSourcetime(times[1].replaceAll("~", "-"));
					bsp.setUseraddressId(ud.getId());
					// Only the first tap sends the order. Later taps, until onPostExecute resets
					// falg, just show the loading dialog again. pDialog already exists by then,
					// because starting either task creates it in onPreExecute.
					if(falg){
						falg=false;
						new apiBskySaveProductOrder().execute(bsp);
					}else{
						pDialog.showDalog();
					}			
				};
			};
			break;
		// Both the add and the view address rows open the same picker with request code XZADDR;
		// the result comes back in onActivityResult.
		case R.id.add_addr:        //选择地址
			 Intent intent=new Intent(BsOrderInfoActivity.this,MyAddrrActivity.class);
			 intent.putExtra("XZADDR", XZADDR);
			 startActivityForResult(intent, XZADDR);
			break;
		 case R.id.look_addr:        //选择地址 
			 Intent intent1=new Intent(BsOrderInfoActivity.this,MyAddrrActivity.class);
			 intent1.putExtra("XZADDR", XZADDR);
			 startActivityForResult(intent1, XZADDR);
			break;
		 // Rebuilds all wheel data before showing the panel, so the slots for today reflect the
		 // time of opening.
		 case R.id.switch_time:   //打开选择面板
				addtime();
				more_l.setVisibility(View.VISIBLE);
			break;
		case R.id.txt_rule:      
			dialog_service_news.show();
		break;
		case R.id.btn_back:      //返回
			finish();
		break;
		case R.id.ok_btn   :      //保存 时间
			// Reads the three wheels' current items back through the same collections. A blank
			// placeholder day has no daytime entry, so the lookup throws, the error is caught, and
			// the panel stays open with the old text.
			try {
				String text = new StringBuilder()
						.append(yearandday.get(month.get( time1.getCurrentItem()))+"-").append(month.get( time1.getCurrentItem())+"-")
						.append(moday.get(month.get( time1.getCurrentItem())).get( time2.getCurrentItem())+" ").append(daytime.get(moday.get(month.get( time1.getCurrentItem())).get( time2.getCurrentItem())).get( time3.getCurrentItem()))
						.toString();
				switch_time.setText(text);
				more_l.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		break;
		// Reset, the sq icon and the sq_v view all just close the panel and leave switch_time
		// unchanged.
		case R.id.reset  :       //重置
			more_l.setVisibility(View.GONE);
		break; 
		case R.id.sq :
			more_l.setVisibility(View.GONE);
		break;
		case R.id.sq_v :
			more_l.setVisibility(View.GONE);
		break;
		// The agreement dialog's buttons set the checkbox: yes checks it, no unchecks it.
		case R.id.del_yes_news_service:
			dialog_service_news.dismiss();
			rule.setChecked(true);
			break;
		case R.id.del_no_news_service:
			dialog_service_news.dismiss();
			rule.setChecked(false);
			break;
		default:
			break;
		}
	}
/***************************我的地址长方法**********************************************/
 	class apiMrUserAddress extends AsyncTask<String, String, UserAddress> {

		@Override
		protected UserAddress doInBackground(String... params) {

			ServiceApi sa = new ServiceApi(BsOrderInfoActivity.this);
			return sa.apiMrUserAddress();
		}

		@Override
		protected void onPreExecute() {
		     // pDialog is shared with the order task and is built only by whichever task runs
		     // first. Its cancel callback cancels that first task.
		     LoadingView.setShow(true);
	             if(pDialog==null){
 	            	 pDialog=new LoadingView(BsOrderInfoActivity.this,
 	            			"正在获取地址列表，请稍等 …", new LoadingView.OnCancelListener() {
  						@Override
						public void onCancel() {
							apiMrUserAddress.this.cancel(true);
							
						}
					});
 	                }
			     pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(final UserAddress result) {
			 pDialog.missDalog();
 			 // Errorcode "00" marks success. The same fields and layout swap as in
 			 // onActivityResult are applied.
 			 if (result!=null && result.getJsonBean()!=null &&	"00".equals(result.getJsonBean().getErrorcode())) {
 					 ud=result;
					 addname.setText(ud.getName());
					 mobileNo.setText(ud.getMobileNo());
					 String str=new StringBuilder().append(ud.getProvince()).append(",")
			                .append(ud.getCity()).append(",").append(ud.getArea()).append(",").append(ud.getUserLocation()).append(",").append(ud.getDetailedAddress())
			                .toString();
			                address.setText(str);
			                add_addr.setVisibility(View.GONE);
			                look_addr.setVisibility(View.VISIBLE);
			 }else if(result == null ||result.getJsonBean()==null||"00".equals(result.getJsonBean().getErrorcode())){
					Toast.makeText(BsOrderInfoActivity.this, "操作失败",Toast.LENGTH_LONG).show(); 
			}
		}
	} 
 	/***************************下订单的时间**********************************************/
	class apiBskySaveProductOrder extends AsyncTask<BskySaveProductOrder, String, ProductOrder> {

		@Override
		protected ProductOrder doInBackground(BskySaveProductOrder... params) {

			ServiceApi sa = new ServiceApi(BsOrderInfoActivity.this);
			// Only the first argument is used, so execute must be passed exactly one order.
			return sa.apiBskySaveProductOrder(params[0]);
		}

		@Override
		protected void onPreExecute() {
	             if(pDialog==null){
 	            	 pDialog=new LoadingView(BsOrderInfoActivity.this,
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
		protected void onPostExecute(final ProductOrder result) {
			// Re-enables submitting on every outcome, success or failure.
			falg=true;
 			 if (result!=null && result.getJsonBean()!=null &&	"00".equals(result.getJsonBean().getErrorcode())) {
 				 System.out.println("getPopaytype():"+result.getPopaytype());
 				// A popaytype of 8 opens the service list; any other value opens the detail screen
 				// with the whole ProductOrder passed as "ProductOrder". Both paths then finish
 				// this activity.
 				if (result.getPopaytype()==8	) {
 					 Intent intent = new Intent(BsOrderInfoActivity.this,MyServiceListviewActivity.class);  
 					 startActivity(intent);
				}else{
					 Intent intent = new Intent(BsOrderInfoActivity.this,BsRrDetailsTwoActivity.class);  
					 Bundle  bd=new Bundle ();
					 bd.putSerializable("ProductOrder", result);
					 intent.putExtras(bd);
	 				 startActivity(intent);
				}
 				finish();
 			 }else  if (result!=null && result.getJsonBean()!=null &&!"00".equals(result.getJsonBean().getErrorcode())) {
					Toast.makeText(BsOrderInfoActivity.this,result.getJsonBean().getMsg(BsOrderInfoActivity.this), Toast.LENGTH_LONG).show();
				}else {
					Toast.makeText(BsOrderInfoActivity.this, "操作失败", Toast.LENGTH_LONG).show();
			}	 
			// The dialog is dismissed after the routing, including on the success path that has
			// already called finish.
			pDialog.missDalog();
		}

	}
}
