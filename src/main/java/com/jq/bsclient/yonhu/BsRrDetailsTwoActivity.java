/*
 * Shows one appointment order passed in through the Intent, lets the user pick a payment channel,
 * starts that payment, and hands the outcome to ZfYesActivity before finishing. onCreate must call
 * getData, then findViewById, then initView, because initView reads both po and the bound views.
 * The channel checkboxes are kept mutually exclusive by the row clicks in onClick and by
 * onCheckedChanged, and setPay dims the pay button when none is checked. Results arrive by three
 * routes: the PayZfClass result as mHandler message 1, a "pay_result" extra in onActivityResult,
 * and the ScenePayCall task for in-hospital payment.
 */
package com.jq.bsclient.yonhu;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.renroto.yonhu.view.LoadingView;
import com.jq.alipay.PayDaoClass;
import com.jq.alipay.PayResult;
import com.jq.alipay.PayZfClass;
import com.jq.bsclient.org.R;
import com.zy.yl.ComUtilYl;

import net.sourceforge.gallarel.wxapi.WXPay;

/**
 * 预约订单详情
 */
public class BsRrDetailsTwoActivity extends BaseActivity implements View.OnClickListener,
CompoundButton.OnCheckedChangeListener{

	
	//刷新界面
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// msg.obj is the raw result string from PayZfClass, parsed by PayResult. Status
				// "9000" counts as paid, "8000" as still being confirmed, and any other status as
				// failed. All three forward to the result page with type 2.
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				String rps="";
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(BsRrDetailsTwoActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					
					  rps="success";
					  
						poState.setText("已支付");
						
						dialog(rps,"恭喜您，预约服务成功",2);
						btn_pay.setText("支付成功");
						btn_pay.setEnabled(false);
						
					
					
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(BsRrDetailsTwoActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
						rps= "qrz";
						poState.setText("未支付");
						dialog(rps,"支付结果确认中,请勿重新操作",2);
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(BsRrDetailsTwoActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						Toast.makeText(BsRrDetailsTwoActivity.this, payResult.getMemo(), Toast.LENGTH_SHORT).show();
						rps="fail";
						poState.setText("未支付");
						dialog(rps,"预约服务失败，请在60分钟内完成支付",2);
						
					}
				}
				break;
			case 2:
				Toast.makeText(BsRrDetailsTwoActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	private ImageView btn_back;
	private TextView titletext;
	private TextView poState;
	private TextView money;
	private TextView poNo;
	private TextView btn_pay;
	private CheckBox dyyzf;
	private CheckBox ylzf;
	private CheckBox wxzf;
	private CheckBox zfbzf;
	private LoadingView pDialog;//自定义对话框
	private LinearLayout goh;
	private LinearLayout goy;
	private LinearLayout gow;
	private LinearLayout goz;
	private Dialog dialog;
	private View dialogview;
	private TextView no;
	private TextView yes;
	private TextView title;
	TextView tip;
	
	/**
	 * Order received from the caller under "ProductOrder". It can be null, and then initView fills
	 * in nothing.
	 */
	private ProductOrder po;
	private PayDaoClass pdc=null;
	/**
	 * Tab index read from extra "t". It is not used here and is only passed on to ZfYesActivity.
	 */
	private int tabIndex=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rr_details_two_bs);
		getData();
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		titletext = (TextView) findViewById(R.id.titletext);
		poState = (TextView) findViewById(R.id.poState); // 预约支付状态
		money = (TextView) findViewById(R.id.money); // 支付金额
		poNo =(TextView) findViewById(R.id.poNo); // 支付方式
		btn_pay = (TextView) findViewById(R.id.btn_pay); // 支付按钮
		dyyzf = (CheckBox) findViewById(R.id.dyyzf); // 院内支付
		ylzf = (CheckBox) findViewById(R.id.ylzf); // 银联支付
		wxzf = (CheckBox) findViewById(R.id.wxzf); // 微信支付
		zfbzf = (CheckBox) findViewById(R.id.zfbzf); // 支付宝支付
		goh= (LinearLayout) findViewById(R.id.goh);
		goy= (LinearLayout) findViewById(R.id.goy);
		gow= (LinearLayout) findViewById(R.id.gow);
		goz= (LinearLayout) findViewById(R.id.goz);
		dialogview = View.inflate(this, R.layout.dialog_del_news, null);
		yes = (TextView) dialogview.findViewById(R.id.del_yes);
		no = (TextView) dialogview.findViewById(R.id.del_no);
		title= (TextView) dialogview.findViewById(R.id.title);
		tip=  (TextView) dialogview.findViewById(R.id.del_tip);
	
		
	}

	//获取跳转过进来的订单信息
	public void getData(){
		po=(ProductOrder) getIntent().getSerializableExtra("ProductOrder");
		
		tabIndex=getIntent().getIntExtra("t",0);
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
		pdc=new PayDaoClass(BsRrDetailsTwoActivity.this, mHandler);
		
		//返回按钮点击事件
		btn_back.setOnClickListener(this);
		//点击支付按钮
		btn_pay.setOnClickListener(this);
		// With no order, none of the status, amount or checkbox listeners are set up.
		if(po!=null){
			// The pay button is hidden unless the state is "0" (unpaid), so paid, expired or
			// cancelled orders cannot be paid again. Concatenating with "" lets the comparison
			// work whatever type getPostate returns.
			btn_pay.setVisibility(View.GONE);
		Log.v("zqn+two_state",po.getPostate()+"");
		if("0".equals(po.getPostate()+"")){//未支付
			poState.setText("未支付");
			btn_pay.setVisibility(View.VISIBLE);
		}else if("1".equals(po.getPostate()+"")){//已支付
			poState.setText("支付成功");
			
		}else if("8".equals(po.getPostate()+"")){//已过期
			poState.setText("过期");
			
		}else if("9".equals(po.getPostate()+"")){//已取消
			poState.setText("取消");
			
		}
		// Without a coupon, the full price is formatted to two decimals, e.g. 12.5 becomes
		// "￥12.50". With a coupon, actualpayment is shown as returned.
		if(TextUtils.isEmpty(po.getCardCouponId())){
			money.setText("￥"+String.format("%.2f",po.getPoallprice()));
		}else{
			money.setText("￥"+po.getActualpayment());
		}
		
		poNo.setText("线上支付");
		goy.setVisibility(View.VISIBLE);
		goz.setVisibility(View.VISIBLE);
		
		// The in-hospital row is hidden, so only the other three rows can be tapped to choose a
		// channel.
		goh.setVisibility(View.GONE);
		gow.setVisibility(View.VISIBLE);
		// The listeners are attached only after po is known. Until then, setChecked calls do not
		// reach onCheckedChanged.
		ylzf.setOnCheckedChangeListener(this);
		dyyzf.setOnCheckedChangeListener(this);
		zfbzf.setOnCheckedChangeListener(this);
		wxzf.setOnCheckedChangeListener(this);
		setPay();
		}
		
	}
	
	//判断所选支付方式是否可以支付
	public void setPay(){
		// Only the alpha changes, e.g. 1.0 with one box checked and 0.5 with none. The button
		// stays clickable, and onClick ignores a press when nothing is selected.
		if(ylzf.isChecked()||dyyzf.isChecked()||zfbzf.isChecked()||wxzf.isChecked()){
			btn_pay.setAlpha((float) 1);
		}else{
			btn_pay.setAlpha((float) 0.5);
		}	
		}
		
	
	
	// 跳转到支付结果页面
		public void dialog(String pay_result,String msg,int type) {
			Intent intent = new Intent(BsRrDetailsTwoActivity.this,
					ZfYesActivity.class);
			Bundle bd = new Bundle();
			bd.putSerializable("ProductOrder", po);
			intent.putExtras(bd);
			intent.putExtra("msg", msg);
			intent.putExtra("type", type);
			intent.putExtra("moytype", 6);
			intent.putExtra("t", tabIndex);
			//回调值
			intent.putExtra("pay_result", pay_result);
			startActivity(intent);
			
			
			finish();
		}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay:
			// Maps the checked box to a pay type, checked in this order: ylzf 1, zfbzf 2, dyyzf 3,
			// wxzf 4. With nothing checked, popaytype is set to 0 and nothing is started.
			int zffs=0;
			if(ylzf.isChecked()){
				zffs=1;
			}else if(zfbzf.isChecked()){
				zffs=2;
			}else if(dyyzf.isChecked()){
				zffs=3;
			}else if(wxzf.isChecked()){
				zffs=4;
			}
			po.setPopaytype(zffs);
			if(zffs!=0){
				switch (po.getPopaytype()) {//支付方式
				case 1:
					//银联支付
					if(TextUtils.isEmpty(po.getCardCouponId())){
						new ComUtilYl().doStartUnionPayPlugin(this, po.getPono());
					}else{
						new ComUtilYl().doStartUnionPayPlugin(this, po);
					}
					// Unlike the PayZfClass case, this activity finishes right after launching the
					// plugin.
					finish();
					break;
				case 2:
					//支付宝支付
					if(TextUtils.isEmpty(po.getCardCouponId())){
						new PayZfClass().doStartZfbPayPlugin(this, String.valueOf(po.getPono()), mHandler);
					}else{
						new PayZfClass().doStartZfbPayPlugin(this, po, mHandler);
					}
					// The activity stays open here so mHandler can receive the result message.
					break;
				case 3:
					//院内支付
					new ScenePayCall().execute(po.getPoid()+"");
					break;
				case 4:
					//微信支付
					new WXPay(this).fuWuBaoPay(po);
					finish();
					break;
				}
						
			}
		
			break;
		case R.id.btn_back:// 导航返回按钮
			onBackPressed();
			break;
		// Tapping a row toggles its box: it checks that box and clears the rest, or clears all
		// four if the box was already checked. The setChecked calls also fire onCheckedChanged
		// once the listeners are attached.
		case R.id.goh:
		
			if(!dyyzf.isChecked()){
				ylzf.setChecked(false);
				dyyzf.setChecked(true);
				zfbzf.setChecked(false);wxzf.setChecked(false);
				
			}else{
				ylzf.setChecked(false);
				dyyzf.setChecked(false);
				zfbzf.setChecked(false);wxzf.setChecked(false);
			}
			setPay();
			
			break;
		case R.id.goy:
			if(!ylzf.isChecked()){
				ylzf.setChecked(true);
				dyyzf.setChecked(false);
				zfbzf.setChecked(false);wxzf.setChecked(false);
			}else{
				ylzf.setChecked(false);
				dyyzf.setChecked(false);
				zfbzf.setChecked(false);wxzf.setChecked(false);
			}
			setPay();
			break;
		case R.id.gow:
			if(!wxzf.isChecked()){
				ylzf.setChecked(false);
				dyyzf.setChecked(false);
				zfbzf.setChecked(false);wxzf.setChecked(true);
			}else{
				ylzf.setChecked(false);
				dyyzf.setChecked(false);
				zfbzf.setChecked(false);wxzf.setChecked(false);
			}
			setPay();
			break;
		case R.id.goz:
			if(!zfbzf.isChecked()){
				ylzf.setChecked(false);
				dyyzf.setChecked(false);
				zfbzf.setChecked(true);wxzf.setChecked(false);
			}else{
				ylzf.setChecked(false);
				dyyzf.setChecked(false);
				zfbzf.setChecked(false);wxzf.setChecked(false);
			}
			setPay();
			break;
		// del_no always dismisses the dialog. Both buttons act further only when dialogview's tag
		// is "zf_sin", and del_yes retries the in-hospital payment without dismissing the dialog.
		case R.id.del_no:
			dialog.dismiss();
			if("zf_sin".equals(dialogview.getTag())){
				dialog("cancel","用户取消操作",3);
			}
			break;
		case R.id.del_yes:
			if("zf_sin".equals(dialogview.getTag())){
				new ScenePayCall().execute(po.getPoid()+"");
			}
			break;
		default:
			break;
		}

	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning without data leaves the screen as it is and does not navigate.
		if (data == null) {
			return;
		}
    	String msg = "";
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        
       
		String payResult =data.getExtras().getString("pay_result");
		if (payResult.equalsIgnoreCase("success")) {
			msg = "恭喜您，预约服务成功";
			//预约支付状态
			poState.setText("已支付");
			
			btn_pay.setText("支付成功");
			btn_pay.setEnabled(false);
			
		} else if (payResult.equalsIgnoreCase("fail")) {
			msg = "预约服务失败，请在60分钟内完成支付";
			poState.setText("未支付");
			
		} else if (payResult.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
			poState.setText("未支付");
			
		}
		dialog(payResult,msg, 1);
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
       
	}
	
	@Override
	public void onBackPressed() {
		// Finishes directly and skips the superclass handling.
		finish();
	}

	//根据下方支付按钮排他执行的效果
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking a box clears the other three. Each box cleared that way re-enters this method
		// unchecked, which only calls setPay, so there is no further cascade. Unchecking a box
		// never clears the others.
		switch (buttonView.getId()) {
		case R.id.dyyzf:
			if(dyyzf.isChecked()){
				ylzf.setChecked(false);
				zfbzf.setChecked(false);wxzf.setChecked(false);
			}
			setPay();
			break;
		case R.id.ylzf:
			if(ylzf.isChecked()){
				dyyzf.setChecked(false);
				zfbzf.setChecked(false);wxzf.setChecked(false);
			}
			setPay();
			break;
	case R.id.wxzf:
			
			if(wxzf.isChecked()){
				ylzf.setChecked(false);
				dyyzf.setChecked(false);
				zfbzf.setChecked(false);
			}
			setPay();
			break;
		case R.id.zfbzf:
			
			if(zfbzf.isChecked()){
				ylzf.setChecked(false);
				dyyzf.setChecked(false);wxzf.setChecked(false);
			}
			setPay();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Sends the order id to apiScenePayCall in the background. The LoadingView's cancel listener
	 * cancels this task.
	 */
	class ScenePayCall extends AsyncTask<String, String, JsonBean> {
		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(BsRrDetailsTwoActivity.this);
			return sa.apiScenePayCall(params[0]);
		}
		
		
		/**
		 * 方法描述：onPreExecute方法用于在执行后台任务前做一些UI操作
		 */
		
		protected void onPreExecute() {
			LoadingView.setShow(true);
			// The loading view is created once and reused on retries from del_yes.
			if (pDialog == null) {
				pDialog = new LoadingView(BsRrDetailsTwoActivity.this, "正在处理订单，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								ScenePayCall.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		
		/**
		 * 方法描述：onPostExecute方法用于接收输入doInBackground()方法返回的数据，
		 * 并将此数据用于更新UI
		 */
		
		protected void onPostExecute(JsonBean result) {
			pDialog.missDalog();
			// Error code "00" hides and disables the pay button and forwards success with type 3.
			// Any other code forwards failure with the server message. A null result only closes
			// the loading view and stays on this screen.
			if (result != null) {
				if("00".equals(result.getErrorcode())){
					btn_pay.setVisibility(View.GONE);
					btn_pay.setEnabled(false);
					dialog("success","恭喜您，预约服务成功，请及时到医院缴费",3);
				}else{
					dialog("fail",result.getMsg(BsRrDetailsTwoActivity.this),3);
				}
			}	
		}
	}

}
