package com.neusoft.jmssc.app.jmpatient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.neusoft.jmssc.app.util.NetworkUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Base of the app's tests: the stand-in server runs in this JVM, reset to data.json before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StubServer server;

	@Before
	public void startServer() {
		NetworkUtil.COMMON_URL = "http://127.0.0.1:" + StubServer.PORT + "/";
		server = StubServer.start();
		server.reset();
	}

	/** Starts the push server (prosody) unless it runs; for tests that need push. */
	protected static void startProsody() throws Exception {
		assertTrue("prosody did not start", new ProcessBuilder("bash", "stubs/prosody/run").inheritIO().start().waitFor() == 0);
	}

	/** Runs the main looper (its clock along with real time) until cond holds; fails after 10 s. */
	protected static void idleUntil(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle(50);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Advances the main looper's clock by ms, running what falls due. */
	protected static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The next activity the app starts, waiting for it while answers arrive. */
	protected static Intent nextStarted() {
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
