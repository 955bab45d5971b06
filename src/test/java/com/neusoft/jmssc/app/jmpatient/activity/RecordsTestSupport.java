package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.jmssc.app.jmpatient.AppTestBase;

import org.robolectric.RuntimeEnvironment;

/** What login and the hospital choice leave for the demo patient, and list rows as the user sees them. */
abstract class RecordsTestSupport extends AppTestBase {

	void loggedIn(String hospitalId) {
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putString("Account", "440703198506152016").putString("FullName", "李明").putString("PatientID", "P0001")
				.putString("CardNum", "0001234567").putString("TerminalId", "T0001").putString("BindHospitalId", "H001")
				.putString("KeyId", "H001-T0001").putString("publicKey", server.publicKey()).putString("PhoneNum", "13800138000")
				.putString("HospitalId", hospitalId).commit();
	}

	/** Number of data rows (without the pull-to-refresh header and footer). */
	static int rows(ListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The text of a data row's view. */
	static String text(ListView lv, int row, int id) {
		View v = lv.getAdapter().getView(lv.getHeaderViewsCount() + row, null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void tapRow(ListView lv, int row) {
		int position = lv.getHeaderViewsCount() + row;
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}
}
