/*
 * Drives same-day registration through its activities against the stub server. Before each test, a
 * patient logged in at one hospital is written to preferences, and a system property gives the
 * hospital's coordinates to the map's place lookup; after each test that property is removed. The
 * tests walk type, department, sub-department, doctor and shift to the confirm screen, then check
 * the registration and bill the server stored. They also cover refusals, the confirm screen's
 * links back to each step, the remote queue, and the route map. Each step's activity is opened
 * from the intent the previous tap started, and rows are found by matching their exact text.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.AppTestBase;
import com.neusoft.jmssc.app.jmpatient.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Same-day registration, the remote queue and the route to the hospital (issue 6). */
public class RegisterTest extends AppTestBase {

	/**
	 * Used both as the stored hospital name and as the suffix of the place property key, so the
	 * route search finds coordinates under the same name.
	 */
	private static final String HOSPITAL = "五邑第一人民医院";

	@Before
	public void loggedInAtHospital() {
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("HospitalId", "H001")
				.putString("hosname", HOSPITAL).putString("TerminalId", "T0001").putString("KeyId", "H001-T0001")
				.putString("publicKey", server.publicKey()).putString("PatientID", "P0001").putString("FullName", "李明")
				.putString("Account", "440703198506152016").putString("CardNum", "0001234567")
				.putString("PhoneNum", "13800138000").putString("needcreat", "0").putString("needmask", "1").commit();
		// Without this property the route search finds nothing, which
		// aRouteSearchWithoutResultSaysSoAndHidesTheSteps relies on.
		System.setProperty("baidu.place." + HOSPITAL, "22.5921,113.0937");
	}

	@After
	public void forgetPlace() {
		// System properties are shared by the whole JVM, so leaving this set would affect later
		// tests.
		System.clearProperty("baidu.place." + HOSPITAL);
	}

	@Test
	public void registersWithADoctorFromTheRegisterTabAndSeesItOnTheHomePage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tab 1 holds the register button. Idling lets the fragment's views exist before
		// findViewById is called.
		main.switchFragment(1);
		idle(100);
		main.findViewById(R.id.register).performClick();

		// nextStarted pops the intent the tap started, and that intent carries the earlier choices
		// as extras into the next step.
		Activity types = open(nextStarted());
		tapRow(types, R.id.registertype_listView, "专家号");
		tapRow(open(nextStarted()), R.id.firstdep_listView, "内科");
		tapRow(open(nextStarted()), R.id.seconddep_listView, "心血管内科");
		tapRow(open(nextStarted()), R.id.list_register_doctor, "王建国");
		// The shift list reuses the seconddep_listView id.
		tapRow(open(nextStarted()), R.id.seconddep_listView, "10:00-12:00");

		Activity confirm = open(nextStarted());
		assertEquals("内科", text(confirm, R.id.textview_type_body));
		assertEquals("心血管内科", text(confirm, R.id.textview_room_body));
		assertEquals("王建国", text(confirm, R.id.textview_doctor_body));
		assertEquals("专家号", text(confirm, R.id.textview_ampm_body));
		assertEquals("15.00元", text(confirm, R.id.textview_payment_body));
		// Registration is same-day, so the date shown must be the stub server's today.
		assertEquals(StubServer.today(), text(confirm, R.id.textview_date_body));
		assertEquals("李明", text(confirm, R.id.textview_patient_body));
		confirm.findViewById(R.id.btn_appoint_commit).performClick();

		// A successful commit returns the app to MainActivity.
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("挂号成功", ShadowToast.getTextOfLatestToast());
		// The registration just made is the last element of the server's array.
		JsonObject reg = last(server.arr("registrations"));
		assertEquals("P0001", reg.get("patientID").getAsString());
		assertEquals("P0101", reg.get("departCode").getAsString());
		assertEquals("DR001-2", reg.get("scheduleId").getAsString());
		JsonObject bill = last(server.arr("bills"));
		// The bill is linked to the registration by the same regFlow and starts unpaid, with the
		// registration fee as its first recipe line.
		assertEquals(reg.get("regFlow"), bill.get("regFlow"));
		assertEquals("15.00", bill.get("totalCost").getAsString());
		assertEquals(false, bill.get("paid").getAsBoolean());
		assertEquals("挂号费", bill.getAsJsonArray("recipes").get(0).getAsJsonObject().getAsJsonArray("list").get(0)
				.getAsJsonObject().get("feeName").getAsString());

