/*
 * Paged query for clinic payment registration records of one patient at one hospital, sent from
 * one terminal. It only holds strings: the paging values start as null and do not get the defaults
 * PageBean provides, so a caller must set each field it needs.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class RequestClinicPayRegister extends BaseBean {
	private String page_start;// 起始页
	private String page_size;// 当前页显示记录
	private String queryHospitalId;// 查询医院编号
	private String patientID;// 患者标识
	private String terminalId;// 终端标识识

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

}
