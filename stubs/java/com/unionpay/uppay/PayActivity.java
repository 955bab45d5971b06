/*
 * Stand-in for the UnionPay plug-in's payment screen. There is no payment service to pay through,
 * so it pays nothing: it finishes at once with the extra "pay_result" = "cancel".
 * Test switch: a test (never code under src/main) may call PayActivity.succeedNextPayment(); the
 * next payment then answers "pay_result" = "success", once.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	private static boolean succeedNext;

	public static void succeedNextPayment() {
		succeedNext = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra("pay_result", succeedNext ? "success" : "cancel");
		succeedNext = false;
		setResult(RESULT_OK, result);
		finish();
	}
}
