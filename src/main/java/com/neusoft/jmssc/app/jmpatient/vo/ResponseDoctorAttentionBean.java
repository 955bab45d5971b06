/*
 * Reply with doctor introductions: an items array where each entry gives a doctor's name,
 * specialty and introduction text.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 医生介绍返回对象
 */
public class ResponseDoctorAttentionBean extends ResponseBaseBean {
	private ResponseDoctorAttentionObject object;

	public ResponseDoctorAttentionObject getObject() {
		return object;
	}

	public static class ResponseDoctorAttentionObject {
		/**
		 * This is an array, so callers must check it for null or zero length before reading
		 * items[0].
		 */
		private ResponseDoctorAttentionItem[] items;

		public ResponseDoctorAttentionItem[] getItems() {
			return items;
		}
	}

	public static class ResponseDoctorAttentionItem {
		private String introduction;
		private String doctorName;
		private String specialty;

		public String getIntroduction() {
			return introduction;
		}

		public String getDoctorName() {
			return doctorName;
		}

		public String getSpecialty() {
			return specialty;
		}
	}
}
