/*
 * Shows one service booking record passed in the launching Intent under "bsk", and lets the user
 * pay, cancel, pick a coupon, confirm completion, evaluate or appeal. onCreate reads the stored
 * user id, binds the views, fills them from the record in initView, then builds the coupon
 * adapter. initView also starts a background fetch of the final report, whose result decides
 * whether the report row stays visible and whether tapping it opens a page. The coupon popup sets
 * cardCoupons and useCouponPrice, and the pay button reads both to choose between a zero-amount
 * payment request and opening the payment screen with a ProductOrder. Results from the evaluation
 * and appeal screens arrive in onActivityResult as bsk1, which onBackPressed hands back to the
 * caller.
 */
package com.jq.bsclient.yonhu;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.wxpay.Constants;
import com.renroto.yonhu.bean.BskyFinalreport;
import com.renroto.yonhu.bean.BskyRegisterrecord;
import com.renroto.yonhu.bean.CardCoupons;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.ProductOrder;
import com.renroto.yonhu.bean.ProductSnap;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.util.adapter.BaseAdapterHelper;
import com.util.adapter.QuickAdapter;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 我的服务详情
 */
public class MyServiceDetaActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView btn_back;
	private TextView PayNum;
	/**
	 * Read from the "user" store in onCreate and sent as the first parameter of the zero-amount
	 * payment request.
	 */
	private String userId = null;
	private TextView Address;
	private TextView Name;
	private TextView PhoneNum;
	private TextView TimeServier;
	private Button PayBtn;
	private TextView SerName;
	private TextView PayMoney;
	/**
	 * Record taken from the launching Intent; its state, coupon list and product order drive the
	 * visible buttons, the coupon popup and the pay paths.
	 */
	private BskyRegisterrecord bsk;
	private TextView Rule;
	private TextView titletext;
	private Button QuxiaoBtn;
	private Context context;
	private RatingBar XXRatingBar;
	private TextView zTxt;
	private Button evaBtn;
	private Button sumibtn;
	private ImageView mimg;
	private ImageView ageement;
	private TextView deta_myservice_docter_txt;
	private TextView sourcetime;
	private LinearLayout deta_myservice_docter_lin;
	private LinearLayout deta_myservice_hospital_layout;
	private TextView hospital;
	private LinearLayout pay_way_layout;// 支付方式layout
	private LinearLayout pay_time_layout;// 支付时间layout
	private LinearLayout serial_no_layout;// 流水号layout
	/** 结案报告 */
	private LinearLayout bg_layout;
	/** 总价格 */
	private TextView service_poallprice2;
	/** 订单状态 */
	private TextView State;
	
	/**
	 * Heading above the rule text; it switches to a review heading once the record is completed or
	 * evaluated.
	 */
	private TextView yuyue_guiz;
	
	/**
	 * Hidden for completed or evaluated records, where the rule area shows the review instead.
	 */
	private LinearLayout service_service;
	
	private TextView count_2;
	/** 机构类型 */
	private TextView jigou_t;
	
	/**
	 * Shows the service classification label chosen from the product's classify code.
	 */
	private TextView service_rate2;
	
	private LinearLayout service_data_layout;
	/** 查看结案报告 */
	private TextView BGtxt;
	
	private TextView dd_createtime_t2;

	private TextView dd_paytime_t2;

	private TextView pay_way_t2;

	private TextView serial_no_t2;

	private TextView service_address;

	private TextView service_count3;

	private TextView service_way3;

	/**
	 * Appeal entry in the title bar, shown only when postate is "1", state is "1" or "3" and the
	 * actual payment is above zero.
	 */
	private TextView RightTxt;
	
	/**
	 * Content view of the agreement dialog; the WebView inside it holds the product agreement
	 * HTML.
	 */
	private View diaservice_date_news;
	
	private Dialog dialog_service_date_news;
	
	private WebView del_tip_date_service;
	
	private ImageView close;
	
	/**
	 * Status label filled from the record's state code in initView.
	 */
	private TextView pay_state_num_txt;
	
	/**
	 * Record returned by the evaluation or appeal screen; it stays null until such a result
	 * arrives and is returned to the caller on back.
	 */
	BskyRegisterrecord bsk1 = null;
	
	/**
	 * Row holding the pay and cancel buttons, made visible only for state "0".
	 */
	private LinearLayout btn_l;
	
	/**
	 * Loading view shared by all four background tasks; whichever task runs first creates it and
	 * later tasks reuse it.
	 */
	private LoadingView pDialog;
	
	private ProductSnap productSnap;
	
	/**
	 * Record id sent with the user-confirm request.
	 */
	String regId;
	
	/**
	 * Final report set by apiBskyFinalreport when the fetch returns a result; read when the report
	 * row is tapped.
	 */
	BskyFinalreport mBskyFinalreport=null;
	
	 //优惠券PopupWindow
	private PopupWindow mPopWindow = null;
	
	/** 选中的优惠券 **/
	private CardCoupons cardCoupons = null;
	
	/** 优惠券list **/
	private List<CardCoupons> list = null;
	
	/** 优惠券Adapter **/
	private QuickAdapter<CardCoupons> quickAdapter = null;
	
	/** 是否使用优惠卷 **/
	private boolean isUseCoupon = false;
	
	/**
	 * Amount to pay after a coupon: null means no coupon chosen, "0" means the coupon covers the
	 * whole amount, any other value is the remaining amount as a decimal string.
	 */
	private String useCouponPrice = null;
	
	/**
	 * Views are bound before initView because initView writes into them; the coupon adapter is
	 * built here so it exists before the popup can be opened.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivty_myservice_data);
		context = this;
		userId = Dao.getInstance("user").getData(this, "userId");
		findViewById();
		initView();
		setQuickAdapter();
	}

	/**
	 * Binds every field to its view in the activity layout; popup and dialog views are bound
	 * separately where they are inflated.
	 */
	protected void findViewById() {
		serial_no_layout = (LinearLayout) findViewById(R.id.serial_no_layout);
		pay_way_layout = (LinearLayout) findViewById(R.id.pay_way_layout);
		pay_time_layout = (LinearLayout) findViewById(R.id.pay_time_layout);
		btn_l=(LinearLayout) findViewById(R.id.btn_l);
		service_poallprice2=(TextView) findViewById(R.id.service_poallprice2);
		PayNum = (TextView) findViewById(R.id.pay_mun_txt);
		service_rate2=(TextView) findViewById(R.id.service_rate2);
		BGtxt=(TextView) findViewById(R.id.bg_txt);
		jigou_t=(TextView) findViewById(R.id.jigou_t);
		count_2=(TextView) findViewById(R.id.count_2);
		State = (TextView) findViewById(R.id.deta_myservice_state_txt);
		Name = (TextView) findViewById(R.id.deta_myservice_name_txt);
		PhoneNum = (TextView) findViewById(R.id.deta_myservice_phone_num_txt);
		Address = (TextView) findViewById(R.id.deta_myservice_address_txt);
		TimeServier = (TextView) findViewById(R.id.deta_myservice_time_txt);
		sourcetime = (TextView) findViewById(R.id.deta_myservice_sourcetime_txt);
		hospital = (TextView) findViewById(R.id.deta_myservice_hospital_txt);
		SerName = (TextView) findViewById(R.id.deta_myservice_serivce_name_txt);
		PayMoney = (TextView) findViewById(R.id.deta_myservice_pay_money_txt);
		
		dd_createtime_t2 = (TextView) findViewById(R.id.dd_createtime_t2);
		dd_paytime_t2 = (TextView) findViewById(R.id.dd_paytime_t2);
		pay_way_t2 = (TextView) findViewById(R.id.pay_way_t2);
		serial_no_t2 = (TextView) findViewById(R.id.serial_no_t2);
		service_address = (TextView) findViewById(R.id.service_address);
		service_count3 = (TextView) findViewById(R.id.service_count3);
		service_way3 = (TextView) findViewById(R.id.service_way3);
		
		Rule = (TextView) findViewById(R.id.deta_myservice_rule_txt);
		titletext = (TextView) findViewById(R.id.titletext);
		RightTxt = (TextView) findViewById(R.id.righttext);
		zTxt = (TextView) findViewById(R.id.deta_myservice_time_day_txt);
		yuyue_guiz = (TextView) findViewById(R.id.yuyue_guiz);
		pay_state_num_txt = (TextView) findViewById(R.id.pay_state_num_txt);
		PayBtn = (Button) findViewById(R.id.deta_myservice_pay_btn);
		QuxiaoBtn = (Button) findViewById(R.id.deta_myservice_quxiao_btn);
		evaBtn = (Button) findViewById(R.id.deta_myservice_evaluate_btn);
		sumibtn = (Button) findViewById(R.id.deta_myservice_smiub_btn);
		deta_myservice_docter_txt = (TextView) findViewById(R.id.deta_myservice_docter_txt);
		mimg = (ImageView) findViewById(R.id.deta_myservice_img);
		ageement = (ImageView) findViewById(R.id.deta_myservice_ageement_img);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		deta_myservice_docter_lin = (LinearLayout) findViewById(R.id.deta_myservice_docter_lin);
		service_service = (LinearLayout) findViewById(R.id.service_service);
		service_data_layout = (LinearLayout) findViewById(R.id.service_data_layout);
		deta_myservice_hospital_layout = (LinearLayout) findViewById(R.id.deta_myservice_hospital_layout);
		bg_layout=(LinearLayout) findViewById(R.id.bg_layout);
		XXRatingBar = (RatingBar) findViewById(R.id.service_data_ratingBar);
	}

	/**
	 * Fills the screen from the record, wires the click listeners, builds the agreement dialog and
	 * starts the report fetch.
	 */
	@SuppressLint("ResourceAsColor")
	protected void initView() {
		bsk = (BskyRegisterrecord) getIntent().getSerializableExtra("bsk");
		findViewById(R.id.myservice_data_coupon).setOnClickListener(this);
		productSnap=bsk.getProductSnap();
		// Runs in the background; its onPostExecute hides the report row if no report comes back.
		new apiBskyFinalreport().execute();
		// 标题
		titletext.setText("服务详情");
		btn_back.setOnClickListener(this);
		RightTxt.setOnClickListener(this);
		PayBtn.setOnClickListener(this);
		BGtxt.setOnClickListener(this);
		evaBtn.setOnClickListener(this);
		sumibtn.setOnClickListener(this);
		ageement.setOnClickListener(this);
		QuxiaoBtn.setOnClickListener(this);
		
		// The agreement dialog is built once here and only shown when the agreement icon is
		// tapped.
		diaservice_date_news = View.inflate(this, R.layout.dialog_service_date_news, null);
		del_tip_date_service = (WebView)diaservice_date_news.findViewById(R.id.del_tip_service);
		dialog_service_date_news = new Dialog(this, R.style.mydialog);
		dialog_service_date_news.setContentView(diaservice_date_news);
		//关闭
		close=(ImageView) diaservice_date_news.findViewById(R.id.service_date_close);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog_service_date_news.dismiss();
				
			}
		});
		
		if(bsk.getProductSnap()!=null){
			if(productSnap.getAgreement()!=null){
				// The agreement HTML is loaded as inline data in a single-column layout; without
				// an agreement the WebView stays empty.
				WebSettings webSettings = del_tip_date_service.getSettings();
				webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				del_tip_date_service.loadDataWithBaseURL("about:blank",
						productSnap.getAgreement(), "text/html", "utf-8", null);
			}
		}
		
			// Options used by asyncloadImage: no memory or disc cache, RGB_565 (2 bytes per pixel
			// instead of 4 for ARGB_8888), and the logo as placeholder while loading, on failure
			// and for an empty URI.
			options = new DisplayImageOptions.Builder()  
			.cacheInMemory(false)  
			.cacheOnDisc(false)  
			.bitmapConfig(Bitmap.Config.RGB_565)  
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT) 
			.showImageForEmptyUri(R.drawable.logo_leo)  
			.showImageOnFail(R.drawable.logo_leo)  
			.showStubImage(R.drawable.logo_leo)
			.build();  
		
		if (bsk != null) {
			TextView couponNum = ((TextView)findViewById(R.id.my_servicedata_coupon_num));
			// The label shows the size of the record's coupon list, e.g. two coupons give
			// "您有2优惠券可使用".
			int num_ = bsk.getCardCouponsList().size();
			couponNum.setText("您有" + num_ + "优惠券可使用");
			
			Double actualpayment=bsk.getActualpayment();
			// Appeal entry rule, e.g. postate "1", state "3" and actual payment 50.0 show it; the
			// same record with payment 0 or null hides it.
			if("1".equals(bsk.getPostate())){
				if("1".equals(bsk.getState())||"3".equals(bsk.getState())){
					if(actualpayment!=null&&actualpayment>0){
						RightTxt.setVisibility(View.VISIBLE);
					}else{
						RightTxt.setVisibility(View.INVISIBLE);
					}
				}else{
					RightTxt.setVisibility(View.INVISIBLE);
				}
			}else{
				RightTxt.setVisibility(View.INVISIBLE);
			}
			
			PayNum.setText(bsk.getPono());
			Log.v("zqb", bsk.getPono());
			// Every action button is hidden first; the state branches below reveal only the one
			// that fits the state.
			sumibtn.setVisibility(View.GONE);
			evaBtn.setVisibility(View.GONE);
			btn_l.setVisibility(View.GONE);
			// State "0" shows the pay and cancel row and hides payment details; "6" reveals the
			// evaluate button, "12" the confirm button, and "9" or "10" hide payment details. A
			// code not listed leaves the status label unchanged.
			if (bsk.getState().equals("0")) {
				pay_state_num_txt.setText("待支付");
				btn_l.setVisibility(View.VISIBLE);
				serial_no_layout.setVisibility(View.GONE);
				pay_way_layout.setVisibility(View.GONE);
				pay_time_layout.setVisibility(View.GONE);
			} else if (bsk.getState().equals("1")) {
				pay_state_num_txt.setText("下单成功");
			} else if (bsk.getState().equals("2")) {
				pay_state_num_txt.setText("已完成");
			} else if (bsk.getState().equals("3")) {
				pay_state_num_txt.setText("待上门");
			} else if (bsk.getState().equals("4")) {
				pay_state_num_txt.setText("上门中");
			} else if (bsk.getState().equals("5")) {
				pay_state_num_txt.setText("等待预约结果");
			} else if (bsk.getState().equals("6")) {
				pay_state_num_txt.setText("待评价");
				evaBtn.setVisibility(View.VISIBLE);
			} else if (bsk.getState().equals("7")) {
				pay_state_num_txt.setText("已申诉");
			} else if (bsk.getState().equals("9")) {
				pay_state_num_txt.setText("取消");
				serial_no_layout.setVisibility(View.GONE);
				pay_way_layout.setVisibility(View.GONE);
				pay_time_layout.setVisibility(View.GONE);
			} else if (bsk.getState().equals("10")) {
				pay_state_num_txt.setText("失败");
				serial_no_layout.setVisibility(View.GONE);
				pay_way_layout.setVisibility(View.GONE);
				pay_time_layout.setVisibility(View.GONE);
			}else if (bsk.getState().equals("11")){
				pay_state_num_txt.setText("医生已签到");
			}else if (bsk.getState().equals("12")){
				pay_state_num_txt.setText("医生已完成");
				sumibtn.setVisibility(View.VISIBLE);
			}else if (bsk.getState().equals("13")){
				pay_state_num_txt.setText("用户确认完成");
			}
			dd_createtime_t2.setText(bsk.getCreatetime());
			dd_paytime_t2.setText(bsk.getPaytime());

			// Payment method codes 1 to 8 map to labels; any other code leaves the label as in the
			// layout.
			if (bsk.getPayway() == 1) {// 判断支付方式
				pay_way_t2.setText("银联");
			}else if (bsk.getPayway() == 2) {
				pay_way_t2.setText("支付宝");
			}else if (bsk.getPayway() == 3) {
				pay_way_t2.setText("现场支付");
			}else if (bsk.getPayway() == 4) {
				pay_way_t2.setText("医保账户");
			}else if (bsk.getPayway() == 5) {
				pay_way_t2.setText("微信");
			}else if (bsk.getPayway() == 6) {
				pay_way_t2.setText("建行");
			}else if (bsk.getPayway() == 7) {
				pay_way_t2.setText("中行");
			}else if (bsk.getPayway() == 8) {
				pay_way_t2.setText("其他");
			}
			if (bsk.getPaysn() != null) {
				serial_no_t2.setText(bsk.getPaysn());
			}
			// With no contact address, the hospital address is shown instead, when there is a
			// hospital.
			if (bsk.getPeopleaddress() !=null){
				service_address.setText(bsk.getPeopleaddress());
			}else if (bsk.getHospital() != null){
				service_address.setText(bsk.getHospital().getAddress());
			}
			if (bsk.getProduct()!=null){
				// A count of zero leaves the field as in the layout; e.g. 3 shows "3次".
				if (bsk.getProduct().getServicetimes() != 0){//服务次数不为0时显示
					service_count3.setText(bsk.getProduct().getServicetimes()+"次");
				}
				if (bsk.getProduct().getServiceClassify() != null){
					// Classify codes 0, 1 and 2 map to single, fixed multiple and non-fixed
					// multiple; other codes leave the field unchanged.
					if (bsk.getProduct().getServiceClassify().intValue() == 0){
						service_rate2.setText("单次");
					}else if (bsk.getProduct().getServiceClassify().intValue() == 1){
						service_rate2.setText("固定多次");
					}else if (bsk.getProduct().getServiceClassify().intValue() == 2){
						service_rate2.setText("非固定多次");
					}
				}
				if (bsk.getProduct().getProvider() != null){
					if (bsk.getProduct().getProvider().equals("0")){//0医疗机构，1其他机构，2个人
						jigou_t.setText("医疗机构");
					}else if (bsk.getProduct().getProvider().equals("1")){
						jigou_t.setText("其他机构");
					}else if (bsk.getProduct().getProvider().equals("2")){
						jigou_t.setText("个人");
					}
				}
				if (bsk.getProduct().getServiceType() != null){ //ServiceType:服务方式,0线上服务，1上门服务，2社区服务，3综合服务,4孕宝
					if (bsk.getProduct().getServiceType().getServiceWay().equals("0")){
						service_way3.setText("线上服务");
					}else if (bsk.getProduct().getServiceType().getServiceWay().equals("1")){
						service_way3.setText("上门服务");
					}else if (bsk.getProduct().getServiceType().getServiceWay().equals("2")){
						service_way3.setText("社区服务");
					}else if (bsk.getProduct().getServiceType().getServiceWay().equals("3")){
						service_way3.setText("综合服务");
					}else if (bsk.getProduct().getServiceType().getServiceWay().equals("4")){
						service_way3.setText("孕宝");
					}
				}
			}
			

			Name.setText(bsk.getPeoplename());// 获取预约人名字
			PhoneNum.setText(bsk.getPeopletelphone());
			Address.setText(bsk.getPeopleaddress());
			TimeServier.setText(bsk.getsourcedate());
			// Multiplying by 1.0 prints the total as a floating-point number, e.g. 100 becomes
			// "￥100.0".
			if (bsk.getNotepayment() != null) {
				service_poallprice2.setText("￥"+bsk.getNotepayment() * 1.0);
			}
			// The booking date must have at least three dash-separated numeric parts, year first;
			// otherwise the split or parse here throws.
			if (bsk.getsourcedate() != null) {
				String year1 = "";
				String month1 = "";
				String day1 = "";
				String day222[] = bsk.getsourcedate().split("-");
				for (int i = 0; i < day222.length; i++) {
					year1 = day222[0];
					month1 = day222[1];
					day1 = day222[2];
				}
				int year = Integer.parseInt(year1);
				int month = Integer.parseInt(month1);
				int day = Integer.parseInt(day1);
				Calendar calendar = Calendar.getInstance();
				// Calendar months start at 0, so month 1 is passed as 0.
				calendar.set(year, month - 1, day);// 注意,Calendar对象默认一月为0
				// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is why str has a
				// blank entry at index 0 and index 1 maps to 周日.
				int number = calendar.get(Calendar.DAY_OF_WEEK);// 获取是一周的第几天,注意是从周日开始.
				String[] str = { "", "周日", "周一", "周二", "周三", "周四", "周五", "周六" };// 一周第一天是周日.
				zTxt.setText("(" + str[number] + ")");
			} else {
				zTxt.setText("");
			}
			sourcetime.setText(bsk.getSourcetime());
			// Hospital and doctor rows are removed when the record has none, instead of showing an
			// empty label.
			if (bsk.getHospital() != null) {
				hospital.setText("服务机构:" + bsk.getHospital().getName());
			} else {
				deta_myservice_hospital_layout.setVisibility(View.GONE);
			}
			if (bsk.getBskyDoctor() != null) {
				deta_myservice_docter_txt.setText("服务医生:"
						+ bsk.getBskyDoctor().getName());// 获取服务医生姓名
			} else {
				deta_myservice_docter_lin.setVisibility(View.GONE);
			}
			if (bsk.getProductSnap() != null) {
				SerName.setText(bsk.getProductSnap().getName());
			}
			PayMoney.setText("￥ " + bsk.getNotepayment());
			if (bsk.getProductSnap() != null) {
				// Concatenating the Spanned from Html.fromHtml with a String keeps only its text,
				// so the rule is shown without HTML styling.
				if (bsk.getProductSnap().getRule()==null) {
					Rule.setText("  ");
				} else {
					Rule.setText("  " + Html.fromHtml(bsk.getProductSnap()
							.getRule()));
				}
			}
			// Without a product snapshot an empty URI is passed, which the options answer with the
			// logo placeholder.
			if (bsk.getProductSnap() != null) {
				asyncloadImage(mimg, "http://www.service-host.example/" + bsk.getProductSnap().getSmallPicture());
			} else {
				asyncloadImage(mimg, "");
			}
			// For a completed record (state "2") the rule area is reused for the review text and
			// the rating bar becomes read-only.
			if(bsk.getState().equals("2")){
				Rule.setText("");
				evaBtn.setVisibility(View.GONE);
				service_service.setVisibility(View.GONE);
				yuyue_guiz.setText("就诊点评");
				XXRatingBar.setEnabled(false);//设置不能点击选择
				if(bsk.getReview ()!=null){
					if(bsk.getReview().getReviewcontent ()!=null){
						Rule.setText(bsk.getReview().getReviewcontent());
					}else{
						Rule.setText("");
					}
					if(bsk.getReview().getSatisfaction()!=null){
						String SaF = bsk.getReview().getSatisfaction(); // 获取满意度
						// Satisfaction is parsed as a float star count, e.g. "4" shows 4.0 stars;
						// a non-numeric value throws here. A missing value shows 1 star.
						float evaluateRaBar = Float.parseFloat(SaF);	//转换为float类型
						XXRatingBar.setRating(evaluateRaBar); 			// 设置满意度
					}else{
						float evRaBar = 1;
						XXRatingBar.setRating(evRaBar);
					}
				}
			}
		} else {
			// Without a record every text field is blanked.
			PayNum.setText("");
			State.setText("");
			Name.setText("");
			PhoneNum.setText("");
			Address.setText("");
			TimeServier.setText("");
			sourcetime.setText("");
			SerName.setText("");
			PayMoney.setText("");
			Rule.setText("");
		}
	}
	/**
	 * Returns bsk1 under "bsk1" with RESULT_OK, so the caller receives null when no evaluation or
	 * appeal result came back.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();  
        Bundle bd = new Bundle();  
        bd.putSerializable("bsk1", bsk1);  
        intent.putExtras(bd); 
        setResult(RESULT_OK , intent);
		super.onBackPressed();
	}
	@SuppressLint("UseValueOf") 
	@Override
	public void onClick(View arg0) {
		Intent intent;
		Bundle bd ;
		switch (arg0.getId()) {
		case R.id.myservice_data_coupon: // 优惠券
			showPopupWindow();
			break;
		case R.id.bg_txt://查看结案报告
			// The report page opens only after the fetch has stored a report with a non-empty
			// address; otherwise the tap does nothing.
			if(mBskyFinalreport!=null){
				if(mBskyFinalreport.getReportaddress()!=null&&!"".equals(mBskyFinalreport.getReportaddress())){
					intent = new Intent(this,WebViewActivity.class);
					intent.putExtra("url",mBskyFinalreport.getReportaddress());
					intent.putExtra("advertiseName", "结案报告");
					startActivity(intent);
				}
			}
			break;
		case R.id.deta_myservice_ageement_img:
			dialog_service_date_news.show();	
			break;
		case R.id.deta_myservice_quxiao_btn:
			
			//取消
			new apiCancelBskyRegisterrecord().execute(bsk.getId());
			
			this.finish();
			
			break;
		
		// 支付
		case R.id.deta_myservice_pay_btn:
			// No coupon: the order carries the full note payment. A coupon covering everything: a
			// zero-amount payment is sent with user id, order number, coupon id and "0". Partial
			// coupon: the order carries the coupon id and the remaining amount.
			if (useCouponPrice == null) { //没有优惠券
				if (bsk.getProductOrder() != null){
					intent = new Intent(this, BsRrDetailsTwoActivity.class);
					bd = new Bundle(); 
					ProductOrder po = bsk.getProductOrder();
					po.setActualpayment(String.valueOf(bsk.getNotepayment()));
					bd.putSerializable("ProductOrder", po); 
					intent.putExtras(bd);
					startActivity(intent);
				}else{
					Toast.makeText(context, "订单生成失败", Toast.LENGTH_LONG).show();
				}
			} else {
				if (useCouponPrice.equals("0")) {
					new ZeroPay().execute(userId, bsk.getPono(), String.valueOf(cardCoupons.getId()), useCouponPrice);
				} else{
					if (bsk.getProductOrder() != null) {
						intent = new Intent(this, BsRrDetailsTwoActivity.class);
						bd = new Bundle(); 
						ProductOrder po = bsk.getProductOrder();
						
						po.setCardCouponId(String.valueOf(cardCoupons.getId()));
						po.setActualpayment(useCouponPrice);
						bsk.setProductOrder(po);
						
						bd.putSerializable("ProductOrder", bsk.getProductOrder()); 
						intent.putExtras(bd);
						startActivity(intent);
					}else{
						Toast.makeText(context, "订单生成失败", Toast.LENGTH_LONG).show();
					}
				}
			}
			break;
		// Evaluation and appeal both use request code 201; onActivityResult tells them apart by
		// the returned record's fields.
		case R.id.deta_myservice_evaluate_btn:
			if (bsk != null) {
				intent = new Intent(context,ServiceEvaluateActivity.class);
				intent.putExtra("bsk", bsk);
				startActivityForResult(intent, 201);
			}
			break;
		case R.id.deta_myservice_smiub_btn:
			regId=bsk.getId();
			new apiBskyUserConfirm().execute(regId);
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		// Drops the coupon and shows the original total again, e.g. a note payment of 100.0 shows
		// "￥100".
		case R.id.pop_not_use_coupon: // 优惠券PopupWindow 不使用优惠券
			cardCoupons = null;
			useCouponPrice = null;
			BigDecimal money = new BigDecimal(bsk.getNotepayment());
			service_poallprice2.setText("￥"+money.toString());
			mPopWindow.dismiss();
			break;
		case R.id.pop_use_coupon_enter:// 优惠券PopupWindow 确认使用
			// Only the first checked coupon is used; if none is checked, the price and selection
			// stay as they were and the popup just closes.
			for (CardCoupons cc : list) {
				if (cc.isCheck()) {
					Double zero = 0.0D;
					BigDecimal cardMoney = new BigDecimal(cc.getCardMoney());
					BigDecimal notepayment = new BigDecimal(bsk.getNotepayment());
					BigDecimal zeroBig = new BigDecimal(zero);
					BigDecimal result = notepayment.subtract(cardMoney);
					// The remaining amount is compared with zero: e.g. 50 minus an 80 coupon gives
					// -30, compareTo returns -1 and the price becomes "0"; 100 minus 30 returns 1
					// and the price becomes "70".
					int res = result.compareTo(zeroBig);
					switch (res) {
						case - 1:
						case 0:
							useCouponPrice = "0";
							service_poallprice2.setText("￥0");
							break;
						case 1:
							useCouponPrice = result.toString();
							service_poallprice2.setText("￥"+result.toString());
							break;
					}
					cardCoupons = cc;
					break;
				}
			}
			mPopWindow.dismiss();
			break;
		case R.id.righttext://申请申诉
			intent = new Intent(context,AppealActivity.class);
			intent.putExtra("bsk", bsk);
			startActivityForResult(intent, 201);
			break;
		default:
			break;
		}
	}
	private DisplayImageOptions options;  
	
	/**
	 * Loads the URI into the view asynchronously through the shared ImageLoader using the options
	 * above.
	 */
	private void asyncloadImage(ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is RESULT_OK; the request code is not checked, so both evaluation and appeal results
		// land here.
		if (-1 == resultCode) {
			bsk1 = (BskyRegisterrecord) data.getSerializableExtra("bsk");
			if (bsk1 != null) {
				// An evaluated record takes precedence over the state checks; the review text and
				// rating shown come from static values in Constants.
				if ("1".equals(bsk1.getEvaluate())) {
					State.setText("已评价");
					evaBtn.setClickable(false);
					evaBtn.setVisibility(View.GONE);
					sumibtn.setVisibility(View.GONE);
					service_service.setVisibility(View.GONE);
					yuyue_guiz.setText("就诊总评");
					Rule.setText(Constants.evaluateStr);
					XXRatingBar.setRating(Constants.evaluateRaBar);
					XXRatingBar.setEnabled(false);
				} else if ("6".equals(bsk1.getState())) {
					State.setText("待评价");
				}else if("7".equals(bsk1.getState())) {
					State.setText("已申诉");
					// Once appealed, the appeal entry is hidden so it cannot be sent twice.
					RightTxt.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	/*
	 * 显示优惠券
	 */
	private void showPopupWindow() {
		// Clears every coupon's check flag and checks the first, so confirming without tapping a
		// row uses the first coupon.
		list = bsk.getCardCouponsList(); // 获取优惠券列表
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				CardCoupons card = list.get(i);
				card.setCheck(false);
				list.set(i, card);
			}
			list.get(0).setCheck(true);
		}
		//加载PopupWindow的布局
		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_use_coupon, null);
		// The popup spans the full width with a fixed height of 1920 pixels, regardless of screen
		// size.
		mPopWindow = new PopupWindow(contentView,WindowManager.LayoutParams.MATCH_PARENT, 1920, true);
		
		mPopWindow.setFocusable(true);
		mPopWindow.setTouchable(true);
		mPopWindow.setContentView(contentView);
				
		ListView listView = (ListView)contentView.findViewById(R.id.pop_use_coupon_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// A tapped row becomes the only checked coupon and is stored in cardCoupons; the
				// adapter is refilled so the check icons redraw.
				for (CardCoupons cc : list) {
					cc.setCheck(false);
				}
				cardCoupons = list.get(arg2);
				cardCoupons.setCheck(true);
				list.set(arg2, cardCoupons);
				quickAdapter.clear();
				quickAdapter.addAll(list);
			}
		});
		
		TextView tv2 = (TextView) contentView.findViewById(R.id.pop_not_use_coupon);
		tv2.setOnClickListener(this);
		
		Button tv3 = (Button) contentView.findViewById(R.id.pop_use_coupon_enter);
		tv3.setOnClickListener(this);
		
		// The adapter is refilled from the record's coupon list each time the popup opens, so
		// checks from the reset above show.
		quickAdapter.clear();
		quickAdapter.addAll(bsk.getCardCouponsList());
		listView.setAdapter(quickAdapter);
		
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);

		View rootview = getWindow().getDecorView(); 
		// Shown at the bottom of the window. The window's root view only supplies a view for
		// showAtLocation.
		mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
	}
	
	// 设置适配器
	private void setQuickAdapter() {
		// The adapter is created once; convert draws each coupon's check icon, its kind (cardName
		// 0 as 优惠券, other values as 现金券), amount, usage guide and validity range.
		if (quickAdapter == null) {
			quickAdapter = new QuickAdapter<CardCoupons>(MyServiceDetaActivity.this, R.layout.item_coupon) {
				@Override protected void convert(BaseAdapterHelper helper, CardCoupons cc) {
					if (cc.isCheck()) {
						helper.setImageResource(R.id.coupon_is_use, R.drawable.chex_yes);
					} else {
						helper.setImageResource(R.id.coupon_is_use, R.drawable.chex_no);
					}
					helper.setBackgroundRes(R.id.coupon_bg_left, R.drawable.coupon_bg_fen_left)
						  .setBackgroundRes(R.id.coupon_bg_right, R.drawable.coupon_bg_right_fen);
					if (cc.getCardName()==0) {
						helper.setText(R.id.item_coupon_name, "优惠券");
					} else {
						helper.setText(R.id.item_coupon_name, "现金券");
					}
					// Validity times are read as "yyyy-MM-dd HH:mm:ss" and shown as "yyyy.MM.dd";
					// when parsing fails the guide is already set but the date range is left
					// unset.
					DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					DateFormat df2 = new SimpleDateFormat("yyyy.MM.dd");
					helper.setText(R.id.item_coupon_price, String.valueOf(cc.getCardMoney()));
					try {
						helper.setText(R.id.item_coupon_use_guid, cc.getUsedGuid())
							  .setText(R.id.item_coupon_expiry_dates, df2.format(df1.parse(cc.getUsableTime())) + " - " + df2.format(df1.parse(cc.getValidTime())));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			};
		}
	}
	
	// 使用优惠券后零元支付
	class ZeroPay extends AsyncTask<String, String, Boolean> {

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(MyServiceDetaActivity.this, "支付成功", 0).show();
				finish();
			} else {
				Toast.makeText(MyServiceDetaActivity.this, "支付失败", 0).show();
			}
			pDialog.missDalog();
		}

		@Override
		protected void onPreExecute() {
			// The loading view's cancel listener stops this task; once created the view is reused
			// by later tasks.
			if (pDialog == null) {
				pDialog = new LoadingView(MyServiceDetaActivity.this, "正在发送请求，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								// 停止异步请求
								ZeroPay.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			ServiceApi api = new ServiceApi(MyServiceDetaActivity.this);
			Boolean result = api.zeroPay(params[0], params[1], params[2], params[3]);
			return result;
		}

	}
	
	// 用户确认服务完成
	class apiBskyUserConfirm extends AsyncTask<String, String, JsonBean> {
		
		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(MyServiceDetaActivity.this);
			return sa.apiBskyUserConfirm(params[0]);
		}
		
		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(MyServiceDetaActivity.this, "正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								apiBskyUserConfirm.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}
		
		@Override
		protected void onPostExecute(JsonBean result) {
			pDialog.missDalog();
		    if (result != null && "00".equals(result.getErrorcode())) {
		    	bsk.setState("6");
		    	evaBtn.setVisibility(View.VISIBLE);
		    	sumibtn.setVisibility(View.GONE);
		    	Toast.makeText(MyServiceDetaActivity.this, result.getMsg(MyServiceDetaActivity.this), Toast.LENGTH_LONG).show();
		    } else if (result != null) {
		    	Toast.makeText(MyServiceDetaActivity.this, result.getMsg(MyServiceDetaActivity.this), Toast.LENGTH_LONG).show();
		    }
		}
	}
	
	// 取消预约
	class apiCancelBskyRegisterrecord extends AsyncTask<String, String, JsonBean> {

		@Override
		protected void onPostExecute(JsonBean result) {
			if (result != null) {
				if (result.getErrorcode().equals("00")) {
					Toast.makeText(MyServiceDetaActivity.this, result.getMsg(), 0).show();
				} else {
					Toast.makeText(MyServiceDetaActivity.this, result.getMsg(), 0).show();
				}
			}
			pDialog.missDalog();
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(MyServiceDetaActivity.this,
						"正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								// 停止异步请求
								apiCancelBskyRegisterrecord.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi api = new ServiceApi(MyServiceDetaActivity.this);
			JsonBean result = api.apiCancelBskyRegisterrecord(params[0]);
			return result;
		}

	}
	
	//获取结案报告
	class apiBskyFinalreport extends AsyncTask<String, String, BskyFinalreport> {

		@Override
		protected void onPostExecute(BskyFinalreport result) {
			pDialog.missDalog();
			if (result != null) {
				mBskyFinalreport=result;
				if(mBskyFinalreport!=null){
					if(mBskyFinalreport.getReportaddress ()==null||"".equals(mBskyFinalreport.getReportaddress())){
						
					}
				}
			} else {
				bg_layout.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(MyServiceDetaActivity.this, "正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								apiBskyFinalreport.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected BskyFinalreport doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(MyServiceDetaActivity.this);
			return sa.apiBskyFinalreport();
		}

	}
}
