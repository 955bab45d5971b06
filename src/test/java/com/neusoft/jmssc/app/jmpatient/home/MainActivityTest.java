/*
 * Tests MainActivity's sliding menu and entry points. Each menu row swaps the fragment in the main
 * content area and closes the menu, and the header button and toggle() open and close it. A
 * "clinicpay" extra opens straight onto clinic payment, and a new-message broadcast shows the
 * badge on the messages row. Every test starts with mainAt so the login and hospital preferences
 * exist.
 */
package com.neusoft.jmssc.app.jmpatient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.MainActivity;
import com.neusoft.jmssc.app.jmpatient.fragment.AppoitmentAndRegisterFragment;
import com.neusoft.jmssc.app.jmpatient.fragment.ClinicPayFragment;
import com.neusoft.jmssc.app.jmpatient.fragment.DoctorAdviceFragment;
import com.neusoft.jmssc.app.jmpatient.fragment.HomePageFragment;
import com.neusoft.jmssc.app.jmpatient.fragment.HospitalIntroductionFragment;
import com.neusoft.jmssc.app.jmpatient.fragment.IndividualcenterFragment;
import com.neusoft.jmssc.app.jmpatient.fragment.InspectionResultFrament;
import com.neusoft.jmssc.app.jmpatient.fragment.MyMessageFragment;
import com.neusoft.jmssc.app.jmpatient.fragment.PayRecordListFragment;
import com.neusoft.jmssc.app.jmpatient.service.InAppPushService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends HomeTestSupport {

	@Test
	public void eachMenuEntryShowsItsFragment() {
		MainActivity main = mainAt("H001", "0");
		assertEquals(HomePageFragment.class, shown(main).getClass());
		// byRow[i] is the fragment that menu row i must bring up; for example, row 6 is the
		// personal centre and row 7 the hospital introduction.
		Class<?>[] byRow = { AppoitmentAndRegisterFragment.class, ClinicPayFragment.class, PayRecordListFragment.class,
				InspectionResultFrament.class, MyMessageFragment.class, DoctorAdviceFragment.class, IndividualcenterFragment.class,
				HospitalIntroductionFragment.class };
		ListView menu = (ListView) main.findViewById(R.id.slidemenulist);
		for (int row = 0; row < byRow.length; row++) {
			// The menu is closed after each pick, as the assertFalse below checks, so it is
			// reopened at the start of every round.
			main.toggle();
			assertTrue(main.getSlidingMenu().isMenuShowing());
			menu.performItemClick(null, row, row);
			idle(100);
			assertEquals(byRow[row], shown(main).getClass());
			assertFalse(main.getSlidingMenu().isMenuShowing());
		}
		// back_to_homepage must return to HomePageFragment from the last fragment shown, the
		// hospital introduction.
		main.findViewById(R.id.back_to_homepage).performClick();
		idle(100);
		assertEquals(HomePageFragment.class, shown(main).getClass());
	}

	@Test
	public void homeMenuButtonTogglesTheMenu() {
		MainActivity main = mainAt("H001", "0");
		View menuButton = main.getSupportActionBar().getCustomView().findViewById(R.id.img_icon);
		menuButton.performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		// toggle() must close what the button opened, so both paths act on the same menu state.
		main.toggle();
		assertFalse(main.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void clinicpayExtraOpensClinicPay() {
		// Called only to write the preferences; its activity is left alone, and a second one is
		// built with the extra.
		mainAt("H001", "0");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("clinicpay", "true")).setup().get();
		assertEquals(ClinicPayFragment.class, shown(main).getClass());
	}

	@Test
	public void pushBroadcastShowsTheMessageBadge() {
		MainActivity main = mainAt("H001", "0");
		ListView menu = (ListView) main.findViewById(R.id.slidemenulist);
		// Row 4 is the messages row (byRow[4]); getView with a null convert view makes a fresh
		// row, so each call reflects the adapter's current state.
		assertEquals(View.GONE, menu.getAdapter().getView(4, null, menu).findViewById(R.id.new_message_img).getVisibility());
		// Sent through the application, so the running MainActivity must have a receiver
		// registered for ACTION_NEW_MESSAGE.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(InAppPushService.ACTION_NEW_MESSAGE));
		idle(100);
		assertEquals(View.VISIBLE, menu.getAdapter().getView(4, null, menu).findViewById(R.id.new_message_img).getVisibility());
	}
}
