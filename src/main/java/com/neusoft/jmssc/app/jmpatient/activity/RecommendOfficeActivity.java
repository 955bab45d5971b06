/*
 * Shows the departments recommended for a symptom and body part, loads them from the triage
 * service, and opens a department screen when one is tapped. onCreate builds the pull-to-refresh
 * list over mRecommendItem and starts the first fetch. Pulling down clears that list and fetches
 * again. fetchRecommendList posts the request through the base class's getJson, and the answer
 * comes back through the onResponse callbacks; each of them, except onResponseNoValidData, acts
 * only when the request was a RequestRecommendBean. On success showList appends the returned
 * items, and the success and failure paths for this request all end the refresh indicator.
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
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestRecommendBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseAppointmentOfficeBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseAppointmentOfficeBean.ResponseAppointmentOfficeObject.ResponseAppointmentOfficeItem;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.util.BroadcastControl;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description: 智能导诊推荐科室列表界面
 */
public class RecommendOfficeActivity extends NetWorkBaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Endpoint posted on every fetch, built on the shared base URL.
	 */
	private String mDoctorListUrl = NetworkUtil.COMMON_URL + "jmpre/intelligentTriage/queryDepartSchedulBySympton.do";
	private PullToRefreshListView listView;
	private MyAdapter mAdapter;	
	private BroadcastControl receiver;
	private SharedPreferences sp;
	/**
	 * The adapter holds this same list, so change it only on the UI thread and follow with
	 * notifyDataSetChanged. Index 0 here is list row 1, because the pull-to-refresh header takes
	 * row 0.
	 */
	private ArrayList<ResponseAppointmentOfficeItem> mRecommendItem  = new ArrayList<ResponseAppointmentOfficeItem>();
	/**
	 * Not read anywhere; pull-up does nothing, so each fetch replaces the whole list rather
	 * than paging.
	 */
	private int pageNum = 1;
	/**
	 * Read once in onCreate and passed unchanged to the next screen on item click; it is empty if
	 * the "user" preferences have no stored day.
	 */
	private String selectday = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.recommend_office_activity);
		listView = (PullToRefreshListView) findViewById(R.id.card_listView);
		sp = getSharedPreferences("user", Activity.MODE_PRIVATE);
		// Read only at creation, so a day stored later does not reach onItemClick while this
		// screen lives.
		selectday = sp.getString("selectday", "");
		mAdapter = new MyAdapter(RecommendOfficeActivity.this, mRecommendItem);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The list is cleared before fetching because showList appends; without this, each
				// refresh would repeat every row.
				mRecommendItem.clear();
				mAdapter.notifyDataSetChanged();
				fetchRecommendList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		// 设置事件触发view
		setContext(this);
		setTouchView(listView);
		// First load. The list starts empty, so the appended results form the whole list.
		fetchRecommendList();
	}

	/**
	 * 获取推荐科室列表
	 */
	public void fetchRecommendList() {
		// When offline it shows the notice and ends any running refresh animation, so a pull-down
		// does not keep spinning; no request is sent.
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			listView.onRefreshComplete();
			return;
		}
		showProgressDialog(R.string.progress_dialog_loading);
		RequestRecommendBean bean = new RequestRecommendBean();
		// The booking date is read from preferences at fetch time rather than from the selectday
		// field.
		bean.setBespDate(SharedPreferenceUtil.getSp(this.getApplication(),"user", "selectday"));
		// Fixed "0" filter values are sent with every request.
		bean.setScheStatus("0");
		bean.setScheType("0");
		bean.setSubjectType("0");
		// The symptom and body-part IDs come from the launching intent; a missing extra is sent as
		// null.
		bean.setSymptomId(getIntent().getStringExtra("symptomsId"));//症状ID
		bean.setDiseasedPartId(getIntent().getStringExtra("partid"));//疾病部位ID
		bean.setQueryHospitalId(sp.getString("HospitalId", ""));
		bean.setTerminalId(sp.getString("TerminalId", ""));
		bean.setPublicKey(SharedPreferenceUtil.getSp(this.getApplication(),"user", "publicKey"));
		String publickey=SharedPreferenceUtil.getSp(this.getApplication(), "user", "publicKey");
		String KeyId=SharedPreferenceUtil.getSp(this.getApplication(), "user", "KeyId");
		// If encryption throws, the trace is printed and the request still goes out without a
		// ciphertext.
		try {
			bean.setCiphertext(Utils.encrypt(publickey, KeyId));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String jsonStr = JsonSerializeHelper.toJson(bean);
		// The call is asynchronous: the result arrives later in onResponseSuccess or one of the
		// error callbacks, after the progress dialog shown above.
		getJson(bean, mDoctorListUrl, jsonStr, ResponseAppointmentOfficeBean.class);
	}

	/**
	 * 展示推荐科室列表
	 * 
	 * @param bean
	 */
	public void showList(ResponseAppointmentOfficeBean bean) {
		// A null payload adds nothing, but the refresh is still ended below.
		if (bean.getObject() != null) {
			int totalCount = Integer
					.valueOf(bean.getObject().getTotalCount()).intValue();

			List<ResponseAppointmentOfficeItem> tempresList = Arrays
					.asList(bean.getObject().getItems());
			// New items are added after any existing ones. Pull-down relies on the earlier clear
			// so this acts as a replace.
			mRecommendItem.addAll(new ArrayList<ResponseAppointmentOfficeItem>(
					tempresList));
			mAdapter.notifyDataSetChanged();
		}
		listView.onRefreshComplete();
	}

	/**
	 * 自定义适配器
	 *
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater listContainer;
		private List<ResponseAppointmentOfficeItem> DepartList;

		/**
		 * Keeps the activity's list itself rather than a copy, so notifyDataSetChanged after
		 * changing mRecommendItem is enough to redraw.
		 */
		public MyAdapter(Context context, List<ResponseAppointmentOfficeItem> getDepartList) {
			listContainer = LayoutInflater.from(context);
			this.DepartList = getDepartList;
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
			// Inflates a fresh row on every call without reusing convertView, and shows only the
			// department name.
			View view = listContainer.inflate(R.layout.list_item_card, null);
			TextView txt = (TextView)view.findViewById(R.id.line1);
			txt.setText(DepartList.get(position).getDepartName());
			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Forwards the launching intent's flag, the stored day and the tapped department's code to
		// ChooseAssociateOfficeActivity. For example, tapping the first department row gives
		// position 1, which reads mRecommendItem index 0.
		intent.setClass(getApplicationContext(), ChooseAssociateOfficeActivity.class);
		intent.putExtra("flag", getIntent().getStringExtra("flag"));
		System.out.println("recommend====="+getIntent().getStringExtra("flag"));
		intent.putExtra("selectDay", selectday);
		// the list view's first row is the pull-to-refresh header
		intent.putExtra("DepartCode1", mRecommendItem.get(position - 1).getDepartCode());
		startActivity(intent);
	}

	/**
	 * 注册广播
	 */
	public void registerBroadcast() {
		// Any registration failure is swallowed silently.
		try {
			receiver = new BroadcastControl(RecommendOfficeActivity.this, this);
			receiver.registBroad(BroadcastControl.FINISH_ACTIVITY);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onDestroy() {
		// Any exception from unregistering is swallowed, including when receiver was never set, so
		// super.onDestroy always runs.
		try {
			receiver.unregistBroad();
		} catch (Exception e) {

		}
		super.onDestroy();
	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		// Responses for other request types are ignored.
		if (requestBean instanceof RequestRecommendBean) {
			ResponseAppointmentOfficeBean bean = (ResponseAppointmentOfficeBean) responseBean;
			showList(bean);
		}
	}

	@Override
	protected void onResponseNoValidData(BaseBean requestBean, ResponseBaseBean responseBean) {
		// Unlike the other callbacks, this one ends the refresh without checking the request type.
		super.onResponseNoValidData(requestBean, responseBean);
		listView.onRefreshComplete();
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {
		if (requestBean instanceof RequestRecommendBean) {
			listView.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean) {
		if (requestBean instanceof RequestRecommendBean) {
			listView.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (requestBean instanceof RequestRecommendBean) {
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onInflateFinished(Title title) {
		title.setTitleName("智能导诊");
		// The left title button closes this screen.
		title.setLButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RecommendOfficeActivity.this.finish();
			}
		});
	}

}
