/*
 * Starts the UnionPay payment control with the "tn" extra and mode "00", then maps the control's
 * "pay_result" string to a result code for the caller: 200 for success, and 201 for fail, cancel
 * or no returned data. The activity finishes as soon as a result arrives.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class UPpayActivity extends Activity {

	private String mMode = "00";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.e("银联控件：", "开始。。。");
		String tn = getIntent().getStringExtra("tn");

		UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn, mMode);
	}

	/**
	 * 获取支付返回码并返回给调用界面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (data == null) {
			Intent intent=getIntent();
			this.setResult(201,intent);
			finish();
		} else {
			/*
			 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
			 */
			int i = 0;
			// Matching ignores case; a value other than the three known ones leaves the result
			// code at 0.
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				i = 200;
			} else if (str.equalsIgnoreCase("fail")) {
				i = 201;
			} else if (str.equalsIgnoreCase("cancel")) {
				i = 201;
			}
			Intent intent=getIntent();
			this.setResult(i,intent);
			finish();
		}
	}
}
