/*
 * Query parameters for an expert lookup while booking an appointment: an initial-letter match
 * string, an expert-name fragment, the hospital and department to search, and the requesting
 * terminal. Every field is a string with a plain accessor and starts as null until it is set.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class RequestAppointementAssociateBean extends BaseBean {
	private String params;// 模糊匹配相关字段首字母
	private String profesName;//模糊匹配专家
	private String queryHospitalId;// 查询医院编号
	private String terminalId;// 终端标识识

	/**
	 * This field appears after the accessors' block in declaration order but is set and read like
	 * the others; an unset department code stays null.
	 */
	private String departCode;//科室代码
	
	public String getDepartCode() {
		return departCode;
	}
	public void setDepartCode(String departCode) {
		this.departCode = departCode;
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
	public String getParams() {
		return params;
	}
	public void setParams(String params) {
		this.params = params;
	}
	public String getProfesName() {
		return profesName;
	}
	public void setProfesName(String profesName) {
		this.profesName = profesName;
	}
}
