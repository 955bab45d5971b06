/*
 * Drives the 我的消息 screen end to end against the test server. Messages are added on the server,
 * MainActivity is built, and the list is opened from the side menu. As messages are read, the test
 * checks the rows, the detail screen, the action-bar count and the menu badge. read() builds the
 * detail screen from the Intent that the row click started, then waits until the server's own
 * record of that message has msgIsRead "1". Other tests mark the same id read twice, use an
 * unknown id, and pull to refresh with no network.
 */
package com.neusoft.jmssc.app.jmpatient.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.MainActivity;
import com.neusoft.jmssc.app.jmpatient.activity.MessageDetailActivity;
import com.neusoft.jmssc.application.PatientApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyMessageTest extends MessageTestSupport {

	/**
	 * Built by each test that needs it; count() and messages() read it, so it must be set before
	 * either is called.
	 */
	private MainActivity main;

	private String count() {
		View bar = main.getSupportActionBar().getCustomView();
		View frame = bar.findViewById(R.id.frame);
		// Gives an empty string while the count frame is missing or hidden, so a wait on
		// count().equals("2") keeps waiting until a count is actually shown.
		return frame != null && frame.getVisibility() == View.VISIBLE ? ((TextView) bar.findViewById(R.id.textView_right)).getText().toString() : "";
	}

	/** Opens 我的消息 from the menu and waits for its rows. */
	private ListView messages(int rows) {
		((ListView) main.findViewById(R.id.slidemenulist)).performItemClick(null, 4, 4);
		idle(100);
		ViewGroup view = (ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.main_content_core).getView();
		ListView list = ((PullToRefreshListView) view.getChildAt(0)).getRefreshableView();
		// Header and footer views are subtracted here, so rows counts messages only; positions
		// passed to unread and read still include them, which is why two messages are addressed as
		// rows 1 and 2.
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
		return list;
	}

	/** Unread rows show their title at 20sp, read ones at 16sp. */
	private static boolean unread(ListView list, int row) {
		TextView title = (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.text_patient_name);
		// getTextSize is in pixels, so 20sp is converted with the same display metrics before the
		// exact comparison.
		return title.getTextSize() == TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, title.getResources().getDisplayMetrics());
	}

	/** Taps the row, opens the detail screen it starts, waits until the server has it read, and goes back. */
	private MessageDetailActivity read(ListView list, int row, JsonObject message) {
		// The click is only recorded as a started Intent; nextStarted() takes it so the detail
		// activity is built from exactly what the app asked for.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, nextStarted()).setup().get();
		// message is the server's live record, so this waits for the app's mark-read request to
		// reach the server.
		idleUntil(() -> message.get("msgIsRead").getAsString().equals("1"));
		detail.findViewById(R.id.img_icon_back).performClick();
		assertTrue(detail.isFinishing());
		return detail;
	}

	@Test
	public void readingMessagesMarksThemReadAndTheCountsGoDown() {
		loggedIn();
		JsonObject older = server.addMessage("P0001", "1", "取消预约", "您已取消预约。");
		JsonObject newer = server.addMessage("P0001", "1", "预约成功", "您已预约明天上午内科王医生。");
		// The new-message flag starts set. The badge stays VISIBLE while one message is unread and
		// must be GONE once both are read.
		PatientApp.getInstance().setHasNewMessage(true);
		main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
		// The action bar shows the unread count that the app fetched from the server.
		idleUntil(() -> count().equals("2"));

		ListView list = messages(2);
		View row = list.getAdapter().getView(1, null, list);
		// Row 1 holds the message that was added last, so the list is newest first; the subtitle
		// joins the type label for type "1" with the hospital name from preferences.
		assertEquals("预约成功", ((TextView) row.findViewById(R.id.text_patient_name)).getText().toString());
		assertEquals("预约消息 来自五邑第一人民医院", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
		assertEquals(newer.get("msgSendTime").getAsString(), ((TextView) row.findViewById(R.id.textView5)).getText().toString());
		assertTrue(unread(list, 1));
		assertTrue(unread(list, 2));

		MessageDetailActivity detail = read(list, 1, newer);
		assertEquals("预约成功", ((TextView) detail.findViewById(R.id.title_name)).getText().toString());
		assertEquals("五邑第一人民医院", ((TextView) detail.findViewById(R.id.text_source)).getText().toString());
		assertEquals("预约消息", ((TextView) detail.findViewById(R.id.text_type)).getText().toString());
		assertEquals("您已预约明天上午内科王医生。", ((TextView) detail.findViewById(R.id.text_content)).getText().toString());
		assertFalse(unread(list, 1));
		assertEquals(View.VISIBLE, badge(main));

		// Returning home makes the app fetch the count again; after one read it must drop from 2
		// to 1.
		main.findViewById(R.id.back_to_homepage).performClick();
		idleUntil(() -> count().equals("1"));

		// The list is opened afresh, so row 1 being read comes from the server, not from the
		// earlier adapter.
		list = messages(2);
		assertFalse(unread(list, 1));
		read(list, 2, older);
		assertFalse(unread(list, 2));
		assertEquals(View.GONE, badge(main));
	}

	@Test
	public void markingReadTwiceStaysReadAndAnUnknownMessageIsRefused() {
		loggedIn();
		JsonObject message = server.addMessage("P0001", "1", "预约成功", "您已预约。");
		// Id "1" twice checks that marking an already-read message keeps it read. Id "99" is not
		// on the server and must bring exactly one 消息不存在 toast.
		for (String id : new String[] { "1", "1", "99" }) {
			// The detail activity is built without an Intent and takes its message from these
			// preferences.
			app.getSharedPreferences("user", 0).edit().putString("message_id", id).putString("read_status", "0")
					.putString("content", "您已预约。").commit();
			MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class).setup().get();
			assertEquals("您已预约。", ((TextView) detail.findViewById(R.id.text_content)).getText().toString());
			// On the later passes this condition is already true, so the loop does not wait for
			// the request made by the "99" pass.
			idleUntil(() -> message.get("msgIsRead").getAsString().equals("1"));
		}
		idleUntil(() -> ShadowToast.shownToastCount() > 0);
		// Half a second more of real time lets any late second toast show before the count is
		// checked.
		long later = System.currentTimeMillis() + 500;
		idleUntil(() -> System.currentTimeMillis() > later);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("消息不存在", ShadowToast.getTextOfLatestToast());
		assertEquals("1", message.get("msgIsRead").getAsString());
	}

	@Test
	public void pullDownOfflineEndsItsRefresh() {
		loggedIn();
		server.addMessage("P0001", "1", "预约成功", "您已预约。");
		main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
		messages(1);
		PullToRefreshListView list = (PullToRefreshListView) ((ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.main_content_core).getView()).getChildAt(0);
		// With no active network the app must treat itself as offline and show its no-connection
		// toast instead of requesting.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		pull(list, true);
		assertEquals(app.getString(R.string.netconnect_string), ShadowToast.getTextOfLatestToast());
		// The pull-to-refresh spinner must stop even though no request was made.
		assertFalse(list.isRefreshing());
	}
}
