/*
 * Stores ten String request values, each behind a get/set pair, on top of whatever BaseBean adds.
 * No accessor parses, trims or checks its value, so numbers and dates arrive as raw text and a
 * field that was never set reads as null.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * @ClassName: RequestDoctorAdviceBean
 * @Description: 门诊缴费查询参数实体
 */

public class RequestDoctorAdviceBean extends BaseBean {

	/**
	 * The paging values are text, not ints, so "0" and "10" pass through as given. Under JavaBeans
	 * naming, getPage_start and setPage_start map to the property page_start, underscore included.
	 */
	private String page_start;
	private String page_size;
	private String phoneNum;
	private String patientID;
	private String credentialNo;
	private String paymode;
	/**
	 * startDate and endDate are separate strings. Nothing here compares them or enforces a format,
	 * so an end that comes before the start is stored unchanged.
	 */
	private String startDate;
	private String endDate;
	private String terminalId;
	private String queryHospitalId;
	public String getQueryHospitalId() {
		return queryHospitalId;
	}

	public void setQueryHospitalId(String queryHospitalId) {
		this.queryHospitalId = queryHospitalId;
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

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPatientID() {
		return patientID;
	}

	public void setPatientID(String patientID) {
		this.patientID = patientID;
	}

	public String getCredentialNo() {
		return credentialNo;
	}

	public void setCredentialNo(String credentialNo) {
		this.credentialNo = credentialNo;
	}

	public String getPaymode() {
		return paymode;
	}

	public void setPaymode(String paymode) {
		this.paymode = paymode;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

}
