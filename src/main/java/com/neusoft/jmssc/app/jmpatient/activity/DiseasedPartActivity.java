/*
 * Shows a pull-to-refresh list of body-part names fetched from the intelligent-triage service, and
 * opens MainSymptomsActivity for the tapped part. onCreate builds MyAdapter over the shared
 * mDiseasedPartItem list and sends the first request; a pull from the top empties that list in
 * place and requests again. fetchDisraesdPartList reads ids and keys from the "user" preferences
 * and hands the request to getJson. The base class later calls back into one of the onResponse
 * methods, and success goes through showList, which appends the returned items. The no-network
 * branch, showList and the error callbacks each call onRefreshComplete so the refresh indicator
 * stops.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestAppointementOfficeBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseDiseasedPartBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseDiseasedPartBean.ResponseDiseasedPartObject.ResponseDiseasedPartItem;
import com.neusoft.jmssc.app.util.BroadcastControl;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Screen that lists body parts and forwards the chosen part id, plus this screen's "flag" extra,
 * to the next triage step.
 */
public class DiseasedPartActivity extends NetWorkBaseActivity implements
		OnItemClickListener {
	private PullToRefreshListView listView;
	private MyAdapter mAdapter;
	private String mDoctorListUrl = NetworkUtil.COMMON_URL
			+ "jmpre/intelligentTriage/queryDiseasedPartList.do";
	/**
	 * Shared by reference with mAdapter; the code here only clears or appends to it in place, so
	 * the adapter keeps seeing the same instance.
	 */
	private ArrayList<ResponseDiseasedPartItem> mDiseasedPartItem = new ArrayList<ResponseDiseasedPartItem>();
	/**
	 * Set only by registerBroadcast, so it stays null until that runs.
	 */
	private BroadcastControl receiver;
	private SharedPreferences sp;
	private int pageNum = 1;
	/**
	 * Copied from the "selectday" preference in onCreate; empty string when the key is absent.
	 */
	private String selectday = "";
	private ImageView btn_cancle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.diseasedpart_activity);
		listView = (PullToRefreshListView) findViewById(R.id.card_listView);
		// The "user" preferences also supply HospitalId and TerminalId to every request built in
		// fetchDisraesdPartList.
		sp = getSharedPreferences("user",MODE_PRIVATE);
		 selectday = sp.getString("selectday", "");
		// The adapter is handed this exact list instance, which is why later clear() and addAll()
		// calls show up after notifyDataSetChanged.
		mAdapter = new MyAdapter(DiseasedPartActivity.this, mDiseasedPartItem);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(DiseasedPartActivity.this);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// the adapter holds this list, so empty it in place and tell the list
				DiseasedPartActivity.this.mDiseasedPartItem.clear();
				mAdapter.notifyDataSetChanged();
				fetchDisraesdPartList();
			}

			// Pull-up does nothing, so the list only ever holds what one request returned.
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}
		});
		setContext(this);
		setTouchView(listView);
		// First load runs after the listeners are attached, so the response callbacks can end the
		// refresh state.
		fetchDisraesdPartList();
	}

	/**
	 * With no network, a notice is shown, the refresh ends and no request is sent. Otherwise
	 * the request carries hospital id, terminal id, public key and a ciphertext made from the
	 * public key and KeyId. The result arrives later through onResponseSuccess or one of the
	 * onResponseError/NoService callbacks.
	 */
	public void fetchDisraesdPartList() {
		if (netUtil.isNetworkAvaiable() == false) {
			netUtil.showNews();
			listView.onRefreshComplete();
		} else {
			showProgressDialog(R.string.progress_dialog_loading);
			RequestAppointementOfficeBean bean = new RequestAppointementOfficeBean();
			bean.setQueryHospitalId(sp.getString("HospitalId", ""));
			bean.setTerminalId(sp.getString("TerminalId", ""));
			bean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(),
					"user", "publicKey"));
			String publicKey = SharedPreferenceUtil.getSp(getApplication(),
					"user", "publicKey");
			String KeyId = SharedPreferenceUtil.getSp(getApplication(), "user",
					"KeyId");
			// If encryption throws, only the stack trace is printed and the request is still sent
			// without a ciphertext.
			try {
				bean.setCiphertext(Utils.encrypt(
						publicKey, KeyId));
			} catch (Exception e) {

				e.printStackTrace();
			}
			String jsonStr = JsonSerializeHelper.toJson(bean);
			// The request bean is passed along so the callbacks can tell, via instanceof, which
			// request a response belongs to.
			getJson(bean, mDoctorListUrl, jsonStr, ResponseDiseasedPartBean.class);
		}
	}

	/**
	 * Appends the response items to the shared list; the first load starts from an empty list and
	 * a pull-down clears it first, so the screen ends up holding one response's items. A null
	 * object leaves the list unchanged but still ends the refresh.
	 */
	public void showList(ResponseDiseasedPartBean bean) {
		if (bean.getObject() != null) {
			// getTotalCount must parse as an integer, otherwise Integer.valueOf throws before any
			// item is added.
			int totalCount = Integer.valueOf(bean.getObject().getTotalCount());
			
			// Arrays.asList only wraps the response array; the items are copied into a new
			// ArrayList before being appended.
			List<ResponseDiseasedPartBean.ResponseDiseasedPartObject.ResponseDiseasedPartItem> tempresList = Arrays
					.asList(bean.getObject().getItems());
				mDiseasedPartItem.addAll(new ArrayList<ResponseDiseasedPartBean.ResponseDiseasedPartObject.ResponseDiseasedPartItem>(
						tempresList));
			mAdapter.notifyDataSetChanged();

		}
		listView.onRefreshComplete();
	}

	/**
	 * Adapter over the list passed in, showing each part name in a list_item_card row.
	 */
	private class MyAdapter extends BaseAdapter {

		private LayoutInflater listContainer;
		private List<ResponseDiseasedPartItem> DepartList;

		public MyAdapter(Context context,
				List<ResponseDiseasedPartItem> getDepartList) {

			listContainer = LayoutInflater.from(context);
			this.DepartList = getDepartList;
		}

		@Override
		public int getCount() {
			return DepartList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the item; onItemClick reads the item from
			// mDiseasedPartItem instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
				throws OutOfMemoryError {
			// A fresh row is inflated on every call and convertView is not reused.
			View view = listContainer.inflate(R.layout.list_item_card, null);
			TextView txt = (TextView) view.findViewById(R.id.line1);

			txt.setText(DepartList.get(position).getDiseasedPartName());
			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list view's first row is the pull-to-refresh header
		ResponseDiseasedPartBean.ResponseDiseasedPartObject.ResponseDiseasedPartItem info = mDiseasedPartItem
				.get(position - 1);
		// 进入下一级
				Intent intent = new Intent();
				// Forwards the "flag" extra this activity was started with; it is null when that
				// extra was never set.
				intent.setClass(getApplicationContext(),
						MainSymptomsActivity.class);
				intent.putExtra("partid", info.getDiseasedPartId());	//把部位ID传给下一级
				intent.putExtra("flag",getIntent().getStringExtra("flag"));
				
				
				System.out.println("disease-------"+getIntent().getStringExtra("flag"));
				startActivity(intent);
	}

	/**
	 * Registers for FINISH_ACTIVITY broadcasts; any exception is dropped, which can leave receiver
	 * null.
	 */
	public void registerBroadcast() {
		try {
			receiver = new BroadcastControl(this, this);
			receiver.registBroad(BroadcastControl.FINISH_ACTIVITY);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		// If registerBroadcast never ran, receiver is null; the empty catch lets super.onDestroy
		// still run.
		try {
			receiver.unregistBroad();
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	@Override
	void onResponseSuccess(BaseBean requestBean,ResponseBaseBean responseBean) {
		// Only responses to the body-part request are shown; other request types are ignored.
		if(requestBean instanceof RequestAppointementOfficeBean)
		{
			ResponseDiseasedPartBean bean = (ResponseDiseasedPartBean) responseBean;
			showList(bean);
		}
	}

	@Override
	protected void onResponseNoValidData(BaseBean requestBean, ResponseBaseBean responseBean) {
		// Lets the base class handle the empty result first, then stops the refresh indicator.
		super.onResponseNoValidData(requestBean, responseBean);
		listView.onRefreshComplete();
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {
		if(requestBean instanceof RequestAppointementOfficeBean)
		{ //关闭下拉刷新
			listView.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean) {
		if(requestBean instanceof RequestAppointementOfficeBean)
		{  //关闭下拉刷新
			listView.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
		if(requestBean instanceof RequestAppointementOfficeBean)
		{
			//关闭下拉刷新
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onInflateFinished(Title title) {
		// Sets the screen title, and the left title button closes this screen.
		title.setTitleName("智能导诊");
		  title.setLButtonOnClickListener(new OnClickListener() {   @Override
		  public void onClick(View v) {
		 DiseasedPartActivity.this.finish(); }
		  });
	}
}
