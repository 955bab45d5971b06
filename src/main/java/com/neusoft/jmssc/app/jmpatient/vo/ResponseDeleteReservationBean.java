/*
 * Holder whose single object carries an error message, a result code and an array of entries, each
 * entry with thirteen String fields. The entry and object types are non-static inner classes of
 * the bean, declared entry first, and that order has no effect in Java. Entry fields start as the
 * empty string, so an entry that is created but never filled returns "" from every getter. The
 * object's three fields start null.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class ResponseDeleteReservationBean extends ResponseBaseBean {

	/**
	 * This one object holds the result code, the message and the entry array together, and it is
	 * read through getObject.
	 */
	private ResponseMyAppointmentObject object;

	public ResponseMyAppointmentObject getObject() {
		return object;
	}

	public void setObject(ResponseMyAppointmentObject object) {
		this.object = object;
	}

	public class ResponseMyAppointmentItem {
		/**
		 * Each field starts as "", so a getter returns an empty string rather than null for
		 * anything never set. Passing null to a setter still stores null, and after that the
		 * getter returns null.
		 */
		private String depDesc = "";
		private String doctId = "";
		private String doctName = "";
		private String locInfo = "";
		private String patName = "";
		private String patNo = "";
		private String regSerNo = "";
		private String registerDate = "";
		private String schemaId = "";
		private String seeTime = "";
		private String serNo = "";
		private String status = "";
		private String sumFee = "";

		public String getDepDesc() {
			return depDesc;
		}

		public void setDepDesc(String depDesc) {
			this.depDesc = depDesc;
		}

		public String getDoctId() {
			return doctId;
		}

		public void setDoctId(String doctId) {
			this.doctId = doctId;
		}

		public String getDoctName() {
			return doctName;
		}

		public void setDoctName(String doctName) {
			this.doctName = doctName;
		}

		public String getLocInfo() {
			return locInfo;
		}

		public void setLocInfo(String locInfo) {
			this.locInfo = locInfo;
		}

		public String getPatName() {
			return patName;
		}

		public void setPatName(String patName) {
			this.patName = patName;
		}

		public String getPatNo() {
			return patNo;
		}

		public void setPatNo(String patNo) {
			this.patNo = patNo;
		}

		public String getRegSerNo() {
			return regSerNo;
		}

		public void setRegSerNo(String regSerNo) {
			this.regSerNo = regSerNo;
		}

		public String getRegisterDate() {
			return registerDate;
		}

		public void setRegisterDate(String registerDate) {
			this.registerDate = registerDate;
		}

		public String getSchemaId() {
			return schemaId;
		}

		public void setSchemaId(String schemaId) {
			this.schemaId = schemaId;
		}

		public String getSeeTime() {
			return seeTime;
		}

		public void setSeeTime(String seeTime) {
			this.seeTime = seeTime;
		}

		public String getSerNo() {
			return serNo;
		}

		public void setSerNo(String serNo) {
			this.serNo = serNo;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getSumFee() {
			return sumFee;
		}

		public void setSumFee(String sumFee) {
			this.sumFee = sumFee;
		}
	}

	public class ResponseMyAppointmentObject {
		/**
		 * Unlike the entry fields, these have no initialiser, so each reads null until set. They
		 * belong to this inner class and are reached through getObject, not read directly from the
		 * bean.
		 */
		private String errorMsg;
		/**
		 * The array is returned by reference and is null when unset, so check it before reading
		 * its length.
		 */
		private ResponseMyAppointmentItem[] registList;
		private String resultCode;

		public String getErrorMsg() {
			return errorMsg;
		}

		public void setErrorMsg(String errorMsg) {
			this.errorMsg = errorMsg;
		}

		public ResponseMyAppointmentItem[] getRegistList() {
			return registList;
		}

		public void setRegistList(ResponseMyAppointmentItem[] registList) {
			this.registList = registList;
		}

		public String getResultCode() {
			return resultCode;
		}

		public void setResultCode(String resultCode) {
			this.resultCode = resultCode;
		}
	}

}
