/*
 * Holds one user row as plain fields with getters and setters, and does no checking or conversion.
 */
package com.neusoft.jmssc.app.jmpatient.db;

/**
 * 用户信息表user_info的一行
 */
public class UserInfoEntity extends BaseQueryResult {

	/**
	 * String fields stay null and int fields stay 0 until a setter runs, so readers of a partly
	 * filled entity must allow for those defaults.
	 */
	private String cardId;
	private String patientId;
	private String userName;
	private String passwordStatus;
	private int passwordErrorNumber;
	private int loginIndex;
	private String password;

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPasswordStatus() {
		return passwordStatus;
	}

	public void setPasswordStatus(String passwordStatus) {
		this.passwordStatus = passwordStatus;
	}

	public int getPasswordErrorNumber() {
		return passwordErrorNumber;
	}

	public void setPasswordErrorNumber(int passwordErrorNumber) {
		this.passwordErrorNumber = passwordErrorNumber;
	}

	public int getLoginIndex() {
		return loginIndex;
	}

	public void setLoginIndex(int loginIndex) {
		this.loginIndex = loginIndex;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
