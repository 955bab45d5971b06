/*
 * Carries a scheduling query. It holds terminal and hospital ids, symptom and body-part ids,
 * subject type, schedule type and status, a date, and a params code that selects what kind of
 * schedule data is requested. All values are private strings with plain accessors, and nothing is
 * parsed or validated in the class.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class RequestRecommendBean extends BaseBean {
	/**
	 * 终端Id(查询医院Id)
	 */
	private String terminalId;
	/**
	 * 查询医院Id
	 */
	private String queryHospitalId;
	/**
	 * 查询医院Id
	 */
	public String getQueryHospitalId() {
		return queryHospitalId;
	}
	/**
	 * 查询医院Id
	 */
	public void setQueryHospitalId(String queryHospitalId) {
		this.queryHospitalId = queryHospitalId;
	}
	/**
	 * 症状标识
	 */
	private String symptomId;
	/**
	 * 部位标识
	 */
	private String diseasedPartId;
	/**
	 * 专科类型
	 */
	private String subjectType;
	/**
	 * 挂号类型
	 */
	private String scheType;
	/**
	 * 专科状态（0停诊，1出诊，2额满）
	 */
	private String scheStatus;
	/**
	 * 日期
	 */
	private String bespDate;
	/**
	 * 排班条件（例：查询医生：01;查询科室大类：02;查询科室：03;查询排班信息：04）
	 */
	private String params;
	/**
	 * 终端Id(查询医院Id)
	 */
	public String getTerminalId() {
		return terminalId;
	}
	/**
	 * 终端Id(查询医院Id)
	 */
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	/**
	 * 症状标识
	 */
	public String getSymptomId() {
		return symptomId;
	}
	/**
	 * 症状标识
	 */
	public void setSymptomId(String symptomId) {
		this.symptomId = symptomId;
	}
	/**
	 * 部位标识
	 */
	public String getDiseasedPartId() {
		return diseasedPartId;
	}
	/**
	 * 部位标识
	 */
	public void setDiseasedPartId(String diseasedPartId) {
		this.diseasedPartId = diseasedPartId;
	}
	/**
	 * 专科类型
	 */
	public String getSubjectType() {
		return subjectType;
	}
	/**
	 * 专科类型
	 */
	public void setSubjectType(String subjectType) {
		this.subjectType = subjectType;
	}
	/**
	 * 挂号类型
	 */
	public String getScheType() {
		return scheType;
	}
	/**
	 * 挂号类型
	 */
	public void setScheType(String scheType) {
		this.scheType = scheType;
	}
	/**
	 * 专科状态（0停诊，1出诊，2额满）
	 */
	public String getScheStatus() {
		// Status stays a string code such as "1"; the meanings in the note are not mapped to
		// anything here, so comparisons must be made on the text.
		return scheStatus;
	}
	/**
	 * 专科状态（0停诊，1出诊，2额满）
	 */
	public void setScheStatus(String scheStatus) {
		this.scheStatus = scheStatus;
	}
	/**
	 * 日期
	 */
	public String getBespDate() {
		return bespDate;
	}
	/**
	 * 日期
	 */
	public void setBespDate(String bespDate) {
		this.bespDate = bespDate;
	}
	/**
	 * 排班条件（例：查询医生：01;查询科室大类：02;查询科室：03;查询排班信息：04）
	 */
	public String getParams() {
		// Takes a two-digit code string, for example "04" to request schedule details as the note
		// lists; the class does not check that the code is one of the listed ones.
		return params;
	}
	/**
	 * 排班条件（例：查询医生：01;查询科室大类：02;查询科室：03;查询排班信息：04）
	 */
	public void setParams(String params) {
		this.params = params;
	}
	
		
	
}
