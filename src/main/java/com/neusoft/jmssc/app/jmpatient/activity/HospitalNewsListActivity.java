/*
 * Shows a pull-to-refresh list of hospital news titles fetched from the server, and opens the
 * tapped item in a web view. onCreate wires up the list and calls fetchNewsList, which builds a
 * request from the "user" shared preferences and hands it to the inherited getJson. The reply
 * arrives in one of the onResponse callbacks, and each of them ends the refresh animation.
 * onResponseSuccess replaces the contents of mNewsItem, which the inner adapter reads directly.
 * mUrl and mTitle are protected so a subclass can point the same screen at another endpoint and
 * title.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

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
import com.neusoft.jmssc.app.jmpatient.vo.RequestHospitalNewsBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseHospitalNewsBean;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 医院新闻列表
 */
public class HospitalNewsListActivity extends NetWorkBaseActivity implements AdapterView.OnItemClickListener {
	private PullToRefreshListView mlv;
	private MyAdapter mAdapter;
	/**
	 * Backing list shared with MyAdapter; it is cleared and refilled in place so the adapter keeps
	 * reading the same object.
	 */
	private ArrayList<ResponseHospitalNewsBean.ResponseHospitalNewsItem> mNewsItem = new ArrayList<ResponseHospitalNewsBean.ResponseHospitalNewsItem>();
	/**
	 * Read in fetchNewsList at request time, so a subclass constructor that reassigns it takes
	 * effect before onCreate sends the first request.
	 */
	protected String mUrl = NetworkUtil.COMMON_URL + "jmpre/hospitalIntroduction/queryHospitalNewsList.do";
	protected String mTitle = "医院新闻";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_list_info);
		mAdapter = new MyAdapter(this);
		mlv = (PullToRefreshListView) findViewById(R.id.card_listView);
		mlv.setAdapter(mAdapter);
		mlv.setOnItemClickListener(this);
		// Only the pull-down gesture refreshes; there is no pull-up paging.
		mlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				fetchNewsList();
			}
		});
		// The first load runs without a pull gesture, and the same method serves every later pull.
		fetchNewsList();
		setContext(this);
		setTouchView(mlv);
	}

	private void fetchNewsList() {
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			// No request is sent without a network, so the refresh header must be released here or
			// it would keep spinning.
			mlv.onRefreshComplete();
		} else {
			showProgressDialog(R.string.progress_dialog_loading);
			SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
			RequestHospitalNewsBean bean = new RequestHospitalNewsBean();
			bean.setQueryHospitalId(sp.getString("HospitalId", ""));
			bean.setTerminalId(sp.getString("TerminalId", ""));
			bean.setPublicKey(sp.getString("publicKey", ""));
			try {
				// If encryption throws, the stack trace is printed and the request is still sent
				// without a ciphertext set.
				bean.setCiphertext(Utils.encrypt(sp.getString("publicKey", ""), sp.getString("KeyId", "")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			getJson(bean, mUrl, JsonSerializeHelper.toJson(bean), ResponseHospitalNewsBean.class);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh list counts its refresh header as a row, so list position 1 is
		// mNewsItem index 0.
		ResponseHospitalNewsBean.ResponseHospitalNewsItem item = mNewsItem.get(position - 1);
		Intent intent = new Intent(this, WebviewActivity.class);
		Bundle mBundle = new Bundle();
		// The whole item travels as a Serializable extra under "detail" for WebviewActivity to
		// read.
		mBundle.putSerializable("detail", item);
		intent.putExtras(mBundle);
		startActivity(intent);
	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		mNewsItem.clear();
		// Replaces rather than appends, so repeated pulls never duplicate entries; Arrays.asList
		// needs the items array to be non-null.
		mNewsItem.addAll(Arrays.asList(((ResponseHospitalNewsBean) responseBean).getObject().getItems()));
		mAdapter.notifyDataSetChanged();
		mlv.onRefreshComplete();
	}

	@Override
	protected void onResponseNoValidData(BaseBean requestBean, ResponseBaseBean responseBean) {
		// Keeps the base class handling and also ends the refresh.
		super.onResponseNoValidData(requestBean, responseBean);
		mlv.onRefreshComplete();
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {
		mlv.onRefreshComplete();
	}

	@Override
	void onResponseError(BaseBean requestBean) {
		mlv.onRefreshComplete();
	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
		mlv.onRefreshComplete();
	}

	@Override
	public void onInflateFinished(Title title) {
		title.setTitleName(mTitle);
		title.setLButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private class MyAdapter extends BaseAdapter {
		private LayoutInflater listContainer;

		public MyAdapter(Context context) {
			listContainer = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mNewsItem.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the news item.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is inflated anew and shows only the news title.
			View view = listContainer.inflate(R.layout.list_item_card, null);
			((TextView) view.findViewById(R.id.line1)).setText(mNewsItem.get(position).getNewsTitle());
			return view;
		}
	}
}
