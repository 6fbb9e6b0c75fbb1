/*
 * Stand-in for UnionPay's payment plugin entry (com.unionpay.UPPayAssistEx). No payment is made:
 * startPayByJAR opens the stand-in PayActivity for a result, and that screen always answers
 * pay_result "cancel". Only a test may set another answer, with setNextResult, for the next
 * payment.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	/** The request code of the plugin's screen; the result comes back to onActivityResult. */
	public static final int REQUEST_CODE = 10;

	private static String nextResult = null;

	/** For tests only: the pay_result of the next payment (one payment): "success" or "fail". */
	public static synchronized void setNextResult(String result) {
		nextResult = result;
	}

	/** Takes the answer for one payment: the test's, else "cancel". */
	public static synchronized String takeResult() {
		String result = nextResult != null ? nextResult : "cancel";
		nextResult = null;
		return result;
	}

	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId,
			String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}
}
