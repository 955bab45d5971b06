/*
 * Carries a base response whose object holds an array of queue entries plus its own result code
 * and error message. Each entry records a patient, department, doctor and waiting data as text,
 * stored and returned exactly as set.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class ResponseRomoteQueueBean extends ResponseBaseBean {

	private ResultContObject object;

	public ResultContObject getObject() {
		return object;
	}

	public void setObject(ResultContObject object) {
		this.object = object;
	}

	/**
	 * Non-static inner class, so an instance needs an enclosing ResponseRomoteQueueBean, as in
	 * bean.new ResultContObject().
	 */
	public class ResultContObject {
		private ResultItems[] items;
		/**
		 * The result code and error message are kept as text beside items, and nothing here ties
		 * one to the other. items stays null until setItems runs.
		 */
		private String errorMsg;
		private String resultCode;

		public ResultItems[] getItems() {
			return items;
		}

		public void setItems(ResultItems[] items) {
			this.items = items;
		}

		public String getErrorMsg() {
			return errorMsg;
		}

		public void setErrorMsg(String errorMsg) {
			this.errorMsg = errorMsg;
		}

		public String getResultCode() {
			return resultCode;
		}

		public void setResultCode(String resultCode) {
			this.resultCode = resultCode;
		}

	}

	/**
	 * One queue entry.
	 */
	public class ResultItems {
		/**
		 * Non-static like ResultContObject, so each entry needs an enclosing
		 * ResponseRomoteQueueBean to be created.
		 */
		private String patientNo;
		private String departCode;
		private String departName;
		private String visitDoctor;

		public String getPatientNo() {
			return patientNo;
		}

		public void setPatientNo(String patientNo) {
			this.patientNo = patientNo;
		}

		public String getDepartCode() {
			return departCode;
		}

		public void setDepartCode(String departCode) {
			this.departCode = departCode;
		}

		public String getDepartName() {
			return departName;
		}

		public void setDepartName(String departName) {
			this.departName = departName;
		}

		public String getVisitDoctor() {
			return visitDoctor;
		}

		public void setVisitDoctor(String visitDoctor) {
			this.visitDoctor = visitDoctor;
		}

		/**
		 * Declared after the accessors above, which Java allows. Wait number, amount and time are
		 * Strings, so a caller parses them before comparing or counting.
		 */
		private String waitNo;
		private String waitAmount;
		private String waitTime;

		public String getWaitNo() {
			return waitNo;
		}

		public void setWaitNo(String waitNo) {
			this.waitNo = waitNo;
		}

		public String getWaitAmount() {
			return waitAmount;
		}

		public void setWaitAmount(String waitAmount) {
			this.waitAmount = waitAmount;
		}

		public String getWaitTime() {
			return waitTime;
		}

		public void setWaitTime(String waitTime) {
			this.waitTime = waitTime;
		}

	}

}
