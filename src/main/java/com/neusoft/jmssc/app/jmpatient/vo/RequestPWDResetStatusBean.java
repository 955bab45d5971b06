package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 查询手势密码重置状态请求参数（与查询个人基本信息相同：patientID, deviceId）
 */
public class RequestPWDResetStatusBean extends RequestBaseInfoBean {
}
