/*
 * Stand-in for the Baidu map SDK's BaiduMapRoutePlan: hands driving directions to the Baidu Map app
 * through a baidumap:// view intent. When no installed app takes that intent (as on this device,
 * which has no Baidu Map app) it throws ActivityNotFoundException, which callers answer with an
 * install prompt.
 */
package com.baidu.mapapi.utils.route;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapRoutePlan {

	public static void openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
		Uri uri = Uri.parse("baidumap://map/direction?mode=driving"
				+ "&origin=" + Uri.encode("latlng:" + option.startPoint + "|name:" + option.startName)
				+ "&destination=" + Uri.encode("latlng:" + option.endPoint + "|name:" + option.endName));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			throw new ActivityNotFoundException("百度地图未安装");
		}
		context.startActivity(intent);
	}
}
