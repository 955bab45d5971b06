/*
 * Carries the query for card top-up records: paging values, phone number, patient id, credential
 * number, payment mode, a date range, a verifyKey and a hospital id. Most other request beans in
 * this package name the hospital field queryHospitalId, but this one uses hospitalId and has no
 * terminal id. Each field is a private string with a plain getter and setter.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class RequestRechargeRecordBean extends BaseBean {
	/**
	 * 页第一条记录序号从0开始
	 */
	private String page_start;
	/**
	 * 每页记录条数(等于或小于100)
	 */
	private String page_size;
	/**
	 * 手机号码
	 */
	private String phoneNum;
	/**
	 * 就诊卡号
	 */
	private String patientID;
	/**
	 * 证件号（医保号、身份证号等）
	 */
	private String credentialNo;
	/**
	 * 缴费方式
	 */
	private String paymode;
	/**
	 * 就诊卡充值开始日期
	 */
	private String startDate;
	/**
	 * 就诊卡充值结束日期
	 */
	private String endDate;
	/**
	 * Stored and returned unchanged through getVerifyKey and setVerifyKey; nothing in this class
	 * reads or checks it.
	 */
	private String verifyKey;
	/**
	 *		医院ID
	 */
	private String hospitalId;
	
	/**
	 *		医院ID
	 */
	public String getHospitalId() {
		return hospitalId;
	}
	/**
	 *		医院ID
	 */
	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}
	public String getVerifyKey() {
		return verifyKey;
	}
	public void setVerifyKey(String verifyKey) {
		this.verifyKey = verifyKey;
	}
	
	/**
	 * 页第一条记录序号从0开始
	 */
	public String getPage_start() {
		return page_start;
	}
	/**
	 * 页第一条记录序号从0开始
	 */
	public void setPage_start(String page_start) {
		this.page_start = page_start;
	}
	/**
	 * 每页记录条数(等于或小于100)
	 */
	public String getPage_size() {
		return page_size;
	}
	/**
	 * 每页记录条数(等于或小于100)
	 */
	public void setPage_size(String page_size) {
		this.page_size = page_size;
	}
	/**
	 * 手机号码
	 */
	public String getPhoneNum() {
		return phoneNum;
	}
	/**
	 * 手机号码
	 */
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	/**
	 * 就诊卡号
	 */
	public String getPatientID() {
		return patientID;
	}
	/**
	 * 就诊卡号
	 */
	public void setPatientID(String patientID) {
		this.patientID = patientID;
	}
	/**
	 * 证件号（医保号、身份证号等）
	 */
	public String getCredentialNo() {
		return credentialNo;
	}
	/**
	 * 证件号（医保号、身份证号等）
	 */
	public void setCredentialNo(String credentialNo) {
		this.credentialNo = credentialNo;
	}
	
	/**
	 * 缴费方式(微信，支付宝）
	 */
	public String getPaymode() {
		// Payment mode is free text; the modes named in the note are not enforced or mapped here.
		return paymode;
	}
	/**
	 * 缴费方式(微信，支付宝）
	 */
	public void setPaymode(String paymode) {
		this.paymode = paymode;
	}
	/**
	 * 开始时间
	 */
	public String getStartDate() {
		// Start and end dates are kept as strings with no parsing, so this class imposes no format
		// and does not check their order.
		return startDate;
	}
	/**
	 * 开始时间
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	/**
	 * 结束时间
	 */
	public String getEndDate() {
		return endDate;
	}
	/**
	 * 结束时间
	 */	
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
}
