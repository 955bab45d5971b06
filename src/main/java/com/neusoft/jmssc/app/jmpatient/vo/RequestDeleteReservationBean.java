/*
 * Identifies one reservation to cancel: the order number from booking, the patient, the visit time
 * slot, and the hospital and terminal. It also carries paging fields. All values are strings that
 * start as null and have plain accessors, so a missing order number or patient id is not caught
 * here.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class RequestDeleteReservationBean extends BaseBean {
	private String queryHospitalId;// 查询医院编号
	private String terminalId;// 终端标识识

	/**
	 * The order number, the patient id and the time slot are separate strings; nothing here checks
	 * that they refer to the same booking.
	 */
	private String bespOrderNum;// 是       预约时取得的订单号
	private String patientID;// 是       患者唯一标识
	private String page_start;// 是       分页相关参数 起始页
	private String page_size;// 是       分页相关参数 页面大小
	/**
	 * Like the time slot in RequestAppointmentCommitBean, this is a text value that is passed
	 * through unchanged.
	 */
	private String serial;// 是       就诊时段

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

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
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

	public String getPatientID() {
		return patientID;
	}

	public void setPatientID(String patientID) {
		this.patientID = patientID;
	}

	public String getBespOrderNum() {
		return bespOrderNum;
	}

	public void setBespOrderNum(String bespOrderNum) {
		this.bespOrderNum = bespOrderNum;
	}

}
