/*
 * Drives the doctor-advice screens end to end on the RecordsTestSupport helpers. adviceOfVisit
 * logs in, opens the advice section from MainActivity's slide menu, waits for the two visits
 * (outpatient first, inpatient second) and taps one. It checks the extras of the started intent
 * and builds DoctorAdviceListActivity from that intent by hand. It then waits for that activity's
 * two advice rows. The tests check how each row prints its start and end days, how a tapped row
 * opens PatientAdviceDetailActivity, and that a right swipe closes that detail screen.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

public class DoctorAdviceTest extends RecordsTestSupport {

	/** The menu's 医嘱信息 (index 6), then the visit in the given row: the advice list it opens. */
	private ListView adviceOfVisit(int row, String type, String idExtra, String id) {
		loggedIn("H001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The menu row is tapped and the looper idled first, so the fragment holding the visit
		// list is in place before it is looked up.
		tapRow((ListView) main.findViewById(R.id.slidemenulist), 5);
		idle(100);
		ListView visits = ((PullToRefreshListView) main.findViewById(R.id.doctoradvice_listView)).getRefreshableView();
		// Visits arrive asynchronously, so this waits for both rows before checking them; tapping
		// earlier could hit an empty list.
		idleUntil(() -> rows(visits) == 2);
		assertEquals("门诊", text(visits, 0, R.id.line2));
		assertEquals("住院", text(visits, 1, R.id.line2));

		tapRow(visits, row);
		// Robolectric records started intents instead of launching them, so each next screen is
		// built from the recorded intent so that its extras carry over.
		Intent intent = nextStarted();
		// The visit kind decides the id extra's key: type "0" goes with "OutPatient", type "1"
		// with "InHospital".
		assertEquals(type, intent.getStringExtra("type"));
		assertEquals(id, intent.getStringExtra(idExtra));
		DoctorAdviceListActivity list = Robolectric.buildActivity(DoctorAdviceListActivity.class, intent).setup().get();
		ListView advice = ((PullToRefreshListView) list.findViewById(R.id.doctoradviceac_listView)).getRefreshableView();
		idleUntil(() -> rows(advice) == 2);
		return advice;
	}

	/**
	 * Turns a yyyy-MM-dd string into MM.dd by taking characters 5–6 and 8–9, the form the advice
	 * rows use for their start and end days.
	 */
	private static String mmdd(String date) {
		return date.substring(5, 7) + "." + date.substring(8, 10);
	}

	@Test
	public void outPatientVisitOpensAnAdviceDetail() {
		ListView advice = adviceOfVisit(0, "0", "OutPatient", "O1001");
		// A row is the drug name, a newline, the start day followed by 起, then the end day
		// followed by 止; both days are offsets from today in the server data.
		assertEquals("阿莫西林胶囊\n" + mmdd(StubServer.day(-3)) + "起" + mmdd(StubServer.day(4)) + "止", text(advice, 0, R.id.line1));

		tapRow(advice, 0);
		Intent intent = nextStarted();
		assertEquals(PatientAdviceDetailActivity.class.getName(), intent.getComponent().getClassName());
		PatientAdviceDetailActivity detail = Robolectric.buildActivity(PatientAdviceDetailActivity.class, intent).setup().get();
		// The detail time is the advice's start day with its clock time appended after a space.
		assertEquals(StubServer.day(-3) + " 09:20:00", ((TextView) detail.findViewById(R.id.text_time)).getText().toString());
		String content = ((TextView) detail.findViewById(R.id.text_content)).getText().toString();
		// Passing content as the message shows the whole text if any of the three checks fails.
		assertTrue(content, content.startsWith("医嘱：阿莫西林胶囊") && content.contains("频率：每日三次") && content.endsWith("每次剂量：0.5g"));
	}

	@Test
	public void inHospitalVisitShowsAnUnsetEndDateAsNoEnd() {
		ListView advice = adviceOfVisit(1, "1", "InHospital", "I2001");
		// An advice with no end date shows only its start day and 起, with no 止 part.
		assertEquals("二级护理\n" + mmdd(StubServer.day(-40)) + "起", text(advice, 0, R.id.line1));
		assertEquals("头孢呋辛钠注射液\n" + mmdd(StubServer.day(-40)) + "起" + mmdd(StubServer.day(-33)) + "止", text(advice, 1, R.id.line1));
	}

	@Test
	public void swipeToTheRightClosesTheDetail() {
		// The detail screen is fed only its time and content extras, so this test needs no login
		// or server data.
		Intent intent = new Intent().putExtra("time", "2024-01-01 09:00:00").putExtra("content", "医嘱：二级护理");
		PatientAdviceDetailActivity detail = Robolectric.buildActivity(PatientAdviceDetailActivity.class, intent).setup().get();
		View slide = detail.findViewById(R.id.slide_rel);
		// The width is read after setup has laid the view out; the drag below ends 10 px short of
		// the right edge.
		int w = slide.getWidth();
		long t = SystemClock.uptimeMillis();
		slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
		// A 50 px move to the right is not enough to close the screen.
		slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 200, 0));
		assertFalse(detail.isFinishing());
		slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w - 10, 200, 0));
		slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, w - 10, 200, 0));
		// Robolectric draws no frames by itself: draw them, as the screen would, while the slide runs out
		Canvas frame = new Canvas(Bitmap.createBitmap(w, slide.getHeight(), Bitmap.Config.ARGB_8888));
		// idleUntil keeps polling; each poll draws one frame, which moves the slide animation
		// forward until the activity finishes.
		idleUntil(() -> {
			detail.getWindow().getDecorView().draw(frame);
			return detail.isFinishing();
		});
	}
}
