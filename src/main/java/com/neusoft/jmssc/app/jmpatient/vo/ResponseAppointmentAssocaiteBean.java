/*
 * Three nested mutable holders. The bean, on ResponseBaseBean, carries one object; that object
 * carries an item array and paging values; each item carries nine String fields. Reads go outer to
 * inner (getObject, then getItems, then the item getters), and each step yields null when nothing
 * was set. Both nested classes are non-static inner classes, so an instance exists only bound to
 * an instance of its enclosing class.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class ResponseAppointmentAssocaiteBean extends ResponseBaseBean {

	private ResponseAppointmentAssocaiteObject object;

	public ResponseAppointmentAssocaiteObject getObject() {
		return object;
	}

	public void setObject(ResponseAppointmentAssocaiteObject object) {
		this.object = object;
	}

	/**
	 * Non-static, so code outside the bean must create it as bean.new
	 * ResponseAppointmentAssocaiteObject(), and it keeps a reference to that bean.
	 */
	public class ResponseAppointmentAssocaiteObject {
		/**
		 * getItems returns this same array rather than a copy, so writes into it change the
		 * object. The int counters default to 0 and pager defaults to null.
		 */
		private ResponseAppointmentAssocaiteItem[] items;
		private int pageSize;
		private String pager;
		private int startIndex;
		private int totalCount;

		public ResponseAppointmentAssocaiteItem[] getItems() {
			return items;
		}

		public void setItems(ResponseAppointmentAssocaiteItem[] items) {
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
		 * Nested two levels deep: creating an item needs an object instance, which in turn needs a
		 * bean instance.
		 */
		public class ResponseAppointmentAssocaiteItem {
			private String departCode;
			private String departName;
			private String hospitalId;
			private String profesCode;
			private String profesName;
			private String profesAddress;
			/**
			 * This is the only field named with a capital letter. Its getter and setter still use
			 * profesStandCode, but any mapping done by field name sees ProfesStandCode.
			 */
			private String ProfesStandCode;
			private String consultPhone;
			private String profesIntroduction;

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

			public String getHospitalId() {
				return hospitalId;
			}

			public void setHospitalId(String hospitalId) {
				this.hospitalId = hospitalId;
			}

			public String getProfesCode() {
				return profesCode;
			}

			public void setProfesCode(String profesCode) {
				this.profesCode = profesCode;
			}

			public String getProfesName() {
				return profesName;
			}

			public void setProfesName(String profesName) {
				this.profesName = profesName;
			}

			public String getProfesAddress() {
				return profesAddress;
			}

			public void setProfesAddress(String profesAddress) {
				this.profesAddress = profesAddress;
			}

			public String getProfesStandCode() {
				return ProfesStandCode;
			}

			/**
			 * No this is needed here because the parameter starts lower-case, so it does not
			 * shadow the capitalised field.
			 */
			public void setProfesStandCode(String profesStandCode) {
				ProfesStandCode = profesStandCode;
			}

			public String getConsultPhone() {
				return consultPhone;
			}

			public void setConsultPhone(String consultPhone) {
				this.consultPhone = consultPhone;
			}

			public String getProfesIntroduction() {
				return profesIntroduction;
			}

			public void setProfesIntroduction(String profesIntroduction) {
				this.profesIntroduction = profesIntroduction;
			}
		}
	}
}
