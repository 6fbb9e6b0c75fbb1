/*
 * Shows one doctor's profile screen, built from a NewFindDoctorBean passed in the launching
 * Intent. From it the user can follow the doctor, apply for a family-doctor contract, start a
 * text, phone or video consultation, browse the doctor's service products and switch to a
 * recommended doctor. onCreate calls findViewById first, because that reads the intent into the
 * doctor field. It then starts several AsyncTasks, and their onPostExecute callbacks update views
 * on the UI thread. The shared doctor field is swapped by change(), which reruns most requests.
 * The flag field, cleared in onDestroy, keeps most callbacks from touching views after
 * destruction, and most tasks share one lazily built pDialog.
 */
package com.jq.bsclient.yonhu;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.evnotec.AnyChatNewsActivity;
import com.renroto.yonhu.adapter.DoctorWhyAdapter;
import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.bean.DoctorProductBean;
import com.renroto.yonhu.bean.DoctorProductorThree;
import com.renroto.yonhu.bean.FindDoctorBean;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.NewFindDoctorBean;
import com.renroto.yonhu.bean.PreNetInterrogation;
import com.renroto.yonhu.bean.ProductDetailsBean;
import com.renroto.yonhu.bean.ProductListInfoBean;
import com.renroto.yonhu.bean.RecommDoctors;
import com.renroto.yonhu.bean.UserInterrogation;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.NoScrollGriView;
import com.renroto.yonhu.view.XCRoundImageView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Toast durations below are passed as literals: 1 is Toast.LENGTH_LONG and 0 is
 * Toast.LENGTH_SHORT.
 */
@SuppressLint("ShowToast")
public class RecommendActivity extends BaseActivity implements OnItemClickListener,OnClickListener{
	private Dialog dialog;
	private View dialogview;
	/**
	 * Loading view shared by most tasks. It is created only by the first task whose onPreExecute
	 * finds it null, so its cancel listener cancels that first task. Later tasks reuse it without
	 * rebinding the listener.
	 */
	private LoadingView pDialog;
	private TextView bskyUDContractState,job,name,department_t;
	private LinearLayout pic_num_old_layout,veid_num_old_layout,phone_num_old_layout;
	private TextView pic_num_old,veid_num_old,phone_num_old;
	private TextView hy_mechanism_txt,specialty,specialty2,service_count_t,look_btn;
	private LinearLayout more_l;
	private XCRoundImageView xc_tx;
	private NoScrollGriView gv_view;
	private LinearLayout tw_t,dh_t,sp_t;
	private TextView titletext,righttext,no_doctor_t;
	private ImageView btn_back,rightimg;
	private TextView preNetInt;
	private TextView pic_money,pic_num,veid_money,veid_num,phone_money,phone_num,no,yes;
	private EditText paname,mobileNo,cartNo;
	/**
	 * The doctor currently on screen. It is first filled from the intent and later replaced by
	 * change() when a recommended doctor is tapped.
	 */
	private Doctor doctor;
	/**
	 * Binding state, 1 or 0, read from the doctor and flipped by apiBindingDoctor on success.
	 */
	private int bind;
	private LayoutInflater inflater;
	private DoctorWhyAdapter dwa;
	String cityName;
	private BDLocation location;
	private ViewPager doctor_service_viewpager;
	private TextView doctor_no_service;
	private NewFindDoctorBean result;
	private ProgressBar progressBar_doctor,progressBar_service;
	private XCRoundImageView mNormal,mWave1,mWave2,mWave3;
	String userlatitude,userlongitude,serviceCode;
	private ImageView pic_i,phone_i;
	/**
	 * Products grouped three per entry, one entry per ViewPager page. It is rebuilt by
	 * apiDoctorProductList and kept parallel by index to list2.
	 */
	private List<DoctorProductorThree> thismylist2 = new ArrayList<>();

	private MyAdapter2 adapter2;
	String isQkDoctor;

	String hospitalId;
	private List<String> test=new ArrayList<String>();
	/**
	 * Recommended doctors shown in gv_view. apiRecommDoctors replaces it with the response list,
	 * and change() rewrites it in place.
	 */
	private List<Doctor> bskyDoctorList = new ArrayList<Doctor>();


	/**
	 * Delay in milliseconds between starting each wave ring: wave2 starts at 600 and wave3 at
	 * 1200.
	 */
	private static final int OFFSET = 600;
	private AnimationSet mAnimationSet1;
	private AnimationSet mAnimationSet2;
	private AnimationSet mAnimationSet3;

	/**
	 * Message codes for mHandler. Each one starts one delayed wave ring.
	 */
	private static final int MSG_WAVE2_ANIMATION = 2;
	private static final int MSG_WAVE3_ANIMATION = 3;

	/**
	 * Order matters: findViewById must run before the requests, because it sets doctor from the
	 * intent, and initView needs the views it binds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hy_item);
		findViewById();
		// A missing userId still becomes a string here, because concatenating null with "" yields
		// "null".
		new apiFollowStatus().execute(doctor.getDoctorId()+"",Dao.getInstance("user").getData(RecommendActivity.this, "userId")+"");
		initView();
		// Arguments are hospital id, doctor id, the isQkDoctor value and an empty fourth argument.
		new apiRecommDoctors().execute(new String[] { doctor.getHospitalId() + "", doctor.getDoctorId() + "",
				doctor.getIsQkDoctor() + "", ""});
		new apiDoctorProductList().execute(doctor.getDoctorId() + "", "1", "30");

	}
	
	DisplayImageOptions options2;
	/**
	 * Besides binding views, this reads the intent, builds the image options, animations and
	 * contract dialog, wires click listeners, fills the doctor's details and starts
	 * apiCheckUserDoctorContract.
	 */
	@Override
	protected void findViewById() {
		// If the extra is absent, result is null and the getResponse() call below throws.
		result = (NewFindDoctorBean) getIntent().getSerializableExtra("result");
		// These options are also used by MyAdapter2 for product thumbnails. RGB_565 uses 2 bytes
		// per pixel instead of the 4 of ARGB_8888.
		options2 = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型//
				.showImageForEmptyUri(R.drawable.new_docter_x)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.new_docter_x) // 设置图片下载/解码过程中错误时候显示的图片
				.showStubImage(R.drawable.new_docter_x) // 设置正在加载中的图片
				.build();
		doctor = result.getResponse();
		bind = doctor.getIsBinding();
		isQkDoctor = doctor.getIsQkDoctor();
		// Each ring gets its own AnimationSet so the three can be started at different times.
		mAnimationSet1 = initAnimationSet();
		mAnimationSet2 = initAnimationSet();
		mAnimationSet3 = initAnimationSet();

