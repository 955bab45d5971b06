/*
 * Paged lookup of invoice details at one hospital from one terminal, keyed by an invoice number
 * and its issue date. All fields are strings with plain accessors, starting as null.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class RequestBillInfoBean extends BaseBean {
	private String queryHospitalId;// 查询医院编号
	private String terminalId;// 终端标识识
	/**
	 * Paging values start as null here; the defaults from PageBean do not apply.
	 */
	private String page_start;// 是       分页相关参数 起始页
	private String page_size;// 是       分页相关参数 页面大小
	private String recipeSEQ;// 是       发票号码
	/**
	 * The date is text that should follow year-month-day order; nothing parses it, so a value in
	 * any other layout is stored unchanged.
	 */
	private String recipeTime;// 是       发票的开票时间(格式：年-月-日)
	
	public String getQueryHospitalId() {
		return queryHospitalId;
	}
	public void setQueryHospitalId(String queryHospitalId) {
		this.queryHospitalId = queryHospitalId;
	}
	public String getTerminalId() {
		return terminalId;
	}
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	public String getPage_start() {
		return page_start;
	}
	public void setPage_start(String page_start) {
		this.page_start = page_start;
	}
	public String getPage_size() {
		return page_size;
	}
	public void setPage_size(String page_size) {
		this.page_size = page_size;
	}
	public String getRecipeTime() {
		return recipeTime;
	}
	public void setRecipeTime(String recipeTime) {
		this.recipeTime = recipeTime;
	}
	public String getRecipeSEQ() {
		return recipeSEQ;
	}
	public void setRecipeSEQ(String recipeSEQ) {
		this.recipeSEQ = recipeSEQ;
	}
}
