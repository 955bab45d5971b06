/*
 * Reuses the hospital news list screen and swaps only the endpoint and title, which the parent
 * reads during onCreate.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import com.neusoft.jmssc.app.util.NetworkUtil;

/**
 * 医院公告列表：与医院新闻列表相同，只是地址和标题不同
 */
public class HospitalNoticeListActivity extends HospitalNewsListActivity {

	public HospitalNoticeListActivity() {
		mUrl = NetworkUtil.COMMON_URL + "jmpre/hospitalIntroduction/queryHospitalNoticeList.do";
		mTitle = "医院公告";
	}
}
