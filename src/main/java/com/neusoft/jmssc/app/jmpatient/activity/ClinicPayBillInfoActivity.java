/*
 * Shows the line items of one prescription bill and lets the user go on to payment. The
 * prescription's time and number arrive as intent extras, and fetchReportList builds an encrypted
 * request from them and from user data kept in shared preferences. The base class's getJson sends
 * it and calls back into the onResponse methods. A successful reply goes to showList, which copies
 * the items into resList for the inner adapter and fills in the total. The title's right button
 * forwards the extras and the shown total to the payment screen with request code 1000, and a 1001
 * reply from there is passed back to this screen's caller.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestBillInfoBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBillInfoBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBillInfoBean.ResultItem;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClinicPayBillInfoActivity extends NetWorkBaseActivity{

private PullToRefreshListView mListv;
/**
 * Rows behind the adapter, replaced by a fresh copy on each successful reply and read by position
 * in getView.
 */
private List<ResultItem> resList;
TextView txtTotal,total_tip;
private int pagCursor;
private static final String mURL_info = NetworkUtil.COMMON_URL + "jmpre/payment/queryRecipeDetail_json.do";
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	Log.e("处方详情：","开始。。。");
	setContentLayout(R.layout.activity_clinic_pay_bill_info);
	mListv = (PullToRefreshListView) findViewById(R.id.billinfo_list);
	// Only pull-down refresh is enabled, so the empty pull-up callback is not reached by a
	// gesture.
	mListv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	txtTotal = (TextView) findViewById(R.id.text_billinfo_num);
	total_tip = (TextView) findViewById(R.id.text_fee_tip);
	mListv.setOnRefreshListener(new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			pagCursor = 1;
			fetchReportList();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		}
	});
	setContext(ClinicPayBillInfoActivity.this);
	setTouchView(mListv);
	// Loads once on open; later loads come from pull-down, which also resets pagCursor to 1.
	fetchReportList();
}

@Override
protected void onDestroy() {
	super.onDestroy();
	dismissDialog();
}


