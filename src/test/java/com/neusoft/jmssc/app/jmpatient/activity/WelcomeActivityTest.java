package com.neusoft.jmssc.app.jmpatient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.neusoft.jmssc.app.jmpatient.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class WelcomeActivityTest extends AppTestBase {

	@Test
	public void sameVersionGoesOnToGestureUnlockThenLogin() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent gesture = nextStarted();
		assertEquals(GestureUnlockActivity.class.getName(), gesture.getComponent().getClassName());

		Robolectric.buildActivity(GestureUnlockActivity.class, gesture).setup();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void newerVersionShowsUpdateDialogAndLaterGoesOn() {
		server.obj("version").addProperty("appversion", "1.1");
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件版本更新", shadowOf(dialog).getTitle().toString());
		idle(3000);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

		assertEquals("以后再说", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(GestureUnlockActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
