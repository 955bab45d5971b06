/*
 * Holds nine String request values behind get/set pairs and extends BaseBean. Setters store the
 * argument without checks and getters return it, so any field left unset reads as null.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * @ClassName: RequestDoctorAdviceListBean
 * @Description: 住院缴费查询参数实体
 */

public class RequestDoctorAdviceListBean extends BaseBean {

	/**
	 * page_start and page_size stay as text. This class does not convert them to numbers, and it
	 * does not reject blank or non-numeric input.
	 */
	private String page_start;
	private String page_size;
	private String medRecordNum;
	private String treatType;
	/**
	 * inHospitalId and outPatientId are independent fields. Nothing here requires one, both or
	 * neither of them to be set.
	 */
	private String inHospitalId;
	private String outPatientId;
	/**
	 * verifyKey is stored and returned like every other field. This class neither builds nor
	 * checks it.
	 */
	private String verifyKey;
	private String queryHospitalId;
	private String terminalId;

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getQueryHospitalId() {
		return queryHospitalId;
	}

	public void setQueryHospitalId(String queryHospitalId) {
		this.queryHospitalId = queryHospitalId;
	}

	public String getVerifyKey() {
		return verifyKey;
	}

	public void setVerifyKey(String verifyKey) {
		this.verifyKey = verifyKey;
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

	public String getMedRecordNum() {
		return medRecordNum;
	}

	public void setMedRecordNum(String medRecordNum) {
		this.medRecordNum = medRecordNum;
	}

	public String getTreatType() {
		return treatType;
	}

	public void setTreatType(String treatType) {
		this.treatType = treatType;
	}

	public String getInHospitalId() {
		return inHospitalId;
	}

	public void setInHospitalId(String inHospitalId) {
		this.inHospitalId = inHospitalId;
	}

	public String getOutPatientId() {
		return outPatientId;
	}

	public void setOutPatientId(String outPatientId) {
		this.outPatientId = outPatientId;
	}

}
