/*
 * Covers the hospital information screens: the overview reached from the main menu, the doctor
 * list and details, news and notice pages in a WebView, and charge items with their details. Most
 * tests log in for H001, build a list screen, wait for its rows, tap one and build the next screen
 * from the intent that tap started. Page content is fetched over HTTP from the URL the WebView
 * loaded, so the checks see what the server actually sends.
 */
package com.neusoft.jmssc.app.jmpatient.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.ActivityDoctorAttention;
import com.neusoft.jmssc.app.jmpatient.activity.ChargeItemDetailActivity;
import com.neusoft.jmssc.app.jmpatient.activity.ChargeItemListActivity;
import com.neusoft.jmssc.app.jmpatient.activity.DoctorInfoListActivity;
import com.neusoft.jmssc.app.jmpatient.activity.HospitalNewsListActivity;
import com.neusoft.jmssc.app.jmpatient.activity.HospitalNoticeListActivity;
import com.neusoft.jmssc.app.jmpatient.activity.MainActivity;
import com.neusoft.jmssc.app.jmpatient.activity.WebviewActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HospitalInfoTest extends InfoTestSupport {

	/**
	 * Reads an activity's view, alongside the inherited text that reads a list row.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static ListView list(Activity a, int id) {
		// The pull-to-refresh widget wraps a ListView whose header and footer rows and tapRow
		// skip.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	@Test
	public void menuOpensTheOverviewAndItsFourRows() {
		loggedIn("H001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Menu row 7 opens the hospital overview, whose title is checked next.
		tapRow((ListView) main.findViewById(R.id.slidemenulist), 7);
		idle(100);
		assertEquals("医院概况", text(main, R.id.text_name));
		main.findViewById(R.id.rel_doc).performClick();
		// started consumes intents in order, so each click is checked before the next one.
		started(DoctorInfoListActivity.class);
		main.findViewById(R.id.rel_notice).performClick();
		started(HospitalNoticeListActivity.class);
		main.findViewById(R.id.rel_fee).performClick();
		started(ChargeItemListActivity.class);
		main.findViewById(R.id.rel_news).performClick();
		started(HospitalNewsListActivity.class);
	}

	@Test
	public void doctorListOpensADoctor() {
		loggedIn("H001");
		DoctorInfoListActivity a = Robolectric.buildActivity(DoctorInfoListActivity.class).setup().get();
		ListView doctors = list(a, R.id.list_appointment_doctor);
		// Six doctors for H001; row 2 is the one checked here and opened below.
		idleUntil(() -> rows(doctors) == 6);
		assertEquals("张伟", text(doctors, 2, R.id.doctor_list_name));
		assertEquals("主治医师", text(doctors, 2, R.id.doctor_list_emplLev));
		assertEquals("内科", text(doctors, 2, R.id.doctor_list_room));

		tapRow(doctors, 2);
		Intent intent = started(ActivityDoctorAttention.class);
		// The doctor's number travels as the doctorNum extra, and the details screen is built from
		// that same intent.
		assertEquals("DR003", intent.getStringExtra("doctorNum"));
		ActivityDoctorAttention d = Robolectric.buildActivity(ActivityDoctorAttention.class, intent).setup().get();
		idleUntil(() -> "张伟".equals(text(d, R.id.text_doc_name)));
		assertEquals("擅长慢性咳嗽、哮喘、慢阻肺的诊治", text(d, R.id.text_doc_lev));
		assertTrue(text(d, R.id.text_doc_intro).startsWith("从事呼吸内科临床工作十年"));
	}

	@Test
	public void nameExtraListsOnlyTheDoctorsOfThatName() {
		loggedIn("H001");
		Intent intent = new Intent().putExtra("name", "王");
		DoctorInfoListActivity a = Robolectric.buildActivity(DoctorInfoListActivity.class, intent).setup().get();
		ListView doctors = list(a, R.id.list_appointment_doctor);
		idleUntil(() -> rows(doctors) == 1);
		// After the single row shows, idle(500) and a second count make sure no later load adds
		// more rows.
		idle(500);
		assertEquals(1, rows(doctors));
		assertEquals("王建国", text(doctors, 0, R.id.doctor_list_name));
	}

	/** Opens the list, taps the row, and checks the page the WebView loads (served by the stand-in) under the row's title. */
	private void opensPage(Class<? extends Activity> listScreen, String listTitle, int count, String row, String content) throws Exception {
		loggedIn("H001");
		Activity a = Robolectric.buildActivity(listScreen).setup().get();
		assertEquals(listTitle, text(a, R.id.title_name));
		ListView items = list(a, R.id.card_listView);
		// count is the number of entries the server holds for this list.
		idleUntil(() -> rows(items) == count);

		tapRow(items, row);
		WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, started(WebviewActivity.class)).setup().get();
		assertEquals(row, text(page, R.id.title_name));
		String url = shadowOf((WebView) page.findViewById(R.id.widget_view)).getLastLoadedUrl();
		// The URL must point at the local server, so the page read below comes from it.
		assertTrue(url, url.startsWith("http://127.0.0.1:"));
		// try-with-resources closes the stream; readAllBytes needs Java 9 or later.
		try (InputStream in = new URL(url).openStream()) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// The page must carry both the row's title and a phrase from its body.
			assertTrue(html, html.contains(row) && html.contains(content));
		}
	}

	@Test
	public void newsOpensItsPage() throws Exception {
		opensPage(HospitalNewsListActivity.class, "医院新闻", 3, "我院心血管内科获评省级临床重点专科", "胸痛救治能力");
	}

	@Test
	public void noticeOpensItsPage() throws Exception {
		opensPage(HospitalNoticeListActivity.class, "医院公告", 2, "关于调整门诊就诊时间的公告", "急诊24小时开放");
	}

	/** The WebView of the news page that tapping this row of the news list opens. */
	private WebView newsPage(String row) {
		loggedIn("H001");
		HospitalNewsListActivity a = Robolectric.buildActivity(HospitalNewsListActivity.class).setup().get();
		ListView items = list(a, R.id.card_listView);
		idleUntil(() -> rows(items) == 3);
		tapRow(items, row);
		WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, started(WebviewActivity.class)).setup().get();
		return (WebView) page.findViewById(R.id.widget_view);
	}

	@Test
	public void newsOnAnHttpsAddressIsLoaded() {
		// News entry 0 gets an https address, and tapping its row must load that address
		// unchanged.
		server.arr("news").get(0).getAsJsonObject().addProperty("newsUrl", "https://www.example.com/news/N001.html");
		assertEquals("https://www.example.com/news/N001.html", shadowOf(newsPage("我院开通手机预约挂号服务")).getLastLoadedUrl());
	}

	@Test
	public void pageAskingForTheLocationGetsItOnlyWhenTheUserAllows() {
		List<String> answers = new ArrayList<>();
		// The prompt for this origin must not answer before the user confirms, so answers stays
		// empty until the dialog is clicked.
		shadowOf(newsPage("社区义诊活动圆满结束")).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1:8089",
				(origin, allow, retain) -> answers.add(origin + " " + allow));
		assertTrue(answers.isEmpty());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The answer may come later, so the test waits for it; it must then hold the origin and
		// true.
		idleUntil(() -> !answers.isEmpty());
		assertEquals("[http://127.0.0.1:8089 true]", answers.toString());
	}

	@Test
	public void noNewsShowsNoDataAndAnEmptyList() {
		// The news array is replaced before the screen is built, so the first load finds nothing.
		server.state().add("news", new JsonArray());
		loggedIn("H001");
		HospitalNewsListActivity a = Robolectric.buildActivity(HospitalNewsListActivity.class).setup().get();
		idleUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(list(a, R.id.card_listView)));
	}

	@Test
	public void chargeItemOpensItsDetail() {
		loggedIn("H001");
		ChargeItemListActivity a = Robolectric.buildActivity(ChargeItemListActivity.class).setup().get();
		assertEquals("收费项目", text(a, R.id.title_name));
		// Unlike the pull-to-refresh lists, this one is a plain ListView found directly.
		ListView items = (ListView) a.findViewById(R.id.list);
		idleUntil(() -> rows(items) == 4);

		tapRow(items, "布洛芬缓释胶囊");
		ChargeItemDetailActivity d = Robolectric.buildActivity(ChargeItemDetailActivity.class, started(ChargeItemDetailActivity.class)).setup().get();
		assertEquals("布洛芬缓释胶囊", text(d, R.id.title_name));
		assertEquals("布洛芬缓释胶囊", text(d, R.id.name));
		String content = text(d, R.id.content);
		// The detail text must list the tapped item's code, form, maker, unit, spec and price,
		// each as "label: value".
		assertTrue(content, content.contains("编码: Y0002") && content.contains("药品剂型: 胶囊剂") && content.contains("产地: 中美天津史克制药")
				&& content.contains("单位: 盒") && content.contains("说明: 0.3g*20粒") && content.contains("现价: 18.80元"));
	}
}
