/*
 * Carries the query for payment results: paging values and patient, terminal and hospital ids. It
 * also holds transaction fields, namely pay time, merchant order number, amount paid, bank card
 * type, trade type and an isBankOperation marker. Every field is a private string reached through
 * a getter and setter, with no logic beyond storing and returning the value.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class RequestPayResultBean extends BaseBean {
	/**
	 *		订单交易日期
	 */
	private String payTime;
	/**
	 *		商户订单号
	 */
	private String merchantsOrderNo;
	/**
	 *		实付金额(元)
	 */
	private String payAmount;
	/**
	 *		银行卡类型
	 */
	private String bankCardType;
	/**
	 *		交易类型(挂号/就诊卡充值)
	 */
	private String tradeType;
	/**
	 *		页第一条记录序号从0开始
	 */
	private String page_start;
	/**
	 *		每页记录条数(等于或小于100)
	 */
	private String page_size;
	/**
	 *		病人ID
	 */
	private String patientID;
	/**
	 *		终端Id
	 */
	private String terminalId;
	/**
	 *		医院ID
	 */
	private String queryHospitalId;
	
	/**
	 *		商易付标识(微信支付宝才需要该参数)
	 */
	private String isBankOperation;
	
	/**
	 *		商易付标识(微信支付宝才需要该参数)
	 */
	public String getIsBankOperation() {
		// Returns the marker as set, or null if setIsBankOperation was never called.
		return isBankOperation;
	}
	
	/**
	 *		商易付标识(微信支付宝才需要该参数)
	 */
	public void setIsBankOperation(String isBankOperation) {
		this.isBankOperation = isBankOperation;
	}
	/**
	 *		页第一条记录序号从0开始
	 */
	public String getPage_start() {
		return page_start;
	}
	/**
	 *		页第一条记录序号从0开始
	 */
	public void setPage_start(String page_start) {
		this.page_start = page_start;
	}
	/**
	 *		每页记录条数(等于或小于100)
	 */
	public String getPage_size() {
		return page_size;
	}
	/**
	 *		每页记录条数(等于或小于100)
	 */
	public void setPage_size(String page_size) {
		this.page_size = page_size;
	}
	/**
	 *		病人ID
	 */
	public String getPatientID() {
		return patientID;
	}
	/**
	 *		病人ID
	 */
	public void setPatientID(String patientID) {
		this.patientID = patientID;
	}
	/**
	 *		终端Id
	 */
	public String getTerminalId() {
		return terminalId;
	}
	/**
	 *		终端Id
	 */
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	/**
	 *		医院ID
	 */
	public String getQueryHospitalId() {
		return queryHospitalId;
	}
	/**
	 *		医院Id
	 */
	public void setQueryHospitalId(String queryHospitalId) {
		this.queryHospitalId = queryHospitalId;
	}
	/**
	 *		订单交易日期
	 */
	public String getPayTime() {
		return payTime;
	}
	/**
	 *		订单交易日期
	 */
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	/**
	 *		商户订单号
	 */
	public String getMerchantsOrderNo() {
		return merchantsOrderNo;
	}
	/**
	 *		商户订单号
	 */
	public void setMerchantsOrderNo(String merchantsOrderNo) {
		this.merchantsOrderNo = merchantsOrderNo;
	}
	/**
	 *		实付金额(元)
	 */
	public String getPayAmount() {
		// The amount stays a string in yuan, for example "25.00"; no conversion to a numeric type
		// happens here.
		return payAmount;
	}
	/**
	 *		实付金额(元)
	 */
	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}
	
	/**
	 * Bank card type.
	 */
	public String getBankCardType() {
		return bankCardType;
	}
	
	/**
	 * Stores the bank card type that getBankCardType reads back; like the other setters, it
	 * accepts null or any text.
	 */
	public void setBankCardType(String bankCardType) {
		this.bankCardType = bankCardType;
	}
	
	/**
	 *		交易类型(挂号/就诊卡充值)
	 */
	public String getTradeType() {
		// Trade type is free text; the cases named in the note are not checked or mapped to codes
		// here.
		return tradeType;
	}
	/**
	 *		交易类型(挂号/就诊卡充值)
	 */
	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}
	
	
}
