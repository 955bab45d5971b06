/*
 * Base class for every Response bean in these files, holding the status code and message string
 * that each of them inherits.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 响应实体基类：状态码与提示信息
 */
public class ResponseBaseBean {

	private String status;
	private String message;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
