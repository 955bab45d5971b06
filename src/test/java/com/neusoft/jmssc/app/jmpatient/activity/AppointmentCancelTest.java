/*
 * Checks cancelling an appointment. A @Before hook adds one booked appointment, B9001 on slot
 * S004, to the stub server and raises that slot's bespCount to match. Each test then cancels it
 * from the home list or from detail screens opened with hand-built intents. Results are read from
 * toasts, the slot's count, and the booking object's bespStatus, which the server changes in that
 * same object.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.neusoft.jmssc.app.jmpatient.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

public class AppointmentCancelTest extends BookingTestSupport {

	/**
	 * Kept so a test can read the status the server writes into this same object after a cancel.
	 */
	private JsonObject booking;

	/** An appointment of the demo patient on slot S004 (王建国, day 2, afternoon), as booking leaves it. */
	@Before
	public void booked() {
		JsonObject sc = schedule("S004");
		// Raises bespCount by one first, so the number a cancel gives back returns the slot to its
		// count without this booking.
		sc.addProperty("bespCount", String.valueOf(booked("S004") + 1));
		booking = new JsonObject();
		// Key, value pairs. bespStatus 1 is the booked state, which the detail screen shows as 预约;
		// 0 shows as 已取消 and 2 as 支付成功.
		String[] kv = { "bespOrderNum", "B9001", "bespStatus", "1", "bespDate", StubServer.day(2), "startTime", "14:30", "endTime", "17:00",
				"doctorName", "王建国", "departName", "心血管内科", "bespWay", "手机APP预约", "visitPlace", "门诊楼2楼心内科诊区", "patientID",
				"P0001", "hospitalId", "H001", "scheId", "S004" };
		for (int i = 0; i < kv.length; i += 2) {
			booking.addProperty(kv[i], kv[i + 1]);
		}
		server.arr("appointments").add(booking);
	}

	/**
	 * iscancle carries the status code, which decides the status text and whether the cancel
	 * button shows.
	 */
	private Intent detail(String status) {
		return new Intent(RuntimeEnvironment.getApplication(), HomePageRegisterDetailActivity.class).putExtra("BespOrderNum", "B9001")
				.putExtra("DoctorName", "王建国").putExtra("Seetime", "14:30-17:00").putExtra("iscancle", status);
	}

	@Test
	public void cancelFromTheHomePageList() {
		int before = booked("S004");
		// The controller is kept, not just the activity, so the home page can be paused and
		// resumed after the cancel.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ListView mine = list(main.get(), R.id.mainpage_list_regist);
		// The home list fills after a server reply, so the test waits for the row before clicking
		// it.
		idleUntil(() -> find(mine, "王建国", "14:30-17:00") >= 0);
		row(mine, find(mine, "王建国", "14:30-17:00")).performClick();

		HomePageRegisterDetailActivity detail = next(HomePageRegisterDetailActivity.class);
		assertEquals("B9001", text(detail, R.id.detail_ordernum));
		assertEquals("预约", text(detail, R.id.detail_status));
		assertEquals("心血管内科", text(detail, R.id.detail_depart));
		assertEquals("门诊楼2楼心内科诊区", text(detail, R.id.detail_place));
		detail.findViewById(R.id.btn_cancel_appointment).performClick();
		toast("取消预约成功");
		assertTrue(detail.isFinishing());
		assertEquals(before - 1, booked("S004"));
		// The server must mark the booking cancelled, with status 0, and the slot must get its
		// number back, one lower.
		assertEquals("0", booking.get("bespStatus").getAsString());

		// Pausing and resuming makes the home page load its list again, which must now show the
		// same booking as 已取消.
		main.pause().resume();
		idleUntil(() -> find(mine, "已取消", "王建国", "14:30-17:00") >= 0);
	}

	@Test
	public void cancellingTwiceGivesTheNumberBackOnce() {
		int before = booked("S004");
		HomePageRegisterDetailActivity first = Robolectric.buildActivity(HomePageRegisterDetailActivity.class, detail("1")).setup().get();
		// Both screens open while the status is still 1, so the second still offers the button.
		// The server refuses the second cancel, and the count falls only once.
		HomePageRegisterDetailActivity second = Robolectric.buildActivity(HomePageRegisterDetailActivity.class, detail("1")).setup().get();
		first.findViewById(R.id.btn_cancel_appointment).performClick();
		toast("取消预约成功");
		second.findViewById(R.id.btn_cancel_appointment).performClick();
		toast("该预约已取消");
		assertEquals(before - 1, booked("S004"));
	}

	@Test
	public void cancelledOrPaidAppointmentOffersNoCancel() {
		// Status 0 (cancelled) and status 2 (paid) both hide the cancel button.
		HomePageRegisterDetailActivity cancelled = Robolectric.buildActivity(HomePageRegisterDetailActivity.class, detail("0")).setup().get();
		assertEquals("已取消", text(cancelled, R.id.detail_status));
		assertEquals(View.GONE, cancelled.findViewById(R.id.btn_cancel_appointment).getVisibility());
		HomePageRegisterDetailActivity paid = Robolectric.buildActivity(HomePageRegisterDetailActivity.class, detail("2")).setup().get();
		assertEquals("支付成功", text(paid, R.id.detail_status));
		assertEquals(View.GONE, paid.findViewById(R.id.btn_cancel_appointment).getVisibility());
	}
}
