/*
 * Reply listing hospital news items, each a title and a URL. The item class is Serializable, so a
 * single entry can go through Java serialization; the reply and wrapper classes are not
 * Serializable.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

import java.io.Serializable;

/**
 * 医院新闻（公告）列表响应
 */
public class ResponseHospitalNewsBean extends ResponseBaseBean {

	private ResponseHospitalNewsObject object;

	public ResponseHospitalNewsObject getObject() {
		return object;
	}

	public static class ResponseHospitalNewsObject {
		private ResponseHospitalNewsItem[] items;

		public ResponseHospitalNewsItem[] getItems() {
			return items;
		}
	}

	public static class ResponseHospitalNewsItem implements Serializable {
		private String newsTitle;
		private String newsUrl;

		public String getNewsTitle() {
			return newsTitle;
		}

		public String getNewsUrl() {
			return newsUrl;
		}
	}
}
