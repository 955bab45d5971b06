/*
 * Holds six String request values behind get/set pairs over BaseBean. There is no validation, so
 * each field that was never set reads as null.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * @ClassName: RequestHospitalNewsBean
 * @Description: 医院新闻公告查询参数实体类
 */

public class RequestHospitalNewsBean extends BaseBean {

	/**
	 * The paging values stay as text, in the same way as the other list request beans in this
	 * package.
	 */
	private String page_start;
	private String page_size;
	/**
	 * newsTitle and newsId are separate fields. The class lets both, one or neither be set and
	 * leaves the choice to whoever reads the bean.
	 */
	private String newsTitle;
	private String newsId;
	private String queryHospitalId;
	private String terminalId;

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

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

}
