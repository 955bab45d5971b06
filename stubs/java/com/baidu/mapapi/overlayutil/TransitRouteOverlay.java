/*
 * Stand-in for the Baidu SDK overlay helper TransitRouteOverlay: shows a bus route on the map
 * (see OverlayManager).
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class TransitRouteOverlay extends OverlayManager {

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(TransitRouteLine line) {
		route = line;
	}
}
