/*
 * Stand-in for the Baidu location SDK's LocationClientOption. The stand-in LocationClient needs
 * none of these options (see there), so they are accepted and not kept.
 */
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
