/*
 * Stand-in for the Baidu map SDK's SDKInitializer. The map, location and search stand-ins need no
 * key check and no native library, so there is nothing to initialise (and none of the SDK's
 * key or network error broadcasts is ever sent).
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
