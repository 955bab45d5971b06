/*
 * Mutable String holder on BaseBean for thirteen fields: paging, identifiers, codes, two date
 * fields, schedule values, doctorNum and params. Each field has one getter and one setter that
 * store and return the value as is. Nothing parses the dates or codes, and unset fields stay null.
 * The accessors do not follow the field order, so look members up by name rather than by position.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class RequsetReservationDepBean extends BaseBean {

	private String page_start;
	private String page_size;
	private String queryHospitalId;
	private String terminalId;
	private String subjectType;
	private String profesCode;
	private String departCode;
	/**
	 * despDate and bespDate differ by one letter but are separate fields with their own accessors,
	 * so setting one leaves the other unchanged.
	 */
	private String despDate;
	private String bespDate;
	private String scheStatus;
	private String scheType;
	private String doctorNum;
	/**
	 * A single free-form String that the bean neither splits nor encodes, so any structure inside
	 * it is set by whoever builds it and read by whoever uses it.
	 */
	private String params;

	public String getDespDate() {
		return despDate;
	}

	public void setDespDate(String despDate) {
		this.despDate = despDate;
	}

	public String getBespDate() {
		return bespDate;
	}

	public void setBespDate(String bespDate) {
		this.bespDate = bespDate;
	}

	public String getScheStatus() {
		return scheStatus;
	}

	public void setScheStatus(String scheStatus) {
		this.scheStatus = scheStatus;
	}

	public String getDepartCode() {
		return departCode;
	}

	public void setDepartCode(String departCode) {
		this.departCode = departCode;
	}

	public String getProfesCode() {
		return profesCode;
	}

	public void setProfesCode(String profesCode) {
		this.profesCode = profesCode;
	}

	public String getSubjectType() {
		return subjectType;
	}

	public void setSubjectType(String subjectType) {
		this.subjectType = subjectType;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getQueryHospitalId() {
		return queryHospitalId;
	}

	public void setQueryHospitalId(String queryHospitalId) {
		this.queryHospitalId = queryHospitalId;
	}

	public String getPage_start() {
		return page_start;
	}

	public void setPage_start(String page_start) {
		this.page_start = page_start;
	}

	public String getScheType() {
		return scheType;
	}

	public void setScheType(String scheType) {
		this.scheType = scheType;
	}

	public String getPage_size() {
		return page_size;
	}

	public void setPage_size(String page_size) {
		this.page_size = page_size;
	}

	public String getDoctorNum() {
		return doctorNum;
	}

	public void setDoctorNum(String doctorNum) {
		this.doctorNum = doctorNum;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}
}
