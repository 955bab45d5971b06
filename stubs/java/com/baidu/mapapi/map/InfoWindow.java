/*
 * Stand-in for the Baidu map SDK's InfoWindow: a view shown on the map at a point, raised by an
 * offset in pixels.
 */
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	private final View view;
	private final LatLng position;
	private final int yOffset;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
		this.yOffset = yOffset;
	}

	@Override
	public String toString() {
		String text = view instanceof TextView ? "\"" + ((TextView) view).getText() + "\"" : String.valueOf(view);
		return text + " at " + position + " offset " + yOffset;
	}
}
