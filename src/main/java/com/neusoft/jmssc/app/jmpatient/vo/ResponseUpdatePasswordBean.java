package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 修改密码返回
 */
public class ResponseUpdatePasswordBean extends ResponseBaseBean {
}
