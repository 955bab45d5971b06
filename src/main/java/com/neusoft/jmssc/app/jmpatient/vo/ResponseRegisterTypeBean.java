/*
 * Reply listing registration types, each item a display name, an amount and a regType code, with a
 * totalCount.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 挂号类别返回对象
 */
public class ResponseRegisterTypeBean extends ResponseBaseBean {
	private ResponseRegisterTypeBeanObject object;

	public ResponseRegisterTypeBeanObject getObject() {
		return object;
	}

	public static class ResponseRegisterTypeBeanObject {
		private ResponseRegisterTypeBeanItem[] items;
		private int totalCount;

		public ResponseRegisterTypeBeanItem[] getItems() {
			return items;
		}

		public int getTotalCount() {
			return totalCount;
		}

		public static class ResponseRegisterTypeBeanItem {
			private String regTypeName;
			private String amount;
			/**
			 * Shares its name with the regType field that RequestDoctorBean sets; regTypeName is
			 * the separate label.
			 */
			private String regType;

			public String getRegTypeName() {
				return regTypeName;
			}

			public String getAmount() {
				return amount;
			}

			public String getRegType() {
				return regType;
			}
		}
	}
}
