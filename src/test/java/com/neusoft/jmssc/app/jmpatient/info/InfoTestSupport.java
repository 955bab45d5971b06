package com.neusoft.jmssc.app.jmpatient.info;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.jmssc.app.jmpatient.AppTestBase;
import com.neusoft.jmssc.app.jmpatient.R;

import org.robolectric.RuntimeEnvironment;

/** What login and the hospital choice leave for the demo patient, and list rows as the user sees them. */
abstract class InfoTestSupport extends AppTestBase {

	/**
	 * Fewer keys than the home tests write, with the hospital stored directly instead of through
	 * the list screen.
	 */
	void loggedIn(String hospitalId) {
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putString("Account", "440703198506152016").putString("PatientID", "P0001").putString("TerminalId", "T0001")
				.putString("KeyId", "H001-T0001").putString("publicKey", server.publicKey()).putString("HospitalId", hospitalId).commit();
	}

	/** Number of data rows (without the pull-to-refresh header and footer). */
	static int rows(ListView lv) {
		// The adapter count includes headers and footers. For example, 6 doctors with one header
		// and one footer give a count of 8, and this returns 6.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The text of view id in a data row. */
	static String text(ListView lv, int row, int id) {
		// Data row 0 is at adapter position getHeaderViewsCount().
		View v = lv.getAdapter().getView(lv.getHeaderViewsCount() + row, null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps the data row whose line1 reads text. */
	static void tapRow(ListView lv, String text) {
		// The first row whose line1 matches is tapped. If none matches, the AssertionError fails
		// the test with the text.
		for (int row = 0; row < rows(lv); row++) {
			if (text.equals(text(lv, row, R.id.line1))) {
				tapRow(lv, row);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	static void tapRow(ListView lv, int row) {
		int position = lv.getHeaderViewsCount() + row;
		// Position and id are both the header-offset adapter position, and a freshly built row is
		// passed as the clicked view.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	/** The next started activity, which must be of class c. */
	static Intent started(Class<?> c) {
		// Fails the test when the next start is of another class.
		Intent intent = nextStarted();
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
