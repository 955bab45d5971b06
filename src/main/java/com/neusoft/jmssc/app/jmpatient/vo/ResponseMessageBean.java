/*
 * Reply listing a patient's messages. Each ResponseMessageInfo gives a code, type code and type
 * name, title, content, send time, hospital name and read flag.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 我的消息列表响应
 */
public class ResponseMessageBean extends ResponseBaseBean {

	private ResponseMessageObject object;

	public ResponseMessageObject getObject() {
		return object;
	}

	public static class ResponseMessageObject {
		private ResponseMessageInfo[] items;

		public ResponseMessageInfo[] getItems() {
			return items;
		}

		public static class ResponseMessageInfo {
			private String msgCode;
			/**
			 * The type code and type name arrive separately, and this class does not map one to
			 * the other.
			 */
			private String msgTypeCode;
			private String msgTypeName;
			private String msgTitle;
			private String msgContent;
			private String msgSendTime;
			private String msgHospitalName;
			private String msgIsRead;

			public String getMsgCode() {
				return msgCode;
			}

			public String getMsgTypeCode() {
				return msgTypeCode;
			}

			public String getMsgTypeName() {
				return msgTypeName;
			}

			public String getMsgTitle() {
				return msgTitle;
			}

			public String getMsgContent() {
				return msgContent;
			}

			public String getMsgSendTime() {
				return msgSendTime;
			}

			public String getMsgHospitalName() {
				return msgHospitalName;
			}

			public String getMsgIsRead() {
				return msgIsRead;
			}

			/**
			 * The only setter in the item, so a caller can change the read flag in place. The same
			 * field name appears in RequestMessageAmountBean, where "0" is noted as unread.
			 */
			public void setMsgIsRead(String msgIsRead) {
				this.msgIsRead = msgIsRead;
			}
		}
	}
}
