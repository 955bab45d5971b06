/*
 * Holds a reply whose object wraps an array of prescription records made only of string fields.
 * Setters store values as given and getters return them unchanged, with no parsing of the date or
 * the status.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 类说明：查询云端处方单（医保）bean
 */
public class ResponseHDPrescriptionListBean extends ResponseBaseBean {
	private ResultObj object;

	public ResultObj getObject() {
		return object;
	}

	public void setObject(ResultObj object) {
		this.object = object;
	}

	public class ResultObj {
		/**
		 * Null until setItems runs; the getter returns that same array, not a copy.
		 */
		private ResultItem[] items;

		public ResultItem[] getItems() {
			return items;
		}

		public void setItems(ResultItem[] items) {
			this.items = items;
		}

	}

	public class ResultItem {
		/**
		 * recipeId is stored as given; nothing here checks it for uniqueness across items.
		 */
		private String recipeId;
		/**
		 * recipeDate is a plain string with no format enforced here.
		 */
		private String recipeDate;
		private String departName;
		private String doctorName;
		/**
		 * The status is a raw string, and the code defines no value set for it.
		 */
		private String recipeStatus;
		private String diagnose;

		public String getRecipeId() {
			return recipeId;
		}

		public void setRecipeId(String recipeId) {
			this.recipeId = recipeId;
		}

		public String getRecipeDate() {
			return recipeDate;
		}

		public void setRecipeDate(String recipeDate) {
			this.recipeDate = recipeDate;
		}

		public String getDepartName() {
			return departName;
		}

		public void setDepartName(String departName) {
			this.departName = departName;
		}

		public String getDoctorName() {
			return doctorName;
		}

		public void setDoctorName(String doctorName) {
			this.doctorName = doctorName;
		}

		public String getRecipeStatus() {
			return recipeStatus;
		}

		public void setRecipeStatus(String recipeStatus) {
			this.recipeStatus = recipeStatus;
		}

		public String getDiagnose() {
			return diagnose;
		}

		public void setDiagnose(String diagnose) {
			this.diagnose = diagnose;
		}

	}

}
