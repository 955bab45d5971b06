/*
 * Checks the payment-record screens on the PayTestSupport helpers. menu(3) opens the record list
 * for the last 30 days with its totals, and a date wheel and query button check the range before
 * asking the server. The PayRecordFragment tabs split records into a social-card list and a
 * union-pay list. Each tab loads 10 rows a page on a pull up and ends its refresh when offline.
 * Record details show the patient header, items and a status line with an optional tip. Dates are
 * built from today with day(n), so the expected rows move with the clock.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.fragment.PayRecordFragment;
import com.neusoft.jmssc.app.jmpatient.timepicker.WheelView;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

public class PayRecordTest extends PayTestSupport {

	/**
	 * Today plus n days as yyyy-MM-dd, from the local calendar: n = -30 gives the date 30 days
	 * back.
	 */
	private static String day(int n) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, n);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/**
	 * Sets both date fields and taps query; the idle lets the validation toast or the request run.
	 */
	private static void query(MainActivity main, String begin, String end) {
		((TextView) main.findViewById(R.id.ed_begin)).setText(begin);
		((TextView) main.findViewById(R.id.ed_end)).setText(end);
		main.findViewById(R.id.btn_query).performClick();
		idle(100);
	}

	@Test
	public void recordsOfTheLast30DaysWithStatusesAndTotals() {
		MainActivity main = menu(3);
		// The screen opens on a 30-day range, from day(-30) to today.
		assertEquals(day(-30), text(main, R.id.ed_begin));
		assertEquals(day(0), text(main, R.id.ed_end));
		ListView list = list(main, R.id.pay_record_up_list);
		assertEquals(4, rows(list, 4));
		// A row is the date, a newline, the time, the channel and amount, and the status, with the
		// parts joined by " | ".
		assertEquals(day(-2) + "\n10:15:32 | 银联:¥56.00 | 缴费成功", row(list, 0));
		assertEquals(day(-6) + "\n15:02:11 | 医保个账:¥128.40 | 缴费失败", row(list, 1));
		assertEquals(day(-12) + "\n09:40:05 | 银联:¥35.00 | 缴费失败", row(list, 2));
		assertEquals(day(-20) + "\n11:20:45 | 医保个账:¥42.60 | 处理中", row(list, 3));
		assertEquals("消费总计：184.40元", text(main, R.id.tv_paytotal));
		assertEquals("普通门诊可用报销限额：1500.00元", text(main, R.id.tv_meditotal));
	}

	@Test
	public void wheelPicksADateAndTheQueryChecksTheDates() {
		MainActivity main = menu(3);
		rows(list(main, R.id.pay_record_up_list), 4);
		main.findViewById(R.id.ed_begin).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		WheelView wheel = (WheelView) dialog.findViewById(R.id.day);
		long t = SystemClock.uptimeMillis();
		// The drag starts five text heights down and moves two text heights, held from 400 to 800
		// ms; the first event is DOWN, the last UP and the rest MOVE.
		float y = 5 * wheel.TEXT_SIZE;
		float[][] moves = { { y, 0 }, { y + 2 * wheel.TEXT_SIZE, 400 }, { y + 2 * wheel.TEXT_SIZE, 700 }, { y + 2 * wheel.TEXT_SIZE, 800 } };
		for (int i = 0; i < moves.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + (long) moves[i][1], i == 0 ? MotionEvent.ACTION_DOWN
					: i == moves.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 20, moves[i][0], 0);
			wheel.dispatchTouchEvent(e);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		Calendar c = Calendar.getInstance();
		// The wheel leaves the begin date one day before today, wrapping within the month: on the
		// 1st of a 30-day month the expected day is the 30th of that same month.
		c.set(Calendar.DATE, c.get(Calendar.DATE) == 1 ? c.getActualMaximum(Calendar.DATE) : c.get(Calendar.DATE) - 1);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()), text(main, R.id.ed_begin));

		// The query checks run in this order: missing begin, missing end, begin after end, then a
		// span over 30 days; a refused query leaves the 4 rows as they were.
		query(main, "", day(0));
		assertEquals("请选择开始时间", toast());
		query(main, day(-3), "");
		assertEquals("请选择结束时间", toast());
		query(main, day(-1), day(-2));
		assertEquals("开始时间不能大于结束时间", toast());
		query(main, day(-40), day(0));
		assertEquals("起止时间跨度不能大于30天", toast());
		assertEquals(4, rows(list(main, R.id.pay_record_up_list), 4));

		// Days -19 to -13 hold none of the records (at -2, -6, -12 and -20), so the list empties
		// and the total drops to 0元.
		query(main, day(-19), day(-13));
		idleUntil(() -> "无消费记录".equals(toast()));
		assertEquals(0, rows(list(main, R.id.pay_record_up_list), 0));
		assertEquals("消费总计：0元", text(main, R.id.tv_paytotal));
	}

	@Test
	public void queriesAnsweredWithoutItemsShowNoRecords() {
		MainActivity main = menu(3);
		ListView list = list(main, R.id.pay_record_up_list);
		rows(list, 4);
		String path = "jmpre/consume/queryConsumeRecordList_json.do";
		// Keeps the real handler so the finally block can put it back even if an assertion fails.
		StubServer.Handler records = server.handler(path);
		// A success answer with no data checks that each list shows zero rows instead of failing
		// on the missing items.
		server.route(path, req -> StubServer.ok(null)); // success, without object or items
		try {
			query(main, day(-19), day(-13));
			idleUntil(() -> "消费总计：0元".equals(text(main, R.id.tv_paytotal)));
			assertEquals(0, rows(list, 0));
			// Swaps in the tabbed fragment: tab 0 holds the social-card list and tab 1 the
			// union-pay list.
			main.getSupportFragmentManager().beginTransaction().replace(R.id.main_content_core, new PayRecordFragment()).commit();
			idle(100);
			assertEquals(0, rows(list(main, R.id.pay_record_list), 0));
			((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
			idle(100);
			assertEquals(0, rows(list(main, R.id.pay_record_up_list), 0));
		} finally {
			server.route(path, records);
		}
	}

	@Test
	public void recordDetailWithPatientHeaderFieldsEachStatusAndItems() {
		MainActivity main = menu(3);
		tapRow(list(main, R.id.pay_record_up_list), 0, 4);
		PayRecordDetailActivity detail = next(PayRecordDetailActivity.class);
		ListView items = list(detail, R.id.billinfo_list);
		assertEquals(2, rows(items, 2));
		assertEquals("名称：头孢克肟分散片 | 盒 | 22.00元 | × | 2 | 小计：44.00元", row(items, 0));
		// The age is the number of whole years from the stored birthday to today.
		assertEquals("李明 | 男 | " + Period.between(LocalDate.of(1985, 6, 15), LocalDate.now()).getYears() + "周岁", text(detail, R.id.name) + " | "
				+ text(detail, R.id.sex) + " | " + text(detail, R.id.age));
		assertEquals("440703********2016", text(detail, R.id.ID_num));
		assertEquals("MZ0001234", text(detail, R.id.clinic_patientno));
		assertEquals("单据号：SJ10001", text(detail, R.id.his_invocenum));
		assertEquals("订单号：JM10001", text(detail, R.id.order_num));
		assertEquals("交易时间：" + day(-2) + " 10:15:59", text(detail, R.id.trade_time));
		assertEquals("指引信息：请到门诊西药房2号窗口取药", text(detail, R.id.guide_tip1));
		assertEquals("56.00", text(detail, R.id.text_billinfo_num));
		assertStatus(detail, "缴费成功", R.id.guide_tip);

		// Pairs of order number and expected status text; only JM10002 and JM10004 show the trade
		// tip, and the rest show neither tip.
		String[][] others = { { "JM10002", "扣费成功，医院系统缴费失败" }, { "JM10003", "缴费失败" }, { "JM10004", "缴费处理中" }, { "JM10005", "----" } };
		// Sets the fifth record, which the loop reaches as JM10005, to a status outside the known
		// ones, so the screen shows ----.
		server.arr("payRecords").get(4).getAsJsonObject().addProperty("payStatus", "9");
		for (String[] o : others) {
			PayRecordDetailActivity d = Robolectric.buildActivity(PayRecordDetailActivity.class,
					new Intent().putExtra("merchantsOrderNo", o[0])).setup().get();
			rows(list(d, R.id.billinfo_list), 1);
			assertStatus(d, o[1], o[0].equals("JM10002") || o[0].equals("JM10004") ? R.id.trade_tip : 0);
		}

		// a birthday still to come this year
		SharedPreferenceUtil.setSp(detail, "user", "birthday", LocalDate.now().minusYears(30).plusDays(1).toString());
		PayRecordDetailActivity young = Robolectric.buildActivity(PayRecordDetailActivity.class, detail.getIntent()).setup().get();
		rows(list(young, R.id.billinfo_list), 2);
		assertEquals("29周岁", text(young, R.id.age));
	}

	private static void assertStatus(PayRecordDetailActivity d, String status, int tip) {
		assertEquals("支付状态：" + status, text(d, R.id.trade_status));
		// Passing 0 as tip expects both tips to be hidden, since neither id is 0.
		for (int id : new int[] { R.id.trade_tip, R.id.guide_tip }) {
			assertEquals(id == tip ? View.VISIBLE : View.GONE, d.findViewById(id).getVisibility());
		}
	}

	@Test
	public void tabsBySocialCardAndUnionPay() {
		MainActivity main = menu(3);
		main.getSupportFragmentManager().beginTransaction().replace(R.id.main_content_core, new PayRecordFragment()).commit();
		idle(100);
		ListView sc = list(main, R.id.pay_record_list);
		assertEquals(2, rows(sc, 2));
		// Tab rows show the month and day with a full-width ￥, unlike the menu list's full date
		// and ¥.
		assertEquals(day(-6).substring(5) + " | 医保个账:￥128.40", row(sc, 0));
		tapRow(sc, 1, 2);
		Intent i = nextStarted();
		// A tapped tab row hands its order number, invoice number and pay status as extras.
		assertEquals("JM10004 SJ10004 4", i.getStringExtra("merchantsOrderNo") + " " + i.getStringExtra("invoiceNo") + " " + i.getStringExtra("payStatus"));

		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
		idle(100);
		ListView up = list(main, R.id.pay_record_up_list);
		assertEquals(3, rows(up, 3));
		// The union-pay tab lists a record from 45 days back, older than the 30-day range of the
		// menu screen.
		assertEquals(day(-45).substring(5, 10) + " | 银联:￥210.00", row(up, 2));
		tapRow(up, 0, 3);
		assertTrue(nextStarted().getStringExtra("merchantsOrderNo").equals("JM10001"));
	}

	/** Pulls the list up page by page (10 a page) until it shows all total rows, the oldest last. */
	private static void pullUpTo(PullToRefreshListView v, int total, String last) {
		ListView lv = v.getRefreshableView();
		assertEquals(10, rows(lv, 10));
		for (int shown = 20; shown < total + 10; shown += 10) {
			pull(v, false);
			idleUntil(() -> !v.isRefreshing());
			assertEquals(Math.min(shown, total), rows(lv, Math.min(shown, total)));
		}
		assertEquals(last, row(lv, total - 1));
	}

	@Test
	public void tabsLoadTheirNextPagesOnAPullUp() {
		JsonArray records = server.arr("payRecords");
		// Copies records 1 and 0 ten times each, giving 12 records for one tab and 13 for the
		// other, so each needs a second page.
		for (int i = 0; i < 10; i++) {
			records.add(records.get(1).deepCopy()); // 医保个账, 12 in all
			records.add(records.get(0).deepCopy()); // 银联, 13 in all
		}
		MainActivity main = menu(3);
		main.getSupportFragmentManager().beginTransaction().replace(R.id.main_content_core, new PayRecordFragment()).commit();
		idle(100);
		pullUpTo((PullToRefreshListView) main.findViewById(R.id.pay_record_list), 12, day(-20).substring(5) + " | 医保个账:￥42.60");

		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
		idle(100);
		pullUpTo((PullToRefreshListView) main.findViewById(R.id.pay_record_up_list), 13, day(-45).substring(5, 10) + " | 银联:￥210.00");
	}

	@Test
	public void tabsPulledDownOfflineEndTheirRefresh() {
		MainActivity main = menu(3);
		main.getSupportFragmentManager().beginTransaction().replace(R.id.main_content_core, new PayRecordFragment()).commit();
		idle(100);
		PullToRefreshListView sc = (PullToRefreshListView) main.findViewById(R.id.pay_record_list);
		rows(sc.getRefreshableView(), 2);
		// Clearing the active network makes the pull fail at once with the no-network toast, and
		// the refresh must end instead of spinning.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		pull(sc, true);
		assertEquals(main.getString(R.string.netconnect_string), toast());
		assertFalse(sc.isRefreshing());

		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
		idle(100);
		PullToRefreshListView up = (PullToRefreshListView) main.findViewById(R.id.pay_record_up_list);
		// The union-pay tab is pulled while still offline and must also end its refresh.
		pull(up, true);
		assertFalse(up.isRefreshing());
	}
}
