/*
 * Describes one bill to be charged. It covers the patient (id, ID card and phone), the visit
 * behind the charge (registration serial number, registration type, doctor, department and
 * diagnosis), the prescription and invoice numbers with the prescription date, the total amount,
 * and the hospital and terminal. Every value, including the amount, is a string, so no arithmetic,
 * rounding or range check happens here.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class RequestBillChargeBean extends BaseBean {
	private String diagnosis;//诊断
	private String patientIDCardNo;//身份证号码
	private String patientID;//患者标识
	private String specificNo;//处方号
	private String regFlow;//登记流水号
	private String recipeTime;//处方开具日期
	private String terminalId;// 终端标识识
	private String doctorName;//医生姓名
	private String departName;//科室名称
	/**
	 * The registration type is a text code from "1" to "6"; the setter takes any string, so an
	 * unknown code is kept as given.
	 */
	private String regType;//挂号类型(1-门诊挂号，2-急诊挂号，3-预约诊疗，4-复诊，5-专家,6-内部专家)
	/**
	 * recipeSEQ holds the invoice number and specificNo holds the prescription number; the two are
	 * set independently, and nothing here keeps them consistent.
	 */
	private String recipeSEQ;//发票号码（处方号、就诊卡号）
	private String phoneNum;//手机号码
	/**
	 * The amount is text. For example, "12.50" stays exactly as written, with no conversion to a
	 * numeric type, so the caller decides the decimal format.
	 */
	private String totalCost;//总金额
	private String queryHospitalId;// 查询医院编号
	
	public String getTotalCost() {
		return totalCost;
	}


	public void setTotalCost(String totalCost) {
		this.totalCost = totalCost;
	}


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


	public String getRegType() {
		return regType;
	}


	public void setRegType(String regType) {
		this.regType = regType;
	}


	public String getDiagnosis() {
		return diagnosis;
	}


	public void setDiagnosis(String diagnosis) {
		this.diagnosis = diagnosis;
	}


	public String getSpecificNo() {
		return specificNo;
	}


	public void setSpecificNo(String specificNo) {
		this.specificNo = specificNo;
	}


	public String getRecipeTime() {
		return recipeTime;
	}


	public void setRecipeTime(String recipeTime) {
		this.recipeTime = recipeTime;
	}


	public String getRegFlow() {
		return regFlow;
	}


	public void setRegFlow(String regFlow) {
		this.regFlow = regFlow;
	}


	public String getRecipeSEQ() {
		return recipeSEQ;
	}


	public void setRecipeSEQ(String recipeSEQ) {
		this.recipeSEQ = recipeSEQ;
	}


	public String getPhoneNum() {
		return phoneNum;
	}


	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
