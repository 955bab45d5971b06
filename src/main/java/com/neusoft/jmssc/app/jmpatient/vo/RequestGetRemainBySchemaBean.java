/*
 * Wraps a single String, schema_id, in a get/set pair on BaseBean. The value is kept exactly as
 * set and is null until then.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * @ClassName: RequestGetRemainBySchemaBean
 * @Description: 跟换schema编号获取剩余号源查询参数实体类
 */
public class RequestGetRemainBySchemaBean extends BaseBean {

	private String schema_id;

	public String getSchema_id() {
		return schema_id;
	}

	public void setSchema_id(String schema_id) {
		this.schema_id = schema_id;
	}
}
