/*
 * Holds the fields of an inspection result query on top of BaseBean: card number and type, patient
 * ID, terminal ID, the hospital to query, and paging. All of them are Strings, set and read
 * through plain accessors.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class ResquestInspectionResultBean extends BaseBean {

	private String cardNum;
	private String cardType;
	private String patientID;
	private String terminalId;
	private String queryHospitalId;
	/**
	 * page_size and page_start are text, not ints, so a caller turns numbers into strings before
	 * setting them. Unset, both read null rather than 0.
	 */
	private String page_size;
	private String page_start;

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

	public String getPatientID() {
		return patientID;
	}

	public void setPatientID(String patientID) {
		this.patientID = patientID;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}
	

}
