/*
 * Shared setup for the message tests. loggedIn writes a logged-in patient's "user" preferences,
 * taking the public key from the test server, and must run before any activity that reads them is
 * built. badge reads the side menu's new-message image.
 */
package com.neusoft.jmssc.app.jmpatient.message;

import android.app.Application;
import android.widget.ListView;

import com.neusoft.jmssc.app.jmpatient.AppTestBase;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;

/** The demo patient logged in, at hospital H001, as login and HospitalListActivity leave the preferences. */
public abstract class MessageTestSupport extends AppTestBase {

	protected final Application app = RuntimeEnvironment.getApplication();

	protected void loggedIn() {
		app.getSharedPreferences("user", 0).edit().putString("PatientID", "P0001").putString("TerminalId", "T0001")
				.putString("BindHospitalId", "H001").putString("KeyId", "H001-T0001").putString("publicKey", server.publicKey())
				.putString("HospitalId", "H001").putString("hosname", "五邑第一人民医院").commit();
	}

	/** The menu's new-message badge (row 4, 我的消息). */
	protected static int badge(MainActivity main) {
		ListView menu = (ListView) main.findViewById(R.id.slidemenulist);
		// A row built with no view to reuse reflects the adapter's current state, even when the
		// menu on screen has not been redrawn.
		return menu.getAdapter().getView(4, null, menu).findViewById(R.id.new_message_img).getVisibility();
	}
}
