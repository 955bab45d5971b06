/*
 * Request parameters for listing doctors open for registration: hospital, terminal, date,
 * registration type and department code.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 挂号医生列表请求对象
 */
public class RequestDoctorBean extends BaseBean {
	/**
	 * These fields have setters only, and any field a caller skips stays null.
	 */
	private String queryHospitalId;
	private String terminalId;
	private String date;
	private String regType;
	private String departmentCode;

	public void setQueryHospitalId(String queryHospitalId) {
		this.queryHospitalId = queryHospitalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setRegType(String regType) {
		this.regType = regType;
	}

	public void setDepartmentCode(String departmentCode) {
		this.departmentCode = departmentCode;
	}
}
