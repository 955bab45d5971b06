/*
 * Holds five String request values behind plain get/set pairs and extends BaseBean. No field is
 * validated, and each one stays null until its setter runs.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * @ClassName: RequestDoctorAttentionBean
 * @Description: 门诊挂号关注接口参数实体
 */
public class RequestDoctorAttentionBean extends BaseBean {

	/**
	 * doctorNum, departCode and doctorName are independent. The class puts no rule on which of
	 * them, or which combination, is filled in.
	 */
	private String doctorNum;
	private String queryHospitalId;
	private String terminalId;
	private String departCode;
	private String doctorName;

	public String getDoctorNum() {
		return doctorNum;
	}

	public void setDoctorNum(String doctorNum) {
		this.doctorNum = doctorNum;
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

	public String getDepartCode() {
		return departCode;
	}

	public void setDepartCode(String departCode) {
		this.departCode = departCode;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

}
