/*
 * Reply listing the patient's registrations, each giving a registration serial number, time, type,
 * doctor and department name.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 我的挂号返回对象
 */
public class ResponseRegisterRecordListBean extends ResponseBaseBean {
	private ResponseRegRecordListObject object;

	public ResponseRegRecordListObject getObject() {
		return object;
	}

	public static class ResponseRegRecordListObject {
		/**
		 * There is no count field beside this array, so its size is items.length after a null
		 * check.
		 */
		private ResponseRegRecordListItem[] items;

		public ResponseRegRecordListItem[] getItems() {
			return items;
		}
	}

	public static class ResponseRegRecordListItem {
		private String regFlow;
		private String regTime;
		private String regType;
		private String doctorName;
		/**
		 * Named departmentName here, whereas other reply rows use departName.
		 */
		private String departmentName;

		public String getRegFlow() {
			return regFlow;
		}

		public String getRegTime() {
			return regTime;
		}

		public String getRegType() {
			return regType;
		}

		public String getDoctorName() {
			return doctorName;
		}

		public String getDepartmentName() {
			return departmentName;
		}
	}
}
