/*
 * Reply listing main symptoms for guided triage, each item a symptomId and symptomName, with a
 * totalCount beside the items array.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 智能导诊主要症状列表响应
 */
public class ResponseMainSymptomsBean extends ResponseBaseBean {

	private ResponseMainSymptomsObject object;

	public ResponseMainSymptomsObject getObject() {
		return object;
	}

	public static class ResponseMainSymptomsObject {
		private ResponseMainSymptomsItem[] items;
		/**
		 * It is not derived from items.length and is 0 when the reply omits it.
		 */
		private int totalCount;

		public ResponseMainSymptomsItem[] getItems() {
			return items;
		}

		public int getTotalCount() {
			return totalCount;
		}

		public static class ResponseMainSymptomsItem {
			private String symptomId;
			private String symptomName;

			public String getSymptomId() {
				return symptomId;
			}

			public String getSymptomName() {
				return symptomName;
			}
		}
	}
}
