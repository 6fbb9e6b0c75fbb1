/*
 * Builds and submits a consultation booking for one doctor. The order and doctor objects arrive as
 * intent extras and fill the form, and the user picks a service type, a date and a time slot from
 * one shared list panel whose adapter is swapped for each step. When the screen opens, the
 * agreement dialog appears; accepting it fetches the doctor's scheduled dates and then, chained,
 * the slots of the first date, pre-filling both. Submitting either forwards text consultations to
 * another screen or posts the order in a background task, then opens a home screen when the price
 * is zero or a payment details screen otherwise. A registered broadcast receiver shows server
 * messages, including a prompt when a consultation with this doctor already exists.
 */
package com.jq.bsclient.yonhu;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.adapter.DoctorZxDateAdapter;
import com.renroto.yonhu.adapter.DoctorZxTimeAdapter;
import com.renroto.yonhu.adapter.DoctorZxTypeAdapter;
import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.bean.GhTableBean;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.NetworkNumSource;
import com.renroto.yonhu.bean.OrderBean;
import com.renroto.yonhu.bean.ProductOrder;
import com.renroto.yonhu.config.Constants;
import com.renroto.yonhu.net.AsyncImageTask;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.LoadingView.OnCancelListener;
import com.renroto.yonhu.view.ToastView;
import com.renroto.yonhu.view.XCRoundImageView;
import com.jq.bsclient.org.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 生成预定订单，并且付款
 *
 */
