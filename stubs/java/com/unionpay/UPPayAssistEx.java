/*
 * Stand-in for the UnionPay plug-in's UPPayAssistEx: startPayByJAR starts the plug-in's payment
 * activity (here the stand-in com.unionpay.uppay.PayActivity) for a result, with the order's tn and
 * the mode as extras. The caller gets the String extra "pay_result" in onActivityResult.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	private static final int REQUEST_PAY = 10;

	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_PAY);
	}
}
