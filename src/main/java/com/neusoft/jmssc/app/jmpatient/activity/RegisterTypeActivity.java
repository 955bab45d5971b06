/*
 * Shows a pull-to-refresh list of registration types for the hospital stored in the "user"
 * preferences, and opens FirstDepActivity for the type the user taps. onCreate wires the list and
 * its refresh listener, then calls fetchRegisterType, which builds a request bean and passes it to
 * the inherited getJson. The inherited response callbacks route matching replies to showList,
 * which swaps in new data for MyAdapter. The success path and each failure path end the refresh
 * animation.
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
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequsetRegisterTypeBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseRegisterTypeBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseRegisterTypeBean.ResponseRegisterTypeBeanObject.ResponseRegisterTypeBeanItem;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @description 号别查询
 */
public class RegisterTypeActivity extends NetWorkBaseActivity implements
		OnItemClickListener {
	private MyAdapter mAdapter;
	private PullToRefreshListView listView;
	private SharedPreferences sp;
	private String mRegisterTypeUrl = NetworkUtil.COMMON_URL
			+ "jmpre/regist/queryRegLevel.do";

	/**
	 * Backing data for MyAdapter. showList replaces the reference, and the adapter reads this
	 * field on every call, so it always sees the current list.
	 */
	private ArrayList<ResponseRegisterTypeBeanItem> mDoctorListItem = new ArrayList<>();

	private int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_register_layout);

		listView = (PullToRefreshListView) findViewById(R.id.registertype_listView);
		sp = getSharedPreferences("user", MODE_PRIVATE);

		mAdapter = new MyAdapter(this);
		listView.setAdapter(mAdapter);
		// Only the pull-down gesture is enabled, so in practice only onPullDownToRefresh fires.
		listView.setMode(Mode.PULL_FROM_START);
		listView.setOnItemClickListener(this);

		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				fetchRegisterType();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				fetchRegisterType();
			}
		});

		setContext(this);
		setTouchView(listView);

		fetchRegisterType();
	}

	public void fetchRegisterType() {
		// When offline, the refresh header is closed here because no response callback will arrive
		// to close it.
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			listView.onRefreshComplete();
			return;
		} else {
			showProgressDialog(R.string.progress_dialog_loading);
			RequsetRegisterTypeBean bean = new RequsetRegisterTypeBean();
			// Missing preference keys give empty strings, so the request is still built and sent.
			bean.setQueryHospitalId(sp.getString("HospitalId", ""));

			bean.setTerminalId(sp.getString("TerminalId", ""));
			bean.setPublicKey(SharedPreferenceUtil.getSp(
					getApplication(), "user", "publicKey"));

			String publicKey = SharedPreferenceUtil
					.getSp(getApplication(), "user",
							"publicKey");
			String KeyId = SharedPreferenceUtil
					.getSp(getApplication(), "user", "KeyId");
			// If encryption throws, the stack trace is printed and the request goes out with the
			// ciphertext left unset.
			try {
				bean.setCiphertext(Utils.encrypt(publicKey,KeyId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String jsonStr = JsonSerializeHelper.toJson(bean);
			// The reply is parsed as ResponseRegisterTypeBean and delivered through the on*
			// callbacks below. The Chinese text is the message shown when no types can be fetched.
			getJson(bean, mRegisterTypeUrl, jsonStr,
					ResponseRegisterTypeBean.class, "没能获取到可挂号的挂号类别，请咨询医院服务台");
		}
	}

	/**
	 * A null object leaves the current rows untouched, but the refresh header is still closed.
	 */
	public void showList(ResponseRegisterTypeBean bean) {
		if (bean.getObject() != null) {
			int totalCount = Integer
					.valueOf(bean.getObject().getTotalCount()).intValue();
			List<ResponseRegisterTypeBeanItem> tempresList = Arrays.asList(bean
					.getObject().getItems());
               // A new list is built on each call, so rows from earlier refreshes never pile up.
               mDoctorListItem = new ArrayList<ResponseRegisterTypeBeanItem>();
               mDoctorListItem.addAll(new ArrayList<ResponseRegisterTypeBeanItem>(tempresList));
			mAdapter.notifyDataSetChanged();
		}
		listView.onRefreshComplete();
	}

	private class MyAdapter extends BaseAdapter {
		private LayoutInflater listContainer;

		public MyAdapter(Context context) {
			listContainer = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mDoctorListItem.size();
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
			ResponseRegisterTypeBeanItem info = mDoctorListItem.get(position);
			// A new row view is inflated on every call, and convertView is not used.
			View viewHeader = listContainer.inflate(
					R.layout.registertype_list_item, null);

			TextView txt_name = (TextView) viewHeader.findViewById(R.id.line1);
			TextView txt_fee = (TextView) viewHeader.findViewById(R.id.line2);
			txt_name.setText(info.getRegTypeName());

			// A null amount shows "0.00", and "12.5" becomes "12.50". A non-numeric string makes
			// the parse throw, and it is then shown as received.
			String amountString = "0.00";
			if (info.getAmount() != null) {
				amountString = info.getAmount();
				try {
					double amount = Double.valueOf(amountString).doubleValue();
					amountString = String.format("%.2f", amount);
				} catch (Exception e) {
				}
			}
			txt_fee.setText("挂号费：  " + amountString + "元");

			return viewHeader;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the pull-to-refresh header takes the first list position
		if (position >= 1) {
			position--;
		}
		// For example, tapping the first data row gives position 1, which becomes index 0 in
		// mDoctorListItem.
		ResponseRegisterTypeBeanItem info = mDoctorListItem.get(position);
		Intent intent = new Intent(this, FirstDepActivity.class);
		// FirstDepActivity receives the type code and its display name under the keys "type" and
		// "typeName".
		intent.putExtra("type", info.getRegType());
		intent.putExtra("typeName", info.getRegTypeName());
		startActivity(intent);
	}

	@Override
	void onResponseSuccess(BaseBean requestBean,
			ResponseBaseBean responseBean) {
		// The base class uses these callbacks for every request, so each one checks the request
		// bean type before acting.
		if (requestBean instanceof RequsetRegisterTypeBean) {
			ResponseRegisterTypeBean bean = (ResponseRegisterTypeBean) responseBean;
			showList(bean);
		}
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {
		// Each failure callback only closes the refresh header and leaves the previously shown
		// rows in place.
		if (requestBean instanceof RequsetRegisterTypeBean) {
			listView.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean) {
		if (requestBean instanceof RequsetRegisterTypeBean) {
			listView.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean,
			ResponseBaseBean responseBean) {
		if (requestBean instanceof RequsetRegisterTypeBean) {
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onInflateFinished(Title title) {
		// The title reads "挂号类别", and the left button closes this screen.
		title.setTitleName("挂号类别");
		title.setLButtonOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
