/*
 * Carries a response whose object wraps an array of payment settlement items, on top of the
 * ResponseBaseBean it extends. A producer fills ResponsePayFreeBean through setObject, then
 * PayFreeObject through setItems, then each PayFreeResponseItem through its setters. A reader
 * walks the same chain with the getters. No value is parsed, checked or copied along the way, and
 * the three classes share no state beyond these references.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class ResponsePayFreeBean extends ResponseBaseBean {
	
	/**
	 * Null until setObject runs, so a reader must check it before calling getItems on the result.
	 */
	private PayFreeObject object;

	public PayFreeObject getObject() {
		return object;
	}

	public void setObject(PayFreeObject object) {
		this.object = object;
	}

	/**
	 * Non-static inner class: each instance holds a reference to an enclosing ResponsePayFreeBean
	 * and can be built with new only from one, as in bean.new PayFreeObject().
	 */
	public class PayFreeObject {
		/**
		 * Package-private and passed through without a copy, so the caller and this object share
		 * one array, and a change to an element through either is seen by both. It is null until
		 * setItems runs.
		 */
		PayFreeResponseItem[] items;

		public PayFreeResponseItem[] getItems() {
			return items;
		}

		public void setItems(PayFreeResponseItem[] items) {
			this.items = items;
		}
		
	}

	/**
	 * Also non-static, so creating an item needs an enclosing ResponsePayFreeBean. Every field is
	 * a String, amounts included, so a caller must parse values such as totalPay before any
	 * arithmetic, and an unset field reads as null.
	 */
	public class PayFreeResponseItem {
		private String accountsPayable;
		private String baseMedicalPay;
		private String cashPayment;
		private String hospitalNo;
		private String individualPay;
		private String injuryPay;
		private String medicalBankAccount;
		private String medicalFinancialAccount;
		/**
		 * The two medicare error fields are free text, and this class does not restrict them to
		 * any set of values.
		 */
		private String medicareErrorContent;
		private String medicareErrorStatus;
		private String medicarePay;
		private String merchantsOrderNo;
		/**
		 * payTime is held as text in whatever form it was set; no date parsing happens here.
		 */
		private String payTime;
		private String settlementSerialNo;
		private String siin;
		private String siout;
		private String suppleMedicalPay;
		private String totalPay;
		private String touChouPay;

		public String getMedicareErrorContent() {
			return medicareErrorContent;
		}

		public void setMedicareErrorContent(String medicareErrorContent) {
			this.medicareErrorContent = medicareErrorContent;
		}

		public String getMedicareErrorStatus() {
			return medicareErrorStatus;
		}

		public void setMedicareErrorStatus(String medicareErrorStatus) {
			this.medicareErrorStatus = medicareErrorStatus;
		}

		public String getMedicarePay() {
			return medicarePay;
		}

		public void setMedicarePay(String medicarePay) {
			this.medicarePay = medicarePay;
		}

		public String getIndividualPay() {
			return individualPay;
		}

		public void setIndividualPay(String individualPay) {
			this.individualPay = individualPay;
		}

		public String getHospitalNo() {
			return hospitalNo;
		}

		public void setHospitalNo(String hospitalNo) {
			this.hospitalNo = hospitalNo;
		}

		public String getSettlementSerialNo() {
			return settlementSerialNo;
		}

		public void setSettlementSerialNo(String settlementSerialNo) {
			this.settlementSerialNo = settlementSerialNo;
		}

		public String getTotalPay() {
			return totalPay;
		}

		public void setTotalPay(String totalPay) {
			this.totalPay = totalPay;
		}

		public String getTouChouPay() {
			return touChouPay;
		}

		public void setTouChouPay(String touChouPay) {
			this.touChouPay = touChouPay;
		}

		public String getAccountsPayable() {
			return accountsPayable;
		}

		public void setAccountsPayable(String accountsPayable) {
			this.accountsPayable = accountsPayable;
		}

		public String getCashPayment() {
			return cashPayment;
		}

		public void setCashPayment(String cashPayment) {
			this.cashPayment = cashPayment;
		}

		public String getBaseMedicalPay() {
			return baseMedicalPay;
		}

		public void setBaseMedicalPay(String baseMedicalPay) {
			this.baseMedicalPay = baseMedicalPay;
		}

		public String getSuppleMedicalPay() {
			return suppleMedicalPay;
		}

		public void setSuppleMedicalPay(String suppleMedicalPay) {
			this.suppleMedicalPay = suppleMedicalPay;
		}

		public String getInjuryPay() {
			return injuryPay;
		}

		public void setInjuryPay(String injuryPay) {
			this.injuryPay = injuryPay;
		}

		public String getSiin() {
			return siin;
		}

		public void setSiin(String siin) {
			this.siin = siin;
		}

		public String getSiout() {
			return siout;
		}

		public void setSiout(String siout) {
			this.siout = siout;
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

		public String getMedicalBankAccount() {
			return medicalBankAccount;
		}

		public void setMedicalBankAccount(String medicalBankAccount) {
			this.medicalBankAccount = medicalBankAccount;
		}

		public String getMedicalFinancialAccount() {
			return medicalFinancialAccount;
		}

		public void setMedicalFinancialAccount(String medicalFinancialAccount) {
			this.medicalFinancialAccount = medicalFinancialAccount;
		}

   }
}
