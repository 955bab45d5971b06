/*
 * Lists a patient's payment records page by page in a pull-to-refresh list, using a request that
 * carries an encrypted ciphertext. onCreateView sets up gestures and a click-through to the detail
 * screen, then asks for page 1. fetchReportList fills a RequestPayRecodUPBean from the "user"
 * preferences and calls getJson, and a successful reply reaches updateList through
 * onResponseSuccess. updateList shares resList and pagCursor with the gesture handlers and
 * adapter. It rebuilds on page 1 and appends otherwise, then turns pull-up off once the total is
 * covered.
 */
package com.neusoft.jmssc.app.jmpatient.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.neusoft.jmssc.app.jmpatient.activity.MainActivity;
import com.neusoft.jmssc.app.jmpatient.activity.PayRecordDetailActivity;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ReponsePayRecordUPBean;
import com.neusoft.jmssc.app.jmpatient.vo.ReponsePayRecordUPBean.RecordItem;
import com.neusoft.jmssc.app.jmpatient.vo.RequestPayRecodUPBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PayRecordUPPayFragment extends NetWorkFragment {
	private MainActivity mActivity;
	/**
	 * Mode.BOTH allows a pull-down reload and a pull-up for more; updateList switches to
	 * pull-from-start once every record is shown.
	 */
	private PullToRefreshListView mitemlv;


	// 业务根据游标分页。游标从1开始
	private int pagCursor = 1;
	/**
	 * Rebuilt on each page-1 reply and appended to for later pages; the adapter and click handler
	 * read it directly.
	 */
	private ArrayList<ReponsePayRecordUPBean.RecordItem> resList;
	private String mMedicalCard;
	/**
	 * Replaced with a new instance on each page-1 reply, and only notified for later pages.
	 */
	private BaseAdapter adapter;


	private String URL = NetworkUtil.COMMON_URL+"jmpre/consume/queryConsumeRecordList_json.do";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.init();
		this.mMedicalCard = SharedPreferenceUtil.getSp(getActivity(),"user", "PatientID");
		View v = inflater.inflate(R.layout.fragment_pay_record_up, container,false);

		// Requires a MainActivity host, otherwise ClassCastException.
		mActivity = (MainActivity) getActivity();
		mitemlv = (PullToRefreshListView) v.findViewById(R.id.pay_record_up_list);

		mitemlv.setMode(Mode.BOTH);

		mitemlv.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView) {
				// A cursor of 1 sends the next reply down the replace branch of updateList.
				pagCursor = 1;
				fetchReportList();
			}
			@Override
			public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView) {
				// No cursor change: updateList advanced it after the last page when records
				// remained.
				fetchReportList();
			}
		});

		mitemlv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Click positions are one higher than resList indexes, so position 1 is the first
				// record.
				ReponsePayRecordUPBean.RecordItem item = resList.get(position -1);
//				跳转到缴费详情且去支付页
				Intent intent = new Intent(getActivity(),PayRecordDetailActivity.class);

				// Keys must match what PayRecordDetailActivity reads.
				intent.putExtra("regflow", item.getRegFlow());
				intent.putExtra("invoiceNo", item.getInvoiceNo());
				intent.putExtra("payStatus", item.getPayStatus());
				intent.putExtra("merchantsOrderNo", item.getMerchantsOrderNo());
//				支付页添加订单总金额
				intent.putExtra("recsumfee",item.getAmount());

				startActivity(intent);
			}
		});
		pagCursor = 1;
		fetchReportList();
		return v;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

