package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 只有状态与提示信息的返回
 */
public class ResponseSimpleBean extends ResponseBaseBean {
}
