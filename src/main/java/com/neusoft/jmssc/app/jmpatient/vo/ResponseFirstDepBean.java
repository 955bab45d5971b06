/*
 * Holds a paged reply of department records as three nested levels: the bean extending
 * ResponseBaseBean, one page object with paging numbers and an item array, and per-department
 * string fields. Values only go in through setters and come back out through getters; nothing is
 * computed, checked or converted. Both nested types are non-static inner classes, so building one
 * by hand needs an instance of the type that encloses it.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 类说明：门诊科室列表返回对象
 */
public class ResponseFirstDepBean extends ResponseBaseBean {
	/**
	 * Stays null until setObject runs, so getObject on a bean whose setter was never called
	 * returns null.
	 */
	private ResponseFirstDepObject object;

	public ResponseFirstDepObject getObject() {
		return object;
	}

	public void setObject(ResponseFirstDepObject object) {
		this.object = object;
	}

	public class ResponseFirstDepObject {
		/**
		 * The int fields start at 0 and pager at null; nothing here ties pageSize, startIndex and
		 * totalCount to each other or to the length of items.
		 */
		private int pageSize;
		private String pager;
		private int startIndex;
		private int totalCount;
		/**
		 * The getter returns the same array reference that was set, so changes to its elements
		 * show through this object.
		 */
		private ResponseFirstDepItem[] items;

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

		public ResponseFirstDepItem[] getItems() {
			return items;
		}

		public void setItems(ResponseFirstDepItem[] items) {
			this.items = items;
		}

		public class ResponseFirstDepItem {
			private String departmentCode;
			private String departmentName;
			private String departmentFlow;
			private String departmentIntroduction;
			private String departmentAddress;
			/**
			 * isEndPoint and isSupportChooseDoctor stay raw strings; no value set is defined and
			 * nothing converts them to boolean.
			 */
			private String isEndPoint;
			private String isSupportChooseDoctor;

			public String getDepartmentCode() {
				return departmentCode;
			}

			public void setDepartmentCode(String departmentCode) {
				this.departmentCode = departmentCode;
			}

			public String getDepartmentName() {
				return departmentName;
			}

			public void setDepartmentName(String departmentName) {
				this.departmentName = departmentName;
			}

			public String getDepartmentFlow() {
				return departmentFlow;
			}

			public void setDepartmentFlow(String departmentFlow) {
				this.departmentFlow = departmentFlow;
			}

			public String getDepartmentIntroduction() {
				return departmentIntroduction;
			}

			public void setDepartmentIntroduction(String departmentIntroduction) {
				this.departmentIntroduction = departmentIntroduction;
			}

			public String getDepartmentAddress() {
				return departmentAddress;
			}

			public void setDepartmentAddress(String departmentAddress) {
				this.departmentAddress = departmentAddress;
			}

			public String getIsEndPoint() {
				return isEndPoint;
			}

			public void setIsEndPoint(String isEndPoint) {
				this.isEndPoint = isEndPoint;
			}

			public String getIsSupportChooseDoctor() {
				return isSupportChooseDoctor;
			}

			public void setIsSupportChooseDoctor(String isSupportChooseDoctor) {
				this.isSupportChooseDoctor = isSupportChooseDoctor;
			}

		}
	}
}
