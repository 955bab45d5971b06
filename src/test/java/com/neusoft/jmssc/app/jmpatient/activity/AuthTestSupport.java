package com.neusoft.jmssc.app.jmpatient.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.neusoft.jmssc.app.jmpatient.AppTestBase;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.db.DatabaseHelper;
import com.neusoft.jmssc.app.jmpatient.db.UserInfoEntity;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.application.PatientApp;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What login leaves behind, the gesture pad's finger, and reading the screen (auth tests). */
public abstract class AuthTestSupport extends AppTestBase {

	static final String ID_CARD = "440703198506152016", PHONE = "13800138000";
	/** Cells 1-9 of the pad, row by row; the pattern these tests set. */
	static final String PATTERN = "1235789";

	protected Context ctx;

	@Before
	public void clearUser() {
		ctx = RuntimeEnvironment.getApplication();
		// A static field, reset here so a value left by an earlier test does not carry over.
		PatientApp.screenLock = false;
		// Removes the stored user so each test starts with no sqlite row for this card.
		DatabaseHelper.getInstance(ctx).delUserInfoByCardId(ID_CARD);
	}

	/** The "user" preferences and sqlite row as login and SetGesPasswordActivity leave them (pattern null: not set yet). */
	void loggedIn(String pattern) {
		String[][] user = { { "Account", ID_CARD }, { "FullName", "李明" }, { "PatientID", "P0001" }, { "CardNum", "0001234567" },
				{ "Gender", "0" }, { "TerminalId", "T0001" }, { "BindHospitalId", "H001" }, { "KeyId", "H001-T0001" },
				{ "PhoneNum", PHONE }, { "publicKey", server.publicKey() } };
		for (String[] kv : user) {
			SharedPreferenceUtil.setSp(ctx, "user", kv[0], kv[1]);
		}
		UserInfoEntity e = new UserInfoEntity();
		e.setCardId(ID_CARD);
		e.setPatientId("P0001");
		e.setUserName("李明");
		e.setPasswordErrorNumber(5);
		if (pattern != null) {
			e.setPassword(points(pattern));
			e.setPasswordStatus("N");
			// The pattern is stored twice, in the sqlite row and in the pad's own preferences,
			// both in points() form.
			SharedPreferenceUtil.setSp(ctx, "LocusPassWordView", "password", points(pattern));
		}
		DatabaseHelper.getInstance(ctx).addOrUpdateUserInfo(e);
		// Registers the terminal's session at the stub so assertLoggedOut can watch it disappear.
		sessions().addProperty("T0001", "P0001");
	}

	JsonObject sessions() {
		// Created on first use, since the stub's auth object may not have it yet.
		if (!server.obj("auth").has("sessions")) {
			server.obj("auth").add("sessions", new JsonObject());
		}
		return server.obj("auth").getAsJsonObject("sessions");
	}

	UserInfoEntity dbUser() {
		return DatabaseHelper.getInstance(ctx).getUserInfoByPationtId("P0001");
	}

	String sp(String key) {
		return SharedPreferenceUtil.getSp(ctx, "user", key);
	}

	/** The password string LocusPassWordView reports for cells such as "123": "0,1,2". */
	static String points(String cells) {
		StringBuilder sb = new StringBuilder();
		for (char c : cells.toCharArray()) {
			sb.append(sb.length() == 0 ? "" : ",").append(c - '1');
		}
		return sb.toString();
	}

	/** A finger through the cells of the activity's pad, as the start command's drag does. */
	static void draw(Activity a, String cells) {
		View v = a.findViewById(R.id.mLocusPassWordView);
		// A view never laid out has width 0 and no cells to hit. Laying it out at 900x900 gives
		// cells 300 wide.
		if (v.getWidth() == 0) {
			v.layout(0, 0, 900, 900);
		}
		// The grid is a centred square. At 900x900, cell "5" (index 4) is centred at (450, 450).
		float size = Math.min(v.getWidth(), v.getHeight()) / 3f;
		long t = SystemClock.uptimeMillis();
		// Runs length + 1 times: DOWN on the first cell, MOVE through the rest, and UP repeating
		// the last cell through the Math.min clamp. An empty string throws
		// StringIndexOutOfBoundsException.
		for (int i = 0; i <= cells.length(); i++) {
			int c = cells.charAt(Math.min(i, cells.length() - 1)) - '1';
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Events are 20 ms apart, all sharing down time t.
			MotionEvent e = MotionEvent.obtain(t, t + 20L * i, action, (v.getWidth() - 3 * size) / 2 + (c % 3 + 0.5f) * size,
					(v.getHeight() - 3 * size) / 2 + (c / 3 + 0.5f) * size, 0);
			v.dispatchTouchEvent(e);
			// Events from obtain() go back to the pool once dispatched.
			e.recycle();
		}
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void assertStarted(Class<?> cls, Intent started) {
		assertEquals(cls.getName(), started.getComponent().getClassName());
	}

	/** Waits for a toast with this text. */
	static void awaitToast(String text) {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The preferences cleared and the terminal logged out at the server (exit.do). */
	void assertLoggedOut() {
		assertEquals("", sp("PatientID"));
		assertEquals("", sp("Account"));
		assertEquals("", sp("publicKey"));
		// The server-side logout finishes later than the preferences are cleared, hence the wait.
		idleUntil(() -> !sessions().has("T0001"));
	}
}
