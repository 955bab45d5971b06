/*
 * Drives the payment of one prescription as a chain of server calls, each started by the previous
 * step's reply or by a button. onCreate shows the prescription from the intent extras and runs
 * billCharge. Its reply fills in the insurance/cash split and only then enables the
 * insurance-settle button. Settling by insurance (payFree) or fully out of pocket (payByOneSelf)
 * stores the order number, time, cash amount and account in fields that fetchPaytn and
 * savePayResult send later. afterSettle either uploads the result at once or shows the two payment
 * buttons, whose flow returns through onActivityResult before savePayResult. A successful upload
 * opens the payment detail screen and finishes with result code 1001.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestBillChargeBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestPayByOneSelfBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestPayFreeBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestPayResultBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestUnionPaytnBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBillChargeBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseMediPaytnBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponsePayByOneSelfBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponsePayFreeBean;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

/**
 * 缴费：收费试算(医保支付、个人支付)，医保结算或全部自费，
 * 个人支付部分用银联或医保个账支付，支付结果上传后显示缴费详情
 */
public class CostPayActivity extends NetWorkBaseActivity {

	/**
	 * All six endpoints share NetworkUtil.COMMON_URL; mURL_unionPaytn and mURL_mediPaytn are
	 * alternatives, and fetchPaytn picks one of them.
	 */
	private static final String mURL_charge = NetworkUtil.COMMON_URL + "jmpre/payment/billCharge_json.do";
	private static final String mURL_payFree = NetworkUtil.COMMON_URL + "jmpre/payment/payFree_json.do";
	private static final String mURL_payByOneSelf = NetworkUtil.COMMON_URL + "jmpre/payment/payByOneSelf_json.do";
	private static final String mURL_unionPaytn = NetworkUtil.COMMON_URL + "jmpre/payment/queryUnionPaytn_json.do";
	private static final String mURL_mediPaytn = NetworkUtil.COMMON_URL + "jmpre/payment/queryMediPaytn_json.do";
	private static final String mURL_payResult = NetworkUtil.COMMON_URL + "jmpre/payment/savePayResult_json.do";

	/**
	 * Request codes that onActivityResult uses to tell the UnionPay screen apart from the
	 * social-card screen.
	 */
	private static final int REQUEST_UPPAY = 2000;
	private static final int REQUEST_SOCIALPAY = 2001;

	private TextView txtCharge;
	private TextView txtToPay;
	private Button btnMedicare;
	private Button btnSelf;
	private Button btnUnionPay;
	private Button btnSocialPay;

