/*
 * Stand-in for the Baidu location SDK's LocationClient: a device that stays at one place.
 * Each start() reports one fix, on the main thread, to every registered listener; stop() drops a
 * fix not yet reported. The place is the system property "baidu.location" = "latitude,longitude"
 * (bd09ll degrees, e.g. -Dbaidu.location=22.6,113.1), read when the fix is reported; without it
 * the device stands in Jiangmen city, 22.5787,113.0819. The fix is exact (radius 0) and carries no
 * address. The options are not needed: there is no GPS, and one place needs no repeated scans.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final String DEFAULT_LOCATION = "22.5787,113.0819";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			String[] latLng = System.getProperty("baidu.location", DEFAULT_LOCATION).split(",");
			BDLocation location = new BDLocation(Double.parseDouble(latLng[0].trim()),
					Double.parseDouble(latLng[1].trim()));
			for (BDLocationListener listener : listeners) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * The option is ignored, so the SDK's scan span and coordinate type have no effect here.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		handler.post(report);
	}

	public void stop() {
		handler.removeCallbacks(report);
	}
}
