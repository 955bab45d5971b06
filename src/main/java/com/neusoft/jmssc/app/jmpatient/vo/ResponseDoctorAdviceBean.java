/*
 * Holder for a paged list of entries with eight String fields each, nested as bean, object and
 * entry, with the bean extending ResponseBaseBean. Callers read getObject, then getItems, then
 * each entry's getters, checking each for null because nothing sets defaults. Both nested types
 * are non-static inner classes: an entry can be created only through an object instance, which
 * itself needs a bean instance.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class ResponseDoctorAdviceBean extends ResponseBaseBean {

	private ResponseDoctorAdviceObject object;

	public ResponseDoctorAdviceObject getObject() {
		return object;
	}

	public void setObject(ResponseDoctorAdviceObject object) {
		this.object = object;
	}

	public class ResponseDoctorAdviceObject {
		/**
		 * The array is stored and handed back by reference. A null array and an empty one both
		 * mean no entries, but only the null one throws when iterated.
		 */
		private ResponseDoctorAdviceItem[] items;
		private int pageSize;
		private String pager;
		private int startIndex;
		private int totalCount;

		public ResponseDoctorAdviceItem[] getItems() {
			return items;
		}

		public void setItems(ResponseDoctorAdviceItem[] items) {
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

		public class ResponseDoctorAdviceItem {
			/**
			 * The identifier fields sit side by side as Strings, and the class requires none of
			 * them, so an entry may carry one and leave the others null.
			 */
			private String hospitalId;
			private String medRecordNum;
			private String inHospitalId;
			private String outPatientId;
			private String patientUniqueNum;
			/**
			 * Kept as plain text with no masking or format check, so whatever the setter receives
			 * is what the getter returns.
			 */
			private String idcard;
			private String treatType;
			/**
			 * treatTime is text, so sorting entries by it compares strings unless the caller
			 * parses it first.
			 */
			private String treatTime;

			public String getHospitalId() {
				return hospitalId;
			}

			public void setHospitalId(String hospitalId) {
				this.hospitalId = hospitalId;
			}

			public String getMedRecordNum() {
				return medRecordNum;
			}

			public void setMedRecordNum(String medRecordNum) {
				this.medRecordNum = medRecordNum;
			}

			public String getInHospitalId() {
				return inHospitalId;
			}

			public void setInHospitalId(String inHospitalId) {
				this.inHospitalId = inHospitalId;
			}

			public String getOutPatientId() {
				return outPatientId;
			}

			public void setOutPatientId(String outPatientId) {
				this.outPatientId = outPatientId;
			}

			public String getPatientUniqueNum() {
				return patientUniqueNum;
			}

			public void setPatientUniqueNum(String patientUniqueNum) {
				this.patientUniqueNum = patientUniqueNum;
			}

			public String getIdcard() {
				return idcard;
			}

			public void setIdcard(String idcard) {
				this.idcard = idcard;
			}

			public String getTreatType() {
				return treatType;
			}

			public void setTreatType(String treatType) {
				this.treatType = treatType;
			}

			public String getTreatTime() {
				return treatTime;
			}

			public void setTreatTime(String treatTime) {
				this.treatTime = treatTime;
			}

		}
	}
}
