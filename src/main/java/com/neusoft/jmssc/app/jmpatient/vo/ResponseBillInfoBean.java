/*
 * Reply for prescription details: a ResultObj with a list of ResultItem rows and an overall
 * totalAmount. Each row gives the name, unit, specification, price, quantity and subtotal as
 * strings.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 处方明细返回对象
 */
public class ResponseBillInfoBean extends ResponseBaseBean {

	private ResultObj object;

	public ResultObj getObject() {
		return object;
	}

	public static class ResultObj {
		private ResultItem[] list;
		/**
		 * A string like the row costs, so summing or comparing it needs parsing; this class does
		 * not compute it from the rows.
		 */
		private String totalAmount;//合计金额

		public ResultItem[] getList() {
			return list;
		}

		public String getTotalAmount() {
			return totalAmount;
		}
	}

	public static class ResultItem {
		private String feeName;//项目名称
		private String itemUnit;//单位
		private String itemSpecification;//规格
		private String itemPrice;//单价
		private String itemNumber;//数量
		private String itemCost;//小计

		public String getFeeName() {
			return feeName;
		}

		public String getItemUnit() {
			return itemUnit;
		}

		public String getItemSpecification() {
			return itemSpecification;
		}

		public String getItemPrice() {
			return itemPrice;
		}

		public String getItemNumber() {
			return itemNumber;
		}

		public String getItemCost() {
			return itemCost;
		}
	}
}
