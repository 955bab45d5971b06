/*
 * Reply listing doctor's orders: an object with an items array and a totalCount. Each item
 * describes one order by name, type, frequency, dosage and department, along with its start, end
 * and issue times.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 医嘱列表返回对象
 */
public class ResponseDoctorAdviceListBean extends ResponseBaseBean {

	private ResponseDoctorAdviceListObject object;

	public ResponseDoctorAdviceListObject getObject() {
		return object;
	}

	public static class ResponseDoctorAdviceListObject {
		private ResponseDoctorAdviceListItem[] items;
		/**
		 * It is 0 when absent and is not derived from items.length.
		 */
		private int totalCount;

		public ResponseDoctorAdviceListItem[] getItems() {
			return items;
		}

		public int getTotalCount() {
			return totalCount;
		}

		public static class ResponseDoctorAdviceListItem {
			private String adviceName;//医嘱名称
			/**
			 * Dates and times are plain strings in whatever format the reply used, so compare them
			 * only after parsing.
			 */
			private String startDate;//开始日期
			private String endDate;//结束日期
			private String adviceTime;//开立时间
			private String adviceType;//医嘱类型
			private String frequency;//频率
			private String departName;//所属科室
			private String dosage;//每次剂量

			public String getAdviceName() {
				return adviceName;
			}

			public String getStartDate() {
				return startDate;
			}

			public String getEndDate() {
				return endDate;
			}

			public String getAdviceTime() {
				return adviceTime;
			}

			public String getAdviceType() {
				return adviceType;
			}

			public String getFrequency() {
				return frequency;
			}

			public String getDepartName() {
				return departName;
			}

			public String getDosage() {
				return dosage;
			}
		}
	}
}
