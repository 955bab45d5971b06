/*
 * Stand-in for the Baidu map SDK's MyLocationConfiguration. The app only names the type of its
 * LocationMode, so the stand-in offers no modes.
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	MyLocationConfiguration() {
	}

	public enum LocationMode {
	}
}
