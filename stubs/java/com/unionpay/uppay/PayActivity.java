/*
 * Stand-in for UnionPay's payment screen (com.unionpay.uppay.PayActivity). No payment is made: it
 * returns at once with pay_result "cancel" (a test may set another answer through
 * UPPayAssistEx.setNextResult).
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", UPPayAssistEx.takeResult());
		setResult(RESULT_OK, data);
		finish();
	}
}
