/*
 * Wraps a RegisterBean as the object of a ResponseBaseBean response, stored and returned
 * unchanged.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class ResponseRegisterBean extends ResponseBaseBean {
	
	private RegisterBean object;

	public RegisterBean getObject() {
		return object;
	}

	public void setObject(RegisterBean object) {
		this.object = object;
	}

}