private void fetchReportList() {
	if (!netUtil.isNetworkAvaiable()) {
		netUtil.showNews();
		// Offline, no response callback will arrive, so the refresh indicator is stopped here
		// instead.
		mListv.onRefreshComplete();
	} else {
		showProgressDialog(R.string.progress_dialog_loading);
		RequestBillInfoBean bean = new RequestBillInfoBean();
		// The terminal, hospital, public key and key id all come from the "user" preferences; the
		// prescription's time and number come from the extras set by the screen that opened this
		// one.
		bean.setTerminalId(SharedPreferenceUtil.getSp(getApplication(),"user", "TerminalId"));
		bean.setQueryHospitalId(SharedPreferenceUtil.getSp(getApplication(), "user","HospitalId"));  
		bean.setRecipeTime(this.getIntent().getStringExtra("rectime"));
		bean.setRecipeSEQ(this.getIntent().getStringExtra("recno"));
		bean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey"));
        String publicKey = SharedPreferenceUtil.getSp(getApplication(), "user","publicKey");
        String keyId=SharedPreferenceUtil.getSp(getApplication(), "user", "KeyId");
        // If encryption throws, the trace is printed and the request still goes out with no
        // ciphertext set.
        try {
			bean.setCiphertext(Utils.encrypt(publicKey,keyId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String jsonStr = JsonSerializeHelper.toJson(bean);
		// The reply arrives in one of the onResponse methods below, where the request bean's type
		// selects the handler.
		getJson(bean, mURL_info, jsonStr,ResponseBillInfoBean.class);
	}

}

private void showList(ResponseBillInfoBean resObj) {
	// A missing or empty item list returns early and leaves the list and total as they were.
	if (resObj.getObject() == null || resObj.getObject().getList() == null
			|| resObj.getObject().getList().length == 0) {
		return;
	}
	MyPatientRecordListAdapter adapter = new MyPatientRecordListAdapter(
			ClinicPayBillInfoActivity.this);
	// Arrays.asList gives a fixed-size view over the array, so it is copied into a new ArrayList.
	List<ResultItem> tempresList = Arrays.asList(resObj.getObject().getList());
	resList = new ArrayList<ResultItem>(tempresList);
	txtTotal.setText(resObj.getObject().getTotalAmount());
	// The tip shows when the fetched total exceeds the recsumfee extra by at least 1. For example,
	// 105.50 - 104.00 = 1.5 shows it, while 104.80 - 104.00 = 0.8 does not. Both strings go
	// through Float.parseFloat, so a missing or non-numeric value throws here. Nothing in this
	// class hides the tip again.
	if (Float.parseFloat(resObj.getObject().getTotalAmount())
			- Float.parseFloat(this.getIntent().getStringExtra("recsumfee")) >= 1)
		total_tip.setVisibility(View.VISIBLE);
	mListv.setAdapter(adapter);
	mListv.onRefreshComplete();
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Request 1000 is the payment screen opened by the title button. Its 1001 result and data are
	// handed on unchanged, and the prescription list that opens this screen reloads when it
	// receives 1001.
	if (requestCode == 1000 && resultCode==1001) {
		setResult(1001, data);
		finish();
	}else{
		super.onActivityResult(requestCode, resultCode, data);
	}
}

@Override
void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
	// Only bill-info requests are handled; replies for any other request bean are ignored.
	if(requestBean instanceof RequestBillInfoBean) {
		ResponseBillInfoBean bean = (ResponseBillInfoBean) responseBean;
		showList(bean);
		Log.e("处方详情：","结束。。。");
	}
}

@Override
protected void onResponseNoValidData(BaseBean requestBean, ResponseBaseBean responseBean) {
	super.onResponseNoValidData(requestBean, responseBean);
	// On this and the other failure paths, only the refresh indicator is stopped, so the list
	// keeps whatever it last showed.
	mListv.onRefreshComplete();
}

@Override
void onResponseNoService(BaseBean requestBean) {
	mListv.onRefreshComplete();
}

@Override
void onResponseError(BaseBean requestBean) {
	mListv.onRefreshComplete();
}

@Override
void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
	mListv.onRefreshComplete();
}

@Override
public void onInflateFinished(Title title) {
	title.setTitleName("处方详情");
	title.setLButtonOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	});
	title.setRButtonText("结算");
	title.setRButtonOnClickListener(new OnClickListener(){

		@Override
		public void onClick(View v) {
			// Every extra is forwarded unchanged except recsumfee, which is taken from the
			// displayed total, that is, the server's figure rather than the one this screen
			// received.
			Intent intent = new Intent(ClinicPayBillInfoActivity.this, CostPayActivity.class);
			intent.putExtra("rectime",ClinicPayBillInfoActivity.this.getIntent().getStringExtra("rectime"));
			intent.putExtra("recno", ClinicPayBillInfoActivity.this.getIntent().getStringExtra("recno"));
			intent.putExtra("invoceno", ClinicPayBillInfoActivity.this.getIntent().getStringExtra("invoceno"));
			intent.putExtra("doctorname", ClinicPayBillInfoActivity.this.getIntent().getStringExtra("doctorname"));
			intent.putExtra("depname", ClinicPayBillInfoActivity.this.getIntent().getStringExtra("depname"));
			intent.putExtra("regtype", ClinicPayBillInfoActivity.this.getIntent().getStringExtra("regtype"));
			intent.putExtra("diagnosis", ClinicPayBillInfoActivity.this.getIntent().getStringExtra("diagnosis"));
			intent.putExtra("regflow", ClinicPayBillInfoActivity.this.getIntent().getStringExtra("regflow"));
			intent.putExtra("specificno", ClinicPayBillInfoActivity.this.getIntent().getStringExtra("specificno"));
			intent.putExtra("tradetype", "2");
			intent.putExtra("recsumfee",txtTotal.getText());
			startActivityForResult(intent, 1000);
		}
	});
}

/**
 * Row adapter over resList; getItem and getItemId both return the position itself, not the row
 * object.
 */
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

		ResultItem resItem = resList.get(position);
		// A new row view is inflated on each call rather than reusing convertView.
		View view = listContainer.inflate(R.layout.item_bill_info_list, null);
		TextView txtName = (TextView) view
				.findViewById(R.id.text_billinfo_item_name);
		TextView txtType = (TextView) view
				.findViewById(R.id.text_billinfo_item_type);
		TextView txtUnit = (TextView) view
				.findViewById(R.id.text_billinfo_item_unit);
		TextView txtPrice = (TextView) view
				.findViewById(R.id.text_billinfo_item_price);
		TextView txtNum = (TextView) view
				.findViewById(R.id.text_billinfo_item_num);
		TextView txtTotal = (TextView) view.findViewById(R.id.item_total);
		txtName.setText("名称：" + resItem.getFeeName());
		txtType.setText(resItem.getItemUnit());
		txtUnit.setText(resItem.getItemSpecification());
		txtPrice.setText(resItem.getItemPrice() + "元");
		txtNum.setText(resItem.getItemNumber());
		txtTotal.setText("小计：" + resItem.getItemCost() + "元");
		return view;
	}

}
}
