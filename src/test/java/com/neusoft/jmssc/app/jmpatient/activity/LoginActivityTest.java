/*
 * Exercises SMS-code login on the AuthTestSupport helpers. sendCode fills in the name and ID card,
 * asks for a code and waits until the dialog shows the masked phone number. A correct code, read
 * back from the server, stores the account data in preferences, creates a session on the server
 * and moves to the set-pattern screen. An empty or wrong code leaves everything unset.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.db.UserInfoEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AuthTestSupport {

	/**
	 * The wait ends only when the dialog names the masked phone, which means the server has issued
	 * a code that lastSmsCode can read back.
	 */
	private LoginActivity sendCode() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.edit_login_name, "李明");
		type(a, R.id.edit_login_idcard, ID_CARD);
		a.findViewById(R.id.btn_login_code).performClick();
		idleUntil(() -> "验证码已发送至手机138****8000".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return a;
	}

	@Test
	public void demoPatientLogsInWithSmsCodeThenSetsGesture() {
		// With nobody logged in, the unlock screen sends the user straight to login.
		Robolectric.buildActivity(GestureUnlockActivity.class).setup();
		assertStarted(LoginActivity.class, nextStarted());
		LoginActivity a = sendCode();
		type(a, R.id.edit_login_code, server.lastSmsCode(PHONE));
		a.findViewById(R.id.btn_login).performClick();

		Intent next = nextStarted();
		assertStarted(SetGesPasswordActivity.class, next);
		// No pwdflag extra means first-time pattern setup rather than a reset.
		assertNull(next.getStringExtra("pwdflag"));
		assertTrue(a.isFinishing());
		assertEquals(ID_CARD, sp("Account"));
		assertEquals("P0001", sp("PatientID"));
		// KeyId joins the hospital id and the session token with a hyphen; the server then maps
		// that token to the patient.
		assertEquals("H001-T0001", sp("KeyId"));
		assertEquals(PHONE, sp("PhoneNum"));
		assertEquals(server.publicKey(), sp("publicKey"));
		assertEquals("p0001", sp("OpenfireUser"));
		assertEquals("jm-p0001", sp("OpenfirePwd"));
		UserInfoEntity u = dbUser();
		assertNull(u.getPassword());
		// A fresh login stores no pattern and five tries.
		assertEquals(5, u.getPasswordErrorNumber());
		assertEquals("P0001", sessions().get("T0001").getAsString());
	}

	@Test
	public void emptyFieldOrWrongSmsCodeIsRefused() {
		LoginActivity a = sendCode();
		a.findViewById(R.id.btn_login).performClick();
		// An empty code is refused without waiting, since the toast is checked right after the
		// click.
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		// Chooses a code that cannot equal the one issued: 111111 if the issued code is 000000,
		// else 000000.
		type(a, R.id.edit_login_code, server.lastSmsCode(PHONE).equals("000000") ? "111111" : "000000");
		a.findViewById(R.id.btn_login).performClick();
		awaitToast("验证码错误");
		assertNull(shadowOf(a.getApplication()).peekNextStartedActivity());
		assertFalse(a.isFinishing());
		// A refused login leaves PatientID as an empty string and creates no session on the
		// server.
		assertEquals("", sp("PatientID"));
		assertFalse(sessions().has("T0001"));
	}
}
