/*
 * Walks the family-doctor area reached from NewHomeActivity's tile: the introduction, clinics with
 * their doctors, pharmacy chains with their stores, cloud prescriptions with settlement and drug
 * details, and the bank web page. Each step taps a view or row, reads the recorded intent, checks
 * which activity it names and builds that activity from it. The list and shown helpers read
 * PullToRefreshListView rows and TextView text. Prescription tests wait for asynchronous loads
 * with idleUntil. One test removes a prescription from the server data and pulls the list down to
 * see it cleared.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class FamilyDoctorTest extends RecordsTestSupport {

	/**
	 * Logs the patient in with hospital H001 and builds the home screen that holds the
	 * family-doctor and bank tiles.
	 */
	private NewHomeActivity home() {
		loggedIn("H001");
		return Robolectric.buildActivity(NewHomeActivity.class).setup().get();
	}

	/** Taps view id on the activity and starts the screen it opens. */
	private static <T extends Activity> T open(Activity from, int id, Class<T> next) {
		from.findViewById(id).performClick();
		return started(next);
	}

	/**
	 * Fails if the last started intent targets a different class. Otherwise it builds that class
	 * from the intent, so extras such as the clinic index reach the new screen.
	 */
	private static <T extends Activity> T started(Class<T> next) {
		Intent intent = nextStarted();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	/**
	 * The pull-to-refresh widget wraps a plain ListView, and rows are counted and tapped on that
	 * inner view.
	 */
	private static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	private static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void familyDoctorOpensItsIntroductionAClinicsDoctorAndAChainsStores() {
		// On the family-doctor screen icon1 opens the introduction, icon2 the clinics, icon3 the
		// chains and icon4 the prescriptions.
		FamilyDoctorActivity family = open(home(), R.id.iv_maindoc, FamilyDoctorActivity.class);
		assertTrue(shown(open(family, R.id.icon1, FamilyDoctorIntroductionActivity.class), R.id.content).length() > 0);

		ListView clinics = list(open(family, R.id.icon2, HDServiceListActivity.class), R.id.hd_service_list);
		assertEquals(7, rows(clinics));
		assertEquals("江华家庭医生诊所", text(clinics, 0, R.id.tv_servicename));
		tapRow(clinics, 0);
		// Tapping a clinic row starts the doctor list of that clinic; the second doctor is opened
		// below to check its name and title.
		ListView doctors = list(started(HDServiceDoctorListActivity.class), R.id.hd_doctor_list);
		assertEquals(2, rows(doctors));
		assertEquals("孙一凡", text(doctors, 0, R.id.doctor_list_name));
		tapRow(doctors, 1);
		HDServiceDoctorDetailActivity doctor = started(HDServiceDoctorDetailActivity.class);
		assertEquals("周二林", shown(doctor, R.id.text_doc_name));
		assertEquals("主治中医师", shown(doctor, R.id.text_doc_lev));

		ListView chains = list(open(family, R.id.icon3, DrugStoreCompanyListActivity.class), R.id.list);
		assertEquals(3, rows(chains));
		assertEquals("老百姓大药房连锁广东有限公司", text(chains, 1, R.id.name));
		tapRow(chains, 1);
		ListView stores = list(started(DrugStoreListActivity.class), R.id.list);
		assertEquals(4, rows(stores));
		// Each store row's address text starts with the 地址: label.
		assertTrue(text(stores, 0, R.id.address).startsWith("地址:"));
	}

	@Test
	public void eachClinicListsTheDoctorsOfTheIndexItHandsOn() {
		// This test builds FamilyDoctorActivity directly, without logging in first.
		ListView clinics = list(open(Robolectric.buildActivity(FamilyDoctorActivity.class).setup().get(), R.id.icon2,
				HDServiceListActivity.class), R.id.hd_service_list);
		String[] first = { "孙一凡", "吴三木", "郑四海", "王五洲", "赵六合", "钱七星", "孔八方" };
		for (int i = 0; i < first.length; i++) {
			tapRow(clinics, i);
			Intent intent = nextStarted();
			// Clinic rows hand a 1-based index: row 0 sends index 1 and row 6 sends index 7. The
			// -1 default makes a missing extra fail.
			assertEquals(i + 1, intent.getIntExtra("index", -1));
			ListView doctors = list(Robolectric.buildActivity(HDServiceDoctorListActivity.class, intent).setup().get(), R.id.hd_doctor_list);
			// A different first doctor for each clinic shows that the index chooses which list
			// loads.
			assertEquals(first[i], text(doctors, 0, R.id.doctor_list_name));
		}
	}

	/** 云端处方单 from the family doctor menu: the patient's prescriptions. */
	private ListView prescriptions() {
		loggedIn("H001");
		ListView list = list(open(Robolectric.buildActivity(FamilyDoctorActivity.class).setup().get(), R.id.icon4,
				HDprescriptionListActivity.class), R.id.card_listView);
		// Prescriptions load asynchronously; both rows must be present before the helper returns.
		idleUntil(() -> rows(list) == 2);
		return list;
	}

	@Test
	public void prescriptionShowsItsSettlementAndDrugs() {
		ListView list = prescriptions();
		// Line one joins the clinic and doctor with two spaces; line two joins the dispensing time
		// and diagnosis the same way.
		assertEquals("江华家庭医生诊所  孙一凡", text(list, 0, R.id.line1));
		assertEquals("配药时间：2026-12-01 09:30:00  诊断：原发性高血压", text(list, 0, R.id.line2));
		tapRow(list, 0);
		HDprescriptionDetailActivity detail = started(HDprescriptionDetailActivity.class);
		assertEquals("2026-12-01 09:30:00", shown(detail, R.id.hd_item_date));
		assertEquals("HD20261201001", shown(detail, R.id.hd_item_flood));
		assertEquals("原发性高血压", shown(detail, R.id.hd_item_diagnose));
		ListView drugs = list(detail, R.id.hd_prescript_detail_list);
		// The settlement fields are read only after the three drug rows have appeared.
		idleUntil(() -> rows(drugs) == 3);
		assertEquals("结算时间：2026-12-01 10:15:00", shown(detail, R.id.pay_date));
		assertEquals("结算药店：国大药房江华店", shown(detail, R.id.pay_place));
		assertEquals("账单金额（元）：86.40", shown(detail, R.id.pay_total));
		assertEquals("医保报销金额（元）：60.48", shown(detail, R.id.pay_free));
		// The amount paid is the bill minus the insurance share: 86.40 − 60.48 = 25.92.
		assertEquals("支付金额（元）：25.92", shown(detail, R.id.pay_by_oneself));
		assertEquals("苯磺酸氨氯地平片", text(drugs, 0, R.id.hd_deitem_name));
		assertEquals("用量：5mg", text(drugs, 0, R.id.hd_deitem_amonnt));
		assertEquals("天数：30", text(drugs, 0, R.id.hd_deitem_days));
	}

	/** A screen tall enough for the drug list under the header, to pull it down. */
	@Test
	@Config(qualifiers = "h1200dp")
	public void pullDownAfterThePrescriptionIsGoneEmptiesTheList() {
		tapRow(prescriptions(), 0);
		HDprescriptionDetailActivity detail = started(HDprescriptionDetailActivity.class);
		ListView drugs = list(detail, R.id.hd_prescript_detail_list);
		// Waits for the first load, so the emptied result below comes from the refresh and not
		// from a late first load.
		idleUntil(() -> rows(drugs) == 3);
		// Removes the first prescription from the server's records, so the next request for its
		// drugs finds nothing.
		server.arr("hdRecipes").remove(0);
		// With true, pull drags the list down to refresh it; pullUpTo in the pay tests passes
		// false to load the next page.
		pull((PullToRefreshListView) detail.findViewById(R.id.hd_prescript_detail_list), true);
		idleUntil(() -> rows(drugs) == 0);
	}

	@Test
	public void prescriptionWithoutSettlementKeepsTheBareLabels() {
		ListView list = prescriptions();
		// The second prescription has one drug and no settlement, so each settlement label stays
		// bare with nothing after its colon.
		tapRow(list, 1);
		HDprescriptionDetailActivity detail = started(HDprescriptionDetailActivity.class);
		ListView drugs = list(detail, R.id.hd_prescript_detail_list);
		idleUntil(() -> rows(drugs) == 1);
		assertEquals("盐酸氨溴索口服溶液", text(drugs, 0, R.id.hd_deitem_name));
		assertEquals("结算时间：", shown(detail, R.id.pay_date));
		assertEquals("账单金额（元）：", shown(detail, R.id.pay_total));
		assertEquals("支付金额（元）：", shown(detail, R.id.pay_by_oneself));
	}

	@Test
	public void bankPageLoadsAndBackClosesIt() {
		GFbankingActivity bank = open(home(), R.id.iv_maingf, GFbankingActivity.class);
		// Robolectric's WebView shadow records the last loaded URL without fetching it, so the
		// check only covers what the activity asked to load.
		WebView web = (WebView) bank.findViewById(R.id.webview_gf_banking);
		assertEquals("http://95508.com/jYrXzr7ii", shadowOf(web).getLastLoadedUrl());
		// A full back key press, down then up, finishes the activity rather than going back inside
		// the web page.
		bank.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		bank.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(bank.isFinishing());
	}
}
