/*
 * Request for a version check: the app code, OS code and current app version are all set through
 * the only constructor, and the setters can change them later. It does not extend BaseBean, and
 * its three fields match the first three of ReponseQueryVersionInfoBean.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class RequestCheckVersionBean {

	private String appcode;
	private String oscode;
	private String appversion;
	public String getAppversion() {
		return appversion;
	}

	public void setAppversion(String appversion) {
		this.appversion = appversion;
	}

	public RequestCheckVersionBean(String appcode,String oscode,String appversion){
		this.appcode = appcode;
		this.oscode = oscode;
		this.appversion = appversion;
	}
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
