/*
 * Builds an Alipay order string from the caller's merchant fields, signs it on the device with an
 * RSA private key, and runs PayTask on a new thread. pay calls getOrderInfo, then sign, then
 * URL-encodes the signature and appends it together with getSignType. The blocking payment runs
 * off the calling thread, and its raw answer is posted to the Handler given at construction. No
 * state is kept between calls apart from that activity and handler.
 */
package com.jq.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Alipay payment signed on the phone with the hospital's own merchant data (partner, seller,
 * notify address and RSA private key). The raw answer of PayTask reaches the caller's handler as
 * what = 1, with the answer string as obj.
 */
public class PayDaoClass {

	private static final int SDK_PAY_FLAG = 1;

	private Activity activity;
	private Handler mHandler;

	public PayDaoClass(Activity activity, Handler mHandler) {
		this.activity = activity;
		this.mHandler = mHandler;
	}

	/**
	 * Builds the order string, signs it with the private key (PKCS#8, Base64) and runs the payment
	 * on a worker thread, because PayTask.pay blocks until the Alipay flow ends. When signing
	 * fails, a toast says so and nothing is sent.
	 */
	public void pay(String subject, String body, String price, String outTradeNo,
			String partner, String seller, String notifyUrl, String rsaPrivateKey) {
		String orderInfo = getOrderInfo(subject, body, price, outTradeNo, partner, seller,
				notifyUrl);
		String sign = sign(orderInfo, rsaPrivateKey);
		if (sign == null) {
			Toast.makeText(activity, "对订单做RSA签名出错！", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			// A Base64 signature may contain +, / and =, so it is URL-encoded. If encoding throws,
			// the unencoded signature is used.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The final form is the order fields, then the signature in quotes, then sign_type. The
		// signature covers only orderInfo, not the two fields appended after it.
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				String result = alipay.pay(payInfo, true);

				// The answer goes back through the handler, so the caller receives it on the
				// handler's thread rather than on this worker.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		new Thread(payRunnable).start();
	}

	/**
	 * The order string, field by field as PayZfClass.getOrderInfo builds it.
	 */
	public String getOrderInfo(String subject, String body, String price, String outTradeNo,
			String partner, String seller, String notifyUrl) {
		// 合作者身份ID
		String orderInfo = "partner=\"" + partner + "\"";
		// 签约卖家支付宝账号
		orderInfo += "&seller_id=\"" + seller + "\"";
		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=\"" + outTradeNo + "\"";
		// 商品名称
		orderInfo += "&subject=\"" + subject + "\"";
		// 商品详情
		orderInfo += "&body=\"" + body + "\"";
		// 商品金额
		orderInfo += "&total_fee=\"" + price + "\"";
		// 服务器异步通知页面路径
		orderInfo += "&notify_url=\"" + notifyUrl + "\"";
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
		// Every value is wrapped in double quotes and the fields are joined by &. For example,
		// price 0.01 becomes total_fee="0.01".
		return orderInfo;
	}

	/**
	 * SHA1withRSA signature of content, Base64 encoded; null when the key is unusable.
	 */
	private String sign(String content, String rsaPrivateKey) {
		try {
			// The key must be the Base64 text of a PKCS#8 encoding. A failure to decode it, parse
			// it or sign with it ends in null.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(
					rsaPrivateKey, Base64.DEFAULT));
			PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(privateKey);
			// The order is signed as UTF-8 bytes, the same charset the order names in
			// _input_charset.
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line, so it can sit inside the order string.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
