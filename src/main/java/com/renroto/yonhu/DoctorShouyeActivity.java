/*
 * Shows a doctor's detail page built from the Doctor passed in the starting intent: name,
 * hospital, department, specialty and consultation prices are filled in, and the text, phone,
 * video and booking buttons are enabled from the doctor's flags. The follow flag and follower
 * count are cached per user through Dao, and those cached values override the intent's on open.
 * The follow button runs UpdateAsyn, which flips that state on success and saves it back.
 * Consultation buttons build an OrderBean and open the order screen, while booking first fetches
 * number sources with NumeSearch and then opens HyDoctorActivity. The first page of reviews loads
 * through apiReviewSearch, and leaving returns the follow state to the caller.
 */
package com.renroto.yonhu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.adapter.ReviewAdapter;
import com.renroto.yonhu.bean.DocNumSourceType;
import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.OrderBean;
import com.renroto.yonhu.bean.Review;
import com.renroto.yonhu.bean.ReviewCount;
import com.renroto.yonhu.config.Constants;
import com.renroto.yonhu.net.AsyncImageTask;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.ComUtil;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.util.DataTime;
import com.renroto.yonhu.util.NetUtils;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.NoScrollListView;
import com.renroto.yonhu.view.NotifyingScrollView;
import com.renroto.yonhu.view.XCRoundImageView;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.BaseActivity;
import com.jq.bsclient.yonhu.LoginTwoActivity;
import com.jq.bsclient.yonhu.OrderInfoZxActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the click listener for every button and as the item listener for the
 * review list.
 */
public class DoctorShouyeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{

	private ImageView	btn_back, rightimg, veid_i, phone_i, btn_up;
	private TextView	name, job, yy_name, departmentName, address, specialty, yy_t, tw_t, phone_t, veid_t, zw, lookMap;
	private LinearLayout sp_t, dh_t;
	/**
	 * attentionType is fixed at "1" in initView, and attentionCancelType is set on each click to
	 * "1" (follow) or "2" (unfollow); otherId is the doctor id as a string. All three go to
	 * UpdateAsyn after userId, in that order.
	 */
	private String		attentionCancelType, attentionType, otherId;
	private Doctor		doctor = null;
	private ProgressBar	progressBar1;
	private NoScrollListView sear_reviewSearch;
	private Button		more;
	private TextView	titletext;
	private NotifyingScrollView	scv;
	private XCRoundImageView	xc_tx;
	/**
	 * Only the first page (number 1, size 10) is requested here; further reviews are opened in
	 * YspjActivity.
	 */
	private int			pageSize	= 10, pageNum = 1;
	private String		userId;

	private ReviewAdapter	reviewAdapter	= null;
	/**
	 * Backing list handed to ReviewAdapter; apiReviewSearch clears and refills this same list in
	 * place, so the adapter must keep this reference.
	 */
	private List<Review>	reviews			= new ArrayList<Review>();