		inflater = LayoutInflater.from(RecommendActivity.this);

        progressBar_doctor = (ProgressBar) findViewById(R.id.progressBar_doctor);
        progressBar_service = (ProgressBar) findViewById(R.id.progressBar_service);
		doctor_service_viewpager = (ViewPager) findViewById(R.id.doctor_service_viewpager);
		doctor_no_service = (TextView) findViewById(R.id.doctor_no_service);
		no_doctor_t = (TextView) findViewById(R.id.no_doctor_t);
		 mNormal = (XCRoundImageView)findViewById(R.id.normal);
		    mWave1 = (XCRoundImageView)findViewById(R.id.wave1);
		    mWave2 = (XCRoundImageView)findViewById(R.id.wave2);
		    mWave3 = (XCRoundImageView)findViewById(R.id.wave3);
		bskyUDContractState = (TextView) findViewById(R.id.bskyUDContractState);
		job = (TextView) findViewById(R.id.job);
		name = (TextView) findViewById(R.id.name);
		department_t = (TextView) findViewById(R.id.department_t);

		pic_num_old_layout = (LinearLayout) findViewById(R.id.pic_num_old_layout);
		veid_num_old_layout = (LinearLayout) findViewById(R.id.veid_num_old_layout);
		phone_num_old_layout = (LinearLayout) findViewById(R.id.phone_num_old_layout);

		pic_num_old  = (TextView) findViewById(R.id.pic_num_old);
		veid_num_old = (TextView) findViewById(R.id.veid_num_old);
		phone_num_old = (TextView) findViewById(R.id.phone_num_old);


		hy_mechanism_txt = (TextView) findViewById(R.id.hy_mechanism_txt);
		specialty = (TextView) findViewById(R.id.specialty);
		specialty2 = (TextView) findViewById(R.id.specialty2);
		service_count_t = (TextView) findViewById(R.id.service_count_t);

		look_btn = (TextView) findViewById(R.id.look_btn);
		more_l = (LinearLayout) findViewById(R.id.more_l);

		xc_tx = (XCRoundImageView) findViewById(R.id.xc_tx);
		gv_view = (NoScrollGriView) findViewById(R.id.gv_view);
		tw_t = (LinearLayout) findViewById(R.id.tw_t);
		dh_t = (LinearLayout) findViewById(R.id.dh_t);
		sp_t = (LinearLayout) findViewById(R.id.sp_t);
		titletext = (TextView) findViewById(R.id.titletext);
		righttext = (TextView) findViewById(R.id.righttext);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		rightimg = (ImageView) findViewById(R.id.rightimg);
		preNetInt = (TextView) findViewById(R.id.preNetInt);
		pic_money = (TextView) findViewById(R.id.pic_money);
		pic_num = (TextView) findViewById(R.id.pic_num);
		veid_money = (TextView) findViewById(R.id.veid_money);
		veid_num = (TextView) findViewById(R.id.veid_num);
		phone_money = (TextView) findViewById(R.id.phone_money);
		phone_num = (TextView) findViewById(R.id.phone_num);

		// The dialog layout is inflated once. The same EditTexts are reused each time the dialog
		// shows, so text already typed stays between openings.
		dialogview = View.inflate(RecommendActivity.this, R.layout.dialog_common, null);
		yes = (TextView) dialogview.findViewById(R.id.del_yes);
		no = (TextView) dialogview.findViewById(R.id.del_no);
		paname = (EditText) dialogview.findViewById(R.id.paname);
		mobileNo = (EditText) dialogview.findViewById(R.id.mobileNo);
		cartNo = (EditText) dialogview.findViewById(R.id.cartNo);
		pic_i = (ImageView) findViewById(R.id.pic_i);
		phone_i = (ImageView) findViewById(R.id.phone_i);
		dialog = new Dialog(RecommendActivity.this, R.style.mydialog);
		dialog.setContentView(dialogview);
		// Both dialog buttons route to this activity's onClick, where the ids del_yes and del_no
		// are handled.
		yes.setOnClickListener(this);
		no.setOnClickListener(this);
		more_l.setOnClickListener(this);

