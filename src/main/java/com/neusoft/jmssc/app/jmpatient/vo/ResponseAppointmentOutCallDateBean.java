/*
 * Two-level holder. The bean, on ResponseBaseBean, carries one object with paging values and an
 * array of ResponseGetOutCallItems. Each of those pairs a String date with a list whose element
 * type is declared in AppointmentCalendarActivity.SchemaData. Both nested types are non-static
 * inner classes of the bean, and the item type sits beside the object rather than inside it.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

import com.neusoft.jmssc.app.jmpatient.activity.AppointmentCalendarActivity;

import java.util.List;

public class ResponseAppointmentOutCallDateBean extends ResponseBaseBean {

	private ResponseAppointmentOutCallDateObject object;

	public ResponseAppointmentOutCallDateObject getObject() {
		return object;
	}

	public void setObject(ResponseAppointmentOutCallDateObject object) {
		this.object = object;
	}

	public class ResponseAppointmentOutCallDateObject {
		/**
		 * The array is null until set. A null array and an empty one both mean no entries, but
		 * only the null one throws when iterated.
		 */
		private ResponseGetOutCallItems[] items;
		private int pageSize;
		private String pager;
		private int startIndex;
		private int totalCount;

		public ResponseGetOutCallItems[] getItems() {
			return items;
		}

		public void setItems(ResponseGetOutCallItems[] items) {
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

	}

	public class ResponseGetOutCallItems {
		private String bespDate;
		/**
		 * The element type ties this bean to the activity class, so changing departItem there
		 * changes what this list holds. The getter returns the stored list itself, so a caller
		 * that modifies it modifies the bean.
		 */
		private List<AppointmentCalendarActivity.SchemaData.departItem> departList;

		public List<AppointmentCalendarActivity.SchemaData.departItem> getDepartList() {
			return departList;
		}

		public void setDepartList(List<AppointmentCalendarActivity.SchemaData.departItem> departList) {
			this.departList = departList;
		}

		public String getBespDate() {
			return bespDate;
		}

		public void setBespDate(String bespDate) {
			this.bespDate = bespDate;
		}
	}

}
