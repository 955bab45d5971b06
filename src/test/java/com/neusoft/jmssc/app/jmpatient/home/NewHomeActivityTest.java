package com.neusoft.jmssc.app.jmpatient.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;

import com.miriro.dllibrary.WebActivity;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.FamilyDoctorActivity;
import com.neusoft.jmssc.app.jmpatient.activity.GFbankingActivity;
import com.neusoft.jmssc.app.jmpatient.activity.HospitalListActivity;
import com.neusoft.jmssc.app.jmpatient.activity.NewHomeActivity;
import com.neusoft.jmssc.app.jmpatient.service.InAppPushService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class NewHomeActivityTest extends HomeTestSupport {

	private final SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);

	@Test
	public void unlockReloadsProfileAndButtonsOpenTheirScreens() {
		loggedIn();
		// The name is blanked and the key made stale, so the assertions below can only pass if the
		// unlock reload refreshes both from the server.
		user.edit().putString("FullName", "").putString("publicKey", "old").commit();
		// One message for P0001, so the badge must read "1".
		server.addMessage("P0001", "0001", "预约提醒", "您已成功预约");
		NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewHomeActivity.class).putExtra("flag", "unlock")).setup().get();
		// The unlock reload runs asynchronously.
		idleUntil(() -> "李明".equals(user.getString("FullName", "")));
		assertEquals(server.publicKey(), user.getString("publicKey", ""));
		idleUntil(() -> home.findViewById(R.id.frame).getVisibility() == View.VISIBLE);
		assertEquals("1", text(home, R.id.textView_right));
		// The home screen must start the push service with the connect action.
		assertEquals(InAppPushService.ACTION_CONNECT, shadowOf(home).getNextStartedService().getAction());

		home.findViewById(R.id.iv_mainen).performClick();
		assertEquals(HospitalListActivity.class.getName(), started());
		home.findViewById(R.id.iv_maindoc).performClick();
		assertEquals(FamilyDoctorActivity.class.getName(), started());
		home.findViewById(R.id.iv_maingf).performClick();
		assertEquals(GFbankingActivity.class.getName(), started());
		home.findViewById(R.id.iv_mainsc).performClick();
		assertEquals(WebActivity.class.getName(), started());

		// Back must ask for confirmation first; only the positive answer finishes the screen.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出", shadowOf(ask).getTitle().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(home::isFinishing);
	}

	@Test
	public void unlockWithAnUnknownPatientCloses() {
		loggedIn();
		// P9999 is not known to the server, and an unlock with it must close the screen.
		user.edit().putString("PatientID", "P9999").commit();
		NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewHomeActivity.class).putExtra("flag", "unlock")).setup().get();
		idleUntil(home::isFinishing);
	}
}
