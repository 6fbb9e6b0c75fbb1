/*
 * Shows one prescription and any order made for it, finding both through the paged list calls.
 * onCreate reads pid and the stored userId. With a user it runs GetDetail; otherwise it starts
 * login with request 201, and onActivityResult then either runs GetDetail or closes the screen.
 * GetDetail fills pv and podv, and showDetail draws them and chooses which of the pick-up and pay
 * buttons to show. Both buttons start their screen and finish this one.
 */
package com.renroto.yonhu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.PrescriptionOrderDetailView;
import com.renroto.yonhu.bean.PrescriptionView;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.BaseActivity;
import com.jq.bsclient.yonhu.LoginTwoActivity;

import java.util.List;

/**
 * 处方详情: one prescription, given by the int extra "pid". The backend has no single-prescription
 * call, so the prescription is looked up by pid in the user's prescription list, and its order, if
 * one was placed, by the prescription code in the user's prescription orders. An approved
 * prescription without an order offers the pick-up choice (QuYaoActivity); an unpaid order offers
 * payment (PayActivity). Both of those come back here with the same pid, so this screen gives way
 * to them.
 */
public class ChuFangDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Page size for both list calls. A page shorter than this is taken as the last one.
	 */
	private static final String PAGE_SIZE = "10";

	private ImageView btnBack;
	private TextView txtTitle;
	private LinearLayout orderLayout;
	private Button btnQuYao, btnPay;
	private LoadingView dialog;

	/**
	 * Read once from the intent; it is 0 when the extra is absent.
	 */
	private int pid;
	private String userId;
	/**
	 * Set by GetDetail: pv is the matching prescription and podv its order, or null when it has
	 * none.
	 */
	private PrescriptionView pv;
	private PrescriptionOrderDetailView podv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acctivity_chufang_detail);
		pid = getIntent().getIntExtra("pid", 0);
		findViewById();
		initView();
		userId = Dao.getInstance("user").getData(this, "userId");
		if (!TextUtils.isEmpty(userId)) {
			new GetDetail().execute("");
		} else {
			startActivityForResult(new Intent(this, LoginTwoActivity.class), 201);
		}
	}

	@Override
	protected void findViewById() {
		btnBack = (ImageView) findViewById(R.id.btn_back);
		txtTitle = (TextView) findViewById(R.id.titletext);
		orderLayout = (LinearLayout) findViewById(R.id.chufang_detail_order);
		btnQuYao = (Button) findViewById(R.id.chufang_detail_quyao);
		btnPay = (Button) findViewById(R.id.chufang_detail_pay);
	}

	@Override
	protected void initView() {
		txtTitle.setText("处方详情");
		btnBack.setOnClickListener(this);
		btnQuYao.setOnClickListener(this);
		btnPay.setOnClickListener(this);
		// The order section and both buttons stay hidden until showDetail knows the prescription
		// and its order.
		orderLayout.setVisibility(View.GONE);
		btnQuYao.setVisibility(View.GONE);
		btnPay.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.chufang_detail_quyao:
			intent = new Intent(this, QuYaoActivity.class);
			// Pick-up gets the pid under the name presId. This screen finishes at once, so going
			// back does not land on this copy.
			intent.putExtra("presId", pid);
			startActivity(intent);
			finish();
			break;
		case R.id.chufang_detail_pay:
			intent = new Intent(this, PayActivity.class);
			// Payment is given the found order together with the pid.
			intent.putExtra("podv", podv);
			intent.putExtra("pid", pid);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 201) {
			userId = Dao.getInstance("user").getData(this, "userId");
			// A cancelled login, or one that returns without a stored userId, closes the screen
			// because there is nothing to look up.
			if (resultCode == RESULT_OK && !TextUtils.isEmpty(userId)) {
				new GetDetail().execute("");
			} else {
				finish();
			}
		}
	}

	/**
	 * Looks the view up on every call; each id passed here must be a TextView in this layout.
	 */
	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	/** Puts the prescription, and its order when there is one, on the screen. */
	private void showDetail() {
		setText(R.id.chufang_detail_code, String.format(getResources().getString(R.string.chufang_code), pv.getCode()));
		setText(R.id.chufang_detail_date,
				String.format(getResources().getString(R.string.chufang_start_date), pv.getBillingTime()));
		setText(R.id.chufang_detail_hospital, pv.getHospitalname());
		setText(R.id.chufang_detail_room, pv.getDepartmentname());
		setText(R.id.chufang_detail_doctor, pv.getDoctorName());
		// States 0 to 4 map to the labels; any other value leaves the status text as the layout
		// set it.
		switch (pv.getPrescriptionState()) {
		case 0:
			setText(R.id.chufang_detail_status, "已过期");
			break;
		case 1:
			setText(R.id.chufang_detail_status, "待审方");
			break;
		case 2:
			setText(R.id.chufang_detail_status, "审方通过");
			break;
		case 3:
			setText(R.id.chufang_detail_status, "审方退回");
			break;
		case 4:
			setText(R.id.chufang_detail_status, "审方未通过");
			break;
		default:
			break;
		}
		// With no order, only the prescription part shows.
		if (podv == null) {
			orderLayout.setVisibility(View.GONE);
			btnPay.setVisibility(View.GONE);
			// Only an approved prescription can be sent for delivery or pick-up.
			btnQuYao.setVisibility(pv.getPrescriptionState() == 2 ? View.VISIBLE : View.GONE);
			return;
		}
		btnQuYao.setVisibility(View.GONE);
		orderLayout.setVisibility(View.VISIBLE);
		setText(R.id.chufang_detail_order_num,
				String.format(getResources().getString(R.string.chufang_order_code), podv.getOrderNumber()));
		setText(R.id.chufang_detail_patient, podv.getPatientName());
		setText(R.id.chufang_detail_pharmacy, podv.getPharmacyName());
		setText(R.id.chufang_detail_address, podv.getDetailedAddress());
		// Mode 0 is delivery; any other value shows as pick-up in store.
		setText(R.id.chufang_detail_mode, podv.getDistributionMode() == 0 ? "配送上门" : "到店取药");
		setText(R.id.chufang_detail_price, "药费￥" + podv.getDrugsPrice() + "  配送费￥" + podv.getDistributionPrice()
				+ "  实付￥" + podv.getActuallPrice());
		String status;
		switch (podv.getOrderStatus()) {
		case "0":
			status = "待支付";
			break;
		case "1":
			status = "待配送";
			break;
		case "2":
			status = "待取药";
			break;
		case "3":
			status = "已失效";
			break;
		case "4":
			status = "已核销";
			break;
		case "5":
			status = "支付失败";
			break;
		default:
			// An unknown order status falls back to the pay flag: 1 shows 支付成功, and anything else
			// shows an empty status.
			status = podv.getPayStatus() == 1 ? "支付成功" : "";
			break;
		}
		setText(R.id.chufang_detail_order_status, status);
		// As on the order detail: only an unpaid order of an approved prescription can be paid.
		btnPay.setVisibility("0".equals(podv.getOrderStatus()) && podv.getPrescriptionState() == 2 ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * Finds the prescription with this pid, page by page, and then its order. The result is null
	 * when a request failed and false when no prescription has this pid.
	 */
	class GetDetail extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			if (dialog == null) {
				dialog = new LoadingView(ChuFangDetailActivity.this, "正在获取数据，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								GetDetail.this.cancel(true);
							}
						});
			}
			dialog.showDalog();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(ChuFangDetailActivity.this);
			// Cleared first so that a repeated run does not keep the previous match.
			pv = null;
			podv = null;
			// Each list is read page by page from page 1 until the item is found or a short page
			// ends the list. With a size of 10, pages of 10, 10 and 4 rows stop after page 3,
			// while a match on page 2 stops there.
			int size = Integer.parseInt(PAGE_SIZE);
			for (int page = 1; pv == null; page++) {
				List<PrescriptionView> rows = sa.getChuFangData(userId, PAGE_SIZE, String.valueOf(page));
				if (rows == null) {
					// A null page means the request failed, so the whole lookup reports null
					// rather than not found.
					return null;
				}
				for (PrescriptionView row : rows) {
					if (row.getPid() == pid) {
						pv = row;
						break;
					}
				}
				// A short page is the last one; a full page with no match moves on to the next.
				if (rows.size() < size) {
					break;
				}
			}
			// No prescription matched, so the result is false and the screen says it was not
			// found.
			if (pv == null) {
				return false;
			}
			for (int page = 1; podv == null; page++) {
				List<PrescriptionOrderDetailView> orders = sa.getChuFangOrderData(userId, PAGE_SIZE,
						String.valueOf(page));
				if (orders == null) {
					return null;
				}
				for (PrescriptionOrderDetailView order : orders) {
					// Orders are matched to the prescription by code, not by pid. A prescription
					// with no code never matches, which leaves podv null.
					if (pv.getCode() != null && pv.getCode().equals(order.getCode())) {
						podv = order;
						break;
					}
				}
				if (orders.size() < size) {
					break;
				}
			}
			// At this point pv is set. podv may still be null when no order matched, and
			// showDetail treats that as no order placed.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			dialog.missDalog();
			// null gives the failure toast, false the not-found toast, and true draws the detail.
			if (result == null) {
				Toast.makeText(ChuFangDetailActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
			} else if (!result) {
				Toast.makeText(ChuFangDetailActivity.this, "未查询到该处方", Toast.LENGTH_SHORT).show();
			} else {
				showDetail();
			}
		}
	}
}
