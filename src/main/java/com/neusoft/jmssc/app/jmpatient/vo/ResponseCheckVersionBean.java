/*
 * Version-check reply whose payload is nested twice: getObject() returns a wrapper, and the
 * wrapper's own getObject() yields the ReponseQueryVersionInfoBean array, so callers check both
 * levels for null.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 版本检查返回
 */
public class ResponseCheckVersionBean extends ResponseBaseBean {

	private ResponseCheckVersionObject object;

	public ResponseCheckVersionObject getObject() {
		return object;
	}

	public void setObject(ResponseCheckVersionObject object) {
		this.object = object;
	}

	public static class ResponseCheckVersionObject {
		private ReponseQueryVersionInfoBean[] object;

		public ReponseQueryVersionInfoBean[] getObject() {
			return object;
		}

		public void setObject(ReponseQueryVersionInfoBean[] object) {
			this.object = object;
		}
	}
}
