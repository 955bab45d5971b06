/*
 * Login reply, identical in shape to the profile reply it extends.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 登录返回：与个人信息返回同一结构
 */
public class ResponseLoginBean extends ResponseIndividualCenterInfoBean {

	@Override
	public ResponseIndividualCenterInfoObject getObject() {
		return super.getObject();
	}
}
