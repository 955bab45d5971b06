/*
 * Drives the appointment screens through Robolectric against the stub server's booking data, with
 * the patient logged in by the BookingTestSupport hook. Each test either walks the flow screen by
 * screen, or builds one screen straight from a hand-made intent made by confirmIntent or with
 * inline extras. In the walk, each screen is built from the intent the previous one started.
 * Results are checked in three places: the texts the screens show, the toasts they raise, and the
 * stub server's JSON state. That state includes a schedule's bespCount and the appointments and
 * messages arrays.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.util.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

public class AppointmentBookingTest extends BookingTestSupport {

	/**
	 * Schedule date two days ahead, in the server's format. The first test formats today plus two
	 * days as M月d日 to find the same booking on the home list, so both are taken to name one day.
	 */
	private static final String DAY2 = StubServer.day(2);

	@Test
	public void bookADoctorTwoDaysAheadFromTheAppointmentMenu() {
		// Read before booking so the end can check that the slot's bespCount rose by exactly one,
		// whatever the stub started with.
		int before = booked("S003");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.image_homepage_register).performClick();
		// Gives the screen opened by the first click time to settle before the appointment entry
		// inside it is clicked.
		idle(100);
		main.findViewById(R.id.appointment).performClick();

		// Every step picks its row by text, not by position, so the order the stub returns rows in
		// does not matter. next asserts the started class, so a wrong screen fails at that step.
		AppointmentCalendarActivity calendar = next(AppointmentCalendarActivity.class);
		ListView days = list(calendar, R.id.calendar_listView);
		tapRow(days, find(days, DAY2));
		// Once the day row is tapped, the day must already be stored under the lower-case key
		// selectday. It is read back with the confirm screen's own reader.
		assertEquals(DAY2, AppointmentConfirmActivity.readPatientInfo(calendar, "selectday"));
		ChooseOfficeActivity office = next(ChooseOfficeActivity.class);
		ListView departs = list(office, R.id.card_listView);
		tapRow(departs, find(departs, "内科"));
		ChooseAssociateOfficeActivity specialties = next(ChooseAssociateOfficeActivity.class);
		ListView profes = list(specialties, R.id.chooseassociate_listView);
		tapRow(profes, find(profes, "心血管内科"));
		AppointmentDoctorListActivity doctors = next(AppointmentDoctorListActivity.class);
		ListView docs = list(doctors, R.id.list_appointment_doctor);
		tapRow(docs, find(docs, "王建国"));
		AppointmentTimeListActivity times = next(AppointmentTimeListActivity.class);
		ListView slots = list(times, R.id.seconddep_listView);
		tapRow(slots, find(slots, "08:30 - 11:30"));

		AppointmentConfirmActivity confirm = next(AppointmentConfirmActivity.class);
		// Waits on the doctor name because the confirm screen fills its fields after a server
		// reply; the other fields are asserted only once this one is in.
		idleUntil(() -> text(confirm, R.id.textview_doctor_body).equals("王建国"));
		assertEquals("心血管内科", text(confirm, R.id.textview_room_body));
		assertEquals("15.00元", text(confirm, R.id.textview_payment_body));
		assertEquals("内科", text(confirm, R.id.textview_type_body));
		assertEquals(DAY2, text(confirm, R.id.textview_date_body));
		assertEquals("李明", text(confirm, R.id.textview_patient_body));
		assertEquals("08:30 - 11:30", text(confirm, R.id.textview_ampm_body));
		confirm.findViewById(R.id.btn_appoint_commit).performClick();

		MainActivity home = next(MainActivity.class);
		toast("预约成功");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 2);
		// The home list shows the date without leading zeros, for example 3月7日. It shows the time
		// without the spaces the slot list uses, so 08:30 - 11:30 becomes 08:30-11:30.
		String shown = new SimpleDateFormat("M月d日").format(c.getTime());
		ListView mine = list(home, R.id.mainpage_list_regist);
		idleUntil(() -> find(mine, shown, "预约", "王建国", "08:30-11:30") >= 0);
		assertEquals(before + 1, booked("S003"));
		// A successful booking must also leave a message titled 预约成功 in the server's messages
		// array.
		assertNotNull(StubServer.find(server.arr("messages"), "msgTitle", "预约成功"));
	}

	/**
	 * Extras for opening the confirm screen on day two in department D01 and specialty P0101, with
	 * doctor, schedule and time as given. kv holds key, value pairs, so its length must stay even
	 * or kv[k + 1] throws.
	 */
	private Intent confirmIntent(String doctorNum, String scheId, String time) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AppointmentConfirmActivity.class);
		String[] kv = { "flag", "appointment", "subjectType", "1", "ScheType", "1", "selectDay", DAY2, "doctorNum", doctorNum, "scheId", scheId,
				"DepartCode", "D01", "ProfesCode", "P0101", "DepartCode1", "D01", "time", time };
		// Steps by two: kv[k] is the key and kv[k + 1] its value. Note that selectDay here differs
		// in case from the selectday key checked in the first test.
		for (int k = 0; k < kv.length; k += 2) {
			i.putExtra(kv[k], kv[k + 1]);
		}
		return i;
	}

	@Test
	public void eachRowOfTheConfirmScreenGoesBackToItsStep() {
		AppointmentConfirmActivity confirm = Robolectric.buildActivity(AppointmentConfirmActivity.class,
				confirmIntent("DR001", "S003", "08:30 - 11:30")).setup().get();
		idleUntil(() -> text(confirm, R.id.textview_doctor_body).equals("王建国"));
		assertEquals(DAY2, text(confirm, R.id.textview_date_body));
		confirm.findViewById(R.id.textview_type_body).performClick();
		Intent i = nextStarted();
		assertEquals(ChooseOfficeActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(DAY2, i.getStringExtra("selectDay"));
		confirm.findViewById(R.id.textview_doctor_body).performClick();
		i = nextStarted();
		assertEquals(AppointmentDoctorListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("P0101", i.getStringExtra("ProfesCode"));
		confirm.findViewById(R.id.textview_date_body).performClick();
		assertEquals(AppointmentCalendarActivity.class.getName(), nextStarted().getComponent().getClassName());
		confirm.findViewById(R.id.textview_ampm_body).performClick();
		i = nextStarted();
		assertEquals(AppointmentTimeListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("DR001", i.getStringExtra("doctorNum"));
		// The specialty list gets the department under DepartCode1, not DepartCode; both keys are
		// in confirmIntent.
		confirm.findViewById(R.id.textview_room_body).performClick();
		i = nextStarted();
		assertEquals(ChooseAssociateOfficeActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("D01", i.getStringExtra("DepartCode1"));
	}

	@Test
	public void appointmentTypeFromTheSpecialtyScreenWithoutFlag() {
		ChooseAssociateOfficeActivity specialties = Robolectric.buildActivity(ChooseAssociateOfficeActivity.class).setup().get();
		assertEquals(View.VISIBLE, specialties.findViewById(R.id.btn_assicate).getVisibility());
		specialties.findViewById(R.id.btn_assicate).performClick();
		AppointmentTypeActivity types = next(AppointmentTypeActivity.class);
		ListView rows = list(types, R.id.type_listView);
		tapRow(rows, find(rows, "正专家"));
		Intent i = nextStarted();
		assertEquals(AppointmentConfirmActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("50", i.getStringExtra("subjectType"));
		AppointmentConfirmActivity confirm = Robolectric.buildActivity(AppointmentConfirmActivity.class, i).setup().get();
		assertEquals(View.GONE, confirm.findViewById(R.id.time_layout).getVisibility());

		// a hospital without 副专家: 正专家 keeps its code
		server.arr("bookingTypes").remove(1);
		// Removing index 1 shifts the later types up one place. The code must still be 50, so the
		// test holds that the code follows the row and not its position.
		AppointmentTypeActivity fewer = Robolectric.buildActivity(AppointmentTypeActivity.class).setup().get();
		ListView fewerRows = list(fewer, R.id.type_listView);
		tapRow(fewerRows, find(fewerRows, "正专家"));
		assertEquals("50", nextStarted().getStringExtra("subjectType"));
	}

	@Test
	public void doctorIntroductionFromTheDoctorListAndTheConfirmScreen() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AppointmentDoctorListActivity.class);
		i.putExtra("selectDay", DAY2).putExtra("DepartCode", "D01").putExtra("ProfesCode", "P0101").putExtra("flag", "appointment");
		AppointmentDoctorListActivity doctors = Robolectric.buildActivity(AppointmentDoctorListActivity.class, i).setup().get();
		ListView docs = list(doctors, R.id.list_appointment_doctor);
		// The click goes to the avatar inside the row, not the row itself, and opens the doctor
		// introduction.
		row(docs, find(docs, "陈丽")).findViewById(R.id.image_avatar).performClick();
		ActivityDoctorAttention intro = next(ActivityDoctorAttention.class);
		idleUntil(() -> text(intro, R.id.text_doc_name).equals("陈丽"));
		assertEquals("擅长心力衰竭、高脂血症的诊治", text(intro, R.id.text_doc_lev));
		assertEquals("毕业于中山大学医学院，从事心内科临床工作十八年。", text(intro, R.id.text_doc_intro));

		AppointmentConfirmActivity confirm = Robolectric.buildActivity(AppointmentConfirmActivity.class,
				confirmIntent("DR001", "S003", "08:30 - 11:30")).setup().get();
		// On the confirm screen the right-hand title button is labelled 医生信息 and opens the
		// introduction of the doctor in the intent, DR001.
		assertEquals("医生信息", text(confirm, R.id.btn_right));
		confirm.findViewById(R.id.btn_right).performClick();
		ActivityDoctorAttention intro2 = next(ActivityDoctorAttention.class);
		idleUntil(() -> text(intro2, R.id.text_doc_name).equals("王建国"));
	}

	@Test
	public void noNumberLeft() {
		// DR003's morning on day 2 is full: only the afternoon is offered
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AppointmentTimeListActivity.class);
		i.putExtra("selectDay", DAY2).putExtra("doctorNum", "DR003").putExtra("flag", "appointment");
		AppointmentTimeListActivity times = Robolectric.buildActivity(AppointmentTimeListActivity.class, i).setup().get();
		ListView slots = list(times, R.id.seconddep_listView);
		idleUntil(() -> rows(slots) > 0);
		// The full morning slot is dropped, so one row is left. rowText appends | after each
		// TextView, so the time and the count label give 14:30 - 17:00|看诊数： 6|.
		assertEquals(1, rows(slots));
		assertEquals("14:30 - 17:00|看诊数： 6|", rowText(slots, 0));

		// a slot taken by others while the confirm screen was open
		String full = StubServer.find(StubServer.filter(StubServer.filter(server.arr("bookingSchedules"), "doctorNum", "DR003"), "bespDate", DAY2),
				"scheType", "1").get("scheId").getAsString();
		// full is DR003's scheType 1 schedule on day two, the one the list left out. The confirm
		// screen is opened on it directly, as if it were still free.
		AppointmentConfirmActivity confirm = Robolectric.buildActivity(AppointmentConfirmActivity.class,
				confirmIntent("DR003", full, "08:30 - 11:30")).setup().get();
		confirm.findViewById(R.id.btn_appoint_commit).performClick();
		toast("该时段已无号源，请选择其他时段");
		// bespCount must stay at 10, the value the stub holds for the full slot. A refused commit
		// must not touch it.
		assertEquals(10, booked(full));
		// Nothing is started and the confirm screen stays open, so the user can go back and pick
		// another slot.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		assertFalse(confirm.isFinishing());
	}

	@Test
	public void bookingTheSameSlotTwice() {
		int before = booked("S004");
		AppointmentConfirmActivity confirm = Robolectric.buildActivity(AppointmentConfirmActivity.class,
				confirmIntent("DR001", "S004", "14:30 - 17:00")).setup().get();
		confirm.findViewById(R.id.btn_appoint_commit).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

		AppointmentConfirmActivity again = Robolectric.buildActivity(AppointmentConfirmActivity.class,
				confirmIntent("DR001", "S004", "14:30 - 17:00")).setup().get();
		again.findViewById(R.id.btn_appoint_commit).performClick();
		toast("您已预约该时段，请勿重复预约");
		assertEquals(before + 1, booked("S004"));
		// The second commit must add no second appointment for S004 to the server's array.
		assertEquals(1, StubServer.filter(server.arr("appointments"), "scheId", "S004").size());
	}

	@Test
	public void doctorListPullEndsWhenTheServerCannotBeReached() {
		// Port 1 on the local host refuses connections, so the pull's request fails. COMMON_URL is
		// static, so every request built afterwards goes there.
		NetworkUtil.COMMON_URL = "http://127.0.0.1:1/";
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AppointmentDoctorListActivity.class);
		i.putExtra("selectDay", DAY2).putExtra("DepartCode", "D01").putExtra("ProfesCode", "P0101");
		AppointmentDoctorListActivity doctors = Robolectric.buildActivity(AppointmentDoctorListActivity.class, i).setup().get();
		PullToRefreshListView docs = (PullToRefreshListView) doctors.findViewById(R.id.list_appointment_doctor);
		pull(docs, true);
		// Passes only if the failure path also ends the refresh. If the refresh were left running,
		// this condition would never become true.
		idleUntil(() -> !docs.isRefreshing());
	}

	@Test
	public void emptyDoctorList() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AppointmentDoctorListActivity.class);
		// Day four in department D03, specialty P0301 has no doctors in the stub data. The screen
		// must toast and leave the list with zero rows.
		i.putExtra("selectDay", StubServer.day(4)).putExtra("DepartCode", "D03").putExtra("ProfesCode", "P0301");
		AppointmentDoctorListActivity doctors = Robolectric.buildActivity(AppointmentDoctorListActivity.class, i).setup().get();
		toast("没能获取到可预约挂号的医生信息，请咨询医院服务台");
		assertEquals(0, rows(list(doctors, R.id.list_appointment_doctor)));
	}
}
