/*
 * Lists the patient's prescriptions that are waiting for payment and lets the user tick one of
 * them and pay it. onCreateView builds the pull-to-refresh list and the action bar, then
 * fetchReportList sends a request with an encrypted key. A successful reply goes through
 * onResponseSuccess to updateList, which rebuilds resList and creates a new adapter. Each row's
 * check box shares lastbutton and isCheckMap with the action bar's pay button, which reads the
 * ticked entry and opens the payment screen; tapping a row instead opens that bill's details. The
 * three failure callbacks only end the refresh animation, so the list can be pulled again.
 */
package com.neusoft.jmssc.app.jmpatient.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.ClinicPayBillInfoActivity;
import com.neusoft.jmssc.app.jmpatient.activity.CostPayActivity;
import com.neusoft.jmssc.app.jmpatient.activity.MainActivity;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestPrescriptBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponsePrescriptBean;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetConnectUtil;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @ClassName ClinicPayPrescriptionfragment
 * @Description 选择处方
 * 
 */
public class ClinicPayPrescriptionfragment extends NetWorkFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Pull-to-refresh wrapper around the list; its loading header shifts row positions by one,
	 * which onItemClick accounts for.
	 */
	private PullToRefreshListView mitemlv;
	private String mMedicalCard;
	/**
	 * Rows from the latest reply; null until the first successful fetch, and replaced as a whole
	 * on each refresh, so the adapter and onItemClick read the current list.
	 */
	private ArrayList<ResponsePrescriptBean.ResultItems> resList;

	private String URL = NetworkUtil.COMMON_URL+"jmpre/payment/queryTopayRecipeList_json.do";

	private String clinic_code;
	/**
	 * Ticked rows keyed by list position. It is cleared on every rebuild so that a tick cannot
	 * outlive its row, and the single-choice listener keeps it to the box checked last.
	 */
	private Map<Integer, ResponsePrescriptBean.ResultItems> isCheckMap = new HashMap<Integer, ResponsePrescriptBean.ResultItems>();
	/**
	 * Check box ticked most recently, shared by every row's listener so that checking one box can
	 * uncheck the previous one.
	 */
	CompoundButton lastbutton = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.init();
		View v = inflater.inflate(R.layout.activity_clinic_pay_prescription,
				container, false);
		// Patient id is read once per view creation and reused by every fetch, so a changed id
		// takes effect only when the view is recreated.
		mMedicalCard = SharedPreferenceUtil.getSp(getActivity(), "user",
				"PatientID");

		initActionBar();
		netUtil = new NetConnectUtil(getActivity());

		mitemlv = (PullToRefreshListView) v
				.findViewById(R.id.clinic_pay_prescript_list);
		// Only pull-down is enabled; the pull-up callback below is empty.
		mitemlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mitemlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				showProgressDialog(R.string.progress_dialog_loading);
				fetchReportList();

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}
		});
		mitemlv.setOnItemClickListener(this);

		// Initial load, so the list fills without the user having to pull.
		fetchReportList();

		return v;
	}

	/**
	 * @ Description 列出待缴费处方列表
	 */
	private void fetchReportList() {
		// When offline, show the network notice and stop any running refresh animation so the list
		// is not left spinning.
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			mitemlv.onRefreshComplete();
		} else {
			showProgressDialog(R.string.progress_dialog_loading);
			RequestPrescriptBean bean = new RequestPrescriptBean();
			bean.setQueryHospitalId(SharedPreferenceUtil.getSp(getActivity()
					.getApplication(), "user", "HospitalId"));
			bean.setTerminalId(SharedPreferenceUtil.getSp(getActivity()
					.getApplication(), "user", "TerminalId"));
			bean.setPatientID(mMedicalCard);
			bean.setPublicKey(SharedPreferenceUtil.getSp(getActivity()
					.getApplication(), "user", "publicKey"));
			String publicKey = SharedPreferenceUtil.getSp(getActivity()
					.getApplication(), "user", "publicKey");
			String KeyId = SharedPreferenceUtil.getSp(getActivity()
					.getApplication(), "user", "KeyId");
			// If encryption throws, the stack trace is printed and the request still goes out,
			// without a ciphertext.
			try {
				bean.setCiphertext(Utils.encrypt(publicKey, KeyId));
			} catch (Exception e) {
				e.printStackTrace();
			}

			String jsonStr = JsonSerializeHelper.toJson(bean);
			// The reply comes back through the onResponse callbacks, which pick this request out
			// by its RequestPrescriptBean type.
			getJson(bean, URL, jsonStr, ResponsePrescriptBean.class);
		}
	}

	/**
	 * @Title: updateList
	 * @Description: 刷新处方列表
	 * @param resObj
	 * 
	 */
	private void updateList(ResponsePrescriptBean resObj) {
		// Zero items: show the empty notice, remove the adapter so the old rows vanish, and end
		// the refresh.
		if (resObj.getObject().getItems().length == 0) {
			Toast.makeText(getActivity(), "暂无待缴处方", Toast.LENGTH_SHORT)
					.show();
			// The earlier rows and their tick go, so none of them can still be paid.
			isCheckMap.clear();
			mitemlv.setAdapter(null);
			mitemlv.onRefreshComplete();
		} else {

			// Clearing before the new adapter is set keeps isCheckMap keys from pointing at
			// positions in the previous list.
			isCheckMap.clear();
			BaseAdapter adapter = new MyPatientRecordListAdapter(getActivity());
			List<ResponsePrescriptBean.ResultItems> tempresList = Arrays.asList(resObj.getObject()
					.getItems());
			// Arrays.asList is a fixed-size view over the reply's array; copying it gives the
			// adapter its own resizable list.
			resList = new ArrayList<ResponsePrescriptBean.ResultItems>(tempresList);
			mitemlv.setAdapter(adapter);
			mitemlv.onRefreshComplete();
			mitemlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	/**
	 * Adapter over resList. getItem returns the position itself rather than the row, so callers
	 * index resList directly.
	 */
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

			// A new row is inflated on each call, and its check box is tagged with its position so
			// the shared listener can key isCheckMap.
			ResponsePrescriptBean.ResultItems resItem = resList.get(position);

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
			final CheckBox itemCheck = (CheckBox) convertView
					.findViewById(R.id.check_box);
			itemCheck.setTag(position);

			itemName.setText(resItem.getDoctorName());
			itemDpcd.setText(resItem.getDepartName());
			// The recipe time is shown as the check box's label.
			itemCheck.setText(resItem.getRecipeTime());
			itemNum.setText(resItem.getRecipeSEQ());
			itemTotal.setText(resItem.getAmount() + "元");

			// 单选：选中新的处方时取消上一个选中的
			itemCheck
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							int radiaoId = Integer.parseInt(buttonView.getTag()
									.toString());
							// Example: A is ticked and the user ticks B. B's listener unchecks A,
							// which fires A's listener with isChecked false; there lastbutton is A
							// itself, so nothing further is unchecked and A's position is removed.
							// Back in B's listener, lastbutton becomes B and B's position is
							// stored, leaving one entry.
							if (lastbutton != null && lastbutton != buttonView) {
								lastbutton.setChecked(false);
							}
							lastbutton = buttonView;

							// Unticking the same box removes its entry, which leaves the map
							// empty.
							if (isChecked) {
								isCheckMap.put(radiaoId, resList
										.get(position));

							} else {
								isCheckMap.remove(radiaoId);

							}

						}
					});

			return convertView;

		}

	}

	/**
	 * 初始化actionbar
	 */
	private void initActionBar() {

		// Requires the host to be a SlidingFragmentActivity. The old custom view is cleared first
		// so that this screen's bar replaces the previous one.
		ActionBar actionbar = ((SlidingFragmentActivity) getActivity())
				.getSupportActionBar();
		actionbar.setCustomView(null);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayShowHomeEnabled(false);

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		View v = inflater.inflate(R.layout.actionbar_clinic_prescription, null);
		((TextView) v.findViewById(R.id.text_name)).setText("处方列表");

		((ImageView) v.findViewById(R.id.img_icon_back))
				.setOnClickListener(new View.OnClickListener() {

					// The back icon toggles the host's sliding menu, which requires the host to be
					// MainActivity.
					@Override
					public void onClick(View v) {

						((MainActivity) getActivity()).toggle();

					}

				});

		((TextView) v.findViewById(R.id.text_sub_journal))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Pay button: when nothing is ticked, only a toast is shown.
						if (isCheckMap.size() != 0) {
							Collection<ResponsePrescriptBean.ResultItems> colValue = isCheckMap
									.values();

							Iterator<ResponsePrescriptBean.ResultItems> ite = colValue.iterator();
							ResponsePrescriptBean.ResultItems item = null;
							// The loop keeps the last value the iterator yields; with the
							// single-choice listener, that is the one ticked row.
							while (ite.hasNext()) {
								item = ite.next();
							}
							// Carries the same prescription extras as onItemClick plus a trade
							// type, handing the payment screen the chosen row.
							Intent intent = new Intent(getActivity(),
									CostPayActivity.class);
							intent.putExtra("regflow", "1");
							intent.putExtra("rectime", item.getRecipeTime());
							intent.putExtra("recno", item.getRecipeSEQ());
							intent.putExtra("recsumfee", item.getAmount());
							intent.putExtra("doctorname", item.getDoctorName());
							intent.putExtra("depname", item.getDepartName());
							intent.putExtra("regtype", item.getRegType());
							intent.putExtra("diagnosis", item.getDiagnosis());

							intent.putExtra("specificno", item.getSpecificNo());
							intent.putExtra("tradetype", "2");// 交易类型
							startActivity(intent);

						} else {
							Toast.makeText(getActivity(), "请选择处方后再点击‘缴费’",
									Toast.LENGTH_SHORT).show();
						}
					}

				});

		// The full-width, full-height layout makes the custom view fill the bar.
		actionbar.setCustomView(v, layout);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Minus one because the pull-to-refresh list counts its header as position 0; tapping the
		// first row gives position 1 and reads resList index 0.
		ResponsePrescriptBean.ResultItems item = resList.get(position - 1);

		Intent intent = new Intent(getActivity(),
				ClinicPayBillInfoActivity.class);
		intent.putExtra("rectime", item.getRecipeTime());
		intent.putExtra("recno", item.getRecipeSEQ());
		intent.putExtra("recsumfee", item.getAmount());
		intent.putExtra("doctorname", item.getDoctorName());
		intent.putExtra("depname", item.getDepartName());
		intent.putExtra("regtype", item.getRegType());
		intent.putExtra("diagnosis", item.getDiagnosis());
		intent.putExtra("regflow", "1");

		intent.putExtra("specificno", item.getSpecificNo());
		startActivity(intent);

	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {

		// Only replies to the prescription request are handled; any other reply is ignored.
		if (requestBean instanceof RequestPrescriptBean) {
			ResponsePrescriptBean bean = (ResponsePrescriptBean) responseBean;
			updateList(bean);
		}
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {

		if (requestBean instanceof RequestPrescriptBean) {
			// No-service and error replies leave the current rows as they are and only stop the
			// refresh indicator.
			mitemlv.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean) {

		if (requestBean instanceof RequestPrescriptBean) {
			mitemlv.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {

		if (requestBean instanceof RequestPrescriptBean) {
			mitemlv.onRefreshComplete();
		}

	}

}
