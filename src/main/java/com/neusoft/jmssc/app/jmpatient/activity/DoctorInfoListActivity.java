/*
 * Shows a pull-to-refresh list of doctors for the hospital stored in the "user" preferences,
 * optionally narrowed by a doctor name passed in the launching intent. onCreate wires the list and
 * starts the first load through switchOrigin, which always calls fetchDoctorListByDept; that
 * method builds an encrypted request bean and hands it to the inherited getJson. The base class
 * then calls one of the onResponse hooks, and the success hook passes the decoded bean to
 * showList, which replaces mDoctorListItem and refreshes MyAdapter. Every completion path calls
 * onRefreshComplete so the pull spinner stops. Tapping a row opens ActivityDoctorAttention with
 * that doctor's number.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestDoctorInfoListBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseDoctorinfoListBean;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 预约挂号的医生列表
 */

public class DoctorInfoListActivity extends NetWorkBaseActivity implements AdapterView.OnItemClickListener {
	private PullToRefreshListView mlv;
	private MyAdapter mAdapter;
	private int pageNum = 1;

	private ArrayList<HashMap<String, Object>> mListItem;

	/**
	 * Backing data for MyAdapter; showList replaces it wholesale rather than appending, and the
	 * adapter reads this field on each call.
	 */
	private ArrayList<ResponseDoctorinfoListBean.ResponseDoctorInfoListItem> mDoctorListItem = new ArrayList<ResponseDoctorinfoListBean.ResponseDoctorInfoListItem>();
	private String mDoctorListUrl = NetworkUtil.COMMON_URL + "jmpre/hospitalIntroduction/queryHospitalDoctorList_json.do";
	private String mName;
	private SharedPreferences sp;
	private AppointmentSelectActivity appointActivity = null;

	private static final int ORIGIN_NAME = 1;      //  按医生名称搜索
	private static final int ORIGIN_TYPE = 2;      //  按医生类型搜索
	private static final int ORIGIN_DEPT = 3;      //  按科室名称搜索
	private int originType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
   		//设置内容视图
        setContentLayout(R.layout.activity_doctor_list);

		// Supplies HospitalId and TerminalId on every fetch; a missing key yields an empty string.
		sp = getSharedPreferences("user", Context.MODE_PRIVATE);

