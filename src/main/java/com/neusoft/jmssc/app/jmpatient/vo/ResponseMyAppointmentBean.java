/*
 * Reply listing the patient's appointments. Each item gives an order number, status, date, start
 * and end times, doctor, department, booking way and visit place.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 我的预约返回对象
 */
public class ResponseMyAppointmentBean extends ResponseBaseBean {
	private ResponseMyAppointmentObject object;

	public ResponseMyAppointmentObject getObject() {
		return object;
	}

	public static class ResponseMyAppointmentObject {
		/**
		 * Unlike several other list replies, this one has no totalCount, so the item count comes
		 * from items.length after a null check.
		 */
		private ResponseMyAppointmentItem[] items;

		public ResponseMyAppointmentItem[] getItems() {
			return items;
		}
	}

	public static class ResponseMyAppointmentItem {
		private String bespOrderNum;
		/**
		 * Status is a raw string, and this class defines no codes for it.
		 */
		private String bespStatus;
		private String bespDate;
		private String startTime;
		private String endTime;
		private String doctorName;
		private String departName;
		private String bespWay;
		private String visitPlace;

		public String getBespOrderNum() {
			return bespOrderNum;
		}

		public String getBespStatus() {
			return bespStatus;
		}

		public String getBespDate() {
			return bespDate;
		}

		public String getStartTime() {
			return startTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public String getDoctorName() {
			return doctorName;
		}

		public String getDepartName() {
			return departName;
		}

		public String getBespWay() {
			return bespWay;
		}

		public String getVisitPlace() {
			return visitPlace;
		}
	}
}
