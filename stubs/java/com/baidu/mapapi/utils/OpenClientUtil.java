/*
 * Stand-in for the Baidu map SDK's OpenClientUtil: asks the device's app store (a market:// view
 * intent) for the Baidu Map app.
 */
package com.baidu.mapapi.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OpenClientUtil {

	public static void getLatestBaiduMapApp(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.baidu.BaiduMap")));
	}
}
