/*
 * Reply listing clinic types: the inherited status and message, plus an object whose items array
 * holds one configValue string per type, read through getObject().getItems().
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 门诊类型返回对象
 */
public class ResponseAppointTypeBean extends ResponseBaseBean {
	private ResponseAppointTypeObject object;

	public ResponseAppointTypeObject getObject() {
		return object;
	}

	public static class ResponseAppointTypeObject {
		private ResponseAppointTypeItem[] items;

		public ResponseAppointTypeItem[] getItems() {
			return items;
		}

		public static class ResponseAppointTypeItem {
			private String configValue;

			public String getConfigValue() {
				return configValue;
			}
		}
	}
}
