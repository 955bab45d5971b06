/*
 * Carries the query for a patient's registration records: patient id, a date range, paging values,
 * and hospital and terminal ids. Each is a string with a getter and setter.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * The fields have package access rather than private, so other classes in this package can read or
 * assign them directly without going through the setters.
 */
public class RequestRegisterRecordBean extends BaseBean {
	/**
	 *		就诊卡号
	 */
	String patientID;
	/**
	 *		开始日期
	 */
	String startDate;
	/**
	 *		结束日期
	 */
	String endDate;
	/**
	 *		页第一条记录序号从0开始
	 */
	String page_start;
	/**
	 *		每页记录条数(等于或小于100)
	 */
	String page_size;
	/**
	 *		医院ID
	 */
	String queryHospitalId;
	/**
	 *		终端Id
	 */
	String terminalId;
	/**
	 *		页第一条记录序号从0开始
	 */
	public String getPage_start() {
		// Zero-based: "0" with page_size "50" covers records 0–49.
		return page_start;
	}
	/**
	 *		页第一条记录序号从0开始
	 */
	public void setPage_start(String page_start) {
		this.page_start = page_start;
	}
	/**
	 *		每页记录条数(等于或小于100)
	 */
	public String getPage_size() {
		return page_size;
	}
	/**
	 *		每页记录条数(等于或小于100)
	 */
	public void setPage_size(String page_size) {
		this.page_size = page_size;
	}
	/**
	 *		医院ID
	 */
	public String getQueryHospitalId() {
		return queryHospitalId;
	}
	/**
	 *		医院ID
	 */
	public void setQueryHospitalId(String queryHospitalId) {
		this.queryHospitalId = queryHospitalId;
	}
	/**
	 *		终端Id
	 */
	public String getTerminalId() {
		return terminalId;
	}
	/**
	 *		终端Id
	 */
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	/**
	 *		就诊卡号
	 */
	public String getPatientID() {
		return patientID;
	}
	/**
	 *		就诊卡号
	 */
	public void setPatientID(String patientID) {
		this.patientID = patientID;
	}
	/**
	 *		开始日期
	 */
	public String getStartDate() {
		return startDate;
	}
	/**
	 *		开始日期
	 */
	public void setStartDate(String startDate) {
		// Kept as text, with no date parsing and no check that it comes before endDate.
		this.startDate = startDate;
	}
	/**
	 *		结束日期
	 */
	public String getEndDate() {
		return endDate;
	}
	/**
	 *		结束日期
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
