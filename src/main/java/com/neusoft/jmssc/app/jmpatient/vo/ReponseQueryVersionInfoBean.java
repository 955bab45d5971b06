package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * Holds only the app and OS codes of a version query, with no version number.
 */
public class ReponseQueryVersionInfoBean {
	
	private String appcode;
	private String oscode;
	
	public String getAppcode() {
		return appcode;
	}
	public void setAppcode(String appcode) {
		this.appcode = appcode;
	}
	public String getOscode() {
		return oscode;
	}
	public void setOscode(String oscode) {
		this.oscode = oscode;
	}
}
