/*
 * Shows one doctor's profile page. On start it fetches the doctor's details and the user's follow
 * status in the background, and once the details arrive it fills in the name, hospital, specialty,
 * service prices and offered products. Each server call runs in its own AsyncTask whose
 * onPostExecute updates the views on the main thread, and most of these tasks share one loading
 * dialog, pDialog. The doctor object loaded by the first task is the shared state that
 * initAdapter, initView, set and the click handlers depend on, so none of them may run before it
 * is present. Taps send a follow or unfollow request, a consultation request of type 1, 2 or 3, or
 * a contract application through a form dialog, each after a login check; a Handler both opens the
 * login screen and staggers three pulsing ring animations.
 */
package com.jq.bsclient.yonhu;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotec.AnyChatNewsActivity;
import com.renroto.yonhu.adapter.DoctorWhyAdapter;
import com.renroto.yonhu.adapter.ServiceHyAdapter;
import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.bean.FindDoctorBean;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.JsonBean2;
import com.renroto.yonhu.bean.PreNetInterrogation;
import com.renroto.yonhu.bean.Product;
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
 * Acts as the click listener for every view wired in findViewById and initView; the AdapterView
 * listener is what the other-doctors grid uses.
 */
public class NewDoctorDateActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private TextView specialty2, yes, no, hy_hy_xq, specialty, titletext,
			levelservicetimes, job_hosp, name, job, pic_num, bskyUDContractState,veid_money,
			veid_num, phone_money, phone_num, look_btn;
	private NoScrollGriView gv_new_date, gv_view;
	ImageView btn_back;
	private ImageView pic_i,phone_i;
	private LinearLayout tw_t, dh_t, sp_t,more_l2;
	/**
	 * Replaced by the doctor's product list in initView before the product grid adapter is built,
	 * so the adapter gets the loaded list and not this empty one.
	 */
	List<Product> bskyHosProductList = new ArrayList<Product>();
	private EditText mobileNo, paname, cartNo;
	/**
	 * Contract application form, built once in findViewById and reused, so text typed into its
	 * fields stays there between openings.
	 */
	private Dialog dialog;
	private View dialogview;
	/**
	 * Loading dialog shared by most tasks: the first task to run creates it and later tasks only
	 * change its message, so its cancel callback stays bound to the task that created it.
	 */
	private LoadingView pDialog;
	private XCRoundImageView xc_tx;
	DisplayImageOptions options;
	private Doctor doctor;
	private TextView preNetInt, isonline, pic_num_old, veid_num_old,
			phone_num_old, no_service, righttext;
	/**
	 * doctorid comes from the launching Intent and keys the follow requests; bind holds the
	 * binding flag read in initView and is flipped between 1 and 0 by apiBindingDoctor on success.
	 */
	private int bind, doctorid;
	private LinearLayout pic_num_old_layout, veid_num_old_layout,
			phone_num_old_layout;
	private List<Doctor> bskyDoctorList = new ArrayList<Doctor>();
	private DoctorWhyAdapter dwa;
	/**
	 * Cleared in onDestroy; follow, status and binding results check it so a reply arriving after
	 * the screen has gone does not update views.
	 */
	private boolean flag = true;
	private ScrollView soll_leo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_doctor_date_activity);		
		// The extra is read as a Serializable and unboxed to int, so the launcher must put an
		// Integer under this key.
		doctorid = (Integer) getIntent().getSerializableExtra("doctor");
		// Both requests start before the views are bound. This works because onPostExecute is
		// posted to the main thread and cannot run until onCreate returns, while onPreExecute runs
		// inside execute() and touches only the loading dialog.
		new apiBskyDoctorInfos().execute("" + doctorid,
				"" + Dao.getInstance("user").getData(this, "userId"));
		new apiFollowStatus().execute("" + doctorid,
				"" + Dao.getInstance("user").getData(this, "userId"));
		findViewById();
	}

	@Override
	protected void findViewById() {
		mNormal = (XCRoundImageView) findViewById(R.id.normal);
		soll_leo=(ScrollView) findViewById(R.id.soll_leo);
		mWave1 = (XCRoundImageView) findViewById(R.id.wave1);
		mWave2 = (XCRoundImageView) findViewById(R.id.wave2);
		preNetInt = (TextView) findViewById(R.id.preNetInt);
		mWave3 = (XCRoundImageView) findViewById(R.id.wave3);
		no_service = (TextView) findViewById(R.id.no_service);
		name = (TextView) findViewById(R.id.name);
		look_btn=(TextView) findViewById(R.id.look_btn);
		job = (TextView) findViewById(R.id.job);
		more_l2=(LinearLayout) findViewById(R.id.more_l2);
		specialty = (TextView) findViewById(R.id.specialty);
		specialty2 = (TextView) findViewById(R.id.specialty2);
		levelservicetimes = (TextView) findViewById(R.id.levelservicetimes);
		hy_hy_xq = (TextView) findViewById(R.id.hy_hy_xq);
		gv_new_date = (NoScrollGriView) findViewById(R.id.gv_new_date);
		gv_view = (NoScrollGriView) findViewById(R.id.gv_view);
		tw_t = (LinearLayout) findViewById(R.id.tw_t);
		dh_t = (LinearLayout) findViewById(R.id.dh_t);
		sp_t = (LinearLayout) findViewById(R.id.sp_t);
		pic_num_old_layout = (LinearLayout) findViewById(R.id.pic_num_old_layout);
		veid_num_old_layout = (LinearLayout) findViewById(R.id.veid_num_old_layout);
		phone_num_old_layout = (LinearLayout) findViewById(R.id.phone_num_old_layout);
		pic_num_old = (TextView) findViewById(R.id.pic_num_old);
		veid_num_old = (TextView) findViewById(R.id.veid_num_old);
		phone_num_old = (TextView) findViewById(R.id.phone_num_old);
		xc_tx = (XCRoundImageView) findViewById(R.id.xc_tx);
		pic_i=(ImageView) findViewById(R.id.pic_i);
		phone_i=(ImageView) findViewById(R.id.phone_i);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		titletext = (TextView) findViewById(R.id.titletext);
		isonline = (TextView) findViewById(R.id.isonline);
		job_hosp = (TextView) findViewById(R.id.job_hosp);
		// Each ring gets its own AnimationSet so the Handler can start the three at different
		// times.
		mAnimationSet1 = initAnimationSet();
		mAnimationSet2 = initAnimationSet();
		mAnimationSet3 = initAnimationSet();
		bskyUDContractState = (TextView) findViewById(R.id.bskyUDContractState);
		pic_money = (TextView) findViewById(R.id.pic_money);
		pic_num = (TextView) findViewById(R.id.pic_num);
		veid_money = (TextView) findViewById(R.id.veid_money);
		veid_num = (TextView) findViewById(R.id.veid_num);
		phone_money = (TextView) findViewById(R.id.phone_money);
		phone_num = (TextView) findViewById(R.id.phone_num);
		// The form's buttons and fields are looked up in the inflated dialogview, not the activity
		// layout, because they belong to the dialog's content.
		dialogview = View.inflate(this, R.layout.dialog_common, null);
		yes = (TextView) dialogview.findViewById(R.id.del_yes);
		no = (TextView) dialogview.findViewById(R.id.del_no);
		paname = (EditText) dialogview.findViewById(R.id.paname);
		mobileNo = (EditText) dialogview.findViewById(R.id.mobileNo);
		cartNo = (EditText) dialogview.findViewById(R.id.cartNo);
		righttext = (TextView) findViewById(R.id.righttext);
		dialog = new Dialog(this, R.style.mydialog);
		dialog.setContentView(dialogview);
		yes.setOnClickListener(this);
		no.setOnClickListener(this);
		more_l2.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		titletext.setText("医生主页");
		bind = doctor.getIsBinding();
		righttext.setOnClickListener(this);
		// Missing, failing and still-loading avatars all show the same default drawable; RGB_565
		// uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.new_docter_x)
				.showImageOnFail(R.drawable.new_docter_x)
				.showStubImage(R.drawable.new_docter_x).build();
		if (doctor != null) {
			if (doctor.getBskyDoctor() != null) {
				if (doctor.getBskyDoctor().getBskyvideopriceOriginal() != null) {
					// An original-price row is shown only when that original price exists, and is
					// drawn with strike-through; set(), called at the end of this method, repeats
					// the same logic.
					if (veid_num_old_layout.getVisibility() == View.INVISIBLE) {
						veid_num_old_layout.setVisibility(View.VISIBLE);
					}
					veid_num_old
							.setText("¥"
									+ doctor.getBskyDoctor()
											.getBskyvideopriceOriginal() + "/次");
					veid_num_old.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					veid_num_old_layout.setVisibility(View.INVISIBLE);
				}
				if (doctor.getBskyDoctor().getBskytelpriceOriginal() != null) {
					if (phone_num_old_layout.getVisibility() == View.INVISIBLE) {
						phone_num_old_layout.setVisibility(View.VISIBLE);
					}
					phone_num_old
							.setText("¥"
									+ doctor.getBskyDoctor()
											.getBskytelpriceOriginal() + "/次");
					phone_num_old.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					phone_num_old_layout.setVisibility(View.INVISIBLE);
				}
				if (doctor.getBskyDoctor().getBskychartartpriceOriginal() != null) {
					if (pic_num_old_layout.getVisibility() == View.INVISIBLE) {
						pic_num_old_layout.setVisibility(View.VISIBLE);
					}
					pic_num_old
							.setText("¥"
									+ doctor.getBskyDoctor()
											.getBskychartartpriceOriginal()
									+ "/次");
					pic_num_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					pic_num_old_layout.setVisibility(View.INVISIBLE);
				}
			}
			// An empty product list only shows the no-service notice; the grid below is still
			// given the empty list.
			bskyHosProductList = doctor.getDoctorProductList();
			if (bskyHosProductList.size() == 0) {
				no_service.setVisibility(View.VISIBLE);
			}
			// Any value other than 1 counts as offline: dh_t and sp_t are disabled and the listed
			// price and icon views are dimmed to 30% opacity, while tw_t stays clickable.
			if (doctor.getIsonlineView() == 1) {
				isonline.setText("在线");
			} else {
				isonline.setText("不在线");
				veid_money.setAlpha(0.3f);
				pic_i.setAlpha(0.3f);
				sp_t.setEnabled(false);
				phone_money.setAlpha(0.3f);
				phone_i.setAlpha(0.3f);
				dh_t.setEnabled(false);
			}
			// Photo paths are joined to the site prefix; a null path passes an empty URI so the
			// loader shows the empty-URI drawable set above.
			if (doctor.getPhotourl() != null) {
				ImageLoader.getInstance().displayImage(
						"http://www.health-portal.example/" + doctor.getPhotourl(),
						xc_tx, options);
			} else {
				ImageLoader.getInstance().displayImage("", xc_tx, options);
			}
			if (doctor.getName() != null) {
				name.setText(doctor.getName());
			} else {
				name.setText("");
			}
			if (doctor.getJob() != null) {
				job.setText(doctor.getJob());
			} else {
				job.setText("");
			}
			if (doctor.getSpecialty() != null) {
				specialty.setText("擅长:" + doctor.getSpecialty());
				specialty2.setText("擅长:"+doctor.getSpecialty());
			} else {
				specialty.setText("");
				specialty2.setText("");
			}
			// When the hospital object itself is null, the hospital text keeps whatever the layout
			// gave it.
			if (doctor.getHospital() != null) {
				if (doctor.getHospital().getName() != null) {
					job_hosp.setText(doctor.getHospital().getName());
				} else {
					job_hosp.setText("");
				}
			}
		}
		tw_t.setOnClickListener(this);
		dh_t.setOnClickListener(this);
		sp_t.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		// The rings start only here, once the doctor has loaded.
		showWaveAnimation();
		ServiceHyAdapter shya = new ServiceHyAdapter(this, bskyHosProductList);
		gv_new_date.setAdapter(shya);
		gv_new_date.setFocusable(false);
		gv_new_date
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Passes the tapped Product to BsZfMsgActivity under the key product; the
						// adapter is read back from the parent so the item matches what the grid
						// shows.
						Intent it = new Intent(NewDoctorDateActivity.this,
								BsZfMsgActivity.class);
						Bundle bundle = new Bundle();
						ServiceHyAdapter shya = (ServiceHyAdapter) parent
								.getAdapter();
						bundle.putSerializable("product",
								(Product) shya.getItem(position));
						it.putExtras(bundle);
						startActivity(it);
					}
				});
		bskyUDContractState.setOnClickListener(this);
		set();
		// Both requests run only after the doctor has loaded; the contract check uses its id and
		// calls set() again with the server's state, which may overwrite the state just drawn.
		new apiPreNetInt().execute();
		new apiCheckUserDoctorContract().execute(new StringBuilder(String
				.valueOf(doctor.getDoctorId())).toString());
	}

	/**
	 * Copies the doctor's other-doctor list into this activity's own list, so clear() here never
	 * touches the doctor's data; doctor must already be assigned.
	 */
	public void initAdapter() {
		bskyDoctorList.clear();
		bskyDoctorList.addAll(doctor.getBskyQtDoctorList());
		dwa = new DoctorWhyAdapter(this, bskyDoctorList);
		gv_view.setAdapter(dwa);
		gv_view.setFocusable(false);
		gv_view.setOnItemClickListener(this);
	}
	/**
	 * Redraws the contract button and the three service prices from doctor; called after load and
	 * whenever the contract state changes. Only the exact string 1 counts as already applied, so
	 * null or any other value leaves the button enabled for a new application.
	 */
	public void set(){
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
		if (doctor.getBskyDoctor() != null) {
			if (doctor.getBskyDoctor().getBskyvideopriceOriginal() != null) {
				if (veid_num_old_layout.getVisibility() == View.INVISIBLE) {
					veid_num_old_layout.setVisibility(View.VISIBLE);
				}
				veid_num_old
						.setText("¥"
								+ doctor.getBskyDoctor()
										.getBskyvideopriceOriginal() + "/次");
				veid_num_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				veid_num_old_layout.setVisibility(View.INVISIBLE);
			}
			if (doctor.getBskyDoctor().getBskytelpriceOriginal() != null) {
				if (phone_num_old_layout.getVisibility() == View.INVISIBLE) {
					phone_num_old_layout.setVisibility(View.VISIBLE);
				}
				phone_num_old
						.setText("¥"
								+ doctor.getBskyDoctor()
										.getBskytelpriceOriginal() + "/次");
				phone_num_old.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				phone_num_old_layout.setVisibility(View.INVISIBLE);
			}
			if (doctor.getBskyDoctor().getBskychartartpriceOriginal() != null) {
				if (pic_num_old_layout.getVisibility() == View.INVISIBLE) {
					pic_num_old_layout.setVisibility(View.VISIBLE);
				}
				pic_num_old
						.setText("¥"
								+ doctor.getBskyDoctor()
										.getBskychartartpriceOriginal()
								+ "/次");
				pic_num_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				pic_num_old_layout.setVisibility(View.INVISIBLE);
			}
			// A price of 0 shows the free label in color_c, while any other value is appended to
			// the currency sign in blue; the count view is hidden in both branches.
			if (doctor.getBskyDoctor().getBskychartartprice() == 0) {
				pic_money.setText("免费");
				pic_money.setTextColor(getResources().getColor(R.color.color_c));
				pic_num.setVisibility(View.GONE);
			} else {
				pic_money.setText("￥"
						+ doctor.getBskyDoctor().getBskychartartprice());
				pic_money.setTextColor(getResources().getColor(R.color.color_blue));
				pic_num.setVisibility(View.GONE);
			}
			if (doctor.getBskyDoctor().getBskyvideoprice() == 0) {
				veid_money.setText("免费");
				veid_money.setTextColor(getResources().getColor(R.color.color_c));
				veid_num.setVisibility(View.GONE);
			} else {
				veid_money.setText("￥"
						+ doctor.getBskyDoctor().getBskyvideoprice());
				veid_money.setTextColor(getResources().getColor(R.color.color_blue));
				veid_num.setVisibility(View.GONE);
			}
			if (doctor.getBskyDoctor().getBskytelprice() == 0) {
				phone_money.setText("免费");
				phone_money.setTextColor(getResources().getColor(R.color.color_c));
				phone_num.setVisibility(View.GONE);
			} else {
				phone_money.setText("￥"
						+ doctor.getBskyDoctor().getBskytelprice());
				phone_money.setTextColor(getResources().getColor(R.color.color_blue));
				phone_num.setVisibility(View.GONE);
			}
		} else {
			tw_t.setVisibility(View.INVISIBLE);
			dh_t.setVisibility(View.INVISIBLE);
			sp_t.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Loads the doctor; params are the doctor id and then the user id. Only a non-null response
	 * runs initAdapter and then initView; otherwise the page stays unfilled and no message is
	 * shown.
	 */
	class apiBskyDoctorInfos extends AsyncTask<String, String, JsonBean2> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JsonBean2 doInBackground(String... params) {
			JsonBean2 jsonBean2 = new ServiceApi(NewDoctorDateActivity.this)
					.apiBskyDoctorInfos(params[0], params[1]);
			return jsonBean2;
		}

		@Override
		protected void onPostExecute(JsonBean2 result) {
			if (result != null && result.getResponse() != null) {
				doctor = result.getResponse();
				initAdapter();
				initView();
			}
		}

	}

	// 关注状态
	class apiFollowStatus extends AsyncTask<String, String, String> {

		/**
		 * Params are the doctor id and then the user id, as passed from onCreate.
		 */
		@Override
		protected String doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(NewDoctorDateActivity.this);
			String status = sa.apiFollowStatus(params[0], params[1]);
			return status;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(NewDoctorDateActivity.this,
						"正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								cancel(true);
							}
						});
			} else {
				pDialog.setMsg("正在发送请求，请稍等 …");
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(String result) {
			// The reply 0 means not followed and 1 means followed; any other reply leaves the
			// label unchanged. onClick later reads this label to choose between follow and
			// unfollow.
			if(flag)
			{
				if (result.equals("0")) {
					righttext.setText("关注");
				} else if (result.equals("1")) {
					righttext.setText("取消关注");
				}				
			}

			// The dialog is dismissed outside the flag check, so it closes even after the screen
			// is destroyed.
			pDialog.missDalog();

		}

	}
	
	/**
	 * Unfollows: when the reply arrives the label goes back to 关注 without checking the reply, and
	 * the returned message is shown as a toast.
	 */
	class apiUnFollow extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(NewDoctorDateActivity.this);
			String status = sa.apiUnFollow(params[0], params[1]);
			return status;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(NewDoctorDateActivity.this,
						"正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								cancel(true);
							}
						});
			} else {
				pDialog.setMsg("正在发送请求，请稍等 …");
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(String msg) {
			if(flag)
			{
				righttext.setText("关注");
				Toast.makeText(NewDoctorDateActivity.this, msg, Toast.LENGTH_SHORT).show();				
			}
			pDialog.missDalog();
		}		
	}
	
	/**
	 * Follows: when the reply arrives the label becomes 取消关注 without checking the reply, and the
	 * returned message is shown as a toast.
	 */
	class apiFollow extends AsyncTask<String, String, String>
	{

		@Override
		protected String doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(NewDoctorDateActivity.this);
			String msg = sa.apiFollow(params[0], params[1]);
			return msg;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(NewDoctorDateActivity.this,
						"正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								cancel(true);
							}
						});
			} else {
				pDialog.setMsg("正在发送请求，请稍等 …");
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(String msg) {
			if(flag)
			{
				righttext.setText("取消关注");
				Toast.makeText(NewDoctorDateActivity.this, msg, Toast.LENGTH_SHORT).show();				
			}
			pDialog.missDalog();
		}
		
	}
	
	//解绑和绑定
	class apiBindingDoctor extends AsyncTask<String, String, FindDoctorBean> {

		/**
		 * Unlike the other tasks, this one does not reset the message of an existing dialog, so it
		 * keeps whatever text it last had.
		 */
		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(NewDoctorDateActivity.this,
						"正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected FindDoctorBean doInBackground(String... params) {
			// Takes four string params and passes them unchanged, in order, to the binding call.
			ServiceApi sa = new ServiceApi(NewDoctorDateActivity.this);
			FindDoctorBean jsonBean = sa.apiBindingDoctor(params[0], params[1],
					params[2], params[3]);
			return jsonBean;
		}

		@Override
		protected void onPostExecute(FindDoctorBean findDoctorBean) {
			// Success is error code 00, after which bind flips, e.g. 1 becomes 0 with an unbind
			// toast and the label 绑定医生. A non-00 code shows the server's message, or a generic
			// failure when it has none. Here the dialog is dismissed only inside the flag check.
			if(flag)
			{
				if (findDoctorBean != null && findDoctorBean.getJsonBean() != null
						&& "00".equals(findDoctorBean.getJsonBean().getErrorcode())) {
					if (bind == 1) {
						bind = 0;
						Toast.makeText(NewDoctorDateActivity.this, "解绑成功",
								Toast.LENGTH_LONG).show();
						righttext.setText("绑定医生");
					} else if (bind == 0) {
						bind = 1;
						Toast.makeText(NewDoctorDateActivity.this, "绑定成功",
								Toast.LENGTH_LONG).show();
						righttext.setText("解除绑定");
					}
				} else if(findDoctorBean!=null && findDoctorBean.getJsonBean()!=null
						&& !"00".equals(findDoctorBean.getJsonBean().getErrorcode())){
					if(findDoctorBean.getJsonBean().getMsg()!=null){
						Toast.makeText(NewDoctorDateActivity.this, findDoctorBean.getJsonBean().getMsg(NewDoctorDateActivity.this),
								Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(NewDoctorDateActivity.this, "获取相关数据失败",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(NewDoctorDateActivity.this, "获取相关数据失败",
							Toast.LENGTH_SHORT).show();
				}				
				pDialog.missDalog();
			}
		}

	}

	@Override
	protected void onDestroy() {
		flag = false;
		super.onDestroy();		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// The three entries send consultation type 2 (dh_t), 3 (sp_t) or 1 (tw_t) with an empty
		// third argument; each needs a logged-in user, otherwise islogin opens the login screen
		// and no request is sent.
		case R.id.dh_t:
			if (islogin()) {
				new apiCallRecommDoctor().execute(new StringBuilder(String
						.valueOf(doctor.getDoctorId())).toString(), "2", "");
			}
			break;
		case R.id.sp_t:
			if (islogin()) {
				new apiCallRecommDoctor().execute(new StringBuilder(String
						.valueOf(doctor.getDoctorId())).toString(), "3", "");
			}
			break;
		case R.id.tw_t:
			if (islogin()) {
				new apiCallRecommDoctor().execute(new StringBuilder(String
						.valueOf(doctor.getDoctorId())).toString(), "1", "");
			}
			break;
		case R.id.del_no:
			dialog.dismiss();
			break;
		case R.id.del_yes:
			// Fields are checked in the order name, phone, ID number, and only the first empty one
			// is reported; values are trimmed, so whitespace alone counts as empty. The request
			// takes them in the same order, followed by the doctor id.
			if ("".equals(paname.getText().toString().trim())) {
				Toast.makeText(this, "姓名不能为空！", Toast.LENGTH_LONG).show();
			} else if ("".equals(mobileNo.getText().toString().trim())) {
				Toast.makeText(this, "电话不能为空！", Toast.LENGTH_LONG).show();
			} else if ("".equals(cartNo.getText().toString().trim())) {
				Toast.makeText(this, "身份证不能为空！", Toast.LENGTH_LONG).show();
			} else {
				new apiKeepUserDoctorContract()
						.execute(
								paname.getText().toString().trim(),
								mobileNo.getText().toString().trim(),
								cartNo.getText().toString().trim(),
								new StringBuilder(String.valueOf(doctor
										.getDoctorId())).toString());
			}
			break;
		case R.id.bskyUDContractState:
			if (islogin()) {
				dialog.show();
			}
			break;
		case R.id.more_l2:
			// Swaps which of the two specialty views is shown; both hold the same text, and
			// look_btn reads 收起 while specialty2 is visible and 展开 otherwise.
			if(specialty2.getVisibility()==View.VISIBLE)
			{
				specialty.setVisibility(View.VISIBLE);
				specialty2.setVisibility(View.GONE);
				look_btn.setText("展开");
			}else{
			    specialty.setVisibility(View.GONE);
			    specialty2.setVisibility(View.VISIBLE);
				look_btn.setText("收起");
			}
			break;
		case R.id.righttext:
		{
			// Compares the label by reference with the same literals the follow tasks pass to
			// setText; a label matching neither sends no request.
			if(righttext.getText() == "关注")
			{
			new apiFollow().execute(""+doctorid,
					"" + Dao.getInstance("user").getData(this, "userId"));				
			}
			else if(righttext.getText() == "取消关注")
			{
			new apiUnFollow().execute(""+doctorid,
					"" + Dao.getInstance("user").getData(this, "userId"));
			}
		}
			break;

		}
	}

	/**
	 * Requests a consultation; params are the doctor id, the type and a third value. Its
	 * callDialog field is new for each task instance, so onPreExecute always builds a fresh dialog
	 * and leaves pDialog alone.
	 */
	class apiCallRecommDoctor extends
			AsyncTask<String, String, UserInterrogation> {
		private LoadingView callDialog;

		@Override
		protected UserInterrogation doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(NewDoctorDateActivity.this);
			UserInterrogation ui = sa.apiCallRecommDoctor(params[0], params[1],
					params[2]);
			return ui;
		}

		@Override
		protected void onPreExecute() {
			if (callDialog == null) {
				callDialog = new LoadingView(NewDoctorDateActivity.this,
						"正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								cancel(true);
							}
						});
			} else {
				callDialog.setMsg("正在发送请求，请稍等 …");
			}
			callDialog.showDalog();
		}

		@Override
		protected void onPostExecute(UserInterrogation ui) {
			if (ui.getJsonBean() != null
					&& "00".equals(ui.getJsonBean().getErrorcode())) {
				// Types are compared as strings; a success whose type is not 1, 2 or 3 only
				// dismisses the dialog.
				if ("1".equals(new StringBuilder(String.valueOf(ui
						.getInterrogationtype())).toString())
						|| "2".equals(new StringBuilder(String.valueOf(ui
								.getInterrogationtype())).toString())
						|| "3".equals(new StringBuilder(String.valueOf(ui
								.getInterrogationtype())).toString())) {
					double poAllPrice=0;
					// The price is read inside try so a missing order leaves it at 0 instead of
					// throwing; the null check below then sends that case to the empty-order
					// toast. Example: an order priced 0 opens the chat screen with request code
					// 202, while an order priced 30 opens RrDetailsThreeActivity.
					try{
						poAllPrice=ui.getProductOrder().getPoallprice();
					}catch(Exception e){ e.printStackTrace();}
					if (ui.getProductOrder() != null && poAllPrice==0) {
						Intent it = new Intent(NewDoctorDateActivity.this,
								AnyChatNewsActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("uan", ui);
						b.putSerializable("senMSg", doctor);
						it.putExtras(b);
						it.putExtra("zx", 1);
						it.putExtra("onekey", 1);
						startActivityForResult(it, 202);
					} else if (ui.getProductOrder() != null) {
						Intent it = new Intent(NewDoctorDateActivity.this,
								RrDetailsThreeActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("ProductOrder", ui.getProductOrder());
						b.putSerializable("uan", ui);
						it.putExtras(b);
						it.putExtra("p", "2");
						it.putExtra("r", 1);
						startActivity(it);
					} else {
						Toast.makeText(NewDoctorDateActivity.this, "订单信息为空",
								Toast.LENGTH_LONG).show();
					}
				}
			} else if (ui.getJsonBean() != null
					&& "08".equals(ui.getJsonBean().getErrorcode())) {
				// Code 08 opens the chat screen directly without looking at the order.
				Intent it = new Intent(NewDoctorDateActivity.this,
						AnyChatNewsActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("uan", ui);
				b.putSerializable("senMSg", doctor);
				it.putExtra("zx", 1);
				it.putExtras(b);
				it.putExtra("onekey", 1);
				startActivityForResult(it, 202);
			} else if(ui.getJsonBean() != null
					&& !"00".equals(ui.getJsonBean().getErrorcode())){
				// Any other code shows the server's message; a missing JsonBean shows a generic
				// failure.
				Toast.makeText(NewDoctorDateActivity.this, ui.getJsonBean().getMsg(NewDoctorDateActivity.this),
						Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(NewDoctorDateActivity.this, "请求数据失败",
						Toast.LENGTH_LONG).show();
			}
			callDialog.missDalog();
		}
	}

	class apiPreNetInt extends AsyncTask<String, String, PreNetInterrogation> {
		@Override
		protected PreNetInterrogation doInBackground(String... params) {
			// Takes no params; the result fills preNetInt.
			ServiceApi sa = new ServiceApi(NewDoctorDateActivity.this);
			PreNetInterrogation pni = sa.apiPreNetInt();
			return pni;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(NewDoctorDateActivity.this,
						"正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								cancel(true);
							}
						});
			} else {
				pDialog.setMsg("正在发送请求，请稍等 …");
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(PreNetInterrogation preNetInterrogation) {
			// Code 00 shows the content and any other code is ignored silently; only a missing
			// JsonBean produces the failure toast.
			if (preNetInterrogation.getJsonBean() != null && "00".equals(preNetInterrogation.getJsonBean()
					.getErrorcode())) {
				preNetInt.setText(preNetInterrogation.getPreContent());
			} else if (preNetInterrogation.getJsonBean() != null && !"00".equals(preNetInterrogation.getJsonBean()
					.getErrorcode())) {

			} else {
				Toast.makeText(NewDoctorDateActivity.this, "请求优惠政策失败",
						Toast.LENGTH_LONG).show();
			}
			pDialog.missDalog();
		}
	}

	class apiKeepUserDoctorContract extends AsyncTask<String, String, JsonBean> {
		@Override
		protected JsonBean doInBackground(String... params) {
			// Params are name, phone, ID number and doctor id, in the order onClick passes them.
			ServiceApi sa = new ServiceApi(NewDoctorDateActivity.this);
			JsonBean jsonBean = sa.apiKeepUserDoctorContract(params[0],
					params[1], params[2], params[3]);
			return jsonBean;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(NewDoctorDateActivity.this,
						"正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								cancel(true);
							}
						});
			} else {
				pDialog.setMsg("正在发送请求，请稍等 …");
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean jsonBean) {
			// Both 00 and 08 count as submitted: the state is set to 1 locally, set() disables the
			// button, and the form closes. Other codes keep the form open and show the server's
			// message.
			if ("00".equals(jsonBean.getErrorcode())
					|| "08".equals(jsonBean.getErrorcode())) {
				doctor.setBskyUDContractState("1");
				set();
				dialog.dismiss();
				Toast.makeText(NewDoctorDateActivity.this, jsonBean.getMsg(),
						Toast.LENGTH_LONG).show();
			} else if(!"00".equals(jsonBean.getErrorcode())){
				Toast.makeText(NewDoctorDateActivity.this, jsonBean.getMsg(NewDoctorDateActivity.this),
						Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(NewDoctorDateActivity.this, "请求数据失败",
						Toast.LENGTH_LONG).show();
			}
			pDialog.missDalog();
		}
	}

	// 判断医生是否签约
	class apiCheckUserDoctorContract extends AsyncTask<String, String, JsonBean> {
		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(NewDoctorDateActivity.this);
			// Takes only the doctor id.
			JsonBean json = sa.apiCheckUserDoctorContract(params[0]);
			return json;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(NewDoctorDateActivity.this,
						"正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								cancel(true);
							}
						});
			} else {
				pDialog.setMsg("正在发送请求，请稍等 …");
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean jsonBean) {
			// On 00 the message carries the state itself: 1 or 0 is stored on doctor, any other
			// message leaves the stored state as it is, and set() redraws in every case.
			if ("00".equals(jsonBean.getErrorcode())) {
				if ("1".equals(jsonBean.getMsg())) {
					doctor.setBskyUDContractState("1");
				} else if ("0".equals(jsonBean.getMsg())) {
					doctor.setBskyUDContractState("0");
				}
				set();

			} else if(!"00".equals(jsonBean.getErrorcode())){
				Toast.makeText(NewDoctorDateActivity.this, jsonBean.getMsg(NewDoctorDateActivity.this),
						Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(NewDoctorDateActivity.this, "请求数据失败",
						Toast.LENGTH_LONG).show();
			}
			pDialog.missDalog();
		}
	}

	/**
	 * Refreshed on every islogin call.
	 */
	String userId = "";

	/**
	 * Returns false and posts message 1 when no user id is stored, so callers skip their request
	 * and the handler opens login with request code 201.
	 */
	private boolean islogin() {
		userId = Dao.getInstance("user").getData(this, "userId");
		if (TextUtils.isEmpty(userId)) {
			mHandler.sendEmptyMessage(1);
			return false;
		}

		return true;
	}

	/**
	 * Handles both the login redirect and the delayed ring starts; messages 2 and 3 come from
	 * showWaveAnimation.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent it = new Intent(NewDoctorDateActivity.this,
						LoginTwoActivity.class);
				startActivityForResult(it, 201);
				break;
			case MSG_WAVE2_ANIMATION:
				mWave2.startAnimation(mAnimationSet2);
				break;
			case MSG_WAVE3_ANIMATION:
				mWave3.startAnimation(mAnimationSet3);
				break;
			}
		};
	};
	private static final int MSG_WAVE2_ANIMATION = 2;
	private static final int MSG_WAVE3_ANIMATION = 3;
	/**
	 * Delay in milliseconds between ring starts: ring 2 starts at 600 and ring 3 at 1200.
	 */
	private static final int OFFSET = 600;
	private AnimationSet mAnimationSet1;
	private AnimationSet mAnimationSet2;
	private AnimationSet mAnimationSet3;
	private TextView pic_money;
	private XCRoundImageView mNormal;
	private XCRoundImageView mWave1;
	private XCRoundImageView mWave2;
	private XCRoundImageView mWave3;

	/**
	 * Starts ring 1 at once and the others through delayed messages; with a 1800 ms cycle and 600
	 * ms steps, the three rings stay a third of a cycle apart as they repeat.
	 */
	private void showWaveAnimation() {
		mWave1.startAnimation(mAnimationSet1);
		mHandler.sendEmptyMessageDelayed(MSG_WAVE2_ANIMATION, OFFSET);
		mHandler.sendEmptyMessageDelayed(MSG_WAVE3_ANIMATION, OFFSET * 2);
	}

	private void clearWaveAnimation() {
		// Stops all three rings at once.
		mWave1.clearAnimation();
		mWave2.clearAnimation();
		mWave3.clearAnimation();
	}

	/**
	 * Each set grows a ring to 2.3 times its size around its center while fading from full to 10%
	 * opacity over 1800 ms, repeating forever; true makes both animations share the set's
	 * interpolator.
	 */
	private AnimationSet initAnimationSet() {
		AnimationSet animationSet = new AnimationSet(true);

		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2.3f, 1, 2.3f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(1800);
		scaleAnimation.setRepeatCount(AnimationSet.INFINITE);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.1f);
		alphaAnimation.setDuration(1800);
		alphaAnimation.setRepeatCount(AnimationSet.INFINITE);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(alphaAnimation);
		return animationSet;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

}
