/*
 * Reply listing prescriptions that await payment. Each ResultItems row gives the doctor,
 * department, issue date, serial number, amount, registration type, diagnosis and special number.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 待缴费处方列表返回对象
 */
public class ResponsePrescriptBean extends ResponseBaseBean {

	private ResultObj object;

	public ResultObj getObject() {
		return object;
	}

	public static class ResultObj {
		/**
		 * There is no count field, so callers use items.length once they have checked that items
		 * is non-null.
		 */
		private ResultItems[] items;

		public ResultItems[] getItems() {
			return items;
		}
	}

	public static class ResultItems {
		private String doctorName;//医生姓名
		private String departName;//科室名称
		private String recipeTime;//处方开具日期
		private String recipeSEQ;//处方流水号
		/**
		 * A string, so summing rows needs parsing; "12.50" and "7.50" add up to 20.00 only after
		 * conversion.
		 */
		private String amount;//金额
		private String regType;//挂号类型
		private String diagnosis;//诊断
		private String specificNo;//专项号（医保号）

		public String getDoctorName() {
			return doctorName;
		}

		public String getDepartName() {
			return departName;
		}

		public String getRecipeTime() {
			return recipeTime;
		}

		public String getRecipeSEQ() {
			return recipeSEQ;
		}

		public String getAmount() {
			return amount;
		}

		public String getRegType() {
			return regType;
		}

		public String getDiagnosis() {
			return diagnosis;
		}

		public String getSpecificNo() {
			return specificNo;
		}
	}
}
