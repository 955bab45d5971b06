/*
 * Holds seven String request values behind get/set pairs on top of BaseBean. There is no
 * validation, and the only default is Java's null.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * @ClassName: RequestDoctorScheDetailInfoListBean
 * @Description: 医生排班详情信息列表查询参数实体类
 */

public class RequestDoctorScheDetailInfoListBean extends BaseBean {

	private String doctorNum;
	/**
	 * despDate is plain text. No date format or range is enforced here.
	 */
	private String despDate;
	private String scheType;
	/**
	 * page_start and page_size stay as strings, so any conversion to numbers is left to whoever
	 * reads them.
	 */
	private String page_start;
	private String page_size;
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
	 * terminalId is declared after the accessors that use it, which Java allows for instance
	 * fields. Where it sits in the class body has no effect on behavior.
	 */
	private String terminalId;

	public String getDoctorNum() {
		return doctorNum;
	}

	public void setDoctorNum(String doctorNum) {
		this.doctorNum = doctorNum;
	}

	public String getDespDate() {
		return despDate;
	}

	public void setDespDate(String despDate) {
		this.despDate = despDate;
	}

	public String getScheType() {
		return scheType;
	}

	public void setScheType(String scheType) {
		this.scheType = scheType;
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
