/*
 * Shows the outcome of an order payment (success, fail or cancel) and lets the user retry payment
 * or move on to another screen. onCreate calls findViewById first, which binds the views and reads
 * the "t", "r", "uan" and "moytype" extras. It then calls initView, which reads the result,
 * message, channel and ProductOrder extras and draws the first state. Later results come from
 * onActivityResult, the mHandler callback and the ScenePayCall task, and all of them go through
 * setPay to redraw the status views and update po's state. moytype picks the message wording and
 * where the ok and reset buttons lead; type picks the payment channel.
 */
package com.jq.bsclient.yonhu;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotec.AnyChatNewsActivity;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.ProductOrder;
import com.renroto.yonhu.bean.UserInterrogation;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.DataTime;
import com.renroto.yonhu.view.LoadingView;
import com.jq.alipay.PayDaoClass;
import com.jq.alipay.PayResult;
import com.jq.alipay.PayZfClass;
import com.jq.bsclient.org.R;
import com.zy.yl.ComUtilYl;

public class ZfYesActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView btn_back, option;
	private TextView title, ok_btn, poallprice, msg_t, option_msg, reset,
			pono, transactiontime, postate, popaytype, zf_btn;
	private String pay_result, msg;
	private ProductOrder po;
	private PayDaoClass pdc = null;
	private LoadingView pDialog;
	/**
	 * Payment channel code, labelled by initView as 1 银联, 2 支付宝, 3 现场 and 5 微信. 0 means no channel
	 * was chosen, and zf_btn rejects it with a toast.
	 */
	private int type;
	/**
	 * Only 0, 1 and 6 are handled. With any other value the callbacks never call setPay, and
	 * ok_btn does nothing.
	 */
	private int moytype = 0;
	private int tabIndex = 0;
	/**
	 * Comes from extra "r". Only the value 1, together with moytype 1, makes ok_btn open the chat
	 * screen.
	 */
	private int chatFlag = 0;
	private UserInterrogation uan;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zfyes_activity);
		findViewById();
		initView();
		
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(this.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE){
			//横屏
		}else{
			int orientation=this.getResources().getConfiguration().orientation;//获取屏幕方向
			if(orientation==Configuration.ORIENTATION_PORTRAIT){//如果是竖屏
			}
		}
	}
	
	@Override
	protected void findViewById() {
		title = (TextView) findViewById(R.id.titletext);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		ok_btn = (TextView) findViewById(R.id.ok_btn);
		poallprice = (TextView) findViewById(R.id.poallprice);
		option = (ImageView) findViewById(R.id.option);
		option_msg = (TextView) findViewById(R.id.option_msg);
		msg_t = (TextView) findViewById(R.id.msg_t);
		reset = (TextView) findViewById(R.id.reset);
		zf_btn = (TextView) findViewById(R.id.zf_btn);
		pono = (TextView) findViewById(R.id.pono);
		transactiontime = (TextView) findViewById(R.id.transactiontime);
		postate = (TextView) findViewById(R.id.postate);
		popaytype = (TextView) findViewById(R.id.popaytype);
		// mHandler is a field initializer, so it already exists by the time onCreate reaches this
		// call.
		pdc = new PayDaoClass(this, mHandler);
		
		// Missing extras fall back to 0, or to null for uan.
		tabIndex = getIntent().getIntExtra("t", 0);
		chatFlag = getIntent().getIntExtra("r", 0);
		uan = (UserInterrogation) getIntent().getSerializableExtra("uan");
		moytype = getIntent().getIntExtra("moytype", 0);
	}
	/**
	 * Redraws the status area for a result string. "success" shows ok_btn and sets po's state to
	 * 1. "fail" and "cancel" show reset and set it to 0. Any other string, such as "qrz" from the
	 * 8000 branch, only replaces msg_t. For example, type 3 with "success" shows "预约成功！" under the
	 * title "操作成功".
	 */
	public void setPay(String msg,String pay_result){
		this.pay_result = pay_result;
		this.msg = msg;
		if (pay_result.equalsIgnoreCase("success")) {// 支付成功
			transactiontime.setText(DataTime.getTimeyyyyMMdd());
			// Type 3 is the on-site channel, so the wording is about the appointment rather than
			// the payment.
			if (type != 3) {
				option_msg.setText("支付成功！");
				title.setText("付款成功");
			} else {
				option_msg.setText("预约成功！");
				title.setText("操作成功");
			}
			postate.setText("支付成功");
			option.setImageResource(R.drawable.option);
			ok_btn.setVisibility(View.VISIBLE);
			reset.setVisibility(View.GONE);
			zf_btn.setVisibility(View.GONE);
			po.setPostate(1);

		} else if (pay_result.equalsIgnoreCase("fail")) {// 支付失败
			if (type != 3) {
				option_msg.setText("支付失败！");
				title.setText("付款失败");
			} else {
				option_msg.setText("预约失败！");
				title.setText("操作失败");
			}
			postate.setText("支付失败");
			option.setImageResource(R.drawable.ff);
			ok_btn.setVisibility(View.GONE);
			reset.setVisibility(View.VISIBLE);
			zf_btn.setVisibility(View.GONE);
			po.setPostate(0);

		} else if (pay_result.equalsIgnoreCase("cancel")) {// 取消支付
			option_msg.setText("用户取消了支付");
			postate.setText("取消支付");
			title.setText("付款取消");
			ok_btn.setVisibility(View.GONE);
			reset.setVisibility(View.VISIBLE);
			zf_btn.setVisibility(View.GONE);
			option.setImageResource(R.drawable.ff);
			po.setPostate(0);
		}
		// The message text is applied whichever branch ran, including when none matched.
		msg_t.setText(msg);
	}
	@Override
	protected void initView() {
		pay_result = getIntent().getStringExtra("pay_result");
		msg = getIntent().getStringExtra("msg");
		type = getIntent().getIntExtra("type", 0);
		po = (ProductOrder)getIntent().getSerializableExtra("ProductOrder");
		// Uses the same branching as setPay, applied to the launch extras. pay_result and po must
		// both be present here, since both are dereferenced.
		if (pay_result.equalsIgnoreCase("success")) {// 支付成功
			transactiontime.setText(DataTime.getTimeyyyyMMdd());
			if (type != 3) {
				option_msg.setText("支付成功！");
				title.setText("付款成功");
			} else {
				option_msg.setText("预约成功！");
				title.setText("操作成功");
			}
			postate.setText("支付成功");
			option.setImageResource(R.drawable.option);
			ok_btn.setVisibility(View.VISIBLE);
			reset.setVisibility(View.GONE);
			zf_btn.setVisibility(View.GONE);
			po.setPostate(1);

		} else if (pay_result.equalsIgnoreCase("fail")) {// 支付失败
			if (type != 3) {
				option_msg.setText("支付失败！");
				title.setText("付款失败");
			} else {
				option_msg.setText("预约失败！");
				title.setText("操作失败");
			}
			postate.setText("支付失败");
			option.setImageResource(R.drawable.ff);
			ok_btn.setVisibility(View.GONE);
			reset.setVisibility(View.VISIBLE);
			zf_btn.setVisibility(View.GONE);
			po.setPostate(0);

		} else if (pay_result.equalsIgnoreCase("cancel")) {// 取消支付
			option_msg.setText("用户取消了支付");
			postate.setText("取消支付");
			title.setText("付款取消");
			ok_btn.setVisibility(View.GONE);
			reset.setVisibility(View.VISIBLE);
			zf_btn.setVisibility(View.GONE);
			option.setImageResource(R.drawable.ff);
			po.setPostate(0);
		}
		msg_t.setText(msg);
		btn_back.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
		reset.setOnClickListener(this);
		zf_btn.setOnClickListener(this);
		// Prefixes the order total with the yuan sign, for example 25.0 becomes "¥25.0".
		poallprice.setText("¥" + po.getPoallprice());
		pono.setText(po.getPono());
		// Any other channel code, 4 for example, leaves the pay-type text as it is in the layout.
		if (type == 1) {
			popaytype.setText("银联支付");
		} else if (type == 2) {
			popaytype.setText("支付宝");
		} else if (type == 3) {
			popaytype.setText("现场支付");
		} else if (type == 5) {
			popaytype.setText("微信支付");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.ok_btn:
			if(moytype == 0){
				
			}else if(moytype == 1){
				// Opens the chat screen with the interrogation and two flags set to 1. It then
				// closes this screen at once and returns the order's paid state to the caller.
				if (chatFlag == 1) {
					Intent intent = new Intent(ZfYesActivity.this,
							AnyChatNewsActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("uan", uan); // 问诊提交
					intent.putExtras(bd);
					intent.putExtra("zx", 1);
					intent.putExtra("onekey", 1);
					startActivityForResult(intent, 202);
					Intent i = new Intent();
					i.putExtra("postate", po.getPostate()); // 0：未付款1：已付款
					setResult(RESULT_OK, i);
					finish();
				} else {
					Intent intent = new Intent(ZfYesActivity.this,
							MyOrderActivity.class);
					intent.putExtra("to", 0);
					startActivity(intent);
					setResult(RESULT_OK);
					finish();
				}
			}else if(moytype == 6){
				Intent intent = new Intent(ZfYesActivity.this,
						MyOrderActivity.class);
				intent.putExtra("to", 1);
				startActivity(intent);
				setResult(RESULT_OK);
				finish();
			}
			break;
		case R.id.reset:
			// Only moytype 1 goes back to the interrogation form with the same uan. Every moytype
			// finishes this screen.
			if(moytype == 1){
				Intent intent = new Intent(this,
						InterrogationMsgActivity.class);
				intent.putExtra("uan", uan); // 问诊提交
				startActivity(intent);
			}
			finish();
			break;
		case R.id.zf_btn:
			// A retry reuses the channel from the launch intent and writes it into the order
			// before dispatching.
			int zffs = type;
			po.setPopaytype(zffs);
			if (zffs == 0) {
				Toast.makeText(this, "请选择支付方式！", Toast.LENGTH_LONG).show();
				return;
			}
			// The channel code is compared as a string. 1 starts the 银联 plugin with the order
			// number and total. 2 starts the 支付宝 plugin, which reports back through mHandler. 3
			// posts the order id to ScenePayCall. 5 starts nothing.
			if ("1".equals(po.getPopaytype() + "")) {// 银联
				ComUtilYl yl = new ComUtilYl();// 银联支付类
				yl.doStartUnionPayPlugin(this, po.getPono(),
						po.getPoallprice() + "");
			} else if ("2".equals(po.getPopaytype() + "")) {// 支付宝
				PayZfClass zfb = new PayZfClass();// 支付宝支付类
				zfb.doStartZfbPayPlugin(this, po.getPono() + "", mHandler);
			} else if ("3".equals(po.getPopaytype() + "")) {// 现场
				new ScenePayCall().execute(po.getPoid() + "");
			}
			
			break;
		default:
			break;
		}
	}

	/*
	 * 支付后回调页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent is ignored. Otherwise pay_result picks one of three texts per
		// moytype, and each of the three variables serves a different moytype. For example, "fail"
		// with moytype 6 shows the 60-minute message. The toast always uses the moytype 0 text.
		if(data != null){
			String msg = "";
			String msg1 = "";
			String msg2 = "";
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				msg = "恭喜您，预约挂号成功";
				msg1 = "恭喜您，网络问诊支付成功";
				msg2 = "恭喜您，预约服务成功";
			} else if (str.equalsIgnoreCase("fail")) {
				msg = "预约挂号失败，请在15分钟内完成支付";
				msg1 = "网络问诊支付失败，请在15分钟内完成支付";
				msg2 = "预约服务失败，请在60分钟内完成支付";
			} else if (str.equalsIgnoreCase("cancel")) {
				msg = "用户取消了支付";
				msg1 = "用户取消了支付";
				msg2 = "用户取消了支付";
			}
			
			if(moytype == 0){
				setPay(msg,str);
			}else if(moytype == 1){
				setPay(msg1,str);
			}else if(moytype == 6){
				setPay(msg2,str);
			}
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	/* 支付宝支付结果 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签

				payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(ZfYesActivity.this, "支付成功", Toast.LENGTH_SHORT)
							.show();
					if(moytype == 0){
						setPay("恭喜您，预约成功","success");
					}else if(moytype == 1){
						setPay("恭喜您，网络问诊支付成功","success");
					}else if(moytype == 6){
						setPay("恭喜您，预约服务成功","success");
					}

				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(ZfYesActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();
					setPay("支付结果确认中,请勿重新操作","qrz");
				} else {
					Toast.makeText(ZfYesActivity.this, "支付失败", Toast.LENGTH_SHORT)
							.show();
					Toast.makeText(ZfYesActivity.this, payResult.getMemo(),
							Toast.LENGTH_SHORT).show();
					if(moytype == 0){
						setPay("预约失败，请在15分钟内完成支付","fail");
					}else if(moytype == 1){
						setPay("网络问诊支付，请在15分钟内完成支付","fail");
					}else if(moytype == 6){
						setPay("预约服务失败，请在60分钟内完成支付","fail");
					}

				}

				break;

			case 2:
				Toast.makeText(ZfYesActivity.this,
						"检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * 现场支付下单
	 * 
	 */
	class ScenePayCall extends AsyncTask<String, String, JsonBean> {

		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(ZfYesActivity.this);
			return sa.apiScenePayCall(params[0]);
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			// The loading dialog is built once and reused across retries. Cancelling it cancels
			// the running task.
			if (pDialog == null) {
				pDialog = new LoadingView(ZfYesActivity.this,
						"正在处理订单，请稍等 …", new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								ScenePayCall.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean result) {
			// The dialog is dismissed before the result is checked. A null result leaves the
			// screen unchanged.
			pDialog.missDalog();
			if (result != null) {
				if ("00".equals(result.getErrorcode())) {
					if(moytype == 0){
						setPay("恭喜您，预约挂号成功，请及时到医院缴费","success");
					}else if(moytype == 1){
						setPay("恭喜您，网络问诊下单成功，请及时到医院缴费","success");
					}else if(moytype == 6){
						setPay("恭喜您，预约服务成功","success");
					}
				} else {
					pay_result = "success";
					setPay(result.getMsg(ZfYesActivity.this),"fail");//下单失败
				}
			}
		}
	}

}
