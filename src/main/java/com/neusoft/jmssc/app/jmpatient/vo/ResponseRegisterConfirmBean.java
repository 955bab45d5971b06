package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 挂号提交返回对象
 */
public class ResponseRegisterConfirmBean extends ResponseBaseBean {
}
