/*
 * Mutable holder of nine String fields on BaseBean, each read and written through a plain getter
 * and setter with no checks or conversion. Callers set the fields they need and pass the object
 * on, and any field never set reads as null.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class RequestUnionPaytnBean extends BaseBean{

	 private String patientID;
	 private String terminalId;
	 /**
	  * page_start and page_size are text, so nothing here checks that they are numbers or that the
	  * size is positive. The underscore names are kept as written, so any mapping done by field
	  * name uses them with the underscore.
	  */
	 private String page_start;
	 private String page_size;
	 /**
	  * The amount is stored as text exactly as given, with no rounding, sign or currency handling.
	  */
	 private String payAmount;
	 private String queryHospitalId;
	 private String orderNo;
	 private String txnTime;
	 private String medicalFinancialAccount;
	
	 
	public String getPatientID() {
		return patientID;
	}
	public void setPatientID(String patientID) {
		this.patientID = patientID;
	}
	public String getTerminalId() {
		return terminalId;
	}
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	public String getPage_start() {
		return page_start;
	}
	public void setPage_start(String page_start) {
		this.page_start = page_start;
	}
	public String getPage_size() {
		return page_size;
	}
	public void setPage_size(String page_size) {
		this.page_size = page_size;
	}
	public String getPayAmount() {
		return payAmount;
	}
	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}
	public String getQueryHospitalId() {
		return queryHospitalId;
	}
	public void setQueryHospitalId(String queryHospitalId) {
		this.queryHospitalId = queryHospitalId;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getTxnTime() {
		return txnTime;
	}
	public void setTxnTime(String txnTime) {
		this.txnTime = txnTime;
	}

	
	public String getMedicalFinancialAccount() {
		return medicalFinancialAccount;
	}
	public void setMedicalFinancialAccount(String medicalFinancialAccount) {
		this.medicalFinancialAccount = medicalFinancialAccount;
	}
	
	
}
