/*
 * Stand-in for the Baidu map SDK's MapView: a plain View that can sit in a layout. It renders no
 * map; its BaiduMap keeps what the app puts on the map (see BaiduMap).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private final BaiduMap mMap = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	// Without a renderer there is nothing to pause, resume or release.
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
