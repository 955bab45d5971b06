/*
 * Carries a phone number, a verification code and an ID card number for one verification attempt.
 * The values are plain strings and are not validated here.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class RequestAttemptVerifyBean extends BaseBean {
	private String phoneNum;// 是      手机号码
	private String msgCode;// 是       验证码
	private String patientIDCardNo;// 身份证号码

	public String getMsgCode() {
		return msgCode;
	}

	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setPatientIDCardNo(String patientIDCardNo) {
		this.patientIDCardNo = patientIDCardNo;
	}
}
