/*
 * Checks that picking a hospital from the list writes its id, name and needcreat flag into the
 * "user" preferences and starts MainActivity. It also checks that closing screens back to the list
 * finishes the MainActivity above it while the list stays open.
 */
package com.neusoft.jmssc.app.jmpatient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.ListView;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.HospitalListActivity;
import com.neusoft.jmssc.app.jmpatient.activity.MainActivity;
import com.neusoft.jmssc.app.util.ActivityUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HospitalListActivityTest extends HomeTestSupport {

	/**
	 * Read after each tap, so it holds whatever the tapped row committed.
	 */
	private final SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);

	@Test
	public void pickingAHospitalStoresItWithTheDossierFlagAndOpensMain() {
		loggedIn();
		HospitalListActivity list = Robolectric.buildActivity(HospitalListActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.hospital_list);
		// The adapter may be set only after the hospital load finishes, so the row count waits for
		// it.
		idleUntil(() -> rows.getAdapter() != null);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("五邑中医院", rows.getAdapter().getItem(1));

		// Row 1 is the second hospital and stores H002 with needcreat "1", while row 0 below
		// stores H001 with "0", so the flag follows the row.
		rows.performItemClick(null, 1, 1);
		assertEquals(MainActivity.class.getName(), started());
		assertEquals("H002", user.getString("HospitalId", ""));
		assertEquals("五邑中医院", user.getString("hosname", ""));
		assertEquals("1", user.getString("needcreat", ""));

		rows.performItemClick(null, 0, 0);
		assertEquals(MainActivity.class.getName(), started());
		assertEquals("H001", user.getString("HospitalId", ""));
		assertEquals("0", user.getString("needcreat", ""));
	}

	@Test
	public void screensAboveItCloseBackToIt() {
		HospitalListActivity list = Robolectric.buildActivity(HospitalListActivity.class).setup().get();
		MainActivity main = mainAt("H001", "0");
		// The list is named by its simple class name; the MainActivity opened after it must finish
		// and the list must stay.
		ActivityUtil.getInstance().ReMoveActto("HospitalListActivity");
		assertTrue(main.isFinishing());
		assertFalse(list.isFinishing());
	}
}
