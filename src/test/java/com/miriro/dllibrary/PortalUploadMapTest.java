/*
 * Robolectric tests of the portal's upload and map pages, opened through WebActivity's script
 * methods. A chosen gallery image or camera shot is scaled, posted, and its stored URL returned to
 * the page. An upload for an unknown ID card is refused. The map shows the server's service
 * points, opens a route in Baidu Map and reloads the points from the filter page's result.
 */
package com.miriro.dllibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.miriro.utils.DES;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import host.PhoneProvider;
import host.StartHost;

/** The page's part (openUpload, openMap, the filter page's close) is played by calling the script interface. */
public class PortalUploadMapTest extends PortalTestSupport {

	/**
	 * The prefix of the portal's mobile URLs on HOST.
	 */
	private static final String BASE = "http://" + HOST + "/jmzhrs/mobile/";

	@Test
	public void pickedPhotoIsScaledUploadedAndItsUrlGoesToThePage() throws Exception {
		// PhoneProvider serves the media store authority, so chosen and camera URIs resolve to
		// files.
		Robolectric.setupContentProvider(PhoneProvider.class, MediaStore.AUTHORITY);
		WebActivity web = portal();
		web.openUpload("上传照片", BASE + "upload.do?idcard=" + DES.encryptDESwithUrlEncode(IDCARD), "", "uploadDone");
		// startedForResult also clears Robolectric's plain started list, so later nextStarted
		// calls are not confused.
		ShadowActivity.IntentForResult opened = startedForResult();
		UploadActivity up = Robolectric.buildActivity(UploadActivity.class, opened.intent).setup().get();
		assertEquals("上传照片", up.tvTitle.getText().toString());

		up.btnUpload.performClick();
		ShadowActivity.IntentForResult chooser = startedForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		assertEquals("image/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		// the gallery answers a media URI; the media store names its file
		Uri picked = PhoneProvider.add(png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "tall.png"), 400, 4000).getPath());
		shadowOf(up).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// A 400 by 4000 image comes back with height 1600, a factor of 0.4, so its width is 160,
		// as the stored copy shows.
		assertEquals(1600, ((BitmapDrawable) up.imgFace.getDrawable()).getBitmap().getHeight());

		// Submitting posts the image, shows a success toast and finishes with the stored photo's
		// URL as returnValue.
		up.btnSubmit.performClick();
		idleUntil(up::isFinishing);
		assertEquals("文件保存成功", ShadowToast.getTextOfLatestToast());
		String url = shadowOf(up).getResultIntent().getStringExtra("returnValue");
		assertEquals(BASE + "photo.do?id=1", url);
		// The server filed the upload under patient P0001.
		assertEquals("P0001", server.obj("portal").getAsJsonArray("uploads").get(0).getAsJsonObject().get("patientID").getAsString());
		Bitmap stored = BitmapFactory.decodeStream(new URL(url).openStream());
		assertEquals(160, stored.getWidth());
		assertEquals(1600, stored.getHeight());

		// The opener passes the URL to uploadDone as a quoted argument.
		shadowOf(web).receiveResult(opened.intent, shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
		assertEquals("javascript:uploadDone('" + url + "')", loaded(web));
	}

	@Test
	public void nothingPickedIsNotSentAndAnUnknownPersonsUploadIsRefused() throws Exception {
		Robolectric.setupContentProvider(PhoneProvider.class, MediaStore.AUTHORITY);
		WebActivity web = portal();
		// The server does not know this ID card, so the upload has to fail.
		web.openUpload("上传照片", BASE + "upload.do?idcard=" + DES.encryptDESwithUrlEncode("440000190001010000"), "", "uploadDone");
		UploadActivity up = Robolectric.buildActivity(UploadActivity.class, startedForResult().intent).setup().get();

		up.btnUpload.performClick();
		// A cancelled pick leaves nothing chosen, and submitting then just asks for a file.
		shadowOf(up).receiveResult(startedForResult().intent, Activity.RESULT_CANCELED, null);
		up.btnSubmit.performClick();
		assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());

		// the camera writes its shot where it was told (the media store's entry for the screen's file) and answers data without a URI
		up.btnUpload.performClick();
		// The chooser's first initial intent is the camera, and PhoneProvider maps its
		// EXTRA_OUTPUT URI to a file. The answer intent carries no data.
		Intent chooser = startedForResult().intent;
		Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
		png(new File(PhoneProvider.files.get((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))), 300, 400);
		shadowOf(up).receiveResult(chooser, Activity.RESULT_OK, new Intent());
		// A 300 by 400 shot is shown at height 200, half of 400.
		assertEquals(200, ((BitmapDrawable) up.imgFace.getDrawable()).getBitmap().getHeight());

