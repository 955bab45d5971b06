/*
 * Holds nine String request values behind get/set pairs on BaseBean. It keeps hospitalId and
 * queryHospitalId as separate fields, next to verifyKey and patientIDCardNo. It applies no checks,
 * so every value is stored and returned as given.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * @ClassName: RequestHospitallistBean
 * @Description: 切换医院列表请求参数实体
 */
public class RequestHospitallistBean extends BaseBean {

	private String district;
	/**
	 * params is an opaque string. Nothing here splits or parses it.
	 */
	private String params;
	private String page_start;
	private String page_size;
	/**
	 * hospitalId and queryHospitalId are independent, so setting one does not change the other.
	 */
	private String hospitalId;
	private String queryHospitalId;
	private String terminalId;
	private String verifyKey;
	private String patientIDCardNo;

	/**
	 * Under JavaBeans naming, getPatientIDCardNo maps to the property patientIDCardNo, because
	 * only the first letter after "get" is lowered.
	 */
	public String getPatientIDCardNo() {
		return patientIDCardNo;
	}

	public void setPatientIDCardNo(String patientIDCardNo) {
		this.patientIDCardNo = patientIDCardNo;
	}

	public String getVerifyKey() {
		return verifyKey;
	}

	public void setVerifyKey(String verifyKey) {
		this.verifyKey = verifyKey;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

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

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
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

}
