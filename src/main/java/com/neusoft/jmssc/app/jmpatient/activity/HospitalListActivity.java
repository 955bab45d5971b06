/*
 * Loads the hospitals available to the stored account and shows their names; tapping one saves
 * that hospital as current and opens MainActivity. mItems holds the reply in the same order as the
 * names array given to the ArrayAdapter, so a click position indexes both. Until a reply arrives,
 * the list has no adapter and no rows to tap.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestHospitallistBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseHospitallistBean;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

/**
 * 选择医院
 */
public class HospitalListActivity extends NetWorkBaseActivity implements AdapterView.OnItemClickListener {

	private static final String mUrl = NetworkUtil.COMMON_URL + "jmpre/hospitalIntroduction/queryHospitalList.do";
	private ListView mListView;
	/**
	 * Null until the first successful reply.
	 */
	private ResponseHospitallistBean.HospitalListResponseItem[] mItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_hospital_list_core);
		mListView = (ListView) findViewById(R.id.hospital_list);
		mListView.setOnItemClickListener(this);
		setContext(this);
		setTouchView(null);
		fetchHospitalList();
	}

	private void fetchHospitalList() {
		// With no network, nothing is requested and the list stays empty; this screen has no
		// retry.
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			return;
		}
		RequestHospitallistBean bean = new RequestHospitallistBean();
		bean.setTerminalId(SharedPreferenceUtil.getSp(getApplication(), "user", "TerminalId"));
		bean.setPatientIDCardNo(SharedPreferenceUtil.getSp(getApplication(), "user", "Account"));
		String publicKey = SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey");
		bean.setPublicKey(publicKey);
		try {
			// If encryption throws, the ciphertext stays unset and the request still goes out.
			bean.setCiphertext(Utils.encrypt(publicKey, SharedPreferenceUtil.getSp(getApplication(), "user", "KeyId")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The progress dialog is shown only after the request bean is complete, just before
		// sending.
		showProgressDialog(R.string.progress_dialog_loading);
		getJson(bean, mUrl, JsonSerializeHelper.toJson(bean), ResponseHospitallistBean.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ResponseHospitallistBean.HospitalListResponseItem item = mItems[position];
		// Saves the id, the name and the needcreat flag. needcreat is "0" when terminalValidateIn
		// is "1", and "1" for any other value, including null.
		SharedPreferenceUtil.setSp(getApplication(), "user", "HospitalId", item.getQueryHospitalId());
		SharedPreferenceUtil.setSp(getApplication(), "user", "hosname", item.getHospitalName());
		// terminalValidateIn为1表示已在该医院建档
		SharedPreferenceUtil.setSp(getApplication(), "user", "needcreat", "1".equals(item.getTerminalValidateIn()) ? "0" : "1");
		// This screen is not finished, so going back from MainActivity returns here.
		startActivity(new Intent(this, MainActivity.class));
	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		// An empty items array gives an empty list; a null one would throw on the length read
		// below.
		mItems = ((ResponseHospitallistBean) responseBean).getObject().getItems();
		String[] names = new String[mItems.length];
		for (int i = 0; i < mItems.length; i++) {
			names[i] = mItems[i].getHospitalName();
		}
		// A new adapter is set on each reply.
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {

	}

	@Override
	void onResponseError(BaseBean requestBean) {

	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {

	}

	@Override
	public void onInflateFinished(Title title) {
		title.setTitleName("选择医院");
		title.setLButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