		// The server's refusal arrives as the failure toast with its reason, the screen stays
		// open, and no upload is stored.
		up.btnSubmit.performClick();
		idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("文件保存失败"));
		assertEquals("文件保存失败：身份验证失败", ShadowToast.getTextOfLatestToast());
		assertFalse(up.isFinishing());
		assertEquals(0, server.obj("portal").getAsJsonArray("uploads").size());
	}

	@Test
	public void mapShowsTheStandInsPointsOpensTheRouteAndTakesTheFiltersDataUrl() throws Exception {
		// Appends a copy of the first service point whose latitude is not a number, before the map
		// loads.
		JsonArray points = server.obj("portal").getAsJsonArray("servicePoints");
		JsonObject bad = points.get(0).getAsJsonObject().deepCopy();
		bad.addProperty("lat", "北纬22度");
		points.add(bad);
		WebActivity web = portal();
		web.openMap(BASE + "servicepoints.do", BASE + "servicepointfilter.do");
		Intent opened = startedForResult().intent;
		assertEquals(MapActivity.class.getName(), opened.getComponent().getClassName());
		MapActivity map = Robolectric.buildActivity(MapActivity.class, opened).setup().get();
		// The test waits for five markers. The tips list then has three entries, and the map
		// centres on 22.5787,113.0819 at zoom 15.
		idleUntil(() -> StartHost.markers(map.mBaiduMap).size() == 5);
		assertEquals(3, map.layoutTips.getChildCount());
		assertEquals("就业服务点", ((TextView) ((LinearLayout) map.layoutTips.getChildAt(1)).getChildAt(1)).getText().toString());
		assertTrue(map.mBaiduMap.toString(), map.mBaiduMap.toString().startsWith("BaiduMap[centre 22.5787,113.0819 zoom 15.0"));
		assertEquals(View.VISIBLE, map.btnText_1.getVisibility());

		// Tapping the third marker fills in and shows the info panel with its title, address and
		// phone.
		StartHost.tapMarker(map.mBaiduMap, StartHost.markers(map.mBaiduMap).get(2));
		assertEquals("江门市人才市场", map.tvLocationTitle.getText().toString());
		assertEquals("地址：江门市蓬江区建设三路88号", map.tvLocationAddress.getText().toString());
		assertEquals("电话：0750-3200003", map.tvLocationPhone.getText().toString());
		assertEquals(View.VISIBLE, map.layoutMapinfo.getVisibility());

		// With no app handling baidumap: URIs, navigation offers an install. Once a matching
		// activity is registered, it starts a route from the current location to the marker.
		map.layoutNavi.performClick();
		assertEquals("您尚未安装百度地图app或app版本过低，点击确认安装？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ComponentName baidu = new ComponentName("com.baidu.BaiduMap", "com.baidu.baidumaps.WelcomeScreen");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(baidu);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("baidumap");
		pm.addIntentFilterForActivity(baidu, filter);
		map.layoutNavi.performClick();
		Uri route = nextStarted().getData();
		assertEquals("latlng:22.5787,113.0819|name:我的位置", route.getQueryParameter("origin"));
		assertEquals("latlng:22.581,113.0765|name:江门市人才市场", route.getQueryParameter("destination"));
		// Without a location fix, the origin is written as latlng:null.
		map.MyLocation = null; // as before the first fix
		map.layoutNavi.performClick();
		assertEquals("latlng:null|name:我的位置", nextStarted().getData().getQueryParameter("origin"));

		// The filter button opens a WebActivity for a result, and its page's script contains
		// encodeURIComponent('就业服务点').
		map.btnText_1.performClick();
		Intent filterPage = startedForResult().intent;
		assertEquals("服务点过滤", filterPage.getStringExtra("title"));
		assertTrue(get(filterPage.getStringExtra("url"))[1].contains("encodeURIComponent('就业服务点')"));
		WebActivity page = web(filterPage);
		// Closing with a filtered points URL hides the info panel and reloads the map with two
		// markers and one tip.
		page.close(BASE + "servicepoints.do?typename=" + URLEncoder.encode("就业服务点", "UTF-8"));
		shadowOf(map).receiveResult(filterPage, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertEquals(View.GONE, map.layoutMapinfo.getVisibility());
		idleUntil(() -> StartHost.markers(map.mBaiduMap).size() == 2);
		assertEquals(1, map.layoutTips.getChildCount());
	}

	/**
	 * Writes a blank w by h PNG to f, creating its folders, and returns f.
	 */
	private static File png(File f, int w, int h) throws Exception {
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}
}
