/*
 * Request parameters for counting a patient's messages: terminal, patient ID and a read-state
 * value.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 查询消息数量请求参数
 */
public class RequestMessageAmountBean extends BaseBean {

	private String terminalId;
	private String patientID;
	/**
	 * It is a string, not a number; "0" marks unread, and the code names no other value.
	 */
	private String msgIsRead;// 0未读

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

	public String getMsgIsRead() {
		return msgIsRead;
	}

	public void setMsgIsRead(String msgIsRead) {
		this.msgIsRead = msgIsRead;
	}
}
