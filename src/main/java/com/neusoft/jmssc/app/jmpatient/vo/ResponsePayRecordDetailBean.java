/*
 * Carries a response whose object holds payment records, each with identifying numbers, a pay
 * status and time, card and terminal data, and its own fee lines. The data nests three levels:
 * ResponsePayRecordDetailBean holds one ResultObj, ResultObj holds an array of ResultItem, and
 * each ResultItem holds an array of ResultList. All values are Strings kept exactly as set. Every
 * getter returns the stored reference, so arrays are shared with whoever set them.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class ResponsePayRecordDetailBean extends ResponseBaseBean {
	/**
	 * 处方查询返回数据
	 */
	private ResultObj object;
	
	public ResultObj getObject() {
		return object;
	}

	public void setObject(ResultObj object) {
		this.object = object;
	}

	/**
	 * Non-static inner class, so an instance can only be created through an enclosing
	 * ResponsePayRecordDetailBean, as in bean.new ResultObj().
	 */
	public class ResultObj{
		/**
		 * Null until setItems runs, so a reader must check it before looping. An array set here is
		 * stored, not copied.
		 */
		private ResultItem[] items;
		
		public ResultItem[] getItems() {
			return items;
		}

		public void setItems(ResultItem[] items) {
			this.items = items;
		}

		
	}
	
	/**
	 * One payment record, also a non-static inner class. Card, trade and serial numbers are all
	 * Strings, so leading zeros and long digit runs stay exactly as given rather than being
	 * changed by a numeric type.
	 */
	public class ResultItem {
		private String drugWindows;
		private String recipeTime;
		private String receiptNo;
		private String patientNo;
		private String merId;
		private String hospitalSerialNo;
		private String recipeSEQ;
		private String merchantsOrderNo;
		private String bankTradeSerialNo;
		/**
		 * Pay status is free text; this class enforces no set of values.
		 */
		private String payStatus;
		private String payTime;
		private String payCardNo;
		private String bankCardType;
		private String termNo;
		private String systemSSN;
		private String queryId;
		private String traceNo;
		/**
		 * Fee lines for this record; despite the name it is an array, and it is null until setList
		 * runs.
		 */
		private ResultList[] list;
		
		public String getDrugWindows() {
			return drugWindows;
		}

		public void setDrugWindows(String drugWindows) {
			this.drugWindows = drugWindows;
		}

		public String getRecipeTime() {
			return recipeTime;
		}

		public void setRecipeTime(String recipeTime) {
			this.recipeTime = recipeTime;
		}

		public String getReceiptNo() {
			return receiptNo;
		}

		public void setReceiptNo(String receiptNo) {
			this.receiptNo = receiptNo;
		}

		public String getPatientNo() {
			return patientNo;
		}

		public void setPatientNo(String patientNo) {
			this.patientNo = patientNo;
		}

		public String getMerId() {
			return merId;
		}

		public void setMerId(String merId) {
			this.merId = merId;
		}

		public String getHospitalSerialNo() {
			return hospitalSerialNo;
		}

		public void setHospitalSerialNo(String hospitalSerialNo) {
			this.hospitalSerialNo = hospitalSerialNo;
		}

		public String getRecipeSEQ() {
			return recipeSEQ;
		}

		public void setRecipeSEQ(String recipeSEQ) {
			this.recipeSEQ = recipeSEQ;
		}

		public String getMerchantsOrderNo() {
			return merchantsOrderNo;
		}

		public void setMerchantsOrderNo(String merchantsOrderNo) {
			this.merchantsOrderNo = merchantsOrderNo;
		}

		public String getBankTradeSerialNo() {
			return bankTradeSerialNo;
		}

		public void setBankTradeSerialNo(String bankTradeSerialNo) {
			this.bankTradeSerialNo = bankTradeSerialNo;
		}

		public String getPayStatus() {
			return payStatus;
		}

		public void setPayStatus(String payStatus) {
			this.payStatus = payStatus;
		}

		public String getPayTime() {
			return payTime;
		}

		public void setPayTime(String payTime) {
			this.payTime = payTime;
		}

		public String getPayCardNo() {
			return payCardNo;
		}

		public void setPayCardNo(String payCardNo) {
			this.payCardNo = payCardNo;
		}

		public String getBankCardType() {
			return bankCardType;
		}

		public void setBankCardType(String bankCardType) {
			this.bankCardType = bankCardType;
		}

		public String getTermNo() {
			return termNo;
		}

		public void setTermNo(String termNo) {
			this.termNo = termNo;
		}

		public String getSystemSSN() {
			return systemSSN;
		}

		public void setSystemSSN(String systemSSN) {
			this.systemSSN = systemSSN;
		}

		public String getQueryId() {
			return queryId;
		}

		public void setQueryId(String queryId) {
			this.queryId = queryId;
		}

		public String getTraceNo() {
			return traceNo;
		}

		public void setTraceNo(String traceNo) {
			this.traceNo = traceNo;
		}

		public ResultList[] getList() {
			return list;
		}

		public void setList(ResultList[] list) {
			this.list = list;
		}


	}

	/**
	 * One fee line, non-static like the other nested classes. Price, number and cost are separate
	 * Strings stored as given, and none of them is derived from another here.
	 */
	public class ResultList {
		private String feeName;
		private String itemUnit;
		private String itemPrice;
		private String itemNumber;
		private String itemCost;
		private String remark;
		
		public String getFeeName() {
			return feeName;
		}

		public void setFeeName(String feeName) {
			this.feeName = feeName;
		}

		public String getItemUnit() {
			return itemUnit;
		}

		public void setItemUnit(String itemUnit) {
			this.itemUnit = itemUnit;
		}

		public String getItemPrice() {
			return itemPrice;
		}

		public void setItemPrice(String itemPrice) {
			this.itemPrice = itemPrice;
		}

		public String getItemNumber() {
			return itemNumber;
		}

		public void setItemNumber(String itemNumber) {
			this.itemNumber = itemNumber;
		}

		public String getItemCost() {
			return itemCost;
		}

		public void setItemCost(String itemCost) {
			this.itemCost = itemCost;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

	}
	
}
