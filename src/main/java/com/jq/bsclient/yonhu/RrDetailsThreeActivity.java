/*
 * Shows a consultation order passed in through the Intent and lets the user pick one payment
 * option and start payment. onCreate reads the extras in getData, binds views in findViewById and
 * fills them in initView, which needs po to be set already. onClick keeps the four CheckBoxes and
 * their row layouts mutually exclusive, and setPay enables the pay button only while one is
 * checked. Payment outcomes arrive either through onActivityResult or through mHandler. Both
 * update the status text and forward to ZfYesActivity via dialog, whose RESULT_OK under request
 * code 201 closes this screen with that result.
 */
package com.jq.bsclient.yonhu;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.ProductOrder;
import com.renroto.yonhu.bean.UserInterrogation;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.view.LoadingView;
import com.jq.alipay.PayDaoClass;
import com.jq.alipay.PayResult;
import com.jq.alipay.PayZfClass;
import com.jq.bsclient.org.R;
import com.zy.yl.ComUtilYl;

/**
 * 网络问诊 - 详情
 *
 */
public class RrDetailsThreeActivity extends BaseActivity implements View.OnClickListener {
	private TextView titletext, poState, name, number, phone,
			hospital_name, doctor_name, interrogationType, money, zffs,
			poNo, time,startTime, endTime, no, yes, btn_pay,
			title, tip;
	private CheckBox dyyzf, ylzf, wxzf, zfbzf;
	private ImageView btn_back;
	private LoadingView pDialog;
	private Dialog dialog;
	private View dialogview;
	private LinearLayout goy, goh,gow,goz; // 选择支付方式
	// 订单，问诊对象
	private UserInterrogation uan;
	private ProductOrder po;
	/**
	 * Defaults to 0, is replaced by the "r" extra if present, and is passed on unchanged to
	 * ZfYesActivity.
	 */
	private int r = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rr_details_three);
		// Order matters: initView reads po, which getData sets, and it attaches listeners to views
		// that findViewById must bind first.
		getData();
		findViewById();
		initView();
	}
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		titletext = (TextView) findViewById(R.id.titletext);
		poState = (TextView) findViewById(R.id.poState);
		name = (TextView) findViewById(R.id.name);
		number = (TextView) findViewById(R.id.number);
		phone = (TextView) findViewById(R.id.phone);
		hospital_name = (TextView) findViewById(R.id.hospital_name);
		doctor_name = (TextView) findViewById(R.id.doctor_name);
		interrogationType = (TextView) findViewById(R.id.interrogationType);
		money = (TextView) findViewById(R.id.money);
		zffs = (TextView) findViewById(R.id.zffs);
		poNo = (TextView) findViewById(R.id.poNo);
		time = (TextView) findViewById(R.id.time);
		startTime = (TextView) findViewById(R.id.startTime);
		endTime = (TextView) findViewById(R.id.endTime);
		btn_pay = (TextView) findViewById(R.id.btn_pay);
		dyyzf = (CheckBox) findViewById(R.id.dyyzf);
		ylzf = (CheckBox) findViewById(R.id.ylzf);
		wxzf = (CheckBox) findViewById(R.id.wxzf);
		zfbzf = (CheckBox) findViewById(R.id.zfbzf);
		goh = (LinearLayout) findViewById(R.id.goh);
		goy = (LinearLayout) findViewById(R.id.goy);
		gow = (LinearLayout) findViewById(R.id.gow);
		goz = (LinearLayout) findViewById(R.id.goz);
		// This view is inflated without a parent and is not part of the activity layout, so yes,
		// no, title and tip are looked up on it rather than on the activity; initView then wraps
		// it in dialog.
		dialogview = View.inflate(this, R.layout.dialog_del_news, null);
		yes = (TextView) dialogview.findViewById(R.id.del_yes);
		no = (TextView) dialogview.findViewById(R.id.del_no);
		title = (TextView) dialogview.findViewById(R.id.title);
		tip = (TextView) dialogview.findViewById(R.id.del_tip);
	}

	
	/***
	 * 获取传递过来的对象
	 */
	public void getData() {
		// Passing r as the default keeps 0 when the caller sent no "r" extra.
		r = getIntent().getIntExtra("r", r);
		po = (ProductOrder) getIntent().getSerializableExtra("ProductOrder");
		uan = (UserInterrogation) getIntent().getSerializableExtra("uan");
		// The caller must supply a "ProductOrder" extra, otherwise this call throws a
		// NullPointerException. Attaching uan here lets initView read interrogation times, type
		// and price through po.getUserInterrogation().
		po.setUserInterrogation(uan);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 支付结果页返回
		if (requestCode == 201) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, data);
				finish();
			}
		} else {
			// Any other request code is handled as a payment plugin result carrying a "pay_result"
			// extra. Matching ignores case, so "SUCCESS" takes the first branch. An unmatched
			// value leaves the message empty but is still forwarded.
			if (data != null) {
				String str_pay_result = "";
				String pay_result = data.getExtras().getString("pay_result");
				if (pay_result.equalsIgnoreCase("success")) {
					str_pay_result = "恭喜您，预约挂号成功";
					poState.setText("已支付");
					btn_pay.setText("支付成功");
					btn_pay.setEnabled(false);
				} else if (pay_result.equalsIgnoreCase("fail")) {
					str_pay_result = "网络问诊支付失败，请在15分钟内完成支付";
					poState.setText("未支付");
				} else if (pay_result.equalsIgnoreCase("cancel")) {
					str_pay_result = "用户取消了支付";
					poState.setText("未支付");
				}
				// Type 1 tags results that came through this path. mHandler forwards type 2 and
				// ScenePayCall type 3.
				dialog(pay_result, str_pay_result, 1);
				Toast.makeText(this, str_pay_result, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void initView() {
		dialog = new Dialog(this, R.style.mydialog);
		dialog.setContentView(dialogview);
		yes.setOnClickListener(this);
		no.setOnClickListener(this);
		goh.setOnClickListener(this);
		goy.setOnClickListener(this);
		gow.setOnClickListener(this);
		goz.setOnClickListener(this);
		titletext.setText("咨询订单");
		// mHandler is shared with pdc, so messages it posts reach the same handleMessage as the
		// zfbzf plugin results.
		pdc = new PayDaoClass(this, mHandler);
		p = getIntent().getStringExtra("p");
		btn_back.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		if (po != null) {
			// Appending "" turns postate into a string whatever its type, so a null compares as
			// "null" and matches no branch. Only state 1 disables the pay button. Values other
			// than 0, 1, 8 and 9 keep the layout's default text.
			if ("0".equals(po.getPostate() + "")) {
				poState.setText("未支付");
			} else if ("1".equals(po.getPostate() + "")) {
				poState.setText("已成功");
				btn_pay.setText("支付成功");
				btn_pay.setEnabled(false);
			} else if ("8".equals(po.getPostate() + "")) {
				poState.setText("过期");
			} else if ("9".equals(po.getPostate() + "")) {
				poState.setText("取消");
			}
		//获取UserInterrogation的内容
			if (po.getUserInterrogation() != null) {
				startTime.setText(po.getUserInterrogation().getStarttime() + "");
				endTime.setText(po.getUserInterrogation().getEndtime() + "");
			}
		//联系人手机号码姓名
			
			if (po != null && po.getUser() != null) {
				number.setText(po.getUser().getCardid());
				phone.setText(po.getUser().getMobileNo());
				name.setText(po.getUser().getPatientname());
			}
		//医院，科室，医生显示
			try {
				if (po.getDoctor() != null) {
					hospital_name.setText(po.getDoctor().getDepartment().getHospital().getName() + "  "
							+ po.getDoctor().getDepartment().getName());
					doctor_name.setText(po.getDoctor().getName());
				}
				if (po.getUserInterrogation() != null) {
					if ("1".equals(po.getUserInterrogation().
							getInterrogationtype() + "")) {
						interrogationType.setText("图文咨询");
					} else if ("2".equals(po.getUserInterrogation().getInterrogationtype() + "")) {
						interrogationType.setText("语音咨询");
					} else if ("3".equals(po.getUserInterrogation().getInterrogationtype() + "")) {
						interrogationType.setText("视频咨询");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (po.getUserInterrogation() != null) {
				// Formats with two decimals in the default locale, e.g. a price of 12.5 shows as
				// "12.50元".
				money.setText(String.format("%.2f", po.getUserInterrogation().getCurrentprice()) + "元");
			}
			// Only paytype codes 1, 2 and 3 change the text; codes 1 and 3 show the same label.
			if ("1".equals(po.getPopaytype() + "")) {
				zffs.setText("银联支付");
			} else if ("2".equals(po.getPopaytype() + "")) {
				zffs.setText("支付宝");
			} else if ("3".equals(po.getPopaytype() + "")) {
				zffs.setText("银联支付");
			}
			poNo.setText(po.getPono() + "");
			time.setText(po.getPocreatetime() + "");
			// Net effect: the goy and goz rows are visible and goh and gow are hidden. ylzf starts
			// checked, so setPay below enables the button.
			goy.setVisibility(View.GONE);
			goz.setVisibility(View.VISIBLE);
			goh.setVisibility(View.GONE);
			gow.setVisibility(View.GONE);
			goy.setVisibility(View.VISIBLE);
			ylzf.setChecked(true);

			ylzf.setOnClickListener(this);

			dyyzf.setOnClickListener(this);
			zfbzf.setOnClickListener(this);
			wxzf.setOnClickListener(this);
			setPay();
		}
	}

	// 跳转支付结果页
	public void dialog(String pay_result, String msg, int type) {

		// Packs the order, uan, r, the message, the source type, a fixed moytype of 1 and the
		// result string. ZfYesActivity is started for request code 201, so its reply is handled in
		// onActivityResult.
		Intent intent = new Intent(RrDetailsThreeActivity.this,
				ZfYesActivity.class);
		Bundle bd = new Bundle();
		bd.putSerializable("ProductOrder", po);
		bd.putSerializable("uan", uan);

		intent.putExtras(bd);
		intent.putExtra("msg", msg);
		intent.putExtra("r", r);
		intent.putExtra("type", type);
		intent.putExtra("moytype", 1);

		intent.putExtra("pay_result", pay_result);

		startActivityForResult(intent, 201);
	}
	
	/**
	 *  设置提交按钮可用状态
	 */
	public void setPay() {
		// The button is usable at full opacity while any of the four boxes is checked; otherwise
		// it is dimmed to half opacity and disabled.
		if (ylzf.isChecked() || dyyzf.isChecked() || zfbzf.isChecked()
				|| wxzf.isChecked()) {
			btn_pay.setEnabled(true);
			btn_pay.setAlpha(1f);
		} else {
			btn_pay.setAlpha(0.5f);
			btn_pay.setEnabled(false);
		}
	}

	/**
	 * what 1 carries the raw result string of the zfbzf payment, which PayResult splits into
	 * status, result and memo. Status 9000 is treated as success, 8000 as awaiting confirmation
	 * (sent as "qrz"), and anything else as failure with the memo toasted. what 2 only shows
	 * msg.obj in a toast.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				String str_pay_result = "";
				if (TextUtils.equals(resultStatus, "9000")) {
					str_pay_result = "恭喜您，网络问诊成功";
					Toast.makeText(RrDetailsThreeActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					poState.setText("已支付");
					dialog("success", str_pay_result, 2);
					btn_pay.setText("支付成功");
					btn_pay.setEnabled(false);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(RrDetailsThreeActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();
					poState.setText("未支付");
					dialog("qrz", "支付结果确认中,请勿重新操作", 2);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					Toast.makeText(RrDetailsThreeActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();
					Toast.makeText(RrDetailsThreeActivity.this,
							payResult.getMemo(), Toast.LENGTH_SHORT).show();
					poState.setText("未支付");
					dialog("fail", "网络问诊支付，请在15分钟内完成支付", 2);
				}
				break;
			case 2:
				Toast.makeText(RrDetailsThreeActivity.this,
						"检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	private String p = null;
	private PayDaoClass pdc = null;
	
			/**
			 * params[0] is passed to apiScenePayCall off the UI thread. Errorcode "00" switches
			 * the screen to on-site payment by hiding the pay button, then forwards a success as
			 * type 3. Any other code forwards the server message as "fail". A null result only
			 * dismisses the loading view.
			 */
			class ScenePayCall extends AsyncTask<String, String, JsonBean> {

			@Override
			protected JsonBean doInBackground(String... params) {
				ServiceApi sa = new ServiceApi(RrDetailsThreeActivity.this);
				return sa.apiScenePayCall(params[0]);
			}

			@Override
			protected void onPreExecute() {
				LoadingView.setShow(true);
				// The LoadingView is created on the first run and kept in pDialog, so later runs
				// show the same instance.
				if (pDialog == null) {
					pDialog = new LoadingView(RrDetailsThreeActivity.this, "正在处理订单，请稍等 …",
							new LoadingView.OnCancelListener() {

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
				pDialog.missDalog();
				if (result != null) {
					if ("00".equals(result.getErrorcode())) {
						zffs.setText("现场支付");
						poState.setText("现场支付");
						btn_pay.setVisibility(View.GONE);
						zffs.setVisibility(View.VISIBLE);
						btn_pay.setEnabled(false);
						dialog("success", "恭喜您，网络问诊下单成功，请及时到医院缴费", 3);
						Toast.makeText(RrDetailsThreeActivity.this, "成功",
								Toast.LENGTH_SHORT).show();
					} else {
						dialog("fail", result.getMsg(RrDetailsThreeActivity.this), 3);
					}
				}
			}

			}
	
	@Override
	public void onClick(View arg0) {
		// This int shadows the zffs TextView field, so inside onClick zffs means the chosen
		// payment code.
		int zffs = 0;
		switch (arg0.getId()) {
		case R.id.btn_pay:
			// The first checked box in this order decides the code: ylzf gives 1, zfbzf 2, dyyzf
			// 3. wxzf has no code, so it leaves 0, and no plugin starts.
			if (ylzf.isChecked()) {
				zffs = 1;
			} else if (zfbzf.isChecked()) {
				zffs = 2;
			} else if (dyyzf.isChecked()) {
				zffs = 3;
			} else if (ylzf.isChecked()) {
				zffs = 5;
			}
			// The code is stored on the order even when it is 0, before the check below.
			po.setPopaytype(zffs);
			if (zffs != 0) {
				if ("1".equals(po.getPopaytype() + "")) {
					ComUtilYl cu = new ComUtilYl();
					// The order number and total price (as a string) go to the ComUtilYl plugin;
					// its outcome comes back through onActivityResult.
					cu.doStartUnionPayPlugin(
							RrDetailsThreeActivity.this, po.getPono(), po.getPoallprice()+"");
				} else if ("2".equals(po.getPopaytype() + "")) {
					PayZfClass pz = new PayZfClass();
					
							// Passing mHandler means the outcome returns as a what 1 message.
							pz.doStartZfbPayPlugin(RrDetailsThreeActivity.this, po.getPono()+"", mHandler);

				} else if ("3".equals(po.getPopaytype() + "")) {
				}
			}
			break;
		case R.id.btn_back:// 返回
			onBackPressed();
			break;
		// Clicking a row toggles its box: if unchecked, it becomes the only checked box; if
		// already checked, all four are cleared. The same pattern repeats for goy, gow and goz.
		case R.id.goh: {
			if (!dyyzf.isChecked()) {
				ylzf.setChecked(false);
				dyyzf.setChecked(true);
				zfbzf.setChecked(false);
				wxzf.setChecked(false);
			} else {
				ylzf.setChecked(false);
				dyyzf.setChecked(false);
				zfbzf.setChecked(false);
				wxzf.setChecked(false);
			}
			setPay();
			break;
		}
		// A CheckBox has already toggled itself when its click arrives. If it is now checked, the
		// others are cleared; if it is unchecked, all are cleared.
		case R.id.dyyzf: {
			if (dyyzf.isChecked()) {
				ylzf.setChecked(false);
				zfbzf.setChecked(false);
				wxzf.setChecked(false);
			} else {
				ylzf.setChecked(false);
				dyyzf.setChecked(false);
				zfbzf.setChecked(false);
				wxzf.setChecked(false);
			}
			setPay();
			break;
		}
		case R.id.goy: {
			if (!ylzf.isChecked()) {
				ylzf.setChecked(true);
				dyyzf.setChecked(false);
				zfbzf.setChecked(false);
				wxzf.setChecked(false);
			} else {
				ylzf.setChecked(false);
				dyyzf.setChecked(false);
				zfbzf.setChecked(false);
				wxzf.setChecked(false);
			}
			setPay();
			break;
		}
		case R.id.ylzf: {
			if (ylzf.isChecked()) {
				dyyzf.setChecked(false);
				zfbzf.setChecked(false);
				wxzf.setChecked(false);
			} else {
				ylzf.setChecked(false);
				dyyzf.setChecked(false);
				zfbzf.setChecked(false);
				wxzf.setChecked(false);
			}
			setPay();
			break;
		}
		case R.id.gow: {
			if (!wxzf.isChecked()) {
				ylzf.setChecked(false);
				dyyzf.setChecked(false);
				zfbzf.setChecked(false);
				wxzf.setChecked(true);
			} else {
				ylzf.setChecked(false);
				dyyzf.setChecked(false);
				zfbzf.setChecked(false);
				wxzf.setChecked(false);
			}
			setPay();
			break;
		}
		case R.id.wxzf: {
			if (wxzf.isChecked()) {
				ylzf.setChecked(false);
				dyyzf.setChecked(false);
				zfbzf.setChecked(false);
			} else {
				ylzf.setChecked(false);
				dyyzf.setChecked(false);
				zfbzf.setChecked(false);
				wxzf.setChecked(false);
			}
			setPay();
			break;
		}
		case R.id.goz: {
			if (!zfbzf.isChecked()) {
				ylzf.setChecked(false);
				dyyzf.setChecked(false);
				zfbzf.setChecked(true);
				wxzf.setChecked(false);
			} else {
				ylzf.setChecked(false);
				dyyzf.setChecked(false);
				zfbzf.setChecked(false);
				wxzf.setChecked(false);
			}
			setPay();
			break;
		}
		case R.id.zfbzf: {
			if (zfbzf.isChecked()) {
				ylzf.setChecked(false);
				dyyzf.setChecked(false);
				wxzf.setChecked(false);
			} else {
				ylzf.setChecked(false);
				dyyzf.setChecked(false);
				zfbzf.setChecked(false);
				wxzf.setChecked(false);
			}
			setPay();
			break;
		}

		default:
			break;
		}

	}

	/***
	 * 退出网络问诊
	 */
	@Override
	public void onBackPressed() {
		// Only the default behaviour runs, which finishes the screen without setting a result.
		super.onBackPressed();

	}

	
	
}
