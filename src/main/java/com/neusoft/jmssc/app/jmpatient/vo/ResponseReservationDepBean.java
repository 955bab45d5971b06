/*
 * Carries a paged list of department and doctor schedule entries under a base response. It mirrors
 * the object and item layout of ResponseReservationBean, but the nested classes here are static,
 * so each can be created with new on its own, without an outer instance. The outer bean holds one
 * ResponseReservationObject, which holds the paging values and an array of
 * ResponseReservationItems. Every value is stored and returned exactly as set.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class ResponseReservationDepBean extends ResponseBaseBean {
	
	/**
	 * Null until setObject runs, so callers must check it before reading the items or paging
	 * values.
	 */
	private ResponseReservationObject object;
		
	public ResponseReservationObject getObject() {
		return object;
	}
	public void setObject(ResponseReservationObject object) {
		this.object = object;
	}
	
	/**
	 * Static nested class, so new ResponseReservationDepBean.ResponseReservationObject() works
	 * without an enclosing bean. It shares its simple name with the inner class of
	 * ResponseReservationBean, so code that uses both must qualify one of them.
	 */
	public static class ResponseReservationObject {
		/**
		 * Null until setItems runs. getItems returns this same array, so edits made through it
		 * change the bean.
		 */
		private ResponseReservationItems[] items;

		public ResponseReservationItems[] getItems() {
			return items;
		}

		public void setItems(ResponseReservationItems[] items) {
			this.items = items;
		}
		
		/**
		 * Declared after the items accessors, which does not affect behaviour in Java. Like the
		 * other int counts, pageSize defaults to 0 when never set, the same value as a real zero.
		 */
		private int pageSize;
		
		private String pager;
		
		private int startIndex;
		
		private int totalCount;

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
		 * Static nested class with one text field per entry attribute. Compared with the item in
		 * ResponseReservationBean, it has regFee but no registeredFee or overplusCount field.
		 */
		public static class ResponseReservationItems {
			private String batchCode;
			
			private String bespCondition;
			
			/**
			 * bespCount and fhCount are Strings, so a caller parses them before any arithmetic; an
			 * unset one is null.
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
			
			private String prodesCode;
			
			private String profesName;
			//普通号，专家号
			private String scheType;
			//号源是否已预约
			private String scheStatus;
			
			/**
			 * registerNo is kept as text, so leading zeros survive exactly as set.
			 */
			private String registerNo;
			
			private String regFee;
			
			private String scheCode;
			
			private String scheId;
			
			private String startTime;
			
			private String subjectType;
			
			/**
			 * No field here has a default value; each reads null until its setter runs.
			 */
			private String treatPlace;

			public String getDoctorName() {
				return doctorName;
			}

			public void setDoctorName(String doctorName) {
				this.doctorName = doctorName;
			}

			public String getStartTime() {
				return startTime;
			}

			public void setStartTime(String startTime) {
				this.startTime = startTime;
			}

			public String getEndTime() {
				return endTime;
			}

			public void setEndTime(String endTime) {
				this.endTime = endTime;
			}

			public String getBespCondition() {
				return bespCondition;
			}

			public void setBespCondition(String bespCondition) {
				this.bespCondition = bespCondition;
			}

			public String getTreatPlace() {
				return treatPlace;
			}

			public void setTreatPlace(String treatPlace) {
				this.treatPlace = treatPlace;
			}

			public String getRegisterNo() {
				return registerNo;
			}

			public void setRegisterNo(String registerNo) {
				this.registerNo = registerNo;
			}

			public String getDoctorNum() {
				return doctorNum;
			}

			public void setDoctorNum(String doctorNum) {
				this.doctorNum = doctorNum;
			}

			public String getScheCode() {
				return scheCode;
			}

			public void setScheCode(String scheCode) {
				this.scheCode = scheCode;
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

			public String getRegFee() {
				return regFee;
			}

			public void setRegFee(String regFee) {
				this.regFee = regFee;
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

			public String getScheType() {
				return scheType;
			}

			public void setScheType(String scheType) {
				this.scheType = scheType;
			}

			public String getSubjectType() {
				return subjectType;
			}

			public void setSubjectType(String subjectType) {
				this.subjectType = subjectType;
			}

			public String getProfesName() {
				return profesName;
			}

			public void setProfesName(String profesName) {
				this.profesName = profesName;
			}

			public String getBespDate() {
				return bespDate;
			}

			public void setBespDate(String bespDate) {
				this.bespDate = bespDate;
			}

			public String getFhCount() {
				return fhCount;
			}

			public void setFhCount(String fhCount) {
				this.fhCount = fhCount;
			}

			public String getBespCount() {
				return bespCount;
			}

			public void setBespCount(String bespCount) {
				this.bespCount = bespCount;
			}

			public String getScheStatus() {
				return scheStatus;
			}

			public void setScheStatus(String scheStatus) {
				this.scheStatus = scheStatus;
			}
		}
	}
}