	/** 试算返回的社保报错状态 */
	private String medicareErrorStatus;
	/** 结算返回：商户订单号、交易时间、个人需支付金额、医保个账 */
	private String orderNo;
	/**
	 * These settlement fields stay null until a settlement reply arrives, and every later request
	 * reads them from here.
	 */
	private String payTime;
	private String payAmount;
	private String medicalFinancialAccount;
	/** true：医保个账支付，false：银联支付 */
	private boolean socialPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_cost_pay);
		TextView txtInfo = (TextView) findViewById(R.id.text_cost_info);
		txtCharge = (TextView) findViewById(R.id.text_cost_charge);
		txtToPay = (TextView) findViewById(R.id.text_cost_topay);
		btnMedicare = (Button) findViewById(R.id.btn_cost_medicare);
		btnSelf = (Button) findViewById(R.id.btn_cost_self);
		btnUnionPay = (Button) findViewById(R.id.btn_cost_unionpay);
		btnSocialPay = (Button) findViewById(R.id.btn_cost_socialpay);

		StringBuilder sb = new StringBuilder();
		sb.append("主诊医生：").append(getIntent().getStringExtra("doctorname")).append("\n");
		sb.append("就诊科室：").append(getIntent().getStringExtra("depname")).append("\n");
		sb.append("处方日期：").append(getIntent().getStringExtra("rectime")).append("\n");
		sb.append("处方号：").append(getIntent().getStringExtra("recno")).append("\n");
		sb.append("总金额：").append(getIntent().getStringExtra("recsumfee")).append("元");
		txtInfo.setText(sb.toString());

		// Disabled until the trial charge succeeds, so payFree never runs before
		// medicareErrorStatus has been read from that reply.
		btnMedicare.setEnabled(false);
		btnMedicare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				payFree();
			}
		});
		btnSelf.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				payByOneSelf();
			}
		});
		btnUnionPay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fetchPaytn(false);
			}
		});
		btnSocialPay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fetchPaytn(true);
			}
		});
		setContext(this);
		setTouchView(null);
		// Starts the chain; every later step waits on a reply or a button press.
		billCharge();
	}

	private String getUser(String key) {
		return SharedPreferenceUtil.getSp(getApplication(), "user", key);
	}

	private String getCiphertext() {
		try {
			// Returns null when encryption throws, so the request is then sent with a null
			// ciphertext.
			return Utils.encrypt(getUser("publicKey"), getUser("KeyId"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 收费试算
	 */
	private void billCharge() {
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			return;
		}
		showProgressDialog(R.string.progress_dialog_loading);
		RequestBillChargeBean bean = new RequestBillChargeBean();
		bean.setQueryHospitalId(getUser("HospitalId"));
		bean.setTerminalId(getUser("TerminalId"));
		bean.setPatientID(getUser("PatientID"));
		bean.setPatientIDCardNo(getUser("Account"));
		bean.setPhoneNum(getUser("PhoneNum"));
		// The prescription fields come from the caller's intent extras; a missing extra is sent as
		// null.
		bean.setRegFlow(getIntent().getStringExtra("regflow"));
		bean.setRecipeSEQ(getIntent().getStringExtra("recno"));
		bean.setRecipeTime(getIntent().getStringExtra("rectime"));
		bean.setDoctorName(getIntent().getStringExtra("doctorname"));
		bean.setDepartName(getIntent().getStringExtra("depname"));
		bean.setRegType(getIntent().getStringExtra("regtype"));
		bean.setDiagnosis(getIntent().getStringExtra("diagnosis"));
		bean.setSpecificNo(getIntent().getStringExtra("specificno"));
		bean.setTotalCost(getIntent().getStringExtra("recsumfee"));
		bean.setPublicKey(getUser("publicKey"));
		bean.setCiphertext(getCiphertext());
		getJson(bean, mURL_charge, JsonSerializeHelper.toJson(bean), ResponseBillChargeBean.class, true);
	}

	/**
	 * 医保结算
	 */
	private void payFree() {
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			return;
		}
		showProgressDialog(R.string.progress_dialog_loading);
		RequestPayFreeBean bean = new RequestPayFreeBean();
		bean.setQueryHospitalId(getUser("HospitalId"));
		bean.setTerminalId(getUser("TerminalId"));
		bean.setPatientID(getUser("PatientID"));
		bean.setPatientIDCardNo(getUser("Account"));
		bean.setCardNum(getUser("CardNum"));
		bean.setRegFlow(getIntent().getStringExtra("regflow"));
		bean.setRecipeSEQ(getIntent().getStringExtra("recno"));
		bean.setRecipeTime(getIntent().getStringExtra("rectime"));
		bean.setDoctorName(getIntent().getStringExtra("doctorname"));
		bean.setDepartName(getIntent().getStringExtra("depname"));
		bean.setRegType(getIntent().getStringExtra("regtype"));
		bean.setDiagnosis(getIntent().getStringExtra("diagnosis"));
		bean.setSpecificNo(getIntent().getStringExtra("specificno"));
		// The receipt number is read from the extra spelled "invoceno".
		bean.setReceiptNo(getIntent().getStringExtra("invoceno"));
		// Sends the error status from the trial charge back to the server along with the
		// settlement.
		bean.setMedicareErrorStatus(medicareErrorStatus);
		bean.setTotalCost(getIntent().getStringExtra("recsumfee"));
		bean.setPublicKey(getUser("publicKey"));
		bean.setCiphertext(getCiphertext());
		getJson(bean, mURL_payFree, JsonSerializeHelper.toJson(bean), ResponsePayFreeBean.class);
	}

	/**
	 * 全部自费
	 */
	private void payByOneSelf() {
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			return;
		}
		showProgressDialog(R.string.progress_dialog_loading);
		RequestPayByOneSelfBean bean = new RequestPayByOneSelfBean();
		bean.setQueryHospitalId(getUser("HospitalId"));
		bean.setTerminalId(getUser("TerminalId"));
		bean.setPatientID(getUser("PatientID"));
		bean.setPatientIDCardNo(getUser("Account"));
		bean.setCardNum(getUser("CardNum"));
		bean.setRegFlow(getIntent().getStringExtra("regflow"));
		bean.setRecipeSEQ(getIntent().getStringExtra("recno"));
		bean.setRecipeTime(getIntent().getStringExtra("rectime"));
		bean.setDoctorName(getIntent().getStringExtra("doctorname"));
		bean.setDepartName(getIntent().getStringExtra("depname"));
		bean.setRegType(getIntent().getStringExtra("regtype"));
		bean.setDiagnosis(getIntent().getStringExtra("diagnosis"));
		bean.setSpecificNo(getIntent().getStringExtra("specificno"));
		bean.setReceiptNo(getIntent().getStringExtra("invoceno"));
		// Out-of-pocket settlement sends the whole prescription total as its pay amount.
		bean.setPayAmount(getIntent().getStringExtra("recsumfee"));
		bean.setPublicKey(getUser("publicKey"));
		bean.setCiphertext(getCiphertext());
		getJson(bean, mURL_payByOneSelf, JsonSerializeHelper.toJson(bean), ResponsePayByOneSelfBean.class, true);
	}

	/**
	 * 结算完成：个人无需支付时直接上传结果，否则选择支付方式
	 */
	private void afterSettle() {
		// The settle buttons are hidden only here. The failure callbacks do nothing, so after a
		// failed settlement the buttons stay visible and can be pressed again.
		btnMedicare.setVisibility(View.GONE);
		btnSelf.setVisibility(View.GONE);
		// payAmount must be a numeric string. For example, "0.00" compares equal to zero and goes
		// straight to uploading the result, while "12.50" shows the amount and the two payment
		// buttons. A null or non-numeric value throws here.
		if (Double.parseDouble(payAmount) == 0) {
			savePayResult();
		} else {
			txtToPay.setText("需支付：" + payAmount + "元");
			txtToPay.setVisibility(View.VISIBLE);
			btnUnionPay.setVisibility(View.VISIBLE);
			btnSocialPay.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取支付流水号：银联交易流水号(tn)或医保个账流水号与验签串
	 */
	private void fetchPaytn(boolean isSocialPay) {
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			return;
		}
		// Stored in a field because the reply callback uses it to decide which payment screen to
		// open.
		socialPay = isSocialPay;
		showProgressDialog(R.string.progress_dialog_loading);
		RequestUnionPaytnBean bean = new RequestUnionPaytnBean();
		bean.setQueryHospitalId(getUser("HospitalId"));
		bean.setTerminalId(getUser("TerminalId"));
		bean.setPatientID(getUser("PatientID"));
		// Sends the values stored by the settlement reply; they are null if no settlement reply
		// has arrived yet.
		bean.setPayAmount(payAmount);
		bean.setOrderNo(orderNo);
		bean.setTxnTime(payTime);
		bean.setMedicalFinancialAccount(medicalFinancialAccount);
		bean.setPublicKey(getUser("publicKey"));
		bean.setCiphertext(getCiphertext());
		// Both endpoints are sent a RequestUnionPaytnBean and replied to in the
		// ResponseMediPaytnBean shape, which is how onResponseSuccess recognises either reply.
		getJson(bean, isSocialPay ? mURL_mediPaytn : mURL_unionPaytn, JsonSerializeHelper.toJson(bean),
				ResponseMediPaytnBean.class);
	}

	/**
	 * 上传支付结果
	 */
	private void savePayResult() {
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			return;
		}
		showProgressDialog(R.string.progress_dialog_loading);
		RequestPayResultBean bean = new RequestPayResultBean();
		bean.setQueryHospitalId(getUser("HospitalId"));
		bean.setTerminalId(getUser("TerminalId"));
		bean.setPatientID(getUser("PatientID"));
		bean.setPayTime(payTime);
		bean.setMerchantsOrderNo(orderNo);
		bean.setPayAmount(payAmount);
		// The trade type comes from the caller's "tradetype" extra, not from the payment method
		// the user chose.
		bean.setTradeType(getIntent().getStringExtra("tradetype"));
		bean.setPublicKey(getUser("publicKey"));
		bean.setCiphertext(getCiphertext());
		getJson(bean, mURL_payResult, JsonSerializeHelper.toJson(bean), ResponseBaseBean.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A finished payment is REQUEST_UPPAY with result code 200, or REQUEST_SOCIALPAY with
		// 1001; either one uploads the result.
		if ((requestCode == REQUEST_UPPAY && resultCode == 200)
				|| (requestCode == REQUEST_SOCIALPAY && resultCode == 1001)) {
			savePayResult();
		} else if (requestCode == REQUEST_UPPAY) {
			// Any other UnionPay outcome only shows a toast; any other social-card outcome falls
			// through to the superclass with no message.
			showToast("支付未完成");
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (requestBean instanceof RequestBillChargeBean) {
			// Reads only the first item, so the reply must hold at least one item or this line
			// throws.
			ResponseBillChargeBean.ResObject.ResItems item = ((ResponseBillChargeBean) responseBean).getObject().getItems()[0];
			medicareErrorStatus = item.getMedicareErrorStatus();
			String text = "医保支付：" + item.getMedicarePay() + "元\n个人支付：" + item.getCashPayment() + "元";
			// Status "1" appends the server's medicare error text below the split.
			if ("1".equals(medicareErrorStatus)) {
				text = text + "\n" + item.getMedicareErrorContent();
			}
			txtCharge.setText(text);
			btnMedicare.setEnabled(true);
		} else if (requestBean instanceof RequestPayFreeBean) {
			ResponsePayFreeBean.PayFreeResponseItem item = ((ResponsePayFreeBean) responseBean).getObject().getItems()[0];
			orderNo = item.getMerchantsOrderNo();
			payTime = item.getPayTime();
			// Insurance settlement takes the cash part from cashPayment, while the out-of-pocket
			// branch below takes it from individualPay.
			payAmount = item.getCashPayment();
			medicalFinancialAccount = item.getMedicalFinancialAccount();
			afterSettle();
		} else if (requestBean instanceof RequestPayByOneSelfBean) {
			ResponsePayByOneSelfBean.ResultObj obj = ((ResponsePayByOneSelfBean) responseBean).getObject();
			orderNo = obj.getMerchantsOrderNo();
			payTime = obj.getPayTime();
			payAmount = obj.getIndividualPay();
			medicalFinancialAccount = obj.getMedicalFinancialAccount();
			afterSettle();
		} else if (requestBean instanceof RequestUnionPaytnBean) {
			ResponseMediPaytnBean.MediPaytnResponseItem item = ((ResponseMediPaytnBean) responseBean).getObject().getItems()[0];
			// For social-card pay, the returned SSN and signature go to SocialCardPayActivity; for
			// UnionPay, the same SSN field is passed as the "tn" extra.
			if (socialPay) {
				Intent intent = new Intent(this, SocialCardPayActivity.class);
				intent.putExtra("ssn", item.getSSN());
				intent.putExtra("sign", item.getSignMsg());
				startActivityForResult(intent, REQUEST_SOCIALPAY);
			} else {
				Intent intent = new Intent(this, UPpayActivity.class);
				intent.putExtra("tn", item.getSSN());
				startActivityForResult(intent, REQUEST_UPPAY);
			}
		} else if (requestBean instanceof RequestPayResultBean) {
			Intent intent = new Intent(this, PayRecordDetailActivity.class);
			intent.putExtra("regflow", getIntent().getStringExtra("regflow"));
			intent.putExtra("invoiceNo", getIntent().getStringExtra("invoceno"));
			intent.putExtra("merchantsOrderNo", orderNo);
			intent.putExtra("recsumfee", getIntent().getStringExtra("recsumfee"));
			intent.putExtra("resDetail", "true");
			// The detail screen is started before this one finishes, and the caller gets its own
			// intent back with "result" set to true under code 1001.
			startActivity(intent);
			Intent data = getIntent();
			data.putExtra("result", true);
			setResult(1001, data);
			finish();
		}
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {

	}

	@Override
	void onResponseError(BaseBean requestBean) {

	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {

	}

	@Override
	public void onInflateFinished(Title title) {
		title.setTitleName("缴费");
		title.setLButtonOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
