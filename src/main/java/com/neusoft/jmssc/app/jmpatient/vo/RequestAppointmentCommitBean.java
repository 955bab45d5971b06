/*
 * Gathers what an appointment submission sends: the hospital and terminal, a schedule id and visit
 * time slot, the patient's identity document and visit card, and personal details such as name,
 * gender, birthday and two phone numbers. It also carries paging fields. All values are strings,
 * and the coded fields and the birthday format are documented only in field comments, never
 * checked here, so an out-of-range code or a malformed date is stored unchanged.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class RequestAppointmentCommitBean extends BaseBean {
	private String queryHospitalId;// 查询医院编号
	private String terminalId;// 终端标识识

	/**
	 * The type is stored as text, so the setter accepts any string, including codes outside the
	 * four listed.
	 */
	private String credentialType;  //	是	证件类型 0:护照 1:身份证 2：社保卡 3:其他
	private String cardType;  //		    是	卡类型
	private String cardNum;  //	        是	就诊卡号
	private String serial;  //	        是	就诊时间段
	private String patientName;  //	    是	患者姓名
	/**
	 * Gender also uses text codes; nothing here maps it to an enum or rejects other values, so a
	 * blank or unknown code is stored unchanged.
	 */
	private String gender;  //	        是	患者性别 0 女 1男
	/**
	 * The birthday stays a string, and nothing parses it, so a value in a layout other than
	 * yyyy-mm-dd is kept as given.
	 */
	private String birthday;  //  	是	出生日期	yyyy-mm-dd格式
	/**
	 * The contact phone and phoneNum are set separately; neither is copied into the other here, so
	 * a caller filling only one leaves the other null.
	 */
	private String contactPhone;  //	    是	联系电话
	private String patientID;  //  	    是	患者标识
	/**
	 * Paging fields start as null here; the defaults from PageBean do not apply unless a caller
	 * copies them in.
	 */
	private String page_start;// 是	分页相关参数 起始页
	private String page_size;// 是	分页相关参数 页面大小

	private String phoneNum;  //	    是	手机号
	private String credentialNum;  //	是	证件号码
	private String scheId;//唯一标识
	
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
	public String getCredentialType() {
		return credentialType;
	}
	public void setCredentialType(String credentialType) {
		this.credentialType = credentialType;
	}
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public String getCardNum() {
		return cardNum;
	}
	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}
	public String getSerial() {
		return serial;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}
	public String getPatientName() {
		return patientName;
	}
	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getContactPhone() {
		return contactPhone;
	}
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
	public String getPatientID() {
		return patientID;
	}
	public void setPatientID(String patientID) {
		this.patientID = patientID;
	}
	public String getPage_start() {
		return page_start;
	}
	public void setPage_start(String page_start) {
		this.page_start = page_start;
	}
	public String getPage_size() {
		return page_size;
	}
	public void setPage_size(String page_size) {
		this.page_size = page_size;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getCredentialNum() {
		return credentialNum;
	}
	public void setCredentialNum(String credentialNum) {
		this.credentialNum = credentialNum;
	}
	public String getScheId() {
		return scheId;
	}
	public void setScheId(String scheId) {
		this.scheId = scheId;
	}
}
