/*
 * Tests the startup screen's version check. When the stub server's version matches the app's,
 * WelcomeActivity goes on to gesture unlock and then to login. When the server reports 1.1, an
 * update dialog holds navigation until the user declines. Choosing download hands a request to the
 * shadowed DownloadManager, and a completion broadcast then opens the APK installer on success, or
 * shows a toast and calls exit on failure. ExitRecordingApp records that exit call.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.neusoft.jmssc.app.jmpatient.AppTestBase;
import com.neusoft.jmssc.app.util.ApkUtil;
import com.neusoft.jmssc.application.PatientApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.PhoneProvider;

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
		// Setting the stub's version to 1.1 is what makes the update dialog appear.
		server.obj("version").addProperty("appversion", "1.1");
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件版本更新", shadowOf(dialog).getTitle().toString());
		// Even after 3 seconds nothing has been started, so the open dialog blocks navigation.
		idle(3000);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

		assertEquals("以后再说", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(GestureUnlockActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** The app whose exit() is recorded instead of ending the test JVM. */
	public static class ExitRecordingApp extends PatientApp {
		/**
		 * Static so the test can read it without holding the application instance.
		 */
		static boolean exited;

		@Override
		public void exit() {
			exited = true;
		}
	}

	/** 下载 on the update dialog; the test plays the download manager, which ends the download with status. */
	private void downloadEndsWith(int status) {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Waits until the dialog is showing, not merely created, so its buttons can be clicked.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		Application app = RuntimeEnvironment.getApplication();
		// The id the app stored for its download; it lets the test find the request and address
		// the broadcast.
		long id = ApkUtil.getTempDownloadApkID(app);
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// The manager's shadow holds the request, and the request's own shadow lets its status be
		// set.
		ShadowDownloadManager.ShadowRequest request = Shadow.extract(((ShadowDownloadManager) Shadow.extract(dm)).getRequest(id));
		request.setStatus(status);
		// The same broadcast the platform sends when a download ends, with the id of the download
		// that finished.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		idle(100);
		// The stored id returns to -1 whether the download succeeded or failed.
		assertEquals(-1, ApkUtil.getTempDownloadApkID(app));
		// Cleared so the next call waits for a new dialog instead of finding this one.
		ShadowAlertDialog.reset();
	}

	@Test
	@Config(application = ExitRecordingApp.class)
	public void finishedDownloadOpensTheInstallerAndAFailedOneEndsTheApp() {
		// Mounted storage and a downloads provider let the download be requested at all.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(PhoneProvider.class, "downloads");
		server.obj("version").addProperty("appversion", "1.1");

		downloadEndsWith(DownloadManager.STATUS_SUCCESSFUL);
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer intent must point at wuyi.apk in the public downloads directory.
		assertTrue(install.getDataString(), install.getDataString().endsWith("/" + Environment.DIRECTORY_DOWNLOADS + "/wuyi.apk"));
		assertFalse(ExitRecordingApp.exited);

		downloadEndsWith(DownloadManager.STATUS_FAILED);
		assertEquals("更新失败，请查看网络后重试！", ShadowToast.getTextOfLatestToast());
		assertTrue(ExitRecordingApp.exited);
	}
}
