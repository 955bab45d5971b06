/*
 * Holds four String request values behind get/set pairs on BaseBean and stores each one as given,
 * without checks.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * @ClassName: RequestInspectionResultDetailBean
 * @Description: 检验结果详情查询请求参数实体类
 */

public class RequestInspectionResultDetailBean extends BaseBean {

	/**
	 * laboratoryNo and laboratoryClass sit side by side but are not linked. The class does not
	 * require them together or check one against the other.
	 */
	private String laboratoryNo;
	private String laboratoryClass;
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

	public String getLaboratoryNo() {
		return laboratoryNo;
	}

	public void setLaboratoryNo(String laboratoryNo) {
		this.laboratoryNo = laboratoryNo;
	}

	public String getLaboratoryClass() {
		return laboratoryClass;
	}

	public void setLaboratoryClass(String laboratoryClass) {
		this.laboratoryClass = laboratoryClass;
	}

}
