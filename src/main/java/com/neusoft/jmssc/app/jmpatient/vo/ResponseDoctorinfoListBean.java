/*
 * Reply listing a hospital's doctors: an object with items and totalCount, each item giving the
 * doctor name, doctorNum, duty and department name.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 医院医生信息列表响应
 */
public class ResponseDoctorinfoListBean extends ResponseBaseBean {

	private ResponseDoctorInfoListObject object;

	public ResponseDoctorInfoListObject getObject() {
		return object;
	}

	public static class ResponseDoctorInfoListObject {
		private ResponseDoctorInfoListItem[] items;
		/**
		 * It is independent of items.length and is 0 when the reply omits it.
		 */
		private int totalCount;

		public ResponseDoctorInfoListItem[] getItems() {
			return items;
		}

		public int getTotalCount() {
			return totalCount;
		}
	}

	public static class ResponseDoctorInfoListItem {
		private String doctorName;
		private String doctorNum;
		/**
		 * Duty is a free string, and this class gives its values no meaning.
		 */
		private String duty;
		private String departName;

		public String getDoctorName() {
			return doctorName;
		}

		public String getDoctorNum() {
			return doctorNum;
		}

		public String getDuty() {
			return duty;
		}

		public String getDepartName() {
			return departName;
		}
	}
}
