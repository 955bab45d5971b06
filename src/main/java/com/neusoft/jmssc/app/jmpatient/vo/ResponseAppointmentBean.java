package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 预约提交返回对象
 */
public class ResponseAppointmentBean extends ResponseBaseBean {
}
