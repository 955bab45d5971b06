/*
 * Three-level holder: the bean on ResponseBaseBean, one object with paging values and an entry
 * array, and entries that each pair a String id with a name. Both nested types are non-static
 * inner classes, so creating an entry needs an object and a bean. Unset fields read null and the
 * int counters read 0.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class ResponseDiseasedPartBean extends ResponseBaseBean {

	private ResponseDiseasedPartObject object;

	public ResponseDiseasedPartObject getObject() {
		return object;
	}

	public void setObject(ResponseDiseasedPartObject object) {
		this.object = object;
	}

	public class ResponseDiseasedPartObject {
		private ResponseDiseasedPartItem[] items;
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
		 * Unlike the sibling beans, the array accessors come after the paging ones. The array is
		 * returned as stored, so edits to it show in the object.
		 */
		public ResponseDiseasedPartItem[] getItems() {
			return items;
		}

		public void setItems(ResponseDiseasedPartItem[] items) {
			this.items = items;
		}

		public class ResponseDiseasedPartItem {
			private String diseasedPartId;
			private String diseasedPartName;

			public String getDiseasedPartId() {
				return diseasedPartId;
			}

			public void setDiseasedPartId(String diseasedPartId) {
				this.diseasedPartId = diseasedPartId;
			}

			public String getDiseasedPartName() {
				return diseasedPartName;
			}

			public void setDiseasedPartName(String diseasedPartName) {
				this.diseasedPartName = diseasedPartName;
			}
		}
	}

}
