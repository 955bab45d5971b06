/*
 * Request parameters for a doctor's visiting time slots on one date, keyed by hospital, terminal,
 * date and doctorCode.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 医生出诊时段请求对象
 */
public class RequestOutOfTimeListBean extends BaseBean {
	/**
	 * These fields have setters only, and any field left unset stays null.
	 */
	private String queryHospitalId;
	private String terminalId;
	private String date;
	private String doctorCode;

	public void setQueryHospitalId(String queryHospitalId) {
		this.queryHospitalId = queryHospitalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDoctorCode(String doctorCode) {
		this.doctorCode = doctorCode;
	}
}
