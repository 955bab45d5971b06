/*
 * Tests password recovery, password change and logout on the AuthTestSupport helpers. Recovery
 * runs LoginActivity → FindPasswordActivity → FindPwdUpdateActivity with an SMS code read back
 * from the server. Change runs from the personal centre through UpdatePassWordActivity. Each
 * checks the MD5 hash that the server stores for P0001, read by password(). personalCentre
 * unlocks, picks a hospital, switches MainActivity to index 7 and drains the intents recorded so
 * far, so that later nextStarted calls see only those the test itself causes.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.util.MD5;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.application.PatientApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class PasswordLogoutTest extends AuthTestSupport {

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Reads the password hash the server holds for patient P0001 from its auth data.
	 */
	private String password() {
		return server.obj("auth").getAsJsonObject("passwords").get("P0001").getAsString();
	}

	/** MainActivity on the personal centre (menu index 7), after unlock and a hospital pick. */
	private MainActivity personalCentre() {
		loggedIn(PATTERN);
		SharedPreferenceUtil.setSp(ctx, "user", "HospitalId", "H001");
		MainActivity m = start(MainActivity.class, null);
		m.switchFragment(7);
		idle(500);
		// getNextStartedActivity removes each recorded intent, so the empty loop clears every
		// intent started during setup.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		return m;
	}

	/**
	 * Types the old password and the same new password into both new-password fields, then taps
	 * the confirm button.
	 */
	private static void submit(UpdatePassWordActivity u, String old, String pwd) {
		type(u, R.id.addmanger_edt, old);
		type(u, R.id.addmanger_new, pwd);
		type(u, R.id.addmanger_second, pwd);
		u.findViewById(R.id.btn_right).performClick();
	}

	@Test
	public void forgottenPasswordIsSetAnewFromLogin() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.text_find_pwd).performClick();
		Intent find = nextStarted();
		assertStarted(FindPasswordActivity.class, find);
		FindPasswordActivity f = start(FindPasswordActivity.class, find);
		type(f, R.id.edit_find_idcard, ID_CARD);
		f.findViewById(R.id.btn_require_validate_code).performClick();
		// Waits until the server has issued a code for the phone before typing it in.
		idleUntil(() -> server.lastSmsCode(PHONE) != null);
		type(f, R.id.edit_validate_code, server.lastSmsCode(PHONE));
		f.findViewById(R.id.btn_find_pwd_confirm).performClick();

		Intent update = nextStarted();
		assertStarted(FindPwdUpdateActivity.class, update);
		FindPwdUpdateActivity u = start(FindPwdUpdateActivity.class, update);
		type(u, R.id.edit_new_pwd, "abc123");
		type(u, R.id.edit_new_pwd_confirm, "abc123");
		u.findViewById(R.id.text_right).performClick();
		awaitToast("密码设置成功");
		assertTrue(u.isFinishing());
		// The server stores the MD5 hash of the new password, not the plain text.
		assertEquals(MD5.getMD5("abc123"), password());
	}

	@Test
	public void passwordIsChangedFromPersonalCentre() throws Exception {
		MainActivity m = personalCentre();
		m.findViewById(R.id.re_update_pwd).performClick();
		Intent change = nextStarted();
		assertStarted(UpdatePassWordActivity.class, change);
		UpdatePassWordActivity u = start(UpdatePassWordActivity.class, change);
		// The old password 123456 matches the seeded hash, which the wrong-password test below
		// checks is still in place.
		submit(u, "123456", "654321");
		awaitToast("更改成功!");
		assertTrue(u.isFinishing());
		assertEquals(MD5.getMD5("654321"), password());
	}

	@Test
	public void wrongOldPasswordIsRefused() throws Exception {
		loggedIn(PATTERN);
		UpdatePassWordActivity u = start(UpdatePassWordActivity.class, null);
		submit(u, "000000", "654321");
		awaitToast("原密码错误");
		assertFalse(u.isFinishing());
		// A refused change leaves the stored hash at that of 123456.
		assertEquals(MD5.getMD5("123456"), password());
	}

	@Test
	public void logoutFromPersonalCentreClearsUserAndOpensLogin() {
		MainActivity m = personalCentre();
		m.findViewById(R.id.logout).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认注销", shadowOf(d).getTitle().toString());
		// Confirming the dialog logs out; the alarm list is cleared and the main screen finishes.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		assertStarted(LoginActivity.class, nextStarted());
		assertLoggedOut();
		assertTrue(PatientApp.getAlarmList().isEmpty());
		assertTrue(m.isFinishing());
	}
}
