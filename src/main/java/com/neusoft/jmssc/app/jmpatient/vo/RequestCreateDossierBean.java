/*
 * Carries the hospital id, the requesting terminal and a patient's ID card number for a
 * dossier-creation request. Each is a plain string with a getter and setter and is not validated
 * here, so a malformed card number is stored unchanged.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class RequestCreateDossierBean extends BaseBean {

	private String queryHospitalId;// 查询医院编号
	private String terminalId;// 终端标识
	private String idCardNo;//身份证号码
	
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

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}
}
