/*
 * Holds the hospital, terminal id and terminal type sent with a logout, on top of the key and
 * ciphertext from the base request.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 注销请求参数
 */
public class LogoutBean extends BaseBean {

	private String hospitalId;
	private String terminalId;
	private String terminalType;

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}
}
