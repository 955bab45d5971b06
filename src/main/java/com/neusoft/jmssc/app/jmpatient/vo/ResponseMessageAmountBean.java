/*
 * Reply with a message count: the payload holds one totalAmount string, and both levels have
 * setters.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 消息数量返回
 */
public class ResponseMessageAmountBean extends ResponseBaseBean {

	private ResponseMessageAmountObject object;

	public ResponseMessageAmountObject getObject() {
		return object;
	}

	public void setObject(ResponseMessageAmountObject object) {
		this.object = object;
	}

	public static class ResponseMessageAmountObject {
		/**
		 * A count held as a string, so parse it before comparing, for example "3" to 3.
		 */
		private String totalAmount;

		public String getTotalAmount() {
			return totalAmount;
		}

		public void setTotalAmount(String totalAmount) {
			this.totalAmount = totalAmount;
		}
	}
}
