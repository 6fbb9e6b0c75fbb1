/*
 * Shows a registration order passed in the launching Intent and lets the user pay for it while it
 * is still unpaid. onCreate reads the order and tab index, binds the views, then initView fills
 * the labels and shows only the payment rows the order's hospital allows, pre-checking the first
 * one listed. The pay button sends the checked method to the UnionPay plugin, to PayDaoClass
 * (which reports back through mHandler), or to ScenePayCall for on-site payment. Every outcome
 * ends in dialog(), which forwards the order to ZfYesActivity and closes this screen, while
 * onClick and onCheckedChanged keep at most one of the four boxes checked.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.ProductOrder;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.ComUtil;
import com.renroto.yonhu.view.LoadingView;
import com.jq.alipay.PayDaoClass;
import com.jq.alipay.PayResult;
import com.jq.bsclient.org.R;
import com.zy.yl.ComUtilYl;

/**
 * Handles clicks and checkbox changes itself, so the onClick and onCheckedChanged switches must
 * cover every view id registered in initView.
 */
public class RrDetailsTwoActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private ImageView btn_back;
	private TextView titletext, name, no, number, phone, hospital, doctor, type,
			money, room, time, zffs, poState, poNo, poPayTime,
			btn_pay,why_txt,takeAddress,visitAddress;
	private CheckBox dyyzf, ylzf, zfbzf, wxzf;
	private LinearLayout goh, goy, goz, gow;

	private PayDaoClass pdc = null;
	private LoadingView pDialog; // 等待弹窗
	/**
	 * Holds the "p" extra read in initView; the array named p inside initView is a separate local.
	 */
	private String p = null;
	/**
	 * Confirmation dialog built from dialogview; its del_yes and del_no buttons act only when
	 * dialogview's tag equals "zf_sin".
	 */
	private Dialog dialog;
	private TextView yes;
	TextView title;
	TextView tip;
	private View dialogview;
	

	/**
	 * Comes from the "t" extra (default 0); it is passed on to ZfYesActivity and decides in
	 * onBackPressed whether HomeActivity is reopened.
	 */
	private int tabIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rr_details_two);
		// getData must run first because initView reads po and tabIndex, and findViewById must
		// precede initView because initView uses every view field.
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
		why_txt = (TextView) findViewById(R.id.why_txt);
		number = (TextView) findViewById(R.id.number);
		phone = (TextView) findViewById(R.id.phone);
		hospital = (TextView) findViewById(R.id.hospital_name);
		room = (TextView) findViewById(R.id.room);
		doctor = (TextView) findViewById(R.id.doctor);
		type = (TextView) findViewById(R.id.type);
		money = (TextView) findViewById(R.id.money);
		zffs = (TextView) findViewById(R.id.zffs);
		poNo = (TextView) findViewById(R.id.poNo);
		time = (TextView) findViewById(R.id.time);
		poPayTime = (TextView) findViewById(R.id.poPayTime);
		btn_pay = (TextView) findViewById(R.id.btn_pay);
		takeAddress=(TextView) findViewById(R.id.takeAddress);
		visitAddress = (TextView) findViewById(R.id.visitAddress);
		
		dyyzf = (CheckBox) findViewById(R.id.dyyzf);
		ylzf = (CheckBox) findViewById(R.id.ylzf);
		wxzf = (CheckBox) findViewById(R.id.wxzf);
		zfbzf = (CheckBox) findViewById(R.id.zfbzf);
		goh = (LinearLayout) findViewById(R.id.goh);
		goy = (LinearLayout) findViewById(R.id.goy);
		gow = (LinearLayout) findViewById(R.id.gow);
		goz = (LinearLayout) findViewById(R.id.goz);

		// The dialog layout is inflated here so that the no field is bound to the dialog's del_no
		// button, not to a main-layout label; initView attaches this view to the dialog.
		dialogview = View.inflate(this, R.layout.dialog_del_news, null);
		yes = (TextView) dialogview.findViewById(R.id.del_yes);
		no = (TextView) dialogview.findViewById(R.id.del_no);
		title=(TextView) dialogview.findViewById(R.id.title);
		tip= (TextView) dialogview.findViewById(R.id.del_tip);

	}

	/**
	 * May be null if the extra is missing; initView then fills no labels and registers no
	 * checked-change listeners.
	 */
	private ProductOrder po;

	public void getData() {
		po = (ProductOrder) getIntent().getSerializableExtra("ProductOrder");
		tabIndex = getIntent().getIntExtra("t", 0);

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

		dyyzf.setOnClickListener(this);
		ylzf.setOnClickListener(this);
		wxzf.setOnClickListener(this);
		zfbzf.setOnClickListener(this);

		titletext.setText("预约订单 ");
		pdc = new PayDaoClass(this, mHandler);
		p = getIntent().getStringExtra("p");
		btn_back.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		if (po != null) {
			// The pay button starts hidden and is shown only for state "0"; the payment-type check
			// further down can hide it again. Appending "" lets the comparison work for any
			// numeric type, and a null state becomes "null", which matches no branch.
			btn_pay.setVisibility(View.GONE);
			if ("0".equals(po.getPostate() + "")) {
				poState.setText("未支付");
				btn_pay.setVisibility(View.VISIBLE);
			} else if ("1".equals(po.getPostate() + "")) {
				poState.setText("支付成功");
			} else if ("8".equals(po.getPostate() + "")) {
				poState.setText("过期");
			} else if ("9".equals(po.getPostate() + "")) {
				poState.setText("取消");
			}

			// With card info the number label shows the ID card number; without it the same label
			// shows the order's total price.
			if (po != null && po.getUserCardsInfo() != null) {
				number.setText(po.getUserCardsInfo().getPatientidcardno());
				phone.setText(po.getUserCardsInfo().getPatienttelephone());
				name.setText(po.getUserCardsInfo().getPatientname());
			} else if (po != null) {
				if (po.getPoallprice() != null) {
					number.setText(po.getPoallprice() + "");
				} else {
					number.setText("");
				}
				if (po.getPatientname()!= null) {
					name.setText(po.getPatientname());
				} else {
					name.setText("");
				}
			}

			// Any exception thrown in this block is printed and skipped, so the money, number and
			// address labels below are still filled.
			try {
				if (po.getRegisterrecord() != null) {
					String source_date = ComUtil.rtime(po.getRegisterrecord()
							.getSourcedate());
					// Types 1, 2 and 3 append morning, afternoon or evening; for example type 2
					// gives the date plus " 下午", and any other value leaves the date alone.
					switch (po.getRegisterrecord().getSourcetimetype()) {
					case 1:
						source_date += " 上午";
						break;
					case 2:
						source_date += " 下午";
						break;
					case 3:
						source_date += " 晚上";
						break;
					}
					poPayTime.setText(source_date);
				}
				if (po.getDoctor() != null
						&& po.getDoctor().getDepartment() != null
						&& po.getDoctor().getDepartment().getHospital() != null) {
					hospital.setText(po.getDoctor().getDepartment()
							.getHospital().getName());
				}
				if (po.getDoctor() != null
						&& po.getDoctor().getDepartment() != null) {
					room.setText(po.getDoctor().getDepartment().getName());
					type.setText(po.getDoctor().getDepartment().getName());
				}
				if (po.getDoctor() != null) {
					doctor.setText(po.getDoctor().getName());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Two decimals, so a price of 15.5 shows as "15.50元".
			money.setText(String.format("%.2f", po.getPoallprice()) + "元");
			// For type 1 the button follows the unpaid state, type 3 always hides it, and type 2
			// keeps the visibility set earlier.
			if ("1".equals(po.getPopaytype() + "")) {
				btn_pay.setVisibility("0".equals(po.getPostate() + "") ? View.VISIBLE : View.GONE);
				zffs.setText("银联支付");
			} else if ("2".equals(po.getPopaytype() + "")) {
				zffs.setText("支付宝");
			} else if ("3".equals(po.getPopaytype() + "")) {
				btn_pay.setVisibility(View.GONE);
				zffs.setText("现场支付");
			}

			poNo.setText(po.getPono() + "");
			time.setText(po.getPocreatetime() + "");

			if(po.getRegisterrecord()!=null){
				takeAddress.setText(po.getRegisterrecord().getTakeaddress()+"");
				// Appending "" turns a null address into the text "null", so this test shows an
				// empty label instead of that word.
				if(!"null".equals(po.getRegisterrecord().getVisitaddress()+"")){
					visitAddress.setText(po.getRegisterrecord().getVisitaddress());
				}else{
					visitAddress.setText("");
				}
			}

			

			// All four rows are hidden first, and then only the codes listed in the hospital's
			// comma-separated paymentType are shown. For example "3,1" shows goh and goy and
			// checks dyyzf because it comes first; gow is never shown again here.
			goy.setVisibility(View.GONE);
			goz.setVisibility(View.GONE);
			goh.setVisibility(View.GONE);
			gow.setVisibility(View.GONE);

			if (po.getDoctor() != null
					&& po.getDoctor().getDepartment() != null
					&& po.getDoctor().getDepartment().getHospital() != null
					&& po.getDoctor().getDepartment().getHospital()
							.getPaymentType() != null) {
				String[] p = po.getDoctor().getDepartment().getHospital()
						.getPaymentType().split(",");
				for (int i = 0; i < p.length; i++) {
					if ("1".equals(p[i])) {// 银联
						goy.setVisibility(View.VISIBLE);
						if (i == 0) {
							ylzf.setChecked(true);
						}
					} else if ("2".equals(p[i])) {// 支付宝
						goz.setVisibility(View.VISIBLE);
						if (i == 0) {
							zfbzf.setChecked(true);
						}
					} else if ("3".equals(p[i])) {// 现场支付
						goh.setVisibility(View.VISIBLE);
						if (i == 0) {
							dyyzf.setChecked(true);
						}
					}
				}
			}
			// Listeners are attached only after the pre-check, so that first setChecked does not
			// run onCheckedChanged; setPay then sets the button's alpha from the pre-checked
			// state.
			ylzf.setOnCheckedChangeListener(this);
			dyyzf.setOnCheckedChangeListener(this);
			zfbzf.setOnCheckedChangeListener(this);
			wxzf.setOnCheckedChangeListener(this);
			setPay();
		}

	}

	/**
	 * Sets full opacity when any box is checked and 0.5 otherwise; only the look changes, and the
	 * button stays clickable.
	 */
	public void setPay() {
		if (ylzf.isChecked() || dyyzf.isChecked() || zfbzf.isChecked()
				|| wxzf.isChecked()) {
			btn_pay.setAlpha(1);
		} else {
			btn_pay.setAlpha(0.5f);
		}
	}

	/**
	 * Shows no dialog: it starts ZfYesActivity with the order, the result and the source type (1
	 * for the UnionPay result, 2 for mHandler, 3 for on-site), then calls finish so back does not
	 * return here.
	 */
	public void dialog(String pay_result, String msg, int type) {
		Intent intent = new Intent(RrDetailsTwoActivity.this,
				ZfYesActivity.class);
		Bundle bd = new Bundle();
		bd.putSerializable("ProductOrder", po);
		intent.putExtras(bd);
		intent.putExtra("msg", msg);
		intent.putExtra("type", type);
		intent.putExtra("moytype", 0);
		intent.putExtra("t", tabIndex);
		intent.putExtra("pay_result", pay_result);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_pay:
			// This local shadows the zffs TextView. Because the boxes are kept mutually exclusive,
			// at most one branch matches, and with no box checked, or only wxzf, it stays 0 and no
			// payment starts.
			int zffs = 0;
			if (ylzf.isChecked()) {
				zffs = 1; // 银联
			} else if (zfbzf.isChecked()) {
				zffs = 2; // 支付宝
			} else if (dyyzf.isChecked()) {
				zffs = 3; // 现场支付
			} else if (ylzf.isChecked()) {
				zffs = 5;
			}

			// The chosen type is written into po before dispatch, even when it is 0, so
			// ZfYesActivity later receives the order with that type.
			po.setPopaytype(zffs);
			if (zffs != 0) {
				if ("1".equals(po.getPopaytype() + "")) {
					ComUtilYl cu = new ComUtilYl();
					cu.doStartUnionPayPlugin(this, po.getPono(), po
							.getPoallprice() + "");
				} else if ("2".equals(po.getPopaytype() + "")) {
					// Needs the hospital's private key and merchant fields; without them only a
					// toast is shown and the screen stays.
					if (po.getHospital() != null
							&& po.getHospital().getPrivatersa() != null) {
						pdc.pay("挂号", "预约挂号", po.getPoallprice() + "", po
								.getPono(), po.getHospital().getCooperationid(),
								po.getHospital().getReceivablesno(), po
										.getHospital().getNotifyurl(), po
										.getHospital().getPrivatersa());
					} else {
						Toast.makeText(this, "医院支付信息出错！", Toast.LENGTH_LONG)
								.show();
					}
				} else if ("3".equals(po.getPopaytype() + "")) {
					new ScenePayCall().execute(po.getPoid() + "");
				}
			}
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.goh:
			// Tapping a row toggles its box: an unchecked box becomes the only checked one, and a
			// checked box clears all four. Each setChecked also fires onCheckedChanged, which
			// repeats the clearing.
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
		case R.id.goy:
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
		case R.id.gow:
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
		case R.id.goz:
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
		case R.id.del_no:
			dialog.dismiss();
			// Cancelling forwards a "cancel" result only for the "zf_sin" tag; otherwise the
			// dialog is just dismissed.
			if ("zf_sin".equals(dialogview.getTag())) {
				dialog("cancel", "用户取消操作", 3);
			}
			break;
		case R.id.del_yes:
			// The dialog is not dismissed here; ScenePayCall's onPostExecute leaves the screen
			// through dialog().
			if ("zf_sin".equals(dialogview.getTag())) {
				new ScenePayCall().execute(po.getPoid() + "");
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Takes any returned Intent carrying pay_result, whatever the request code. success, fail
		// and cancel match case-insensitively, and any other value still forwards with an empty
		// message.
		if (data != null) {
			String msg = "";
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				msg = "恭喜您，预约挂号成功";
				poState.setText("已支付");

				btn_pay.setText("支付成功");
				btn_pay.setEnabled(false);

			} else if (str.equalsIgnoreCase("fail")) {
				msg = "预约挂号失败，请在15分钟内完成支付";
				poState.setText("未支付");
			} else if (str.equalsIgnoreCase("cancel")) {
				msg = "用户取消了支付";
				poState.setText("未支付");
			}
			dialog(str, msg, 1);
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Created as a field initializer on the main thread, so it runs there. what 1 carries the raw
	 * result string that PayResult parses, and what 2 carries a check result shown as a toast.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult(); // 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(RrDetailsTwoActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					poState.setText("已支付");

					// finish() inside dialog() does not end this method, so the button updates
					// below still run.
					dialog("success", "恭喜您，预约挂号成功", 2);

					btn_pay.setText("支付成功");
					btn_pay.setEnabled(false);

				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(RrDetailsTwoActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();
						poState.setText("未支付");

						// "qrz" is passed as the pay_result for a payment whose result is still
						// being confirmed, separate from success and fail.
						dialog("qrz", "支付结果确认中,请勿重新操作", 2);
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(RrDetailsTwoActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();
						Toast.makeText(RrDetailsTwoActivity.this,
								payResult.getMemo(), Toast.LENGTH_SHORT).show();

						poState.setText("未支付");
						dialog("fail", "预约挂号失败，请在15分钟内完成支付", 2);

					}
				}
				break;
			}
			case 2: {
				Toast.makeText(RrDetailsTwoActivity.this,
						"检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Tab 1 just closes this screen; any other value first opens HomeActivity with "to" set to
		// 0.
		if (tabIndex != 1) {
			Intent intent = new Intent(RrDetailsTwoActivity.this,
					HomeActivity.class);
			intent.putExtra("to", 0);
			startActivity(intent);
		}
		finish();

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.dyyzf:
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
		case R.id.ylzf:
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
		case R.id.wxzf:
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
		case R.id.zfbzf:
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

	}

	/**
	 * 现场支付
	 * 
	 */
	class ScenePayCall extends AsyncTask<String, String, JsonBean> {

		@Override
		protected JsonBean doInBackground(String... params) {
			// Runs off the main thread and posts the order id, passed as params[0].
			ServiceApi sa = new ServiceApi(RrDetailsTwoActivity.this);
			return sa.apiScenePayCall(params[0]); // 处理订单
		}

		@Override
		protected void onPreExecute() {
			// The loading view is built on the first run only and reused on later runs; cancelling
			// it cancels the task.
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(RrDetailsTwoActivity.this,
						"正在处理订单，请稍等 …",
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
			// Errorcode "00" marks success and the result is forwarded as type 3. Other codes
			// forward the server's message as "fail", and a null result only closes the loading
			// view, leaving this screen open.
			if (result != null) {
				if ("00".equals(result.getErrorcode())) {
					zffs.setText("现场支付");

					btn_pay.setVisibility(View.GONE);
					zffs.setVisibility(View.VISIBLE);

					btn_pay.setEnabled(false);

					dialog("success", "恭喜您，预约挂号成功，请及时到医院缴费", 3);
				} else {
					dialog("fail", result.getMsg(RrDetailsTwoActivity.this), 3);
				}
			}
		}

	}
}
