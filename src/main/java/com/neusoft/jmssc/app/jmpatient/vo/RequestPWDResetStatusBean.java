package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 查询手势密码重置状态请求参数
 */
public class RequestPWDResetStatusBean extends BaseBean {

	private String patientID;
	private String deviceId;

	public String getPatientID() {
		return patientID;
	}

	public void setPatientID(String patientID) {
		this.patientID = patientID;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
