/*
 * Loads one laboratory report and shows it as a header text block above a list of result rows.
 * onCreate finds the views and calls fetchDetail. fetchDetail builds the request from the "user"
 * shared preferences plus the laboratoryNo and laboratoryClass intent extras, and sends it through
 * the inherited getJson. On success, the first report item goes to showDetail, which fills
 * txtHead, refills resList and attaches a new DetailListAdapter that reads resList. The failure
 * callbacks do nothing in this class.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestInspectionResultDetailBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseInspectionResultDetailBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseInspectionResultDetailBean.ResponseInspectionResultDetailObject.ResponseInspectionResultDetailItem;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseInspectionResultDetailBean.ResponseInspectionResultDetailObject.ResponseInspectionResultDetailItem.QueryLaboratoryDetailRecordListOutItem;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 检验结果详情
 */
public class InspectionResultDetalActivity extends NetWorkBaseActivity {

	private static final String mURL_detail = NetworkUtil.COMMON_URL
			+ "jmpre/inspection/queryInspectionReportDetail.do";

	private TextView txtHead;
	private ListView mListv;
	/**
	 * Shared with DetailListAdapter; showDetail refills it before attaching each new adapter.
	 */
	private List<QueryLaboratoryDetailRecordListOutItem> resList = new ArrayList<QueryLaboratoryDetailRecordListOutItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_inspection_detail_pay);
		txtHead = (TextView) findViewById(R.id.text_inspection_head);
		mListv = (ListView) findViewById(R.id.inspection_detail_list);
		setContext(this);
		setTouchView(mListv);
		// Runs after the views are found, because showDetail writes into txtHead and mListv.
		fetchDetail();
	}

	private void fetchDetail() {
		if (!netUtil.isNetworkAvaiable()) {
			// Without a network only a notice is shown; no retry is scheduled.
			netUtil.showNews();
		} else {
			showProgressDialog(R.string.progress_dialog_loading);
			RequestInspectionResultDetailBean bean = new RequestInspectionResultDetailBean();
			bean.setQueryHospitalId(SharedPreferenceUtil.getSp(getApplication(), "user", "HospitalId"));
			bean.setTerminalId(SharedPreferenceUtil.getSp(getApplication(), "user", "TerminalId"));
			// Both laboratory fields come from the launching intent; getStringExtra yields null
			// for any extra the caller did not put.
			bean.setLaboratoryNo(getIntent().getStringExtra("laboratoryNo"));
			bean.setLaboratoryClass(getIntent().getStringExtra("laboratoryClass"));
			bean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey"));
			// publicKey is read a second time here to feed the ciphertext together with KeyId.
			String publicKey = SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey");
			String KeyId = SharedPreferenceUtil.getSp(getApplication(), "user", "KeyId");
			try {
				// If encryption throws, the trace is printed and the request still goes out
				// without a ciphertext set.
				bean.setCiphertext(Utils.encrypt(publicKey, KeyId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String jsonStr = JsonSerializeHelper.toJson(bean);
			getJson(bean, mURL_detail, jsonStr, ResponseInspectionResultDetailBean.class);
		}
	}

	private void showDetail(ResponseInspectionResultDetailItem item) {
		StringBuilder sb = new StringBuilder();
		// Name, sex and age share one line separated by four spaces, and each later field gets its
		// own line; the last field has no trailing newline. A null getter value is appended as the
		// text "null".
		sb.append("姓名：").append(item.getPatientName()).append("    ")
				.append("性别：").append(item.getPatientSex()).append("    ")
				.append("年龄：").append(item.getPatientAge()).append("\n");
		sb.append("报告类型：").append(item.getLaboratoryType()).append("\n");
		sb.append("检验单号：").append(item.getLaboratoryNo()).append("\n");
		sb.append("标本类型：").append(item.getSampleType()).append("\n");
		sb.append("申请科室：").append(item.getApplySection()).append("\n");
		sb.append("送检医生：").append(item.getSendDoctor()).append("\n");
		sb.append("诊断：").append(item.getDiagnose()).append("\n");
		sb.append("送检时间：").append(item.getSendDate()).append("\n");
		sb.append("报告时间：").append(item.getLaboratoryDate()).append("\n");
		sb.append("审核医生：").append(item.getCheckDoctor());
		txtHead.setText(sb.toString());
		resList.clear();
		// A report without result rows leaves resList empty, so the list simply shows no rows.
		if (item.getList() != null) {
			resList.addAll(item.getList());
		}
		// A fresh adapter is attached on each call instead of notifying an existing one.
		mListv.setAdapter(new DetailListAdapter(this));
	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		// The type check keeps any other request bean from being cast to the detail response.
		if (requestBean instanceof RequestInspectionResultDetailBean) {
			ResponseInspectionResultDetailBean bean = (ResponseInspectionResultDetailBean) responseBean;
			// Only the first item of the returned array is shown; an empty array throws
			// ArrayIndexOutOfBoundsException here.
			showDetail(bean.getObject().getItems()[0]);
		}
	}

	/**
	 * Empty in this class: a missing service or an error reply leaves the header and list
	 * unchanged.
	 */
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
		title.setTitleName("检验报告");
		title.setLButtonOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private class DetailListAdapter extends BaseAdapter {

		private LayoutInflater listContainer;

		public DetailListAdapter(Context context) {
			this.listContainer = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return resList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the row data.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			QueryLaboratoryDetailRecordListOutItem resItem = resList.get(position);
			// Each row is inflated anew with five text fields: item name, value, flag, unit and
			// reference range.
			View view = listContainer.inflate(R.layout.item_inspection_detail_pay, null);
			((TextView) view.findViewById(R.id.text_inspection_item_name)).setText(resItem.getItemName());
			((TextView) view.findViewById(R.id.text_inspection_item_value)).setText(resItem.getItemValue());
			((TextView) view.findViewById(R.id.text_inspection_item_flag)).setText(resItem.getItemFlag());
			((TextView) view.findViewById(R.id.text_inspection_item_unit)).setText(resItem.getUnit());
			((TextView) view.findViewById(R.id.text_inspection_item_reference)).setText(resItem.getReference());
			return view;
		}
	}
}
