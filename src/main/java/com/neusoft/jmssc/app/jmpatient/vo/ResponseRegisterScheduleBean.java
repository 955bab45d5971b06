/*
 * Reply listing registration shifts, each item giving a name, begin and end times and a
 * scheduleCode, with a totalCount beside the items.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 挂号班次返回对象
 */
public class ResponseRegisterScheduleBean extends ResponseBaseBean {
	private ResponseRegisterScheduleObject object;

	public ResponseRegisterScheduleObject getObject() {
		return object;
	}

	public static class ResponseRegisterScheduleObject {
		private ResponseRegisterScheduleItem[] items;
		/**
		 * It is not derived from items.length.
		 */
		private int totalCount;

		public ResponseRegisterScheduleItem[] getItems() {
			return items;
		}

		public int getTotalCount() {
			return totalCount;
		}

		public static class ResponseRegisterScheduleItem {
			private String scheduleName;
			/**
			 * Begin and end times are strings, so ordering shifts by time requires parsing them;
			 * this class keeps no order of its own.
			 */
			private String scheduleBeginTime;
			private String scheduleEndTime;
			private String scheduleCode;

			public String getScheduleName() {
				return scheduleName;
			}

			public String getScheduleBeginTime() {
				return scheduleBeginTime;
			}

			public String getScheduleEndTime() {
				return scheduleEndTime;
			}

			public String getScheduleCode() {
				return scheduleCode;
			}
		}
	}
}
