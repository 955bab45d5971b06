/*
 * Test helpers for payment screens. menu stores a logged-in patient at hospital H001 in the "user"
 * preferences, starts MainActivity and taps one slide-menu entry. next and back carry control
 * between activities: next builds the activity from the intent the app started last, and back
 * delivers a child's result to its parent. list, rows, row and tapRow read and click data rows,
 * always offsetting positions by the list's header views. text and toast read what the screen
 * shows.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.AppTestBase;
import com.neusoft.jmssc.app.jmpatient.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The demo patient logged in at H001, the slide menu, screens the app starts, list rows and results. */
abstract class PayTestSupport extends AppTestBase {

	/**
	 * index is 1-based: menu(3) taps data row 2 of the slide menu. Passing 0 as the minimum only
	 * waits for the menu's adapter to exist.
	 */
	MainActivity menu(int index) {
		// commit() writes synchronously, so every value is in place before MainActivity is built
		// below. The public key is taken from the stub server the test talks to.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putString("Account", "440703198506152016").putString("FullName", "李明").putString("PatientID", "P0001")
				.putString("CardNum", "0001234567").putString("Gender", "0").putString("birthday", "1985-06-15")
				.putString("TerminalId", "T0001").putString("BindHospitalId", "H001").putString("KeyId", "H001-T0001")
				.putString("publicKey", server.publicKey()).putString("PhoneNum", "13800138000").putString("HospitalId", "H001").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tapRow((ListView) main.findViewById(R.id.slidemenulist), index - 1, 0);
		idle(100);
		return main;
	}

	/** Sets up the activity the app started last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Class<T> expected) {
		Intent i = nextStarted();
		try {
			// asSubclass makes an activity of the wrong type fail here rather than at the caller's
			// use. The same intent is passed so the new activity receives its extras.
			return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()).asSubclass(expected), i).setup().get();
		} catch (ClassNotFoundException e) {
			// Turned into an AssertionError so callers need no checked exception.
			throw new AssertionError(e);
		}
	}

	/** Hands a finished child's result to the activity that started it. */
	static void back(Activity child, Activity parent) {
		// The child's own intent serves as the request intent, which is how the shadow finds the
		// matching request for the parent's onActivityResult.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle(100);
	}

	static ListView list(Activity a, int id) {
		View v = a.findViewById(id);
		// A pull-to-refresh wrapper is unwrapped to its inner ListView. Any other view is cast
		// directly.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** Data rows of a list once they are there. */
	static int rows(ListView lv, int min) {
		// Headers and footers are not counted, so an adapter count of 5 with one header and one
		// footer gives 3 data rows. A min of 0 only waits for an adapter.
		idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() >= min);
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** All visible texts of a data row, " | " between them. */
	static String row(ListView lv, int row) {
		StringBuilder sb = new StringBuilder();
		// A null convertView makes the adapter build a fresh row view. The header count converts
		// the data row index into an adapter position.
		texts(lv.getAdapter().getView(lv.getHeaderViewsCount() + row, null, lv), sb);
		return sb.toString();
	}

	static void texts(View v, StringBuilder sb) {
		// Visibility is checked on each TextView itself, so children of a hidden group are still
		// visited.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).length() > 0) {
			sb.append(sb.length() > 0 ? " | " : "").append(((TextView) v).getText());
		}
		// For a non-group view the loop condition is false at once, so it runs zero times.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), sb);
		}
	}

	static void tapRow(ListView lv, int row, int min) {
		rows(lv, min);
		int position = lv.getHeaderViewsCount() + row;
		// The position is also passed as the row id.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
