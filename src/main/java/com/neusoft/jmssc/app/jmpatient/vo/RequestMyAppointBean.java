/*
 * Holds nine String request values behind get/set pairs on BaseBean. There is no parsing or
 * checking, so each value comes back exactly as it was set, or as null.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * @ClassName: RequestMyAppointBean
 * @Description: 查询我的预约接口定义
 */

public class RequestMyAppointBean extends BaseBean {

	/**
	 * The paging values stay as text. This class does no conversion and sets no defaults.
	 */
	private String page_start;
	private String page_size;
	/**
	 * idCardNo, cardType and cardNum are independent strings. Nothing here ties cardNum to
	 * cardType or checks either one.
	 */
	private String idCardNo;
	private String cardType;
	/**
	 * params is an opaque string that this class neither splits nor validates.
	 */
	private String params;
	private String cardNum;
	private String patientName;
	private String queryHospitalId;
	private String terminalId;

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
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

	/**
	 * Under JavaBeans naming, getIdCardNo pairs with the property idCardNo.
	 */
	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

}
