/*
 * Holds seven String request values, including a page_start/page_size pair, behind get/set pairs
 * and extends BaseBean. Values are stored exactly as given, so null, empty or non-numeric text
 * reaches whoever reads the bean.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * @ClassName: RequestDoctorInfoListBean
 * @Description: 医生信息列表查询参数实体
 */

public class RequestDoctorInfoListBean extends BaseBean {

	/**
	 * The paging fields are Strings. Under JavaBeans naming, getPage_start and getPage_size map to
	 * the properties page_start and page_size, keeping the underscore.
	 */
	private String page_start;
	private String page_size;
	/**
	 * The doctor and department lookup fields are each optional here, and the class does not
	 * relate them to one another.
	 */
	private String doctorNum;
	private String departCode;
	private String doctorName;
	private String queryHospitalId;
	private String terminalId;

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

	public String getDoctorNum() {
		return doctorNum;
	}

	public void setDoctorNum(String doctorNum) {
		this.doctorNum = doctorNum;
	}

	public String getDepartCode() {
		return departCode;
	}

	public void setDepartCode(String departCode) {
		this.departCode = departCode;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

}
