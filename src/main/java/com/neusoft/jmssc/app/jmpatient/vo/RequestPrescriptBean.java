/*
 * Carries the query for a patient's prescriptions: paging values, hospital and terminal ids, a
 * patient id and a registration serial. Each is a private string held by the instance with no
 * other logic.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class RequestPrescriptBean extends BaseBean{
	/**
	 *		页第一条记录序号从0开始
	 */
	private String page_start;
	/**
	 *		每页记录条数(等于或小于100)
	 */
	private String page_size;
	/**
	 *		医院ID
	 */
	private String queryHospitalId;
	/**
	 *		终端Id
	 */
	private String terminalId;
	/**
	 *		就诊卡号
	 */
	private String patientID;
	/**
	 *		挂号流水号
	 */
	private String regFlow;
	/**
	 *		页第一条记录序号从0开始
	 */
	public String getPage_start() {
		// Zero-based first-record index: "0" with page_size "10" asks for records 0–9, and "10"
		// asks for the next ten.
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
		// Kept as text; no parsing or range check happens in this class.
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
	 *		挂号流水号
	 */
	public void setRegFlow(String regFlow) {
		this.regFlow = regFlow;
	}
}
