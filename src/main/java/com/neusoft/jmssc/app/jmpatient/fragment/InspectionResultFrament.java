/*
 * Shows the patient's lab inspection reports in a pull-to-refresh list and opens a detail screen
 * for the tapped report. onCreateView sets up the action bar, wires pull-down to fetchResultList
 * and starts a first fetch. fetchResultList builds a request from values stored under "user" and
 * hands it to getJson. The base class then calls onResponseSuccess or one of the error hooks. On
 * success, mResultItem is rebuilt and a fresh adapter is set, and every handled path for this
 * request ends the refresh animation. mResultItem is the state shared by the adapter and the click
 * handler.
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
import com.neusoft.jmssc.app.jmpatient.activity.InspectionResultDetalActivity;
import com.neusoft.jmssc.app.jmpatient.activity.MainActivity;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseInspectionResultBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResquestInspectionResultBean;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 检验结果
 */
public class InspectionResultFrament extends NetWorkFragment implements
		AdapterView.OnItemClickListener {

	private PullToRefreshListView mListv; 
	/**
	 * Built once per instance from the common base URL plus the report query path.
	 */
	private String URL=NetworkUtil.COMMON_URL + "jmpre/inspection/queryInspectionReport.do"; // 获取检验列表 
	/**
	 * Starts empty and is replaced, not appended to, on each successful fetch, so a reload never
	 * duplicates rows.
	 */
	private ArrayList<ResponseInspectionResultBean.ResponseInspectionResultItem> mResultItem=new ArrayList<ResponseInspectionResultBean.ResponseInspectionResultItem>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		// Runs the base class setup before the first fetch below uses the base helpers.
		super.init();
		initActionBar();
		final View v = inflater.inflate(R.layout.fragment_inspectionresult,
				container, false);
		// 列表
		mListv = (PullToRefreshListView) v.findViewById(R.id.clinic_pay_list);
		mListv.setOnItemClickListener(this);
		// Only pull-down does anything: it reloads the whole list, and the pull-up callback is
		// empty, so there is no paging here.
		mListv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				fetchResultList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		// 加载数据
		fetchResultList();
		return v;
	}
	
	/**
	 * 获取数据
	 */
	private void fetchResultList(){
		// 没有网络
		if(!netUtil.isNetworkAvaiable()){
			netUtil.showNews();
			// Ends the refreshing state even though no request is sent, so a pull-down without
			// network does not leave the list stuck refreshing.
			mListv.onRefreshComplete();
		}else{
			// 网络请求对象
			ResquestInspectionResultBean bean = new ResquestInspectionResultBean();
//	    	查询医院ID
			bean.setQueryHospitalId(SharedPreferenceUtil.getSp(getActivity().getApplication(), "user", "HospitalId"));
//	    	终端编号	
			bean.setTerminalId(SharedPreferenceUtil.getSp(getActivity().getApplication(), "user", "TerminalId"));
//	    	患者HIS ID
			bean.setPatientID(SharedPreferenceUtil.getSp(getActivity().getApplication(), "user", "PatientID"));
//	    	公钥
			bean.setPublicKey(SharedPreferenceUtil.getSp(getActivity().getApplication(), "user", "publicKey"));
//	    	卡类型
			bean.setCardType("1");
//	    	卡号
			bean.setCardNum(SharedPreferenceUtil.getSp(getActivity().getApplication(), "user", "CardNum"));
//	    	加密
			// The ciphertext is built from the stored publicKey and KeyId. If encrypt throws, the
			// trace is printed and the request goes out with no ciphertext set.
			String publicKey=SharedPreferenceUtil.getSp(getActivity(), "user", "publicKey");
			String KeyId=SharedPreferenceUtil.getSp(getActivity(), "user", "KeyId");
			try {
				bean.setCiphertext(Utils.encrypt(publicKey, KeyId));
			} catch (Exception e) {
			    e.printStackTrace();
		    }
			// The bean is passed along with its JSON, and the callbacks below test requestBean's
			// type to tell this request apart.
			String jsonStr = JsonSerializeHelper.toJson(bean);
			// 开始加载
			showProgressDialog(R.string.progress_dialog_loading);
			// The reply is parsed as ResponseInspectionResultBean, which is the type
			// onResponseSuccess casts it back to.
			getJson(bean, URL, jsonStr,ResponseInspectionResultBean.class, "没有待打印的检验报告，请过段时间再重新尝试。");
		}
	}
	
	/**
	 * 刷新数据
	 * @param resObj
	 */
	private void updateList(ResponseInspectionResultBean resObj) {
		// A null response, object or items array leaves the previous list and adapter in place;
		// only the refresh animation is stopped.
		if (resObj != null && resObj.getObject() != null
				&& resObj.getObject().getItems() != null) {
				// Creating the adapter before mResultItem is replaced works because the adapter
				// reads the field each time it is asked, rather than holding its own copy.
				BaseAdapter adapter = new MyPatientRecordListAdapter(
						getActivity());
                List<ResponseInspectionResultBean.ResponseInspectionResultItem> tempresList=Arrays.asList(resObj.getObject().getItems());
                // Copied into a new ArrayList because Arrays.asList only gives a fixed-size view
                // over the array; for example, 3 returned items give an mResultItem of size 3.
                mResultItem=new ArrayList<ResponseInspectionResultBean.ResponseInspectionResultItem>();
                mResultItem.addAll(new ArrayList<ResponseInspectionResultBean.ResponseInspectionResultItem>(tempresList));
				// Setting a new adapter makes the list redraw from the new mResultItem.
				mListv.setAdapter(adapter);
				
			}
		mListv.onRefreshComplete();
	}

	/**
	 * Replaces the action bar with a custom title view whose back icon toggles the sliding menu.
	 * The host activity must be both a SlidingFragmentActivity and a MainActivity, or the casts
	 * throw ClassCastException.
	 */
	private void initActionBar(){
		final ActionBar actionbar = ((SlidingFragmentActivity) getActivity())
				.getSupportActionBar();
		// Clears any custom view left by a previous screen before this one is installed.
		actionbar.setCustomView(null);
		actionbar.setDisplayShowCustomEnabled(true); // 设置自定义的标题栏显现
		actionbar.setDisplayShowHomeEnabled(false);
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.FILL_PARENT,
				ActionBar.LayoutParams.FILL_PARENT);
		
		final View v = inflater.inflate(R.layout.actionbar_common, null);
		((TextView) v.findViewById(R.id.text_name)).setText("检验结果");		
		ImageView backImageButton = (ImageView) v.findViewById(R.id.img_icon_back);
		backImageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((MainActivity) getActivity()).toggle();
			}
		});
		
		actionbar.setCustomView(v, layout);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 取得选项中对应的信息
		ResponseInspectionResultBean.ResponseInspectionResultItem info = mResultItem.get(position - 1);
		Intent intent = new Intent();
		intent.setClass(getActivity(), InspectionResultDetalActivity.class);
		// The detail activity receives only these two fields to identify the report.
		intent.putExtra("laboratoryNo", info.getLaboratoryNo());
		intent.putExtra("laboratoryClass", info.getLaboratoryClass());
		startActivity(intent);
	}
	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		// Responses to any other request type are ignored.
		if(requestBean instanceof ResquestInspectionResultBean){
			ResponseInspectionResultBean bean=(ResponseInspectionResultBean)responseBean;
			updateList(bean);
		}
	}
	@Override
	void onResponseNoService(BaseBean requestBean) {
		if(requestBean instanceof ResquestInspectionResultBean){
			mListv.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean) {
		if(requestBean instanceof ResquestInspectionResultBean){
			mListv.onRefreshComplete();
		}
	}
	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
		if(requestBean instanceof ResquestInspectionResultBean){
			mListv.onRefreshComplete();
		}
	}

	/**
	 * 列表数据源adapter
	 */
	private class MyPatientRecordListAdapter extends BaseAdapter {
		private LayoutInflater listContainer; // 视图容器

		public MyPatientRecordListAdapter(Context context) {
			listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		}

		@Override
		public int getCount() {
			// Reads the field live, so a replaced mResultItem is picked up once the new adapter is
			// set.
			return mResultItem.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the report object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 取得选项中对应的信息
			ResponseInspectionResultBean.ResponseInspectionResultItem resItem = mResultItem.get(position);			
			// 取得选项布局
			View view = listContainer.inflate(
					R.layout.registertype_list_item, null);
			// 标题(科室)名称
			TextView txt = (TextView) view.findViewById(R.id.line1);
			TextView txt_time= (TextView) view.findViewById(R.id.line2);
			// Every space in the result time becomes a line break, so a value with a date part and
			// a time part shows on two lines.
			txt_time.setText(resItem.getLaboratoryResultTime().replace(" ", "\n"));
			txt.setText(resItem.getLaboratoryType());
			return view;
		}
	}
	
}
