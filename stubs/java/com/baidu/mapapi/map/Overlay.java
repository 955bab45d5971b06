/*
 * Stand-in for the Baidu map SDK's Overlay: what BaiduMap.addOverlay returns (here always a Marker).
 */
package com.baidu.mapapi.map;

public abstract class Overlay {

	Overlay() {
	}
}
