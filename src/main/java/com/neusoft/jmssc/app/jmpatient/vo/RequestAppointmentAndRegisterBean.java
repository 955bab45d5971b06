package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 预约挂号记录（共用入参）
 */
public class RequestAppointmentAndRegisterBean {
	
}
