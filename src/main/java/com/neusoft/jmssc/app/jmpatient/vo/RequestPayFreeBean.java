/*
 * Holds the parameters of a fee-payment request as mutable strings. These cover hospital,
 * terminal, patient, card and identity numbers, registration and prescription serials, and charge
 * details such as doctor, department, diagnosis, amount, time and receipt. It extends BaseBean and
 * adds no logic: each setter stores its argument, and the matching getter returns it unchanged. A
 * field that was never set reads back as null, so callers fill the fields a request needs before
 * passing the bean on.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class RequestPayFreeBean extends BaseBean{
	/**
	 * Registration serial number.
	 */
	private String regFlow;
	/**
	 *	处方流水号
	 */
	private String recipeSEQ;
	/**
	 *	就诊卡号
	 */
	private String cardNum;
	/**
	 *	银行卡类型
	 */
	private String bankCardType;
	/**
	 *	 	医生姓名
	 */
	private String doctorName;
	/**
	 *	 	科室名称
	 */
	private String departName;
	/**
	 *	看病类型(门诊／住院／急诊)
	 */
	private String regType;
	/**
	 *	 	诊断
	 */
	private String diagnosis;
	/**
	 *	 	专项号（医保号）
	 */
	private String specificNo;
	/**
	 *	 	收费时间
	 */
	private String recipeTime;
	/**
	 *	 	发票号
	 */
	private String receiptNo;
	/**
	 *	社保报错状态
	 *		0	正常
	 *		1	报错
	 */
	private String medicareErrorStatus;
	/**
	 *	社保报错状态
	 *		0	正常
	 *		1	报错
	 */
	public String getMedicareErrorStatus() {
		// Kept as the string "0" or "1", not a number or boolean, so callers compare it as text;
		// null means it was never set.
		return medicareErrorStatus;
	}
	/**
	 *	社保报错状态
	 *		0	正常
	 *		1	报错
	 */
	public void setMedicareErrorStatus(String medicareErrorStatus) {
		this.medicareErrorStatus = medicareErrorStatus;
	}
	/**
	 *	 	总金额
	 */
	private String totalCost;
	/**
	 *	 	总金额
	 */
	public String getTotalCost() {
		// The amount is text, so no rounding or arithmetic happens here; whatever the caller set,
		// such as "12.50", comes back unchanged.
		return totalCost;
	}
	/**
	 *	 	总金额
	 */
	public void setTotalCost(String totalCost) {
		this.totalCost = totalCost;
	}
	/**
	 *	 	发票号
	 */
	public String getReceiptNo() {
		return receiptNo;
	}
	/**
	 *	 	发票号
	 */
	public void setReceiptNo(String receiptNo) {
		this.receiptNo = receiptNo;
	}
	/**
	 *		医院ID
	 */
	private String queryHospitalId;
	/**
	 *		终端Id
	 */
	private String terminalId;
	/**
	 *		 病人ID
	 */
	private String patientID;
	/**
	 *		 身份证号
	 */
	private String patientIDCardNo;
	/**
	 * Same hospital identifier as in the other request beans.
	 */
	public String getQueryHospitalId() {
		// Returns whatever setQueryHospitalId last stored, or null before any call; there is no
		// default.
		return queryHospitalId;
	}
	/**
	 *		医院ID
	 */
	public void setQueryHospitalId(String queryHospitalId) {
		this.queryHospitalId = queryHospitalId;
	}
	/**
	 *		终端Id
	 */
	public String getTerminalId() {
		return terminalId;
	}
	/**
	 *		终端Id
	 */
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	/**
	 *		 病人ID
	 */
	public String getPatientID() {
		return patientID;
	}
	/**
	 *		 病人ID
	 */
	public void setPatientID(String patientID) {
		this.patientID = patientID;
	}
	/**
	 *		 身份证号
	 */
	public String getPatientIDCardNo() {
		return patientIDCardNo;
	}
	/**
	 *		 身份证号
	 */
	public void setPatientIDCardNo(String patientIDCardNo) {
		this.patientIDCardNo = patientIDCardNo;
	}
	/**
	 *	 挂号流水号 
	 * @return
	 */
	public String getRegFlow() {
		// The registration serial and the prescription serial are separate fields; neither is
		// derived from the other, and each reads back exactly as set.
		return regFlow;
	}
	/**
	 *	 挂号流水号 
	 */
	public void setRegFlow(String regFlow) {
		this.regFlow = regFlow;
	}
	/**
	 *	 	处方流水号
	 */
	public String getRecipeSEQ() {
		return recipeSEQ;
	}
	/**
	 *	 	处方流水号
	 */
	public void setRecipeSEQ(String recipeSEQ) {
		this.recipeSEQ = recipeSEQ;
	}
	/**
	 *		 就诊卡号
	 */
	public String getCardNum() {
		return cardNum;
	}
	/**
	 *		 就诊卡号
	 */
	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}
	/**
	 *		 银行卡类型
	 */
	public String getBankCardType() {
		return bankCardType;
	}
	/**
	 *		 银行卡类型
	 */
	public void setBankCardType(String bankCardType) {
		this.bankCardType = bankCardType;
	}
	/**
	 *		 	医生姓名
	 */
	public String getDoctorName() {
		return doctorName;
	}
	/**
	 *		 	医生姓名
	 */
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	/**
	 *		 	科室名称
	 */
	public String getDepartName() {
		return departName;
	}
	/**
	 *		 	科室名称
	 */
	public void setDepartName(String departName) {
		this.departName = departName;
	}
	/**
	 *		看病类型(门诊／住院／急诊)
	 */
	public String getRegType() {
		// The field takes any string; no mapping between the visit kinds in the note and stored
		// codes happens in this class.
		return regType;
	}
	/**
	 *		看病类型(门诊／住院／急诊)
	 */
	public void setRegType(String regType) {
		this.regType = regType;
	}
	/**
	 *		 	诊断
	 */
	public String getDiagnosis() {
		return diagnosis;
	}
	/**
	 *		 	诊断
	 */
	public void setDiagnosis(String diagnosis) {
		this.diagnosis = diagnosis;
	}
	/**
	 *		 	专项号（医保号）
	 */
	public String getSpecificNo() {
		// Held apart from cardNum and patientIDCardNo; each identifier has its own field, and none
		// is filled from another.
		return specificNo;
	}
	/**
	 *		 	专项号（医保号）
	 */
	public void setSpecificNo(String specificNo) {
		this.specificNo = specificNo;
	}
	/**
	 *		 	收费时间
	 */
	public String getRecipeTime() {
		return recipeTime;
	}
	/**
	 *		 	收费时间
	 */
	public void setRecipeTime(String recipeTime) {
		// Stored as text with no date parsing, so the format is whatever the caller supplies.
		this.recipeTime = recipeTime;
	}
	
	
}
