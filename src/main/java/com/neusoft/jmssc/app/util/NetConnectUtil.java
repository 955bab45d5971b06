/*
 * Wraps a Context to check whether a network is connected and to show short toasts for no
 * connection or a timeout.
 */
package com.neusoft.jmssc.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.neusoft.jmssc.app.jmpatient.R;

public class NetConnectUtil {
	private Context context = null;

	public NetConnectUtil(Context con) {
		this.context = con;
	}

	public boolean isNetworkAvaiable() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();

		// False both when no active network exists and when one exists but is not connected.
		return (info != null && info.isConnected());
	}

	public void showNews() {

		if (context != null) {
			Toast.makeText(context, R.string.netconnect_string,
					Toast.LENGTH_SHORT).show();
		}
	}

	public void showHintWhenTimeout() {
		// Any exception from showing the toast is printed and swallowed.
		try {
			Toast.makeText(context, R.string.tip_time_out, Toast.LENGTH_SHORT)
					.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
