/*
 * Fetches a payment transaction number from the server on a background thread and hands it to the
 * UPPayAssistEx plugin. Each public entry method stores the calling activity and starts one of
 * five AsyncTask subclasses, which differ only in the ServiceApi request they send. Every task
 * follows the same steps: onPreExecute records itself in runningTask and shows the shared loading
 * dialog, doInBackground performs the request, and onPostExecute hides the dialog. It then either
 * launches the plugin with the "tn" value of the response or shows a toast with the server
 * message.
 */
package com.zy.yl;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.ProductOrder;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.view.LoadingView;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.json.JSONException;
import org.json.JSONObject;

// 手机打开uppayplugin插件
public class ComUtilYl {

	/**
	 * Passed unchanged as the last argument of every startPayByJAR call in this class.
	 */
	private final String mMode = "00";
	/**
	 * Built lazily by whichever task runs first and reused by every later task of this instance,
	 * so it stays bound to the activity it was first built with.
	 */
	private LoadingView loadDialog;
	/**
	 * The task that showed the loading dialog most recently; cancelling the dialog cancels it.
	 */
	private AsyncTask<String, String, JsonBean> runningTask;
	/**
	 * Overwritten by each entry method before its task starts and read by that task afterwards, so
	 * starting a second payment before the first finishes makes the first task toast to, and
	 * launch from, the newer activity.
	 */
	private Activity activity;

	/**
	 * orderId and ordAmt are passed positionally, in that order, to ServiceApi.apiUnionpay.
	 */
	public void doStartUnionPayPlugin(Activity activity, String orderId,
			String ordAmt) {
		this.activity = activity;
		new UpdateAsyn().execute(orderId, ordAmt);
	}

	public void doStartUnionPayPlugin(Activity activity, String pono) {
		this.activity = activity;
		new apiBskyUnionPay().execute(pono);
	}

	/**
	 * The coupon variant sends three values in a fixed order (order number, card coupon id, actual
	 * payment), and they reach the three-argument apiBskyUnionPay overload.
	 */
	public void doStartUnionPayPlugin(Activity activity, ProductOrder po) {
		this.activity = activity;
		new apiBskyUnionPayForUseCoupons().execute(po.getPono(),
				po.getCardCouponId(), po.getActualpayment());
	}

	/**
	 * Only userId and orderNumber are sent, to the two-argument ylPay overload.
	 */
	public void doStartUnionPayPlugin(Activity activity, String userId,
			String orderNumber, boolean flag) {
		this.activity = activity;
		new apiUnionPay().execute(userId, orderNumber);
	}

	/**
	 * Sends only the order number, to the one-argument ylPay overload.
	 */
	public void doStartUnionPay(Activity activity, String pono) {
		this.activity = activity;
		new apiGuaHaoUnionPay().execute(pono);
	}

	class UpdateAsyn extends AsyncTask<String, String, JsonBean> {

		@Override
		protected JsonBean doInBackground(String... arg0) {
			ServiceApi sa = new ServiceApi(activity);
			return sa.apiUnionpay(arg0[0], arg0[1]);
		}

