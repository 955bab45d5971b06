package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 预约专科列表请求对象
 */
public class RequestOutCallListDeptBean extends RequsetReservationDepBean {
}
