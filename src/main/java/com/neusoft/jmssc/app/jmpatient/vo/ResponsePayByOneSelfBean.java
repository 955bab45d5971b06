/*
 * Holds a reply whose single result object, not an array, carries a status code, an account, an
 * amount, an order number and a time, all as strings set and read back unchanged.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 类说明：自费缴费返回bean
 */
public class ResponsePayByOneSelfBean extends ResponseBaseBean {

	private ResultObj object;

	public ResultObj getObject() {
		return object;
	}

	public void setObject(ResultObj object) {
		this.object = object;
	}

	public class ResultObj {
		/**
		 * The status code is kept raw; no value set is defined here, so callers decide the outcome
		 * by string comparison.
		 */
		private String payStatusCode;
		private String medicalFinancialAccount;
		/**
		 * The amount is a string, so callers parse it before any arithmetic.
		 */
		private String individualPay;
		private String merchantsOrderNo;
		private String payTime;
		public String getPayStatusCode() {
			return payStatusCode;
		}
		public void setPayStatusCode(String payStatusCode) {
			this.payStatusCode = payStatusCode;
		}
		public String getMedicalFinancialAccount() {
			return medicalFinancialAccount;
		}
		public void setMedicalFinancialAccount(String medicalFinancialAccount) {
			this.medicalFinancialAccount = medicalFinancialAccount;
		}
		public String getIndividualPay() {
			return individualPay;
		}
		public void setIndividualPay(String individualPay) {
			this.individualPay = individualPay;
		}
		public String getMerchantsOrderNo() {
			return merchantsOrderNo;
		}
		public void setMerchantsOrderNo(String merchantsOrderNo) {
			this.merchantsOrderNo = merchantsOrderNo;
		}
		public String getPayTime() {
			return payTime;
		}
		public void setPayTime(String payTime) {
			this.payTime = payTime;
		}
	}

	public class ResultItem{
	}
}