		protected void onPreExecute() {
			// Set before the dialog is built so that the cancel listener, which looks the field up
			// when it fires, finds this task.
			runningTask = this;
			if (loadDialog == null) {
				loadDialog = new LoadingView(activity, "正在获取数据，请稍等 …",
						new LoadingView.OnCancelListener() {

							@Override
							public void onCancel() {
								// Reads runningTask at cancel time rather than capturing a task,
								// because the listener is created once and must cancel whichever
								// task started most recently; after cancel, AsyncTask calls
								// onCancelled instead of onPostExecute.
								runningTask.cancel(true);
							}
						});
			}
			loadDialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean jb) {
			loadDialog.missDalog();
			// With the literal on the left, a null error code takes the else branch and shows the
			// server message instead of failing here.
			if ("00".equals(jb.getErrorcode())) {
				// 获取tn号
				try {
					JSONObject JO = new JSONObject(jb.getResponse());
					// getString throws JSONException when "tn" is absent, as does the constructor
					// when the response is not a JSON object, so both cases end in the parse-error
					// toast.
					String tn = JO.getString("tn");

					// 打开UPPayPlugin插件
					UPPayAssistEx.startPayByJAR(activity, PayActivity.class,
							null, null, tn, mMode);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(activity,
							"json解析错误 ：" + jb.getMsg(activity),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(activity, jb.getMsg(activity),
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
	class apiBskyUnionPay extends AsyncTask<String, String, JsonBean> {
		@Override
		protected JsonBean doInBackground(String... arg0) {
			ServiceApi sa = new ServiceApi(activity);
			// Same flow as UpdateAsyn; only the request differs, and it takes the single order
			// number.
			return sa.apiBskyUnionPay(arg0[0]);
		}

		protected void onPreExecute() {
			runningTask = this;
			if (loadDialog == null) {
				loadDialog = new LoadingView(activity, "正在获取数据，请稍等 …",
						new LoadingView.OnCancelListener() {

							@Override
							public void onCancel() {
								runningTask.cancel(true);
							}
						});
			}
			loadDialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean jb) {
			loadDialog.missDalog();
			if ("00".equals(jb.getErrorcode())) {
				// 获取tn号
				try {
					JSONObject JO = new JSONObject(jb.getResponse());
					String tn = JO.getString("tn");

					// 打开UPPayPlugin插件
					UPPayAssistEx.startPayByJAR(activity, PayActivity.class,
							null, null, tn, mMode);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(activity,
							"json解析错误 ：" + jb.getMsg(activity),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(activity, jb.getMsg(activity),
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
	class apiBskyUnionPayForUseCoupons extends AsyncTask<String, String, JsonBean> {
		@Override
		protected JsonBean doInBackground(String... arg0) {
			ServiceApi sa = new ServiceApi(activity);
			// Arguments arrive as order number, coupon id, actual payment, matching the order in
			// which the ProductOrder entry method passes them.
			return sa.apiBskyUnionPay(arg0[0],arg0[1],arg0[2]);
		}

		protected void onPreExecute() {
			runningTask = this;
			if (loadDialog == null) {
				loadDialog = new LoadingView(activity, "正在获取数据，请稍等 …",
						new LoadingView.OnCancelListener() {

							@Override
							public void onCancel() {
								runningTask.cancel(true);
							}
						});
			}
			loadDialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean jb) {
			loadDialog.missDalog();
			if ("00".equals(jb.getErrorcode())) {
				// 获取tn号
				try {
					JSONObject JO = new JSONObject(jb.getResponse());
					String tn = JO.getString("tn");

					// 打开UPPayPlugin插件
					UPPayAssistEx.startPayByJAR(activity, PayActivity.class,
							null, null, tn, mMode);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(activity,
							"json解析错误 ：" + jb.getMsg(activity),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(activity, jb.getMsg(activity),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	class apiGuaHaoUnionPay extends AsyncTask<String, String, JsonBean> {
		@Override
		protected JsonBean doInBackground(String... arg0) {
			ServiceApi sa = new ServiceApi(activity);
			return sa.ylPay(arg0[0]);
		}

		protected void onPreExecute() {
			runningTask = this;
			if (loadDialog == null) {
				loadDialog = new LoadingView(activity, "正在获取数据，请稍等 …",
						new LoadingView.OnCancelListener() {

							@Override
							public void onCancel() {
								runningTask.cancel(true);
							}
						});
			}
			loadDialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean jb) {
			loadDialog.missDalog();
			if ("00".equals(jb.getErrorcode())) {
				// 获取tn号
				try {
					JSONObject JO = new JSONObject(jb.getResponse());
					String tn = JO.getString("tn");

					// 打开UPPayPlugin插件
					UPPayAssistEx.startPayByJAR(activity, PayActivity.class,
							null, null, tn, mMode);
				} catch (JSONException e) {
					Toast.makeText(activity,
							"json解析错误 ：" + jb.getMsg(activity),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(activity, jb.getMsg(activity),
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
	
	class apiUnionPay extends AsyncTask<String, String, JsonBean> {
		@Override
		protected JsonBean doInBackground(String... arg0) {
			ServiceApi sa = new ServiceApi(activity);
			// Receives userId then orderNumber from the four-argument entry method.
			return sa.ylPay(arg0[0], arg0[1]);
		}

		protected void onPreExecute() {
			runningTask = this;
			if (loadDialog == null) {
				loadDialog = new LoadingView(activity, "正在获取数据，请稍等 …",
						new LoadingView.OnCancelListener() {

							@Override
							public void onCancel() {
								runningTask.cancel(true);
							}
						});
			}
			loadDialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean jb) {
			loadDialog.missDalog();
			if ("00".equals(jb.getErrorcode())) {
				// 获取tn号
				try {
					JSONObject JO = new JSONObject(jb.getResponse());
					String tn = JO.getString("tn");

					// 打开UPPayPlugin插件
					UPPayAssistEx.startPayByJAR(activity, PayActivity.class,
							null, null, tn, mMode);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(activity,
							"json解析错误 ：" + jb.getMsg(activity),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(activity, jb.getMsg(activity),
						Toast.LENGTH_LONG).show();
			}
		}
	}

}
