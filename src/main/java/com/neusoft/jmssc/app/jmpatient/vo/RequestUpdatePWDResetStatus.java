package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 更新手势密码重置状态请求参数（与查询个人基本信息相同：patientID, deviceId）
 */
public class RequestUpdatePWDResetStatus extends RequestBaseInfoBean {
}