		// A fresh MainActivity reloads the home page, and the test waits until the new
		// registration's sub-department appears in the registration list.
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.mainpage_list_regist2);
		idleUntil(() -> rowWith(list.getRefreshableView(), "心血管内科") >= 0);
	}

	@Test
	public void eachKindOfDepartmentLeadsToItsStepAndAShiftRegistersAtTheTypeFee() throws Exception {
		// Started directly with type "1" extras. The same activity is tapped three times, and each
		// tap's intent is taken with nextStarted before the next tap.
		Activity first = open(new Intent(RuntimeEnvironment.getApplication(), FirstDepActivity.class)
				.putExtra("type", "1").putExtra("typeName", "普通号"));

		// Each department kind leads to a different step: the sub-department list, the doctor
		// list, or the shift list directly.
		tapRow(first, R.id.firstdep_listView, "内科");
		Intent second = nextStarted();
		assertEquals(SecondDepActivity.class.getName(), second.getComponent().getClassName());
		waitForRow(open(second), R.id.seconddep_listView, "呼吸内科");

		tapRow(first, R.id.firstdep_listView, "儿科");
		waitForRow(open(nextStarted()), R.id.list_register_doctor, "林小燕");

		tapRow(first, R.id.firstdep_listView, "发热门诊");
		Intent shifts = nextStarted();
		assertEquals(RegisterScheduleActivity.class.getName(), shifts.getComponent().getClassName());
		tapRow(open(shifts), R.id.seconddep_listView, "全天");
		Activity confirm = open(nextStarted());
		assertEquals("发热门诊", text(confirm, R.id.textview_type_body));
		// The confirm screen shows no fee, yet the stored bill carries the type's fee of 5.00.
		assertEquals("无挂号费信息", text(confirm, R.id.textview_payment_body));
		confirm.findViewById(R.id.btn_appoint_commit).performClick();

		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		JsonObject reg = last(server.arr("registrations"));
		assertEquals("D05", reg.get("departCode").getAsString());
		// A shift registration carries an empty doctor name.
		assertEquals("", reg.get("doctorName").getAsString());
		assertEquals("5.00", last(server.arr("bills")).get("totalCost").getAsString());
	}

	@Test
	public void aFullShiftIsRefusedAndADoctorWithoutNumbersSaysSo() throws Exception {
		Activity second = open(new Intent(RuntimeEnvironment.getApplication(), SecondDepActivity.class).putExtra("type", "1")
				.putExtra("typeName", "普通号").putExtra("Department1", "D01").putExtra("DepartmentName1", "内科"));
		tapRow(second, R.id.seconddep_listView, "呼吸内科");
		tapRow(open(nextStarted()), R.id.seconddep_listView, "上午");
		Activity confirm = open(nextStarted());
		assertEquals("内科", text(confirm, R.id.textview_type_body));
		// The count before the click proves that the refused commit stored nothing.
		int before = server.arr("registrations").size();
		confirm.findViewById(R.id.btn_appoint_commit).performClick();
		idleUntil(() -> "该班次号源已满，请选择其他班次".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal no activity was started, so the confirm screen stays.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		assertEquals(before, server.arr("registrations").size());

		tapRow(second, R.id.seconddep_listView, "心血管内科");
		tapRow(open(nextStarted()), R.id.list_register_doctor, "陈丽");
		// Opening the schedule of a doctor without numbers is enough to show the refusal toast.
		open(nextStarted());
		idleUntil(() -> "该医生预约已满,请选择其他医生!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void eachRowOfTheConfirmScreenGoesBackToItsStep() throws Exception {
		// Opened directly with every extra a full doctor registration needs. Each tapped row
		// starts the activity of its step.
		Activity confirm = open(new Intent(RuntimeEnvironment.getApplication(), RegisterConfirmActivity.class)
				.putExtra("Department", "P0101").putExtra("DepartmentName", "心血管内科").putExtra("Department1", "D01")
				.putExtra("DepartmentName1", "内科").putExtra("type", "5").putExtra("typeName", "专家号")
				.putExtra("DoctorName", "王建国").putExtra("doctorNum", "DR001").putExtra("regFee", "15.00")
				.putExtra("flag", "doctor").putExtra("scheduleId", "DR001-1"));

		confirm.findViewById(R.id.textview_type_body).performClick();
		Intent first = nextStarted();
		assertEquals(FirstDepActivity.class.getName(), first.getComponent().getClassName());
		waitForRow(open(first), R.id.firstdep_listView, "发热门诊");

		confirm.findViewById(R.id.textview_room_body).performClick();
		Intent second = nextStarted();
		assertEquals(SecondDepActivity.class.getName(), second.getComponent().getClassName());
		waitForRow(open(second), R.id.seconddep_listView, "心血管内科");

		confirm.findViewById(R.id.textview_doctor_body).performClick();
		Intent doctors = nextStarted();
		assertEquals(RegisterDoctorListActivity.class.getName(), doctors.getComponent().getClassName());
		waitForRow(open(doctors), R.id.list_register_doctor, "王建国");

		confirm.findViewById(R.id.textview_ampm_body).performClick();
		Intent types = nextStarted();
		assertEquals(RegisterTypeActivity.class.getName(), types.getComponent().getClassName());
		waitForRow(open(types), R.id.registertype_listView, "急诊号");
	}

	@Test
	public void theQueueOfARegistrationOnTheHomePageShowsThePeopleAheadAndRefreshes() throws Exception {
		// A registration is placed in the stub server with today's date and the current time, so
		// the home page lists it.
		server.arr("registrations").add(JsonParser.parseString("{\"regFlow\":\"R0100\",\"regTime\":\"" + StubServer.now()
				+ "\",\"regType\":\"普通号\",\"doctorName\":\"\",\"departmentName\":\"呼吸内科\",\"patientID\":\"P0001\","
				+ "\"hospitalId\":\"H001\",\"departCode\":\"P0102\",\"regDate\":\"" + StubServer.today() + "\"}"));
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		tapRow(home, R.id.mainpage_list_regist2, "呼吸内科");

		Intent queueIntent = nextStarted();
		assertEquals("R0100", queueIntent.getStringExtra("regno"));
		Activity queue = open(queueIntent);
		// The expected values amount to 10 minutes per person ahead: 2 people give about 20
		// minutes, and 1 person gives about 10.
		idleUntil(() -> "2人".equals(text(queue, R.id.tv_queueposition)));
		assertEquals("约20分钟", text(queue, R.id.tv_apptime));
		assertEquals(Color.RED, ((TextView) queue.findViewById(R.id.tv_queueposition)).getCurrentTextColor());
		assertEquals("科室：呼吸内科", text(queue, R.id.tv_dep));

		// Removing R0002, which is ahead of R0100 in the queue, then tapping the refresh button
		// must lower the count to 1.
		server.arr("registrations").remove(StubServer.find(server.arr("registrations"), "regFlow", "R0002"));
		queue.findViewById(R.id.btn_right).performClick();
		idleUntil(() -> "1人".equals(text(queue, R.id.tv_queueposition)));
		assertEquals("约10分钟", text(queue, R.id.tv_apptime));
	}

	@Test
	public void theMapShowsTheRouteToTheHospitalStepByStepAndOnFoot() throws Exception {
		RemoteQueueMapActivity map = openMap();
		// route stays null until the route search returns.
		idleUntil(() -> map.route != null);
		assertTrue(text(map, R.id.tv_duration).startsWith("从您的位置到达 " + HOSPITAL + " 大约需要"));
		assertEquals(View.VISIBLE, map.findViewById(R.id.next).getVisibility());
		map.findViewById(R.id.next).performClick();
		// The map's toString is searched for the info window text of the current step. next and
		// pre move forward and back through the steps.
		assertTrue(map.mBaiduMap.toString(), map.mBaiduMap.toString().contains("info window \"驾车向北"));
		map.findViewById(R.id.next).performClick();
		assertTrue(map.mBaiduMap.toString().contains("info window \"驾车向东"));
		map.findViewById(R.id.pre).performClick();
		assertTrue(map.mBaiduMap.toString().contains("info window \"驾车向北"));
		String byCar = text(map, R.id.tv_duration);

		map.findViewById(R.id.rb_walk).performClick();
		// Choosing walking starts a new search, so the test waits until the route is a walking
		// route.
		idleUntil(() -> map.route instanceof com.baidu.mapapi.search.route.WalkingRouteLine);
		assertTrue(!byCar.equals(text(map, R.id.tv_duration)));
		map.findViewById(R.id.next).performClick();
		assertTrue(map.mBaiduMap.toString().contains("info window \"步行向北"));
	}

	@Test
	public void aRouteSearchWithoutResultSaysSoAndHidesTheSteps() throws Exception {
		// Removed before the map opens, so the place lookup for the hospital fails.
		System.clearProperty("baidu.place." + HOSPITAL);
		RemoteQueueMapActivity map = openMap();
		idleUntil(() -> "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(map.route);
		assertEquals(View.INVISIBLE, map.findViewById(R.id.next).getVisibility());
		assertEquals(View.INVISIBLE, map.findViewById(R.id.pre).getVisibility());
	}

	/** The map page, reached from the queue of a registration. */
	private RemoteQueueMapActivity openMap() throws Exception {
		Activity queue = open(new Intent(RuntimeEnvironment.getApplication(), RemoteQueueActivity.class)
				.putExtra("regno", "R0001").putExtra("date", StubServer.today()).putExtra("department", "内科")
				.putExtra("docname", "王建国"));
		// The map is only reachable from the queue screen's view_map button.
		queue.findViewById(R.id.view_map).performClick();
		Intent intent = nextStarted();
		assertEquals(RemoteQueueMapActivity.class.getName(), intent.getComponent().getClassName());
		return (RemoteQueueMapActivity) open(intent);
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws Exception {
		// The class named by the intent's component is built with that intent, so the activity
		// sees the intent's extras.
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static JsonObject last(JsonArray a) {
		// Throws on an empty array, so a test fails if nothing was stored.
		return a.get(a.size() - 1).getAsJsonObject();
	}

	/** Waits for the list row showing text and taps it. */
	private static void tapRow(Activity a, int listId, String text) {
		ListView list = waitForRow(a, listId, text);
		int i = rowWith(list, text);
		// The click uses the adapter position with headers included, and the adapter's own item
		// id.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
	}

	private static ListView waitForRow(Activity a, int listId, String text) {
		// Every list passed here must be a pull-to-refresh list.
		ListView list = ((PullToRefreshListView) a.findViewById(listId)).getRefreshableView();
		idleUntil(() -> rowWith(list, text) >= 0);
		return list;
	}

	/** The list position (header included) of the row showing text, or -1 (also while the list has no adapter yet). */
	private static int rowWith(ListView list, String text) {
		// Starts after the headers and stops before the footers. With 1 header, 4 data rows and 1
		// footer, the count is 6 and i runs from 1 to 4. The adapter is checked on each pass, so a
		// list without one yields -1.
		for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			if (shows(list.getAdapter().getView(i, null, list), text)) {
				return i;
			}
		}
		return -1;
	}

	private static boolean shows(View v, String text) {
		if (v instanceof TextView) {
			// A text view is matched on its whole text only; groups are searched depth-first.
			return ((TextView) v).getText().toString().equals(text);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
