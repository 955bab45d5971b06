/*
 * Holds four String request values, pyCode, type, queryHospitalId and terminalId. Each has a plain
 * get/set pair over BaseBean, with no validation.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * @ClassName: RequestHospitalChargeItemListBean
 * @Description: 院内项目查询参数实体类
 */
public class RequestHospitalChargeItemListBean extends BaseBean {

	private String pyCode;
	/**
	 * type is free text. Nothing here limits it to a fixed set of values.
	 */
	private String type;
	private String queryHospitalId;
	private String terminalId;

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

	public String getPyCode() {
		return pyCode;
	}

	public void setPyCode(String pyCode) {
		this.pyCode = pyCode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
