/*
 * Paged query for appointment types at one hospital from one terminal. page_start and page_size
 * pick the page, and queryHospitalId picks the hospital. All fields start as null, unlike PageBean
 * with its "1" and "10" defaults, so paging is unset until a caller supplies it.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class RequestAppointmentTypeBean extends BaseBean {
	private String page_start;// 是       分页相关参数 起始页
	private String page_size;// 是       分页相关参数 页面大小
	private String queryHospitalId;// 查询医院编号
	private String terminalId;// 终端标识识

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
}
