/*
 * Lists the user's cloud prescriptions in a pull-to-refresh list, fetched by the ID number saved
 * as "Account" in the "user" preferences; pulling down reruns the same request. Every outcome
 * (success, no valid data, no service, either error, or no network) ends the refresh spinner, so
 * the list can always be pulled again. A tap opens HDprescriptionDetailActivity with that row's
 * date, id, department, doctor and diagnosis.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.Context;
import android.content.Intent;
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
import com.neusoft.jmssc.app.jmpatient.vo.RequestIndividualInfoBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseHDPrescriptionListBean;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 查询云端处方单（医保）列表，按身份证号查询
 */
public class HDprescriptionListActivity extends NetWorkBaseActivity implements AdapterView.OnItemClickListener {
	private PullToRefreshListView mlv;
	private MyAdapter mAdapter;
	private ArrayList<ResponseHDPrescriptionListBean.ResultItem> resList = new ArrayList<ResponseHDPrescriptionListBean.ResultItem>();
	/**
	 * Queried with the credential number only; no hospital id, key or ciphertext is sent.
	 */
	private static final String mURL_list = NetworkUtil.COMMON_URL + "jmpre/fdRecipe/queryRecipeList.do";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_list_info);
		mAdapter = new MyAdapter(this);
		mlv = (PullToRefreshListView) findViewById(R.id.card_listView);
		mlv.setAdapter(mAdapter);
		mlv.setOnItemClickListener(this);
		// Only pulling down from the top triggers a refresh.
		mlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getList();
			}
		});
		// The first load runs straight from onCreate, before setContext and setTouchView are
		// called.
		getList();
		setContext(this);
		setTouchView(mlv);
	}

	private void getList() {
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			// With no network, the refresh is ended at once, because no reply will come to end it.
			mlv.onRefreshComplete();
		} else {
			showProgressDialog(R.string.progress_dialog_loading);
			RequestIndividualInfoBean bean = new RequestIndividualInfoBean();
			// A missing Account gives an empty string, which is still sent.
			bean.setCredentialNum(getSharedPreferences("user", Context.MODE_PRIVATE).getString("Account", ""));
			getJson(bean, mURL_list, JsonSerializeHelper.toJson(bean), ResponseHDPrescriptionListBean.class);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh list counts its header as row 0, so data rows start at position 1.
		ResponseHDPrescriptionListBean.ResultItem item = resList.get(position - 1);
		Intent intent = new Intent(this, HDprescriptionDetailActivity.class);
		intent.putExtra("date", item.getRecipeDate());
		intent.putExtra("recipeId", item.getRecipeId());
		intent.putExtra("place", item.getDepartName());
		intent.putExtra("doctor", item.getDoctorName());
		intent.putExtra("diagnose", item.getDiagnose());
		startActivity(intent);
	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		// Clears before refilling, so each refresh replaces the list instead of adding to it.
		// Every success is treated as a list reply, since only one request type is ever sent.
		resList.clear();
		resList.addAll(Arrays.asList(((ResponseHDPrescriptionListBean) responseBean).getObject().getItems()));
		mAdapter.notifyDataSetChanged();
		mlv.onRefreshComplete();
	}

	@Override
	protected void onResponseNoValidData(BaseBean requestBean, ResponseBaseBean responseBean) {
		// Keeps the base class's handling and also stops the spinner.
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
		title.setTitleName("云端处方单");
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
			return resList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index rather than the item; onItemClick reads resList itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ResponseHDPrescriptionListBean.ResultItem item = resList.get(position);
			// A new row is inflated on each call. The second text line shows the date after it
			// passes through HDprescriptionDetailActivity.Stringdateformate.
			View view = listContainer.inflate(R.layout.registertype_list_item, null);
			((TextView) view.findViewById(R.id.line1)).setText(item.getDepartName() + "  " + item.getDoctorName());
			((TextView) view.findViewById(R.id.line2)).setText("配药时间：" + HDprescriptionDetailActivity.Stringdateformate(item.getRecipeDate()) + "  诊断：" + item.getDiagnose());
			return view;
		}
	}
}
