/*
 * Fetches server-prepared payment parameters and launches the Alipay SDK payment with them. Each
 * public entry point stores the activity and handler, then starts one of four AsyncTasks that
 * calls a ServiceApi method off the main thread while a shared loading dialog is shown. When the
 * server answers with errorcode "00", the task copies partner, seller and notify URL from the JSON
 * into fields and calls pay. pay builds the quoted order string, appends the URL-encoded signature
 * and sign type, and runs PayTask.pay on a new thread. The result reaches the caller's Handler as
 * a message whose what is SDK_PAY_FLAG.
 */
package com.jq.alipay;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.ProductOrder;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.view.LoadingView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PayZfClass {

	/**
	 * Static, so values written by any task's onPostExecute are seen by every instance;
	 * getOrderInfo reads them when it builds the order string.
	 */
	public static String PARTNER = "";
	public static String SELLER = "";

	private Handler mHandler = null;
	private Activity activity;
	/**
	 * Empty until a server response fills it, which happens just before pay is called.
	 */
	private String notify_url = "";

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void doStartZfbPayPlugin(Activity activity,
			String pono,
			Handler mHandler) {
		// Activity and handler are kept on the instance because the task callbacks and pay's
		// background thread read them later.
		this.activity = activity;
		this.mHandler = mHandler;
		
		// The order number arrives in doInBackground as uri[0].
		new apiBskyAliPay().execute(pono);
	}
	
	// 使用卡券支付
	public void doStartZfbPayPlugin(Activity activity,
			ProductOrder po,
			Handler mHandler) {
		this.activity = activity;
		this.mHandler = mHandler;
		
		// Passed in this order: order number, coupon id, actual payment; doInBackground reads them
		// as uri[0], uri[1] and uri[2].
		new apiBskyAliPayForUseCoupons().execute(po.getPono(),po.getCardCouponId(),po.getActualpayment());
	}
	
	// 处方支付
	public void doStartZfbPayPlugin(Activity activity,
			String userId, String orderNumber,
			Handler mHandler) {
		this.activity = activity;
		this.mHandler = mHandler;
		
		// userId and orderNumber become uri[0] and uri[1] for ServiceApi.zfbPay.
		new apiChuFangAliPay().execute(userId,orderNumber);
	}
	
	// 挂号支付
	public void doStartZfbPay(Activity activity,
			String pono,
			Handler mHandler) {
		this.activity = activity;
		this.mHandler = mHandler;
		
		// The single order number goes to the one-argument ServiceApi.zfbPay.
		new apiGuaHaoAliPay().execute(pono);
	}
	
	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void pay(String subject, String body, String price, String out_trade_no, String sign) {

		String orderInfo = getOrderInfo(subject, body, price, out_trade_no);

		/**
		 * 特别注意，这里的签名逻辑需要放在服务端，切勿将私钥泄露在代码中！
		 */
		if(sign == null) {
			// A null sign ends the flow here: only a toast appears and the handler receives no
			// message.
			Toast.makeText(activity, "对订单做RSA签名出错！", Toast.LENGTH_LONG).show();
		}else {
			try {
				// Percent-encodes characters such as '+', '/' and '=' so the signature survives
				// inside the query-style payInfo string.
				sign = URLEncoder.encode(sign, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// If encoding throws, the unencoded sign is still appended below.
				e.printStackTrace();
			}
			// Example: an order string ending in return_url="m.alipay.com" becomes
			// ...&return_url="m.alipay.com"&sign="ab%2Bc"&sign_type="RSA".
			final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(activity);
					// 调用支付接口
					String result = alipay.pay(payInfo,true);
					
					
					// The result string is handed to the caller's handler, which tells it apart by
					// what == SDK_PAY_FLAG (1).
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};

			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			// PayTask.pay blocks until it returns a result, so it runs here rather than on the UI
			// thread that called pay.
			payThread.start();
		}
	}

	/**
	 * get the sdk version. 获取SDK版本号
	 * 
	 */
	public void getSDKVersion() {
		// Requires activity to have been set by one of the entry points first.
		PayTask payTask = new PayTask(activity);
		String version = payTask.getVersion();
		Toast.makeText(activity, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(String subject, String body, String price, String out_trade_no) {
			// 合作者身份ID
			String orderInfo = "partner=\"" + PARTNER + "\"";

			// 签约卖家支付宝账号
			orderInfo += "&seller_id=\"" + SELLER + "\"";

			// 商户网站唯一订单号
			orderInfo += "&out_trade_no=\"" + out_trade_no + "\"";

			// 商品名称
			orderInfo += "&subject=\"" + subject + "\"";

			// 商品详情
			orderInfo += "&body=\"" + body + "\"";

			// 商品金额
			orderInfo += "&total_fee=\"" + price + "\"";

			// 服务器异步通知页面路径
			orderInfo += "&notify_url=\"" + notify_url + "\"";

			// 服务接口名称， 固定值
			orderInfo += "&service=\"mobile.securitypay.pay\"";

			// 支付类型， 固定值
			orderInfo += "&payment_type=\"1\"";

			// 参数编码， 固定值
			orderInfo += "&_input_charset=\"utf-8\"";

			// 设置未付款交易的超时时间：30分钟
			orderInfo += "&it_b_pay=\"30m\"";

			// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
			orderInfo += "&return_url=\"m.alipay.com\"";

		// Each value is wrapped in double quotes and joined with '&', for example
		// partner="P"&seller_id="S"&out_trade_no="N"&...&return_url="m.alipay.com".
		return orderInfo;
	}

	/**
	 * Builds an order number from the current month, day, hour, minute and second plus the digits
	 * of a random int.
	 */
	public String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		// Example: at 03-05 14:07:09 the prefix is "0305140709"; with nextInt 123456789 the key
		// "0305140709123456789" is cut to "030514070912345". A negative int puts its '-' sign at
		// index 10.
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * One dialog is shared by all four tasks; whichever task runs first creates it, so its cancel
	 * listener refers to that first task.
	 */
	private LoadingView pDialog;
	
	class apiBskyAliPay extends AsyncTask<String, String, JsonBean> {
		@Override
		protected JsonBean doInBackground(String... uri) {
			ServiceApi sa = new ServiceApi(activity);
			// Runs on a worker thread; the JsonBean it returns is passed to onPostExecute.
			return sa.apiBskyAliPay(uri[0]);
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(activity, "正在处理订单，请稍等 …", new LoadingView.OnCancelListener() {
					@Override
					public void onCancel() {
						// After cancel, AsyncTask skips onPostExecute, so pay is never reached.
						apiBskyAliPay.this.cancel(true);
					}
				});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean result) {
			// Dismissed first so the dialog closes on every outcome, including a null result.
			pDialog.missDalog();
			// A null result shows nothing at all.
			if (result != null) {
				// Only errorcode "00" leads to payment; any other code shows the server's message
				// instead.
				if ("00".equals(result.getErrorcode())) {
					JSONObject jo;
					try {
						jo = new JSONObject(result.getResponse());
						// The fields are written before pay so that getOrderInfo reads this
						// response's values.
						PARTNER = jo.getString("partner");
						SELLER = jo.getString("seller_id");
						notify_url = jo.getString("notify_url");
						
						// Any missing key throws JSONException before pay runs, and the catch
						// shows a toast instead.
						pay(jo.getString("subject"), jo.getString("body"),
								jo.getString("total_fee"), jo.getString("out_trade_no"),jo.getString("sign"));
					} catch (JSONException e) {
						e.printStackTrace();
						
						Toast.makeText(activity, "json解析错误 ：" + result.getMsg(activity), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(activity, result.getMsg(activity), Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	// 使用卡支付
	class apiBskyAliPayForUseCoupons extends AsyncTask<String, String, JsonBean> {
		@Override
		protected JsonBean doInBackground(String... uri) {
			ServiceApi sa = new ServiceApi(activity);
			// Same ServiceApi method name as the plain order task, called with the coupon id and
			// actual payment as well.
			return sa.apiBskyAliPay(uri[0], uri[1], uri[2]);
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(activity, "正在处理订单，请稍等 …", new LoadingView.OnCancelListener() {
					@Override
					public void onCancel() {
						apiBskyAliPayForUseCoupons.this.cancel(true);
					}
				});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean result) {
			// The rest of this task matches apiBskyAliPay: dismiss, check for "00", copy fields,
			// then call pay.
			pDialog.missDalog();
			if (result != null) {
				if ("00".equals(result.getErrorcode())) {
					JSONObject jo;
					try {
						jo = new JSONObject(result.getResponse());
						PARTNER = jo.getString("partner");
						SELLER = jo.getString("seller_id");
						notify_url = jo.getString("notify_url");
						
						pay(jo.getString("subject"), jo.getString("body"),
								jo.getString("total_fee"), jo.getString("out_trade_no"),jo.getString("sign"));
					} catch (JSONException e) {
						e.printStackTrace();
						
						Toast.makeText(activity, "json解析错误 ：" + result.getMsg(activity), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(activity, result.getMsg(activity), Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	//处方支付
	class apiChuFangAliPay extends AsyncTask<String, String, JsonBean> {
		@Override
		protected JsonBean doInBackground(String... uri) {
			ServiceApi sa = new ServiceApi(activity);
			// userId first, then the order number, in the order doStartZfbPayPlugin passed them.
			return sa.zfbPay(uri[0], uri[1]);
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(activity, "正在处理订单，请稍等 …", new LoadingView.OnCancelListener() {
					@Override
					public void onCancel() {
						apiChuFangAliPay.this.cancel(true);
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
					JSONObject jo;
					try {
						jo = new JSONObject(result.getResponse());
						PARTNER = jo.getString("partner");
						SELLER = jo.getString("seller_id");
						notify_url = jo.getString("notify_url");
						
						pay(jo.getString("subject"), jo.getString("body"),
								jo.getString("total_fee"), jo.getString("out_trade_no"),jo.getString("sign"));
					} catch (JSONException e) {
						e.printStackTrace();
						
						Toast.makeText(activity, "json解析错误 ：" + result.getMsg(activity), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(activity, result.getMsg(activity), Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	//挂号支付
	class apiGuaHaoAliPay extends AsyncTask<String, String, JsonBean> {
		@Override
		protected JsonBean doInBackground(String... uri) {
			ServiceApi sa = new ServiceApi(activity);
			// Takes only the order number passed by doStartZfbPay.
			return sa.zfbPay(uri[0]);
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(activity, "正在处理订单，请稍等 …", new LoadingView.OnCancelListener() {
					@Override
					public void onCancel() {
						apiGuaHaoAliPay.this.cancel(true);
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
					JSONObject jo;
					try {
						jo = new JSONObject(result.getResponse());
						PARTNER = jo.getString("partner");
						SELLER = jo.getString("seller_id");
						notify_url = jo.getString("notify_url");
						
						pay(jo.getString("subject"), jo.getString("body"),
								jo.getString("total_fee"), jo.getString("out_trade_no"),jo.getString("sign"));
					} catch (JSONException e) {
						e.printStackTrace();
						
						Toast.makeText(activity, "json解析错误 ：" + result.getMsg(activity), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(activity, result.getMsg(activity), Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * Written into msg.what when the SDK result is posted to mHandler.
	 */
	private int SDK_PAY_FLAG = 1;
	private int SDK_CHECK_FLAG = 2;
	

}
