/*
 * Covers the gesture pattern on the AuthTestSupport helpers (draw, points, dbUser, loggedIn,
 * assertLoggedOut). Setting a pattern takes two matching drawings, or one drawing and the tvSave
 * button. The pattern is stored in the user row and in shared preferences, with status N and five
 * tries. GestureUnlockActivity then asks for it at start or after a screen-off broadcast. Each
 * wrong drawing lowers the try count, and the fifth wrong drawing marks the user E and logs out.
 * The tests check state only through the started intents, the database user, preferences and
 * PatientApp.screenLock.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.db.UserInfoEntity;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.application.PatientApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GesturePasswordTest extends AuthTestSupport {

	/**
	 * The drawing used as the mismatch or wrong pattern; the tests rely on it differing from
	 * PATTERN.
	 */
	private static final String WRONG = "147";

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Waits half a second so any delayed start would be recorded, then peeks without taking the
	 * intent off the queue.
	 */
	private void assertNothingStarted() {
		idle(500);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	@Test
	public void patternDrawnTwiceIsSavedAndOpensHome() {
		// Logged in with no pattern stored, which is the state in which the set-pattern screen
		// starts.
		loggedIn(null);
		SetGesPasswordActivity a = start(SetGesPasswordActivity.class, null);
		draw(a, PATTERN);
		// After the first drawing the prompt changes to ask for the pattern again; only a matching
		// second drawing saves it.
		assertEquals("再次输入手势密码", text(a, R.id.tv_inputges));
		draw(a, PATTERN);

		Intent home = nextStarted();
		assertStarted(NewHomeActivity.class, home);
		assertEquals("set", home.getStringExtra("flag"));
		UserInfoEntity u = dbUser();
		// The saved password is the pattern's point string, the same form that points() builds, in
		// both the user row and the LocusPassWordView preferences.
		assertEquals(points(PATTERN), u.getPassword());
		assertEquals("N", u.getPasswordStatus());
		// A newly saved pattern starts with five tries.
		assertEquals(5, u.getPasswordErrorNumber());
		assertEquals(points(PATTERN), SharedPreferenceUtil.getSp(ctx, "LocusPassWordView", "password"));
	}

	@Test
	public void differentSecondDrawingIsRefused() {
		loggedIn(null);
		SetGesPasswordActivity a = start(SetGesPasswordActivity.class, null);
		draw(a, PATTERN);
		draw(a, WRONG);
		assertEquals("与前一次不符，请重新输入", text(a, R.id.tv_inputges));
		assertNothingStarted();
		// A mismatch stores nothing, so the user row keeps a null password.
		assertNull(dbUser().getPassword());
	}

	@Test
	public void resetPatternThatCannotReachTheServerStaysToBeDrawnAgain() {
		loggedIn(null);
		// the stand-in has no reset-status service, so the request fails as on a lost network
		SetGesPasswordActivity a = start(SetGesPasswordActivity.class, new Intent().putExtra("pwdflag", "reset"));
		draw(a, PATTERN);
		draw(a, PATTERN);
		awaitToast("网络连接超时，请稍后重试");
		// A failed reset request leaves the screen open and nothing saved, so the user can draw
		// again.
		assertFalse(a.isFinishing());
		assertNull(dbUser().getPassword());
	}

	@Test
	public void patternSavedWithTvSaveIsAskedOnNextStart() {
		loggedIn(null);
		SetGesPasswordActivity a = start(SetGesPasswordActivity.class, null);
		draw(a, PATTERN);
		// Saving after a single drawing skips the confirmation and goes to the hospital list with
		// flag set.
		a.findViewById(R.id.tvSave).performClick();
		Intent list = nextStarted();
		assertStarted(HospitalListActivity.class, list);
		assertEquals("set", list.getStringExtra("flag"));
		assertEquals("N", dbUser().getPasswordStatus());

		GestureUnlockActivity g = start(GestureUnlockActivity.class, null);
		// With a pattern now stored, the unlock screen stays open instead of redirecting.
		assertFalse(g.isFinishing());
		draw(g, PATTERN);
		assertStarted(NewHomeActivity.class, nextStarted());
	}

	@Test
	public void laterStartUnlocksWithThePattern() {
		loggedIn(PATTERN);
		// With a stored pattern, the welcome screen routes to the unlock screen instead of the
		// home screen.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent unlock = nextStarted();
		assertStarted(GestureUnlockActivity.class, unlock);
		GestureUnlockActivity g = start(GestureUnlockActivity.class, unlock);
		assertEquals("账号：440703********2016", text(g, R.id.login_account));
		draw(g, PATTERN);

		Intent home = nextStarted();
		assertStarted(NewHomeActivity.class, home);
		assertEquals("unlock", home.getStringExtra("flag"));
		assertTrue(g.isFinishing());
	}

	@Test
	public void fiveWrongPatternsLockTheAccountAndLogOut() {
		loggedIn(PATTERN);
		GestureUnlockActivity g = start(GestureUnlockActivity.class, null);
		// Tries start at five and each wrong drawing lowers them by one: after the 4th wrong
		// drawing one try is left, which the tip text shows.
		for (int i = 1; i <= 4; i++) {
			draw(g, WRONG);
			assertEquals(5 - i, dbUser().getPasswordErrorNumber());
		}
		assertEquals("密码输入错误,还可以再输入1次", text(g, R.id.tip_error_times));
		assertEquals(View.VISIBLE, g.findViewById(R.id.tip_error_last_tips).getVisibility());
		// The fifth wrong drawing uses up the last try: it sets status E, logs out and opens the
		// login screen.
		draw(g, WRONG);

		assertStarted(LoginActivity.class, nextStarted());
		assertEquals("E", dbUser().getPasswordStatus());
		assertLoggedOut();
	}

	@Test
	public void forgottenPatternLogsOut() {
		loggedIn(PATTERN);
		GestureUnlockActivity g = start(GestureUnlockActivity.class, null);
		g.findViewById(R.id.tv_forget_gespwd).performClick();
		assertStarted(LoginActivity.class, nextStarted());
		assertLoggedOut();
	}

	@Test
	public void screenOffLocksUntilThePatternIsDrawn() {
		loggedIn(PATTERN);
		UpdatePassWordActivity open = start(UpdatePassWordActivity.class, null);
		// Any open activity receives the screen-off broadcast; it starts the unlock screen and
		// raises the global screenLock flag.
		open.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Intent unlock = nextStarted();
		assertStarted(GestureUnlockActivity.class, unlock);
		assertTrue(PatientApp.screenLock);

		GestureUnlockActivity g = start(GestureUnlockActivity.class, unlock);
		draw(g, PATTERN);
		// After a screen-off lock, the right pattern only closes the unlock screen and clears the
		// flag; no home screen is started.
		assertTrue(g.isFinishing());
		assertFalse(PatientApp.screenLock);
		assertNothingStarted();
	}
}
