package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 更新手势密码重置状态返回
 */
public class ResponseUpdatePWDStatus extends ResponseBaseBean {
}
