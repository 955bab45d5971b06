/*
 * Default paging parameters: a new instance asks for page "1" with page size "10", and the setters
 * override either value as a string.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 分页参数
 */
public class PageBean {
	private String _page_start="1";//分页相关参数 起始页
	private String _page_size="10";//分页相关参数 页面大小

	public String get_page_start() {
		return _page_start;
	}
	public void set_page_start(String _page_start) {
		this._page_start = _page_start;
	}
	public String get_page_size() {
		return _page_size;
	}
	public void set_page_size(String _page_size) {
		this._page_size = _page_size;
	}
}
