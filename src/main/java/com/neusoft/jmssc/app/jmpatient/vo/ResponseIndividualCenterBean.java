package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 个人中心返回
 */
public class ResponseIndividualCenterBean extends ResponseBaseBean {
}
