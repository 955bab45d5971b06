/*
 * Holds six String request values behind get/set pairs on BaseBean. It carries the same pyCode and
 * type fields as the charge item bean and adds page_start and page_size, all stored without
 * checks.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * @ClassName: RequestHospitalFeesBean
 * @Description: 院内收费项目请求参数实体
 */

public class RequestHospitalFeesBean extends BaseBean {

	/**
	 * The paging values are strings, so a page size such as "20" is kept as text, and no numeric
	 * limit is applied here.
	 */
	private String page_start;
	private String page_size;
	private String queryHospitalId;
	private String terminalId;
	private String pyCode;
	private String type;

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
