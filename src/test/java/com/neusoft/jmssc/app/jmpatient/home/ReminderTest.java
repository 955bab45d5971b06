/*
 * Checks appointment reminders. Booked appointments loaded by the home screen get alarms in the
 * AlarmManager, and a fired alarm starts the AlarmAlert screen and posts a notification.
 * Cancelling or removing appointments, and exiting through NewHomeActivity, take the alarms away.
 * Appointments are added with bookedIn before MainActivity is built, and alarm counts are polled
 * until they reach the expected value.
 */
package com.neusoft.jmssc.app.jmpatient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.MainActivity;
import com.neusoft.jmssc.app.jmpatient.activity.NewHomeActivity;
import com.neusoft.jmssc.app.jmpatient.listener.Event;
import com.neusoft.jmssc.app.jmpatient.listener.EventMashl;
import com.neusoft.jmssc.app.jmpatient.timer.AlarmAlert;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReminderTest extends HomeTestSupport {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the application's AlarmManager, used to count scheduled alarms and to fire one.
	 */
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	/** A booked appointment starting minutes from now. */
	private void bookedIn(String order, int minutes) {
		// 60000L makes the product a long; for example, 16 minutes is 960000 ms ahead. The date
		// and the start time both come from this single instant.
		Date start = new Date(System.currentTimeMillis() + minutes * 60000L);
		// Status "1" is the booked state these tests use; the second test sets "0" to cancel a
		// booking.
		appointment(order, "1", new SimpleDateFormat("yyyy-MM-dd").format(start), new SimpleDateFormat("HH:mm").format(start), "23:59");
	}

	@Test
	public void appointmentSixteenMinutesAheadRingsAndShowsTheAlert() {
		bookedIn("B0016", 16);
		bookedIn("B0014", 14);
		mainAt("H001", "0");
		// Two bookings give two alarms; both must be scheduled before the next one is taken.
		idleUntil(() -> alarms.getScheduledAlarms().size() == 2);
		ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
		// The next alarm must fall within the coming two minutes, although neither booking starts
		// that soon, so reminders are set ahead of the appointment time.
		assertTrue(next.triggerAtTime > System.currentTimeMillis() && next.triggerAtTime < System.currentTimeMillis() + 120000);

		alarms.fireAlarm(next);
		Intent alert = nextStarted();
		assertEquals(AlarmAlert.class.getName(), alert.getComponent().getClassName());
		// An activity started from outside an activity context must carry FLAG_ACTIVITY_NEW_TASK.
		assertTrue((alert.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("提醒 预约", shadowOf(notes).getAllNotifications().get(0).extras.getString("android.title"));

		List<Event> heard = new ArrayList<>();
		// The listener is added before AlarmAlert is built, because the event it must catch is
		// expected during that setup.
		EventMashl.getEventMashl().addEventlistener(EventMashl.EventId.EVENT_INFO.ordinal(), heard::add);
		AlarmAlert screen = Robolectric.buildActivity(AlarmAlert.class, alert).setup().get();
		// The text ends with the 23:59 end time from bookedIn and the doctor copied from the
		// seeded B0001 entry.
		assertTrue(text(screen, R.id.version_txt).endsWith("-23:59 王建国医生"));
		assertEquals("预约", text(screen, R.id.time_txt));
		assertEquals(1, heard.get(0).Messege.get(0));
	}

	@Test
	public void cancelledAppointmentAndExitClearTheirAlarms() {
		bookedIn("B0016", 16);
		mainAt("H001", "0").switchFragment(0);
		// The seeded entry and B0016 are both booked, hence two alarms.
		idleUntil(() -> alarms.getScheduledAlarms().size() == 2);

		// Index 1 is B0016, appended after the seeded entry; with status "0" a fresh MainActivity
		// load must drop its alarm and leave one.
		server.arr("appointments").get(1).getAsJsonObject().addProperty("bespStatus", "0");
		mainAt("H001", "0");
		idleUntil(() -> alarms.getScheduledAlarms().size() == 1);

		NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class, new Intent().putExtra("flag", "set")).setup().get();
		// Back with flag "set" raises the exit dialog; confirming it must clear every remaining
		// alarm.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(() -> alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void appointmentsGoneLeaveNoRowsAndNoAlarms() {
		bookedIn("B0016", 16);
		loggedIn();
		app.getSharedPreferences("user", 0).edit().putString("HospitalId", "H001").putString("needcreat", "0").commit();
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		ListView appointments = HomePageFragmentTest.list(home.get(), R.id.mainpage_list_regist);
		idleUntil(() -> HomePageFragmentTest.rows(appointments) == 2 && alarms.getScheduledAlarms().size() == 2);

		// Emptied in place rather than replaced, so the array the server serves is the one that
		// ends up empty.
		while (server.arr("appointments").size() > 0) {
			server.arr("appointments").remove(0);
		}
		// Pausing and resuming makes the home screen load again; the empty-list tip, zero rows and
		// no alarms must follow.
		home.pause().resume();
		idleUntil(() -> home.get().findViewById(R.id.no_applist_tip).getVisibility() == View.VISIBLE);
		assertEquals(0, HomePageFragmentTest.rows(appointments));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
