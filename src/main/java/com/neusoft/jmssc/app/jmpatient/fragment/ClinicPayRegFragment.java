/*
 * Shows the patient's outstanding clinic bills as a read-only pull-to-refresh list and opens a
 * bill's details when it is tapped. onCreateView sets up the action bar with its pay button
 * hidden, then fetchReportList sends the request with an encrypted key. A successful reply
 * rebuilds resList and the adapter in updateList, while the error and no-service callbacks only
 * end the refresh. requestRefresh lets other code reload the same list.
 */
package com.neusoft.jmssc.app.jmpatient.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.ClinicPayBillInfoActivity;
import com.neusoft.jmssc.app.jmpatient.activity.MainActivity;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestClinicPayRegister;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseClinicPayRegister;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;
import com.neusoft.jmssc.application.PatientApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName ClinicPayRegFragment
 * @Description 门诊待缴费处方列表
 * 
 */
public class ClinicPayRegFragment extends NetWorkFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Rows from the latest reply; null until the first successful fetch.
	 */
	private ArrayList<ResponseClinicPayRegister.ResultItem> resList;

	private PullToRefreshListView mListv;
	/**
	 * Holds the action bar's custom view; the local v in onCreateView is a different view, the
	 * content view.
	 */
	private View v;

	private String URL = NetworkUtil.COMMON_URL+"jmpre/payment/queryTopayRegList_json.do";
	private int pagCursor = 1;

	private Map<Integer, ResponseClinicPayRegister.ResultItem> isCheckMap = new HashMap<Integer, ResponseClinicPayRegister.ResultItem>();
	CompoundButton lastbutton = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.init();
		Log.e("处方列表：", "开始。。。");
		// The action bar is built before the content view is inflated, since it needs only the
		// host activity.
		initActionBar();
		View v = inflater
				.inflate(R.layout.fragment_clinicpay, container, false);

		mListv = (PullToRefreshListView) v.findViewById(R.id.clinic_pay_list);
		// Both pull directions start enabled, but the pull-up callback does nothing, and
		// updateList narrows the mode to pull-down after the first reply.
		mListv.setMode(PullToRefreshBase.Mode.BOTH);
		mListv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads the list from the start.
				pagCursor = 1;
				fetchReportList();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}
		});

		mListv.setOnItemClickListener(this);
		// Initial load, so the list fills without the user having to pull.
		fetchReportList();
		return v;
	}

	// 网络请求患者待缴费处方列表
	private void fetchReportList() {
		// When offline, show the network notice and stop the refresh animation.
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			mListv.onRefreshComplete();

		} else {

			RequestClinicPayRegister bean = new RequestClinicPayRegister();
			// Settings are read through the application context, so building the request does not
			// depend on the fragment's activity.
			bean.setQueryHospitalId(SharedPreferenceUtil.getSp(
					PatientApp.getContext(), "user", "HospitalId"));
			bean.setTerminalId(SharedPreferenceUtil.getSp(
					PatientApp.getContext(), "user", "TerminalId"));
			bean.setPatientID(SharedPreferenceUtil.getSp(
					PatientApp.getContext(), "user", "PatientID"));
			bean.setPublicKey(SharedPreferenceUtil.getSp(
					PatientApp.getContext(), "user", "publicKey"));

			String publicKey = SharedPreferenceUtil.getSp(
					PatientApp.getContext(), "user", "publicKey");
			String KeyId = SharedPreferenceUtil.getSp(PatientApp.getContext(),
					"user", "KeyId");

			// If encryption throws, the stack trace is printed and the request is sent without a
			// ciphertext.
			try {
				bean.setCiphertext(Utils.encrypt(publicKey, KeyId));
			} catch (Exception e) {
				e.printStackTrace();
			}

			showProgressDialog(R.string.progress_dialog_loading);
			String jsonStr = JsonSerializeHelper.toJson(bean);
			// The last argument passes along a "no prescriptions awaiting payment" message with
			// the request.
			getJson(bean, URL, jsonStr, ResponseClinicPayRegister.class,
					"没有待缴费的处方");
		}
	}

	/**
	 * @Title: updateList
	 * @Description: 刷新处方列表
	 * @param resObj
	 * 
	 */
	private void updateList(ResponseClinicPayRegister resObj) {
		// Clearing the map and setting a new adapter replaces all earlier rows; there is no
		// separate empty branch, so an empty reply shows no rows.
		isCheckMap.clear();
		BaseAdapter adapter = new MyPatientRecordListAdapter(getActivity());
		List<ResponseClinicPayRegister.ResultItem> tempresList = Arrays.asList(resObj.getObject()
				.getItems());
		// Mutable copy of the fixed-size Arrays.asList view, owned by the adapter.
		resList = new ArrayList<ResponseClinicPayRegister.ResultItem>(tempresList);
		mListv.setAdapter(adapter);
		mListv.onRefreshComplete();
		// After data arrives, pulling up is turned off.
		mListv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

	}

	private class MyPatientRecordListAdapter extends BaseAdapter {

		private LayoutInflater listContainer; // 视图容器

		public MyPatientRecordListAdapter(Context context) {
			listContainer = LayoutInflater.from(context); // 调用LayoutInflater来加载布局文件

		}

		@Override
		public int getCount() {

			return resList.size();

		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ResponseClinicPayRegister.ResultItem resItem = resList.get(position);

			convertView = listContainer.inflate(
					R.layout.item_clinic_prescript_list, null);

			final TextView itemName = (TextView) convertView
					.findViewById(R.id.prescript_doctor);
			final TextView itemDpcd = (TextView) convertView
					.findViewById(R.id.prescript_department);
			final TextView itemTotal = (TextView) convertView
					.findViewById(R.id.prescript_total);
			final TextView itemNum = (TextView) convertView
					.findViewById(R.id.prescript_num);
			// The check_box view is used only as a text label here (a CheckBox is a TextView), and
			// no listener is attached, so rows cannot be selected.
			final TextView itemCheck = (TextView) convertView
					.findViewById(R.id.check_box);
			itemName.setText("主诊医生：" + resItem.getDoctorName());
			itemDpcd.setText("就诊科室：" + resItem.getDepartName());
			// Keeps the first ten characters when the value is long enough; a "yyyy-MM-dd
			// HH:mm:ss" value shows as "yyyy-MM-dd". Shorter values pass through unchanged, and a
			// null prints as "null".
			if (resItem.getSeeTime() != null && resItem.getSeeTime().length() >= 10) {
				itemCheck.setText("开单时间："
						+ resItem.getSeeTime().substring(0, 10));
			} else {
				itemCheck.setText("开单时间：" + resItem.getSeeTime());
			}

			itemNum.setText("单据号：" + resItem.getReceiptNo());
			itemTotal.setText("金额（元）：" + resItem.getTotalCost());
			return convertView;
		}

	}

	/**
	 * 初始化actionbar
	 */
	private void initActionBar() {

		ActionBar actionbar = ((SlidingFragmentActivity) getActivity())
				.getSupportActionBar();
		actionbar.setCustomView(null);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayShowHomeEnabled(false);

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		v = inflater.inflate(R.layout.actionbar_clinic_prescription, null);
		((TextView) v.findViewById(R.id.text_name)).setText("处方列表");

		((ImageView) v.findViewById(R.id.img_icon_back))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((MainActivity) getActivity()).toggle();
					}

				});
		// INVISIBLE hides the pay button but keeps its space, so the title does not shift.
		v.findViewById(R.id.text_sub_journal).setVisibility(View.INVISIBLE);
		actionbar.setCustomView(v, layout);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Minus one for the pull-to-refresh header, which takes position 0.
		ResponseClinicPayRegister.ResultItem item = resList.get(position - 1);

		Intent intent = new Intent(getActivity(),
				ClinicPayBillInfoActivity.class);
		intent.putExtra("rectime", item.getSeeTime());
		intent.putExtra("recno", item.getRecipeSEQ());
		intent.putExtra("invoceno", item.getReceiptNo());
		intent.putExtra("recsumfee", item.getTotalCost());
		intent.putExtra("doctorname", item.getDoctorName());
		intent.putExtra("depname", item.getDepartName());
		// This reply has no registration type or diagnosis, so empty strings are passed; regflow
		// comes from the row instead of a fixed value.
		intent.putExtra("regtype", "");
		intent.putExtra("diagnosis", "");
		intent.putExtra("regflow", item.getRegFlow());
		intent.putExtra("specificno", item.getSpecificNo());
		startActivity(intent);

	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {

		// Skips the update once the fragment is detached, since updateList needs the activity to
		// build the adapter.
		if (getActivity() != null) {
			if (requestBean instanceof RequestClinicPayRegister) {

				ResponseClinicPayRegister bean = (ResponseClinicPayRegister) responseBean;

				updateList(bean);
				Log.e("处方列表：", "结束。。。");
			}

		}
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {
		// Failures only end the refresh; the rows already shown stay.
		if (requestBean instanceof RequestClinicPayRegister) {
				mListv.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean) {

		if (requestBean instanceof RequestClinicPayRegister) {
				mListv.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {

		if (requestBean instanceof RequestClinicPayRegister) {
				mListv.onRefreshComplete();
		}

	}

	/**
	 * Public entry for other code to reload the list; it resets the cursor and fetches, including
	 * the offline check and the progress dialog.
	 */
	public void requestRefresh(){
		pagCursor = 1;
		fetchReportList();
	}
}
