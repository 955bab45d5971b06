/*
 * Holds a payment-record list reply: the inherited status and message, plus a RecordObj that wraps
 * an array of RecordItem rows and a total count. Callers read getObject(), then getItems(), then
 * each row's getters. Nothing here assigns these fields, so any level can return null (or 0 for
 * the count) if the reply left it out.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 消费记录列表返回对象
 */
public class ReponsePayRecordUPBean extends ResponseBaseBean {

	private RecordObj object;

	public RecordObj getObject() {
		return object;
	}

	public static class RecordObj {
		private RecordItem[] items;
		/**
		 * Stored apart from the array, so it need not equal items.length.
		 */
		private int totalCount;

		public RecordItem[] getItems() {
			return items;
		}

		public int getTotalCount() {
			return totalCount;
		}
	}

	public static class RecordItem {
		private String recipeTime;//缴费时间
		private String paymode;//支付方式
		/**
		 * Amounts are kept as strings, so callers must parse them before doing arithmetic.
		 */
		private String amount;//金额
		private String payStatus;//缴费状态
		private String regFlow;//挂号流水号
		private String invoiceNo;//发票号
		private String merchantsOrderNo;//商户订单号
		private String totalAmount;//消费总计
		private String rmbrsAmount;//普通门诊可用报销限额

		public String getRecipeTime() {
			return recipeTime;
		}

		public String getPaymode() {
			return paymode;
		}

		public String getAmount() {
			return amount;
		}

		public String getPayStatus() {
			return payStatus;
		}

		public String getRegFlow() {
			return regFlow;
		}

		public String getInvoiceNo() {
			return invoiceNo;
		}

		public String getMerchantsOrderNo() {
			return merchantsOrderNo;
		}

		public String getTotalAmount() {
			return totalAmount;
		}

		public String getRmbrsAmount() {
			return rmbrsAmount;
		}
	}
}
