/*
 * Holds sixteen String request values behind get/set pairs on BaseBean. Every setter stores its
 * argument unchanged and every getter returns it, so amounts, times and identifiers all travel as
 * text, and an unset field reads as null.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * @ClassName: RequestPayByOneSelfBean
 * @Description: 门诊自助缴费接口定义实体类
 */
public class RequestPayByOneSelfBean extends BaseBean {

	/**
	 * recipeSEQ, cardNum and bankCardType are not checked against one another, so any combination
	 * is accepted.
	 */
	private String recipeSEQ;
	private String bankCardType;
	private String cardNum;
	private String patientID;
	private String patientIDCardNo;
	private String queryHospitalId;
	private String terminalId;
	private String doctorName;
	private String departName;
	/**
	 * payAmount is a String, so a value such as "12.50" is kept exactly as given. No rounding,
	 * sign check or decimal parsing happens here.
	 */
	private String payAmount;
	/**
	 * recipeTime is free text with no enforced format.
	 */
	private String recipeTime;
	private String specificNo;
	private String regFlow;
	private String regType;
	private String diagnosis;

	public String getDiagnosis() {
		return diagnosis;
	}

	public void setDiagnosis(String diagnosis) {
		this.diagnosis = diagnosis;
	}

	public String getReceiptNo() {
		return receiptNo;
	}

	public void setReceiptNo(String receiptNo) {
		this.receiptNo = receiptNo;
	}

	/**
	 * receiptNo is declared after its accessors. Java places no ordering rule on instance field
	 * declarations, so the getter and setter above work the same either way.
	 */
	private String receiptNo;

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

	public String getPatientID() {
		return patientID;
	}

	public void setPatientID(String patientID) {
		this.patientID = patientID;
	}

	public String getPatientIDCardNo() {
		return patientIDCardNo;
	}

	public void setPatientIDCardNo(String patientIDCardNo) {
		this.patientIDCardNo = patientIDCardNo;
	}

	/**
	 * Under JavaBeans naming, getRecipeSEQ pairs with the property recipeSEQ, because only the
	 * leading capital after "get" is lowered.
	 */
	public String getRecipeSEQ() {
		return recipeSEQ;
	}

	public void setRecipeSEQ(String recipeSEQ) {
		this.recipeSEQ = recipeSEQ;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getBankCardType() {
		return bankCardType;
	}

	public void setBankCardType(String bankCardType) {
		this.bankCardType = bankCardType;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDepartName() {
		return departName;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getRecipeTime() {
		return recipeTime;
	}

	public void setRecipeTime(String recipeTime) {
		this.recipeTime = recipeTime;
	}

	public String getSpecificNo() {
		return specificNo;
	}

	public void setSpecificNo(String specificNo) {
		this.specificNo = specificNo;
	}

	public String getRegFlow() {
		return regFlow;
	}

	public void setRegFlow(String regFlow) {
		this.regFlow = regFlow;
	}

	public String getRegType() {
		return regType;
	}

	public void setRegType(String regType) {
		this.regType = regType;
	}

}
