/*
 * Carries a schedule query for an examination item: paging values, hospital and terminal ids, and
 * an item code. Each is a private string with a getter and setter and no further logic.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class RequestScheduleBean extends BaseBean {
	/**
	 * 页第一条记录序号从0开始
	 */
	private String page_start;
	/**
	 * 每页记录条数(等于或小于100)
	 */
	private String page_size;
	/**
	 * 医院Id
	 */
	private String queryHospitalId;
	/**
	 * 终端Id
	 */
	private String terminalId;
	/**
	 * 检查项目代码
	 */
	private String itemCode;
	/**
	 * 页第一条记录序号从0开始
	 */
	public String getPage_start() {
		// Zero-based: page_start "100" with page_size "100" asks for records 100–199.
		return page_start;
	}
	/**
	 * 页第一条记录序号从0开始
	 */
	public void setPage_start(String page_start) {
		this.page_start = page_start;
	}
	/**
	 * 每页记录条数(等于或小于100)
	 */
	public String getPage_size() {
		return page_size;
	}
	/**
	 * 每页记录条数(等于或小于100)
	 */
	public void setPage_size(String page_size) {
		this.page_size = page_size;
	}
	/**
	 * 医院Id
	 */
	public String getQueryHospitalId() {
		return queryHospitalId;
	}
	/**
	 * 医院Id
	 */
	public void setQueryHospitalId(String queryHospitalId) {
		this.queryHospitalId = queryHospitalId;
	}
	/**
	 * 终端Id
	 */
	public String getTerminalId() {
		return terminalId;
	}
	/**
	 * 终端Id
	 */
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	/**
	 * 检查项目代码
	 */
	public String getItemCode() {
		// Returns the item code as set, or null until setItemCode is called.
		return itemCode;
	}
	/**
	 * 检查项目代码
	 */
	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}
	
}
