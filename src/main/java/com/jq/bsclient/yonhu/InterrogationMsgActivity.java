/*
 * Shows the details of one consultation order passed in as the serialized extra "uan", and offers
 * a single action button whose label decides what a tap does: pay, review, or consult again.
 * onCreate binds the views, then initView fills the fixed fields and calls setstate, which reads
 * the order state and the consultation state to choose row visibility, status text and the button
 * label. Three AsyncTasks call ServiceApi off the UI thread and, on success, change the shared
 * userInterrogation and run setstate again. onBackPressed hands that object back to the caller, so
 * the caller sees any changes. A TextWatcher keeps the review text at 70 characters or fewer.
 */
package com.jq.bsclient.yonhu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotec.AnyChatNewsActivity;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.ProductOrder;
import com.renroto.yonhu.bean.Review;
import com.renroto.yonhu.bean.UserInterrogation;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XCRoundImageView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class InterrogationMsgActivity extends BaseActivity implements View.OnClickListener {

	private ImageView btn_back;
	private TextView titletext;
	
	private TextView pono, postate, popayrecord, username, name, departmentname,
			veid_money, dd_creattime_t, dd_paytime_t, pay_way_t,
			serial_no_t,hospitalname;
	private LinearLayout po_l,paytime_l,payway_l,payno_l;	
	/**
	 * The one model every method reads and changes; initView uses it without a null check, so the
	 * "uan" extra must be present.
	 */
	private UserInterrogation userInterrogation;	
	XCRoundImageView consult_image;
	private TextView  interrogationtype;
	ImageView interrogationtype_img;
	/**
	 * Built in findViewById before initView runs, because asyncloadImage needs it; yy_tx is shown
	 * while loading, for an empty URI and on failure.
	 */
	DisplayImageOptions options;
	private EditText deta_myservice_rule_txt;
	private RatingBar doctorQuality;
	private RatingBar doctorAttitude;
    LoadingView pDialog;
    /**
     * Its text doubles as the screen's state: onClick compares it against the labels setstate
     * writes, so a label changed in one place must be changed in both.
     */
    private TextView ok_btn;
    private LinearLayout popayrecord_l;
   private View popayrecord_v;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViewById must run before initView, since initView uses every field it assigns,
		// including options and userInterrogation.
		setContentView(R.layout.activity_interrogationmsg);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		// RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, halving the memory
		// each cached avatar takes.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageForEmptyUri(R.drawable.yy_tx)
		.showImageOnFail(R.drawable.yy_tx)
		.showStubImage(R.drawable.yy_tx)
		.build();
		userInterrogation = (UserInterrogation) getIntent().getSerializableExtra("uan");
		btn_back = (ImageView) findViewById(R.id.btn_back);
		titletext = (TextView) findViewById(R.id.titletext);
		pono = (TextView) findViewById(R.id.pono);
		postate = (TextView) findViewById(R.id.postate);
		popayrecord = (TextView) findViewById(R.id.popayrecord);
		username = (TextView) findViewById(R.id.username);
		name = (TextView) findViewById(R.id.name);
		departmentname = (TextView) findViewById(R.id.departmentname);
		veid_money = (TextView) findViewById(R.id.veid_money);
		dd_creattime_t = (TextView) findViewById(R.id.dd_creattime_t);
		dd_paytime_t = (TextView) findViewById(R.id.dd_paytime_t);
		pay_way_t = (TextView) findViewById(R.id.pay_way_t);
		serial_no_t = (TextView) findViewById(R.id.serial_no_t);
		hospitalname = (TextView) findViewById(R.id.hospitalname);
		po_l = (LinearLayout) findViewById(R.id.po_l);
		paytime_l = (LinearLayout) findViewById(R.id.paytime_l);
		payway_l = (LinearLayout) findViewById(R.id.payway_l);
		payno_l = (LinearLayout) findViewById(R.id.payno_l);
		consult_image = (XCRoundImageView) findViewById(R.id.consult_image);
		interrogationtype = (TextView) findViewById(R.id.interrogationtype);
		interrogationtype_img = (ImageView) findViewById(R.id.interrogationtype_img);
		deta_myservice_rule_txt = (EditText) findViewById(R.id.deta_myservice_rule_txt);
		doctorQuality = (RatingBar) findViewById(R.id.doctorQuality);
		doctorAttitude = (RatingBar) findViewById(R.id.doctorAttitude);
		ok_btn = (TextView) findViewById(R.id.ok_btn);
		popayrecord_l = (LinearLayout) findViewById(R.id.popayrecord_l);
		popayrecord_v = (View) findViewById(R.id.popayrecord_v);
	}

	@Override
	protected void initView() {
		btn_back.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
		titletext.setText("订单详情");
		// The pay record row starts hidden; setstate shows it only for a paid order with a nonzero
		// price.
		popayrecord_l.setVisibility(View.GONE);
		popayrecord_v.setVisibility(View.GONE);
		// Appending "" turns the type into a string, so the comparison works whatever the getter's
		// type; values other than 1 to 3 keep the layout's default text and icon.
		if("1".equals(userInterrogation.getInterrogationtype()+"")){
			interrogationtype.setText("图文问诊");
			interrogationtype_img.setImageResource(R.drawable.tuwen);
		}else if("2".equals(userInterrogation.getInterrogationtype()+"")){
			interrogationtype.setText("语音问诊");
			interrogationtype_img.setImageResource(R.drawable.dianhua);
		}else if("3".equals(userInterrogation.getInterrogationtype()+"")){
			interrogationtype.setText("视频问诊");
			interrogationtype_img.setImageResource(R.drawable.shipin);
		}
		// Two decimals are always shown, e.g. a price of 12.5 displays as ￥12.50.
		veid_money.setText("￥"+String.format("%.2f", userInterrogation.getCurrentprice()));
		// Doctor, department and hospital are each optional; a missing level leaves its text and
		// every deeper one at the layout default, and with no doctor the avatar is not loaded.
		if (userInterrogation.getDoctor() != null) {
			name.setText(userInterrogation.getDoctor().getName());
			if (userInterrogation.getDoctor().getDepartment() != null) {
				departmentname.setText(userInterrogation.getDoctor()
						.getDepartment().getName());
				if (userInterrogation.getDoctor().getDepartment().getHospital() != null) {
					hospitalname.setText(userInterrogation.getDoctor()
							.getDepartment().getHospital().getName());
				}
			}
			// The photo path is appended to a fixed base address; an empty or failing load falls
			// back to yy_tx through options.
			asyncloadImage(consult_image, "http://www.clinic-host.example/"+userInterrogation.getDoctor()
					.getPhotourl());
		} 
		//设置文本监听
		deta_myservice_rule_txt.addTextChangedListener(mTextWatcher);
		username.setText(userInterrogation.getName());
		setstate();
	}
	
	/**
	 * Rebuilds the state text and button from the current order. It runs again after payment,
	 * refresh and review. Rows set to GONE here are never set back to VISIBLE, except
	 * popayrecord_l, popayrecord_v and po_l.
	 */
	public void setstate(){
		if (userInterrogation.getProductOrder() != null) {
			pono.setText(userInterrogation.getProductOrder().getPono());
			dd_creattime_t.setText(userInterrogation.getProductOrder()
					.getPocreatetime());
			dd_paytime_t.setText(userInterrogation.getProductOrder()
					.getPopaytime());
			// A free order (price exactly 0) has no payment, so the pay time, pay way and serial
			// number rows are hidden.
			if(userInterrogation.getCurrentprice().floatValue()==(float)0){
				paytime_l.setVisibility(View.GONE);
				payway_l.setVisibility(View.GONE);
				payno_l.setVisibility(View.GONE);
			}
			// popaytype codes 1 to 8 each map to a payment channel label; any other code leaves
			// pay_way_t with its previous text.
			if (userInterrogation.getProductOrder().getPopaytype() == 1) {
				pay_way_t.setText("银联");
			} else if (userInterrogation.getProductOrder().getPopaytype() == 2) {
				pay_way_t.setText("支付宝");
			} else if (userInterrogation.getProductOrder().getPopaytype() == 3) {
				pay_way_t.setText("现场支付");
			} else if (userInterrogation.getProductOrder().getPopaytype() == 4) {
				pay_way_t.setText("医保账户");
			} else if (userInterrogation.getProductOrder().getPopaytype() == 5) {
				pay_way_t.setText("微信");
			} else if (userInterrogation.getProductOrder().getPopaytype() == 6) {
				pay_way_t.setText("建行");
			} else if (userInterrogation.getProductOrder().getPopaytype() == 7) {
				pay_way_t.setText("中行");
			} else if (userInterrogation.getProductOrder().getPopaytype() == 8) {
				pay_way_t.setText("其他");
			}
			// The same pay record value fills both the serial number row and the pay record row.
			serial_no_t.setText(userInterrogation.getProductOrder()
					.getPopayrecord());
			popayrecord.setText(userInterrogation.getProductOrder()
					.getPopayrecord());
			// Example: postate 1 with price 0.00 keeps the pay record row hidden, while postate 1
			// with price 30.00 shows it.
			if ("1".equals(userInterrogation.getProductOrder().getPostate()+"")) {
				if(userInterrogation.getCurrentprice().floatValue()==(float)0){
					popayrecord_l.setVisibility(View.GONE);
					popayrecord_v.setVisibility(View.GONE);					
				}else{
					popayrecord_l.setVisibility(View.VISIBLE);
					popayrecord_v.setVisibility(View.VISIBLE);
				}
			}
			// Branch order sets priority: closed order states 8 to 11 win first, then consultation
			// state 8 or 13, then paid (postate 1 or state 9), then unpaid (postate 0), and
			// anything else falls to the last branch.
			if("8".equals(userInterrogation.getProductOrder().getPostate()+"")
					||"9".equals(userInterrogation.getProductOrder().getPostate()+"")
					||"10".equals(userInterrogation.getProductOrder().getPostate()+"")
					||"11".equals(userInterrogation.getProductOrder().getPostate()+"")){
				//过期、取消、失败、退款成功
		    	po_l.setVisibility(View.GONE);
		    	ok_btn.setText("再次咨询");
				// This branch tests the consultation state rather than the order state, so a
				// consultation closed on its own side shows as cancelled even when the order
				// itself is still open.
				postate.setText("取消");
			}else if("8".equals(userInterrogation.getState()+"")||"13".equals(userInterrogation.getState()+"")){
				//取消 13过期
		    	po_l.setVisibility(View.GONE);
		    	ok_btn.setText("再次咨询");
				postate.setText("取消");
			}
			else if("1".equals(userInterrogation.getProductOrder().getPostate()+"")
					||("9".equals(userInterrogation.getState()+""))){
				//己支付
				po_l.setVisibility(View.VISIBLE);
				// reviewstat 1 means a review already exists: the text is locked, and when
				// reviewdoctor is present its content and both ratings are shown and locked too.
				if("1".equals(userInterrogation.getProductOrder().getReviewstat()+"")){
					deta_myservice_rule_txt.setEnabled(false);
					ok_btn.setText("再次咨询");
					if(userInterrogation.getProductOrder().getReviewdoctor()!=null){
						deta_myservice_rule_txt.setText(userInterrogation.getProductOrder().getReviewdoctor().getReviewcontent());
						doctorQuality.setEnabled(false);
						doctorAttitude.setEnabled(false);
						doctorQuality.setRating(userInterrogation.getProductOrder().getReviewdoctor().getDoctorQuality());
						doctorAttitude.setRating(userInterrogation.getProductOrder().getReviewdoctor().getDoctorAttitude());
					}
					postate.setText("完成");
				}else{
					// Enabled again on purpose, because setstate can run more than once on the
					// same views.
					deta_myservice_rule_txt.setEnabled(true);
					ok_btn.setText("去评价");
					postate.setText("待评价");
				}
			} else {
				if("0".equals(userInterrogation.getProductOrder().getPostate()+"")){
					//未支付
					po_l.setVisibility(View.GONE);
					ok_btn.setText("去支付");
					postate.setText("待支付");
				}else{
					//其它状态
					ok_btn.setVisibility(View.GONE);
					po_l.setVisibility(View.GONE);
					if("0".equals(userInterrogation.getProductOrder().getPostate()+"")){
				    	postate.setText("未支付");
				    }else if("1".equals(userInterrogation.getProductOrder().getPostate()+"")){
				    	postate.setText("已支付");
				    }else if("8".equals(userInterrogation.getProductOrder().getPostate()+"")){
				    	postate.setText("过期");
				    }else if("9".equals(userInterrogation.getProductOrder().getPostate()+"")){
				    	postate.setText("取消");
				    }else if("10".equals(userInterrogation.getProductOrder().getPostate()+"")){
				    	postate.setText("失败");
				    }else if("11".equals(userInterrogation.getProductOrder().getPostate()+"")){
				    	postate.setText("原路退款成功");
				    }else if("100".equals(userInterrogation.getProductOrder().getPostate()+"")){
				    	postate.setText("订单已完成");
				    }
				}
			}
		}
	}
	
	/**
	 * Uses the global ImageLoader, which must already be configured before displayImage is called.
	 */
	private void asyncloadImage(ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed, which finishes the activity; RESULT_OK is
		// always returned with the current object under "data".
		Intent intent = new Intent();
		Bundle bd = new Bundle();
		bd.putSerializable("data", userInterrogation);
		intent.putExtras(bd);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}
	
	/**
	 * Filled from the widgets in onClick before the request is sent, and attached to the order
	 * only after the server accepts it, so setstate can then show it locked.
	 */
	private Review review = new Review();
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==201){
			if(resultCode==RESULT_OK){
				// If the payment screen returns no "postate" extra, the consultation state is used
				// instead, e.g. a state of 9 becomes the order's postate 9.
				int stat = data.getIntExtra("postate", userInterrogation.getState());
				userInterrogation.getProductOrder().setPostate(stat);
				// The refresh runs in the background while setstate runs at once with the local
				// postate; the refresh then calls setstate again once the pay record arrives.
				new apiProductOrderSingle().execute(userInterrogation.getProductOrder().getPoid());
				setstate();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.ok_btn:
			if("去支付".equals(ok_btn.getText().toString())){
				Intent intent = new Intent(InterrogationMsgActivity.this,RrDetailsThreeActivity.class);
				Bundle bd = new Bundle();
				bd.putSerializable("ProductOrder", userInterrogation.getProductOrder());
				bd.putSerializable("uan", userInterrogation);
				intent.putExtras(bd);
				// The "p" and "r" extras are passed unchanged to the payment screen, exactly as
				// apiCallRecommDoctor passes them.
				intent.putExtra("p", "2");		
				intent.putExtra("r", 1);
				startActivityForResult(intent, 201);
			}else if("去评价".equals(ok_btn.getText().toString())){
				// A RatingBar reads 0 until touched, so both ratings must be set before the review
				// is sent.
				if(doctorQuality.getRating()!=0&&doctorAttitude.getRating()!=0){
					review.setDoctorId(userInterrogation.getDoctor().getDoctorId());
					review.setReviewcontent(deta_myservice_rule_txt.getText().toString());
					review.setDoctorQuality(doctorQuality.getRating());
					review.setDoctorAttitude(doctorAttitude.getRating());
					// Argument order is doctorId, text, quality, attitude, poid, matching
					// params[0] to params[4] in apiDoReview.doInBackground.
					new apiDoReview().execute(userInterrogation.getDoctor().getDoctorId()+"",deta_myservice_rule_txt.getText().toString(),doctorQuality.getRating()+"",doctorAttitude.getRating()+"",userInterrogation.getPoid()+"");
				}else{
					// A duration of 1 is the value of Toast.LENGTH_LONG.
					Toast.makeText(InterrogationMsgActivity.this, "评星级不得少于一颗星", 1).show();
				}
			}else if("再次咨询".equals(ok_btn.getText().toString())){
				// Asks for a new consultation with the same doctor and the same consultation type;
				// the third argument is empty.
				new apiCallRecommDoctor().execute(userInterrogation.getDoctor().getDoctorId()+"",userInterrogation.getInterrogationtype()+"","");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Starts a new consultation and routes by the reply: free orders and error code "08" open the
	 * chat screen, priced orders open the payment screen, and any other code shows a toast.
	 */
	class apiCallRecommDoctor extends
			AsyncTask<String, String, UserInterrogation> {
		private LoadingView callDialog;

		@Override
		protected UserInterrogation doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(InterrogationMsgActivity.this);
			return sa.apiCallRecommDoctor(params[0], params[1], params[2]);
		}

		@Override
		protected void onPreExecute() {
			if (callDialog == null) {
				// This task builds its own dialog, so cancel stops this request. The other two
				// tasks share pDialog, whose cancel listener stays bound to whichever built it.
				callDialog = new LoadingView(InterrogationMsgActivity.this,
						"正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								apiCallRecommDoctor.this.cancel(true);
							}
						});
			}
			callDialog.showDalog();
		}

		@Override
		protected void onPostExecute(UserInterrogation result) {
			if (result.getJsonBean() != null
					&& "00".equals(result.getJsonBean().getErrorcode())) {
				//1图文;2语音;3视频
				if("1".equals(result.getInterrogationtype()+"")||"2".equals(result.getInterrogationtype()+"")||"3".equals(result.getInterrogationtype()+"")){
					double poallprice=0.0;
					try{
						// If reading the price throws, e.g. because the order is null, poallprice
						// stays 0.0 and the null check below sends the flow to the "empty order"
						// toast.
						poallprice = result.getProductOrder().getPoallprice();		
					}catch(Exception e){
						e.printStackTrace();
					}
							
					// A zero total skips payment and opens the chat screen with request code 202;
					// a priced order goes to payment with startActivity, so no result comes back
					// here.
					if(result.getProductOrder()!=null&&poallprice==0){
							Intent intent = new Intent(InterrogationMsgActivity.this,AnyChatNewsActivity.class);
							Bundle bd = new Bundle();
							bd.putSerializable("uan", result);
							intent.putExtras(bd);
							intent.putExtra("onekey", 1);	
							startActivityForResult(intent, 202);
					}else if(result.getProductOrder()!=null){
						Intent intent = new Intent(InterrogationMsgActivity.this,RrDetailsThreeActivity.class);
						Bundle bd = new Bundle();
						bd.putSerializable("ProductOrder", result.getProductOrder());
						bd.putSerializable("uan", result);
						intent.putExtras(bd);
						intent.putExtra("p", "2");		
						intent.putExtra("r", 1);
						startActivity(intent);					
					}else{
						Toast.makeText(InterrogationMsgActivity.this, "订单信息为空",
								Toast.LENGTH_LONG).show();
					}
					
				}			
			} else if (result.getJsonBean() != null
					&& "08".equals(result.getJsonBean().getErrorcode())) {
				Intent intent = new Intent(InterrogationMsgActivity.this,AnyChatNewsActivity.class);
				Bundle bd = new Bundle();
				bd.putSerializable("uan", result);
				intent.putExtras(bd);
				intent.putExtra("onekey", 1);	
				startActivityForResult(intent, 202);
			} else if (result.getJsonBean() != null
					&& !"00".equals(result.getJsonBean().getErrorcode())) {
				Toast.makeText(InterrogationMsgActivity.this,
						result.getJsonBean().getMsg(InterrogationMsgActivity.this),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(InterrogationMsgActivity.this, "请求数据失败",
						Toast.LENGTH_LONG).show();
			}
			// The dialog is closed after every branch above.
			callDialog.missDalog();
		}
	}
	
	/**
	 * 提交评论
	 * 
	 */
	class apiDoReview extends AsyncTask<String, String, JsonBean> {
		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(InterrogationMsgActivity.this);
			// The five inputs are placed into a twelve-argument call; the other slots are filled
			// with empty strings and a final "0".
			return sa.apiDoReview(params[0], "", "", "", params[1], 
					"", params[2],params[3], "", "", params[4] , "0");
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(InterrogationMsgActivity.this, "正在获取列表，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								apiDoReview.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean result) {

			if (result != null&& "00".equals(result.getErrorcode())) {
				// After this, setstate sees reviewstat 1, locks the editor and ratings, shows the
				// finished label and changes the button to consult again.
				userInterrogation.getProductOrder().setReviewdoctor(review);
				userInterrogation.getProductOrder().setReviewstat(1);
				setstate();
				Toast.makeText(InterrogationMsgActivity.this, "提交成功",
						Toast.LENGTH_LONG).show();
			} else if (result != null&& !"00".equals(result.getErrorcode())) {
				Toast.makeText(InterrogationMsgActivity.this, result.getMsg(InterrogationMsgActivity.this),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(InterrogationMsgActivity.this, "提交评价失败",
						Toast.LENGTH_LONG).show();
			}
			pDialog.missDalog();
		}
	}
	
	/**
	 * 获取订单
	 * 
	 */
	class apiProductOrderSingle extends
			AsyncTask<String, String, ProductOrder> {

		@Override
		protected ProductOrder doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(InterrogationMsgActivity.this);
			return sa.apiProductOrderSingle(params[0]);
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(InterrogationMsgActivity.this,
						"正在获取列表，请稍等 …", new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								apiProductOrderSingle.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(ProductOrder result) {

			// Success needs a result, a poid other than "-11" and error code "00"; a result with a
			// non-"00" code shows the server's message instead.
			if (result != null&&!"-11".equals(result.getPoid())&& result.getJsonBean() != null&& "00".equals(result.getJsonBean().getErrorcode())) {
				// Only the pay record is copied over; every other field keeps its local value,
				// including the postate set in onActivityResult.
				userInterrogation.getProductOrder().setPopayrecord(result.getPopayrecord());
				setstate();
				Toast.makeText(InterrogationMsgActivity.this, "刷新成功",
						Toast.LENGTH_LONG).show();
			} else if (result != null&& result.getJsonBean() != null&& !"00".equals(result.getJsonBean().getErrorcode())) {
				Toast.makeText(InterrogationMsgActivity.this, result.getJsonBean().getMsg(InterrogationMsgActivity.this),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(InterrogationMsgActivity.this, "刷新失败",
						Toast.LENGTH_LONG).show();
			}
			pDialog.missDalog();
		}
	}
	
	// EditText监听器
	TextWatcher mTextWatcher = new TextWatcher() {

		private CharSequence temp;// 变化后的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置
		private final int charMaxNum = 70;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Saved here because TextWatcher calls onTextChanged before afterTextChanged in each
			// edit, so temp is always set by the time it is read.
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The cursor is read before anything changes, because the delete and setText below
			// both move it.
			editStart = deta_myservice_rule_txt.getSelectionStart();
			editEnd = deta_myservice_rule_txt.getSelectionEnd();
			// 判断文本是否超出字数，超过则删除，并提示
			if (temp.length() > charMaxNum) {
				Toast.makeText(InterrogationMsgActivity.this, "你输入的字数已经超过了限制！",
						Toast.LENGTH_SHORT).show();
				// Deletes the char just before the cursor, e.g. typing the 71st char at the end
				// gives editStart 71 and removes range 70 to 71. Pasting several chars at once
				// drops only one per pass, and setText below fires this watcher again until the
				// length is within the limit.
				// 删除一个字符后光标前移一位
				int tempSelection = editStart - 1;
				s.delete(editStart - 1, editEnd);
				deta_myservice_rule_txt.setText(s);
				// The cursor moves back by the one deleted char, kept within the current text.
				deta_myservice_rule_txt.setSelection(Math.min(tempSelection, deta_myservice_rule_txt.length()));
			}
		}
	};

}
