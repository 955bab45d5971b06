package com.miriro.dllibrary;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.neusoft.jmssc.app.jmpatient.AppTestBase;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import stubserver.StubServer;

/** The demo patient logged in, and the library pointed at the test's stand-in (its own setting, as SettingActivity stores it). */
public abstract class PortalTestSupport extends AppTestBase {

	/**
	 * This is the demo patient's ID card; portal URLs must carry it only DES-encoded.
	 */
	protected static final String IDCARD = "440703198506152016";
	protected static final String HOST = "127.0.0.1:" + StubServer.PORT;

	protected void loggedIn() {
		// These are the keys the app reads for the logged-in user; publicKey comes from the
		// running server.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("Account", IDCARD)
				.putString("FullName", "李明").putString("PatientID", "P0001").putString("CardNum", "0001234567")
				.putString("TerminalId", "T0001").putString("KeyId", "H001-T0001").putString("HospitalId", "H001")
				.putString("publicKey", server.publicKey()).commit();
		// ServerIP is host and port with no scheme.
		RuntimeEnvironment.getApplication().getSharedPreferences("dlInfo", 0).edit().putString("ServerIP", HOST).commit();
	}

	/** The portal's entry page of the demo patient, as ToActivity.Main would open it. */
	protected static WebActivity portal() {
		return web(new Intent().putExtra("title", "智慧人社").putExtra("url",
				"http://" + HOST + "/jmzhrs/mobile/entry.do?type=main&idcard=" + com.miriro.utils.DES.encryptDESwithUrlEncode(IDCARD) + "&key="));
	}

	protected static WebActivity web(Intent extras) {
		// setup runs create, start and resume, so the page is already loading on return.
		return Robolectric.buildActivity(WebActivity.class, extras.setClass(RuntimeEnvironment.getApplication(), WebActivity.class)).setup().get();
	}

	protected static String loaded(WebActivity web) {
		// This is the last URL given to the WebView, including javascript: calls.
		return shadowOf((WebView) web.wvNews).getLastLoadedUrl();
	}

	/** The next activity started for a result (taken off both of Robolectric's lists). */
	protected static ShadowActivity.IntentForResult startedForResult() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		ShadowActivity.IntentForResult started = app.getNextStartedActivityForResult();
		// A start for a result is recorded in both lists; the plain list is drained so nextStarted
		// sees only later starts.
		app.getNextStartedActivity();
		return started;
	}

	/** HTTP code and body of a GET, as a WebView would fetch the page. */
	protected static String[] get(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// For codes of 400 and above the body is on the error stream; getInputStream would throw.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		return new String[] { String.valueOf(c.getResponseCode()), new String(in.readAllBytes(), StandardCharsets.UTF_8) };
	}
}
