/*
 * Both public entry points reduce an order to its order number and go to pay. pay checks that
 * WeChat is installed, registers the app id with the WeChat SDK, and then shows a toast naming the
 * order.
 */
package net.sourceforge.gallarel.wxapi;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.renroto.wxpay.Constants;
import com.renroto.yonhu.bean.ProductOrder;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat payment of a prescription order or a service order. Both callers finish right after the
 * call, so the toasts use the application context.
 */
public class WXPay {

	private Context context;
	private IWXAPI api;

	public WXPay(Activity activity) {
		context = activity.getApplicationContext();
		// The API object is created once per instance with the app id and reused for every
		// payment.
		api = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
	}

	/** Pays a prescription order by its order number. */
	public void chufangOrderPay(String orderNo) {
		pay(orderNo);
	}

	/** Pays a service order. */
	public void fuWuBaoPay(ProductOrder po) {
		// po must not be null, and its pono is the order number used.
		pay(po.getPono());
	}

	/**
	 * WeChat must be installed to pay with it. A payment request (PayReq) needs the prepay data of
	 * the order from the server, and the server offers no WeChat prepay call, so the user is asked
	 * to choose another way to pay; the order stays unpaid.
	 */
	private void pay(String orderNo) {
		// Without WeChat installed, the method returns before registering the app id.
		if (!api.isWXAppInstalled()) {
			Toast.makeText(context, "未安装微信，请选择其他支付方式", Toast.LENGTH_LONG).show();
			return;
		}
		api.registerApp(Constants.APP_ID);
		Toast.makeText(context, "订单" + orderNo + "暂不支持微信支付，请选择其他支付方式",
				Toast.LENGTH_LONG).show();
	}
}
