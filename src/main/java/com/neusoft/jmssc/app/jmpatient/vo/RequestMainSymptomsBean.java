/*
 * Holds three String request values, diseasedPartId, queryHospitalId and terminalId, behind
 * get/set pairs on BaseBean. There is no validation, and unset values read as null.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * @ClassName: RequestMainSymptomsBean
 * @Description: 症状查询接口请求参数实体类
 */
public class RequestMainSymptomsBean extends BaseBean {

	/**
	 * diseasedPartId is stored as text, even when it holds a number.
	 */
	private String diseasedPartId;
	private String queryHospitalId;
	private String terminalId;

	public String getDiseasedPartId() {
		return diseasedPartId;
	}

	public void setDiseasedPartId(String diseasedPartId) {
		this.diseasedPartId = diseasedPartId;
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

}
