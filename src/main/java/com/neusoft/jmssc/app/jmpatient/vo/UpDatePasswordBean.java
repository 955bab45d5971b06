/*
 * Request parameters for changing a password: terminal, patient ID, and the old and new password
 * strings.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 修改密码请求参数
 */
public class UpDatePasswordBean extends BaseBean {

	private String terminalId;
	/**
	 * Both passwords are held as plain strings in this bean, and no hashing or checks happen here.
	 */
	private String oldPassword;
	private String newPassword;
	private String patientID;

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getPatientID() {
		return patientID;
	}

	public void setPatientID(String patientID) {
		this.patientID = patientID;
	}
}
