/*
 * Response holder for a version check. It names the app and the OS, and gives the offered version,
 * whether the update is forced, where the package can be fetched and the app's name. Unlike most
 * beans here it does not extend BaseBean, and it has only the default constructor.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 版本信息：应用与系统代码、版本号、是否强制更新、下载地址
 */
public class ReponseQueryVersionInfoBean {
	
	private String appcode;
	private String oscode;
	private String appversion;
	/**
	 * This is a text flag: only "1" is given a meaning, so callers compare strings, and any other
	 * value, including null, is simply stored.
	 */
	private String isforce;// 1强制更新
	private String filepath;
	private String appname;
	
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
	public String getAppversion() {
		return appversion;
	}
	public void setAppversion(String appversion) {
		this.appversion = appversion;
	}
	public String getIsforce() {
		return isforce;
	}
	public void setIsforce(String isforce) {
		this.isforce = isforce;
	}
	public String getFilepath() {
		return filepath;
	}
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	public String getAppname() {
		return appname;
	}
	public void setAppname(String appname) {
		this.appname = appname;
	}
}
