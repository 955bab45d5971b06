/*
 * Wraps one page of doctors, with an item array and a total count, under the common response
 * fields. Each doctor carries a number, a name and a schedule list. The bean exposes only getters.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

import java.util.List;

/**
 * 预约医生列表返回对象
 */
public class DoctorListResponseBean extends ResponseBaseBean {
	private DoctorListResponseObject object;

	public DoctorListResponseObject getObject() {
		return object;
	}

	public static class DoctorListResponseObject {
		private DoctorListResponseItem[] items;
		private int totalCount;

		public DoctorListResponseItem[] getItems() {
			return items;
		}

		public int getTotalCount() {
			return totalCount;
		}
	}

	public static class DoctorListResponseItem {
		private String doctorNum;
		private String doctorName;
		private List<doctorScheItem> doctorSchelist;

		public String getDoctorNum() {
			return doctorNum;
		}

		public String getDoctorName() {
			return doctorName;
		}

		public List<doctorScheItem> getDoctorSchelist() {
			return doctorSchelist;
		}

		/**
		 * Adds no members and reuses the reservation item fields as the type of a doctor's
		 * schedule entries.
		 */
		public static class doctorScheItem extends ResponseReservationDepBean.ResponseReservationObject.ResponseReservationItems {
		}
	}
}
