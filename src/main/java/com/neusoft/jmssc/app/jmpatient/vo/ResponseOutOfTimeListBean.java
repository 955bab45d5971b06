/*
 * Reply listing a doctor's visiting time slots. Each item gives the times text, a seeNumber and
 * the scheduleCode, and the list also carries a totalCount.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 医生出诊时段返回对象
 */
public class ResponseOutOfTimeListBean extends ResponseBaseBean {
	private ResponseOutOfTimeListObject object;

	public ResponseOutOfTimeListObject getObject() {
		return object;
	}

	public static class ResponseOutOfTimeListObject {
		private ResponseOutOfTimeListItem[] items;
		private int totalCount;

		public ResponseOutOfTimeListItem[] getItems() {
			return items;
		}

		public int getTotalCount() {
			return totalCount;
		}

		public static class ResponseOutOfTimeListItem {
			private String times;
			private String seeNumber;
			/**
			 * scheduleCode is the only code-like field per slot; times and seeNumber are plain
			 * strings.
			 */
			private String scheduleCode;

			public String getTimes() {
				return times;
			}

			public String getSeeNumber() {
				return seeNumber;
			}

			public String getScheduleCode() {
				return scheduleCode;
			}
		}
	}
}
