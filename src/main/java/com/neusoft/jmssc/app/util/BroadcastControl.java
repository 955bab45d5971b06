/*
 * Finishes the given activity when a broadcast with the registered action, such as
 * FINISH_ACTIVITY, arrives. registBroad and unregistBroad are paired through the registered flag.
 */
package com.neusoft.jmssc.app.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 收到指定广播时关闭所属的Activity
 */
public class BroadcastControl extends BroadcastReceiver {

	public static final String FINISH_ACTIVITY = "com.neusoft.jmssc.app.jmpatient.FINISH_ACTIVITY";

	private Context mContext;
	private Activity mActivity;
	private boolean registered = false;

	public BroadcastControl(Context context, Activity activity) {
		mContext = context;
		mActivity = activity;
	}

	public void registBroad(String action) {
		mContext.registerReceiver(this, new IntentFilter(action));
		registered = true;
	}

	public void unregistBroad() {
		// The flag turns a repeated call, or a call made without registering, into a no-op.
		// unregisterReceiver throws for a receiver that is not registered.
		if (registered) {
			mContext.unregisterReceiver(this);
			registered = false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		mActivity.finish();
	}
}
