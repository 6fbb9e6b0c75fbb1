/*
 * Shows the details of one reservation order passed in the launching intent and offers the action
 * that fits its state: pay, cancel, or delete. getData must run before initView, because initView
 * reads prrv at once, and findViewById must run before it too, because initView fills the views.
 * Paying hands the record to PayActivity; cancelling and deleting run background tasks against
 * ServiceApi. mHandler receives payment results from PayDaoClass, updates the state label and
 * opens a success dialog. Pressing back, or a successful cancel, returns the record to the caller
 * under "ddbean" with RESULT_OK.
 */
package com.renroto.yonhu;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.ProprietaryRegisterRecordView;
import com.renroto.yonhu.config.Constants;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.jq.alipay.PayDaoClass;
import com.jq.alipay.PayResult;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.BaseActivity;

/**
 * 预约订单详情
 */
public class ReservationDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView btn_back;
	private TextView titletext, poState, name, number, phone, hospital, room,
			doctor, type, money, zffs, visitAddress, takeAddress, poNo, time,
			poPayTime, doctorStatus, newRoom, newDoctor, reservation;
	private Button btn_pay, btn_pay_pay_del;
	private LinearLayout tz_x;
	/**
	 * Each loading view is created the first time its task runs and is then reused by later runs.
	 */
	private LoadingView dialog, pDialog;
	/**
	 * Holds the record read from the intent; it is shown by initView, sent to PayActivity or the
	 * cancel and delete calls, and handed back as the activity result.
	 */
	private ProprietaryRegisterRecordView prrv = null;
	/**
	 * Intent extra "p": the value "2" sends the success dialog to the consult list, and any other
	 * value, null included, sends it to the order list.
	 */
	private String p = null;

	private PayDaoClass pdc = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rr_details_new);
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
		hospital = (TextView) findViewById(R.id.hospital_name);
		room = (TextView) findViewById(R.id.room);
		doctor = (TextView) findViewById(R.id.doctor);
		btn_pay = (Button) findViewById(R.id.btn_pay_pay);
		btn_pay_pay_del = (Button) findViewById(R.id.btn_pay_pay_del);
		type = (TextView) findViewById(R.id.type);
		money = (TextView) findViewById(R.id.money);
		zffs = (TextView) findViewById(R.id.zffs);
		visitAddress = (TextView) findViewById(R.id.visitAddress);
		takeAddress = (TextView) findViewById(R.id.takeAddress);
		poNo = (TextView) findViewById(R.id.poNo);
		time = (TextView) findViewById(R.id.time);
		poPayTime = (TextView) findViewById(R.id.poPayTime);
		doctorStatus = (TextView) findViewById(R.id.doctorStatus);
		newRoom = (TextView) findViewById(R.id.newRoom);
		newDoctor = (TextView) findViewById(R.id.newDoctor);
		tz_x = (LinearLayout) findViewById(R.id.tz_x);
		reservation = (TextView) findViewById(R.id.reservation);

	}

	/**
	 * Reads the record stored under the key "ProprietaryRegisterRecordView"; prrv is null if the
	 * intent has no such extra.
	 */
	public void getData() {
		prrv = (ProprietaryRegisterRecordView) getIntent().getSerializableExtra(
				"ProprietaryRegisterRecordView");
	}

	@Override
	protected void initView() {
		titletext.setText("预约订单详情");
		btn_back.setOnClickListener(this);
		// The pay helper gets mHandler, so the results it posts are handled on this activity's
		// handler.
		pdc = new PayDaoClass(this, mHandler);
		p = getIntent().getStringExtra("p");
		Integer state = prrv.getState();
		if (prrv != null) {
			switch (state) {
			case 0:
				poState.setText("处理中");
				break;
			case 1:
				poState.setText("成功");
				break;
			case 2:
				poState.setText("过期");
				break;
			case 5:
				poState.setText("等待医院返回结果");
				break;
			case 9:
				poState.setText("取消");
				break;
			case 10:
				poState.setText("失败");
				break;
			default:
				break;
			}
		}
		// The pay state and the order state together pick the buttons, and the branches are tested
		// in order: postate 0 with state 0 gives the pay label; postate 1 or 2 with state 1 gives
		// the cancel label; state 9 or 10 with postate other than 1 shows only the delete button;
		// otherwise postate 9 hides the pay button. For example, postate 9 with state 9 matches
		// the fourth branch first, so the delete button shows. Any other pair leaves both buttons
		// as the layout sets them.
		Integer postate = prrv.getPostate();
		if (postate == 0 && state == 0) {
			btn_pay.setText("支付");
			btn_pay.setVisibility(View.VISIBLE);
			btn_pay_pay_del.setVisibility(View.GONE);
		} else if (2 == postate && 1 == state) {
			btn_pay.setText("取消预约");
			btn_pay.setVisibility(View.VISIBLE);
			btn_pay_pay_del.setVisibility(View.GONE);
		} else if (1 == postate && 1 == state) {
			btn_pay.setText("取消预约");
			btn_pay.setVisibility(View.VISIBLE);
			btn_pay_pay_del.setVisibility(View.GONE);
		} else if (postate != 1
				&& (state == 9 || state == 10)) {
			btn_pay.setVisibility(View.GONE);
			btn_pay_pay_del.setVisibility(View.VISIBLE);
		} else if (9 == postate) {
			btn_pay.setVisibility(View.GONE);
		}
		// An empty or null source date clears the field rather than leaving the layout's text.
		String ss = prrv.getSourcedate();
		if (!TextUtils.isEmpty(ss)) {
			poPayTime.setText(ss);
		} else {
			poPayTime.setText("");
		}
		// If any getter or setter here throws, the exception is ignored and the fields after it in
		// this block are not set.
		try {
			name.setText(prrv.getPatientname());
			number.setText(prrv.getPatientidcardno());
			phone.setText(prrv.getPatienttelephone());
			hospital.setText(prrv.getHospitalname());
			room.setText(prrv.getDepartmentname());
			type.setText(prrv.getDepartmentname());
		} catch (Exception e) {
		}
		 doctor.setText(prrv.getDoctorname());
		money.setText(prrv.getPoallprice() + "元");
		String popaytype = prrv.getPopaytype();
		// A null pay type becomes "" so the switch on a String does not throw; codes with no case
		// clear the label.
		switch (popaytype == null ? "" : popaytype) {
		case "1":
			zffs.setText("银联支付");
			break;
		case "2":
			zffs.setText("支付宝");
			break;
		case "3":
			zffs.setText("现场支付");
			break;
		case "5":
			zffs.setText("微信支付");
			break;

		default:
			zffs.setText("");
			break;
		}
		poNo.setText(prrv.getPono());
		String visitaddress = prrv.getVisitaddress();
		if (!TextUtils.isEmpty(visitaddress)) {
			visitAddress.setText(visitaddress);
		} else {
			visitAddress.setText("");
		}
		
		// 8 is the value of View.GONE, so the reservation label is always hidden.
		reservation.setVisibility(8);
		
		btn_pay.setOnClickListener(this);
		btn_pay_pay_del.setOnClickListener(this);
	}

	/**
	 * Builds the success dialog shown after payment; its confirm button opens a list screen chosen
	 * by p. The local dialog hides the LoadingView field of the same name.
	 */
	public void dialog() {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_gotomsg);
		ImageButton fiss = (ImageButton) dialog.findViewById(R.id.fiss);
		Button dialog_y = (Button) dialog.findViewById(R.id.dialog_y);
		TextView text_sub = (TextView) dialog.findViewById(R.id.text_sub);
		if ("2".equals(p)) {
			text_sub.setText("操作成功" + "\n" + "进入我的咨询列表查看");
		} else {
			text_sub.setText("操作成功" + "\n" + "进入我的预约挂号列表查看");
		}
		dialog_y.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if ("2".equals(p)) {
					Intent intent = new Intent(ReservationDetailActivity.this,
							MyConsultActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(ReservationDetailActivity.this,
							MyOrderLeoActivity.class);
					startActivity(intent);
				}
			}
		});
		// The close button is sent to this activity's onClick, which dispatches on view id.
		fiss.setOnClickListener(this);
		dialog.show();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_pay_pay:
			Constants.Leo = "Leo";
			// The action is picked by the button's current label, set in initView, so these
			// strings must match those labels exactly.
			if ("支付".equals(btn_pay.getText().toString())) {
				Intent intent = new Intent(this, PayActivity.class);
				intent.putExtra("prrv", prrv);
				startActivity(intent);
				// Finishing here takes this screen off the back stack, so going back from the
				// payment screen does not return to it.
				finish();
			} else if ("取消预约".equals(btn_pay.getText().toString())) {
				LoadingView.setShow(true);
				String userId = Dao.getInstance("user").getData(this, "userId");
				String userwb = "1";
				// The argument order matches params[0..2] in Deleted: the user id from the "user"
				// store, the order id as text, and the flag "1".
				new Deleted().execute(userId, prrv.getPoid() + "", userwb);
			}
			break;
		case R.id.btn_pay_pay_del:
			// The order id is the only parameter; UserHospitalDelete reads it as params[0].
			new UserHospitalDelete().execute(prrv.getPoid());
			break;

		}
	}

	/**
	 * The handler is built during construction on the main thread, so it runs there. what 1
	 * carries a payment result string that PayResult parses; what 2 carries a check result that is
	 * only shown as a toast.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(ReservationDetailActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					// Only a successful payment changes the label to paid and opens the dialog
					// that leads to the list screen.
					poState.setText("已支付");
					dialog();
				} else {
					// "8000"代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(ReservationDetailActivity.this,
								"支付结果确认中", Toast.LENGTH_SHORT).show();
						poState.setText("未支付");
					} else {
						// 其他值判断为支付失败
						Toast.makeText(ReservationDetailActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();
						Toast.makeText(ReservationDetailActivity.this,
								payResult.getMemo(), Toast.LENGTH_SHORT)
								.show();
						poState.setText("未支付");
					}
				}
				break;
			}
			case 2: {
				Toast.makeText(ReservationDetailActivity.this,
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
		Intent data = new Intent();
		Bundle bd = new Bundle();
		bd.putSerializable("ddbean", prrv);
		data.putExtras(bd);
		this.setResult(RESULT_OK, data);
		super.onBackPressed();
	}

	/**
	 * Cancels the reservation off the UI thread. An error code of "00" returns the record to the
	 * caller and closes the screen; any other code shows the server's message and leaves the
	 * screen open.
	 */
	class Deleted extends AsyncTask<String, String, JsonBean> {
		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(ReservationDetailActivity.this);
			return sa.apiAppointDelete(params[0], params[1], params[2]);
		}

		protected void onPreExecute() {
			if (dialog == null) {
				dialog = new LoadingView(ReservationDetailActivity.this,
						"正在取消预约，请稍等 …", new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								// AsyncTask does not call onPostExecute after cancel, so this
								// listener must hide the dialog itself.
								Deleted.this.cancel(true);
								dialog.missDalog();
							}
						});
			}
			dialog.showDalog();
		}

		protected void onPostExecute(JsonBean jsonBean) {
			if ("00".equals(jsonBean.getErrorcode())) {
				Toast.makeText(ReservationDetailActivity.this, "已取消",
						Toast.LENGTH_SHORT).show();
				Intent data = new Intent();
				Bundle bd = new Bundle();
				bd.putSerializable("ddbean", prrv);
				data.putExtras(bd);

				setResult(RESULT_OK, data);
				finish();
			} else {
				Toast.makeText(ReservationDetailActivity.this,
						jsonBean.getMsg(ReservationDetailActivity.this),
						Toast.LENGTH_SHORT).show();
			}

			// The loading view is hidden on both outcomes, after the result is handled.
			dialog.missDalog();
		}
	}
	/**
	 * Deletes the order by its id off the UI thread. The result is only shown as a toast, and the
	 * screen stays open.
	 */
	class UserHospitalDelete extends AsyncTask<String, String, JsonBean> {
		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(ReservationDetailActivity.this);
			return sa.apiDeleteProductOrderInfo(params[0]);
		}

		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(ReservationDetailActivity.this,
						"正在删除，请稍等 …", new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								// Cancelling stops the task, so onPostExecute, which is the step
								// that hides pDialog, will not run.
								UserHospitalDelete.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		protected void onPostExecute(JsonBean ucij) {
			pDialog.missDalog();
			if ("00".equals(ucij.getErrorcode())) {
				Toast.makeText(ReservationDetailActivity.this, "删除成功", 300)
						.show();
			} else
				Toast.makeText(ReservationDetailActivity.this, "删除失败", 300)
						.show();
		}
	}

}
