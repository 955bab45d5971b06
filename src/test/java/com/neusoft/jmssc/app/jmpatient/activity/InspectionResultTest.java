/*
 * Checks the lab-report screens reached from MainActivity's slide menu. reports logs in with the
 * given hospital, opens the report list and returns its inner ListView. For H001 the list loads
 * two reports; tapping one hands its laboratoryNo to InspectionResultDetalActivity, which shows a
 * patient header and one row per test item with value, flag, unit and range. For H002 the list
 * stays empty and a hint toast appears.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class InspectionResultTest extends RecordsTestSupport {

	/** The menu's 检验结果 (index 4) in the chosen hospital: its report list. */
	private ListView reports(String hospitalId) {
		// The hospital id picks which data the server returns: H001 has reports and H002 has none.
		loggedIn(hospitalId);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The menu row is tapped and the looper idled so the report fragment exists before its
		// list is looked up.
		tapRow((ListView) main.findViewById(R.id.slidemenulist), 3);
		idle(100);
		return ((PullToRefreshListView) main.findViewById(R.id.clinic_pay_list)).getRefreshableView();
	}

	@Test
	public void demoPatientOpensAReportsItems() {
		ListView list = reports("H001");
		idleUntil(() -> rows(list) == 2);
		assertEquals("血常规", text(list, 0, R.id.line1));
		// Line two puts the report date and time on separate lines, so it ends with a newline and
		// the time.
		assertTrue(text(list, 0, R.id.line2).endsWith("\n10:30:00"));
		assertEquals("肝功能", text(list, 1, R.id.line1));

		tapRow(list, 0);
		Intent intent = nextStarted();
		assertEquals(InspectionResultDetalActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("L0001", intent.getStringExtra("laboratoryNo"));
		InspectionResultDetalActivity detail = Robolectric.buildActivity(InspectionResultDetalActivity.class, intent).setup().get();
		ListView items = (ListView) detail.findViewById(R.id.inspection_detail_list);
		idleUntil(() -> rows(items) == 3);
		String head = ((TextView) detail.findViewById(R.id.text_inspection_head)).getText().toString();
		assertTrue(head, head.contains("姓名：李明") && head.contains("报告类型：血常规") && head.contains("送检医生：张华"));
		assertEquals("白细胞计数", text(items, 0, R.id.text_inspection_item_name));
		assertEquals("11.2", text(items, 0, R.id.text_inspection_item_value));
		// The flag column shows ↑ for a value above its range, as 11.2 is above 3.5–9.5; the
		// second item's flag is empty.
		assertEquals("↑", text(items, 0, R.id.text_inspection_item_flag));
		assertEquals("10^9/L", text(items, 0, R.id.text_inspection_item_unit));
		assertEquals("3.5-9.5", text(items, 0, R.id.text_inspection_item_reference));
		assertEquals("", text(items, 1, R.id.text_inspection_item_flag));
	}

	@Test
	public void noReportsShowsTheHintAndAnEmptyList() {
		ListView list = reports("H002");
		// The empty case waits for the hint toast, since a row count of zero holds from the start
		// and would prove nothing.
		idleUntil(() -> "没有待打印的检验报告，请过段时间再重新尝试。".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(list));
	}
}
