/*
 * Shows the patient's treatment records as a pull-to-refresh list and opens the advice detail
 * screen for a tapped record. The first load runs from onCreateView, and a pull-down calls
 * switchOrigin, which fetches again. The request carries the hospital, terminal and patient ids
 * plus a ciphertext made from the stored key pair. On success showList replaces mDoctorListItem
 * with a new list; the adapter reads that field on every call, so it sees the replacement. Each
 * failure callback only stops the refresh spinner.
 */
package com.neusoft.jmssc.app.jmpatient.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.neusoft.jmssc.app.jmpatient.activity.DoctorAdviceListActivity;
import com.neusoft.jmssc.app.jmpatient.activity.MainActivity;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestDoctorAdviceBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseDoctorAdviceBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseDoctorAdviceBean.ResponseDoctorAdviceObject.ResponseDoctorAdviceItem;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DoctorAdviceFragment extends NetWorkFragment implements AdapterView.OnItemClickListener {
	private View v;
	private PullToRefreshListView listView;
	private MyAdapter mAdapter;
    private SharedPreferences sp;
    private MainActivity mActivity;
    private String mDoctorListUrl = NetworkUtil.COMMON_URL + "jmpre/doctorAdvice/queryTreatRecordList_json.do";
    private ArrayList<ResponseDoctorAdviceItem> mDoctorListItem = new ArrayList<ResponseDoctorAdviceItem>();
    private int pageNum = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.init();
		initActionBar();
		mActivity = (MainActivity)getActivity();
		v = inflater.inflate(R.layout.fragment_doctoradvice_layout,	container, false);
		listView = (PullToRefreshListView)v.findViewById(R.id.doctoradvice_listView);
        // The adapter takes no list; it reads mDoctorListItem directly, which is why showList may
        // assign a new list to it.
        mAdapter = new MyAdapter(getActivity());
        sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // Only pull-down is enabled, so the empty pull-up handler below is never triggered.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// pageNum is reset here but is not added to the request built in
				// fetchDoctorAdviceList.
				pageNum = 1;
				switchOrigin();
			}

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<android.widget.ListView> refreshView) {

            }
        });
        fetchDoctorAdviceList();
		return v;
	}
	public void switchOrigin(){
		fetchDoctorAdviceList();
	}
    public void fetchDoctorAdviceList(){
    	if(!netUtil.isNetworkAvaiable()){
    		netUtil.showNews();
    		listView.onRefreshComplete();
    	}else {
    		showProgressDialog(R.string.progress_dialog_loading);
	    	RequestDoctorAdviceBean bean = new RequestDoctorAdviceBean();
	    	bean.setQueryHospitalId(sp.getString("HospitalId", ""));
	    	bean.setTerminalId(sp.getString("TerminalId", ""));
			// Unlike the triage screen, the public key and KeyId are read from the "user"
			// preferences opened in onCreateView rather than through SharedPreferenceUtil.
			bean.setPublicKey(sp.getString("publicKey",""));
	    	bean.setPatientID(sp.getString("PatientID", ""));
			String publicKey = sp.getString("publicKey", "");
			String KeyId = sp.getString("KeyId", "");
			// An encryption failure is only printed; the request is still sent.
			try {
				bean.setCiphertext(Utils.encrypt(publicKey,KeyId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String jsonStr = JsonSerializeHelper.toJson(bean);
			getJson(bean, mDoctorListUrl,jsonStr,ResponseDoctorAdviceBean.class);
    	}
	}
	/**
	 * Replacing the list instead of appending means a pull-down needs no clearing first: a reply
	 * with 4 records always leaves exactly 4 rows.
	 */
	public void showList(ResponseDoctorAdviceBean bean){
		List<ResponseDoctorAdviceItem> objList = Arrays.asList(bean.getObject().getItems());
        mDoctorListItem = new ArrayList<ResponseDoctorAdviceItem>(objList);
		mAdapter.notifyDataSetChanged();
        listView.onRefreshComplete();
	}
	
	private void initActionBar() {
		ActionBar actionbar =((SlidingFragmentActivity) getActivity()).getSupportActionBar();
		actionbar.setCustomView(null);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayShowHomeEnabled(false);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        View v = inflater.inflate(R.layout.actionbar_common, null);
        ((TextView)v.findViewById(R.id.text_name)).setText("医嘱信息");
        ((ImageView)v.findViewById(R.id.img_icon_back)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).toggle();
			}
		});
        actionbar.setCustomView(v, layout);
    }
	
	private class MyAdapter extends BaseAdapter{
		 private LayoutInflater listContainer;           //视图容器
        public MyAdapter(Context context) {
            listContainer = LayoutInflater.from(context);   //创建视图容器并设置上下文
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
			ResponseDoctorAdviceItem info = mDoctorListItem.get(position);
			View view = listContainer.inflate(R.layout.doctoradvice_list_item, null); 
            TextView txt_time,txt_type;
            txt_time = (TextView)view.findViewById(R.id.line1);
            txt_type = (TextView)view.findViewById(R.id.line2);
            txt_time.setText(info.getTreatTime());
            // Treat type "0" shows the outpatient label and "1" the inpatient label. A null type
            // passes the first test, fails the null check and gets blank text, as does an empty
            // type. Any other value keeps the layout's own text.
            if(!"".equals(info.getTreatType()) && info.getTreatType() != null){
	            if("0".equals(info.getTreatType())){
	        		txt_type.setText("门诊");
	        	}else if("1".equals(info.getTreatType())){
	        		txt_type.setText("住院");
	        	}
            }else{
            	txt_type.setText("");
            }
			return view;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Index is position - 1 because the pull-to-refresh header occupies position 0. Only type
		// "0" passes an outpatient id and only type "1" an inpatient id; any other type sends
		// neither, only the type and record number.
		ResponseDoctorAdviceItem info1 = mDoctorListItem.get(position -1);
		Intent intent = new Intent(getActivity(),DoctorAdviceListActivity.class);
		intent.putExtra("type", info1.getTreatType());
		intent.putExtra("MedRecordNum", info1.getMedRecordNum());   //主记录号
		if("0".equals(info1.getTreatType())){
			intent.putExtra("OutPatient", info1.getOutPatientId());
		}else if("1".equals(info1.getTreatType())){
			intent.putExtra("InHospital", info1.getInHospitalId());
		}
		startActivity(intent);
		
	}
	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		// A reply arriving after the fragment has left its activity is dropped instead of updating
		// the list.
		if(getActivity() != null){
			if (requestBean instanceof RequestDoctorAdviceBean) {
	            ResponseDoctorAdviceBean bean = (ResponseDoctorAdviceBean) responseBean;
	            showList(bean);
			}
		}
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {
		if (requestBean instanceof RequestDoctorAdviceBean) {
			listView.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean) {
		if (requestBean instanceof RequestDoctorAdviceBean) {
			listView.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (requestBean instanceof RequestDoctorAdviceBean) {
			listView.onRefreshComplete();
		}
	}
}
