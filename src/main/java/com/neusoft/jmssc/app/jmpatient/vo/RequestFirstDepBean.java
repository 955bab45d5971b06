/*
 * Holds eight String request values behind get/set pairs and extends BaseBean. It does no parsing,
 * checking or defaulting, so unset values read as null.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * @ClassName: RequestFirstDepBean
 * @Description: 门诊挂号请求参数实体
 */

public class RequestFirstDepBean extends BaseBean {

	/**
	 * regType, regDepartment1, regTime and symptonId are unrelated fields here. The class neither
	 * requires any of them nor ties one to another.
	 */
	private String regType;
	private String regDepartment1;
	private String page_start;
	private String page_size;
	private String regTime;
	private String symptonId;
	private String queryHospitalId;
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

	/**
	 * terminalId is declared below its accessors. Java resolves instance fields from anywhere in
	 * the class body, so moving this line changes nothing.
	 */
	private String terminalId;

	public String getRegType() {
		return regType;
	}

	public void setRegType(String regType) {
		this.regType = regType;
	}

	public String getRegDepartment1() {
		return regDepartment1;
	}

	public void setRegDepartment1(String regDepartment1) {
		this.regDepartment1 = regDepartment1;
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

	public String getRegTime() {
		return regTime;
	}

	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}

	public String getSymptonId() {
		return symptonId;
	}

	public void setSymptonId(String symptonId) {
		this.symptonId = symptonId;
	}

}
