/*
 * Helpers shared by the home-screen tests. They write the "user" preferences a logged-in demo
 * patient would have, open MainActivity on a chosen hospital, and add appointments to the server
 * state. They also read back the shown fragment, view texts and the next started activity. Tests
 * call loggedIn or mainAt before building a screen, so the screen finds these preferences when it
 * is set up.
 */
package com.neusoft.jmssc.app.jmpatient.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.neusoft.jmssc.app.jmpatient.AppTestBase;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The demo patient logged in (and a hospital chosen) as login and HospitalListActivity leave the preferences. */
public abstract class HomeTestSupport extends AppTestBase {

	protected void loggedIn() {
		// publicKey is taken from the running server instance, so it matches the server that
		// answers this test's requests.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("Account", "440703198506152016")
				.putString("FullName", "李明").putString("PatientID", "P0001").putString("CardNum", "0001234567")
				.putString("Gender", "0").putString("birthday", "1985-06-15").putString("TerminalId", "T0001")
				.putString("BindHospitalId", "H001").putString("KeyId", "H001-T0001").putString("PhoneNum", "13800138000")
				.putString("publicKey", server.publicKey()).putString("needmask", "1").commit();
	}

	protected MainActivity mainAt(String hospitalId, String needcreat) {
		loggedIn();
		// hosname follows the id: "H001" gets the first hospital's name and any other id gets the
		// second's, so mainAt("H002", ...) and an unknown id show the same name.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("HospitalId", hospitalId)
				.putString("hosname", "H001".equals(hospitalId) ? "五邑第一人民医院" : "五邑中医院").putString("needcreat", needcreat).commit();
		// Built only after both commits, so setup sees the login and hospital keys together.
		return Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
	}

	/** Adds an appointment of the demo patient at H001, a copy of the seeded one. */
	protected void appointment(String order, String status, String date, String start, String end) {
		// deepCopy keeps the seeded B0001 entry unchanged while the copy gets the new order
		// number, status, date and times.
		JsonObject a = StubServer.find(server.arr("appointments"), "bespOrderNum", "B0001").deepCopy();
		a.addProperty("bespOrderNum", order);
		a.addProperty("bespStatus", status);
		a.addProperty("bespDate", date);
		a.addProperty("startTime", start);
		a.addProperty("endTime", end);
		// Appended to the live array, so only screens that load after this call see the new
		// appointment.
		server.arr("appointments").add(a);
	}

	protected static Fragment shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.main_content_core);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static String started() {
		// Each call consumes one started intent, so two calls in a row check two different starts
		// in the order they happened.
		return nextStarted().getComponent().getClassName();
	}
}
