/*
 * Holds a reply whose object wraps an array of items, each with a serial number, a signature
 * string and an order number, all stored and returned unchanged.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 类说明：医保支付返回
 */
public class ResponseMediPaytnBean extends ResponseBaseBean{
	private MediPaytnObject object;

	public MediPaytnObject getObject() {
		return object;
	}

	public void setObject(MediPaytnObject object) {
		this.object = object;
	}
	
	public class MediPaytnObject{
		MediPaytnResponseItem[] items;

		public MediPaytnResponseItem[] getItems() {
			return items;
		}

		public void setItems(MediPaytnResponseItem[] items) {
			this.items = items;
		}
	}
	 
	public class MediPaytnResponseItem{
		/**
		 * The all-capitals name gives the accessors getSSN and setSSN, whose parameter sSN is
		 * assigned straight to the field.
		 */
		private String SSN;//流水号
		private String signMsg;//验签串
		private String orderNo;//订单号
		
		public String getOrderNo() {
			return orderNo;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public String getSSN() {
			return SSN;
		}

		public void setSSN(String sSN) {
			this.SSN = sSN;
		}

		public String getSignMsg() {
			return signMsg;
		}

		public void setSignMsg(String signMsg) {
			this.signMsg = signMsg;
		}
		
	}
}
