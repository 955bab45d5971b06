/*
 * Four-field String holder on BaseBean: two paging values and two identifiers, each with an
 * unchecked getter and setter, and any field never set reads as null.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class RequsetRegisterTypeBean extends BaseBean {

	/**
	 * Paging values are text, so a value such as "abc" is stored and returned unchanged.
	 */
	private String page_start;
	private String page_size;
	private String queryHospitalId;
	private String terminalId;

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

}
