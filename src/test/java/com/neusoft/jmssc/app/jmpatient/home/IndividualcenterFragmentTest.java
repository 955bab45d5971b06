/*
 * Exercises the personal centre inside MainActivity: the masked profile, the details screen, the
 * screens its rows open, and a logout the server refuses. centre() logs in for H001, switches
 * MainActivity to fragment 7 and returns that fragment's view for the tests to read and click. The
 * logout test confirms the dialog and destroys the screen while holding the server's monitor, then
 * expects the refusal toast.
 */
package com.neusoft.jmssc.app.jmpatient.home;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.AboutUsActivity;
import com.neusoft.jmssc.app.jmpatient.activity.GestureUnlockActivity;
import com.neusoft.jmssc.app.jmpatient.activity.IndicidualinfoActivity;
import com.neusoft.jmssc.app.jmpatient.activity.MainActivity;
import com.neusoft.jmssc.app.jmpatient.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class IndividualcenterFragmentTest extends HomeTestSupport {

	private View centre() {
		MainActivity main = mainAt("H001", "0");
		main.switchFragment(7);
		// idle(100) lets the switch settle before shown() reads the fragment in the main content
		// area.
		idle(100);
		return shown(main).getView();
	}

	@Test
	public void showsTheMaskedProfileAndOpensTheDetails() {
		View centre = centre();
		// Masking worked from loggedIn: the 18-character account keeps its first 6 and last 4 with
		// 8 stars, the 11-digit phone keeps 3 and 3 with 5 stars, the 10-character card keeps 2
		// and 5 with 3 stars, and the name keeps its first character.
		assertEquals("李*", text(centre, R.id.text_mypatient_detail_name));
		assertEquals("440703********2016", text(centre, R.id.myselfcenter_idcard));
		assertEquals("138*****000", text(centre, R.id.myselfcenter_tel));
		assertEquals("00***34567", text(centre, R.id.myselfcenter_card));
		// Gender "0" from loggedIn is shown as 男.
		assertEquals("男", text(centre, R.id.myselfcenter_gender));

		centre.findViewById(R.id.myselfcenter_edit).performClick();
		Intent details = nextStarted();
		assertEquals(IndicidualinfoActivity.class.getName(), details.getComponent().getClassName());
		// Built from the very intent the edit click started; unlike the centre, every field here
		// must show the unmasked stored value.
		IndicidualinfoActivity info = Robolectric.buildActivity(IndicidualinfoActivity.class, details).setup().get();
		assertEquals("李明", text(info, R.id.info_name));
		assertEquals("男", text(info, R.id.info_gender));
		assertEquals("1985-06-15", text(info, R.id.info_birthday));
		assertEquals("440703198506152016", text(info, R.id.info_idcard));
		assertEquals("0001234567", text(info, R.id.info_card));
		assertEquals("13800138000", text(info, R.id.info_tel));
		assertEquals("P0001", text(info, R.id.info_patientid));
	}

	@Test
	public void rowsOpenGestureChangeSettingsAndAbout() {
		View centre = centre();
		// Each click is followed by its own nextStarted or started call, so the clicks and checks
		// must stay in the same order.
		centre.findViewById(R.id.re_update).performClick();
		Intent gesture = nextStarted();
		assertEquals(GestureUnlockActivity.class.getName(), gesture.getComponent().getClassName());
		assertEquals("modify", gesture.getStringExtra("flag"));
		centre.findViewById(R.id.re_setting).performClick();
		assertEquals(SettingActivity.class.getName(), started());
		centre.findViewById(R.id.re_aboutus).performClick();
		assertEquals(AboutUsActivity.class.getName(), started());
	}

	@Test
	public void refusedLogoutAnsweredAfterTheScreensClosedShowsItsMessage() {
		loggedIn();
		// a bound hospital that the stored key does not match: the server refuses the logout
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("HospitalId", "H001")
				.putString("needcreat", "0").putString("BindHospitalId", "H002").commit();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		screen.get().switchFragment(7);
		idle(100);
		shown(screen.get()).getView().findViewById(R.id.logout).performClick();
		synchronized (server) { // the server answers once the screens are gone
			// Confirming the dialog sends the logout; idle(0) runs what is already queued so the
			// request goes out before the screen is torn down.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle(0);
			screen.pause().stop().destroy();
		}
		// Once the block ends the server may answer; the refusal text must still appear as a toast
		// although no MainActivity is alive.
		idleUntil(() -> "密钥校验失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
