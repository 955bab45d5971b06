/*
 * Robolectric tests of the portal WebActivity and its settings page, run against the HTTP server
 * on HOST. Home tiles open pages whose URLs carry an encoded ID card. Tabs, buttons and the error
 * page react to WebViewClient callbacks. The page's script methods open, close and answer child
 * pages, and foreign links and geolocation are kept outside the portal. Ten taps on the title
 * reach the password-guarded server setting.
 */
package com.miriro.dllibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.HospitalListActivity;
import com.neusoft.jmssc.app.jmpatient.activity.NewHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class PortalPagesTest extends PortalTestSupport {

	@Test
	public void homeOpensThePortalAndThePersonalCentreWithTheEncodedIdCard() throws Exception {
		loggedIn();
		NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();

		// The portal tile starts WebActivity with a title and an entry URL whose idcard parameter
		// is encoded, so the raw ID card must not appear in the URL.
		home.findViewById(R.id.iv_mainsc).performClick();
		Intent main = nextStarted();
		assertEquals(WebActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("智慧人社", main.getStringExtra("title"));
		String url = main.getStringExtra("url");
		assertTrue(url, url.startsWith("http://" + HOST + "/jmzhrs/mobile/entry.do?type=main&idcard=") && !url.contains(IDCARD));
		// the stand-in decodes the ID card (DES) and the card number (DES over the app's RSA)
		String[] page = get(url);
		// The server answers 200 with the name, ID card and card number that loggedIn stored.
		assertEquals("200", page[0]);
		assertTrue(page[1], page[1].contains("姓名：李明") && page[1].contains("身份证号：" + IDCARD) && page[1].contains("社保卡号：0001234567"));

		home.findViewById(R.id.iv_mainper).performClick();
		Intent centre = nextStarted();
		url = centre.getStringExtra("url");
		assertTrue(url, url.contains("type=infocenter&idcard=") && !url.contains(IDCARD));
		assertTrue(get(url)[1].contains("姓名：李明"));
		WebActivity web = web(centre);
		// The activity draws its own title bar instead of an action bar, and the personal centre's
		// bar colour is checked exactly.
		assertNull(web.getActionBar());
		assertEquals(url, loaded(web));
		assertEquals("个人中心", web.tvTitle.getText().toString());
		assertEquals(0xfff3b844, ((ColorDrawable) web.layoutBar.getBackground()).getColor());

		// an ID card that is not so encoded is refused
		page = get("http://" + HOST + "/jmzhrs/mobile/entry.do?type=main&idcard=" + IDCARD + "&sscard=&key=");
		// A plain, unencoded ID card gets 403 and the authentication-failure text.
		assertEquals("403", page[0]);
		assertTrue(page[1].contains("身份验证失败"));
	}

	@Test
	public void pageShowsTabsButtonsAndErrorPageAndAnswersItsScript() {
		loggedIn();
		// The first tab's URL, not the url extra, is what the activity loads.
		String tab1 = "http://" + HOST + "/jmzhrs/mobile/entry.do?type=indexjobhunt&idcard=" + com.miriro.utils.DES.encryptDESwithUrlEncode(IDCARD);
		String tab2 = tab1.replace("indexjobhunt", "indextrain");
		// showButton and tabBarInfo are JSON-like arrays with single quotes and unquoted keys.
		// With two tabs, the third tab view stays hidden.
		WebActivity web = web(new Intent().putExtra("title", "求职培训").putExtra("url", "unused")
				.putExtra("showButton", "[{title:'筛选',function:'filter'},{title:'提交',function:'submit'}]")
				.putExtra("tabBarInfo", "[{title:'求职',url:'" + tab1 + "'},{title:'培训',url:'" + tab2 + "'}]"));
		assertEquals(tab1, loaded(web));
		assertEquals("培训", web.tvTab_2.getText().toString());
		assertEquals(View.VISIBLE, web.layoutTabs.getVisibility());
		assertEquals(View.GONE, web.tvTab_3.getVisibility());
		// Tapping tab 2 loads its URL and colours its text 0xff1c89e0.
		web.tvTab_2.performClick();
		idleUntil(() -> tab2.equals(loaded(web)));
		assertEquals(0xff1c89e0, web.tvTab_2.getCurrentTextColor());

		WebViewClient client = shadowOf(web.wvNews).getWebViewClient();
		// The test calls onPageFinished itself; only after that do the WebView and the buttons
		// appear.
		client.onPageFinished(web.wvNews, tab2);
		idleUntil(() -> web.wvNews.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, web.btnText_1.getVisibility());
		assertEquals("提交", web.btnText_2.getText().toString());
		// A button runs its function in the page as a javascript: URL with no arguments.
		web.btnText_2.performClick();
		assertEquals("javascript:submit()", loaded(web));

		// A load error (code -2) swaps in the bundled error page. Once that page finishes, the
		// WebView is hidden and the loading text reports failure, and retry reloads the failed
		// tab.
		client.onReceivedError(web.wvNews, -2, "net", tab2);
		assertEquals("file:/android_asset/error.html", loaded(web));
		client.onPageFinished(web.wvNews, "file:/android_asset/error.html");
		assertEquals("读取数据失败", web.tvLoading.getText().toString());
		assertEquals(View.GONE, web.wvNews.getVisibility());
		web.btnRetry.performClick();
		assertEquals(tab2, loaded(web));

		// the page's script
		assertEquals("1.12", web.getLibVersion());
		// toast and loadUrl are called just as the page's script would call them.
		web.toast("已保存");
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());
		web.loadUrl(tab1);
		idleUntil(() -> tab1.equals(loaded(web)));
		web.openActivity(RuntimeEnvironment.getApplication().getPackageName(), HospitalListActivity.class.getName());
		assertEquals(HospitalListActivity.class.getName(), nextStarted().getComponent().getClassName());

		// open starts a child WebActivity for a result; the last argument names the opener's
		// callback.
		web.open(tab2, "培训", "", "onPicked");
		ShadowActivity.IntentForResult opened = startedForResult();
		WebActivity child = web(opened.intent);
		assertEquals("培训", child.tvTitle.getText().toString());
		child.close("O'Neil's course-7");
		assertTrue(child.isFinishing());
		// The value given to close reaches the callback as a quoted argument with each single
		// quote escaped: O'Neil's becomes O\'Neil\'s.
		shadowOf(web).receiveResult(opened.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		assertEquals("javascript:onPicked('O\\'Neil\\'s course-7')", loaded(web));

		// customClose answers the back button; closeAndReload reloads the opener
		child = web(opened.intent);
		// After customClose, the back button finishes with RESULT_OK and the opener calls
		// onBack('draft').
		child.customClose("onBack", "draft");
		child.btnBack.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(child).getResultCode());
		shadowOf(web).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(child).getResultIntent());
		assertEquals("javascript:onBack('draft')", loaded(web));
		child = web(opened.intent);
		// closeAndReload finishes with result code 9.
		child.closeAndReload();
		assertEquals(9, shadowOf(child).getResultCode());
	}

	@Test
	public void linksToOtherSitesOpenOutsideAndOnlyThePortalsPagesGetTheLocation() {
		loggedIn();
		WebActivity web = portal();
		WebViewClient client = shadowOf(web.wvNews).getWebViewClient();
		String own = "http://" + HOST + "/jmzhrs/mobile/entry.do?type=indextrain";
		client.shouldOverrideUrlLoading(web.wvNews, own);
		assertEquals(own, loaded(web));
		client.shouldOverrideUrlLoading(web.wvNews, "http://www.example.com/news.html");
		assertEquals(own, loaded(web));
		assertEquals("http://www.example.com/news.html", nextStarted().getDataString());

		boolean[] allowed = new boolean[2];
		WebChromeClient chrome = shadowOf(web.wvNews).getWebChromeClient();
		chrome.onGeolocationPermissionsShowPrompt("http://" + HOST + "/", (origin, allow, retain) -> allowed[0] = allow);
		chrome.onGeolocationPermissionsShowPrompt("http://www.example.com/", (origin, allow, retain) -> allowed[1] = allow);
		assertTrue(allowed[0]);
		assertFalse(allowed[1]);
	}

	@Test
	public void tenTitleTapsOpenSettingsWhereThePasswordUnlocksTheServerAddress() {
		WebActivity web = portal();
		// Nine taps start nothing; the tenth opens SettingActivity.
		for (int i = 0; i < 9; i++) {
			web.tvTitle.performClick();
		}
		assertNull(shadowOf(web).getNextStartedActivity());
		web.tvTitle.performClick();
		Intent settings = shadowOf(web).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());

		SettingActivity s = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
		assertEquals("1.12", s.txtVersion.getText().toString());
		assertEquals("127.0.0.1:8089", s.txtServerIP.getText().toString());
		// A wrong password shows a toast and keeps the server section hidden; the accepted
		// password reveals it.
		s.txtPassword.setText("123456");
		s.btnSubmit.performClick();
		assertEquals("密码错误。", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, s.layoutServer.getVisibility());

		s.txtPassword.setText("3686868");
		s.btnSubmit.performClick();
		assertEquals(View.VISIBLE, s.layoutServer.getVisibility());
		s.txtServerIP.setText(" " + HOST + " ");
		s.btnSubmit.performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(s.isFinishing());

		ToActivity.Main(s, IDCARD, "");
		String url = shadowOf(s).getNextStartedActivity().getStringExtra("url");
		assertTrue(url, url.startsWith("http://" + HOST + "/jmzhrs/"));
	}
}
