/*
 * Reply listing doctors open for registration, each with a name, code, registration cost, level
 * and fee type, plus a totalCount.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 挂号医生列表返回对象
 */
public class ResponseRegisterDoctorListBean extends ResponseBaseBean {
	private ResponseRegisterDoctorListObject object;

	public ResponseRegisterDoctorListObject getObject() {
		return object;
	}

	public static class ResponseRegisterDoctorListObject {
		private ResponseRegisterDoctorListItem[] items;
		/**
		 * It is separate from items.length and is 0 when absent.
		 */
		private int totalCount;

		public ResponseRegisterDoctorListItem[] getItems() {
			return items;
		}

		public int getTotalCount() {
			return totalCount;
		}
	}

	public static class ResponseRegisterDoctorListItem {
		private String doctorName;
		private String doctorCode;
		/**
		 * The cost arrives as a string, and this class neither parses nor formats it.
		 */
		private String regCost;
		private String doctorLevel;
		/**
		 * feeType and doctorLevel are raw strings, and this class defines no codes for them.
		 */
		private String feeType;

		public String getDoctorName() {
			return doctorName;
		}

		public String getDoctorCode() {
			return doctorCode;
		}

		public String getRegCost() {
			return regCost;
		}

		public String getDoctorLevel() {
			return doctorLevel;
		}

		public String getFeeType() {
			return feeType;
		}
	}
}