//	获取Upay支付信息JSONBean
	private void fetchReportList() {
		// With no network nothing is requested, so a pull gesture's refresh indicator is
		// completed here.
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			mitemlv.onRefreshComplete();
		}else {

			RequestPayRecodUPBean bean = new RequestPayRecodUPBean();
			bean.setQueryHospitalId(SharedPreferenceUtil.getSp(getActivity().getApplication(),"user", "HospitalId"));
			// Unlike the other record request, this one carries the terminal id, patient id and
			// public key, with no phone number.
			bean.setTerminalId(SharedPreferenceUtil.getSp(getActivity().getApplication(),"user", "TerminalId"));
			bean.setPatientID(SharedPreferenceUtil.getSp(getActivity().getApplication(), "user", "PatientID"));
			bean.setPublicKey(SharedPreferenceUtil.getSp(getActivity().getApplication(),"user", "publicKey"));
			// page_start is the page number held in pagCursor, and page_size is DEFAULT_PAGE_SIZE.
			bean.setPage_start(String.valueOf(pagCursor));
			bean.setPage_size(String.valueOf(Utils.DEFAULT_PAGE_SIZE));


//			通过工具类Utils加密密文
			// The ciphertext is built from the stored public key and key id read from the "user"
			// preferences.
			String publicKey = SharedPreferenceUtil.getSp(getActivity(),"user", "publicKey");
			String KeyId = SharedPreferenceUtil.getSp(getActivity(),"user", "KeyId");
			// If encryption throws, the stack trace is printed and the request is still sent,
			// without a ciphertext set by this call.
			try {
				bean.setCiphertext(Utils.encrypt(publicKey, KeyId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String jsonStr = JsonSerializeHelper.toJson(bean);
			showProgressDialog(R.string.progress_dialog_loading);
			getJson(bean, URL, jsonStr, ReponsePayRecordUPBean.class);

		}
	}

// 更新采用upay缴费记录数据
	private void updateList(ReponsePayRecordUPBean listBean) {

		// A response without an object or items counts as no records.
		RecordItem[] items = listBean.getObject() == null || listBean.getObject().getItems() == null
				? new RecordItem[0] : listBean.getObject().getItems();
		// No object means a total of 0. A non-numeric totalCount throws NumberFormatException from
		// Integer.valueOf.
		int totalcount = listBean.getObject() == null ? 0 : Integer.valueOf(listBean.getObject().getTotalCount());
		if(pagCursor==1){
			adapter = new MyPatientRecordListAdapter(getActivity());

			List<RecordItem> tempresList = Arrays.asList(items);
			// An ArrayList copy is needed because the fixed-size Arrays.asList view would reject
			// the add calls made for later pages.
			resList = new ArrayList<ReponsePayRecordUPBean.RecordItem>(tempresList);

			mitemlv.setAdapter(adapter);
		}else{
			// Later pages append in place, and notifyDataSetChanged makes the existing adapter
			// redraw with the longer list.
			for(RecordItem itembean:items){
				resList.add(itembean);
			}
			adapter.notifyDataSetChanged();
		}
		mitemlv.onRefreshComplete();
		// Worked case: with page size 10 and total 25, pages 1 and 2 give 10 and 20, which are
		// below 25, so the cursor advances. Page 3 gives 30, which is 25 or more, so pull-up is
		// turned off. A total of 0 stops at page 1.
		if(pagCursor*Utils.DEFAULT_PAGE_SIZE >= totalcount){
			mitemlv.setMode(Mode.PULL_FROM_START);
		}else{
			mitemlv.setMode(Mode.BOTH);
			// Advanced only after a page is shown and more remain, so a failed request retries the
			// same page.
			pagCursor++;
		}

	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		// Replies to any other request type are ignored here.
		if(requestBean instanceof RequestPayRecodUPBean){
			ReponsePayRecordUPBean bean = (ReponsePayRecordUPBean) responseBean;
//			更新缴费信息
			updateList(bean);
		}
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {
		if(requestBean instanceof RequestPayRecodUPBean){
			// Stops the indicator only; the list, cursor and mode are unchanged.
			mitemlv.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean) {
		if(requestBean instanceof RequestPayRecodUPBean){
			// Same handling as the no-service case: the refresh indicator stops and nothing else
			// changes.
			mitemlv.onRefreshComplete();
		}

	}


	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
		if(requestBean instanceof RequestPayRecodUPBean){

			mitemlv.onRefreshComplete();
		}
	}


	/**
	 * Row count and content come straight from the fragment's resList, so appends show after
	 * notifyDataSetChanged.
	 */
	private class MyPatientRecordListAdapter extends BaseAdapter {
		private LayoutInflater listContainer;


		public MyPatientRecordListAdapter(Context context) {
			this.listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		}

		@Override
		public int getCount() {
			return resList.size(); // 返回列表的长度
		}

		@Override
		public Object getItem(int position) {
			// Yields the position rather than the record; the click handler indexes resList
			// itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ReponsePayRecordUPBean.RecordItem item = resList.get(position);
			// A new row view is inflated on every call.
			convertView = listContainer.inflate(R.layout.item_pay_record_list, null);
			TextView commentTime = (TextView) convertView.findViewById(R.id.pay_text_time);
//			设置缴费时间
			commentTime.setText(item.getRecipeTime().subSequence(5, 10));


			TextView commentContent = (TextView) convertView.findViewById(R.id.pay_text_content);
//			设置缴费支付信息内容
			commentContent.setText(item.getPaymode()+":\uffe5" +item.getAmount());

			return convertView;
		}

	}
}
