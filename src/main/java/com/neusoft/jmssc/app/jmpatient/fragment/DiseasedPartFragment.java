/*
 * Lists body parts for intelligent triage, fetched from the server, and opens the symptom screen
 * for the part the user taps. onCreateView builds the action bar and list and starts the first
 * fetch. fetchDisraesdPartList posts an encrypted request through the base class's getJson, and
 * the base class answers through the onResponse callbacks. On success showList appends the items
 * to mDiseasedPartItem, the same list object the adapter reads. Every callback stops the
 * pull-to-refresh spinner, so a failed or refused request does not leave it spinning.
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
import com.neusoft.jmssc.app.jmpatient.activity.MainActivity;
import com.neusoft.jmssc.app.jmpatient.activity.MainSymptomsActivity;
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

public class DiseasedPartFragment extends NetWorkFragment implements AdapterView.OnItemClickListener {
	private View v;
	private ImageView btn_cancle;
	private PullToRefreshListView listView;
	private MyAdapter mAdapter;
    private SharedPreferences sp;
    private MainActivity mActivity;
    /**
     * Endpoint posted to on every load; its path is appended to the shared server root from
     * NetworkUtil.
     */
    private String mDoctorListUrl = NetworkUtil.COMMON_URL + "jmpre/intelligentTriage/queryDiseasedPartList.do";
    /**
     * The adapter keeps a reference to this same object, so it must only be changed in place with
     * clear and addAll, never reassigned, or the list would stop updating.
     */
    private ArrayList<ResponseDiseasedPartItem> mDiseasedPartItem = new ArrayList<ResponseDiseasedPartItem>();
    private int pageNum = 1;
    /**
     * Set only by registerBroadcast; onDestroy unregisters it inside a try block that ignores any
     * exception.
     */
    private BroadcastControl receiver; 
    private String selectday = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.init();
		initActionBar();
		mActivity = (MainActivity)getActivity();
		// Passing false leaves attaching the view to the fragment manager; the returned root is
		// what the fragment displays.
		v = inflater.inflate(R.layout.diseasedpart_activity,	container, false);
		listView = (PullToRefreshListView)v.findViewById(R.id.card_listView);
		// The private "user" preferences supply the hospital and terminal ids read in each fetch.
		sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
		selectday = sp.getString("selectday", "");
        mAdapter = new MyAdapter(getActivity(),mDiseasedPartItem);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // showList appends rather than replaces, so a pull-down first empties the list and
        // redraws, or the same parts would appear twice. Pull-up does nothing.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<android.widget.ListView> refreshView) {
            	mDiseasedPartItem.clear();
            	mAdapter.notifyDataSetChanged();
				fetchDisraesdPartList();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<android.widget.ListView> refreshView) {

            }
        });
        fetchDisraesdPartList();
		return v;
	}
	/**
	 * With no network it only shows a notice, sends nothing and ends the pull's refresh. Otherwise
	 * it posts the hospital and terminal ids with publicKey and a ciphertext of KeyId.
	 */
	public void fetchDisraesdPartList(){
    	if(!netUtil.isNetworkAvaiable()){
    		netUtil.showNews();
    		listView.onRefreshComplete();
    	}else {
    		// The request bean is passed to getJson as well, so the response callbacks can
    		// recognise this request with instanceof.
    		showProgressDialog(R.string.progress_dialog_loading);
	    	RequestAppointementOfficeBean bean = new RequestAppointementOfficeBean();
	    	bean.setQueryHospitalId(sp.getString("HospitalId", ""));
	    	bean.setTerminalId(sp.getString("TerminalId", ""));
			bean.setPublicKey(SharedPreferenceUtil.getSp(getActivity().getApplication(),"user","publicKey"));
			String publicKey = SharedPreferenceUtil.getSp(getActivity().getApplication(),"user","publicKey");
			String KeyId = SharedPreferenceUtil.getSp(getActivity().getApplication(),"user","KeyId");
			// If encryption throws, the trace is printed and the request is still sent, just
			// without a ciphertext set here.
			try {
				bean.setCiphertext(Utils.encrypt(publicKey,KeyId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String jsonStr = JsonSerializeHelper.toJson(bean);
			getJson(bean, mDoctorListUrl,jsonStr,ResponseDiseasedPartBean.class);
    	}
	}
	/**
	 * Items arrive as an array; they are copied onto the end of the shared list. For example,
	 * after a pull-down clear and a reply with 6 parts, the list holds 6 rows and the spinner
	 * stops.
	 */
	public void showList(ResponseDiseasedPartBean bean){
		List<ResponseDiseasedPartItem> objList = Arrays.asList(bean.getObject().getItems());
        mDiseasedPartItem.addAll(new ArrayList<ResponseDiseasedPartItem>(objList));
        mAdapter.notifyDataSetChanged();
        listView.onRefreshComplete();
	}
	/**
	 * Reads the list shared with the fragment. getItem returns the position rather than the item,
	 * and getView inflates a new row on every call without reusing convertView, showing only the
	 * part name.
	 */
	private class MyAdapter extends BaseAdapter{
        private List<ResponseDiseasedPartItem> DepartList ;  
        private LayoutInflater listContainer;           //视图容器 

        public MyAdapter(Context context,List<ResponseDiseasedPartItem> getDepartList) {
            listContainer = LayoutInflater.from(context);   //创建视图容器并设置上下文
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
            View view = listContainer.inflate(R.layout.list_item_card, null); 
            TextView txt;
            txt = (TextView)view.findViewById(R.id.line1);
            txt.setText(DepartList.get(position).getDiseasedPartName());
			return view;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

        // Positions from the pull-to-refresh list are one higher than list indexes because of its
        // header row, so the item is read at position - 1. With 3 items, tapping position 3 reads
        // index 2; position 4 would exceed the size and the tap is ignored.
        if (mDiseasedPartItem == null || mDiseasedPartItem.size() < position) {
            return;
        }
        ResponseDiseasedPartItem info = mDiseasedPartItem.get(position -1);
        Intent intent = new Intent();
        intent.setClass(getActivity().getApplicationContext(),MainSymptomsActivity.class);
        // The symptom screen receives the part id and the "flag" extra passed through unchanged
        // from the intent that started the host activity.
        intent.putExtra("partid", info.getDiseasedPartId());
        intent.putExtra("flag", getActivity().getIntent().getStringExtra("flag"));
        System.out.println("disease-------"+getActivity().getIntent().getStringExtra("flag"));
        startActivity(intent);
	}
	/**
	 * Registers for the FINISH_ACTIVITY broadcast with the host activity as both context and
	 * target; any exception during setup is swallowed.
	 */
	public void registerBroadcast(){
		try {
			receiver = new BroadcastControl(getActivity() ,getActivity());
			receiver.registBroad(BroadcastControl.FINISH_ACTIVITY);
		}catch(Exception e){
			
		}
	}
	@Override
	public void onDestroy() {
		try {
			// Errors here are ignored so that super.onDestroy always runs.
			receiver.unregistBroad();
		}catch(Exception e){
			
		}
		super.onDestroy();
	}
	/**
	 * Same bar setup as the other fragments in this package, titled for intelligent triage; its
	 * back icon toggles the sliding menu.
	 */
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
        ((TextView)v.findViewById(R.id.text_name)).setText("智能导诊");
        ((ImageView)v.findViewById(R.id.img_icon_back)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).toggle();
			}
		});
        actionbar.setCustomView(v, layout);
    }
	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		// Only a reply to the request type sent by fetchDisraesdPartList is handled; the cast
		// relies on getJson having been given ResponseDiseasedPartBean.class.
		if (requestBean instanceof RequestAppointementOfficeBean) {
            ResponseDiseasedPartBean bean = (ResponseDiseasedPartBean) responseBean;
            showList(bean);
		}
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {
		if (requestBean instanceof RequestAppointementOfficeBean) {
			listView.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean) {
		if (requestBean instanceof RequestAppointementOfficeBean) {
			listView.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (requestBean instanceof RequestAppointementOfficeBean) {
			listView.onRefreshComplete();
		}
	}
	
}
