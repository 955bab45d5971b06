/*
 * Tests of the home page inside MainActivity, using mainAt, appointment, text and shown from
 * HomeTestSupport. They cover the appointment list with its statuses, the registration list,
 * dossier creation at a hospital that has none, an exit when dossier creation fails, the shortcut
 * icons and the unread-message badge. The list helpers count rows through the wrapped adapter, so
 * header views never shift an index.
 */
package com.neusoft.jmssc.app.jmpatient.home;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.MainActivity;
import com.neusoft.jmssc.app.jmpatient.fragment.AppoitmentAndRegisterFragment;
import com.neusoft.jmssc.app.jmpatient.fragment.ClinicPayFragment;
import com.neusoft.jmssc.app.jmpatient.fragment.IndividualcenterFragment;
import com.neusoft.jmssc.app.jmpatient.fragment.InspectionResultFrament;
import com.neusoft.jmssc.app.jmpatient.fragment.PayRecordListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

public class HomePageFragmentTest extends HomeTestSupport {

	/**
	 * Both home lists are pull-to-refresh lists, and the inner ListView is returned.
	 */
	static ListView list(MainActivity main, int id) {
		return ((PullToRefreshListView) main.findViewById(id)).getRefreshableView();
	}

	/** Row i as the list's own adapter draws it (the pull-to-refresh header not counted). */
	static View row(ListView list, int i) {
		// The wrapped adapter ignores the header, so row 0 is the first data row.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
	}

	static int rows(ListView list) {
		// Returns 0 before the adapter exists, so idleUntil can poll while the list is still
		// loading.
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void listsAppointmentsWithTheirStatusAndRegistrations() {
		// Together with one appointment the stub server already has, the list reaches the three
		// rows checked below.
		appointment("B0002", "0", StubServer.day(5), "10:00", "10:30");
		appointment("B0003", "3", StubServer.day(-1), "14:00", "14:30");
		MainActivity main = mainAt("H001", "0");
		ListView appointments = list(main, R.id.mainpage_list_regist), registrations = list(main, R.id.mainpage_list_regist2);
		idleUntil(() -> rows(appointments) == 3 && rows(registrations) == 1);

		View booked = row(appointments, 0);
		String[] date = StubServer.day(3).split("-");
		// Each date part goes through Integer.parseInt, so leading zeros are dropped from the
		// month and the day.
		assertEquals(Integer.parseInt(date[1]) + "月" + Integer.parseInt(date[2]) + "日", text(booked, R.id.text_time));
		assertEquals("预约", text(booked, R.id.text_type));
		assertEquals("王建国", text(booked, R.id.text_name));
		assertEquals("内科", text(booked, R.id.text_dept));
		assertEquals("09:00-09:30", text(booked, R.id.text_see_time));
		// Cancelled and refunded rows draw their texts in this gray.
		int gray = main.getResources().getColor(R.color.common_gray);
		assertEquals("已取消", text(row(appointments, 1), R.id.text_type));
		assertEquals(gray, ((TextView) row(appointments, 1).findViewById(R.id.text_name)).getCurrentTextColor());
		assertEquals("已退费", text(row(appointments, 2), R.id.text_type));
		assertEquals(gray, ((TextView) row(appointments, 2).findViewById(R.id.text_see_time)).getCurrentTextColor());

		View reg = row(registrations, 0);
		assertEquals(StubServer.today(), text(reg, R.id.tv_reglist_date));
		assertEquals("普通号", text(reg, R.id.tv_reglist_regtype));
		assertEquals("王建国", text(reg, R.id.tv_reglist_docname));
		assertEquals("内科", text(reg, R.id.tv_reglist_dep));
		// The empty-list tip stays hidden while appointments exist.
		assertEquals(View.GONE, main.findViewById(R.id.no_applist_tip).getVisibility());
		assertEquals("五邑第一人民医院", text(main.getSupportActionBar().getCustomView(), R.id.text_name));
	}

	@Test
	public void withoutADossierCreatesItThenShowsEmptyListTips() {
		SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
		MainActivity main = mainAt("H002", "1");
		// The preference turning "0" shows the dossier was created, and exactly one dossier for
		// H002 then exists.
		idleUntil(() -> "0".equals(user.getString("needcreat", "")));
		assertEquals(1, StubServer.filter(server.arr("dossiers"), "hospitalId", "H002").size());
		idleUntil(() -> main.findViewById(R.id.no_applist_tip).getVisibility() == View.VISIBLE
				&& main.findViewById(R.id.no_reglist_tip).getVisibility() == View.VISIBLE);
	}

	@Test
	public void failedDossierClosesTheScreen() {
		// Building the dossier for H009 fails, and the activity finishes itself.
		MainActivity main = mainAt("H009", "1");
		idleUntil(main::isFinishing);
	}

	@Test
	public void shortcutsSwitchFragments() {
		MainActivity main = mainAt("H001", "0");
		// Parallel arrays: shortcut i must show fragment class i.
		int[] shortcuts = { R.id.image_homepage_register, R.id.image_homepage_consult, R.id.image_homepage_attention, R.id.image_homepage_check };
		Class<?>[] shows = { AppoitmentAndRegisterFragment.class, ClinicPayFragment.class, PayRecordListFragment.class, InspectionResultFrament.class };
		for (int i = 0; i < shortcuts.length; i++) {
			// The shortcuts live on the home page, so it is shown again before each click.
			main.switchFragment(0);
			idle(100);
			main.findViewById(shortcuts[i]).performClick();
			idle(100);
			assertEquals(shows[i], shown(main).getClass());
		}
		main.switchFragment(0);
		idle(100);
		// The arrow on the action bar's custom view opens the individual center.
		main.getSupportActionBar().getCustomView().findViewById(R.id.img_arrow).performClick();
		idle(100);
		assertEquals(IndividualcenterFragment.class, shown(main).getClass());
	}

	@Test
	public void unreadCountShowsOnTheBadge() {
		// Two messages give a badge of 2.
		server.addMessage("P0001", "0001", "预约提醒", "您已成功预约");
		server.addMessage("P0001", "0001", "缴费提醒", "您有待缴费用");
		MainActivity main = mainAt("H001", "0");
		View bar = main.getSupportActionBar().getCustomView();
		idleUntil(() -> bar.findViewById(R.id.frame).getVisibility() == View.VISIBLE);
		assertEquals("2", text(bar, R.id.textView_right));
	}
}
