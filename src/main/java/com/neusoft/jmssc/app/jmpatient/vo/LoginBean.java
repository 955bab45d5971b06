/*
 * Collects login input: who the patient is, the message code they entered, and which device they
 * log in from, with its push token, model, OS version and two text flags. Every field is a string
 * behind a plain getter and setter, so nothing is validated or defaulted here, and an unset field
 * stays null.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * Login parameters.
 */
public class LoginBean extends BaseBean {

	private String name;
	private String msgCode;
	private String patientIDCardNo;//身份证号码
	private String deviceId;//设备唯一标识
	private String terminalPushToken;//终端消息推送的房间号
	private String terminalMode;//终端手机型号
	private String terminalOsVersion;//终端操作系统版本号
	/**
	 * This is a string flag, not a boolean, so callers compare text such as "1"; this class does
	 * not reject other values.
	 */
	private String isAndroid ;//1安卓   0IOS
	/**
	 * Uses the same string-flag convention as isAndroid, here to tell a phone from a tablet.
	 */
	private String isPhone ;//1手机   0平板
	
	public String getPatientIDCardNo() {
		return patientIDCardNo;
	}
	public void setPatientIDCardNo(String patientIDCardNo) {
		this.patientIDCardNo = patientIDCardNo;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMsgCode() {
		return msgCode;
	}
	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getTerminalPushToken() {
		return terminalPushToken;
	}
	public void setTerminalPushToken(String terminalPushToken) {
		this.terminalPushToken = terminalPushToken;
	}
	public String getTerminalMode() {
		return terminalMode;
	}
	public void setTerminalMode(String terminalMode) {
		this.terminalMode = terminalMode;
	}
	public String getTerminalOsVersion() {
		return terminalOsVersion;
	}
	public void setTerminalOsVersion(String terminalOsVersion) {
		this.terminalOsVersion = terminalOsVersion;
	}
	public String getIsAndroid() {
		return isAndroid;
	}
	public void setIsAndroid(String isAndroid) {
		this.isAndroid = isAndroid;
	}
	public String getIsPhone() {
		return isPhone;
	}
	public void setIsPhone(String isPhone) {
		this.isPhone = isPhone;
	}
}