public class OrderInfoZxActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	private TextView fw_type_name;
	private TextView date_time;
	private LinearLayout date_time_l;
	private ImageView my_bztb;/**返回**/
	private TextView people;/**就诊人**/
	private XCRoundImageView xc_tx;/**头像**/
	private TextView name;/**咨询名称**/
	private TextView room;/**咨询科室**/
	private TextView job;/**医生职称**/
	private TextView hospital_name;/**医院名称**/
	private TextView cardid;/**身份证号**/
	private TextView type;/**咨询类型**/
	private TextView money;/**费用**/
	private TextView verifstatus; /*身份审核*/
	private CheckBox yx;/**有检查单**/
	private CheckBox ty;/**同意服务**/
	private LinearLayout select_type_l;
	private ListView select_type;
	private TextView date;/**问诊日期**/
	private TextView time;/**问诊时间**/
	private TextView titletext;
	private Button submit;
	/**
	 * getData replaces this instance with the intent's OrderBean before any view reads it; it
	 * carries the chosen type, price and slot id into the submit request.
	 */
	private OrderBean ob=new OrderBean();
	/**
	 * An empty string means no logged-in user; initView and the submit branch both check for it
	 * and open the login screen.
	 */
	private String userId="";
	/**
	 * Shared loading dialog, created lazily by whichever task runs first and reused by the others,
	 * so its text is the first creator's unless setMsg changes it.
	 */
	private LoadingView pDialog;
    private File cache;
	/**
	 * Doctor from the intent; initView dereferences it without a null check, so the extra must be
	 * present.
	 */
	private Doctor dtb=null;
	private ImageView i;
	private View v_l;
	private Dialog dialog_loction;
	private Dialog dialog_loction_news;
	private View dialogview;
	private View dialogview_news;
	private TextView no;
	private TextView yes;
	private TextView no_news;
	private TextView yes_news;
	/**
	 * All three adapters feed the same select_type list; onItemClick tells which step was picked
	 * by comparing the current adapter with each of them.
	 */
	private DoctorZxTypeAdapter dztype;
	private DoctorZxDateAdapter dzdate;
	private DoctorZxTimeAdapter dztime;
	/**
	 * Each entry maps "type_icon" (code 1, 2 or 3) to "type_money", the price of that service as a
	 * string.
	 */
	private List<HashMap<String, String>> dztype_l=new ArrayList<HashMap<String, String>>();
	private List<String> dzdate_l=new ArrayList<String>();
	/**
	 * Time slots for the chosen date; NetworkAllQuery clears and refills this list.
	 */
	private List<NetworkNumSource> dztime_l=new ArrayList<NetworkNumSource>();
	/**
	 * Blocks a second SaveProductOrder while one is running: set false just before execute and
	 * back to true in onPostExecute.
	 */
	private boolean over=true;
	/**
	 * Raw date passed in by the starting intent under "date_time".
	 */
	String date_timen="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_zx_info);
		// getData must run first because initView reads ob and dtb, and findViewById must run
		// before initView so the views it configures exist.
		getData();
		findViewById();
		initView();
	}
	@Override
	protected void findViewById() {
		fw_type_name=(TextView) findViewById(R.id.fw_type_name);
		date_time=(TextView) findViewById(R.id.date_time);
		date_time_l=(LinearLayout) findViewById(R.id.date_time_l);
		my_bztb=(ImageView) findViewById(R.id.btn_back);
		people=(TextView) findViewById(R.id.people);
		name=(TextView) findViewById(R.id.name);
		type=(TextView) findViewById(R.id.type);
		money=(TextView) findViewById(R.id.money);
		submit=(Button) findViewById(R.id.submit);
		titletext=(TextView) findViewById(R.id.titletext);
		time=(TextView) findViewById(R.id.time);
		xc_tx=(XCRoundImageView) findViewById(R.id.xc_tx);
		room=(TextView) findViewById(R.id.room);
		job=(TextView) findViewById(R.id.job);
		hospital_name=(TextView) findViewById(R.id.hospital_name);
		yx=(CheckBox) findViewById(R.id.yx);
		ty=(CheckBox) findViewById(R.id.ty);
		select_type_l=(LinearLayout) findViewById(R.id.select_type_l);
		select_type=(ListView) findViewById(R.id.select_type);
		date=(TextView) findViewById(R.id.date);
		v_l=findViewById(R.id.v_l);
		i=(ImageView) findViewById(R.id.i);
		// Together with the change listener below, the color follows the checked state: color_c
		// when checked, color_8 when not, and checking the box brings back the agreement dialog.
		ty.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!ty.isChecked()){
					ty.setChecked(true);
					ty.setTextColor(getResources().getColor(R.color.color_c));
					dialog_loction_news.show();
				}else{
					ty.setChecked(false);
					ty.setTextColor(getResources().getColor(R.color.color_8));
				}
			}
		});
		// Also fires for setChecked calls made from code, such as those in the agreement dialog
		// handlers, so checking the box from code shows the dialog as well.
		ty.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ty.setTextColor(getResources().getColor(R.color.color_c));
					dialog_loction_news.show();
				}else{
					ty.setTextColor(getResources().getColor(R.color.color_8));
				}
			}
		});
		// Only recolors the box; its checked state is read at submit time into isCheckReport.
		yx.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					yx.setTextColor(getResources().getColor(R.color.color_c));
				}else{
					yx.setTextColor(getResources().getColor(R.color.color_8));
				}
			}
		});
		cardid=(TextView) findViewById(R.id.cardid);
		verifstatus=(TextView) findViewById(R.id.verifstatus);
	}
	@Override 
	protected void onResume() {
		// Re-reads the stored profile each time the screen comes back, for example after the login
		// screen, so name, card id and status match the current account.
		people.setText(Dao.getInstance("user").getData(this, "patientName"));
		String verifstatusc= Dao.getInstance("user").getData(this, "verifstatus");
		// Status codes 1, 3 and 4 map to labels; any other code leaves the previous text
		// unchanged.
		if(verifstatusc.equals("1")){
			verifstatus.setText("[认证成功]");
		}else if(verifstatusc.equals("3")){
			verifstatus.setText("[已准实名认证]");
		}else if(verifstatusc.equals("4")){
			verifstatus.setText("[认证失败]");
		}
		cardid.setText(Dao.getInstance("user").getData(this, "cardId"));
		userId=Dao.getInstance("user").getData(this, "userId");
		// The "user" flag is saved as "1" in initView just before the login screen opens; it is
		// cleared here once the screen resumes.
		if("1".equals(Dao.getInstance("user").getData(this, "user"))){
			Dao.getInstance("user").del(this, "user");
		}
		// Copies the stored patient name and age into the order so the submitted request uses the
		// current patient.
		if(ob!=null){
			ob.setPeople(Dao.getInstance("user").getData(this, "patientName"));
			ob.setAge(Dao.getInstance("user").getData(this, "age"));
		}
		super.onResume();
	}
	@Override
	protected void initView() {
		date_timen=getIntent().getStringExtra("date_time");
		if(date_time==null){
			date_time.setText("");
		}else
		date_time.setText(date_timen);
		type.setOnClickListener(this);
		v_l.setOnClickListener(this);
		i.setOnClickListener(this);
		date.setOnClickListener(this);
		cache = null;
		// Image cache folder under the base cache path, created when missing; asyncloadImage
		// passes it to the image task.
		cache = new File(Constants.BASE_IMAGE_CACHE, "cache");
		if (!cache.exists()) {
			cache.mkdirs();
		}
		// Dialog asking whether to view an existing consultation; ReLoginRecever fills in its
		// title and text before showing it.
		dialogview=View.inflate(this, R.layout.dialog_del_news, null);   
    	time.setOnClickListener(this);
    	yes=(TextView) dialogview.findViewById(R.id.del_yes);
    	no=(TextView) dialogview.findViewById(R.id.del_no);
    	dialog_loction=new Dialog(this, R.style.mydialog); 
    	dialog_loction.setContentView(dialogview);
    	yes.setOnClickListener(this);
    	no.setOnClickListener(this);
    	
    	// Agreement dialog that cannot be cancelled by back or outside touch, so the user must
    	// either accept, which loads the schedule, or decline, which closes the screen.
    	dialogview_news=View.inflate(this, R.layout.dialog_xyf_news, null);   
    	yes_news=(TextView) dialogview_news.findViewById(R.id.del_yes_news);
    	no_news=(TextView) dialogview_news.findViewById(R.id.del_no_news);
    	dialog_loction_news=new Dialog(this, R.style.mydialog); 
    	dialog_loction_news.setContentView(dialogview_news);
    	yes_news.setOnClickListener(this);
    	no_news.setOnClickListener(this);
    	dialog_loction_news.setCancelable(false);
    	dialog_loction_news.setCanceledOnTouchOutside(false);
    	titletext.setText("填写就诊资料");
    	userId=Dao.getInstance("user").getData(this, "userId");  
    	cardid.setText(Dao.getInstance("user").getData(this, "cardId"));
    	String verifstatusc= Dao.getInstance("user").getData(this, "verifstatus");
    	if(verifstatusc.equals("1")){
    		verifstatus.setText("[认证成功]");
    	}else if(verifstatusc.equals("3")){
    		verifstatus.setText("[已准实名认证]");
    	}else if(verifstatusc.equals("4")){
    		verifstatus.setText("[认证失败]");
    	}
    	people.setText(ob.getPeople());
    	room.setText(ob.getRoom());
    	job.setText(ob.getJob());
    	name.setText(ob.getName());
    	type.setText(ob.getType());
    	hospital_name.setText(ob.getHospital());
    	// A missing or unparsable price leaves mon at 0, so the order is treated as free; for
    	// example "abc" gives the free label and "0.0" totals, while "30" shows as "30元/次".
    	double mon=0;
    	try {
			mon=Double.parseDouble(ob.getMoney());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(mon==0){
			this.ob.setMoney("0.0");
			this.ob.setPoAllPrice("0.0");
			money.setText("免费");
		}else{
	
    	money.setText(ob.getMoney()+"元/次");
		}
    	my_bztb.setOnClickListener(this);
    	submit.setOnClickListener(this);
    	// The receiver registered here is unregistered in onDestroy.
    	initReLoginReceiver();
    	// 异步加载图片
		asyncloadImage(xc_tx,"http://www.clinic-images.example/"+ this.ob.getPhotourl());
		// Each of the three service flags equal to 1 adds one entry with its code and price as a
		// string, so a doctor offering only the code 2 service yields a single entry with
		// type_icon "2".
		if(dtb.getChartartconsult()==1){
			HashMap<String, String> hm=new HashMap<String, String>();
			hm.put("type_icon", "1");
			hm.put("type_money",dtb.getChartarprice()+"" );
			dztype_l.add(hm);
		}
		if(dtb.getTelconsult()==1){
			HashMap<String, String> hm=new HashMap<String, String>();
			hm.put("type_icon", "2");
			hm.put("type_money",dtb.getTelprice()+"" );
			dztype_l.add(hm);
		}
		if(dtb.getVideoconsult()==1){
			HashMap<String, String> hm=new HashMap<String, String>();
			hm.put("type_icon", "3");
			hm.put("type_money",dtb.getVideoprice()+"" );
			dztype_l.add(hm);
		}
		dztype=new DoctorZxTypeAdapter(this, dztype_l);
		dzdate=new DoctorZxDateAdapter(this, dzdate_l);
		dztime=new DoctorZxTimeAdapter(this, dztime_l);
		select_type.setOnItemClickListener(this);
		// Type 1 labels the button as a next step and is forwarded to another screen at submit;
		// types 2 and 3 submit the order directly.
		if("1".equals(this.ob.getInterrogationType())){
			type.setText("图文咨询  ");
			ob.setType("图文咨询");
			submit.setText("下一步");
		}else if("2".equals(this.ob.getInterrogationType())){
			type.setText("语音咨询  ");
			ob.setType("语音咨询");
			submit.setText("提交订单");
		}else if("3".equals(this.ob.getInterrogationType())){
			type.setText("视频咨询  ");
			ob.setType("视频咨询");
			submit.setText("提交订单");
		}
    	// With no logged-in user, the flag is stored and login opens with request code 201;
    	// onActivityResult then reloads userId.
    	if("".equals(userId)){
    		Dao.getInstance("user").save(this, "user", "1");
    		Intent intent = new Intent(this,LoginTwoActivity.class);
			startActivityForResult(intent,201);
    	}
    	// The agreement dialog is shown on every creation, even when the login screen has just
    	// been started.
    	dialog_loction_news.show();
	}
	/**
	 * Loads the picture into the given view in the background, passing a default drawable and the
	 * cache folder to the task.
	 */
	private void asyncloadImage(ImageView iv_header, String path) {
		AsyncImageTask task = new AsyncImageTask(R.drawable.yy_tx, iv_header, cache);
        task.execute(path);
	}
	/**
	 * Kept in a field so onDestroy can unregister the same instance that was registered.
	 */
	ReLoginRecever reLoginRecever;
	private void initReLoginReceiver() {
		reLoginRecever = new ReLoginRecever();
		IntentFilter filter = new IntentFilter("com.renroto.yonhu.remsgone");
		registerReceiver(reLoginRecever, filter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(reLoginRecever);
	}
	/**
	 * Both extras must be Serializable objects under these keys; a missing one leaves the field
	 * null, and initView dereferences both.
	 */
	public void getData(){
		this.ob=(OrderBean) this.getIntent().getSerializableExtra("OrderBean");
		this.dtb=(Doctor) getIntent().getSerializableExtra("doctor");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A time slot needs a date first; date_time holds the raw date chosen in the date list or
		// pre-filled by the chain.
		case R.id.time:{
			if(!"".equals(date_time.getText().toString())){
				new NetworkAllQuery().execute(this.ob.getDoctorId()+"",date_time.getText().toString());
			}else{
				Toast.makeText(this, "请先选问诊日期！", Toast.LENGTH_LONG).show();
			}
			}
			break;
		case R.id.submit:{
			String zffs="";
        	// Login comes before the other checks; breaking out after starting the login screen
        	// leaves the form untouched.
        	if("".equals(userId)){
        		Intent intent = new Intent(this,LoginTwoActivity.class);
				startActivityForResult(intent,201);
				break;
        	}
        	// Date and time are validated by their visible text, which onItemClick or the chained
        	// tasks set.
        	if("".equals(date.getText().toString())){
        		Toast.makeText(this, "请选择问诊日期", Toast.LENGTH_LONG).show();
				break;
        	}
        	if("".equals(time.getText().toString())){
        		Toast.makeText(this, "请选择问诊时段", Toast.LENGTH_LONG).show();
        		break;
        	}
			this.ob.setPoPayType(zffs);
			this.ob.setUserId(userId);
			// The checkbox maps to "1" or "0" in the order.
			if(yx.isChecked()){
				this.ob.setIsCheckReport("1");
			}else{
				this.ob.setIsCheckReport("0");
			}
			// Type 1 hands the order and doctor to ZxsqActivity with request 110; a RESULT_OK
			// answer there finishes this screen too.
			if("1".equals(this.ob.getInterrogationType())){
				Intent intent=new Intent(this, ZxsqActivity.class);
				Bundle bd=new Bundle();
				bd.putSerializable("OrderBean", this.ob);
				bd.putSerializable("doctor", this.dtb);
				bd.putSerializable("NetworkAll", null);
				intent.putExtras(bd);
				startActivityForResult(intent, 110);
				break;
			}
			// While a save is still running, a second tap only shows the loading dialog again
			// instead of sending another order.
			if(!over){
				if(pDialog!=null)
					pDialog.showDalog();
				break;
			}
			over=false;
			new SaveProductOrder().execute();
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		// Tapping the background view or the close icon both hide the selection panel without
		// changing any choice.
		case R.id.v_l:{
			select_type_l.setVisibility(View.GONE);
			}
			break;
		// Shows the service type list and hides the date row, which only belongs to the time slot
		// step.
		case R.id.type:{
            select_type.setAdapter(dztype);
            fw_type_name.setText("服务类型");
            date_time_l.setVisibility(View.GONE);
            select_type_l.setVisibility(View.VISIBLE);
            dztype.notifyDataSetChanged();
			}
			break;
		case R.id.i:{
			select_type_l.setVisibility(View.GONE);
			}
			break;
		case R.id.date:{
			new apiOnlineSourceDateList().execute(this.dtb.getHospitalId()+"",this.dtb.getDoctorId()+"");
			}
			break;
		case R.id.del_no:{
			dialog_loction.dismiss();
			}
			break;
		// The user chose to view the existing consultation: open the home screen with type 1 and
		// close this one.
		case R.id.del_yes:{
			Intent intent=new Intent(this, HomeZxActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			finish();
			dialog_loction.dismiss();
			}
			break;
		// Accepting the agreement starts the chain that pre-fills the first scheduled date and its
		// first slot.
		case R.id.del_yes_news:{
			ty.setChecked(true);
			ty.setTextColor(getResources().getColor(R.color.color_c));
			dialog_loction_news.dismiss();
			new apiOnlineSourceDateListMr().execute(this.dtb.getHospitalId()+"",this.dtb.getDoctorId()+"");
			}
			break;
		// Declining the agreement closes the booking screen.
		case R.id.del_no_news:{
			ty.setChecked(false);
			dialog_loction_news.dismiss();
			ty.setTextColor(getResources().getColor(R.color.color_8));
			finish();
			}
			break;
		default:
			break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code -1 is Activity.RESULT_OK; after a successful login the user id is read again
		// from storage.
		if (requestCode== 201 ) {
			switch (resultCode) {
			case -1:{
				userId=Dao.getInstance("user").getData(this, "userId");
				}
				break;
			default:
				break;
			}
		}else if(requestCode==200){
			switch (resultCode) {
			case -1:{
				GhTableBean gtb=(GhTableBean) data.getSerializableExtra("gtb");
				int number= data.getIntExtra("number", 0);
				String str="";
				if(number==0){
					str="上午";
				}else if(number==1){
					str="下午";
				}else if(number==2){
					str="晚上";
				}
				this.time.setText(gtb.getDatey()+"-"+gtb.getZdate()+" "+str+"  ");
				}
				break;
			default:
				break;
			}
		}else if(requestCode==110){
			switch (resultCode) {
			case -1:{
					finish();
				}
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter identity tells whether the type, date or time list is open.
		if(select_type.getAdapter()==dztype){
    		HashMap<String, String> hm=(HashMap<String, String>) dztype.getItem(position);
    		String type_icon=hm.get("type_icon");
    		String type_money=hm.get("type_money");
    		if("1".equals(type_icon)){
    			type.setText("图文咨询  ");
    			ob.setType("图文咨询");
    			submit.setText("下一步");
    		}else if("2".equals(type_icon)){
    			type.setText("语音咨询  ");
    			ob.setType("语音咨询");
    			submit.setText("提交订单");
    		}else if("3".equals(type_icon)){
    			type.setText("视频咨询  ");
    			ob.setType("视频咨询");
    			submit.setText("提交订单");
    		}
    		// Stores the chosen code so submit can send type 1 to the next screen and submit types
    		// 2 and 3 directly.
    		this.ob.setInterrogationType(type_icon);

        	// Same price rule as initView: an unparsable or zero price shows the free label.
        	double mon=0;
        	try {
    			mon=Double.parseDouble(type_money);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		if(mon==0){
    			this.ob.setMoney("0.0");
    			this.ob.setPoAllPrice("0.0");
    			money.setText("免费");
    		}else{
    	
        	money.setText(type_money+"元/次");
        		}
    		// These two lines run in both branches and store the raw price string, so a free
    		// choice of "0" keeps "0" rather than "0.0"; SaveProductOrder still parses either one
    		// to zero.
    		ob.setMoney(type_money);
    		ob.setPoAllPrice(type_money);
    	}else if(select_type.getAdapter()==dzdate){
    		// The trailing spaces are only for display; date_time keeps the plain date that the
    		// slot query sends.
    		date.setText(dzdate.getItem(position)+"  ");
    		date_time.setText(dzdate.getItem(position));
        	this.time.setText("");
        	this.ob.setObjectId("");
    	}else if(select_type.getAdapter()==dztime){
        	// Shows the slot as start-end and stores its source id as the order's object id.
        	time.setText(dztime.getItem(position).getStarttime()+"-"+dztime.getItem(position).getEndtime());
        	this.ob.setObjectId(dztime.getItem(position).getSourceid());
    	}
    	// The panel closes after any pick.
    	select_type_l.setVisibility(View.GONE);
	}
	class NetworkAllQuery extends AsyncTask<String, String, List<NetworkNumSource>> {

		@Override
		protected List<NetworkNumSource> doInBackground(String... params) {
			ServiceApi sa=new ServiceApi(OrderInfoZxActivity.this);
			return sa.apiOnlineSourceTimeListByDoctorId(params[0],params[1]);
		}
		@Override
		protected void onPreExecute() { 
			if (pDialog == null) {
				// The cancel callback cancels the task that created the dialog.
				pDialog = new LoadingView(OrderInfoZxActivity.this, "正在发送请求，请稍等 …", new OnCancelListener() {
					@Override
					public void onCancel() {
						cancel(true);
					}
				});
			}
			pDialog.showDalog();
		}
		@Override
		protected void onPostExecute(List<NetworkNumSource> result) { 
			// The first element carries the status of the whole list: success needs a non-empty
			// list, a doctor id other than -1, a JsonBean and error code "00".
			if(result!=null && result.size()>0 && result.get(0).getDoctorId().intValue()!=-1 && result.get(0).getJsonBean()!=null && "00".equals(result.get(0).getJsonBean().getErrorcode())){
            	dztime_l.clear();
            	dztime_l.addAll(result);
            	select_type.setAdapter(dztime);
                fw_type_name.setText("问诊时段");
                date_time_l.setVisibility(View.VISIBLE);
                select_type_l.setVisibility(View.VISIBLE);
                dztime.notifyDataSetChanged();
			}else if(result!=null && result.size()>0 && result.get(0).getJsonBean()!=null && !"00".equals(result.get(0).getJsonBean().getErrorcode())){
				Toast.makeText(OrderInfoZxActivity.this,result.get(0).getJsonBean().getMsg(OrderInfoZxActivity.this),Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(OrderInfoZxActivity.this, "请求数据失败", Toast.LENGTH_LONG).show();
			}
			pDialog.missDalog();
		}
	}

	class NetworkAllQueryMr extends AsyncTask<String, String, List<NetworkNumSource>> {

		/**
		 * Same query as NetworkAllQuery, but the first slot returned is chosen automatically
		 * instead of listed.
		 */
		@Override
		protected List<NetworkNumSource> doInBackground(String... params) {
			ServiceApi sa=new ServiceApi(OrderInfoZxActivity.this);
			return sa.apiOnlineSourceTimeListByDoctorId(params[0],params[1]);
		}
		@Override
		protected void onPreExecute() { 
		}
		@Override
		protected void onPostExecute(List<NetworkNumSource> result) { 
			if(result!=null && result.size()>0 && result.get(0).getDoctorId().intValue()!=-1 && result.get(0).getJsonBean()!=null && "00".equals(result.get(0).getJsonBean().getErrorcode())){
            	time.setText(result.get(0).getStarttime()+"-"+result.get(0).getEndtime());
            	ob.setObjectId(result.get(0).getSourceid());
			}else if(result!=null && result.size()>0 && result.get(0).getJsonBean()!=null && !"00".equals(result.get(0).getJsonBean().getErrorcode())){
				Toast.makeText(OrderInfoZxActivity.this,result.get(0).getJsonBean().getMsg(OrderInfoZxActivity.this),Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(OrderInfoZxActivity.this, "请求数据失败", Toast.LENGTH_LONG).show();
			}
			pDialog.missDalog();
		}
	}
/*
 * 提交问诊信息，并且跳到支付界面
 * */
	class SaveProductOrder extends AsyncTask<String, String, List<ProductOrder>> {

		@Override
		protected List<ProductOrder> doInBackground(String... params) {
			ServiceApi sa=new ServiceApi(OrderInfoZxActivity.this);
			return sa.apiSaveProductOrder(ob);
		}
		@Override
		protected void onPreExecute() {  
				LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(OrderInfoZxActivity.this, "正在获取订单信息，请稍等 …", new OnCancelListener() {
					@Override
					public void onCancel() {
						cancel(true);
					}
				});
			}
			pDialog.showDalog();
		}
		@Override
		protected void onPostExecute(List<ProductOrder> result) { 
			// The dialog is dismissed and the guard reset first, so the user can tap submit again
			// after a failure.
			pDialog.missDalog();
			over=true;
			// Any non-null result counts as a saved order; no error code is checked here.
			if(result!=null){
				double poAllPrice=0;
	        	try {
	        		// The total price decides the next screen: zero, or an unparsable value, goes
	        		// to the home screen, and anything else opens the details screen with the
	        		// first ProductOrder and extra "p" set to "2".
	        		poAllPrice=Double.parseDouble(ob.getPoAllPrice());
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
	         	if(poAllPrice==0){
	        		Intent intent=new Intent(OrderInfoZxActivity.this, HomeZxActivity.class);
	        		intent.putExtra("type", 1);
	        		startActivity(intent);
	        		finish();
	        	}else{
	        		Intent intent=new Intent(OrderInfoZxActivity.this, RrDetailsThreeActivity.class);
	        		Bundle bd=new Bundle();
	        		bd.putSerializable("ProductOrder", result.get(0));
	        		intent.putExtras(bd);
	        		intent.putExtra("p", "2");
	        		startActivity(intent);
	        		finish();
	        	}
			}else{
				Toast.makeText(OrderInfoZxActivity.this, "预约失败", 0).show();
			}
		}
	}
	private class ReLoginRecever extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msg= intent.getStringExtra("msg");
			if(msg!=null && msg.indexOf("您已经有了当")!=-1){
				((TextView)dialogview.findViewById(R.id.del_tip)).setText("您已经有了当前医生的问诊咨询，是否查看！");
				((TextView)dialogview.findViewById(R.id.title)).setText("提示");
				dialog_loction.show();
			}else{
				new ToastView(OrderInfoZxActivity.this, msg+"").showDalog();
			}
		}
	}
/**
 * 查询医生是否有排班的时间
 *
 */
	class apiOnlineSourceDateList extends AsyncTask<String,String,JsonBean>{
		@Override
		protected JsonBean doInBackground(String... params) {
			// params[0] is the hospital id and params[1] the doctor id.
			JsonBean result=new ServiceApi(OrderInfoZxActivity.this).apiOnlineSourceDateList(params[0],params[1]);
			return result;
		}

		@Override
		protected void onPreExecute() {
			// A new dialog keeps its creation text; an existing one switches to the text for
			// loading visit times.
			if(pDialog==null){
				pDialog=new LoadingView(OrderInfoZxActivity.this,"正在发送请求，请稍等 …",new OnCancelListener() {
					@Override
					public void onCancel() {
						cancel(true);
					}
				});
			}else{
				pDialog.setMsg("正在获取就诊时间，请稍等 …");
			}
			pDialog.showDalog();
		}
		@Override
		protected void onPostExecute(JsonBean result) {
			if(result!=null){
	        	// The response must be a JSON object whose "item" array holds date strings; any
	        	// parse error shows the exception text in a toast.
	        	if("00".equals(result.getErrorcode())){
					try {
						JSONObject data=new JSONObject(result.getResponse());
					    JSONArray item=data.getJSONArray("item"); 
		            	dzdate_l.clear();
						// The date list is replaced, not appended to, so repeated taps never
						// duplicate dates.
						for(int j=0;j<item.length();j++){
							dzdate_l.add(item.getString(j));
						}
		            	select_type.setAdapter(dzdate);
		                fw_type_name.setText("问诊日期");
		                date_time_l.setVisibility(View.GONE);
		                select_type_l.setVisibility(View.VISIBLE);
		                dzdate.notifyDataSetChanged(); 
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(OrderInfoZxActivity.this, e+"",Toast.LENGTH_LONG).show();             
					}
				}else{
					Toast.makeText(OrderInfoZxActivity.this, result.getMsg(OrderInfoZxActivity.this),Toast.LENGTH_LONG).show();             
				}
			}else{
				Toast.makeText(OrderInfoZxActivity.this, "获取就诊时间失败",Toast.LENGTH_LONG).show();             
			}
			pDialog.missDalog();
		}
	}

	class apiOnlineSourceDateListMr extends AsyncTask<String,String,JsonBean>{
		@Override
		protected JsonBean doInBackground(String... params) {
			// Same date query as apiOnlineSourceDateList; this one runs after the agreement is
			// accepted and takes the first date itself.
			JsonBean result=new ServiceApi(OrderInfoZxActivity.this).apiOnlineSourceDateList(params[0],params[1]);
			return result;
		}

		@Override
		protected void onPreExecute() {
			if(pDialog==null){
				pDialog=new LoadingView(OrderInfoZxActivity.this,"正在发送请求，请稍等 …",new OnCancelListener() {
					@Override
					public void onCancel() {
						cancel(true);
					}
				});
			}else{
				pDialog.setMsg("正在获取就诊时间，请稍等 …");
			}
			pDialog.showDalog();
		}
		@Override
		protected void onPostExecute(JsonBean result) {
			if(result!=null){
	        	if("00".equals(result.getErrorcode())){
					try {
						JSONObject data=new JSONObject(result.getResponse());
					    JSONArray item=data.getJSONArray("item"); 
		            	// Takes the first scheduled date; an empty array throws a JSONException,
		            	// which the catch below handles.
		            	date.setText(item.getString(0)+"  ");
		                date_time.setText(item.getString(0));
		            	time.setText("");
		            	ob.setObjectId("");
		            	// The loading dialog is left open on this path because NetworkAllQueryMr
		            	// dismisses it when the slot query ends.
		            	new NetworkAllQueryMr().execute(ob.getDoctorId()+"",date_time.getText().toString());
					} catch (Exception e) {
						e.printStackTrace();
						// Each path that does not start the slot query dismisses the dialog
						// itself, since no later task will.
						pDialog.missDalog();
						Toast.makeText(OrderInfoZxActivity.this, e+"",Toast.LENGTH_LONG).show();             
					}
				}else{
					Toast.makeText(OrderInfoZxActivity.this, result.getMsg(OrderInfoZxActivity.this),Toast.LENGTH_LONG).show();             
					pDialog.missDalog();
				}
			}else{
				Toast.makeText(OrderInfoZxActivity.this, "获取就诊时间失败",Toast.LENGTH_LONG).show();             
				pDialog.missDalog();
			}
		}
	}
}