		// 图文
		tw_t.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					new apiCallRecommDoctor().execute(new String[] {doctor.getDoctorId() + "", "1", "" });
			}
		});

		// 电话
		dh_t.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					new apiCallRecommDoctor().execute(new String[] { doctor.getDoctorId() + "", "2", "" });
			}
		});

		// 视频
		sp_t.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					new apiCallRecommDoctor().execute(new String[] { doctor.getDoctorId() + "", "3", "" });
			}
		});

		gv_view.setFocusable(false);
		gv_view.setOnItemClickListener(this);
		job.setText(doctor.getJob());
		name.setText(doctor.getName());
		department_t.setText(doctor.getDepartmentname());

		// A null hospital name is shown as an empty string instead of being left unset.
		if(doctor.getHospitalname()!=null){
			hy_mechanism_txt.setText(doctor.getHospitalname());
		}else{
			hy_mechanism_txt.setText("");
		}
		// A null specialty also replaces the service count with the no-service text, even if the
		// doctor has a count.
		if (doctor.getSpecialty() != null) {

			specialty.setText("擅长:" + doctor.getSpecialty());
			specialty2.setText("擅长:" + doctor.getSpecialty());
			service_count_t.setText(doctor.getServiceCount() + "次服务");
		} else {
			specialty.setText("擅长:");
			specialty2.setText("擅长:");
			service_count_t.setText("暂无服务");
		}
		ImageLoader.getInstance().displayImage("http://www.medical-service.example/"+doctor.getPhotourl(), xc_tx, options2);
        showWaveAnimation();

		new apiCheckUserDoctorContract().execute(doctor.getDoctorId() + "");
		// Only an online-view value of 1 enables the phone and video rows. Any other value dims
		// them to 30% alpha and disables their clicks. The tw_t text row stays enabled either way.
		if (doctor.getIsonlineView()==1) {
			veid_money.setAlpha(1.0f);
			pic_i.setAlpha(1.0f);
			sp_t.setEnabled(true);
			phone_money.setAlpha(1.0f);
			phone_i.setAlpha(1.0f);
			dh_t.setEnabled(true);
		} else {
			veid_money.setAlpha(0.3f);
			pic_i.setAlpha(0.3f);
			sp_t.setEnabled(false);
			phone_money.setAlpha(0.3f);
			phone_i.setAlpha(0.3f);
			dh_t.setEnabled(false);
		}
	}
	 /**
	  * Staggers the three rings: wave1 starts now, wave2 after 600 ms and wave3 after 1200 ms.
	  * With an 1800 ms cycle, each ring stays a third of a cycle behind the previous one.
	  */
	 private void showWaveAnimation() {
	        mWave1.startAnimation(mAnimationSet1);
	        mHandler.sendEmptyMessageDelayed(MSG_WAVE2_ANIMATION, OFFSET);
	        mHandler.sendEmptyMessageDelayed(MSG_WAVE3_ANIMATION, OFFSET * 2);
	    }
  /**
   * Created during construction on the main thread, so its messages run on the UI thread, where
   * startAnimation is called.
   */
  private Handler mHandler = new Handler() {
		@Override
	        public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WAVE2_ANIMATION:
				 mWave2.startAnimation(mAnimationSet2);
				break;
			case MSG_WAVE3_ANIMATION:
				mWave3.startAnimation(mAnimationSet3);
				break;
			default:
				break;
			}
		}
  };
	/**
	 * Builds one ring cycle: scale from 1.0 to 2.3 around the view's centre while alpha fades from
	 * 1.0 to 0.1, both over 1800 ms and repeating forever. AnimationSet(true) makes both children
	 * share the set's interpolator.
	 */
	private AnimationSet initAnimationSet() {
        AnimationSet as = new AnimationSet(true);
        ScaleAnimation sa = new ScaleAnimation(1.0f, 2.3f, 1.0f, 2.3f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(1800);
        sa.setRepeatCount(ScaleAnimation.INFINITE);
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.1f);
        aa.setDuration(1800);
        aa.setRepeatCount(AlphaAnimation.INFINITE);
        as.addAnimation(sa);
        as.addAnimation(aa);
        return as;
    }
    /**
     * One inflated product_item view per pager page. MyAdapter2 indexes this list together with
     * thismylist2.
     */
    List<View> list2 = new ArrayList<View>();
	/**
	 * Clears and inflates one fresh view per product group. This keeps list2 the same size as the
	 * list passed in, which MyAdapter2 relies on when it indexes both by position.
	 */
	public void setAp2(List<DoctorProductorThree> thismylist) {
		list2.clear();
		for (int i = 0; i < thismylist.size(); i++) {
			 View item = inflater.inflate(R.layout.product_item,null);
			list2.add(item);
		}
	}

	/**
	 * True while the activity is alive. onDestroy clears it so later task callbacks skip their
	 * view updates.
	 */
	private boolean flag = true;

	public void initRecyclerView() {
	}
	@Override
	protected void initView() {
		titletext.setText("医生主页");
		if (!"1".equals(isQkDoctor)) {
			rightimg.setVisibility(View.GONE);
			bskyUDContractState.setVisibility(View.GONE);
		}
		righttext.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		bskyUDContractState.setOnClickListener(this);
		set();

		// Fetches the pre-consultation text shown in preNetInt.
		new apiPreNetInt().execute();
	}

	@Override
	protected void onDestroy() {
		flag = false;
		super.onDestroy();
	}
	/**
	 * Renders the contract button and the three prices from doctor. It is called again whenever
	 * the contract state changes or another doctor is selected.
	 */
	public void set() {

		// Any state other than "1", including null, shows the apply button enabled. State "1"
		// shows the submitted label and disables the button, which blocks reopening the dialog.
		if (!"1".equals(doctor.getBskyUDContractState())) {
			bskyUDContractState.setText("家庭医生签约申请");
			bskyUDContractState.setBackgroundResource(R.drawable.yy3);
			bskyUDContractState.setEnabled(true);
			bskyUDContractState.setTextColor(getResources().getColor(R.color.color_blue));
		} else {
			bskyUDContractState.setText("已提交申请");
			bskyUDContractState.setTextColor(getResources().getColor(R.color.color_14));
			bskyUDContractState.setBackgroundResource(R.drawable.c66);
			bskyUDContractState.setEnabled(false);
		}

		// A price of exactly 0.0 shows the free label in grey. Otherwise the price is prefixed
		// with "￥", so 25.0 shows "￥25.0". The count view is hidden in both branches.
		if (doctor.getBskychartartprice() == 0.0) {
			pic_money.setText("免费");
			pic_money.setTextColor(getResources().getColor(R.color.color_c));
			pic_num.setVisibility(View.GONE);
		} else {
			pic_money.setText("￥" + doctor.getBskychartartprice());
			pic_money.setTextColor(getResources().getColor(R.color.color_blue));
			pic_num.setVisibility(View.GONE);
		}
		if (doctor.getBskyvideoprice() == 0.0) {
			veid_money.setText("免费");
			veid_money.setTextColor(getResources().getColor(R.color.color_c));
			veid_num.setVisibility(View.GONE);
		} else {
			veid_money.setText("￥" + doctor.getBskyvideoprice());
			veid_money.setTextColor(getResources().getColor(R.color.color_blue));
			veid_num.setVisibility(View.GONE);
		}

		if (doctor.getBskytelprice() == 0.0) {
			phone_money.setText("免费");
			phone_money.setTextColor(getResources().getColor(R.color.color_c));
			phone_num.setVisibility(View.GONE);
		} else {
			phone_money.setText("￥" + doctor.getBskytelprice());
			phone_money.setTextColor(getResources().getColor(R.color.color_blue));
			phone_num.setVisibility(View.GONE);
		}

		// A non-null original price is shown struck through per session, so an original of 50
		// shows "¥50/次". When it is null, INVISIBLE is used instead of GONE so the row keeps its
		// space.
		if (doctor.getBskyvideopriceOriginal()!=null) {
			if(veid_num_old_layout.getVisibility() == View.INVISIBLE){
				veid_num_old_layout.setVisibility(View.VISIBLE);
			}
			veid_num_old.setText("¥"+doctor.getBskyvideopriceOriginal()+"/次");
			// setFlags replaces the paint's flags with the strike-through flag, which draws the
			// old price crossed out.
			veid_num_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}else{
			veid_num_old_layout.setVisibility(View.INVISIBLE);
		}
		if (doctor.getBskytelpriceOriginal()!=null) {
			if(phone_num_old_layout.getVisibility() == View.INVISIBLE){
				phone_num_old_layout.setVisibility(View.VISIBLE);
			}
			phone_num_old.setText("¥"+doctor.getBskytelpriceOriginal()+"/次");
			phone_num_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}else{
			phone_num_old_layout.setVisibility(View.INVISIBLE);
		}
		if (doctor.getBskychartartpriceOriginal()!=null){
			if(pic_num_old_layout.getVisibility() == View.INVISIBLE){
				pic_num_old_layout.setVisibility(View.VISIBLE);
			}
			pic_num_old.setText("¥"+doctor.getBskychartartpriceOriginal()+"/次");
			pic_num_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}else{
			pic_num_old_layout.setVisibility(View.INVISIBLE);
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	       change(position);
	}
	/**
	 * Swaps the tapped doctor with the current one. With list [A,B,C], current D and a tap at 1,
	 * the list becomes [A,D,C] and B becomes current. It then reruns follow status, products and
	 * contract check, and rebinds every profile view.
	 */
	public void change(int i) {
	    // A temporary list is built first, because clearing bskyDoctorList before copying would
	    // lose the other entries.
	    List<Doctor> bskyDoctortemp = new ArrayList<Doctor>();
	    // The tapped doctor is read before the list is rewritten, since afterwards index i holds
	    // the old doctor.
	    Doctor ds =bskyDoctorList.get(i);
	       for (int u = 0; u <bskyDoctorList.size(); u++) {
	           if (i==u) {
	               bskyDoctortemp.add(doctor);
	           } else {
	               bskyDoctortemp.add(bskyDoctorList.get(u));
	           }
	       }
	       bskyDoctorList.clear();
	       bskyDoctorList.addAll(bskyDoctortemp);
	       doctor=ds;
	    new apiFollowStatus().execute(doctor.getDoctorId()+"",Dao.getInstance("user").getData(RecommendActivity.this, "userId")+"");
		new apiDoctorProductList().execute(doctor.getDoctorId()+"","1","30");
		// The listeners are registered again. Like the originals, they read the doctor field at
		// click time.
		tw_t.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					new apiCallRecommDoctor().execute(new String[] { doctor.getDoctorId() + "", "1", "" });
			}
		});
		
		// 电话
		dh_t.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					new apiCallRecommDoctor().execute(new String[] { doctor.getDoctorId() + "", "2", "" });
			}
		});
		
		// 视频
		sp_t.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					new apiCallRecommDoctor().execute(new String[] { doctor.getDoctorId() + "", "3", "" });
			}
		});
		if (doctor.getIsonlineView()==1) {
			veid_money.setAlpha(1.0f);
			pic_i.setAlpha(1.0f);
			sp_t.setEnabled(true);
			phone_money.setAlpha(1.0f);
			phone_i.setAlpha(1.0f);
			dh_t.setEnabled(true);
		} else {
			veid_money.setAlpha(0.3f);
			pic_i.setAlpha(0.3f);
			sp_t.setEnabled(false);
			phone_money.setAlpha(0.3f);
			phone_i.setAlpha(0.3f);
			dh_t.setEnabled(false);
		}
		// These lines repeat the profile rendering from findViewById for the newly selected
		// doctor.
		job.setText(doctor.getJob());
		name.setText(doctor.getName());
		department_t.setText(doctor.getDepartmentname());
		if(doctor.getHospitalname()!=null){
			hy_mechanism_txt.setText(doctor.getHospitalname());
		}else{
			hy_mechanism_txt.setText("");
		}
		if (doctor.getSpecialty() != null) {
			specialty.setText("擅长:" + doctor.getSpecialty());
			specialty2.setText("擅长:" + doctor.getSpecialty());
			service_count_t.setText(doctor.getServiceCount() + "次服务");
		} else {
			specialty.setText("擅长:");
			specialty2.setText("擅长:");
			service_count_t.setText("暂无服务");
		}
		ImageLoader.getInstance().displayImage("http://www.medical-service.example/"+doctor.getPhotourl(), xc_tx, options2);
		// The list was changed in place rather than replaced, and this asks the grid to redraw its
		// rows.
		dwa.notifyDataSetChanged();
		set();
		// The new doctor's contract state is requested again; its result overwrites the state and
		// re-renders through set().
		new apiCheckUserDoctorContract().execute(doctor.getDoctorId() + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_l:
			// Toggles between the two specialty views. When specialty2 is showing, it switches
			// back to specialty and changes the button label, and the reverse.
			if (specialty2.getVisibility() == View.VISIBLE) {
				specialty.setVisibility(View.VISIBLE);
				specialty2.setVisibility(View.GONE);
				look_btn.setText("展开");
			} else {
				specialty.setVisibility(View.GONE);
				specialty2.setVisibility(View.VISIBLE);
				look_btn.setText("收起");
			}
			break;

		case R.id.btn_back:
			finish();
			break;
		case R.id.del_no:
			dialog.dismiss();
			break;
		case R.id.del_yes:
			// Checks the trimmed name, phone and ID-card fields in that order. The first empty one
			// shows a toast and stops. Only when all three are non-empty is the contract request
			// sent, with the doctor id as the fourth argument.
			if ("".equals(paname.getText().toString().trim())) {
				Toast.makeText(RecommendActivity.this, "姓名不能为空！", 1).show();
			} else if ("".equals(mobileNo.getText().toString().trim())) {
				Toast.makeText(RecommendActivity.this, "电话不能为空！", 1).show();
			} else if ("".equals(cartNo.getText().toString().trim())) {
				Toast.makeText(RecommendActivity.this, "身份证不能为空！", 1).show();
			} else {
				new apiKeepUserDoctorContract().execute(paname.getText().toString().trim(), mobileNo.getText()
						.toString().trim(), cartNo.getText().toString().trim(), doctor.getDoctorId() + "");

			}
			break;
		case R.id.bskyUDContractState:
			// Reachable only while set() leaves the button enabled, that is, while the contract
			// state is not "1".
			dialog.show();
			break;
		case R.id.righttext:
			// The label, written by apiFollowStatus, apiFollow and apiUnFollow, picks the request.
			// If neither comparison matches, nothing is sent.
			if (righttext.getText() == "关注") {
				new apiFollow().execute(doctor.getDoctorId()+"",Dao.getInstance("user").getData(RecommendActivity.this, "userId")+"");
			} else if (righttext.getText() == "取消关注") {
				new apiUnFollow().execute(doctor.getDoctorId()+"",Dao.getInstance("user").getData(RecommendActivity.this, "userId")+"");
			} 
			break;
		default:
			break;
		}
	}

	/**
	 * Pager adapter showing up to three products per page. Views come pre-inflated from list2 and
	 * are bound again each time a page is instantiated.
	 */
	private class MyAdapter2 extends PagerAdapter {

		private BsHospitalActivity.AsyncImageLoader asyncImageLoader;
		private List<View> mList;
		private List<DoctorProductorThree> thismylist;

		public MyAdapter2(List<View> list, List<DoctorProductorThree> thismylist) {
			this.mList = list;
			this.thismylist = thismylist;
			asyncImageLoader = new BsHospitalActivity.AsyncImageLoader();
		}

		@Override
		public int getCount() {
			// Page count is the size of list2, which setAp2 makes equal to the number of product
			// groups.
			return mList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached from the pager. It stays in mList, so the same object is
			// re-added and re-bound if the page returns.
			container.removeView(mList.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its view, because instantiateItem returns the view itself.
			return arg0 == arg1;
		}

		@Override
		@SuppressLint("NewApi")
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mList.get(position);
			 // Products two and three may be null for the last page. For example, with 7 products
			 // the third page holds only product one.
			 final ProductListInfoBean one = thismylist.get(position).getProduct1();
			final ProductListInfoBean two = thismylist.get(position).getProduct2();
			final ProductListInfoBean three = thismylist.get(position).getProduct3();

			ImageView smallPicture = (ImageView) view.findViewById(R.id.smallPicture);
			TextView name = (TextView) view.findViewById(R.id.name);
			LinearLayout pro = (LinearLayout) view.findViewById(R.id.pro);
			TextView service_price0 = (TextView) view.findViewById(R.id.service_price0);
			TextView xiaoliang0 = (TextView) view.findViewById(R.id.xiaoliang0);


			if(one!=null){
                service_price0.setText("￥"+one.getTotalprice());
                xiaoliang0.setText("月销"+one.getSalesCount()+"笔");
			}
			if (one != null&&(!one.getProductId().equals("0"))) {

                name.setText(one.getProductName());

				
				ImageLoader.getInstance().displayImage("http://www.medical-service.example/"+one.getSmallpicture(), smallPicture, options2);
				
				pro.setVisibility(View.VISIBLE);
			}else{
				pro.setVisibility(View.INVISIBLE);
			}
			// The listener uses the final slot product captured above, so each tap requests
			// details for that slot's product id.
			pro.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
						new apiProductDetailInfo().execute(one.getProductId());
				}
			});

			ImageView smallPicture1 = (ImageView) view.findViewById(R.id.smallPicture1);
			TextView name1 = (TextView) view.findViewById(R.id.name1);
			LinearLayout pro1 = (LinearLayout) view.findViewById(R.id.pro1);
			TextView service_price1 = (TextView) view.findViewById(R.id.service_price1);
			TextView xiaoliang1 = (TextView) view.findViewById(R.id.xiaoliang1);

			if(two!=null){
                service_price1.setText("￥"+two.getTotalprice());
                xiaoliang1.setText("月销"+two.getSalesCount()+"笔");
			}
			if (two != null&&(!two.getProductId().equals("0"))) {
				name1.setText(two.getProductName());
				ImageLoader.getInstance().displayImage("http://www.medical-service.example/"+two.getSmallpicture(), smallPicture1, options2);
				pro1.setVisibility(View.VISIBLE);
			}else{
				pro1.setVisibility(View.INVISIBLE);
			}
			pro1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
						new apiProductDetailInfo().execute(two.getProductId());
				}
			});
			ImageView smallPicture2 = (ImageView) view.findViewById(R.id.smallPicture2);
			TextView name2 = (TextView) view.findViewById(R.id.name2);
			LinearLayout pro2 = (LinearLayout) view.findViewById(R.id.pro2);
			TextView service_price2 = (TextView) view.findViewById(R.id.service_price2);
			TextView xiaoliang2 = (TextView) view.findViewById(R.id.xiaoliang2);

			if(three!=null){
                service_price2.setText("￥"+three.getTotalprice());
                xiaoliang2.setText("月销"+three.getSalesCount()+"笔");
			}
			if (three != null&&(!three.getProductId().equals("0"))) {
				name2.setText(three.getProductName());
				ImageLoader.getInstance().displayImage("http://www.medical-service.example/"+three.getSmallpicture(), smallPicture2, options2);
				pro2.setVisibility(View.VISIBLE);
			}else{
				pro2.setVisibility(View.INVISIBLE);
			}
			pro2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new apiProductDetailInfo().execute(three.getProductId());

				}
			});
			// Adds the pre-inflated view and returns it as the page key that isViewFromObject
			// compares against.
			container.addView(mList.get(position));
			return mList.get(position);
		}

	}

	/**
	 * Page-change listener with empty callbacks. Registering it leaves paging behaviour unchanged.
	 */
	private class MyListener2 implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}
    /**
     * Asks the server for the current doctor's contract state. On "00", a message of "1" or "0" is
     * written to the doctor, and set() re-renders in either case. Any other error code toasts the
     * server's message.
     */
    class apiCheckUserDoctorContract extends AsyncTask<String, String, JsonBean> {
        @Override
        protected JsonBean doInBackground(String... params) {
            ServiceApi sa = new ServiceApi(RecommendActivity.this);
            return sa.apiCheckUserDoctorContract(params[0]);
        }

        @Override
        protected void onPreExecute() {

            // Lazily creates the shared loading view, or resets its message when it already
            // exists. The cancel listener is bound only if this task creates the view.
            if (pDialog == null) {
                pDialog = new LoadingView(RecommendActivity.this, "正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        apiCheckUserDoctorContract.this.cancel(true);
                    }
                });
            } else {
                pDialog.setMsg("正在发送请求，请稍等 …");
            }
            pDialog.showDalog();
        }

        @Override
        protected void onPostExecute(JsonBean uan) {
            if (flag) {
                if ("00".equals(uan.getErrorcode())) {
                    if("1".equals(uan.getMsg())){
                        doctor.setBskyUDContractState("1");
                    }else if("0".equals(uan.getMsg())){
                        doctor.setBskyUDContractState("0");
                    }
                    set();
                } else if (!"00".equals(uan.getErrorcode())) {

                    Toast.makeText(RecommendActivity.this, uan.getMsg(RecommendActivity.this), 1).show();
                } else {
                    Toast.makeText(RecommendActivity.this, "请求数据失败", 1).show();
                }
            }
            // The loading view is dismissed even when flag is false, unlike the view updates above
            // it.
            pDialog.missDalog();
        }
    }

    /**
     * Submits the contract application. The parameters are name, mobile, ID card and doctor id, in
     * the order onClick passes them.
     */
    class apiKeepUserDoctorContract extends AsyncTask<String, String, JsonBean> {
        @Override
        protected JsonBean doInBackground(String... params) {
            ServiceApi sa = new ServiceApi(RecommendActivity.this);
            return sa.apiKeepUserDoctorContract(params[0], params[1], params[2], params[3]);
        }

        @Override
        protected void onPreExecute() {

            if (pDialog == null) {
                pDialog = new LoadingView(RecommendActivity.this, "正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        apiKeepUserDoctorContract.this.cancel(true);
                    }
                });
            } else {
                pDialog.setMsg("正在发送请求，请稍等 …");
            }
            pDialog.showDalog();

        }

        @Override
        protected void onPostExecute(JsonBean uan) {
            if (flag) {
                // Both "00" and "08" count as submitted: the state becomes "1", set() disables the
                // button, the dialog closes and the server's message is toasted.
                if ("00".equals(uan.getErrorcode()) || "08".equals(uan.getErrorcode())) {
                    doctor.setBskyUDContractState("1");
                    set();
                    dialog.dismiss();
                    Toast.makeText(RecommendActivity.this, uan.getMsg(), 1).show();

                } else if (!"00".equals(uan.getErrorcode())) {

                    Toast.makeText(RecommendActivity.this, uan.getMsg(RecommendActivity.this), 1).show();
                } else {
                    Toast.makeText(RecommendActivity.this, "请求数据失败", 1).show();
                }
            }
            pDialog.missDalog();
        }
    }

    /**
     * Starts a consultation of type 1, 2 or 3 for a doctor. Each click builds a new task, so
     * callDialog is always null in onPreExecute and a fresh loading view is made per request.
     */
    class apiCallRecommDoctor extends AsyncTask<String, String, UserInterrogation> {
        private LoadingView callDialog;

        @Override
        protected UserInterrogation doInBackground(String... params) {
            ServiceApi sa = new ServiceApi(RecommendActivity.this);
            return sa.apiCallRecommDoctor(params[0], params[1], params[2]);
        }

        @Override
        protected void onPreExecute() {

            if (callDialog == null) {
                callDialog = new LoadingView(RecommendActivity.this, "正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        apiCallRecommDoctor.this.cancel(true);
                    }
                });
            } else {
                callDialog.setMsg("正在发送请求，请稍等 …");
            }
            callDialog.showDalog();
        }

        @Override
        protected void onPostExecute(UserInterrogation uan) {
            if (flag) {
                // On "00", only interrogation types 1 to 3, compared as strings, are acted on; any
                // other type does nothing. A zero total price opens the chat screen with request
                // code 202. A non-zero price opens the order detail screen. A null order shows a
                // toast.
                if (uan.getJsonBean() != null && "00".equals(uan.getJsonBean().getErrorcode())) {
                    if ("1".equals(uan.getInterrogationtype() + "") || "2".equals(uan.getInterrogationtype() + "")
                            || "3".equals(uan.getInterrogationtype() + "")) {
                        double poAllPrice = 0.0;
                        // A null order makes getPoallprice throw. The exception is caught,
                        // poAllPrice stays 0.0, and the null check below then routes to the
                        // empty-order toast instead of the chat.
                        try {
                            poAllPrice = uan.getProductOrder().getPoallprice();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (uan.getProductOrder() != null && poAllPrice == 0.0) {
                            Intent intent = new Intent(RecommendActivity.this, AnyChatNewsActivity.class);
                            Bundle bd = new Bundle();
                            bd.putSerializable("uan", uan);
                            bd.putSerializable("senMSg", doctor);
                            intent.putExtras(bd);
                            intent.putExtra("zx", 1);
                            intent.putExtra("onekey", 1);
                            startActivityForResult(intent, 202);
                        } else if (uan.getProductOrder() != null) {
                            Intent intent = new Intent(RecommendActivity.this, RrDetailsThreeActivity.class);

                            Bundle bd = new Bundle();
                            bd.putSerializable("ProductOrder", uan.getProductOrder());
                            bd.putSerializable("uan",uan);
                            intent.putExtras(bd);
                            intent.putExtra("p", "2");
                            intent.putExtra("r", 1);
                            startActivity(intent);
                        } else {
                            Toast.makeText(RecommendActivity.this, "订单信息为空", 1).show();
                        }
                    }
                } else if (uan.getJsonBean() != null && "08".equals(uan.getJsonBean().getErrorcode())) {
                    Intent intent = new Intent(RecommendActivity.this, AnyChatNewsActivity.class);
                    Bundle bd = new Bundle();
                    bd.putSerializable("senMSg", doctor);
                    bd.putSerializable("uan", uan);
                    intent.putExtras(bd);
                    intent.putExtra("zx", 1);
                    intent.putExtra("onekey", 1);
                    startActivityForResult(intent, 202);

                } else if (uan.getJsonBean() != null && !"00".equals(uan.getJsonBean().getErrorcode())) {
                    Toast.makeText(RecommendActivity.this, uan.getJsonBean().getMsg(RecommendActivity.this), 1).show();
                } else {
                    Toast.makeText(RecommendActivity.this, "请求数据失败", 1).show();
                }
            }
            callDialog.missDalog();
        }
    }
    /**
     * Binds or unbinds the doctor. On success, bind flips from 1 to 0 or from 0 to 1, the
     * right-hand label changes to match, and the doctor's binding value is updated.
     */
    class apiBindingDoctor extends AsyncTask<String, String, FindDoctorBean> {

		@Override
		protected FindDoctorBean doInBackground(String... params) {

			FindDoctorBean result = new ServiceApi(RecommendActivity.this).apiBindingDoctor(params[0], params[1],
					params[2], params[3]);
			return result;
		}

		@Override
		protected void onPreExecute() {

			if (pDialog == null) {
				pDialog = new LoadingView(RecommendActivity.this, "正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
					@Override
					public void onCancel() {
						apiBindingDoctor.this.cancel(true);
					}
				});
			}
			// When this task did not create the loading view, the view shows the message left by
			// the last task.
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(FindDoctorBean result) {
			if (flag) {
				if (result != null && result.getJsonBean() != null && "00".equals(result.getJsonBean().getErrorcode())) {
					if (bind == 1) {
						bind = 0;
						Toast.makeText(RecommendActivity.this, "解绑成功", 1).show();
						righttext.setText("绑定医生");
					} else if (bind == 0) {
						bind = 1;
						Toast.makeText(RecommendActivity.this, "绑定成功", 1).show();
						righttext.setText("解除绑定");

					}
					doctor.setIsBinding(bind);
				} else if (result != null && result.getJsonBean() != null
						&& !"00".equals(result.getJsonBean().getErrorcode())) {
					// The server message is used only when it is non-null. Otherwise a generic
					// failure toast is shown.
					if(result.getJsonBean().getMsg()!=null){
						Toast.makeText(RecommendActivity.this, result.getJsonBean().getMsg(RecommendActivity.this), 0).show();
					}else{
						Toast.makeText(RecommendActivity.this, "获取相关数据失败", 0).show();
					}
				} else {
					Toast.makeText(RecommendActivity.this, "获取相关数据失败", 0).show();
				}
				// The loading view is dismissed only while flag is true.
				pDialog.missDalog();
			}
		}
	}

    // 推荐医生
    class apiRecommDoctors extends AsyncTask<String, String, RecommDoctors> {
        @Override
        protected RecommDoctors doInBackground(String... params) {
            RecommDoctors result = new ServiceApi(RecommendActivity.this).apiRecommDoctors(params[0],
                    params[1], params[2], params[3]);
            return result;
        }

        @Override
        protected void onPreExecute() {
            if (pDialog == null) {
                pDialog = new LoadingView(RecommendActivity.this, "正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        apiRecommDoctors.this.cancel(true);
                    }
                });
            }
            pDialog.showDalog();
            progressBar_doctor.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(RecommDoctors result) {
            if (flag) {
                if (result != null && result.getResponse() != null && "00".equals(result.getErrorcode())) {

                    // The clear empties the old list before the field is pointed at the response
                    // list. change() later mutates this new list object.
                    bskyDoctorList.clear();
                    bskyDoctorList = result.getResponse();
                    // A new adapter is built on each success, and change() later refreshes it
                    // through dwa.
                    dwa = new DoctorWhyAdapter(RecommendActivity.this, bskyDoctorList);
                    gv_view.setAdapter(dwa);

                } else if(result != null && !"00".equals(result.getErrorcode())){
					if(result.getMsg()!=null){
						no_doctor_t.setVisibility(View.VISIBLE);
					}else{
						Toast.makeText(RecommendActivity.this, "获取相关数据失败", 0).show();
					}
                }else{
					Toast.makeText(RecommendActivity.this, "获取相关数据失败", 0).show();
				}
                pDialog.missDalog();
                progressBar_doctor.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the follow state. "0" sets the label to follow and "1" sets it to unfollow. Any other
     * value leaves the label unchanged, which also leaves onClick's follow branch inert.
     */
    class apiFollowStatus extends AsyncTask<String,String,String>{

		@Override
		protected String doInBackground(String... params) {
			ServiceApi sa=new ServiceApi(RecommendActivity.this);
			return sa.apiFollowStatus(params[0], params[1]);
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(RecommendActivity.this, "正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
					@Override
					public void onCancel() {
						apiFollowStatus.this.cancel(true);
					}
				});
			}else {
				pDialog.setMsg("正在发送请求，请稍等 …");
			}
			pDialog.showDalog();

		}

		@Override
		protected void onPostExecute(String status) {
			if (flag) {
				if (status.equals("0")) {
					righttext.setText("关注");
				}else if(status.equals("1")){
					righttext.setText("取消关注");
				}
			}
			pDialog.missDalog();
		}
    }

    /**
     * After the request returns, the label always switches to unfollow and the returned string is
     * toasted. The reply's content is not checked.
     */
    class apiFollow extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(RecommendActivity.this);
			return sa.apiFollow(params[0], params[1]);
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(RecommendActivity.this, "正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
					@Override
					public void onCancel() {
						apiFollow.this.cancel(true);
					}
				});
			}else {
				pDialog.setMsg("正在发送请求，请稍等 …");
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(String msg) {
			if (flag) {
					righttext.setText("取消关注");
					Toast.makeText(RecommendActivity.this, msg, 0).show();
			}
			pDialog.missDalog();
		}
    }
    /**
     * Mirror of apiFollow: the label always switches back to follow and the returned string is
     * toasted.
     */
    class apiUnFollow extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(RecommendActivity.this);
			return sa.apiUnFollow(params[0], params[1]);
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(RecommendActivity.this, "正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
					@Override
					public void onCancel() {
						apiUnFollow.this.cancel(true);
					}
				});
			}else {
				pDialog.setMsg("正在发送请求，请稍等 …");
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(String msg) {
			if (flag) {
				righttext.setText("关注");
				Toast.makeText(RecommendActivity.this, msg, 0).show();

			}
			pDialog.missDalog();
		}
    }

	// 自动预问诊
	class apiPreNetInt extends AsyncTask<String, String, PreNetInterrogation> {

		@Override
		protected PreNetInterrogation doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(RecommendActivity.this);
			return sa.apiPreNetInt();
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(RecommendActivity.this, "正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
					@Override
					public void onCancel() {
						apiPreNetInt.this.cancel(true);
					}
				});
			} else {
				pDialog.setMsg("正在发送请求，请稍等 …");
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(PreNetInterrogation uan) {
			if (flag) {
				if (uan.getJsonBean() != null && "00".equals(uan.getJsonBean().getErrorcode())) {
					preNetInt.setText(uan.getPreContent());
				} else if (uan.getJsonBean() != null && !"00".equals(uan.getJsonBean().getErrorcode())) {
				} else {
					Toast.makeText(RecommendActivity.this, "请求优惠政策失败", 1).show();
				}
			}
			pDialog.missDalog();
		}
	}

	// 医生服务套餐
	class apiDoctorProductList extends AsyncTask<String, String, DoctorProductBean> {
		@Override
		protected DoctorProductBean doInBackground(String... params) {

			DoctorProductBean result = new ServiceApi(RecommendActivity.this).apiDoctorProductList(params[0], params[1],
					params[2]);
			return result;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(RecommendActivity.this, "正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
					@Override
					public void onCancel() {
						apiDoctorProductList.this.cancel(true);
					}
				});
			}
			pDialog.showDalog();
			progressBar_service.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(DoctorProductBean result) {

			// Cleared first, so each reply fully replaces the previous doctor's pages.
			thismylist2.clear();

			if (result != null && result.getResponse().size() > 0&& "00".equals(result.getErrorcode())) {
				DoctorProductorThree Prod = new DoctorProductorThree();
				// Fills product1, then product2, then product3, and a group is added once its
				// third slot is filled. With 7 products the groups are [0,1,2], [3,4,5] and [6].
				// With 6 products, the last pass finds an empty group and adds nothing, giving 2
				// pages.
				for (int i = 0; i < result.getResponse().size(); i++) {

					if (Prod.getProduct1() == null) {
						Prod.setProduct1(result.getResponse().get(i));

					} else {
						if (Prod.getProduct2() == null) {
							Prod.setProduct2(result.getResponse().get(i));

						} else {
							if (Prod.getProduct3() == null) {
								Prod.setProduct3(result.getResponse().get(i));
								thismylist2.add(Prod);
								Prod = new DoctorProductorThree();
							}
						}
					}

					// On the last item, a partly filled group (product1 set, a later slot empty)
					// is added so leftover products still get a page.
					if (i == result.getResponse().size() - 1) {
						if (Prod.getProduct1() != null) {
							if (Prod.getProduct2() == null || Prod.getProduct3() == null) {
								thismylist2.add(Prod);

							}
						}
					}
				}

				// With fewer than three products, the pager is shown and the empty text hidden.
				// With three or more, their visibility is left as it was.
				if (result.getResponse().size() < 3) {
                    doctor_service_viewpager.setVisibility(View.VISIBLE);
					doctor_no_service.setVisibility(View.GONE);
				}
				// Pages and adapter are built later in handler2 on the main thread, after this
				// callback returns.
				handler2.sendEmptyMessage(3);

			} else if(result != null && "00".equals(result.getErrorcode())&&result.getResponse().size()==0){
                doctor_service_viewpager.setVisibility(View.GONE);
				doctor_no_service.setVisibility(View.VISIBLE);
			}
			// Exactly one product shows the pager, which repeats the fewer-than-three case above.
			if (result != null && result.getResponse().size() == 1) {
                doctor_service_viewpager.setVisibility(View.VISIBLE);
				doctor_no_service.setVisibility(View.GONE);
			}
			progressBar_service.setVisibility(View.GONE);
		}
	}
	/**
	 * Message 3 builds the pager views and adapter from thismylist2. Message 4 advances one page,
	 * wrapping to the start. Message 5 only reads the child count.
	 */
	private Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 3:
				setAp2(thismylist2);
				adapter2 = new MyAdapter2(list2, thismylist2);
				doctor_service_viewpager.setAdapter(adapter2);
				doctor_service_viewpager.setOnPageChangeListener(new MyListener2());
				break;

			case 4:
                // Uses the number of attached child views as the bound. With 3 children, current
                // item 1 moves to 2, and current item 2 wraps to 0.
                if (doctor_service_viewpager.getChildCount() > 0) {
					if ((doctor_service_viewpager.getChildCount() - 1) > doctor_service_viewpager
							.getCurrentItem()) {
						doctor_service_viewpager
								.setCurrentItem(doctor_service_viewpager
										.getCurrentItem() + 1);
					} else {
						doctor_service_viewpager.setCurrentItem(0);
					}
				}
				break;
			case 5:
				doctor_service_viewpager.getChildCount();
				break;

			default:
				break;
			}
		}

	};
	// 服务详情
	class apiProductDetailInfo extends AsyncTask<String, String, ProductDetailsBean> {
		@Override
		protected ProductDetailsBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(RecommendActivity.this);
			return sa.apiProductDetailInfo(params[0]);
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(RecommendActivity.this, "正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
					@Override
					public void onCancel() {
						apiProductDetailInfo.this.cancel(true);
					}
				});
			} else {
				pDialog.setMsg("正在发送请求，请稍等 …");
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(ProductDetailsBean pro) {
			if (flag) {
				if (pro != null) {
					if (pro != null && pro.getErrorcode().equals("00")) {
						Intent intent = new Intent(RecommendActivity.this, BsZfMsgActivity.class);
						Bundle bd = new Bundle();
						bd.putSerializable("product", pro.getProduct());
						intent.putExtras(bd);
						startActivity(intent);
					} else if (!pro.getErrorcode().equals("00")) {

						Toast.makeText(RecommendActivity.this, pro.getMsg(), 0).show();
					}

				}
			}
			pDialog.missDalog();
		}
	}
}
