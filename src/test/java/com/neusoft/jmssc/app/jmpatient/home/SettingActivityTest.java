/*
 * Tests the two settings switches. The push switch stops or restarts InAppPushService and keeps
 * the choice in the "setting" preferences. The cache switch deletes files from the image loader's
 * disc cache.
 */
package com.neusoft.jmssc.app.jmpatient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.SettingActivity;
import com.neusoft.jmssc.app.jmpatient.service.InAppPushService;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class SettingActivityTest extends HomeTestSupport {

	private final Application app = RuntimeEnvironment.getApplication();

	private Intent startedService() {
		// Waits until a service start is recorded and then consumes it, so each call returns the
		// next start in order.
		idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void pushSwitchStopsAndRestartsThePushServiceAndIsKept() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.slipBtn3).performClick();
		Intent off = startedService();
		assertEquals(InAppPushService.ACTION_LOGOUT, off.getAction());
		assertEquals(InAppPushService.class.getName(), off.getComponent().getClassName());
		// The default true means a missing key fails the check; only a stored false passes. The
		// check below uses false as its default for the same reason.
		assertFalse(app.getSharedPreferences("setting", 0).getBoolean("push_message_open", true));

		settings.findViewById(R.id.slipBtn3).performClick();
		assertEquals(InAppPushService.ACTION_CONNECT, startedService().getAction());
		assertTrue(app.getSharedPreferences("setting", 0).getBoolean("push_message_open", false));
	}

	@Test
	public void cacheSwitchClearsTheImageCache() throws Exception {
		File cached = ImageLoader.getInstance().getDiscCache().get("http://127.0.0.1/picture.png");
		// createNewFile needs the parent directory; its true result proves the file is newly
		// created and exists before the click.
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.slipBtn).performClick();
		assertFalse(cached.exists());
	}
}
