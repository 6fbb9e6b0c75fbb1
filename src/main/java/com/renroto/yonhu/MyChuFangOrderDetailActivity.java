/*
 * Shows one prescription order passed in as the "podv" extra and offers payment for it. onCreate
 * reads the extra and binds the widgets, then posts message 2 to the handler, which copies the
 * order's fields into the layout and decides the status text and whether the pay button is
 * visible. The pay button forwards the same object to PayActivity, and message 1 of the handler
 * opens the login screen under request code 201.
 */
package com.renroto.yonhu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroto.yonhu.bean.PrescriptionOrderDetailView;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.BaseActivity;
import com.jq.bsclient.yonhu.LoginTwoActivity;

/*
 *处方详情
 */
public class MyChuFangOrderDetailActivity extends BaseActivity implements View.OnClickListener{

	private LoadingView dialog;
	private ImageView btnBack = null;
	private TextView txtTitle = null;
	private Button  btnPay = null;
	
	private PrescriptionOrderDetailView podv = null; //订单详情实体类
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chufang_order_detail);
		
		podv = (PrescriptionOrderDetailView) this.getIntent().getSerializableExtra("podv");
		
		this.findViewById();
		this.initView();
		// Filling the views is queued on the main thread rather than done inline, so it runs after
		// onCreate returns, and podv must be non-null by then.
		handler.sendEmptyMessage(2);
	}

	@Override
	protected void findViewById() {
		btnPay = (Button) this.findViewById(R.id.btn_pay);
		btnBack = (ImageView) this.findViewById(R.id.btn_back);
		txtTitle = (TextView) this.findViewById(R.id.titletext);
	}

	@Override
	protected void initView() {
		btnPay.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		txtTitle.setText("订单详情");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay:
			Intent intent = new Intent(MyChuFangOrderDetailActivity.this,PayActivity.class);
			intent.putExtra("podv", podv);
			startActivity(intent);
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}
	/**
	 * 给各个控件赋值
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 2:
				((TextView)findViewById(R.id.chufang_order_detail_num)).setText(podv.getOrderNumber());
				((TextView)findViewById(R.id.chufang_order_detail_dan_num)).setText(podv.getCode());
				((TextView)findViewById(R.id.chufang_order_detail_guanlian_num)).setText(podv.getPono());
				String hospitalName = podv.getHospitalname();
				((TextView)findViewById(R.id.hospital_name)).setText(hospitalName);
				((TextView)findViewById(R.id.room)).setText(podv.getDepartmentname());
				((TextView)findViewById(R.id.doctor)).setText(podv.getDoctorName());
				((TextView)findViewById(R.id.chufang_order_detail_jiuzhenren)).setText(podv.getPatientName());
				((TextView)findViewById(R.id.jiuzhenren_card_num)).setText(podv.getDocumentNumber());
				((TextView)findViewById(R.id.drugstore_name)).setText(podv.getPharmacyName());
				((TextView)findViewById(R.id.shouhuo_address)).setText(podv.getDetailedAddress());
				((TextView)findViewById(R.id.drug_money)).setText(podv.getDrugsPrice());
				((TextView)findViewById(R.id.peisong_money)).setText(podv.getDistributionPrice());
				((TextView)findViewById(R.id.all_money)).setText(podv.getActuallPrice());
				TextView peisong_fangshi = ((TextView)findViewById(R.id.peisong_fangshi));
				// Mode 0 is home delivery and mode 1 is pickup at the pharmacy. Any other value
				// leaves the layout's own text.
				switch(podv.getDistributionMode()){
				case 0:
					peisong_fangshi.setText("配送上门");
					break;
				case 1:
					peisong_fangshi.setText("到店取药");
					break;
				}
				TextView status = ((TextView)findViewById(R.id.chufang_order_detail_status));
				// 已知订单状态处理完即结束，不再检查支付状态
				switch (podv.getOrderStatus()) {
				case "0": //未支付
					status.setText("待支付");

					//待支付才能支付
					if(podv.getPrescriptionState()==2){
						btnPay.setVisibility(View.VISIBLE);
					}else{
						btnPay.setVisibility(View.GONE);
					}
					return;
				case "1": //待配送
					status.setText("待配送");
					btnPay.setVisibility(View.GONE);
					return;
				case "2": //待取药
					status.setText("待取药");
					btnPay.setVisibility(View.GONE);
					return;
				case "3": //已失效
					status.setText("已失效");
					btnPay.setVisibility(View.GONE);
					return;
				case "4": //已核销
					status.setText("已核销");
					btnPay.setVisibility(View.GONE);
					return;
				// A failed payment sets the text but leaves the pay button's visibility as it
				// already was.
				case "5": //支付失败
					status.setText("支付失败");
					return;
				}
				// Reached only when the order status is none of "0" to "5". The pay status then
				// decides the text, e.g. pay status 1 shows success while other values keep the
				// layout text, and the button is hidden either way.
				if(podv.getPayStatus()==1){
					status.setText("支付成功");
				}
				
				btnPay.setVisibility(View.GONE);
				break;
			case 1: //登录验证
				// Opens login and expects its result under request code 201.
				Intent intent1 = new Intent(MyChuFangOrderDetailActivity.this, LoginTwoActivity.class);
				startActivityForResult(intent1, 201);
				break;
			}
		}
	};
}
