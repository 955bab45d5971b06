/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor: a marker icon, kept as the drawable resource id
 * or the bitmap it was made from (the stand-in map draws no icons).
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {

	private final int resourceId;
	private final Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}

	@Override
	public String toString() {
		return bitmap != null ? "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight()
				: "resource 0x" + Integer.toHexString(resourceId);
	}
}
