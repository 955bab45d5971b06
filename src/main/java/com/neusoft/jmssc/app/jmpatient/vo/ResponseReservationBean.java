/*
 * Carries a paged list of doctor and department schedule entries, together with a message and a
 * status string. It does not extend ResponseBaseBean and declares its own message and status
 * fields instead. Data goes down a chain of non-static inner classes: the outer bean holds one
 * ResponseReservationObject, which holds the paging values and an array of
 * ResponseReservationItems. Each item is a flat set of text fields for one entry. Nothing is
 * parsed, checked or copied.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class ResponseReservationBean {

	private String message;

	private ResponseReservationObject object;

	/**
	 * Status is a String rather than a number or enum, so callers compare it as text. It is null
	 * until setStatus runs.
	 */
	private String status;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ResponseReservationObject getObject() {
		return object;
	}

	public void setObject(ResponseReservationObject object) {
		this.object = object;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Non-static inner class, so each instance needs an enclosing ResponseReservationBean and is
	 * made as bean.new ResponseReservationObject().
	 */
	public class ResponseReservationObject {

		/**
		 * Null until setItems runs. The array is stored and returned by reference, not copied.
		 */
		private ResponseReservationItems[] items;

		/**
		 * pageSize, startIndex and totalCount are ints that default to 0, so a count that was
		 * never set reads as 0, the same value as a real count of zero.
		 */
		private int pageSize;

		/**
		 * pager is kept as text beside the numeric counts; this class never derives it from them,
		 * or them from it.
		 */
		private String pager;

		private int startIndex;

		private int totalCount;

		public ResponseReservationItems[] getItems() {
			return items;
		}

		public void setItems(ResponseReservationItems[] items) {
			this.items = items;
		}

		public int getPageSize() {
			return pageSize;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public String getPager() {
			return pager;
		}

		public void setPager(String pager) {
			this.pager = pager;
		}

		public int getStartIndex() {
			return startIndex;
		}

		public void setStartIndex(int startIndex) {
			this.startIndex = startIndex;
		}

		public int getTotalCount() {
			return totalCount;
		}

		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}

		/**
		 * Nested inside ResponseReservationObject and non-static at both levels. Creating one
		 * therefore needs an enclosing ResponseReservationObject, which in turn needs a
		 * ResponseReservationBean, as in obj.new ResponseReservationItems().
		 */
		public class ResponseReservationItems {

			private String batchCode;

			private String bespCondition;

			/**
			 * bespCount, fhCount and overplusCount are Strings, so a caller must parse them before
			 * comparing or adding. An unset one is null, not 0.
			 */
			private String bespCount;

			private String bespDate;

			private String departCode;

			private String departName;

			private String doctorName;

			private String doctorNum;

			private String endTime;

			private String fhCount;

			private String hospitalId;

			private String overplusCount;

			private String prodesCode;

			private String profesName;

			// 普通号，专家号
			private String scheType;
			// 号源是否已预约
			private String scheStatus;

			private String registerNo;

			/**
			 * This item has both registeredFee and regFee. They are separate fields with separate
			 * accessors, and neither is filled from the other.
			 */
			private String registeredFee;

			private String scheCode;

			private String scheId;

			private String startTime;

			private String subjectType;

			private String treatPlace;

			private String regFee;

			public String getRegFee() {
				return regFee;
			}

			public void setRegFee(String regFee) {
				this.regFee = regFee;
			}

			public String getOverplusCount() {
				return overplusCount;
			}

			public void setOverplusCount(String overplusCount) {
				this.overplusCount = overplusCount;
			}

			public String getTreatPlace() {
				return treatPlace;
			}

			public void setTreatPlace(String treatPlace) {
				this.treatPlace = treatPlace;
			}

			public String getBespCondition() {
				return bespCondition;
			}

			public void setBespCondition(String bespCondition) {
				this.bespCondition = bespCondition;
			}

			public String getScheStatus() {
				return scheStatus;
			}

			public void setScheStatus(String scheStatus) {
				this.scheStatus = scheStatus;
			}

			public String getBespCount() {
				return bespCount;
			}

			public void setBespCount(String bespCount) {
				this.bespCount = bespCount;
			}

			public String getFhCount() {
				return fhCount;
			}

			public void setFhCount(String fhCount) {
				this.fhCount = fhCount;
			}

			public String getRegisteredFee() {
				return registeredFee;
			}

			public void setRegisteredFee(String registeredFee) {
				this.registeredFee = registeredFee;
			}

			public String getEndTime() {
				return endTime;
			}

			public void setEndTime(String endTime) {
				this.endTime = endTime;
			}

			public String getStartTime() {
				return startTime;
			}

			public void setStartTime(String startTime) {
				this.startTime = startTime;
			}

			public String getBespDate() {
				return bespDate;
			}

			public void setBespDate(String bespDate) {
				this.bespDate = bespDate;
			}

			public String getDoctorName() {
				return doctorName;
			}

			public void setDoctorName(String doctorName) {
				this.doctorName = doctorName;
			}

			public String getDoctorNum() {
				return doctorNum;
			}

			public void setDoctorNum(String doctorNum) {
				this.doctorNum = doctorNum;
			}

			public String getProfesName() {
				return profesName;
			}

			public void setProfesName(String profesName) {
				this.profesName = profesName;
			}

			public String getHospitalId() {
				return hospitalId;
			}

			public void setHospitalId(String hospitalId) {
				this.hospitalId = hospitalId;
			}

			public String getScheId() {
				return scheId;
			}

			public void setScheId(String scheId) {
				this.scheId = scheId;
			}

			public String getBatchCode() {
				return batchCode;
			}

			public void setBatchCode(String batchCode) {
				this.batchCode = batchCode;
			}

			public String getScheCode() {
				return scheCode;
			}

			public void setScheCode(String scheCode) {
				this.scheCode = scheCode;
			}

			public String getSubjectType() {
				return subjectType;
			}

			public void setSubjectType(String subjectType) {
				this.subjectType = subjectType;
			}

			public String getScheType() {
				return scheType;
			}

			public void setScheType(String scheType) {
				this.scheType = scheType;
			}

			public String getProdesCode() {
				return prodesCode;
			}

			public void setProdesCode(String prodesCode) {
				this.prodesCode = prodesCode;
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

			public String getRegisterNo() {
				return registerNo;
			}

			public void setRegisterNo(String registerNo) {
				this.registerNo = registerNo;
			}

		}
	}
}
