/*
 * Reply with a doctor's visiting schedule. Its items reuse the doctorScheItem type nested in
 * DoctorListResponseBean, so any change to that type also changes this reply.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

import com.neusoft.jmssc.app.jmpatient.vo.DoctorListResponseBean.DoctorListResponseItem.doctorScheItem;

/**
 * 医生出诊排班返回对象
 */
public class ResponseDoctorScheDetailInfoListBean extends ResponseBaseBean {
	private ResponseDoctorScheDetailInfoListObject object;

	public ResponseDoctorScheDetailInfoListObject getObject() {
		return object;
	}

	public static class ResponseDoctorScheDetailInfoListObject {
		private doctorScheItem[] items;

		public doctorScheItem[] getItems() {
			return items;
		}
	}
}
