/*
 * Reply listing registrations that await payment: a ResultObj holding ResultItem rows and a count.
 * Each row ties a registration serial number to its outpatient, receipt and prescription numbers,
 * department, doctor, visit time, total cost and special number.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 待缴费挂号列表返回对象
 */
public class ResponseClinicPayRegister extends ResponseBaseBean {

	private ResultObj object;

	public ResultObj getObject() {
		return object;
	}

	public static class ResultObj {
		private ResultItem[] items;
		/**
		 * Spelled totalcount here, unlike totalCount in the other list replies, so its getter is
		 * getTotalcount(); it is also separate from items.length.
		 */
		private int totalcount;

		public ResultItem[] getItems() {
			return items;
		}

		public int getTotalcount() {
			return totalcount;
		}
	}

	public static class ResultItem {
		private String regFlow;//挂号流水号
		private String patientNo;//门诊号
		private String receiptNo;//单据号
		private String departName;//科室名称
		private String seeTime;//就诊时间
		private String totalCost;//总金额
		private String recipeSEQ;//处方流水号
		private String doctorName;//医生姓名
		private String specificNo;//专项号（医保号）

		public String getRegFlow() {
			return regFlow;
		}

		public String getPatientNo() {
			return patientNo;
		}

		public String getReceiptNo() {
			return receiptNo;
		}

		public String getDepartName() {
			return departName;
		}

		public String getSeeTime() {
			return seeTime;
		}

		public String getTotalCost() {
			return totalCost;
		}

		public String getRecipeSEQ() {
			return recipeSEQ;
		}

		public String getDoctorName() {
			return doctorName;
		}

		public String getSpecificNo() {
			return specificNo;
		}
	}
}
