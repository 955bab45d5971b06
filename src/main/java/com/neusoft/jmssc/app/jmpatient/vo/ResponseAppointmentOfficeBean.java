/*
 * Reply listing departments for appointments: each item pairs a departCode with a departName, and
 * the wrapper also carries a totalCount.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 预约科室返回对象
 */
public class ResponseAppointmentOfficeBean extends ResponseBaseBean {
	private ResponseAppointmentOfficeObject object;

	public ResponseAppointmentOfficeObject getObject() {
		return object;
	}

	public static class ResponseAppointmentOfficeObject {
		private ResponseAppointmentOfficeItem[] items;
		/**
		 * Kept apart from items, so it need not equal items.length, and it is 0 when the reply
		 * omits it.
		 */
		private int totalCount;

		public ResponseAppointmentOfficeItem[] getItems() {
			return items;
		}

		public int getTotalCount() {
			return totalCount;
		}

		public static class ResponseAppointmentOfficeItem {
			private String departCode;
			private String departName;

			public String getDepartCode() {
				return departCode;
			}

			public String getDepartName() {
				return departName;
			}
		}
	}
}
