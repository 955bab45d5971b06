/*
 * Carries the query for a patient's payment records: patient and identity numbers, a start and end
 * date, paging values, and hospital and terminal ids. Each field is a private string with a getter
 * and setter that do no checks, so an unset value reads back as null.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class RequestPayRecodUPBean extends BaseBean{
	/**
	 * 病人ID
	 */
	private String patientID;
	/**
	 * 开始日期
	 */
	private String startDate;
	/**
	 * 结束日期
	 */
	private String endDate;
	/**
	 *		身份证号
	 */
	private String patientIDCardNo;
	/**
	 * 页第一条记录序号从0开始
	 */
	private String page_start;
	/**
	 * 每页记录条数(等于或小于100)
	 */
	private String page_size;
	/**
	 * 医院ID
	 */
	private String queryHospitalId;
	/***
	 * 终端Id
	 */
	private String terminalId;
	
	/**
	 *		身份证号
	 */
	public String getPatientIDCardNo() {
		return patientIDCardNo;
	}
	
	/**
	 *		身份证号
	 */
	public void setPatientIDCardNo(String patientIDCardNo) {
		this.patientIDCardNo = patientIDCardNo;
	}
	/**
	 * 医院ID
	 */
	public String getQueryHospitalId() {
		return queryHospitalId;
	}
	/**
	 * 医院ID
	 */
	public void setQueryHospitalId(String queryHospitalId) {
		this.queryHospitalId = queryHospitalId;
	}
	/***
	 * 终端Id
	 */
	public String getTerminalId() {
		return terminalId;
	}
	/***
	 * 终端Id
	 */
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	/**
	 * Zero-based index of the first record on the page: with page_size "20", page_start "0" gives
	 * records 0–19 and "20" gives records 20–39.
	 */
	public String getPage_start() {
		return page_start;
	}
	public void setPage_start(String page_start) {
		this.page_start = page_start;
	}
	/**
	 * Kept as text and returned unchanged; no parsing or range check happens in this class.
	 */
	public String getPage_size() {
		return page_size;
	}
	public void setPage_size(String page_size) {
		this.page_size = page_size;
	}
	/**
	 * 病人ID
	 */
	public String getPatientID() {
		return patientID;
	}
	/**
	 * 病人ID
	 */
	public void setPatientID(String patientID) {
		this.patientID = patientID;
	}
	/**
	 * 开始日期
	 */
	public String getStartDate() {
		return startDate;
	}
	/**
	 * 开始日期
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	/**
	 * 结束日期
	 */
	public String getEndDate() {
		return endDate;
	}
	/**
	 * 结束日期
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
	
	
}
