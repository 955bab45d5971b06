package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestPrescriptBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponsePrescriptBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponsePrescriptBean.ResultItems;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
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

public class ClinicPayPrescriptionActivity extends NetWorkBaseActivity implements
		OnItemClickListener {

	private PullToRefreshListView mitemlv;
	/**
	 * Rows in the order the server sent them, indexed directly by adapter position.
	 */
	private ArrayList<ResultItems> resList;
	private String mMedicalCard;
	private String clinic_code;
	private String URL = NetworkUtil.COMMON_URL
			+ "jmpre/payment/queryTopayRecipeList_json.do";
	/**
	 * Ticked rows keyed by adapter position. The map is cleared on each reload, so old positions
	 * don't carry over to the new list.
	 */
	private Map<Integer, ResultItems> isCheckMap = new HashMap<Integer, ResultItems>();
	/**
	 * Checkbox of the row ticked last; the check listener unticks it when a different box is
	 * ticked.
	 */
	CompoundButton lastbutton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_clinic_pay_prescription);
		// The stored PatientID is sent as the patient id in every request from this screen.
		mMedicalCard = SharedPreferenceUtil.getSp(this, "user", "PatientID");
		clinic_code = this.getIntent().getStringExtra("clinic_code");
		mitemlv = (PullToRefreshListView) findViewById(R.id.clinic_pay_prescript_list);
		mitemlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mitemlv.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				fetchReportList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
		mitemlv.setOnItemClickListener(this);
		setContext(ClinicPayPrescriptionActivity.this);
		setTouchView(mitemlv);
		fetchReportList();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissDialog();
	}


	private void fetchReportList() {
		// Offline, only the network notice is shown and no request is sent.
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
		} else {
			showProgressDialog(R.string.progress_dialog_loading);
			RequestPrescriptBean bean = new RequestPrescriptBean();
			bean.setQueryHospitalId(SharedPreferenceUtil.getSp(getApplication(), "user", "HospitalId"));   
	        bean.setTerminalId(SharedPreferenceUtil.getSp(getApplication(), "user", "TerminalId"));
	        bean.setPatientID(mMedicalCard);
	        bean.setRegFlow(getIntent().getStringExtra("regflow"));
	        bean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey"));
	        String publicKey = SharedPreferenceUtil.getSp(getApplication(), "user","publicKey");
	        String keyId=SharedPreferenceUtil.getSp(getApplication(), "user", "KeyId");
	        // If encryption throws, the trace is printed and the request still goes out without a
	        // ciphertext.
	        try {
				bean.setCiphertext(Utils.encrypt(publicKey,keyId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String jsonStr = JsonSerializeHelper.toJson(bean);
			// Replies come back through the onResponse methods below, which check that the request
			// was a RequestPrescriptBean.
			getJson(bean, URL, jsonStr,ResponsePrescriptBean.class);
		}

	}

	private void updateList(ResponsePrescriptBean resObj) {
		// An empty reply is read as nothing left to pay. The caller receives 1001 with result=true
		// and this screen closes, which lets a parent list on the same request code reload in
		// turn.
		if (resObj.getObject() == null || resObj.getObject().getItems() == null
				|| resObj.getObject().getItems().length == 0) {
			Intent intent = getIntent();
			intent.putExtra("result", true);
			setResult(1001, intent);
			finish();
			return;
		}
		// Ticks are cleared before the list is replaced because they are keyed by position.
		isCheckMap.clear();
		MyPatientRecordListAdapter adapter = new MyPatientRecordListAdapter(
				getApplicationContext());

		List<ResultItems> tempresList = Arrays.asList(resObj.getObject().getItems());

		resList = new ArrayList<ResultItems>(tempresList);
		mitemlv.setAdapter(adapter);
		mitemlv.onRefreshComplete();
		mitemlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the pull-to-refresh header, so list rows start at 1; tapping row 1 opens
		// resList entry 0.
		ResultItems item = resList.get(position - 1);
		Intent intent = new Intent(ClinicPayPrescriptionActivity.this,
				ClinicPayBillInfoActivity.class);
		intent.putExtra("rectime", item.getRecipeTime());
		intent.putExtra("recno", item.getRecipeSEQ());
		// recsumfee is the row's listed amount, which the bill screen compares with its fetched
		// total.
		intent.putExtra("recsumfee", item.getAmount());
		intent.putExtra("doctorname", item.getDoctorName());
		intent.putExtra("depname", item.getDepartName());
		intent.putExtra("regtype", item.getRegType());
		intent.putExtra("diagnosis", item.getDiagnosis());
		intent.putExtra("regflow", this.getIntent().getStringExtra("regflow"));
		intent.putExtra("specificno", item.getSpecificNo());
		startActivityForResult(intent, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1000 && resultCode==1001) {
			// getBooleanExtra defaults to true, so a 1001 result without the flag also reloads. A
			// reload that finds nothing left then closes this screen too.
			boolean result_value = data.getBooleanExtra("result", true);
			if(result_value)
				fetchReportList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (requestBean instanceof RequestPrescriptBean) {
			ResponsePrescriptBean resBean = (ResponsePrescriptBean) responseBean;
			mitemlv.onRefreshComplete();
			updateList(resBean);
			Log.e("处方详情：","结束。。。");
		}
	}

	@Override
	protected void onResponseNoValidData(BaseBean requestBean, ResponseBaseBean responseBean) {
		// A no-valid-data reply is handled as a success, so an empty body ends in updateList
		// closing the screen.
		onResponseSuccess(requestBean, responseBean);
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {
		mitemlv.onRefreshComplete();
	}

	@Override
	void onResponseError(BaseBean requestBean) {
		mitemlv.onRefreshComplete();
	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
		// An error reply that has a body also goes through updateList, so it too closes the screen
		// when the body holds no items.
		if (requestBean instanceof RequestPrescriptBean) {
			ResponsePrescriptBean resBean = (ResponsePrescriptBean) responseBean;
			mitemlv.onRefreshComplete();
			updateList(resBean);
		}
	}

	@Override
	public void onInflateFinished(Title title) {
		title.setTitleName("处方列表");
		title.setLButtonOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setRButtonText("结算");
		title.setRButtonOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no row ticked, a toast asks the user to choose a prescription first.
				if (isCheckMap.size() != 0) {
					Collection<ResultItems> colValue = isCheckMap.values();
					Iterator<ResultItems> ite = colValue.iterator();
					ResultItems item = null;
					// The loop keeps the last value the map yields. Because ticking one box
					// unticks the previous one, this is the row chosen last.
					while (ite.hasNext()) {
						item = ite.next();
					}
					Intent intent = new Intent(
							ClinicPayPrescriptionActivity.this,
							CostPayActivity.class);
					intent.putExtra("regflow", ClinicPayPrescriptionActivity.this.getIntent().getStringExtra("regflow"));
					intent.putExtra("rectime", item.getRecipeTime());
					intent.putExtra("recno", item.getRecipeSEQ());
					// recsumfee here is the row's listed amount, whereas the bill screen forwards
					// its fetched total.
					intent.putExtra("recsumfee", item.getAmount());
					intent.putExtra("doctorname", item.getDoctorName());
					intent.putExtra("depname", item.getDepartName());
					intent.putExtra("regtype", item.getRegType());
					intent.putExtra("diagnosis", item.getDiagnosis());
					intent.putExtra("specificno", item.getSpecificNo());
					intent.putExtra("tradetype", "2");
					startActivityForResult(intent, 1000);
				} else {
					Toast.makeText(getApplicationContext(), "请选择处方后再点击‘缴费’", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private class MyPatientRecordListAdapter extends BaseAdapter {

		private LayoutInflater listContainer;

		public MyPatientRecordListAdapter(Context context) {
			this.listContainer = LayoutInflater.from(context);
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
		public View getView(int position, View convertView, ViewGroup viewGroup) {

			ResultItems resItem = resList.get(position);
			View view = listContainer.inflate(
					R.layout.item_clinic_prescript_list, null);
			TextView itemName = (TextView) view
					.findViewById(R.id.prescript_doctor);
			TextView itemDpcd = (TextView) view
					.findViewById(R.id.prescript_department);
			TextView itemTotal = (TextView) view
					.findViewById(R.id.prescript_total);
			TextView itemNum = (TextView) view.findViewById(R.id.prescript_num);
			CheckBox itemCheck = (CheckBox) view.findViewById(R.id.check_box);
			// The position tag lets the listener find its row in resList and key it in isCheckMap.
			itemCheck.setTag(position);
			itemName.setText(resItem.getDoctorName());
			itemDpcd.setText(resItem.getDepartName());
			itemCheck.setText(resItem.getRecipeTime());
			itemNum.setText(resItem.getRecipeSEQ());
			itemTotal.setText(resItem.getAmount() + "元");
			// Views are rebuilt on every call, so the tick comes back from isCheckMap before the
			// listener is attached, and a ticked row is the one that the next tick clears.
			itemCheck.setChecked(isCheckMap.containsKey(position));
			if (itemCheck.isChecked())
				lastbutton = itemCheck;
			itemCheck
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {
							int radiaoId = Integer.parseInt(buttonView.getTag()
									.toString());
							// Unticking lastbutton runs this same listener for that box, and its
							// false branch removes that entry. For example, ticking row 3 after
							// row 1 leaves only key 3 in the map.
							if (lastbutton != null && lastbutton != buttonView) {
								lastbutton.setChecked(false);
							}
							lastbutton = buttonView;
							if (isChecked) {
								isCheckMap.put(radiaoId, resList.get(radiaoId));
							} else {
								isCheckMap.remove(radiaoId);
							}
						}
					});
			return view;
		}
	}

}
