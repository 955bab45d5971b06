/*
 * Runs the in-app push service against a live XMPP server. Each test creates a fresh account for
 * patient P0001 and starts the service from the Intent that NewHomeActivity queued. Messages come
 * from the test server's addMessage or directly from MessageApi.send. The service turns typed
 * messages into notifications that open WelcomeActivity, and it lights the menu badge. pushed()
 * knows a message was handled because the service drops its connection and logs in again
 * afterwards. The second test turns push off in settings, then turns it back on and expects what
 * was sent meanwhile.
 */
package com.neusoft.jmssc.app.jmpatient.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.MainActivity;
import com.neusoft.jmssc.app.jmpatient.activity.NewHomeActivity;
import com.neusoft.jmssc.app.jmpatient.activity.SettingActivity;
import com.neusoft.jmssc.app.jmpatient.activity.WelcomeActivity;
import com.neusoft.jmssc.app.jmpatient.service.InAppPushService;

import java.lang.reflect.Field;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import stubserver.MessageApi;

/** Push through prosody: the patient's XMPP account as login makes it, the push service as NewHomeActivity starts it. */
public class PushTest extends MessageTestSupport {

	/**
	 * The nanoTime suffix gives each test instance its own XMPP account, so nothing queued for an
	 * earlier test is delivered to this one.
	 */
	private final String user = "p0001-" + System.nanoTime();
	private ServiceController<InAppPushService> service;

	@Before
	public void xmppAccount() throws Exception {
		startProsody();
		// The patient's server record now names this account, so messages added for P0001 are
		// pushed to it.
		server.patient("P0001").addProperty("openfireUser", user);
		String pwd = server.patient("P0001").get("openfirePwd").getAsString();
		// Creates the account on the XMPP server with the password already held on the patient's
		// record.
		MessageApi.account(user, pwd);
		loggedIn();
		// The app reads these account values from preferences when it connects, as it would after
		// login.
		app.getSharedPreferences("user", 0).edit().putString("OpenfireUser", user).putString("OpenfirePwd", pwd).commit();
	}

	@After
	public void stopService() {
		if (service != null) {
			// A logout command first makes the service close its connection before the controller
			// destroys it.
			service.withIntent(new Intent(InAppPushService.ACTION_LOGOUT)).startCommand(0, 0);
			service.destroy();
		}
	}

	/** Runs the push service with the intent the app started it with, as the platform does. */
	private Intent runStartedService() {
		// Robolectric only records service starts, so the test waits for one and then creates and
		// starts the service itself.
		idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(InAppPushService.class.getName(), intent.getComponent().getClassName());
		// The service is created once; later starts go to the same instance, as the platform does
		// with a running service.
		if (service == null) {
			service = Robolectric.buildService(InAppPushService.class, intent).create();
		}
		service.withIntent(intent).startCommand(0, 0);
		return intent;
	}

	/** The push service's XMPP connection while it is logged in, else null. */
	private XMPPConnection connection() {
		try {
			// The connection field is declared on the service's superclass, not on
			// InAppPushService itself.
			Field f = InAppPushService.class.getSuperclass().getDeclaredField("connection");
			f.setAccessible(true);
			XMPPConnection c = (XMPPConnection) f.get(service.get());
			// A connection that exists but is not authenticated counts as logged out.
			return c != null && c.isAuthenticated() ? c : null;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Sends, then waits until the service has handled what came: it drops that connection and logs in again. */
	private void pushed(Runnable send) {
		XMPPConnection before = connection();
		send.run();
		// Waiting for a different authenticated connection object ensures the wait ends only after
		// the service has reconnected, not on the connection that existed before sending.
		idleUntil(() -> connection() != null && connection() != before);
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void messagesOfThePatientArriveAsNotificationsAndBroadcasts() throws Exception {
		Robolectric.buildActivity(NewHomeActivity.class).setup();
		assertEquals(InAppPushService.ACTION_CONNECT, runStartedService().getAction());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
		idleUntil(() -> connection() != null);

		// A message with no type must not raise a notification.
		pushed(() -> MessageApi.send(user, "{\"message_title\":\"没有类型\"}"));
		assertEquals(0, notifications().size());
		pushed(() -> server.addMessage("P0001", "1", "预约成功", "您已预约。"));
		assertEquals(1, notifications().size());
		Notification n = notifications().get(0);
		assertEquals("预约成功", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The notification's PendingIntent was built to open WelcomeActivity.
		assertEquals(WelcomeActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		idleUntil(() -> badge(main) == View.VISIBLE);

		pushed(() -> server.addMessage("P0001", "1", "取消预约", "您已取消预约。"));
		// Each pushed message gets its own notification rather than replacing the first.
		assertEquals(2, notifications().size());
		for (Notification each : notifications()) {
			// Sending the PendingIntent records a started activity, which the next line takes off
			// the queue.
			each.contentIntent.send();
			assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void pushOffIsKeptAfterARestartAndOnAgainBringsWhatCameMeanwhile() {
		Robolectric.buildActivity(NewHomeActivity.class).setup();
		runStartedService();
		idleUntil(() -> connection() != null);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The first click on this switch turns push off, which starts the service with
		// ACTION_LOGOUT.
		settings.findViewById(R.id.slipBtn3).performClick();
		assertEquals(InAppPushService.ACTION_LOGOUT, runStartedService().getAction());
		idleUntil(() -> connection() == null);

		server.addMessage("P0001", "1", "预约成功", "您已预约。");
		// One second of real time gives a push that must not come a chance to arrive.
		long later = System.currentTimeMillis() + 1000;
		idleUntil(() -> System.currentTimeMillis() > later);
		assertEquals(0, notifications().size());
		// With push off, building the home screen again must not start the service.
		Robolectric.buildActivity(NewHomeActivity.class).setup();
		idle(1000);
		assertNull(shadowOf(app).peekNextStartedService());

		settings.findViewById(R.id.slipBtn3).performClick();
		assertEquals(InAppPushService.ACTION_CONNECT, runStartedService().getAction());
		// The message added while push was off must arrive once the service connects again.
		idleUntil(() -> notifications().size() == 1);
	}
}
