package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 预约医生列表请求对象
 */
public class RequestDeptBean extends RequsetReservationDepBean {
}
