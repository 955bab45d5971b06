/*
 * Runs the app under Robolectric as an interactive session. host() starts the stub server and
 * launches the launcher activity. It then reads one command per line, performs it, lets time pass
 * with settle(), and prints the visible screen. Robolectric only records activity and service
 * starts, so follow() drives them. It keeps a back stack of Screen records, steps their
 * lifecycles, delivers results and runs services. settle() runs the main looper, rings due alarms,
 * completes downloads and page loads, and draws frames. The print and finger commands look at an
 * open dialog before the top activity.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.neusoft.jmssc.app.util.NetworkUtil;

import stubserver.StubServer;

/**
 * The start command's host: runs the app in Robolectric from its launcher, reads commands from
 * standard input and prints the screen after each. It is the finger and the eyes, no app logic.
 * Not a surefire test (the name does not end in Test); ./start runs it through main().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the app's own classes read Robolectric's clock (System.currentTimeMillis), the one `alarm` moves
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "com.neusoft.jmssc")
public class StartHost {

	public static void main(String[] args) {
		// Running through JUnitCore lets the Robolectric runner set up the app environment; the
		// exit status is 0 only if host() finished without failure.
		Result result = JUnitCore.runClasses(StartHost.class);
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** An activity on the back stack. */
	private static class Screen {
		ActivityController<? extends Activity> controller;
		Activity activity;
		Intent intent;
		int requestCode;
		/**
		 * The lifecycle state that the host has driven the activity to, used so that no pause,
		 * stop or resume is repeated or skipped.
		 */
		boolean resumed, stopped;
	}

	private final List<Screen> stack = new ArrayList<>();
	private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
	/**
	 * Keyed by identity, so each posted Notification object is printed exactly once.
	 */
	private final Map<Notification, Boolean> shownNotifications = new IdentityHashMap<>();
	private Application app;
	private Bitmap frameBitmap;
	/**
	 * How many toasts have already been printed; a higher shown count means a new toast.
	 */
	private int toasts;
	/**
	 * Set by the quit command so the shutdown hook can tell it apart from the app calling
	 * System.exit.
	 */
	private boolean quit;
	/** The last request that went outside the app, and the screen that asked (for its answer). */
	private Intent outside;
	private Screen outsideAsker;
	/** The alarms as last printed, and the next download id to complete. */
	private final List<String> alarmsShown = new ArrayList<>();
	/**
	 * downloads() completes this id only once the download manager holds it, so requests are
	 * finished in id order.
	 */
	private long nextDownload;
	/** What each WebView last loaded (URL and reload count), to end each new load once. */
	private final Map<WebView, String> pageLoads = new WeakHashMap<>();

	@Test
	public void host() throws Exception {
		// Set before any activity runs, so every request the app builds goes to the local stub
		// server.
		NetworkUtil.COMMON_URL = "http://127.0.0.1:" + StubServer.PORT + "/";
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
		// the phone's part: storage is mounted, the download manager's and the media store's providers
		// answer, and an app's System.exit shows what it last said
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Both authorities are served by PhoneProvider and share its static map of media URIs to
		// file paths.
		Robolectric.setupContentProvider(PhoneProvider.class, "downloads");
		Robolectric.setupContentProvider(PhoneProvider.class, MediaStore.AUTHORITY);
		// If the app exits the process itself, this hook prints any toast not yet shown and a
		// note; it stays silent after quit.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			if (!quit) {
				System.out.println((ShadowToast.shownToastCount() > toasts ? "toast: " + ShadowToast.getTextOfLatestToast() + "\n" : "")
						+ "(the app ended the process)");
			}
		}));
		// Starts Robolectric's clock at the real time, so dates and alarms the app computes look
		// like real ones.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		push(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
		// Gives the launcher's first requests time to be answered before the first screen is
		// printed.
		settle(500);
		print();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			// When input is piped rather than typed, each command is echoed so the output reads as
			// a transcript.
			if (System.console() == null) {
				System.out.println("> " + line);
			}
			// A limit of three keeps spaces in type's text: "type name a b" gives w[2] = "a b".
			// rest is everything after the command word.
			String[] w = line.split("\\s+", 3);
			String rest = line.substring(w[0].length()).trim();
			try {
				switch (w[0]) {
				case "quit":
					quit = true;
					return;
				case "tap":
					tap(rest);
					break;
				case "type":
					type(w[1], w.length > 2 ? w[2] : "");
					break;
				case "drag":
					drag(w[1], w[2]);
					break;
				case "back":
					back();
					break;
				case "restart":
					restart();
					break;
				case "wait":
					settle((long) (Double.parseDouble(rest) * 1000));
					break;
				case "shot":
					shot(rest);
					break;
				case "alarm":
					alarm();
					break;
				case "js":
					js(rest);
					break;
				case "photo":
					photo(rest);
					break;
				case "marker":
					marker(Integer.parseInt(rest));
					break;
				default:
					System.out.println("commands: tap <id|text>, type <id> <text>, drag <id> <cells>, back, restart, wait <s>, shot <file.png>,"
							+ " alarm, js android.<call>('<arg>',...), photo <file>, marker <n>, quit");
				}
				// Runs only after a successful command; a thrown command goes straight to print.
				settle(300);
			} catch (Throwable e) {
				e.printStackTrace();
				System.out.println("! " + e);
			}
			print();
		}
	}

	// ---- activities and services: the platform's part ----

	private Screen top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	private void push(Intent intent, int requestCode) throws Exception {
		ComponentName cn = intent.getComponent();
		// An implicit Intent that resolves to no activity of this app is only recorded as the
		// outside request, for photo() to answer; no screen is pushed.
		if (cn == null) {
			ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
			if (ri == null || !ri.activityInfo.packageName.equals(app.getPackageName())) {
				System.out.println("(outside the app: " + intent + (intent.getData() == null ? "" : " on " + intent.getData()) + ")");
				outside = intent;
				outsideAsker = top();
				return;
			}
			cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
			intent.setComponent(cn);
		}
		Screen prev = top();
		// The previous screen is paused before the new one is set up and stopped afterwards, the
		// same order the platform uses.
		if (prev != null && prev.resumed) {
			prev.controller.pause();
			prev.resumed = false;
		}
		Screen s = new Screen();
		s.intent = intent;
		s.requestCode = requestCode;
		// Building with the Intent lets the activity's getIntent return what the app started it
		// with.
		s.controller = Robolectric.buildActivity(Class.forName(cn.getClassName()).asSubclass(Activity.class), intent);
		s.activity = s.controller.get();
		stack.add(s);
		s.controller.setup();
		s.resumed = true;
		// A screen that finished itself during the new one's setup is not stopped here; follow()
		// removes and destroys it.
		if (prev != null && !prev.activity.isFinishing()) {
			prev.controller.stop();
			prev.stopped = true;
		}
	}

	/** Closes every screen and starts the launcher again (what is stored stays). */
	private void restart() throws Exception {
		// Screens are torn down from the top, and each lifecycle step runs only if its state shows
		// it is still due.
		for (int i = stack.size() - 1; i >= 0; i--) {
			Screen s = stack.remove(i);
			if (s.resumed) {
				s.controller.pause();
			}
			if (!s.stopped) {
				s.controller.stop();
			}
			s.controller.destroy();
		}
		push(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
	}

	/** Brings up what the app started and takes down what it finished. */
	private void follow() throws Exception {
		// Downloads complete first, so their completion broadcasts run before the started
		// activities are read.
		downloads();
		ShadowApplication sa = shadowOf(app);
		ShadowActivity.IntentForResult started;
		while ((started = sa.getNextStartedActivityForResult()) != null) {
			// Each start sits in both of Robolectric's queues; taking it from the plain queue too
			// keeps them in step, and the for-result entry carries the request code, or -1 for a
			// plain start.
			sa.getNextStartedActivity();
			push(started.intent, started.requestCode);
		}
		// Walking from the top means a removal never shifts an index still to be visited.
		for (int i = stack.size() - 1; i >= 0; i--) {
			Screen s = stack.get(i);
			if (!s.activity.isFinishing() && !s.activity.isDestroyed()) {
				continue;
			}
			stack.remove(i);
			// An activity that is already destroyed is only dropped from the stack, not driven
			// through its lifecycle again.
			if (!s.activity.isDestroyed()) {
				if (s.resumed) {
					s.controller.pause();
				}
				if (!s.stopped) {
					s.controller.stop();
				}
				s.controller.destroy();
			}
			// A result goes back only when the finished screen was on top (i equals the new size),
			// has a screen beneath it, and was started for a result.
			if (i == stack.size() && i > 0 && s.requestCode >= 0) {
				ShadowActivity result = shadowOf(s.activity);
				shadowOf(stack.get(i - 1).activity).receiveResult(s.intent, result.getResultCode(), result.getResultIntent());
			}
		}
		Screen t = top();
		// The new top is resumed, restarted first if it had been stopped.
		if (t != null && !t.resumed) {
			if (t.stopped) {
				t.controller.restart();
			}
			t.controller.resume();
			t.resumed = true;
			t.stopped = false;
		}
		Intent si;
		while ((si = sa.getNextStartedService()) != null) {
			ComponentName cn = si.getComponent();
			if (cn == null) {
				ResolveInfo ri = app.getPackageManager().resolveService(si, 0);
				// A service Intent that resolves to nothing is dropped.
				if (ri == null) {
					continue;
				}
				cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
			}
			ServiceController<? extends Service> sc = services.get(cn);
			// One controller per component, so repeated starts reach the same running service.
			if (sc == null) {
				sc = Robolectric.buildService(Class.forName(cn.getClassName()).asSubclass(Service.class), si).create();
				services.put(cn, sc);
			}
			sc.withIntent(si).startCommand(0, services.size());
		}
		while ((si = sa.getNextStoppedService()) != null) {
			// A stopped service is destroyed and forgotten, so its next start creates it again.
			ServiceController<? extends Service> sc = si.getComponent() == null ? null : services.remove(si.getComponent());
			if (sc != null) {
				sc.destroy();
			}
		}
	}

	/** Runs the main looper for ms (its clock along with real time) while answers arrive. */
	private void settle(long ms) throws Exception {
		// Each pass advances the looper's clock by 50 ms and then sleeps 50 ms of real time, so
		// both clocks move together and network answers from other threads can post to the looper.
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			ShadowAlarmManager.ScheduledAlarm due = alarms().peekNextScheduledAlarm();
			// the app's clock: SystemClock.uptimeMillis() is what its System.currentTimeMillis() reads
			if (due != null && due.triggerAtTime <= SystemClock.uptimeMillis()) {
				// At most one due alarm rings per pass; any others ring on later passes.
				ring(due);
			}
			follow();
			pages();
			frame();
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
	}

	// ---- alarms, downloads and pages: the phone's and the WebView's part ----

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** The minute an alarm rings at. */
	private static String minute(ShadowAlarmManager.ScheduledAlarm a) {
		// Formatted in the JVM's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(a.triggerAtTime));
	}

	/** When an alarm rings and what it carries. */
	private String describe(ShadowAlarmManager.ScheduledAlarm a) {
		StringBuilder sb = new StringBuilder(minute(a));
		Intent i = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
		if (i != null) {
			sb.append(": ").append(i.getAction()).append(" to ").append(i.getComponent() == null ? "?" : i.getComponent().getShortClassName());
			Bundle extras = i.getExtras();
			// Extras are sorted by key, so the same alarm always gives the same string, which
			// print() relies on for its set and cancelled diff.
			for (String key : extras == null ? new TreeSet<String>() : new TreeSet<>(extras.keySet())) {
				sb.append(' ').append(key).append('=').append(extras.get(key));
			}
		}
		return sb.toString();
	}

	/** An alarm falls due: the platform sends its PendingIntent. */
	private void ring(ShadowAlarmManager.ScheduledAlarm a) {
		String d = describe(a);
		// Removing it from the shown list keeps print() from reporting an alarm that has rung as
		// cancelled.
		alarmsShown.remove(d);
		alarms().fireAlarm(a);
		// Idling lets the receiver run and post its notification before it is printed.
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder sb = new StringBuilder("alarm rings: " + d + "\n");
		notifications(sb);
		System.out.print(sb);
	}

	/** Lets time pass to the next alarm the app has set, and delivers it. */
	private void alarm() {
		ShadowAlarmManager.ScheduledAlarm next = alarms().peekNextScheduledAlarm();
		if (next == null) {
			System.out.println("(no alarm is set)");
		} else {
			System.out.println("(time passes to " + minute(next) + ")");
			// to the end of the alarm's minute: a phone's clock is past an alarm once it has rung, and
			// the app takes a reminder's seconds from the machine's clock (Calendar)
			SystemClock.setCurrentTimeMillis((next.triggerAtTime / 60000 + 1) * 60000);
			ring(next);
		}
	}

	/** The download manager's part: fetches each enqueued request into its destination, then tells the app. */
	private void downloads() {
		ShadowDownloadManager dm = Shadow.extract(app.getSystemService(Context.DOWNLOAD_SERVICE));
		DownloadManager.Request r;
		// The loop runs until the download manager has no request with the next id.
		while ((r = dm.getRequest(nextDownload)) != null) {
			ShadowDownloadManager.ShadowRequest sr = Shadow.extract(r);
			File dest = new File(sr.getDestination().getPath());
			try (InputStream in = new URL(sr.getUri().toString()).openStream()) {
				dest.getParentFile().mkdirs();
				// Overwrites any earlier file at the destination; the parent directories are made
				// first.
				Files.copy(in, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
				sr.setStatus(DownloadManager.STATUS_SUCCESSFUL);
				System.out.println("(downloaded " + sr.getUri() + " to " + dest + ")");
			} catch (IOException e) {
				sr.setStatus(DownloadManager.STATUS_FAILED);
				System.out.println("(download of " + sr.getUri() + " failed: " + e + ")");
			}
			// The completion broadcast carries the id just handled, and then the counter moves on;
			// idling lets the app's receiver run right away.
			app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, nextDownload++));
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A page load ends as a WebView's would: the host fetches the URL; a failure is an error, and either way the page finishes. */
	private void pages() {
		// WebViews on every screen of the stack are checked, not only those on the top screen.
		List<WebView> views = new ArrayList<>();
		for (Screen sc : stack) {
			views(sc.activity.getWindow().getDecorView(), WebView.class, views);
		}
		for (WebView v : views) {
			String url = shadowOf(v).getLastLoadedUrl();
			// The reload count is part of the key, so a reload of the same URL counts as a new
			// load.
			String load = url + " #" + shadowOf(v).getReloadInvocations();
			WebViewClient client = shadowOf(v).getWebViewClient();
			// put returns the earlier key, so a load that was already finished is skipped;
			// javascript: URLs never finish.
			if (url == null || url.startsWith("javascript:") || load.equals(pageLoads.put(v, load)) || client == null) {
				continue;
			}
			try {
				if (url.startsWith("file:/android_asset/")) {
					// An asset is only opened to check that it exists.
					app.getAssets().open(url.substring("file:/android_asset/".length())).close();
				} else if (url.startsWith("http")) {
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
					c.setConnectTimeout(5000);
					c.setReadTimeout(10000);
					// Any HTTP status counts as loaded; only an IOException becomes
					// onReceivedError.
					c.getResponseCode();
					c.disconnect();
				}
			} catch (IOException e) {
				System.out.println("(page " + url + " failed: " + e + ")");
				client.onReceivedError(v, WebViewClient.ERROR_CONNECT, e.toString(), url);
			}
			client.onPageFinished(v, url);
		}
	}

	/** The views of a kind in v. */
	private static <T> List<T> views(View v, Class<T> kind, List<T> out) {
		// The search stops descending at a match.
		if (kind.isInstance(v)) {
			out.add(kind.cast(v));
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				views(((ViewGroup) v).getChildAt(i), kind, out);
			}
		}
		return out;
	}

	/** Runs one call of the top page's script interface, e.g. android.openMap('a','b'), as the page's link would. */
	private void js(String call) throws Exception {
		// For example, android.openMap('a','b') gives interface name android, method openMap and
		// argument text 'a','b'.
		Matcher m = Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\)\\s*;?").matcher(call);
		List<WebView> views = views(top().activity.getWindow().getDecorView(), WebView.class, new ArrayList<>());
		if (!m.matches() || views.isEmpty()) {
			throw new IllegalArgumentException("no page, or not a call such as android.openMap('a','b')");
		}
		Object target = shadowOf(views.get(0)).getJavascriptInterface(m.group(1));
		List<String> args = new ArrayList<>();
		// Only quoted arguments are collected, single or double quoted; unquoted values such as
		// numbers are ignored.
		Matcher a = Pattern.compile("'([^']*)'|\"([^\"]*)\"").matcher(m.group(3));
		while (a.find()) {
			args.add(a.group(1) != null ? a.group(1) : a.group(2));
		}
		for (Method method : target == null ? new Method[0] : target.getClass().getMethods()) {
			// The first public method with that name and argument count that carries
			// @JavascriptInterface is called, with every argument passed as a String.
			if (method.getName().equals(m.group(2)) && method.getParameterCount() == args.size()
					&& method.isAnnotationPresent(JavascriptInterface.class)) {
				Object result = method.invoke(target, args.toArray());
				if (method.getReturnType() != void.class) {
					System.out.println("(returned " + result + ")");
				}
				return;
			}
		}
		throw new IllegalArgumentException("the page's " + m.group(1) + " has no " + m.group(2) + " of " + args.size() + " arguments");
	}

	/** Answers the photo request that went outside the app as the camera would: it takes the named picture. */
	private void photo(String file) throws Exception {
		// The outside request must be a chooser whose initial Intents include an image capture.
		Parcelable[] offered = outside == null ? null : outside.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		Intent camera = null;
		for (Parcelable p : offered == null ? new Parcelable[0] : offered) {
			if (MediaStore.ACTION_IMAGE_CAPTURE.equals(((Intent) p).getAction())) {
				camera = (Intent) p;
			}
		}
		// The asker must still be on the stack for the result to mean anything.
		if (camera == null || !stack.contains(outsideAsker)) {
			throw new IllegalStateException("no photo is asked for");
		}
		File f = new File(file);
		Files.copy((f.isAbsolute() ? f : new File(System.getProperty("host.cwd", "."), file)).toPath(),
				new File(PhoneProvider.files.get((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The result Intent is empty because the picture already sits at the output location.
		shadowOf(outsideAsker.activity).receiveResult(outside, Activity.RESULT_OK, new Intent());
		// Clearing the request makes a second photo command fail until the app asks again.
		outside = null;
	}

	/** A finger on the n-th marker (from 1) of the top screen's map. */
	private void marker(int n) {
		// Uses the first map view on the top screen; n counts from 1, so "marker 1" is the first
		// marker added.
		BaiduMap map = views(top().activity.getWindow().getDecorView(), com.baidu.mapapi.map.MapView.class, new ArrayList<>()).get(0).getMap();
		tapMarker(map, markers(map).get(n - 1));
	}

	/** The markers on a map of the stand-in, in the order added (the SDK keeps them to itself: markers are not views). */
	public static List<Marker> markers(BaiduMap map) {
		List<Marker> markers = new ArrayList<>();
		// Markers are read from the map's private overlays list and kept in list order; other
		// overlays are skipped.
		for (Object o : (List<?>) field(map, "overlays")) {
			if (o instanceof Marker) {
				markers.add((Marker) o);
			}
		}
		return markers;
	}

	/** A finger on a marker of the map, as the SDK hands it to the app's listener. */
	public static void tapMarker(BaiduMap map, Marker marker) {
		((BaiduMap.OnMarkerClickListener) field(map, "markerClickListener")).onMarkerClick(marker);
	}

	private static Object field(BaiduMap map, String name) {
		try {
			// Reflection on the map class's own declared field; any failure becomes an
			// IllegalStateException.
			Field f = BaiduMap.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(map);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Draws the top screen once, as a display would, so that scrolls and slides run on. */
	private void frame() {
		Screen t = top();
		View decor = t == null ? null : t.activity.getWindow().getDecorView();
		// Nothing is drawn until the decor has been laid out; the bitmap is reused while the size
		// stays the same.
		if (decor != null && decor.getWidth() > 0 && decor.getHeight() > 0) {
			if (frameBitmap == null || frameBitmap.getWidth() != decor.getWidth() || frameBitmap.getHeight() != decor.getHeight()) {
				frameBitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			}
			decor.draw(new Canvas(frameBitmap));
		}
	}

	// ---- the eyes ----

	private Dialog dialog() {
		Dialog open = null;
		// The last dialog in shown order that is still showing wins.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				open = d;
			}
		}
		return open;
	}

	private void print() {
		StringBuilder sb = new StringBuilder();
		Screen t = top();
		if (t == null) {
			sb.append("(no activity: the app has ended)\n");
		} else {
			sb.append("== ").append(t.activity.getClass().getName()).append('\n');
			dump(t.activity.getWindow().getDecorView(), sb, "  ");
		}
		Dialog d = dialog();
		if (d != null) {
			sb.append("dialog:\n");
			dump(d.getWindow().getDecorView(), sb, "  ");
		}
		// Only the latest toast's text is printed, so two toasts between prints appear as one.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		List<String> now = new ArrayList<>();
		for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
			now.add(describe(a));
		}
		// Alarms are compared as described strings, so a changed extra prints as one alarm
		// cancelled and another set.
		for (String a : alarmsShown) {
			if (!now.contains(a)) {
				sb.append("alarm cancelled: ").append(a).append('\n');
			}
		}
		for (String a : now) {
			if (!alarmsShown.contains(a)) {
				sb.append("alarm set: ").append(a).append('\n');
			}
		}
		alarmsShown.clear();
		alarmsShown.addAll(now);
		notifications(sb);
		System.out.print(sb);
		System.out.flush();
	}

	/** The notifications posted since the last look. */
	private void notifications(StringBuilder sb) {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			// put returns null only the first time a notification is seen.
			if (shownNotifications.put(n, true) == null) {
				sb.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE))
						.append(" / ").append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
			}
		}
	}

	private String idName(View v) {
		// Ids whose top byte is 0 are not resource ids and have no name to look up.
		if (v.getId() == View.NO_ID || v.getId() >>> 24 == 0) {
			return null;
		}
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return null;
		}
	}

	private void dump(View v, StringBuilder sb, String indent) {
		// An invisible view hides its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = idName(v);
		String label = id == null ? "-" : id;
		if (v instanceof WebView) {
			sb.append(indent).append(label).append(" web: ").append(shadowOf((WebView) v).getLastLoadedUrl()).append('\n');
			return;
		}
		if (v instanceof com.baidu.mapapi.map.MapView) {
			sb.append(indent).append(label).append(" map: ").append(((com.baidu.mapapi.map.MapView) v).getMap()).append('\n');
			return;
		}
		if (v instanceof AdapterView) {
			AdapterView<?> av = (AdapterView<?>) v;
			sb.append(indent).append(label).append(" list:\n");
			Adapter a = av.getAdapter();
			// Every adapter row is built afresh and printed, including rows scrolled off screen;
			// rows with no text are left out and the list's children are not dumped.
			for (int i = 0; a != null && i < a.getCount(); i++) {
				String row = rowText(av, i);
				if (!row.isEmpty()) {
					sb.append(indent).append("  row ").append(i).append(": ").append(row).append('\n');
				}
			}
			return;
		}
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			String text = tv.getText().toString();
			if (v instanceof EditText) {
				sb.append(indent).append(label).append(" edit: \"").append(text).append('"');
				if (text.isEmpty() && tv.getHint() != null) {
					sb.append(" (").append(tv.getHint()).append(')');
				}
				sb.append('\n');
			} else if (!text.trim().isEmpty()) {
				sb.append(indent).append(label).append(v instanceof Button ? " button: " : ": ").append(text.trim()).append('\n');
			}
		} else if (id != null && (v.isClickable() && !hasText(v)
				|| !(v instanceof ViewGroup) && !v.getClass().getName().startsWith("android."))) {
			sb.append(indent).append(label).append(v.isClickable() ? " (tap)" : " (" + v.getClass().getSimpleName() + ")").append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), sb, indent);
			}
		}
	}

	private boolean hasText(View v) {
		StringBuilder sb = new StringBuilder();
		texts(v, sb);
		return sb.length() > 0;
	}

	private void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && !((TextView) v).getText().toString().trim().isEmpty()) {
			// Visible texts are joined with " | ", the cell separator that findList matches
			// against.
			sb.append(sb.length() > 0 ? " | " : "").append(((TextView) v).getText().toString().trim());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private String rowText(AdapterView av, int i) {
		StringBuilder sb = new StringBuilder();
		texts(av.getAdapter().getView(i, null, av), sb);
		return sb.toString();
	}

	// ---- the finger ----

	private List<View> roots() {
		List<View> roots = new ArrayList<>();
		Dialog d = dialog();
		if (d != null) {
			// The dialog comes first, so it is searched before the activity behind it.
			roots.add(d.getWindow().getDecorView());
		}
		if (top() != null) {
			roots.add(top().activity.getWindow().getDecorView());
		}
		return roots;
	}

	private View find(View v, String key, boolean byText) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (!byText && key.equals(idName(v))
				|| byText && v instanceof TextView && ((TextView) v).getText().toString().trim().equals(key)) {
			return v;
		}
		// AdapterViews are not entered; their rows are reached through findList.
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), key, byText);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	private View find(String key) {
		// An id match on any root wins over a text match anywhere.
		for (boolean byText : new boolean[] { false, true }) {
			for (View root : roots()) {
				View v = find(root, key, byText);
				if (v != null) {
					return v;
				}
			}
		}
		throw new IllegalArgumentException("no visible view " + key);
	}

	@SuppressWarnings("rawtypes")
	private AdapterView findList(View v, String text, int[] position) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof AdapterView && ((AdapterView) v).getAdapter() != null) {
			AdapterView av = (AdapterView) v;
			for (int i = 0; i < av.getAdapter().getCount(); i++) {
				String row = rowText(av, i);
				// Matches the whole row or one " | " cell, with newlines counted as separators:
				// "内科" matches the row "王医生 | 内科" but not "内科门诊".
				if (row.equals(text) || (" | " + row.replace("\n", " | ") + " | ").contains(" | " + text + " | ")) {
					position[0] = i;
					return av;
				}
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AdapterView f = findList(((ViewGroup) v).getChildAt(i), text, position);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void tap(String key) {
		View v;
		try {
			v = find(key);
		} catch (IllegalArgumentException e) {
			int[] pos = new int[1];
			for (View root : roots()) {
				AdapterView av = findList(root, key, pos);
				if (av != null) {
					int shown = pos[0] - av.getFirstVisiblePosition();
					// The on-screen child is used when the row is visible; otherwise a fresh view
					// is built for the click.
					View row = shown >= 0 && shown < av.getChildCount() ? av.getChildAt(shown) : av.getAdapter().getView(pos[0], null, av);
					// A row with its own click listener takes the tap instead of the list's item
					// click.
					if (row.hasOnClickListeners()) {
						row.performClick();
					} else {
						av.performItemClick(row, pos[0], av.getAdapter().getItemId(pos[0]));
					}
					return;
				}
			}
			throw e;
		}
		// Climbs to the nearest clickable ancestor; an AdapterView parent met first gets an item
		// click for that row instead.
		for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
			ViewParent p = c.getParent();
			if (c.isClickable() || c.hasOnClickListeners()) {
				c.performClick();
				return;
			}
			if (p instanceof AdapterView) {
				AdapterView av = (AdapterView) p;
				int pos = av.getPositionForView(c);
				av.performItemClick(c, pos, av.getAdapter().getItemId(pos));
				return;
			}
		}
		// No clickable view holds it: a finger on its centre, through the window, reaches what lies there.
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Coordinates are window-relative, so the touch is dispatched to the root view.
		touch(v.getRootView(), new float[][] { { at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f } });
	}

	private void type(String id, String text) {
		TextView tv = (TextView) find(id);
		tv.requestFocus();
		// The text is set directly, with no key events; focus is requested first as a finger would
		// give it.
		tv.setText(text);
	}

	private void drag(String id, String cells) {
		View v = find(id);
		// The cells form a 3×3 grid of squares, each a third of the shorter side, centred in the
		// view; digits 1–9 run row by row. For a 300×300 view, cell 5 is at (150, 150).
		float size = Math.min(v.getWidth(), v.getHeight()) / 3f;
		float[][] points = new float[cells.length()][];
		for (int i = 0; i < cells.length(); i++) {
			int c = cells.charAt(i) - '1';
			points[i] = new float[] { (v.getWidth() - 3 * size) / 2 + (c % 3 + 0.5f) * size,
					(v.getHeight() - 3 * size) / 2 + (c / 3 + 0.5f) * size };
		}
		touch(v, points);
	}

	/** A finger down at the first point, through the others, up at the last. */
	private void touch(View v, float[][] points) {
		long down = SystemClock.uptimeMillis();
		// points.length plus one events: down at the first point, a move to each later point, and
		// up at the last point, 20 ms apart. A single point gives a down and an up.
		for (int i = 0; i <= points.length; i++) {
			float[] p = points[Math.min(i, points.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(down, down + 20L * i, action, p[0], p[1], 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** The back key, down and up, as the window hands it on (onKeyDown and onBackPressed both see it). */
	private void back() {
		// The dialog is taken once, so the down and up events both go to the same window.
		Dialog d = dialog();
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			if (d != null) {
				d.dispatchKeyEvent(key);
			} else if (top() != null) {
				top().activity.dispatchKeyEvent(key);
			}
		}
	}

	private void shot(String file) throws Exception {
		View decor = top().activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		Dialog d = dialog();
		if (d != null) {
			View dv = d.getWindow().getDecorView();
			// The screen behind is dimmed, and the dialog is drawn centred on it.
			canvas.drawColor(0x99000000);
			canvas.translate((decor.getWidth() - dv.getWidth()) / 2f, (decor.getHeight() - dv.getHeight()) / 2f);
			dv.draw(canvas);
		}
		File f = new File(file);
		if (!f.isAbsolute()) {
			// Relative paths are resolved against host.cwd, or the working directory when that is
			// unset.
			f = new File(System.getProperty("host.cwd", "."), file);
		}
		try (FileOutputStream out = new FileOutputStream(f)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + f);
	}
}
