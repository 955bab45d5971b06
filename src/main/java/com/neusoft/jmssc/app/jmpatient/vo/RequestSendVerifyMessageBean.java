/*
 * Request parameter for sending an SMS verification code, which identifies the patient by ID card
 * number.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 获取短信验证码请求参数
 */
public class RequestSendVerifyMessageBean extends BaseBean {

	private String patientIDCardNo;// 身份证号码

	public String getPatientIDCardNo() {
		return patientIDCardNo;
	}

	public void setPatientIDCardNo(String patientIDCardNo) {
		this.patientIDCardNo = patientIDCardNo;
	}
}
