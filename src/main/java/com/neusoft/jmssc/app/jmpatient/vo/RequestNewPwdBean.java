/*
 * Request parameters for the last step of password recovery: the new password, the phone number
 * and the ID card number.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 找回密码：设置新密码请求参数
 */
public class RequestNewPwdBean extends BaseBean {

	private String newPassword;
	private String phoneNum;
	/**
	 * It has a setter but no getter, so callers can write it but cannot read it back through this
	 * class.
	 */
	private String patientIDCardNo;// 身份证号码

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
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
