/*
 * Carries a terminal id and a list of message codes, each paired with a read flag held as a
 * string; the list stays null until setList supplies one.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

import java.util.ArrayList;

public class UpdateReadStatus extends BaseBean {

	private String terminalId;

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public ArrayList<MessageReadObject> getList() {
		return list;
	}

	public void setList(ArrayList<MessageReadObject> list) {
		this.list = list;
	}

	private ArrayList<MessageReadObject> list;
	
	/**
	 * A static nested class, so it can be created without an UpdateReadStatus instance.
	 */
	public static final class MessageReadObject {
		private String msgCode;
		private String msgIsRead;

		public String getMsgCode() {
			return msgCode;
		}

		public void setMsgCode(String msgCode) {
			this.msgCode = msgCode;
		}

		public String getMsgIsRead() {
			return msgIsRead;
		}

		public void setMsgIsRead(String msgIsRead) {
			this.msgIsRead = msgIsRead;
		}
	}

}