	@Override
	protected void onResume()
	{
		// Re-read each time the screen comes back, so a login finished in LoginTwoActivity
		// (started from the handler) is seen by the next follow click without recreating the
		// activity.
		userId = Dao.getInstance("user").getData(this, "userId");// 先得到用户Id
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dt_shouye);
		// findViewById must run first, because initView writes into the views it binds.
		this.findViewById();
		this.initView();
	}

	@Override
	protected void findViewById()
	{
		xc_tx = (XCRoundImageView) this.findViewById(R.id.xc_tx);
		name = (TextView) this.findViewById(R.id.name);// 姓名
		titletext = (TextView) this.findViewById(R.id.titletext);
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		rightimg = (ImageView) this.findViewById(R.id.rightimg);
		yy_name = (TextView) this.findViewById(R.id.yy_name);// 医院名称
		departmentName = (TextView) this.findViewById(R.id.departmentName);// 科室
		address = (TextView) this.findViewById(R.id.address);// 地址
		lookMap = (TextView) this.findViewById(R.id.lookMap);// 查看地图
		specialty = (TextView) this.findViewById(R.id.specialty);// 专长
		sear_reviewSearch = (NoScrollListView) this.findViewById(R.id.sear_reviewSearch);// 评价列表
		more = (Button) this.findViewById(R.id.more);// 更多评价
		progressBar1 = (ProgressBar) this.findViewById(R.id.progressBar1);
		tw_t = (TextView) this.findViewById(R.id.tw_t);// 图文咨询
		dh_t = (LinearLayout) this.findViewById(R.id.dh_t);// 电话咨询
		sp_t = (LinearLayout) this.findViewById(R.id.sp_t);// 视频咨询
		yy_t = (TextView) this.findViewById(R.id.yy_t);// 预约
		zw = (TextView) this.findViewById(R.id.zw);// 占位
		veid_i = (ImageView) this.findViewById(R.id.veid_i);// 视频图标
		phone_i = (ImageView) this.findViewById(R.id.phone_i);// 电话图标
		phone_t = (TextView) this.findViewById(R.id.phone_t);// 电话现价
		veid_t = (TextView) this.findViewById(R.id.veid_t);// 视频现价
		// Placeholder text, hidden until the review request fails.
		zw.setVisibility(View.GONE);
		scv = (NotifyingScrollView) this.findViewById(R.id.scv);// 滑动监听
		btn_up = (ImageView) this.findViewById(R.id.btn_up);
		// The back-to-top button starts transparent and hidden; only the scroll listener below
		// shows it.
		btn_up.setAlpha(0);
		btn_up.setVisibility(View.GONE);

		scv.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener()
		{
			@Override
			public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt)
			{
				/*
				 * 滑动距离不超过50时按比例改变透明度并显示，否则隐藏
				 */
				if (t <= 50)
				{
					// 透明度计算公式
					int i = (int) ((new Float(t) / new Float(50)) * 255);
					// Alpha grows linearly over the first 50 pixels of scroll: t = 25 gives
					// 25/50*255 = 127.5, truncated to 127; at t = 0 the button is visible but
					// fully transparent.
					btn_up.setAlpha(i);
					btn_up.setVisibility(View.VISIBLE);
				}
				else
				{
					// Beyond 50 the button is hidden and its alpha is reset.
					btn_up.setVisibility(View.GONE);
					btn_up.setAlpha(0);
				}
			}
		});

		// INVISIBLE rather than GONE keeps the progress bar's space in the layout while idle.
		reviewAdapter = new ReviewAdapter(this, reviews);
		progressBar1.setVisibility(View.INVISIBLE);
		sear_reviewSearch.setAdapter(reviewAdapter);
		sear_reviewSearch.setOnItemClickListener(this);

		rightimg.setVisibility(View.VISIBLE);
		job = (TextView) this.findViewById(R.id.job);

		btn_back.setOnClickListener(this);
		rightimg.setOnClickListener(this);
		tw_t.setOnClickListener(this);
		dh_t.setOnClickListener(this);
		sp_t.setOnClickListener(this);
		yy_t.setOnClickListener(this);
		lookMap.setOnClickListener(this);
	}

	private void asyncloadImage(ImageView iv_header, String path)
	{
		// The yy_tx drawable and the cache directory are handed to AsyncImageTask; cache is null
		// until initView sets it, so this must only be called after that.
		AsyncImageTask task = new AsyncImageTask(R.drawable.yy_tx, iv_header, cache);
		task.execute(new String[] {path});
	}

	/**
	 * Image cache directory under Constants.BASE_IMAGE_CACHE, created in initView if it does not
	 * exist.
	 */
	private File	cache;

	@Override
	protected void initView()
	{
		userId = Dao.getInstance("user").getData(this, "userId");
		// The starting intent must carry a serializable Doctor under "doctor"; every line below
		// dereferences it without a null check.
		doctor = (Doctor) getIntent().getSerializableExtra("doctor");
		// The follow flag and count saved by UpdateAsyn live under keys scoped by user id and
		// prefixed with the doctor id. A non-empty stored value wins over the intent's, so this
		// user's earlier follow survives even when the caller passes older data.
		String IsuserAttention = Dao.getInstance(userId).getData(this, doctor.getDoctorId() + "IsuserAttention");
		String AttentionNum = Dao.getInstance(userId).getData(this, doctor.getDoctorId() + "AttentionNum");

		if (!"".equals(IsuserAttention))
		{
			doctor.setIsuserAttention(IsuserAttention);
		}
		if (!"".equals(AttentionNum))
		{
			try
			{
				// A stored count that is not a number is logged and ignored, leaving the intent's
				// count in place.
				doctor.setAttentionnum(Integer.parseInt(AttentionNum));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// Any flag containing "rue", such as "true" or "True", counts as followed; null or
		// anything else shows the not-followed icon. onClick and UpdateAsyn use the same test.
		if (doctor.getIsuserAttention() != null && doctor.getIsuserAttention().indexOf("rue") != -1)
		{
			rightimg.setImageResource(R.drawable.c18);
		}
		else
		{
			rightimg.setImageResource(R.drawable.c12);
		}
		userId = Dao.getInstance("user").getData(this, "userId");
		otherId = doctor.getDoctorId() + "";
		attentionType = "1";
		cache = null;
		// Creates the cache directory, including its parents, the first time it is needed.
		cache = new File(Constants.BASE_IMAGE_CACHE, "cache");
		if (!cache.exists())
		{
			cache.mkdirs();
		}
		name.setText(doctor.getName());
		job.setText(doctor.getJob());
		if (doctor.getDepartment() != null && doctor.getDepartment().getHospital() != null)
		{
			yy_name.setText(doctor.getDepartment().getHospital().getName());
			address.setText(doctor.getDepartment().getHospital().getAddress());
		}
		if (doctor.getDepartment() != null)
		{
			departmentName.setText(doctor.getDepartment().getName());
		}

		// Concatenating with "" turns a null specialty into "null", so a null value (or the
		// literal text "null") shows as empty; any other text is parsed as HTML.
		if (!"null".equals(doctor.getSpecialty() + ""))
		{
			specialty.setText(Html.fromHtml(doctor.getSpecialty()));// 专长
		}
		else
		{
			specialty.setText("");// 专长
		}
		// 判断图文，电话，视频是否开通
		if (doctor.getChartartconsult() == 1 && doctor.getNetSourceMark() != 0)
		{
			// Each consult channel is enabled only when its flag is 1 and netSourceMark is
			// non-zero. Otherwise it is greyed and disabled, so its click never reaches onClick.
			tw_t.setEnabled(true);
		}
		else
		{
			tw_t.setBackgroundColor(Color.parseColor("#dddddd"));
			tw_t.setEnabled(false);
		}
		if (doctor.getTelconsult() == 1 && doctor.getNetSourceMark() != 0)
		{
			dh_t.setEnabled(true);
		}
		else
		{
			phone_i.setImageResource(R.drawable.ee13_n);
			phone_t.setTextColor(Color.parseColor("#dddddd"));
			dh_t.setEnabled(false);
		}
		if (doctor.getVideoconsult() == 1 && doctor.getNetSourceMark() != 0)
		{
			sp_t.setEnabled(true);
		}
		else
		{
			veid_i.setImageResource(R.drawable.ee14_n);
			veid_t.setTextColor(Color.parseColor("#dddddd"));
			sp_t.setEnabled(false);
		}

		// 如果码不为1或后台没有开通预约，预约（挂号）按钮灰色
		if (doctor.getDepartment() != null && doctor.getDepartment().getHospital() != null)
		{
			// Booking needs department and hospital both present, mark "1" and the hospital's
			// HasRegConfirm "1"; any missing piece leaves the button grey and disabled.
			if ("1".equals(doctor.getMark()) && "1".equals(doctor.getDepartment().getHospital().getHasRegConfirm())) {
				yy_t.setEnabled(true);
			} else {
				yy_t.setBackgroundColor(Color.parseColor("#dddddd"));
				yy_t.setEnabled(false);
			}
		}
		else
		{
			yy_t.setBackgroundColor(Color.parseColor("#dddddd"));
			yy_t.setEnabled(false);
		}
		// 如果现价为0，显示免费，否则显示现价
		if (doctor.getVideoprice() != null && doctor.getVideoprice().doubleValue() != 0.0)
		{

			// A null or 0.0 price shows the free label; otherwise the price's string form gets the
			// per-session suffix, so a price printed as 50 shows "50元/次".
			veid_t.setText(doctor.getVideoprice() + "元/次");
		}
		else
		{
			veid_t.setText("免费");
		}
		if (doctor.getTelprice() != null && doctor.getTelprice().doubleValue() != 0.0)
		{
			phone_t.setText(doctor.getTelprice() + "元/次");
		}
		else
		{
			phone_t.setText("免费");
		}

		titletext.setText("医生详情");
		// The doctor's photo path is appended to a fixed base address.
		asyncloadImage(xc_tx, "http://www.doctor-portal.example/" + doctor.getPhotourl());
		more.setOnClickListener(this);
		// The arguments are doctor id, an empty hospital id, page number and page size, in the
		// order apiReviewSearch passes them to the service.
		new apiReviewSearch().execute(doctor.getDoctorId() + "", "", pageNum + "", pageSize + "");// 获取评价列表
	}

	@Override
	public void onBackPressed()
	{
		// Returns the possibly changed follow flag and count to the caller, with the flag under
		// both "IsuserAttention" and "isuserAttention". The back button in onClick sends the same
		// result.
		Intent intent = new Intent();
		intent.putExtra("IsuserAttention", doctor.getIsuserAttention());
		intent.putExtra("AttentionNum", doctor.getAttentionnum());
		intent.putExtra("isuserAttention", doctor.getIsuserAttention());
		setResult(Activity.RESULT_OK, intent);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_back:
				Intent intent = new Intent();
				intent.putExtra("IsuserAttention", doctor.getIsuserAttention());
				intent.putExtra("AttentionNum", doctor.getAttentionnum());
				intent.putExtra("isuserAttention", doctor.getIsuserAttention());
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			//医院位置地图
			case R.id.lookMap:
				if(doctor.getDepartment()!=null && doctor.getDepartment().getHospital()!=null )
				{
					// The hospital is handed over through the static ComUtil.hospital rather than
					// an intent extra; without a department and hospital the click does nothing.
					ComUtil.hospital = doctor.getDepartment().getHospital();
					Intent intent2 = new Intent(DoctorShouyeActivity.this, RoutePlanDemo.class);
					startActivity(intent2);
				}
				break;
			case R.id.rightimg:// 关注
				// The direction comes from the current flag: a followed doctor sends "2" to
				// unfollow, otherwise "1" to follow. An empty userId means nobody is logged in, so
				// the handler opens the login screen instead.
				if (doctor.getIsuserAttention() != null && doctor.getIsuserAttention().indexOf("rue") != -1)
				{// 取消关注
					if (!"".equals(userId))
					{
						attentionCancelType = "2";
						new UpdateAsyn().execute(userId, otherId, attentionType, attentionCancelType);
					}
					else
					{
						handler.sendEmptyMessage(1);
					}

				}
				else
				{// 添加关注
					if (!"".equals(userId))
					{
						attentionCancelType = "1";
						new UpdateAsyn().execute(userId, otherId, attentionType, attentionCancelType);
					}
					else {
						handler.sendEmptyMessage(1);
					}
				}
				break;
			case R.id.more:// 显示更多评价
				// Opens the full review list for this doctor with an empty hospital id.
				Intent intent2 = new Intent(DoctorShouyeActivity.this, YspjActivity.class);
				intent2.putExtra("doctor_id", doctor.getDoctorId() + "");
				intent2.putExtra("hospitalId", "");
				intent2.putExtra("title", "医生评价");
				startActivity(intent2);
				break;
			case R.id.dh_t:	//电话咨询
				// Phone consult: the order carries the phone price as both money and total,
				// interrogation type "2", order type "4" and purchase object "3". Age and patient
				// name come from the user store. Hospital and room stay unset when the department
				// or hospital is missing.
				OrderBean ob2 = new OrderBean();
				if(doctor.getDepartment()!=null && doctor.getDepartment().getHospital()!=null){
					ob2.setHospital(doctor.getDepartment().getHospital().getName());
					ob2.setIsOpenAlipay(doctor.getDepartment().getHospital().getIsopenalipay());
				}
				if(doctor.getDepartment()!=null){
					ob2.setRoom(doctor.getDepartment().getName());
				}
				ob2.setName(doctor.getName());
				ob2.setTime(DataTime.getTimeyyyyMMdd());
				ob2.setMoney(doctor.getTelprice() + "");
				ob2.setType("语音咨询");
				ob2.setDoctorId(doctor.getDoctorId() + "");
				ob2.setHospitalId(doctor.getHospitalId() + "");
				ob2.setUserId("");
				ob2.setHpCount("1");
				ob2.setPoAllPrice(doctor.getTelprice() + "");
				ob2.setDepartmentId(doctor.getDepartmentId() + "");
				ob2.setPoState("0");
				ob2.setPoPayType("");
				ob2.setPoType("4");
				ob2.setInterrogationType("2");		//电话
				ob2.setObjectId("3");//购买对象
				ob2.setAge(Dao.getInstance("user").getData(this, "age"));
				ob2.setPeople(Dao.getInstance("user").getData(this, "patientName"));
				Intent intent3 = new Intent(this, OrderInfoZxActivity.class);
				Bundle bd2 = new Bundle();
				bd2.putSerializable("OrderBean", ob2);
				bd2.putSerializable("doctor", doctor);
				intent3.putExtras(bd2);
				startActivity(intent3);
				break;
			case R.id.sp_t:	//视频咨询
				// Same order as the phone case, except for the video price and interrogation type
				// "3".
				OrderBean ob3 = new OrderBean();
				if(doctor.getDepartment()!=null && doctor.getDepartment().getHospital()!=null){
					ob3.setHospital(doctor.getDepartment().getHospital().getName());
					ob3.setIsOpenAlipay(doctor.getDepartment().getHospital().getIsopenalipay());
				}
				if(doctor.getDepartment()!=null){
					ob3.setRoom(doctor.getDepartment().getName());
				}
				ob3.setName(doctor.getName());
				ob3.setTime(DataTime.getTimeyyyyMMdd());
				ob3.setMoney(doctor.getVideoprice() + "");
				ob3.setType("视频咨询");
				ob3.setDoctorId(doctor.getDoctorId() + "");
				ob3.setHospitalId(doctor.getHospitalId() + "");
				ob3.setUserId("");
				ob3.setHpCount("1");
				ob3.setPoAllPrice(doctor.getVideoprice() + "");
				ob3.setDepartmentId(doctor.getDepartmentId() + "");
				ob3.setPoState("0");
				ob3.setPoPayType("");
				ob3.setPoType("4");
				ob3.setInterrogationType("3");	//视频
				ob3.setObjectId("3");//购买对象
				ob3.setAge(Dao.getInstance("user").getData(this, "age"));//年龄
				ob3.setPeople(Dao.getInstance("user").getData(this, "patientName"));	//病人姓名
				
				Intent intent4 = new Intent(this, OrderInfoZxActivity.class);
				Bundle bd3 = new Bundle();
				bd3.putSerializable("OrderBean", ob3);
				bd3.putSerializable("doctor", doctor);
				intent4.putExtras(bd3);
				startActivity(intent4);
				break;
			case R.id.tw_t:	//图文咨询
				// Same again, using the text-consult price from getChartarprice and interrogation
				// type "1".
				OrderBean ob4 = new OrderBean();
				if(doctor.getDepartment()!=null && doctor.getDepartment().getHospital()!=null){
					ob4.setHospital(doctor.getDepartment().getHospital().getName());
					ob4.setIsOpenAlipay(doctor.getDepartment().getHospital().getIsopenalipay());
				}
				if(doctor.getDepartment()!=null){
					ob4.setRoom(doctor.getDepartment().getName());
				}
				ob4.setName(doctor.getName());
				ob4.setTime(DataTime.getTimeyyyyMMdd());
				ob4.setMoney(doctor.getChartarprice() + "");
				ob4.setType("图文咨询");
				ob4.setDoctorId(doctor.getDoctorId() + "");
				ob4.setHospitalId(doctor.getHospitalId() + "");
				ob4.setUserId("");
				ob4.setHpCount("1");
				ob4.setPoAllPrice(doctor.getChartarprice() + "");
				ob4.setDepartmentId(doctor.getDepartmentId() + "");
				ob4.setPoState("0");
				ob4.setPoPayType("");
				ob4.setPoType("4");
				ob4.setInterrogationType("1");	//图文
				ob4.setObjectId("3");//购买对象
				ob4.setAge(Dao.getInstance("user").getData(this, "age"));
				ob4.setPeople(Dao.getInstance("user").getData(this, "patientName"));
				Intent intent5 = new Intent(this, OrderInfoZxActivity.class);
				Bundle bd4 = new Bundle();
				bd4.putSerializable("OrderBean", ob4);
				bd4.putSerializable("doctor", doctor);
				intent5.putExtras(bd4);
				startActivity(intent5);
				break;
			case R.id.yy_t:// 预约挂号
				// 当码不为1或后台没有开通预约，按钮灰色时，无法点击，不响应
					new NumeSearch().execute(doctor.getDoctorId() + "", DataTime.getYYMMDD(1), DataTime.getYYMMDD(31));
				break;
		}
	}

	// 获取号源信息
	class NumeSearch extends AsyncTask<String, String, ArrayList<DocNumSourceType>>
	{
		@Override
		protected ArrayList<DocNumSourceType> doInBackground(String... params)
		{
			// Runs on a worker thread; params are the doctor id and the start and end dates from
			// the booking click.
			ServiceApi sa = new ServiceApi(DoctorShouyeActivity.this);
			return sa.apiNumeSearch(params[0], params[1], params[2]);
		}

		@Override
		protected void onPreExecute()
		{
			// The dialog field is built once by whichever task runs first and then reused with
			// only its message reset; its cancel listener stays tied to the task that created it.
			if (dialog == null)
				dialog = new LoadingView(DoctorShouyeActivity.this, "正在获取号源信息，请稍等 …", new LoadingView.OnCancelListener()
				{

					@Override
					public void onCancel()
					{
						NumeSearch.this.cancel(true);
					}
				});
			else
			{
				dialog.setMsg("正在获取号源信息，请稍等 …");
			}
			dialog.showDalog();
		}

		@Override
		protected void onPostExecute(ArrayList<DocNumSourceType> result)
		{
			// Number sources that are found are stored on the doctor through setObj, and the whole
			// doctor goes to HyDoctorActivity. A null result shows only a failure toast. The
			// dialog is dismissed in both cases.
			if (result != null)
			{
				doctor.setObj(result);
				Bundle bundle = new Bundle();
				bundle.putSerializable("doctor", doctor);
				Intent intent = new Intent(DoctorShouyeActivity.this, HyDoctorActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			else
			{
				Toast.makeText(DoctorShouyeActivity.this, "获取号源失败!", Toast.LENGTH_LONG).show();
			}
			dialog.missDalog();
		}
	}

	// 关注
	class UpdateAsyn extends AsyncTask<String, String, JsonBean>
	{
		@Override
		protected JsonBean doInBackground(String... params)
		{
			ServiceApi sa = new ServiceApi(DoctorShouyeActivity.this);
			return sa.apiUserAttention(params[0], params[1], params[2], params[3]);// 用户ID、关注对象Id、关注对象类型、关注或取消
		}

		@Override
		protected void onPreExecute()
		{
			LoadingView.setShow(true);
			if (dialog == null)
			{
				dialog = new LoadingView(DoctorShouyeActivity.this, "正在关注，请稍等 …", new LoadingView.OnCancelListener()
				{
					@Override
					public void onCancel()
					{
						UpdateAsyn.this.cancel(true);
					}
				});
			}
			// The message follows the action chosen in onClick: "1" to follow, "2" to unfollow.
			if (TextUtils.equals("1", attentionCancelType)) {
				dialog.setMsg("正在关注，请稍等 …");
			}
			else if (TextUtils.equals("2", attentionCancelType)) {
				dialog.setMsg("正在取消关注，请稍等 …");
			}

			dialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean result)
		{
			if (result != null)
			{
				// Only error code "00" changes state. The flag is flipped from its current value
				// rather than from the requested action, and the count moves by one with it: not
				// followed with 12 becomes "true" with 13. Both values are then saved under the
				// current user so that initView restores them next time.
				if ("00".equals(result.getErrorcode()))
				{
					System.out.println("result.getErrorcode()");
					if (doctor.getIsuserAttention() != null && doctor.getIsuserAttention().indexOf("rue") != -1)
					{
						doctor.setIsuserAttention("false");
						doctor.setAttentionnum(doctor.getAttentionnum() - 1);
						rightimg.setImageResource(R.drawable.c12);
					}
					else
					{
						doctor.setIsuserAttention("true");
						doctor.setAttentionnum(doctor.getAttentionnum() + 1);
						rightimg.setImageResource(R.drawable.c18);
					}
					Dao.getInstance(userId).save(DoctorShouyeActivity.this, doctor.getDoctorId() + "IsuserAttention", doctor.getIsuserAttention());
					Dao.getInstance(userId).save(DoctorShouyeActivity.this, doctor.getDoctorId() + "AttentionNum", doctor.getAttentionnum() + "");
				}
				// Any non-null reply shows the server's message, whether it succeeded or not; a
				// null reply only closes the dialog.
				Toast.makeText(DoctorShouyeActivity.this, result.getMsg(DoctorShouyeActivity.this), Toast.LENGTH_LONG).show();
			}
			dialog.missDalog();
		}
	}

	// 评价列表
	class apiReviewSearch extends AsyncTask<String, String, ReviewCount>
	{
		@Override
		protected ReviewCount doInBackground(String... params)
		{
			ServiceApi sa = new ServiceApi(DoctorShouyeActivity.this);
			return sa.apiReviewSearch(params[0], params[1], params[2], params[3]);// 医生的id，医院的id，页码，页尺寸
		}

		@Override
		protected void onPreExecute()
		{
			progressBar1.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(ReviewCount result)
		{
			// There are three outcomes. Code "00" replaces the list contents with the returned
			// items and shows the list and the more button. Any other code hides the list and
			// shows the server message in the placeholder. A null result or missing JsonBean shows
			// the placeholder and fills in the no-network text only when NetUtils reports no
			// network; otherwise the placeholder keeps its current text.
			if (result != null && result.getJsonBean() != null && "00".equals(result.getJsonBean().getErrorcode()))
			{
				reviews.clear();
				reviews.addAll(result.getItem());
				reviewAdapter.notifyDataSetChanged();
				sear_reviewSearch.setVisibility(View.VISIBLE);
				zw.setVisibility(View.GONE);
				more.setVisibility(View.VISIBLE);
			}
			else if (result != null && result.getJsonBean() != null && !"00".equals(result.getJsonBean().getErrorcode()))
			{
				more.setVisibility(View.GONE);
				zw.setVisibility(View.VISIBLE);
				zw.setText(result.getJsonBean().getMsg(DoctorShouyeActivity.this));
				sear_reviewSearch.setVisibility(View.GONE);
			}
			else
			{
				// 判断无网络的情况
				if (!NetUtils.hasNetwork(DoctorShouyeActivity.this))
				{
					zw.setText("当前网络不可用，请检查网络设置!");
				}
				more.setVisibility(View.GONE);
				zw.setVisibility(View.VISIBLE);
				sear_reviewSearch.setVisibility(View.GONE);
			}
			progressBar1.setVisibility(View.INVISIBLE);
		}
	}

	private LoadingView	dialog;
	
	/**
	 * Message 1 is sent when follow is tapped with no logged-in user. It opens LoginTwoActivity
	 * with request code 201 and asks the user to log in, and onResume then picks up the new
	 * userId.
	 */
	private Handler		handler	= new Handler()
								{
									@Override
									public void handleMessage(Message msg)
									{
										switch (msg.what)
										{
											case 1:
												Intent intent = new Intent(DoctorShouyeActivity.this, LoginTwoActivity.class);
												startActivityForResult(intent, 201);
												Toast.makeText(DoctorShouyeActivity.this, "请先进行登录", Toast.LENGTH_LONG).show();
												break;
										}
									}
								};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{

	}
}
