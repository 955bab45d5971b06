/*
 * Holder for a paged result whose entries each carry seventeen String fields. The bean, on
 * ResponseBaseBean, holds one ResObject, which holds a ResItems array and paging values. Callers
 * walk getObject, then getItems, then each entry's getters, and any link can be null. Every
 * amount-like field is a String, so a value like "12.50" stays exactly as received, and summing or
 * comparing amounts needs parsing by the caller. ResItems is an inner class of the inner class
 * ResObject, so each entry is tied to a ResObject and, through it, to a bean.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class ResponseBillChargeBean extends ResponseBaseBean {

	private ResObject object;

	public ResObject getObject() {
		return object;
	}

	public void setObject(ResObject object) {
		this.object = object;
	}

	// 响应Object
	public class ResObject {
		/**
		 * The array is stored and returned by reference, not copied. It is null when unset, so
		 * check it before looping.
		 */
		private ResItems[] items;
		/**
		 * Counters never set read as 0, which cannot be told apart from an explicit 0. pager reads
		 * null until set.
		 */
		private int pageSize;
		private String pager;
		private int startIndex;
		private int totalCount;

		public ResItems[] getItems() {
			return items;
		}

		public void setItems(ResItems[] items) {
			this.items = items;
		}

		public int getPageSize() {
			return pageSize;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public String getPager() {
			return pager;
		}

		public void setPager(String pager) {
			this.pager = pager;
		}

		public int getStartIndex() {
			return startIndex;
		}

		public void setStartIndex(int startIndex) {
			this.startIndex = startIndex;
		}

		public int getTotalCount() {
			return totalCount;
		}

		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}

		// 响应items
		public class ResItems {
			/**
			 * The payable, payment and pay fields are independent Strings. Nothing here checks
			 * that the parts add up, so totalPay need not equal the sum of the others.
			 */
			private String accountsPayable;
			private String cashPayment;
			private String baseMedicalPay;
			private String suppleMedicalPay;
			private String injuryPay;
			private String siin;
			private String siout;
			private String hospitalNo;
			private String settlementSerialNo;
			private String totalPay;
			private String medicarePay;
			private String individualPay;
			private String touChouPay;
			/**
			 * The two medicare error fields are set separately, so a status can exist without
			 * content or the reverse, and each stays null until its setter runs.
			 */
			private String medicareErrorStatus;
			private String medicareErrorContent;
			private String merchantsOrderNo;
			private String payStatusCode;

			/**
			 * The accessors start with the last-declared fields and do not follow field order, so
			 * find members by name.
			 */
			public String getMedicareErrorContent() {
				return medicareErrorContent;
			}

			public void setMedicareErrorContent(String medicareErrorContent) {
				this.medicareErrorContent = medicareErrorContent;
			}

			public String getMerchantsOrderNo() {
				return merchantsOrderNo;
			}

			public void setMerchantsOrderNo(String merchantsOrderNo) {
				this.merchantsOrderNo = merchantsOrderNo;
			}

			public String getPayStatusCode() {
				return payStatusCode;
			}

			public void setPayStatusCode(String payStatusCode) {
				this.payStatusCode = payStatusCode;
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

			/**
			 * siin and siout are stored and returned exactly as given, with no parsing.
			 */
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
		}
	}
}
