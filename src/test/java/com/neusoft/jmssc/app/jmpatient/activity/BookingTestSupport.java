package com.neusoft.jmssc.app.jmpatient.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.AppTestBase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Booking tests: the demo patient logged in at hospital H001, and helpers to walk the screens. */
public abstract class BookingTestSupport extends AppTestBase {

	@Before
	public void loggedIn() {
		// Written with commit, not apply, so the values are stored before any activity in the test
		// reads them.
		SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit();
		String[] kv = { "HospitalId", "H001", "hosname", "五邑第一人民医院", "needcreat", "0", "needmask", "1", "TerminalId", "T0001",
				"KeyId", "H001-T0001", "PatientID", "P0001", "FullName", "李明", "Account", "440703198506152016", "CardNum",
				"0001234567", "PhoneNum", "13800138000", "Gender", "0" };
		for (int i = 0; i < kv.length; i += 2) {
			e.putString(kv[i], kv[i + 1]);
		}
		e.putString("publicKey", server.publicKey()).commit();
	}

	/** Opens the next activity the app starts, which must be of class cls. */
	static <T extends Activity> T next(Class<T> cls) {
		// Fails on the class check when the app started a different screen, before building it.
		Intent i = nextStarted();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	static ListView list(Activity a, int id) {
		View v = a.findViewById(id);
		// A pull-to-refresh view wraps a ListView, and the rows live in that inner view.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** The rows of a list, header rows left out. */
	static int rows(ListView lv) {
		ListAdapter ad = lv.getAdapter();
		// HeaderViewListAdapter counts headers and footers too, so it is unwrapped. With no
		// adapter yet the count is 0, which makes the waits below wait.
		return ad == null ? 0 : ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter().getCount() : ad.getCount();
	}

	static View row(ListView lv, int row) {
		// Positions are shifted past header rows. Passing null as convertView builds a new view
		// each call, not the one on screen.
		return lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv);
	}

	/** The texts of a row, joined by "|". */
	static String rowText(ListView lv, int row) {
		StringBuilder sb = new StringBuilder();
		texts(row(lv, row), sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			// Texts are taken depth-first in child order, each followed by "|".
			sb.append(((TextView) v).getText()).append('|');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** The first row whose texts contain all the words, waiting for the list to fill; -1 if none. */
	static int find(ListView lv, String... words) {
		idleUntil(() -> rows(lv) > 0);
		for (int r = 0; r < rows(lv); r++) {
			String t = rowText(lv, r);
			boolean all = true;
			// All words must appear, in any order, as substrings. With no words the first row
			// matches.
			for (String w : words) {
				all &= t.contains(w);
			}
			if (all) {
				return r;
			}
		}
		return -1;
	}

	/** Taps a row of a list once the list has it. */
	static void tapRow(ListView lv, int row) {
		idleUntil(() -> rows(lv) > row);
		int pos = row + lv.getHeaderViewsCount();
		// Passes the header-adjusted position and the adapter's id, as a real tap would give the
		// item listener.
		lv.performItemClick(row(lv, row), pos, lv.getAdapter().getItemId(pos));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for a toast with this text. */
	static void toast(String text) {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	JsonObject schedule(String scheId) {
		return StubServer.find(server.arr("bookingSchedules"), "scheId", scheId);
	}

	int booked(String scheId) {
		// The stub stores bespCount as a string, and getAsInt parses it.
		return schedule(scheId).get("bespCount").getAsInt();
	}
}
