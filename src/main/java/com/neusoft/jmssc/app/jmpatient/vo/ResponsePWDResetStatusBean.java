/*
 * Reply to the gesture-password reset-status query, whose payload holds one resetStatus string,
 * with setters at both levels.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 手势密码重置状态返回
 */
public class ResponsePWDResetStatusBean extends ResponseBaseBean {

	private ResponsePWDResetStatusObject object;

	public ResponsePWDResetStatusObject getObject() {
		return object;
	}

	public void setObject(ResponsePWDResetStatusObject object) {
		this.object = object;
	}

	public static class ResponsePWDResetStatusObject {
		/**
		 * Compare it as a string, for example equals("1"), because it is not stored as a number.
		 */
		private String resetStatus;// 0未重置 1已重置

		public String getResetStatus() {
			return resetStatus;
		}

		public void setResetStatus(String resetStatus) {
			this.resetStatus = resetStatus;
		}
	}
}
