/*
 * Holds the filter and paging parameters for a query of the patient's own messages. It names the
 * patient and terminal, and can narrow the results by message code, type, title or content
 * fragment, a send-time window, the source hospital and the read state. The paging fields choose
 * which page comes back. All values are strings with plain accessors, so how null or blank filters
 * are treated, and the format of the times and page numbers, are left to the caller.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 个人中心->我的消息参数实体
 */
public class MyMessageBean extends BaseBean {

	private String patientID;//患者标识
	private String terminalId;//终端标识
	private String msgCode;//消息编码
	private String msgTypeCode;//消息类型编码
	private String msgTitle;//消息标题(模糊)
	private String msgContent;//消息内容(模糊)
	/**
	 * The begin and end times form a single window, and both are plain strings, so this class
	 * fixes neither their format nor whether the end is inclusive.
	 */
	private String msgSendBeginTime;//发送时间（开始）
	private String msgSendEndTime;//发送时间（结束）
	private String msgHospitalCode;//消息来源
	private String msgIsRead;//是否已读
	/**
	 * Paging values are strings. PageBean uses the same pair with the defaults "1" and "10", but
	 * here both start as null until they are set.
	 */
	private String page_start;// 是	分页相关参数 起始页
	private String page_size;// 是	分页相关参数 页面大小
	
	public String getTerminalId() {
		return terminalId;
	}
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	public String getPatientID() {
		return patientID;
	}
	public void setPatientID(String patientID) {
		this.patientID = patientID;
	}
	public String getMsgCode() {
		return msgCode;
	}
	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}
	public String getMsgTypeCode() {
		return msgTypeCode;
	}
	public void setMsgTypeCode(String msgTypeCode) {
		this.msgTypeCode = msgTypeCode;
	}
	public String getMsgTitle() {
		return msgTitle;
	}
	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}
	public String getMsgContent() {
		return msgContent;
	}
	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}
	public String getMsgSendBeginTime() {
		return msgSendBeginTime;
	}
	public void setMsgSendBeginTime(String msgSendBeginTime) {
		this.msgSendBeginTime = msgSendBeginTime;
	}
	public String getMsgSendEndTime() {
		return msgSendEndTime;
	}
	public void setMsgSendEndTime(String msgSendEndTime) {
		this.msgSendEndTime = msgSendEndTime;
	}
	public String getMsgHospitalCode() {
		return msgHospitalCode;
	}
	public void setMsgHospitalCode(String msgHospitalCode) {
		this.msgHospitalCode = msgHospitalCode;
	}
	public String getMsgIsRead() {
		return msgIsRead;
	}
	public void setMsgIsRead(String msgIsRead) {
		this.msgIsRead = msgIsRead;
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
