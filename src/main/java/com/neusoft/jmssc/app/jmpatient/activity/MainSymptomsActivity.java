/*
 * Shows the symptoms for one body part in a pull-to-refresh list and opens the
 * recommended-department screen for the symptom tapped. onCreate wires the adapter to the shared
 * mSymptomsItem list and starts the first fetch, and a pull down empties that list and fetches
 * again. fetchMainSymptomsList sends the request through the base class getJson, and a success
 * comes back through onResponseSuccess into showList, which appends the returned items. Every
 * response callback shown ends the refresh indicator so the list can be pulled again. A tap
 * forwards the symptom id with the incoming part id and flag.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.AppointmentCalendarActivity.SchemaData.departItem;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestMainSymptomsBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseMainSymptomsBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseMainSymptomsBean.ResponseMainSymptomsObject.ResponseMainSymptomsItem;
import com.neusoft.jmssc.app.util.BroadcastControl;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainSymptomsActivity extends NetWorkBaseActivity implements
		AdapterView.OnItemClickListener {

	private PullToRefreshListView listView;

	private SharedPreferences sp;
	private MyAdapter mAdapter;// 适配器
	private BroadcastControl receiver;
	private String mDoctorListUrl = NetworkUtil.COMMON_URL
			+ "jmpre/intelligentTriage/querySymptomList_json.do";

	/**
	 * Backing list shared by reference with MyAdapter, so items are added or cleared here and must
	 * be followed by notifyDataSetChanged before the rows change.
	 */
	private ArrayList<ResponseMainSymptomsItem> mSymptomsItem = new ArrayList<ResponseMainSymptomsItem>();
	public static List<departItem> mOutCallList = new ArrayList<departItem>();

	private int pageNum = 1;
	private String selectday = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.mainsymptoms_activity);

		listView = (PullToRefreshListView) findViewById(R.id.card_listView);
		sp = getSharedPreferences("user", Activity.MODE_PRIVATE);
		selectday = sp.getString("selectday", "");
		mAdapter = new MyAdapter(this, mSymptomsItem);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		// Only pull-down is handled; the pull-up handler is empty, so no further pages are loaded.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Cleared before the fetch because showList appends rather than replaces.
				mSymptomsItem.clear();
				mAdapter.notifyDataSetChanged();
				fetchMainSymptomsList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		setContext(this);
		setTouchView(listView);
		// First load on open; the list is still empty here, so the result fills it directly.
		fetchMainSymptomsList();
	}

	/**
	 * With no network, a notice is shown, the refresh ends and no request is made. Otherwise
	 * the request carries the part id, the hospital id, the terminal id, the public key and a
	 * ciphertext.
	 */
	public void fetchMainSymptomsList() {
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			listView.onRefreshComplete();
		} else {

			showProgressDialog(R.string.progress_dialog_loading);
			RequestMainSymptomsBean bean = new RequestMainSymptomsBean();
			// The part id is read from the launching intent on each call, so a refresh queries the
			// same part.
			bean.setDiseasedPartId(getIntent().getStringExtra("partid"));
			bean.setQueryHospitalId(sp.getString("HospitalId", ""));

			bean.setTerminalId(sp.getString("TerminalId", ""));
			bean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(),
					"user", "publicKey"));
			String publicKey = SharedPreferenceUtil.getSp(getApplication(),
					"user", "publicKey");
			String KeyId = SharedPreferenceUtil.getSp(getApplication(), "user",
					"KeyId");
			try {
				// If encryption throws, the trace is printed and the request is still sent without
				// a ciphertext.
				bean.setCiphertext(Utils.encrypt(publicKey, KeyId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String jsonStr = JsonSerializeHelper.toJson(bean);

			// The request bean is passed along so the callbacks below can tell by its type which
			// request answered.
			getJson(bean, mDoctorListUrl, jsonStr,
					ResponseMainSymptomsBean.class);
		}

	}

	public void showList(ResponseMainSymptomsBean mBean) {
		// A response with no object adds nothing but still ends the refresh. Items are appended: 3
		// rows already shown plus 5 returned gives 8, which is why a pull-down clears the list
		// first.
		if (mBean.getObject() != null) {
			List<ResponseMainSymptomsItem> tempresList = Arrays.asList(mBean
					.getObject().getItems());
			mSymptomsItem.addAll(new ArrayList<ResponseMainSymptomsItem>(
					tempresList));
			mAdapter.notifyDataSetChanged();
		}
		listView.onRefreshComplete();
	}

	/**
	 * 点击症状进入推荐科室
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 maps to the first symptom at index 0, since the pull-to-refresh list counts
		// its header row; with 4 symptoms, positions 1 to 4 pass the check and read indices 0 to
		// 3.
		if (mSymptomsItem.size() >= position) {
			ResponseMainSymptomsItem item = mSymptomsItem.get(position - 1);
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(),
					RecommendOfficeActivity.class);
			intent.putExtra("symptomsId", item.getSymptomId());
			// Part id and flag are passed straight through from this screen's own intent.
			intent.putExtra("partid", getIntent().getStringExtra("partid"));
			intent.putExtra("flag", getIntent().getStringExtra("flag"));
			startActivity(intent);
		}

	};

	/**
	 * 症状列表适配器
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater listContainer;

		private List<ResponseMainSymptomsItem> DepartList;

		/**
		 * Keeps the caller's list object, not a copy, so changes to mSymptomsItem show up on the
		 * next notify.
		 */
		public MyAdapter(Context context,
				List<ResponseMainSymptomsItem> getDepartList) {
			listContainer = LayoutInflater.from(context);
			DepartList = getDepartList;
		}

		@Override
		public int getCount() {
			return DepartList.size();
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
		public View getView(int position, View convertView, ViewGroup parent)
				throws OutOfMemoryError {
			View view = null;
			view = listContainer.inflate(R.layout.list_item_card, null);
			TextView txt = (TextView) view.findViewById(R.id.line1);
			// Each row shows only the symptom name.
			txt.setText(DepartList.get(position).getSymptomName());
			return view;
		}

	}

	public void registerBroadcast() {
		try {
			// Subscribes to the finish-activity broadcast; any failure while registering is
			// swallowed.
			receiver = new BroadcastControl(MainSymptomsActivity.this, this);
			receiver.registBroad(BroadcastControl.FINISH_ACTIVITY);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onDestroy() {
		try {
			// If registerBroadcast never ran, receiver is null and the exception is caught, so
			// super.onDestroy still runs.
			receiver.unregistBroad();
		} catch (Exception e) {
		}

		super.onDestroy();

	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		// Only symptom-list responses are handled; other request types are ignored.
		if (requestBean instanceof RequestMainSymptomsBean) {
			ResponseMainSymptomsBean bean = (ResponseMainSymptomsBean) responseBean;
			showList(bean);
		}
	}

	@Override
	protected void onResponseNoValidData(BaseBean requestBean, ResponseBaseBean responseBean) {
		// Unlike the other failure callbacks, this one does not check the request type, so it ends
		// the refresh for any request.
		super.onResponseNoValidData(requestBean, responseBean);
		listView.onRefreshComplete();
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {
		if (requestBean instanceof RequestMainSymptomsBean) {
			// Each failure path ends the refresh so the pull-to-refresh control does not stay in
			// its loading state.
			listView.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean) {
		if (requestBean instanceof RequestMainSymptomsBean) {
			listView.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (requestBean instanceof RequestMainSymptomsBean) {
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onInflateFinished(Title title) {
		title.setTitleName("智能导诊");
		// The title bar's left button just closes this screen.
		title.setLButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainSymptomsActivity.this.finish();
			}
		});
	}
}
