package com.neusoft.jmssc.app.jmpatient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
		// This must be set before any request is built from COMMON_URL; StubServer listens on its
		// PORT.
		NetworkUtil.COMMON_URL = "http://127.0.0.1:" + StubServer.PORT + "/";
		server = StubServer.start();
		// The data is reset after start so no test sees another's changes.
		server.reset();
	}

	/** Starts the push server (prosody) unless it runs; for tests that need push. */
	protected static void startProsody() throws Exception {
		// inheritIO shows the script's output in the test log.
		assertTrue("prosody did not start", new ProcessBuilder("bash", "stubs/prosody/run").inheritIO().start().waitFor() == 0);
	}

	/** Runs the main looper (its clock along with real time) until cond holds; fails after 10 s. */
	protected static void idleUntil(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Each round advances the looper 50 ms, then sleeps 20 ms of real time so background
			// threads can answer.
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

	/** A finger pulls the list down from its top once, or swipes it up until it refreshes at its end (3 swipes at most). */
	protected static void pull(PullToRefreshListView v, boolean down) {
		for (int swipes = 1;; swipes++) {
			long t = SystemClock.uptimeMillis();
			// A pull down runs from 10 px below the top to 10 px above the bottom; a swipe up runs
			// the reverse.
			float y = down ? 10 : v.getHeight() - 10, way = down ? v.getHeight() - 20 : 20 - v.getHeight();
			// The finger moves a tenth of the way, then one pixel more, then the full distance; it
			// lifts at the end point.
			float[] ys = { y, y + way / 10, y + way / 10 + 1, y + way, y + way };
			int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
			for (int i = 0; i < ys.length; i++) {
				// Events are 20 ms apart.
				v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], v.getWidth() / 2f, ys[i], 0));
			}
			// A pull down takes one gesture; a swipe up repeats until the list refreshes, at most
			// three times.
			if (down || v.isRefreshing() || swipes == 3) {
				return;
			}
			idle(100);
		}
	}

	/** The next activity the app starts, waiting for it while answers arrive. */
	protected static Intent nextStarted() {
		// Peeking leaves the intent in place until it exists; it is taken only after that.
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
