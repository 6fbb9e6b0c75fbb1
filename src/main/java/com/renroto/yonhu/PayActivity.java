/*
 * Lets the user pay for a prescription order (podv) or a registration record (prrv) received as
 * serializable intent extras. It shows the amount, keeps the three payment checkboxes mutually
 * exclusive, and dims the pay button while none is checked. Pressing pay starts the chosen channel
 * with the order number. The ylzf and wxzf channels finish the activity right away, while the
 * zfbzf channel waits for its result on mHandler. If both extras are present, the prrv price is
 * shown and both orders are sent to the chosen channel.
 */
package com.renroto.yonhu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.PrescriptionOrderDetailView;
import com.renroto.yonhu.bean.ProprietaryRegisterRecordView;
import com.renroto.yonhu.util.Dao;
import com.jq.alipay.PayResult;
import com.jq.alipay.PayZfClass;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.BaseActivity;
import com.zy.yl.ComUtilYl;

import net.sourceforge.gallarel.wxapi.WXPay;

public class PayActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	
	/**
	 * Read once in onCreate and passed to the plugin payment calls for podv orders.
	 */
	private String userId = null;
	
	private TextView poNo,money;
	private LinearLayout goh,goy,goz,gow;
	private CheckBox ylzf,zfbzf,wxzf;
	private TextView btn_pay;
	
	/**
	 * Only one of the two orders is expected; each payment branch checks both for null
	 * independently.
	 */
	private PrescriptionOrderDetailView podv = null;
	private ProprietaryRegisterRecordView prrv = null;
 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rr_details_two_bs);
		Intent intent = getIntent();
		if (intent.hasExtra("podv")) {
			podv = (PrescriptionOrderDetailView) getIntent().getSerializableExtra("podv");
		}
		if (intent.hasExtra("prrv")) {
			prrv = (ProprietaryRegisterRecordView) getIntent().getSerializableExtra("prrv");
		}
		// Extras and userId are read before findViewById and initView because initView fills the
		// amount from podv or prrv.
		userId = Dao.getInstance("user").getData(this, "userId");
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		poNo = (TextView)findViewById(R.id.poNo);
		money = (TextView)findViewById(R.id.money);
		goh = (LinearLayout) findViewById(R.id.goh);
		goy = (LinearLayout) findViewById(R.id.goy);
		goz = (LinearLayout) findViewById(R.id.goz);
		gow = (LinearLayout) findViewById(R.id.gow);
		
		ylzf = (CheckBox) findViewById(R.id.ylzf);
		zfbzf = (CheckBox) findViewById(R.id.zfbzf);
		wxzf = (CheckBox) findViewById(R.id.wxzf);
		
		btn_pay = (TextView)findViewById(R.id.btn_pay);
	}

	@Override
	protected void initView() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		poNo.setText("线上支付");
		if (podv != null) {
			money.setText("￥"+podv.getActuallPrice());
		}
		if (prrv != null) {
			// Runs after the podv line, so prrv's price wins when both are present.
			money.setText("￥" + prrv.getPoallprice());
		}
		
		ylzf.setOnCheckedChangeListener(this);
		zfbzf.setOnCheckedChangeListener(this);
		wxzf.setOnCheckedChangeListener(this);
		btn_pay.setOnClickListener(this);
		
		// Only the three channel rows are shown; goh stays hidden.
		goh.setVisibility(View.GONE);
		goy.setVisibility(View.VISIBLE);
		goz.setVisibility(View.VISIBLE);
		gow.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_pay:
			// Picks the first checked box in the order ylzf, zfbzf, wxzf; onCheckedChanged keeps
			// at most one checked. With none checked select stays 0 and the press does nothing,
			// even though the button is only dimmed.
			int select = 0;
			if (ylzf.isChecked()) {
				select = 1;
			}
			else if(zfbzf.isChecked()){
				select = 2;
			}
			else if(wxzf.isChecked()){
				select = 3;
			}
			if (select != 0) {
				switch (select) {
				case 1:
					if (podv != null) {
						new ComUtilYl().doStartUnionPayPlugin(PayActivity.this,
								userId, podv.getOrderNumber(), false);
					}
					if (prrv != null) {
						new ComUtilYl().doStartUnionPay(PayActivity.this ,
								prrv.getPono());
					}
					// Finishes without waiting for a result, unlike the zfbzf branch.
					finish();
					break;
				case 2:
					if (podv != null) {
						new PayZfClass().doStartZfbPayPlugin(PayActivity.this, userId,
								podv.getOrderNumber(), mHandler);
					}
					if (prrv != null) {
						new PayZfClass().doStartZfbPay(PayActivity.this,
								prrv.getPono(), mHandler);
					}
					// No finish here; mHandler closes the activity once the result arrives.
					break;
				case 3:
					if (podv != null) {
						new WXPay(PayActivity.this).chufangOrderPay(podv.getOrderNumber());
					}
					if (prrv != null) {
						new WXPay(PayActivity.this).chufangOrderPay(prrv.getPono());
					}
					finish();
					break;
				}
			}
			break;
		case R.id.goy:
			// Tapping a row checks its box and clears the others, or clears all three when that
			// box was already checked.
			if (!ylzf.isChecked()) {
				ylzf.setChecked(true);
				zfbzf.setChecked(false);
				wxzf.setChecked(false);
			} else {
				ylzf.setChecked(false);
				zfbzf.setChecked(false);
				wxzf.setChecked(false);
			}
			setPay();
			break;
		case R.id.gow:
			if (!wxzf.isChecked()) {
				ylzf.setChecked(false);
				zfbzf.setChecked(false);
				wxzf.setChecked(true);
			} else {
				ylzf.setChecked(false);
				zfbzf.setChecked(false);
				wxzf.setChecked(false);
			}
			setPay();
			break;
		case R.id.goz:
			if (!zfbzf.isChecked()) {
				ylzf.setChecked(false);
				zfbzf.setChecked(true);
				wxzf.setChecked(false);
			} else {
				ylzf.setChecked(false);
				zfbzf.setChecked(false);
				wxzf.setChecked(false);
			}
			setPay();
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.ylzf:
			if (ylzf.isChecked()) {
				zfbzf.setChecked(false);
				wxzf.setChecked(false);
			}
			setPay();
			break;
		case R.id.wxzf:
			if (wxzf.isChecked()) {
				ylzf.setChecked(false);
				zfbzf.setChecked(false);
			}
			setPay();
			break;
		case R.id.zfbzf:
			if (zfbzf.isChecked()) {
				ylzf.setChecked(false);
				wxzf.setChecked(false);
			}
			setPay();
			break;
		}
	}
	
	/**
	 * Only the look changes: full opacity when a channel is chosen, half when none is; the button
	 * stays clickable.
	 */
	public void setPay(){
		if (ylzf.isChecked()||zfbzf.isChecked()||wxzf.isChecked()) {
			btn_pay.setAlpha(1);
		}
		else {
			btn_pay.setAlpha((float) 0.5);
		}
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// msg.obj holds the result string from the zfbzf payment, which PayResult splits
				// into status and memo.
				PayResult payResult = new PayResult((String) msg.obj);

				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT)
							.show();
					btn_pay.setText("支付成功");
					btn_pay.setEnabled(false);
					if (podv != null) {
						// A successful prescription payment opens ChuFangDetailActivity for the
						// "pid" extra (default 0) and keeps this screen open; without "pid" it
						// just finishes. Registration payments always finish.
						if (getIntent().hasExtra("pid")) {
							Intent intent = new Intent(PayActivity.this,
									ChuFangDetailActivity.class);
							intent.putExtra("pid",
									getIntent().getIntExtra("pid", 0));
							startActivity(intent);
						} else {
							finish();
						}
						return;
					}
					finish();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(PayActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(PayActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();
						Toast.makeText(PayActivity.this, payResult.getMemo(),
								Toast.LENGTH_SHORT).show();
					}
					finish();
				}
				break;
			case 2:
				// Message 2 shows the check result carried in msg.obj and closes the screen.
				Toast.makeText(PayActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				break;
			}
		};
	};
}
