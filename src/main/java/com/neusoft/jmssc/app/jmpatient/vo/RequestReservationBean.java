/*
 * Carries a reservation query: booking date, doctor code, schedule type, a verifyKey and a
 * hospital id. They are stored as private strings behind plain getters and setters.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class RequestReservationBean extends BaseBean {
	/**
	 *		预约日期
	 */
	private String bespDate;
	/**
	 *		医生编码
	 */
	private String doctorNum;
	/**
	 *		挂号类型
	 */
	private String scheType;
	/**
	 * Stored and returned unchanged through getVerifyKey and setVerifyKey; the class itself never
	 * reads it.
	 */
	private String verifyKey;
	/**
	 *		医院ID
	 */
	private String hospitalId;
	/**
	 *		预约日期
	 */
	public String getBespDate() {
		// The date is kept as text with no parsing, so its format is whatever the caller sets.
		return bespDate;
	}
	
	/**
	 *		预约日期
	 */
	public void setBespDate(String bespDate) {
		this.bespDate = bespDate;
	}
	public String getVerifyKey() {
		return verifyKey;
	}
	public void setVerifyKey(String verifyKey) {
		this.verifyKey = verifyKey;
	}
	/**
	 *		医生编码
	 */
	public String getDoctorNum() {
		return doctorNum;
	}
	/**
	 *		医生编码
	 */
	public void setDoctorNum(String doctorNum) {
		this.doctorNum = doctorNum;
	}
	/**
	 *		挂号类型
	 */
	public String getScheType() {
		return scheType;
	}
	/**
	 *		挂号类型
	 */
	public void setScheType(String scheType) {
		this.scheType = scheType;
	}
	
	/**
	 *		医院ID
	 */
	public String getHospitalId() {
		return hospitalId;
	}
	/**
	 *		医院ID
	 */
	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}
	
	
}