		mAdapter = new MyAdapter(this);
		mlv = (PullToRefreshListView) findViewById(R.id.list_appointment_doctor);
		mlv.setAdapter(mAdapter);
		mlv.setOnItemClickListener(this);
		mlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down resets the page counter before reloading, while pull-up reloads
				// without touching it.
				pageNum = 1;
				switchOrigin();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				switchOrigin();
			}
		});
		// Initial load; the list stays empty until showList runs from the success callback.
		switchOrigin();
		
		setContext(this);
        setTouchView(mlv);
	}


	/**
	 * Single entry point for both refresh gestures and the first load; every call goes to
	 * fetchDoctorListByDept regardless of originType.
	 */
	public void switchOrigin(){
			fetchDoctorListByDept();
	}
	
	public void fetchDoctorListByDept() {
		// When offline, the notice is shown and the refresh gesture ended here, because no
		// response callback will arrive to end it.
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			mlv.onRefreshComplete();
		} else {
			showProgressDialog(R.string.progress_dialog_loading);
			RequestDoctorInfoListBean bean = new RequestDoctorInfoListBean();
			bean.setQueryHospitalId(sp.getString("HospitalId", ""));
			bean.setTerminalId(sp.getString("TerminalId", ""));
			bean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey"));
			String publicKey=SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey");
			String KeyId=SharedPreferenceUtil.getSp(getApplication(), "user", "KeyId");
			// If encryption throws, the trace is printed and the request is still sent without a
			// ciphertext.
			try {
				bean.setCiphertext(Utils.encrypt(publicKey,KeyId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A "name" extra narrows the query to that doctor name; without it no doctor name is
			// set on the bean.
			if (getIntent().getStringExtra("name") != null) {
				bean.setDoctorName(getIntent().getStringExtra("name"));
			}
			
			String jsonStr = JsonSerializeHelper.toJson(bean);
			// The bean is passed along with its JSON so the response hooks can tell by instanceof
			// which request finished.
			getJson(bean, mDoctorListUrl, jsonStr, ResponseDoctorinfoListBean.class);
		}
	}

	/**
	 * Each response replaces the current items rather than adding to them; a null object leaves
	 * the old rows shown but still ends the refresh.
	 */
	public void showList(ResponseDoctorinfoListBean bean) {
		if (bean.getObject() != null) {
			int totalCount = Integer.valueOf(bean.getObject().getTotalCount());
			List<ResponseDoctorinfoListBean.ResponseDoctorInfoListItem> tempresList =Arrays.asList(bean.getObject().getItems());
			mDoctorListItem=new ArrayList<ResponseDoctorinfoListBean.ResponseDoctorInfoListItem>();
			mDoctorListItem.addAll(new ArrayList<ResponseDoctorinfoListBean.ResponseDoctorInfoListItem>(tempresList));
			// After a successful load only pull-down stays enabled, so pull-up no longer triggers
			// a fetch.
			mlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			mAdapter.notifyDataSetChanged();
		}
		mlv.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The pull-to-refresh list counts a header row before the first doctor, so click position
		// 1 maps to item 0.
		ResponseDoctorinfoListBean.ResponseDoctorInfoListItem info = mDoctorListItem.get(position - 1);
		Intent intent = new Intent(this, ActivityDoctorAttention.class);
		// The caller's "flag" extra is forwarded unchanged, or as null if the caller set none.
		intent.putExtra("flag", this.getIntent().getStringExtra("flag"));
		intent.putExtra("doctorNum",info.getDoctorNum());
		System.out.println(info.getDoctorNum()+"===doc");
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		// The base class delivers every response here, so only doctor-list requests are handled.
		if (requestBean instanceof RequestDoctorInfoListBean) {
			ResponseDoctorinfoListBean bean = (ResponseDoctorinfoListBean) responseBean;
			showList(bean);
		}
		
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {
		if (requestBean instanceof RequestDoctorInfoListBean) {
			mlv.onRefreshComplete();
		}
		
	}

	@Override
	void onResponseError(BaseBean requestBean) {
		if (requestBean instanceof RequestDoctorInfoListBean) {
			mlv.onRefreshComplete();
		}
		
	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (requestBean instanceof RequestDoctorInfoListBean) {
			mlv.onRefreshComplete();
		}
		
	}
	
	/**
	 * 初始化标题父类调用
	 */
	@Override
	public void onInflateFinished(Title title) {
		title.setTitleName("医生信息");
		title.setLButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DoctorInfoListActivity.this.finish();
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
        public View getView(int position, View convertView, ViewGroup parent)throws OutOfMemoryError {
            try {
            	// A fresh row is inflated on every call, so convertView is not reused; an
            	// exception while binding is printed and the view is returned as far as it was
            	// filled.
            	ResponseDoctorinfoListBean.ResponseDoctorInfoListItem info = mDoctorListItem.get(position);

                convertView = listContainer.inflate(R.layout.appoint_search_item,null);
                ImageView image_avatarpicture = (ImageView) convertView
                        .findViewById(R.id.image_avatar);
                TextView name = (TextView) convertView
                        .findViewById(R.id.doctor_list_name);
				name.setText(info.getDoctorName());
                ImageView img_icon = (ImageView) convertView
                        .findViewById(R.id.img_icon);//图片
                TextView doctor_fee = (TextView) convertView
                        .findViewById(R.id.doctor_fee);//挂号费用
				TextView doctor_list_job_num = (TextView) convertView
						.findViewById(R.id.doctor_list_job_num);
				doctor_list_job_num.setText(info.getDoctorNum());
                TextView doctor_duty = (TextView) convertView
                        .findViewById(R.id.doctor_list_emplLev);
				// A null or empty duty or department hides its text view instead of showing a
				// blank, and the remark view is hidden for every row.
				if(info.getDuty() != null && !info.getDuty().equals("")){
					doctor_duty.setText(info.getDuty());
				}else {
					doctor_duty.setVisibility(View.GONE);
				}

                TextView doctor_remark = (TextView) convertView
                        .findViewById(R.id.doctor_list_money);
                doctor_remark.setVisibility(View.GONE);
                TextView doctor_room = (TextView) convertView
                        .findViewById(R.id.doctor_list_room);
				if(info.getDepartName() != null && !info.getDepartName().equals("")){
					doctor_room.setText(info.getDepartName());
				}else {
					doctor_room.setVisibility(View.GONE);
				}

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }
	}

}
