/*
 * Stand-in for the Baidu location SDK's BDLocation: one fix of the stand-in LocationClient, exact
 * (radius 0) and without an address.
 */
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;

	BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Fixed at 0 here; the SDK reports the fix's accuracy.
	 */
	public float getRadius() {
		return 0;
	}

	public String getAddrStr() {
		return null;
	}
}
