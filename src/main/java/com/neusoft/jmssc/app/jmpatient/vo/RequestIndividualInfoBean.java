/*
 * Wraps one String, credentialNum, in a get/set pair on BaseBean. The value is stored unchanged
 * and reads as null until it is set.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * @ClassName: RequestIndividualInfoBean
 * @Description: 住院查询接口参数
 */
public class RequestIndividualInfoBean extends BaseBean {

	private String credentialNum;

	public String getCredentialNum() {
		return credentialNum;
	}

	public void setCredentialNum(String credentialNum) {
		this.credentialNum = credentialNum;
	}

}
