/*
 * Forwards system screen-on and screen-off broadcasts to one listener. requestScreenStateUpdate
 * stores the listener and registers mScreenReceiver for both actions on the given context.
 */
package com.neusoft.jmssc.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听屏幕点亮与熄灭
 */
public class screenObserver {

	private Context mContext;
	private ScreenStateListener mScreenStateListener;
	public BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts are dropped when null was passed as the listener.
			if (mScreenStateListener == null) {
				return;
			}
			if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				mScreenStateListener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				mScreenStateListener.onScreenOff();
			}
		}
	};

	public screenObserver(Context context) {
		mContext = context;
	}

	public void requestScreenStateUpdate(ScreenStateListener listener) {
		mScreenStateListener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// The system delivers these two actions only to receivers registered at run time, not to
		// ones declared in the manifest. A later call replaces the listener, so only the latest
		// listener is notified.
		mContext.registerReceiver(mScreenReceiver, filter);
	}

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();
	}
}
