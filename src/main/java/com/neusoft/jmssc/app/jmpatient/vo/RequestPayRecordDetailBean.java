/*
 * Carries the query for the detail of a payment: a merchant order number, an invoice number, a
 * registration serial and a pay status, along with paging values and hospital and terminal ids.
 * The class only stores and returns strings through its getters and setters, and adds nothing to
 * BaseBean beyond these fields.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class RequestPayRecordDetailBean extends BaseBean{
	
	/**
	 * Merchant order number.
	 */
	private String merchantsOrderNo;
	/**
	 *		发票号
	 */
	private String invoiceNo;
	/**
	 * Registration serial, set with setRegFlow and read with getRegFlow; like every field here, it
	 * starts as null.
	 */
	private String regFlow;
	/**
	 * 页第一条记录序号从0开始
	 */
	private String page_start;
	/**
	 * 每页记录条数(等于或小于100)
	 */
	private String page_size;
	/**
	 *		医院ID
	 */
	private String queryHospitalId;
	/**
	 *		终端Id
	 */
	private String terminalId;
	
	/**
	 * Pay status is kept as free text; no allowed values are defined or checked in this class.
	 */
	private String payStatus;
	
	/**
	 *	支付状态
	 */
	public String getPayStatus() {
		return payStatus;
	}
	/**
	 *	支付状态
	 */
	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}
	
	/**
	 *	商户订单号
	 *@return
	 */
	public String getMerchantsOrderNo() {
		return merchantsOrderNo;
	}
	
	/**
	 *	商户订单号
	 */
	public void setMerchantsOrderNo(String merchantsOrderNo) {
		this.merchantsOrderNo = merchantsOrderNo;
	}
	/**
	 *		医院ID
	 */
	public String getQueryHospitalId() {
		return queryHospitalId;
	}
	/**
	 * 	医院ID
	 */
	public void setQueryHospitalId(String queryHospitalId) {
		this.queryHospitalId = queryHospitalId;
	}
	/**
	 * 	终端Id
	 */
	public String getTerminalId() {
		return terminalId;
	}
	/**
	 * 	终端Id
	 */
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	/**
	 * 	页第一条记录序号从0开始
	 */
	public String getPage_start() {
		// Zero-based: page_start "40" with page_size "20" asks for records 40–59.
		return page_start;
	}
	/**
	 * 	页第一条记录序号从0开始
	 */
	public void setPage_start(String page_start) {
		this.page_start = page_start;
	}
	/**
	 * 	每页记录条数(等于或小于100)
	 */
	public String getPage_size() {
		return page_size;
	}
	/**
	 * 	每页记录条数(等于或小于100)
	 */
	public void setPage_size(String page_size) {
		this.page_size = page_size;
	}
	/**
	 *	 发票号(PayRecodeDetail的invoiceNo值)
	 */
	public String getInvoiceNo() {
		return invoiceNo;
	}
	/**
	 *	 发票号(PayRecodeDetail的invoiceNo值)
	 */
	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}
	/**
	 *	 挂号流水号(RegListPayBean-->RegPayBean-->regFlow)
	 */
	public String getRegFlow() {
		return regFlow;
	}
	/**
	 *	 挂号流水号(RegListPayBean-->RegPayBean-->regFlow)
	 */
	public void setRegFlow(String regFlow) {
		this.regFlow = regFlow;
	}
}
