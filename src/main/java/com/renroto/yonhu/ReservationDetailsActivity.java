/*
 * Shows one appointment record passed in the launching Intent and offers the next action for it
 * (pay, cancel, review or delete), chosen from the record state and the order state. onCreate
 * calls getData, findViewById and initView in that order, because initView reads the record and
 * writes into the bound views. Clicks branch on the pay button's current label and either open
 * another screen or run one of two AsyncTasks that call ServiceApi and report through toasts.
 * Payment results arrive on mHandler, review results come back through onActivityResult with
 * request code 11, and the back key returns the current record as the result.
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
import com.renroto.yonhu.bean.ProductOrder;
import com.renroto.yonhu.bean.RegisterRecord;
import com.renroto.yonhu.config.Constants;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.ComUtil;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.jq.alipay.PayDaoClass;
import com.jq.alipay.PayResult;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.BaseActivity;
import com.jq.bsclient.yonhu.RrDetailsTwoActivity;

public class ReservationDetailsActivity extends BaseActivity implements
        View.OnClickListener {

	private TextView titletext;

	private ImageView btn_back;

	private TextView poState;

	private TextView poPayTime;// 预约 挂号 时间

	private RegisterRecord rr;

	private TextView name;// 患者姓名

	private TextView number;// 身份证号

	private TextView phone;// 手机号

	private TextView hospital;// 医院名称

	private TextView room;// 科室

	private TextView doctor;// 医生姓名

	/**
	 * Its label is set in initView and onActivityResult, and onClick branches on that text, so the
	 * label also selects the action a tap performs.
	 */
	private Button btn_pay;// 是否支付状态

	/**
	 * Read from the "p" extra; when it is "2", dialog() shows the consult wording and opens the
	 * consult list instead of the appointment list.
	 */
	private String p = null;

	private Button btn_pay_pay_del;

	private TextView type;// 挂号类型

	private TextView money;// 总金额

	private TextView zffs;// 支付方式

	private TextView visitAddress;// 就诊信息

	private TextView takeAddress;// 取药地址

	private TextView poNo;// 订单编号

	private TextView time;// 挂号 时间

	/**
	 * Built in initView and given mHandler.
	 */
	private PayDaoClass pdc = null;// 支付宝帮忙类

	/**
	 * Created on the main thread during construction, so handleMessage runs there and can touch
	 * views directly. what 1 carries a raw result string parsed by PayResult, and what 2 carries
	 * text shown in a toast.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// Status "9000" marks the order paid and opens the success dialog, "8000" only
				// reports that confirmation is pending, and any other status shows a failure toast
				// plus the memo; both non-success paths leave the status unpaid.
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(ReservationDetailsActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					poState.setText("已支付");
					dialog();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(ReservationDetailsActivity.this,
							"支付结果确认中", Toast.LENGTH_SHORT).show();
					poState.setText("未支付");
				} else {
					Toast.makeText(ReservationDetailsActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();
					Toast.makeText(ReservationDetailsActivity.this, payResult.getMemo(), Toast.LENGTH_SHORT).show();
					poState.setText("未支付");
				}
				break;
			}
			case 2: {
				Toast.makeText(ReservationDetailsActivity.this,
						"检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * The order held inside rr, replaced whenever rr is replaced in onActivityResult.
	 */
	ProductOrder po = null;

	private LinearLayout tz_x;

	private TextView reservation;

	private TextView doctorStatus;// 停诊替诊

	private TextView newRoom;// 新科室

	private TextView newDoctor;// 新医生

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_rr_details_new);

		getData();
		findViewById();
		initView();

	}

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
	 * Reads the record serialized under "RegisterRecord".
	 */
	public void getData() {
		rr = (RegisterRecord) getIntent().getSerializableExtra("RegisterRecord");
	}

	@Override
	protected void initView() {

		titletext.setText("预约订单详情");

		btn_back.setOnClickListener(this);

		pdc = new PayDaoClass(this, mHandler);

		p = getIntent().getStringExtra("p");

		// When the record has no order, everything below is skipped: the views keep their layout
		// text and only the back button gets a listener.
		po = rr.getProductOrder();

		if (po != null) {
			
			
			
			/**处理订单状态**/
			if(rr!=null){
				// State codes not listed here leave the status text from the layout.
				if (rr.getState() == 0) {
					poState.setText("处理中");
				} else if (1 == rr.getState()) {
					poState.setText("成功");
				} else if (2 == rr.getState()) {
					poState.setText("过期");
				} else if (5 == rr.getState()) {
					poState.setText("等待医院返回结果");
				} else if (9 == rr.getState()) {
					poState.setText("取消");
				} else if (10 == rr.getState()) {
					poState.setText("失败");
				}
			}
			
			
			
			// The branches are tested in order and the first match wins. Postate is compared as
			// text through string concatenation. For example, postate 0 with state 0 gives "支付",
			// and postate 1 or 2 with state 1 gives "取消预约". Postate 5 with state 9 hides the pay
			// button and shows the delete button. Because this order is fixed, postate 100 with
			// state 10 reaches the delete branch before the review branch.
			if ("0".equals(po.getPostate() + "") && rr.getState() == 0) {
				btn_pay.setText("支付");
				btn_pay.setVisibility(View.VISIBLE);
				btn_pay_pay_del.setVisibility(View.GONE);
			} else if ("2".equals(po.getPostate() + "") && 1 == rr.getState()) {
				btn_pay.setText("取消预约");
				btn_pay.setVisibility(View.VISIBLE);
				btn_pay_pay_del.setVisibility(View.GONE);
			} else if ("1".equals(po.getPostate() + "") && 1 == rr.getState()) {
				btn_pay.setText("取消预约");
				btn_pay.setVisibility(View.VISIBLE);
				btn_pay_pay_del.setVisibility(View.GONE);
			} else if (po.getPostate() != 1
					&& (rr.getState() == 9 || rr.getState() == 10)) {
				btn_pay.setVisibility(View.GONE);
				btn_pay_pay_del.setVisibility(View.VISIBLE);
			} else if ("100".equals(po.getPostate() + "")) {
				// For finished orders the status line is overwritten with the review label, which
				// replaces the state text set above.
				if (po.getReviewstat() == 1) {
					poState.setText("查看评价");
				} else {
					poState.setText("就诊评价");
				}
				btn_pay.setText(po.getReviewstat() == 1 ? "查看评价" : "就诊评价");
				btn_pay.setVisibility(View.VISIBLE);
			} else if ("9".equals(po.getPostate() + "")) {
				btn_pay.setVisibility(View.GONE);
			}

			// The slot text is the source date plus a period word for time type 1, 2 or 3, or just
			// a space otherwise. For example, type 2 with a null slot name gives the date, " 下午",
			// then two trailing spaces.
			String date = rr.getSourcedate();
			if("1".equals("" + rr.getSourcetimetype()))
			{
				date += " 上午";
			}else if("2".equals("" + rr.getSourcetimetype())){
				date += " 下午";
			}else if("3".equals("" + rr.getSourcetimetype())){
				date += " 晚上";
			}else{
				poPayTime.setText(ComUtil.rtime(rr.getSourcedate()) + " ");
				date += " ";
			}
			// A null slot name becomes the text "null" when concatenated, so this test drops the
			// name.
			if("null".equals(rr.getTimestypenoname() + ""))
			{
				poPayTime.setText(date + " ");
			}else{
				poPayTime.setText(date + " " + rr.getTimestypenoname());
			}
			
			// An exception from any nested lookup stops the rest of this block silently. For
			// example, a null patient object leaves the name through type fields unset.
			try {
				name.setText(rr.getUserHospital().getPatientname());// 患者姓名
				number.setText(rr.getUserHospital().getPatientidcardno());// 身份证号
				phone.setText(rr.getUserHospital().getPatienttelephone());// 手机号
				hospital.setText(rr.getHospital().getName());// 医院名称
				room.setText(rr.getDepartmentname());// 科室
				type.setText(rr.getDepartmentname());// 挂号类型
			} catch (Exception e) {
			}
			doctor.setText(rr.getDoctorname());// 医生姓名
			// Shows two decimals, so 12.5 appears as "12.50元".
			money.setText(String.format("%.2f", po.getPoallprice()) + "元");// 总金额
			// Pay type codes 1, 2, 3 and 5 map to labels, and any other code shows empty text.
			if ("1".equals(po.getPopaytype() + "")) {
				zffs.setText("银联支付");
			} else if ("2".equals(po.getPopaytype() + "")) {
				zffs.setText("支付宝");
			} else if ("3".equals(po.getPopaytype() + "")) {
				zffs.setText("现场支付");
			} else if ("5".equals(po.getPopaytype() + "")) {
				zffs.setText("微信支付");
			} else {
				zffs.setText("");
			}
			poNo.setText(po.getPono());
			time.setText(po.getPocreatetime());// 购买时间
			// A null visit address would otherwise show as the text "null".
			if (!"null".equals(rr.getVisitaddress() + "")) {
				visitAddress.setText(rr.getVisitaddress());// 就诊地址
			} else {
				visitAddress.setText("");// 就诊地址
			}
			takeAddress.setText(rr.getTakeaddress() + "");// 取药地址

			// Status "2" (a substitute doctor) shows the new department and doctor row. If that
			// nested lookup fails, the row still becomes visible, with whatever text it already
			// had.
			if ("1".equals(rr.getDoctorstatus())) {
				doctorStatus.setText("停诊");
				tz_x.setVisibility(View.GONE);
			} else if ("2".equals(rr.getDoctorstatus())) {
				doctorStatus.setText("替诊");
				try {
					newRoom.setText(rr.getNewdoctor().getDepartment().getName());// 新科室
					newDoctor.setText(rr.getNewdoctor().getName());// 新医生
				} catch (Exception e) {
					e.printStackTrace();
				}
				tz_x.setVisibility(View.VISIBLE);
			} else {
				tz_x.setVisibility(View.GONE);
				doctorStatus.setText("");
			}

			// The reservation note is shown only for order type 3 with postate 1.
			reservation.setVisibility(View.GONE);
			if (po.getPotype() == 3 && "1".equals(po.getPostate() + "")) {
				reservation.setVisibility(View.VISIBLE);
				reservation.setText(rr.getReservation());
			}
			// Both pay buttons get listeners only here, inside the order check.
			btn_pay.setOnClickListener(this);
			btn_pay_pay_del.setOnClickListener(this);
		}
	}

	/**
	 * Success dialog opened after payment. Its confirm button starts the list screen chosen by p
	 * without finishing this activity, and its close button is routed to this activity's onClick.
	 */
	public void dialog() {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_gotomsg);
		ImageButton fiss = (ImageButton) dialog
				.findViewById(R.id.fiss);
		Button dialog_y = (Button) dialog.findViewById(R.id.dialog_y);
		TextView text_sub = (TextView) dialog.findViewById(R.id.text_sub);
		if ("2".equals(p)) {
			text_sub.setText("操作成功\n进入我的咨询列表查看");
		} else {
			text_sub.setText("操作成功\n进入我的预约挂号列表查看");
		}

		dialog_y.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if ("2".equals(p)) {
					// 咨询
					Intent intent = new Intent(
							ReservationDetailsActivity.this,
							MyConsultActivity.class);
					startActivity(intent);
				} else {
					// 预约
					Intent intent = new Intent(
							ReservationDetailsActivity.this,
							MyOrderLeoActivity.class);
					startActivity(intent);
				}
			}
		});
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
			// Paying hands the order to RrDetailsTwoActivity with t=1. This screen then finishes
			// without setting a result, unlike the back key.
			if ("支付".equals(btn_pay.getText().toString())) {
				
				Intent intent = new Intent(this,
						RrDetailsTwoActivity.class);
				Bundle bd =new Bundle();
				bd.putSerializable("ProductOrder", rr.getProductOrder());
				intent.putExtra("t",1);
				intent.putExtras(bd);
				
				startActivity(intent);
				finish();
				return;
			}

			// Cancelling reads the user id from the "user" store and sends it with the order id
			// and type "1". Deleted handles the outcome.
			if ("取消预约".equals(btn_pay.getText().toString())) {
				LoadingView.setShow(true);

				Dao dao = Dao.getInstance("user");
				String userId = dao.getData(this, "userId");
				String type = "1";
				new Deleted().execute( userId, rr.getPoid() + "", type);

			} else if ("就诊评价".equals(btn_pay.getText().toString())) {
				Intent intent = new Intent(this, DocterPjActivity.class);
				if ("2".equals(rr.getDoctorstatus())) {
					intent.putExtra("doctor_id", rr.getNewdoctorid());
				} else {
					intent.putExtra("doctor_id", rr.getDoctorid());
				}
				Bundle bd = new Bundle();
				bd.putSerializable("ddbean", rr);
				intent.putExtras(bd);
				startActivityForResult(intent, 11);
			} else if ("查看评价".equals(btn_pay.getText().toString())) {
				Intent intent = new Intent(this, DocterOkPjActivity.class);
				if ("2".equals(rr.getDoctorstatus())) {
					intent.putExtra("doctor_id", rr.getNewdoctorid());
				} else {
					intent.putExtra("doctor_id", rr.getDoctorid());
				}
				Bundle bd = new Bundle();
				bd.putSerializable("ddbean", rr);
				intent.putExtras(bd);
				startActivityForResult(intent, 11);
			}

			break;
		case R.id.btn_pay_pay_del:
			// Deleting sends only the order id. Success or failure is only toasted and this screen
			// stays open.
			new UserHospitalDelete().execute(po.getPoid());
			break;
		default:
			break;
		}
	}

	/**
	 * Created on the first cancel run and reused by later runs.
	 */
	private LoadingView dialog;

	/**
	 * The arguments are user id, order id and type, in that order, passed straight to
	 * apiAppointDelete on a background thread.
	 */
	class Deleted extends AsyncTask<String, String, JsonBean> {

		@Override
		protected JsonBean doInBackground(String... arg0) {
			ServiceApi sa = new ServiceApi(ReservationDetailsActivity.this);
			return sa.apiAppointDelete(arg0[0], arg0[1], arg0[2]);
		}

		@Override
		protected void onPreExecute() {
			if (dialog == null) {
				dialog = new LoadingView(
						ReservationDetailsActivity.this, "正在取消预约，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								// A cancelled AsyncTask skips onPostExecute, so the loading view
								// is dismissed here instead.
								Deleted.this.cancel(true);
								dialog.missDalog();
							}
						});
			}
			dialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean result) {
			// Error code "00" counts as success. The record is returned as RESULT_OK and the
			// screen closes. Any other code shows the server message and keeps the screen open.
			if ("00".equals(result.getErrorcode())) {

				Toast.makeText(ReservationDetailsActivity.this, "已取消",
						Toast.LENGTH_SHORT).show();

				Intent intent = new Intent();
				Bundle bd = new Bundle();
				bd.putSerializable("ddbean", ReservationDetailsActivity.this.rr);
				intent.putExtras(bd);
				setResult(RESULT_OK, intent);

				ReservationDetailsActivity.this.finish();

			} else {
				Toast.makeText(ReservationDetailsActivity.this,
						result.getMsg(ReservationDetailsActivity.this),
						Toast.LENGTH_SHORT).show();
			}
			dialog.missDalog();
		}
	}
	
	

	/**
	 * Created lazily on the first delete and reused afterwards.
	 */
	private LoadingView pDialog;

	class UserHospitalDelete extends AsyncTask<String, String, JsonBean> {

		@Override
		protected JsonBean doInBackground(String... arg0) {

			ServiceApi sa = new ServiceApi(ReservationDetailsActivity.this);
			return sa.apiDeleteProductOrderInfo(arg0[0]);

		}

		@Override
		protected void onPreExecute() {

			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(
						ReservationDetailsActivity.this, "正在删除，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								UserHospitalDelete.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean result) {

			pDialog.missDalog();

			// Only "00" counts as a successful delete.
			if ("00".equals(result.getErrorcode())) {
				Toast.makeText(ReservationDetailsActivity.this, "删除成功", 300)
						.show();
			} else {
				Toast.makeText(ReservationDetailsActivity.this, "删除失败", 300)
						.show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies are handled. For request 11, the returned record replaces rr and
		// po, so a later back press or cancel returns the updated record.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 11:
				RegisterRecord ddbean = (RegisterRecord) data
						.getSerializableExtra("ddbean");
				this.rr = ddbean;
				po = rr.getProductOrder();
				// Only finished orders (postate 100) update the status line and button; other
				// states leave the screen as initView set it.
				if ("100".equals(po.getPostate() + "")) {
					poState.setText("已完成");
					if (po.getReviewstat() == 1) {
						poState.setText("查看评价");
					} else {
						poState.setText("就诊评价");
					}
					btn_pay.setText("就诊评价");
					btn_pay.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		}
	}
	
	
	/**
	 * Always returns the current record as RESULT_OK, including one replaced after a review, so
	 * the caller can refresh its list entry.
	 */
	@Override
	public void onBackPressed() {
		Intent  intent = new Intent();
		Bundle  bd = new Bundle();
		bd.putSerializable("ddbean", rr);
		intent.putExtras(bd);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	

}
