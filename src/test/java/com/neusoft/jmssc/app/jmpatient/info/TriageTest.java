/*
 * Walks the triage flow: body parts, then symptoms, then departments with a schedule on the chosen
 * day, then one department's specialties. Each step taps a row by its text and builds the next
 * screen from the intent the tap started, so extras such as flag and selectDay must be carried
 * along. Two tests check that a pull-to-refresh always ends, whether the network is gone or no
 * department is on duty.
 */
package com.neusoft.jmssc.app.jmpatient.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.ChooseAssociateOfficeActivity;
import com.neusoft.jmssc.app.jmpatient.activity.ChooseOfficeActivity;
import com.neusoft.jmssc.app.jmpatient.activity.DiseasedPartActivity;
import com.neusoft.jmssc.app.jmpatient.activity.MainSymptomsActivity;
import com.neusoft.jmssc.app.jmpatient.activity.RecommendOfficeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class TriageTest extends InfoTestSupport {

	/**
	 * Unwraps the pull-to-refresh widget to the inner ListView, whose header and footer rows and
	 * tapRow skip.
	 */
	private static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** The screen after tapping row in list, started from what the tap asked for. */
	private static Activity tapAndOpen(ListView list, String row, Class<? extends Activity> next) {
		tapRow(list, row);
		// started fails unless the tap opened exactly the expected screen next.
		return Robolectric.buildActivity(next, started(next)).setup().get();
	}

	/** Body part and symptom lead to the departments with schedules on the chosen day, and one to its specialties. */
	@Test
	public void symptomLeadsToADepartmentsSpecialtiesThatDay() {
		loggedIn("H001");
		// The same day string goes into the preference and the extras, so the two sources agree.
		String day = StubServer.day(5);
		// as the appointment calendar leaves it when the user picks a day
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("selectday", day).commit();
		Intent choose = new Intent().putExtra("flag", "appointment").putExtra("selectDay", day);
		ChooseOfficeActivity office = Robolectric.buildActivity(ChooseOfficeActivity.class, choose).setup().get();
		// btn_practice must start the body part list; that screen is then built from the started
		// intent.
		office.findViewById(R.id.btn_practice).performClick();

		Activity parts = Robolectric.buildActivity(DiseasedPartActivity.class, started(DiseasedPartActivity.class)).setup().get();
		assertEquals("智能导诊", ((TextView) parts.findViewById(R.id.title_name)).getText().toString());
		ListView partList = list(parts, R.id.card_listView);
		idleUntil(() -> rows(partList) == 4);

		Activity symptoms = tapAndOpen(partList, "胸部", MainSymptomsActivity.class);
		ListView symptomList = list(symptoms, R.id.card_listView);
		idleUntil(() -> rows(symptomList) == 2);

		// 咳嗽 points to 内科 and 儿科, but 儿科 has no schedule that day
		Activity cough = tapAndOpen(symptomList, "咳嗽", RecommendOfficeActivity.class);
		ListView coughDeparts = list(cough, R.id.card_listView);
		idleUntil(() -> rows(coughDeparts) == 1);
		assertEquals("内科", text(coughDeparts, 0, R.id.line1));

		Activity chest = tapAndOpen(symptomList, "胸痛", RecommendOfficeActivity.class);
		ListView departs = list(chest, R.id.card_listView);
		// 胸痛 has two departments with schedules that day, listed with 内科 first.
		idleUntil(() -> rows(departs) == 2);
		assertEquals("内科", text(departs, 0, R.id.line1));

		tapRow(departs, "外科");
		Intent intent = started(ChooseAssociateOfficeActivity.class);
		assertEquals("appointment", intent.getStringExtra("flag"));
		// flag and selectDay must reach the specialties screen unchanged from
		// ChooseOfficeActivity, and DepartCode1 must be D02 for 外科.
		assertEquals(day, intent.getStringExtra("selectDay"));
		assertEquals("D02", intent.getStringExtra("DepartCode1"));
		Activity specialties = Robolectric.buildActivity(ChooseAssociateOfficeActivity.class, intent).setup().get();
		ListView profes = list(specialties, R.id.chooseassociate_listView);
		// Only one specialty of that department is listed for the day.
		idleUntil(() -> rows(profes) == 1);
		assertEquals("骨科", text(profes, 0, R.id.line1));
	}

	private static PullToRefreshListView pullList(Activity a) {
		return (PullToRefreshListView) a.findViewById(R.id.card_listView);
	}

	/** Without a network a pull on each triage list ends its refresh; with it back the next pull reloads. */
	@Test
	public void pullingDownWithoutNetworkEndsTheRefresh() {
		loggedIn("H001");
		Activity parts = Robolectric.buildActivity(DiseasedPartActivity.class).setup().get();
		ListView partList = list(parts, R.id.card_listView);
		idleUntil(() -> rows(partList) == 4);
		Activity symptoms = tapAndOpen(partList, "胸部", MainSymptomsActivity.class);
		idleUntil(() -> rows(list(symptoms, R.id.card_listView)) == 2);
		Activity departs = tapAndOpen(list(symptoms, R.id.card_listView), "胸痛", RecommendOfficeActivity.class);
		idleUntil(() -> rows(list(departs, R.id.card_listView)) > 0);

		// The current network info is saved so it can be restored after the offline pulls.
		ConnectivityManager cm = (ConnectivityManager) parts.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// A null active network means no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		for (Activity a : new Activity[] { departs, symptoms, parts }) {
			pull(pullList(a), true);
			// idle(1000) gives each pull time to run; the refresh must end even though no load can
			// succeed.
			idle(1000);
			assertFalse(pullList(a).isRefreshing());
		}
		shadowOf(cm).setActiveNetworkInfo(network);
		pull(pullList(parts), true);
		// With the network back, a pull on the body part list must reload its four rows and end
		// the refresh.
		idleUntil(() -> rows(partList) == 4 && !pullList(parts).isRefreshing());
	}

	/** A symptom with no department on duty that day: a pull to try again ends its refresh too. */
	@Test
	public void pullingDownOnNoDepartmentsEndsTheRefresh() {
		loggedIn("H001");
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("selectday", StubServer.day(60)).commit();
		// The symptom and body part come straight in the intent, so the earlier screens are
		// skipped.
		Intent i = new Intent().putExtra("symptomsId", "S0201").putExtra("partid", "B02");
		Activity departs = Robolectric.buildActivity(RecommendOfficeActivity.class, i).setup().get();
		// The no-data toast shows the empty result has arrived before the pull is tried.
		idleUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		pull(pullList(departs), true);
		idleUntil(() -> !pullList(departs).isRefreshing());
	}
}
