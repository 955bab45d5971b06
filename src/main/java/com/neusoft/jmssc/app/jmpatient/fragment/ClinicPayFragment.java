/*
 * Lists the patient's clinic registrations that still await payment, fetched from a JSON endpoint,
 * and opens the prescription screen for the one tapped. fetchReportList builds a request from the
 * "user" preferences, adds a ciphertext from Utils.encrypt and passes it to the inherited getJson.
 * Replies arrive through the overridden onResponse callbacks, and only the success callback
 * rebuilds the list, through updateList. pagCursor and resList are shared by the fetch, the
 * adapter and the click handler. A pagCursor of 1 means the next response replaces the list, and
 * resList holds every row on screen. Coming back from the prescription screen with result 1001
 * reloads from page one.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.ClinicPayPrescriptionActivity;
import com.neusoft.jmssc.app.jmpatient.activity.MainActivity;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestClinicPayRegister;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseClinicPayRegister;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 门诊缴费
 *
 */
public class ClinicPayFragment extends NetWorkFragment implements AdapterView.OnItemClickListener {

	private String URL = NetworkUtil.COMMON_URL	+ "jmpre/payment/queryTopayRegList_json.do";
	private String mMedicalCard; // 用户的ID
	/**
	 * Starts at 1. A value of 1 makes updateList replace resList, and a larger value makes it
	 * append.
	 */
	private int pagCursor = 1;
	/**
	 * Stays null until the first successful response. The adapter and onItemClick both read it.
	 */
	private ArrayList<ResponseClinicPayRegister.ResultItem> resList;
	private PullToRefreshListView mListv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.init();
		mMedicalCard = SharedPreferenceUtil.getSp(getActivity(), "user","PatientID");
		// 给Action Bar设置标题和返回按钮
		initActionBar();
		View v = inflater.inflate(R.layout.fragment_clinicpay, container,
				false);
		mListv = (PullToRefreshListView) v.findViewById(R.id.clinic_pay_list);
		// 给listview设置刷新监听
		mListv.setMode(PullToRefreshBase.Mode.BOTH); // 支持下拉和上拉刷新
		mListv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resets to page 1 so that the reply replaces the list instead of adding to it.
				pagCursor = 1;
				fetchReportList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		mListv.setOnItemClickListener(this);
		fetchReportList();
		return v;
	}

	private void fetchReportList() {
		// With no network the refresh spinner is stopped here, because no response callback will
		// arrive to stop it.
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			mListv.onRefreshComplete();
		} else {
			RequestClinicPayRegister bean = new RequestClinicPayRegister();
			bean.setQueryHospitalId(SharedPreferenceUtil.getSp(this.getActivity().getApplication(), "user", "HospitalId"));
			bean.setTerminalId(SharedPreferenceUtil.getSp(this.getActivity().getApplication(), "user", "TerminalId"));
			bean.setPatientID(SharedPreferenceUtil.getSp(this.getActivity().getApplication(), "user", "PatientID"));
			bean.setPublicKey(SharedPreferenceUtil.getSp(this.getActivity().getApplication(), "user", "publicKey"));
			String publicKey = SharedPreferenceUtil.getSp(getActivity(), "user", "publicKey");
			String KeyId = SharedPreferenceUtil.getSp(getActivity(), "user", "KeyId");
			try {
				// If encryption throws, the stack trace is printed and the request is still sent
				// with its ciphertext left unset.
				bean.setCiphertext(Utils.encrypt(publicKey, KeyId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			showProgressDialog(R.string.progress_dialog_loading);
			String jsonStr = JsonSerializeHelper.toJson(bean);
			getJson(bean, URL, jsonStr, ResponseClinicPayRegister.class, "没有待缴费的处方");
		}
	}

	private void updateList(ResponseClinicPayRegister resObj) {
		// The total arrives as a string. Integer.valueOf throws NumberFormatException if it is not
		// a plain integer.
		int totalcount = Integer.valueOf(resObj.getObject().getTotalcount());

		// The adapter reads resList when it draws rows, so it shows the list built just below.
		BaseAdapter adapter = new MyPatientRecordListAdapter(getActivity());
		List<ResponseClinicPayRegister.ResultItem> tempresList = Arrays.asList(resObj.getObject().getItems());
		// Page 1 replaces the rows. Later pages append a copy of the new items to the existing
		// list.
		if (pagCursor == 1) {
			resList = new ArrayList<ResponseClinicPayRegister.ResultItem>(tempresList);
		} else {
			resList.addAll(new ArrayList<ResponseClinicPayRegister.ResultItem>(tempresList));
		}
		mListv.setAdapter(adapter);
		mListv.onRefreshComplete();
		mListv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Example: with a page size of 10 and a total of 25, page 1 gives 10 < 25, which allows
		// pull-up and moves the cursor to 2. Page 2 gives 20 < 25, which moves it to 3. Page 3
		// gives 30 >= 25, so only pull-down is left.
		if (pagCursor * Utils.DEFAULT_PAGE_SIZE >= totalcount) {
			mListv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			mListv.setMode(PullToRefreshBase.Mode.BOTH);
			pagCursor++; // 可以加载下一页
		}
	}

	private void initActionBar() {
		ActionBar actionbar = ((SlidingFragmentActivity) getActivity())
				.getSupportActionBar();
		actionbar.setCustomView(null);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayShowHomeEnabled(false);
		// 下面是获取自定义的view
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		View v = inflater.inflate(R.layout.actionbar_common, null);
		TextView titleName = (TextView) v.findViewById(R.id.text_name);
		titleName.setText("门诊缴费");
		ImageView img_back = (ImageView) v.findViewById(R.id.img_icon_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).toggle();
			}
		});
		actionbar.setCustomView(v, layout);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions here count the pull-to-refresh list's header row, so the first data row is at
		// position 1 and maps to index 0 of resList.
		ResponseClinicPayRegister.ResultItem item = resList.get(position - 1);

		Intent intent = new Intent();
		intent.putExtra("regflow", item.getRegFlow());
		intent.putExtra("patientNo", item.getPatientNo());
		intent.setClass(getActivity(), ClinicPayPrescriptionActivity.class);
		// Request code 1000 is the one onActivityResult checks before reloading.
		this.startActivityForResult(intent, 1000);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads only when the prescription screen opened from this list finishes with result
		// code 1001. Any other result leaves the list as it is.
		if (requestCode == 1000 && resultCode == 1001) {
			pagCursor = 1;
			fetchReportList();
		}
	}

	private class MyPatientRecordListAdapter extends BaseAdapter {

		private LayoutInflater listContainer;

		public MyPatientRecordListAdapter(Context context) {
			listContainer = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads the fragment's current resList, so row counts follow both replacements and
			// appends.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ResponseClinicPayRegister.ResultItem resItem = resList.get(position);
			View view = listContainer.inflate(R.layout.item_clinic_pay, null);

			TextView itemName = (TextView) view.findViewById(R.id.clinic_pay_name);
			TextView itemDpcd = (TextView) view.findViewById(R.id.clinic_pay_department);
			TextView itemTime = (TextView) view.findViewById(R.id.clinic_pay_time);
			TextView itemTotal = (TextView) view.findViewById(R.id.clinic_pay_total);
			TextView itemCord = (TextView) view.findViewById(R.id.clinic_pay_cord);
			TextView itemAll = (TextView) view.findViewById(R.id.clinic_pay_all);
			itemName.setText(resItem.getReceiptNo());
			itemDpcd.setText(resItem.getDepartName());
			itemTime.setText(resItem.getSeeTime());
			itemTotal.setText("\uffe5" + resItem.getTotalCost());
			itemCord.setText(resItem.getRecipeSEQ());
			itemAll.setText("共有1个缴费项，合计:\uffe5" + resItem.getTotalCost() + "元");
			return view;
		}
	}
	
	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		// Only replies to the clinic-pay request are handled, and any other request type is
		// ignored.
		if (requestBean instanceof RequestClinicPayRegister) {
			ResponseClinicPayRegister bean = (ResponseClinicPayRegister) responseBean;
			updateList(bean);
		}
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {
		// On failure the refresh spinner is stopped and the rows already shown are kept.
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
}
