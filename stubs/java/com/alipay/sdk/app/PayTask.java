/*
 * Stand-in for Alipay's PayTask (com.alipay.sdk.app.PayTask). No payment is made here: pay()
 * answers at once that the user cancelled (resultStatus 6001), never that it was paid. Only a
 * test may set another answer, with setNextResult, for the next call.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** The answer of a payment the user cancelled. */
	public static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

	private static String nextResult = null;

	public PayTask(Activity activity) {
	}

	/** For tests only: the answer of the next pay() call (one call), e.g. one with 9000. */
	public static synchronized void setNextResult(String result) {
		nextResult = result;
	}

	/** Blocks like the real call; answers "cancelled" unless a test set the next answer. */
	public String pay(String payInfo, boolean showLoading) {
		synchronized (PayTask.class) {
			if (nextResult != null) {
				String result = nextResult;
				nextResult = null;
				return result;
			}
		}
		return CANCELLED;
	}

	public String getVersion() {
		// A fixed text here, unlike the Alipay SDK, whose getVersion reports the SDK's own
		// version.
		return "stand-in";
	}
}
