/*
 * Walks the clinic payment flow on the stub server. From the 结算缴费 menu it opens a bill, its
 * prescription and its items, then the charge trial screen. There the patient chooses medicare
 * settlement or self pay, and pays the cash part through UnionPay or a social card bank page.
 * openBill fills main, prescriptions and detail so later steps can go back to those screens and
 * see whether they closed or reloaded. Outcomes are checked against the stub's bills, payRecords
 * and messages arrays, and against toasts, dialogs and activity results.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neusoft.jmssc.app.jmpatient.R;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ClinicPayTest extends PayTestSupport {

	private MainActivity main;
	private ClinicPayPrescriptionActivity prescriptions;
	private ClinicPayBillInfoActivity detail;

	/** Menu "结算缴费" → the bill → its prescription → its items. */
	private void openBill() {
		main = menu(2);
		tapRow(list(main, R.id.clinic_pay_list), 0, 1);
		prescriptions = next(ClinicPayPrescriptionActivity.class);
		tapRow(list(prescriptions, R.id.clinic_pay_prescript_list), 0, 1);
		detail = next(ClinicPayBillInfoActivity.class);
		rows(list(detail, R.id.billinfo_list), 1);
	}

	/** "结算" on the items, then the charge trial. */
	private CostPayActivity settle() {
		openBill();
		detail.findViewById(R.id.btn_right).performClick();
		CostPayActivity pay = next(CostPayActivity.class);
		// The medicare button is waited on as the sign that the charge trial has answered, so the
		// returned screen is ready for either choice.
		idleUntil(() -> pay.findViewById(R.id.btn_cost_medicare).isEnabled());
		return pay;
	}

	/** UnionPay for the cash part; the plug-in stand-in answers (or the test does, with payResult). */
	private CostPayActivity unionPay(CostPayActivity pay, String payResult) {
		pay.findViewById(R.id.btn_cost_unionpay).performClick();
		UPpayActivity up = next(UPpayActivity.class);
		PayActivity plugin = next(PayActivity.class);
		// null means the user backs out of the plug-in without a result. Otherwise pay_result is
		// delivered to UPpayActivity as the plug-in's answer.
		if (payResult == null) {
			back(plugin, up);
		} else {
			shadowOf(up).receiveResult(plugin.getIntent(), 0, new Intent().putExtra("pay_result", payResult));
		}
		back(up, pay);
		return pay;
	}

	/**
	 * The first bill in the stub data, the one openBill opens; tests change it in place to steer
	 * the server.
	 */
	private JsonObject bill() {
		return server.arr("bills").get(0).getAsJsonObject();
	}

	@Test
	public void billsPrescriptionsAndItemsFromTheMenu() {
		openBill();
		assertEquals("GH20001", prescriptions.getIntent().getStringExtra("regflow"));
		ListView items = list(detail, R.id.billinfo_list);
		assertEquals(4, rows(items, 4));
		// Price times quantity gives the subtotal: 18.50 × 2 = 37.00.
		assertEquals("名称：阿莫西林胶囊 | 盒 | 0.25g*24粒 | 18.50元 | × | 2 | 小计：37.00元", row(items, 0));
		assertEquals("86.50", text(detail, R.id.text_billinfo_num));
		assertEquals(View.GONE, detail.findViewById(R.id.text_fee_tip).getVisibility());

		// Adds a fifth item of 6.00 × 2 = 12.00, so the total must become 86.50 + 12.00 = 98.50,
		// and the fee tip must now show.
		bill().getAsJsonArray("recipes").get(0).getAsJsonObject().getAsJsonArray("list").add(JsonParser.parseString(
				"{feeName:'注射费',itemUnit:'次',itemSpecification:'-',itemPrice:'6.00',itemNumber:'2',itemCost:'12.00'}"));
		// Rebuilt from the same intent so the screen loads the changed bill again.
		ClinicPayBillInfoActivity again = Robolectric.buildActivity(ClinicPayBillInfoActivity.class, detail.getIntent()).setup().get();
		assertEquals(5, rows(list(again, R.id.billinfo_list), 5));
		assertEquals("98.50", text(again, R.id.text_billinfo_num));
		assertEquals(View.VISIBLE, again.findViewById(R.id.text_fee_tip).getVisibility());
	}

	@Test
	public void aTickedPrescriptionIsStillTickedWhenItsRowIsBuiltAgain() {
		openBill();
		ListView lv = list(prescriptions, R.id.clinic_pay_prescript_list);
		int position = lv.getHeaderViewsCount();
		// The checkbox is ticked on one view, and a fresh view is built for the same position with
		// no view to reuse. The tick must survive, so it has to live with the list's data, not the
		// view.
		lv.getAdapter().getView(position, null, lv).findViewById(R.id.check_box).performClick();
		// the list builds the row again when it scrolls back into view
		assertTrue(((CheckBox) lv.getAdapter().getView(position, null, lv).findViewById(R.id.check_box)).isChecked());
	}

	@Test
	public void refusedSelfPayAfterTheUserLeftIsToastedNotShownOnTheClosedScreen() {
		CostPayActivity pay = settle();
		// Marking the prescription paid makes the server refuse the self-pay request that follows.
		bill().getAsJsonArray("recipes").get(0).getAsJsonObject().addProperty("paid", true);
		pay.findViewById(R.id.btn_cost_self).performClick();
		// Dialogs are cleared and the screen is finished before the reply arrives. The refusal
		// must then come as a toast, and no dialog may be raised on the closed screen.
		ShadowAlertDialog.reset();
		pay.finish();
		idleUntil(() -> "该处方已缴费，请勿重复缴费".equals(toast()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void noBillToPay() {
		// Removes the only bill, so the list is empty and the menu toasts that nothing is due.
		server.arr("bills").remove(0);
		MainActivity main = menu(2);
		idleUntil(() -> "没有待缴费的处方".equals(toast()));
		assertEquals(0, rows(list(main, R.id.clinic_pay_list), 0));
	}

	@Test
	public void medicareSettlementWithUnionPayCancelledOrFailedLeavesTheBillUnpaid() {
		CostPayActivity pay = settle();
		// The trial splits the 86.50 total: 51.90 by medicare plus 34.60 by the patient.
		assertEquals("医保支付：51.90元\n个人支付：34.60元", text(pay, R.id.text_cost_charge));
		pay.findViewById(R.id.btn_cost_medicare).performClick();
		idleUntil(() -> pay.findViewById(R.id.btn_cost_unionpay).getVisibility() == View.VISIBLE);
		assertEquals("需支付：34.60元", text(pay, R.id.text_cost_topay));

		// Backing out of the plug-in, and then a fail result, must both toast 支付未完成 and leave the
		// pay screen open and the bill unpaid.
		unionPay(pay, null);
		assertEquals("支付未完成", toast());
		unionPay(pay, "fail");
		assertEquals("支付未完成", toast());
		assertFalse(pay.isFinishing());
		assertFalse(bill().get("paid").getAsBoolean());
		assertEquals(5, server.arr("payRecords").size());
		pay.finish();
		back(pay, detail);
		assertFalse(detail.isFinishing());
		// The bill must still be listed on the menu after leaving the pay and detail screens.
		assertEquals(1, rows(list(main, R.id.clinic_pay_list), 1));
	}

	@Test
	public void unionPaySuccessPaysTheBillOnceAndTheListsReload() {
		CostPayActivity pay = settle();
		pay.findViewById(R.id.btn_cost_medicare).performClick();
		idleUntil(() -> pay.findViewById(R.id.btn_cost_unionpay).getVisibility() == View.VISIBLE);
		// Makes the next payment succeed even though unionPay passes no result of its own.
		PayActivity.succeedNextPayment();
		unionPay(pay, null);

		PayRecordDetailActivity record = next(PayRecordDetailActivity.class);
		assertEquals("true", record.getIntent().getStringExtra("resDetail"));
		idleUntil(() -> text(record, R.id.trade_status).equals("支付状态：缴费成功"));
		assertEquals(4, rows(list(record, R.id.billinfo_list), 4));
		assertTrue(bill().get("paid").getAsBoolean());
		JsonArray records = server.arr("payRecords");
		// The newest pay record must be the UnionPay one, with payStatus 1.
		JsonObject r = records.get(records.size() - 1).getAsJsonObject();
		assertEquals("银联", r.get("paymode").getAsString());
		assertEquals("1", r.get("payStatus").getAsString());
		JsonArray messages = server.arr("messages");
		assertEquals("缴费成功", messages.get(messages.size() - 1).getAsJsonObject().get("msgTitle").getAsString());

		// The pay screen returns 1001. Going back through detail and prescriptions must close the
		// prescriptions screen, and the menu must reload with nothing left to pay.
		assertEquals(1001, shadowOf(pay).getResultCode());
		back(pay, detail);
		back(detail, prescriptions);
		idleUntil(prescriptions::isFinishing);
		back(prescriptions, main);
		idleUntil(() -> "没有待缴费的处方".equals(toast()));
		assertEquals(0, rows(list(main, R.id.clinic_pay_list), 0));

		record.findViewById(R.id.img_icon_back).performClick();
		// The record screen's back icon starts the home page with clinicpay set to true.
		assertEquals("true", next(MainActivity.class).getIntent().getStringExtra("clinicpay"));

		CostPayActivity twice = Robolectric.buildActivity(CostPayActivity.class, pay.getIntent()).setup().get();
		// A progress dialog shows while loading, so the wait skips it until the real alert
		// appears. For a paid bill, the medicare button stays disabled.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("该处方已缴费，请勿重复缴费", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(twice.findViewById(R.id.btn_cost_medicare).isEnabled());
		// Cleared so the dialog found next comes from the self-pay click, not the one already
		// shown.
		ShadowAlertDialog.reset();
		twice.findViewById(R.id.btn_cost_self).performClick();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("该处方已缴费，请勿重复缴费", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void medicareErrorStatusSettlesAllAsCash() {
		// errorStatus 1 on the medicare reply makes the trial put the whole 86.50 on the patient
		// and add a warning line.
		server.arr("payMedicare").get(0).getAsJsonObject().addProperty("errorStatus", "1");
		CostPayActivity pay = settle();
		assertEquals("医保支付：0.00元\n个人支付：86.50元\n医保卡状态异常，本次不能使用医保统筹支付", text(pay, R.id.text_cost_charge));
		pay.findViewById(R.id.btn_cost_medicare).performClick();
		idleUntil(() -> pay.findViewById(R.id.btn_cost_unionpay).getVisibility() == View.VISIBLE);
		assertEquals("需支付：86.50元", text(pay, R.id.text_cost_topay));
	}

	@Test
	public void selfPayThroughTheMedicareAccountPageStaysProcessing() {
		CostPayActivity pay = settle();
		pay.findViewById(R.id.btn_cost_self).performClick();
		idleUntil(() -> pay.findViewById(R.id.btn_cost_socialpay).getVisibility() == View.VISIBLE);
		assertEquals("需支付：86.50元", text(pay, R.id.text_cost_topay));
		// Self pay offers the social card button, which opens the bank gateway page with the SSN
		// parameter in its address.
		pay.findViewById(R.id.btn_cost_socialpay).performClick();
		SocialCardPayActivity bank = next(SocialCardPayActivity.class);
		String url = shadowOf((WebView) bank.findViewById(R.id.webview_spay)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://www.gnetpg.com/GneteUser/service.action?") && url.contains("&SSN=SSN"));
		bank.findViewById(R.id.img_icon_back).performClick();
		// The bank page's back icon returns 1001. The record screen then shows the payment as
		// processing, and the bill stays unpaid.
		assertEquals(1001, shadowOf(bank).getResultCode());
		back(bank, pay);

		PayRecordDetailActivity record = next(PayRecordDetailActivity.class);
		idleUntil(() -> text(record, R.id.trade_status).equals("支付状态：缴费处理中"));
		assertEquals("温馨提示：稍后请到消费查询中查看交易状态", text(record, R.id.trade_tip));
		assertFalse(bill().get("paid").getAsBoolean());
	}
}
