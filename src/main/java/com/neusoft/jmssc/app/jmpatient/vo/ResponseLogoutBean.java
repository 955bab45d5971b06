/*
 * Holds a reply extending ResponseBaseBean whose object carries publicKey and isDelete as strings,
 * each stored and returned unchanged.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 类说明：离职返回类
 */
public class ResponseLogoutBean extends ResponseBaseBean {

	private ResponseListObj object;

	public ResponseListObj getObject() {
		return object;
	}

	public void setObject(ResponseListObj object) {
		this.object = object;
	}
	public class ResponseListObj{
		private String publicKey;
		/**
		 * isDelete is a string, not a boolean, and is never converted here.
		 */
		private String isDelete;
		public String getPublicKey() {
			return publicKey;
		}
		public void setPublicKey(String publicKey) {
			this.publicKey = publicKey;
		}
		public String getIsDelete() {
			return isDelete;
		}
		public void setIsDelete(String isDelete) {
			this.isDelete = isDelete;
		}

	}
}
