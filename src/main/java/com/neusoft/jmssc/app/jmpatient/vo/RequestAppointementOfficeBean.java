/*
 * Query parameters for a department lookup while booking an appointment. The match can use initial
 * letters or a department-name fragment, within one hospital and from one terminal, and the bean
 * also carries a token and a department code. It mirrors RequestAppointementAssociateBean, with
 * verifyKey added and departName in place of profesName.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class RequestAppointementOfficeBean extends BaseBean {
	private String params;// 模糊匹配相关字段首字母
	private String departName;//模糊匹配科室名称
	private String queryHospitalId;// 查询医院编号
	private String terminalId;// 终端标识识
	/**
	 * The token travels as a plain string beside the query fields; this class neither checks it
	 * nor clears it.
	 */
	private String verifyKey;// 令牌
	private String departCode;//科室代码
	
	
	public String getParams() {
		return params;
	}


	public void setParams(String params) {
		this.params = params;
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


	public String getVerifyKey() {
		return verifyKey;
	}


	public void setVerifyKey(String verifyKey) {
		this.verifyKey = verifyKey;
	}


	public String getDepartCode() {
		return departCode;
	}


	public void setDepartCode(String departCode) {
		this.departCode = departCode;
	}


	public String getDepartName() {
		return departName;
	}


	public void setDepartName(String departName) {
		this.departName = departName;
	}
}
