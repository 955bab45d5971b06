package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 注册返回的数据对象
 */
public class RegisterBean {
}
