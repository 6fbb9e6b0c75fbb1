/*
 * Shows one doctor's bookable days as pages of day rows, and turns a tap on a day's morning,
 * afternoon or evening cell into an appointment order. The Doctor passed in the intent supplies up
 * to 30 number sources. initViewLcm lays them onto a 42-slot day grid and trims it to start at the
 * first source, then initView splits the result into pages of 7 or 30 days, each a ListView in a
 * pager whose tabs are added to mainbottom. A tap on a period with numbers left fills the shared
 * OrderBean ob. When the hospital's period status is 1, the initDoctorTimes task loads time slots
 * into the list under time_l and a slot tap finishes the order; otherwise the order is sent at
 * once, but only when a card id was found at start, else the real-name prompt dialog appears.
 */
package com.renroto.yonhu;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.adapter.GhListViewAdapter;
import com.renroto.yonhu.adapter.ViewPagerAdapter;
import com.renroto.yonhu.bean.DataString;
import com.renroto.yonhu.bean.DocNumSourceType;
import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.bean.DoctorTimes.RegDoctorTimesEntity;
import com.renroto.yonhu.bean.GhTableBean;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.NumSource;
import com.renroto.yonhu.bean.OrderBean;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.util.DataTime;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.NoScrollViewPager;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.BaseActivity;
import com.jq.bsclient.yonhu.UserActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HyDoctorActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener{
	private ImageView btn_back;
	private TextView titletext,titletext_msg;
	private LinearLayout mainbottom,time_l;
	private RelativeLayout  mainbottomR;
	private ListView select_time;
	private ViewPagerAdapter adapter;
	/**
	 * Page views for the pager, added in initView in tab order, so page index i matches tv[i] and
	 * tab tag i.
	 */
	private List<View> lists = new ArrayList<View>();
	private NoScrollViewPager viewPager;// 页卡内容
	private Doctor dtb = null;
	private String job="";
	/**
	 * Starts as an empty array, so the highlight loops in initView and onPageSelected do nothing
	 * when no tabs are built.
	 */
	private TextView[] tv = new TextView[0];
	/**
	 * Parallel to tv: viewt[i] is the whole tab view whose tv[i] text field gets recoloured.
	 */
	private View[] viewt;
	/**
	 * Number of pager pages: min(source count, 30) divided by the page length with integer
	 * division; stays 0 when the doctor has no sources.
	 */
	private int timeSize = 0;
	/**
	 * Each page gets its own GhListViewAdapter; this field keeps only the one built last.
	 */
	private GhListViewAdapter sa;
	/**
	 * Maps short weekday labels to long ones for the order's timeShow; a label not in the map puts
	 * null into that text.
	 */
	private HashMap<String, String> gm = new HashMap<String, String>();
	/**
	 * One order object shared by all taps: each period tap overwrites its fields, a time-slot tap
	 * adds to them, and it is passed to OrderInfoActivity as a Serializable extra. Fields set only
	 * inside the department/hospital null checks keep the values of an earlier tap when those
	 * checks fail.
	 */
	OrderBean ob = new OrderBean();
	private ArrayAdapter timesAdapter;
	/**
	 * Backing list of timesAdapter; it has to be refilled in place, because ArrayAdapter keeps a
	 * reference to this exact list.
	 */
	private List<RegDoctorTimesEntity> Times;
	private View v_l,line_v;
	/**
	 * Card id from the user store; null is treated as not verified, and every order launch checks
	 * this field rather than reading the store again.
	 */
	private String caid;
	private Dialog dialog_collected;
	private View dialogview;
	private TextView yes, no;
	/**
	 * Loading view created on first use by initDoctorTimes and reused by later runs.
	 */
	private LoadingView pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hydoctor);
		// Order matters: findViewById reads the Doctor extra and builds Times and timesAdapter,
		// which initView and the click handlers rely on.
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		// Keys are short weekday forms and values the long forms used when building the order's
		// timeShow.
		gm.put("周一", "星期一");
		gm.put("周二", "星期二");
		gm.put("周三", "星期三");
		gm.put("周四", "星期四");
		gm.put("周五", "星期五");
		gm.put("周六", "星期六");
		gm.put("周日", "星期日");
		// The Doctor extra has to be present; later code dereferences dtb without a null check.
		dtb = (Doctor) getIntent().getSerializableExtra("doctor");
		mainbottom = (LinearLayout) findViewById(R.id.mainbottom);
		mainbottomR=(RelativeLayout) findViewById(R.id.mainbottomR);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		titletext = (TextView) findViewById(R.id.titletext);
		select_time=(ListView)findViewById(R.id.select_time);
		time_l=(LinearLayout)findViewById(R.id.time_l);
		titletext_msg=(TextView)findViewById(R.id.titletext_msg);
		v_l=findViewById(R.id.v_l);
		v_l.setOnClickListener(this);
		// The time-slot panel stays hidden until initDoctorTimes returns slots, and the v_l click
		// hides it again.
		time_l.setVisibility(View.GONE);
		select_time.setOnItemClickListener(this);
		btn_back.setOnClickListener(this);
		line_v=findViewById(R.id.line_v);
		mainbottom.setOnClickListener(this);
		Times=new ArrayList<RegDoctorTimesEntity>();
		// Each row shows the toString() of a RegDoctorTimesEntity in the daozhen TextView of
		// item_times.
		timesAdapter=new ArrayAdapter(this, R.layout.item_times,R.id.daozhen, Times);
		select_time.setAdapter(timesAdapter);
	}

	@Override
	protected void initView() {
		titletext.setText("预约挂号");
		//判断是否实名认证,未认证弹出提示框
		caid=Dao.getInstance("user").getData(this, "cardId");
		// The confirm dialog is built once and reused; its two buttons route to onClick as del_yes
		// and del_no.
		dialogview = View.inflate(this, R.layout.dialog_del_news, null);
		dialog_collected = new Dialog(this, R.style.mydialog);
		dialog_collected.setContentView(dialogview);
		((TextView)dialogview.findViewById(R.id.del_tip)).setText("您还未实名认证,去认证?");
		((TextView)dialogview.findViewById(R.id.title)).setText("提示");
		yes = (TextView) dialogview.findViewById(R.id.del_yes);
		no = (TextView) dialogview.findViewById(R.id.del_no);
		yes.setOnClickListener(this);
		no.setOnClickListener(this);
		
		//上面对应的信息
		if(dtb.getJob()!=null){
			job=dtb.getJob();
		}else{
			job="";
		}
		// The header month uses DataTime offset 1, the same offset the first number source gets in
		// initViewLcm.
		titletext_msg.setText(dtb.getName()+"\t"+job+"\n"+DataTime.getTimeY(1)+"年"+ DataTime.getTimeM(1)+"月");
		//下面挂号信息
		List<GhTableBean> gh = null;
		// This local map shadows the weekday field gm and maps page index to that page's day
		// beans; the order click handler outside initView still sees the String field.
		HashMap<Integer,List<GhTableBean>> gm=new HashMap<>();
		// Page length in days: 30 by default, 7 for the hospital code zxyjhyy.
		int day=30;
		if(dtb.getDepartment()!=null&&dtb.getDepartment().getHospital()!=null
				&&"zxyjhyy".equals(dtb.getDepartment().getHospital().getHospitalCode())){
			day=7;	
		}
		if(dtb.getObj()!=null&&dtb.getObj().size()>0){
			// Integer division: 30 sources with day 7 give 4 pages, 30 with day 30 give 1, and 20
			// with day 30 give 0, so no page is built.
			timeSize = Math.min(dtb.getObj().get(0).getNumSourcelist().size(), 30)/day;//区得时间界面
			tv = new TextView[timeSize];
			viewt = new View[timeSize];
			// Fills the field lhm through the parameter of the same name; only the first
			// DocNumSourceType in getObj() is used.
			initViewLcm(lhm, dtb.getObj().get(0));
		}
		gh=new ArrayList<>();
		// Cuts lhm into groups of day items keyed by page index: with day 7, items 0-6 go under
		// key 0 when i reaches 7, and items 7-13 under key 1 at i 14. A group is stored only when
		// the next one starts, so the last group stays only in gh.
		for (int i = 0; i < lhm.size(); i++) {
			if(i!=0&&i%day==0){
				gm.put((i/day)-1, gh);
				gh=new ArrayList<GhTableBean>();
				gh.add(lhm.get(i));
			}else{
				gh.add(lhm.get(i));
			}
		}
		// Builds one tab and one list page per pager index; tag i on the tab lets onClick select
		// page i.
		for (int i = 0; i < timeSize; i++) {
			View titleview = getLayoutInflater().inflate(
					R.layout.fragmet_item, null);
			tv[i] = (TextView) titleview
					.findViewById(R.id.textView);
			// Tabs hold only blank tab characters and are told apart by background colour.
			tv[i].setText("\t\t\t\t");
			viewt[i] = titleview;
			titleview.setTag(i);
			titleview.setOnClickListener(this);
			mainbottom.addView(titleview);
			View view = getLayoutInflater().inflate(
					R.layout.ghlistview_activity, null);
			// A new ViewPagerAdapter over the same lists is made on each pass; the pager gets the
			// one from the last pass.
			adapter = new ViewPagerAdapter(lists);
			final ListView gv_gh1 = (ListView) view.findViewById(R.id.gv_gh1);
			gv_gh1.setOnScrollListener(new OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				    // Only when scrolling stops does the header month follow the first visible
				    // day's getDatem().
				    if(scrollState==OnScrollListener.SCROLL_STATE_IDLE){
						int position=gv_gh1.getFirstVisiblePosition();
						if(((GhListViewAdapter)gv_gh1.getAdapter()).getMonth()<=position){
							titletext_msg.setText(dtb.getName()+"\t"+dtb.getJob()+"\n"+DataTime.getTimeY(1)+"年"+((GhListViewAdapter)gv_gh1.getAdapter()).getItem(position).getDatem()+"月");
						}else{
							titletext_msg.setText(dtb.getName()+"\t"+dtb.getJob()+"\n"+DataTime.getTimeY(1)+"年"+((GhListViewAdapter)gv_gh1.getAdapter()).getItem(position).getDatem()+"月");
						}
						
					}
					
				}
				
				@Override
				public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
					
				}
			});
			// A transparent selector (colour 0) hides the default row highlight.
			gv_gh1.setSelector(new ColorDrawable(0));
			// This page's list gets group i from the local map.
			initViewLcm(gv_gh1, gm.get(i));
			lists.add(view);
		}
		viewPager = (NoScrollViewPager) findViewById(R.id.viewpager1);
		viewPager.setAdapter(adapter);
		// Pages change through the tab clicks in onClick, which call setCurrentItem.
		viewPager.setNoScroll(true);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Highlights tab arg0 in blue (#4ebde6) and greys the others; relies on tv having
				// one entry per page.
				for (int i = 0; i < tv.length; i++) {
					if (arg0 == i) {
						tv[i].setBackgroundColor(Color.parseColor("#4ebde6"));
					} else {
						tv[i].setBackgroundColor(Color.parseColor("#9C9C9C"));
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Gives the tabs the colours onPageSelected would give for page 0, the page shown first.
		for (int i = 0; i < tv.length; i++) {
			if (i == 0) {
				tv[i].setBackgroundColor(Color.parseColor("#4ebde6"));
			} else {
				tv[i].setBackgroundColor(Color.parseColor("#9C9C9C"));
			}
		}
	}

	//预约挂号日期和标识符的得到
	List<GhTableBean> lhm = new ArrayList<GhTableBean>();
	/**
	 * Places the doctor's number sources on a 42-slot day grid in the given list, then drops the
	 * slots before the first source. The list is appended to, so it needs to be empty on entry for
	 * the slot indexes to line up.
	 */
	protected void initViewLcm(List<GhTableBean> lhm, final DocNumSourceType dnst) {
		// Offset for the grid: source i goes to slot mWay + i + 1.
		final int mWay =DataString.StringmWay() - 1;
		GhTableBean gb1 = new GhTableBean();
		// Placeholder slots with empty date strings and ydata -1; only slots reached by a source
		// get real data.
		for (int i = 0; i < 42; i++) {
			GhTableBean ngb1=new GhTableBean();
			ngb1.setDatez(DataTime.getDate(i - 1));
			ngb1.setDate("");
			ngb1.setZdate("");
			ngb1.setSx(2);
			ngb1.setYs(0);
			ngb1.setYdata(-1);
			lhm.add(ngb1);
		}
		int mouse = 0;
		for (int i = 0; i < dnst.getNumSourcelist().size(); i++) {
			// At most 30 sources are placed, so the highest slot used is mWay + 30, which has to
			// stay under 42.
			if (i == 30) {//最多取前30天
				break;
			}
			int morningLeaveNum1 = -1;
			// 上午剩余数, -1 无号
			int afternoonLeaveNum2 = -1;
			int eveningLeaveNum3 = -1;
			String departmentId = "";
			// If reading a source throws, the counts not yet read stay -1 and departmentId may
			// stay empty.
			try {
				morningLeaveNum1 = dnst.getNumSourcelist().get(i).getMorningleavenum();
				afternoonLeaveNum2 =dnst.getNumSourcelist().get(i).getAfternoonleavenum();
				eveningLeaveNum3 =dnst.getNumSourcelist().get(i).getEveningleavenum();
				departmentId = dnst.getNumSourcelist().get(i).getDepartmentId()+"";
			} catch (Exception e) {
				e.printStackTrace();
			}
			// With mWay 2, source 0 lands at slot 3 and source 29 at slot 32.
			int y = mWay + i + 1;
			if (i == 0) {
				// mouse records the first source's slot, the start of the trimmed list.
				mouse = y;
			}
			lhm.get(y).setMorningLeaveNum(morningLeaveNum1);// 上午
			lhm.get(y).setAfternoonLeaveNum(afternoonLeaveNum2);// 下午
			lhm.get(y).setEveningLeaveNum(eveningLeaveNum3);// 晚上
			lhm.get(y).setDepartmentId(departmentId);
			// All three periods -1 marks the day 无号 with ydata -1.
			if (morningLeaveNum1 == -1 && afternoonLeaveNum2 == -1
					&& eveningLeaveNum3 == -1) {
				// 无号
				lhm.get(y).setShow(1);
				lhm.get(y).setDate(DataTime.getTimet(i + 1));
				lhm.get(y).setDatem(DataTime.getTimeM(i + 1));
				lhm.get(y).setDatey(DataTime.getTimeY(i + 1));
				lhm.get(y).setZdate(DataTime.getTime(i + 1));
				lhm.get(y).setSdate("");
				lhm.get(y).setSx(2);
				lhm.get(y).setYs(0);
				lhm.get(y).setYdata(-1);
				lhm.get(y).setYnH("无号");
				lhm.get(y).setNumSource(dnst.getNumSourcelist().get(i));
				lhm.get(y).setConsultationFee(dnst.getNumSourcelist().get(i).getConsultationfee());
				lhm.get(y).setNumSourceTime("1");
				lhm.get(y).setSourceId(dnst.getNumSourcelist().get(i).getSourceid()+"");
			} else {
				// Sums only periods that are not -1: morning 3, afternoon -1, evening 0 give 3,
				// shown as 有号 with ydata 3. Morning 0 and afternoon 0 give 0, shown as 约满 with
				// ydata 0.
				int num = 0;
				if (morningLeaveNum1 != -1) {
					num += morningLeaveNum1;
				}
				if (afternoonLeaveNum2 != -1) {
					num += afternoonLeaveNum2;
				}
				if (eveningLeaveNum3 != -1) {
					num += eveningLeaveNum3;
				}
				if (num == 0) {
					lhm.get(y).setShow(1);
					lhm.get(y).setNumSource(dnst.getNumSourcelist().get(i));
					lhm.get(y).setDate(DataTime.getTimet(i + 1));
					lhm.get(y).setDatem(DataTime.getTimeM(i + 1));
					lhm.get(y).setDatey(DataTime.getTimeY(i + 1));
					lhm.get(y).setZdate(DataTime.getTime(i + 1));
					lhm.get(y).setSdate("");
					lhm.get(y).setSx(2);
					lhm.get(y).setYs(0);
					lhm.get(y).setYnH("约满");
					lhm.get(y).setConsultationFee(dnst.getNumSourcelist().get(i).getConsultationfee());
					lhm.get(y).setSourceId(dnst.getNumSourcelist().get(i).getSourceid()+"");
					lhm.get(y).setNumSourceTime("1");
					lhm.get(y).setYdata(0);
				} else {
					lhm.get(y).setShow(1);
					lhm.get(y).setDatem(DataTime.getTimeM(i + 1));
					lhm.get(y).setDatey(DataTime.getTimeY(i + 1));
					lhm.get(y).setNumSource(dnst.getNumSourcelist().get(i));
					lhm.get(y).setDate(DataTime.getTimet(i + 1));
					lhm.get(y).setZdate(DataTime.getTime(i + 1));
					lhm.get(y).setSdate("");
					lhm.get(y).setSx(2);
					lhm.get(y).setYs(0);
					lhm.get(y).setYnH("有号");
					lhm.get(y).setConsultationFee(dnst.getNumSourcelist().get(i).getConsultationfee());
					lhm.get(y).setSourceId(dnst.getNumSourcelist().get(i).getSourceid()+"");
					lhm.get(y).setNumSourceTime("1");
					lhm.get(y).setYdata(num);
				}
			}
		}
		List<GhTableBean> lhm_next = new ArrayList<GhTableBean>();
		// With mouse 3, items 3 to 41 are kept, 39 in all.
		for (int i = mouse; i < lhm.size(); i++) {
			lhm_next.add(lhm.get(i));
		}
		// Refills the same list object, so the caller's reference sees the trimmed grid.
		lhm.clear();
		lhm.addAll(lhm_next);
	}

	protected void initViewLcm(ListView gv_gh1, final List<GhTableBean> lhm) {
		// The adapter receives onclicklistener for the period cells; the row item listener below
		// does nothing.
		sa = new GhListViewAdapter(this, lhm, onclicklistener);
		gv_gh1.setAdapter(sa);
		gv_gh1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
	}
	/**
	 * Handles taps on a day's morning, afternoon or evening cell; the tapped view's tag has to be
	 * that day's GhTableBean. A period whose count is 0 or -1 does nothing.
	 */
	private OnClickListener onclicklistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			GhTableBean gtb = (GhTableBean) v.getTag();
			switch (v.getId()) {
			case R.id.morningLeaveNum_l://上午
				// Morning numbers left: the order gets period code 1.
				if (gtb.getMorningLeaveNum()>0) {
					if(dtb.getDepartment()!=null&&dtb.getDepartment().getHospital()!=null){
						ob.setHospital(dtb.getDepartment().getHospital().getName());
						ob.setTakeAddress(dtb.getDepartment().getHospital().getAddress()+"");
						ob.setPeriodStatus(dtb.getDepartment().getHospital().getPeriodstatus());
						ob.setVisitAddress(dtb.getDepartment().getDepartaddr()+"");//就诊
						ob.setRoom(dtb.getDepartment().getName());//科室
					}
					ob.setName(dtb.getName());//医生
					// time is "weekday date period"; split(" ")[1] below pulls out the date only
					// while the weekday and date contain no spaces.
					ob.setTime(DataTime.getWeek(gtb.getDatey()+"-"+gtb.getZdate())+" "+gtb.getDatey()+"-"+gtb.getZdate()+" "+"上午");//时间
					// The gm lookup turns the weekday from DataTime.getWeek into the long form,
					// and the date uses slashes.
					ob.setTimeShow(gm.get(DataTime.getWeek(gtb.getDatey()+"-"+gtb.getZdate()))+"\t"+gtb.getDatey()+"/"+gtb.getZdate().replaceAll("-", "/")+"\t"+"上午");
					ob.setNumSourceTime("1");
					ob.setPhotourl(dtb.getPhotourl());
					ob.setIsCaDoctor(dtb.getIsCaDoctor());
					ob.setMoney(gtb.getConsultationFee()+"");//挂号费
					ob.setType("专家门诊");
					ob.setDoctorId(dtb.getDoctorId()+"");//	 医生ID
					ob.setHospitalId(dtb.getHospitalId()+"");//	 所属医院ID
					ob.setUserId("");//用户ID
					ob.setJob(dtb.getJob());//职务(主任等)
					ob.setHpCount("1");//就诊号
					ob.setPoAllPrice(gtb.getConsultationFee()+"");//总价(费用)
					ob.setDepartmentId(gtb.getDepartmentId()+"");
					ob.setPoState("0");//	 订单状态
					ob.setPoPayType("");//	 订单支付方式
					ob.setPoType("3");
					if(dtb.getDepartment()!=null&&dtb.getDepartment().getHospital()!=null){
						ob.setValidateTypeFlg(dtb.getDepartment().getHospital().getValidateType());
						ob.setIsmedicalcard(dtb.getDepartment().getHospital().getIsmedicalcard());
					}
					ob.setObjectId(gtb.getSourceId());
					ob.setAge(Dao.getInstance("user").getData(HyDoctorActivity.this,"age"));
					ob.setPeople(Dao.getInstance("user").getData(HyDoctorActivity.this,"patientName"));
					// With period status 1 the order waits for a time slot: the task fetches slots
					// and onItemClick completes it. Any other status sends the order with slot 0
					// at once.
					if(1==ob.getPeriodStatus()){
						String sourceDate=ob.getTime().split(" ")[1];
						new initDoctorTimes().execute(ob.getHospitalId(),ob.getDoctorId(),sourceDate,ob.getDepartmentId(),ob.getNumSourceTime(),ob.getObjectId());
					}else{
						ob.setTimestypeNo("0");//	 时间段编号
						ob.setTimestypeNoName("");//	 时间
						// Uses dtb.getHospital(), not the department's hospital checked above.
						ob.setIsResidentCard(dtb.getHospital().getIsResidentCard());
						if(caid!=null){
							Intent intent = new Intent(HyDoctorActivity.this,OrderInfoActivity.class);
							Bundle bd = new Bundle();
							bd.putSerializable("OrderBean", ob);
							intent.putExtras(bd);
							startActivity(intent);
						}else{
							dialog_collected.show();
						}
					}
				} else {

				}
				break;
			case R.id.afternoonLeaveNum_l://下午
				// Afternoon: same steps as the morning branch with period code 2.
				if (gtb.getAfternoonLeaveNum()>0) {
					if(dtb.getDepartment()!=null&&dtb.getDepartment().getHospital()!=null){
						ob.setHospital(dtb.getDepartment().getHospital().getName());
						ob.setTakeAddress(dtb.getDepartment().getHospital().getAddress()+"");
						ob.setPeriodStatus(dtb.getDepartment().getHospital().getPeriodstatus());
						ob.setVisitAddress(dtb.getDepartment().getDepartaddr()+"");//就诊
						ob.setRoom(dtb.getDepartment().getName());//科室
					}
					ob.setName(dtb.getName());//医生
					ob.setTime(DataTime.getWeek(gtb.getDatey()+"-"+gtb.getZdate())+" "+gtb.getDatey()+"-"+gtb.getZdate()+" "+"下午");//时间
					ob.setTimeShow(gm.get(DataTime.getWeek(gtb.getDatey()+"-"+gtb.getZdate()))+"\t"+gtb.getDatey()+"/"+gtb.getZdate().replaceAll("-", "/")+"\t"+"下午");
					ob.setNumSourceTime("2");
					ob.setPhotourl(dtb.getPhotourl());
					ob.setIsCaDoctor(dtb.getIsCaDoctor());
					ob.setMoney(gtb.getConsultationFee()+"");//挂号费
					ob.setType("专家门诊");
					ob.setDoctorId(dtb.getDoctorId()+"");//	 医生ID
					ob.setHospitalId(dtb.getHospitalId()+"");//	 所属医院ID
					ob.setUserId("");//用户ID
					ob.setJob(dtb.getJob());//职务(主任等)
					ob.setHpCount("1");//就诊号
					ob.setPoAllPrice(gtb.getConsultationFee()+"");//总价(费用)
					ob.setDepartmentId(gtb.getDepartmentId()+"");
					ob.setPoState("0");//	 订单状态
					ob.setPoPayType("");//	 订单支付方式
					ob.setPoType("3");
					if(dtb.getDepartment()!=null&&dtb.getDepartment().getHospital()!=null){
						ob.setValidateTypeFlg(dtb.getDepartment().getHospital().getValidateType());
						ob.setIsmedicalcard(dtb.getDepartment().getHospital().getIsmedicalcard());
					}
					ob.setObjectId(gtb.getSourceId());
					ob.setAge(Dao.getInstance("user").getData(HyDoctorActivity.this,"age"));
					ob.setPeople(Dao.getInstance("user").getData(HyDoctorActivity.this,"patientName"));
					if(1==ob.getPeriodStatus()){
						String sourceDate=ob.getTime().split(" ")[1];
						new initDoctorTimes().execute(ob.getHospitalId(),ob.getDoctorId(),sourceDate,ob.getDepartmentId(),ob.getNumSourceTime(),ob.getObjectId());
					}else{
						ob.setTimestypeNo("0");//	 时间段编号
						ob.setTimestypeNoName("");//	 时间
						ob.setIsResidentCard(dtb.getHospital().getIsResidentCard());
						if(caid!=null){
							Intent intent = new Intent(HyDoctorActivity.this,OrderInfoActivity.class);
							Bundle bd = new Bundle();
							bd.putSerializable("OrderBean", ob);
							intent.putExtras(bd);
							startActivity(intent);
						}else{
							dialog_collected.show();
						}
					}
				} else {

				}
				break;
			case R.id.eveningLeaveNum_l://晚上
				// Evening: same steps with period code 3.
				if (gtb.getEveningLeaveNum()>0) {
					if(dtb.getDepartment()!=null&&dtb.getDepartment().getHospital()!=null){
						ob.setHospital(dtb.getDepartment().getHospital().getName());
						ob.setTakeAddress(dtb.getDepartment().getHospital().getAddress()+"");
						ob.setPeriodStatus(dtb.getDepartment().getHospital().getPeriodstatus());
						ob.setVisitAddress(dtb.getDepartment().getDepartaddr()+"");//就诊
						ob.setRoom(dtb.getDepartment().getName());//科室
					}
					ob.setName(dtb.getName());//医生
					ob.setTime(DataTime.getWeek(gtb.getDatey()+"-"+gtb.getZdate())+" "+gtb.getDatey()+"-"+gtb.getZdate()+" "+"晚上");//时间
					ob.setTimeShow(gm.get(DataTime.getWeek(gtb.getDatey()+"-"+gtb.getZdate()))+"\t"+gtb.getDatey()+"/"+gtb.getZdate().replaceAll("-", "/")+"\t"+"晚上");
					ob.setIsCaDoctor(dtb.getIsCaDoctor());
					ob.setPhotourl(dtb.getPhotourl());
					ob.setNumSourceTime("3");
					ob.setMoney(gtb.getConsultationFee()+"");//挂号费
					ob.setType("专家门诊");
					ob.setDoctorId(dtb.getDoctorId()+"");//	 医生ID
					ob.setHospitalId(dtb.getHospitalId()+"");//	 所属医院ID
					ob.setUserId("");//用户ID
					ob.setJob(dtb.getJob());//职务(主任等)
					ob.setHpCount("1");//就诊号
					ob.setPoAllPrice(gtb.getConsultationFee()+"");//总价(费用)
					ob.setDepartmentId(gtb.getDepartmentId()+"");
					ob.setPoState("0");//	 订单状态
					ob.setPoPayType("");//	 订单支付方式
					ob.setPoType("3");
					if(dtb.getDepartment()!=null&&dtb.getDepartment().getHospital()!=null){
						ob.setValidateTypeFlg(dtb.getDepartment().getHospital().getValidateType());
						ob.setIsmedicalcard(dtb.getDepartment().getHospital().getIsmedicalcard());
					}
					ob.setObjectId(gtb.getSourceId());
					ob.setAge(Dao.getInstance("user").getData(HyDoctorActivity.this,"age"));
					ob.setPeople(Dao.getInstance("user").getData(HyDoctorActivity.this,"patientName"));
					if(1==ob.getPeriodStatus()){
						String sourceDate=ob.getTime().split(" ")[1];
						new initDoctorTimes().execute(ob.getHospitalId(),ob.getDoctorId(),sourceDate,ob.getDepartmentId(),ob.getNumSourceTime(),ob.getObjectId());
					}else{
						ob.setTimestypeNo("0");//	 时间段编号
						ob.setTimestypeNoName("");//	 时间
						ob.setIsResidentCard(dtb.getHospital().getIsResidentCard());
						if(caid!=null){
							Intent intent = new Intent(HyDoctorActivity.this,OrderInfoActivity.class);
							Bundle bd = new Bundle();
							bd.putSerializable("OrderBean", ob);
							intent.putExtras(bd);
							startActivity(intent);
						}else{
							dialog_collected.show();
						}
					}
				} else {

				}
				break;

			default:
				break;
			}
		}
	};
	// 获取该医生下的所有时间段信息
			class initDoctorTimes extends AsyncTask<String, String, JsonBean> {

				@Override
				protected JsonBean doInBackground(String... params) {
					ServiceApi sa = new ServiceApi(HyDoctorActivity.this);
					return sa.apiDoctorTimes(params[0], params[1], params[2],
							params[3], params[4],params[5]);
				}

				@Override
				protected void onPreExecute() {
					LoadingView.setShow(true);
					// The loading view is made once; its cancel callback cancels the task instance
					// that created it.
					if (pDialog == null) {
						pDialog = new LoadingView(HyDoctorActivity.this,
								"正在获取预约时间段，请稍等 …",
								new LoadingView.OnCancelListener() {
									@Override
									public void onCancel() {
										initDoctorTimes.this.cancel(true);
									}
								});
					}
					pDialog.setMsg("正在获取预约时间段，请稍等 …");
					pDialog.showDalog();
				}

				@Override
				protected void onPostExecute(JsonBean result) {
					pDialog.missDalog();
					if (result != null) {
						if ("00".equals(result.getErrorcode())) {
							if (result.getDoctorTimes().getRegDoctorTimes() != null
									 && result.getDoctorTimes().getRegDoctorTimes().size()>0) {
								// Refilled in place so timesAdapter, which holds this list, shows
								// the new slots.
								Times.clear();
								Times.addAll(result.getDoctorTimes().getRegDoctorTimes());
								timesAdapter.notifyDataSetChanged();
								time_l.setVisibility(View.VISIBLE);
							} else {
								Toast.makeText(HyDoctorActivity.this, "没有查到时间段!",
										Toast.LENGTH_SHORT).show();
							}
						} else if("09".equals(result.getErrorcode())){
							ob.setTimestypeNo("0");//	 时间段编号
							ob.setTimestypeNoName("");//	 时间
							ob.setIsResidentCard(dtb.getHospital().getIsResidentCard());
							if(caid!=null){
								Intent intent = new Intent(HyDoctorActivity.this,OrderInfoActivity.class);
								Bundle bd = new Bundle();
								bd.putSerializable("OrderBean", ob);
								intent.putExtras(bd);
								startActivity(intent);
							}else{
								dialog_collected.show();
							}
						}else {
							Toast.makeText(HyDoctorActivity.this,
									result.getMsg(HyDoctorActivity.this), Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(HyDoctorActivity.this, "获取时间段失败!",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ob.setTimestypeNo(Times.get(position).getTimestypeNo());
		ob.setTimestypeNoName(Times.get(position).getTimestypeNoName());
		ob.setTimeShow(Times.get(position).getTimestypeNoName()+" "+ob.getTimeShow());
		ob.setIsResidentCard(dtb.getHospital().getIsResidentCard());
		//跳转到确认订单界面
				if(caid!=null){
					Intent intent = new Intent(HyDoctorActivity.this,OrderInfoActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("OrderBean", ob);
					intent.putExtras(bd);
					startActivity(intent);
				}else{
					dialog_collected.show();
				}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.v_l://返回
			time_l.setVisibility(View.GONE);
			break;
		case R.id.del_no://取消实名认证
			dialog_collected.dismiss();
			break;
		case R.id.del_yes://跳转实名认证
			// Opens UserActivity with request code 201 for real-name verification.
			Intent intent = new Intent(HyDoctorActivity.this,UserActivity.class);
			startActivityForResult(intent, 201);
			dialog_collected.dismiss();
			break;
		default:
			// Only the tab views built in initView get Integer tags here; other views routed to
			// this method do nothing.
			if (v.getTag() instanceof Integer) {
				viewPager.setCurrentItem((Integer) v.getTag());
			}
			break;
		}
	}

}
