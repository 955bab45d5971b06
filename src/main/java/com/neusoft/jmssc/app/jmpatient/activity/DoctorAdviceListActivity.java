/*
 * Shows a doctor's-advice list for one outpatient or inpatient visit, and opens
 * PatientAdviceDetailActivity with a text summary of the tapped entry. The intent extras type and
 * MedRecordNum, plus either OutPatient or InHospital, define the query. fetchDoctorAdviceList
 * combines them with ids and keys from the "user" preferences and sends it through getJson. The
 * base class answers through the onResponse methods; success goes to showList, which replaces
 * mDoctorListItem with a new list that MyAdapter reads through the field. A pull from the top
 * resets pageNum to 1 and fetches again.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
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
import com.neusoft.jmssc.app.jmpatient.vo.RequestDoctorAdviceListBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseDoctorAdviceListBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseDoctorAdviceListBean.ResponseDoctorAdviceListObject.ResponseDoctorAdviceListItem;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Screen that lists the doctor's advice for the visit named by its intent extras.
 */
public class DoctorAdviceListActivity extends NetWorkBaseActivity implements
OnItemClickListener {
	private PullToRefreshListView listView;
	private MyAdapter mAdapter;
	private String mDoctorListUrl = NetworkUtil.COMMON_URL
			+ "jmpre/doctorAdvice/queryDoctorAdviceList_json.do";
	/**
	 * MyAdapter reads this field directly rather than holding its own reference, so reassigning it
	 * in showList changes what is displayed.
	 */
	private ArrayList<ResponseDoctorAdviceListItem> mDoctorListItem = new ArrayList<ResponseDoctorAdviceListItem>();
	private SharedPreferences sp;
	private View v;
	private MainActivity mActivity;
	private int pageNum = 1;

	private String type = ""; //住院或者门诊标识
	private String MedRecordNum = "";
	private String UniqueNum = "";
	private String OutPatient = "";
	private String InHospital = "";
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_doctoradvicelist_layout);
		listView = (PullToRefreshListView) findViewById(R.id.doctoradviceac_listView);
		mAdapter = new MyAdapter(this);
		sp = getSharedPreferences("user",MODE_PRIVATE);
		
		type = getIntent().getStringExtra("type");
		MedRecordNum = getIntent().getStringExtra("MedRecordNum");
		// Only the id matching type is read: "0" reads OutPatient, "1" reads InHospital, and any
		// other value leaves both empty.
		if ("0".equals(type)) {
			OutPatient = getIntent().getStringExtra("OutPatient");
		} else if ("1".equals(type)) {
			InHospital = getIntent().getStringExtra("InHospital");
		}

		
		listView.setAdapter(mAdapter);
		// Only pull from the top is enabled, so the empty onPullUpToRefresh is never reached.
		listView.setMode(Mode.PULL_FROM_START);
		listView.setOnItemClickListener(DoctorAdviceListActivity.this);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageNum=1;
				switchOrigin();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}
		});
		// First load runs in onCreate, before setContext and setTouchView.
		fetchDoctorAdviceList();
		setContext(this);
		setTouchView(listView);
		
	}
	
	/**
	 * Just delegates to fetchDoctorAdviceList; pageNum has already been reset by the caller.
	 */
	public void switchOrigin()
	{
		fetchDoctorAdviceList();
	}

	public void fetchDoctorAdviceList() {
		if (netUtil.isNetworkAvaiable() == false) {
			netUtil.showNews();
			listView.onRefreshComplete();
		} else {
			showProgressDialog(R.string.progress_dialog_loading);
			RequestDoctorAdviceListBean bean = new RequestDoctorAdviceListBean();
			bean.setQueryHospitalId(sp.getString("HospitalId", ""));
			// KeyId is sent twice: as the verify key directly, and Base64-encoded as the
			// ciphertext.
			bean.setVerifyKey(sp.getString("KeyId", ""));
			bean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(),"user","publicKey"));
			bean.setTerminalId(SharedPreferenceUtil.getSp(getApplication(), "user", "TerminalId"));
			// Base64.DEFAULT can add line breaks to the output, and getBytes uses the platform
			// charset.
			bean.setCiphertext(new String(Base64.encode(SharedPreferenceUtil.getSp(getApplication(), "user", "KeyId").getBytes(), Base64.DEFAULT)));

			
			bean.setTreatType(type);
			
			// Same branching as in onCreate, so only the id field matching the treat type is set.
			if ("0".equals(type)) {
				bean.setOutPatientId(OutPatient);
			} else if ("1".equals(type)) {
				bean.setInHospitalId(InHospital);
			}
			
			bean.setMedRecordNum(MedRecordNum);
			
			String jsonStr = JsonSerializeHelper.toJson(bean);
			getJson(bean, mDoctorListUrl, jsonStr, ResponseDoctorAdviceListBean.class,"没有医嘱信息，请稍后再尝试");
		}
	}

	/**
	 * Builds a list holding only this response's items; a null object keeps the current list but
	 * still ends the refresh.
	 */
	public void showList(ResponseDoctorAdviceListBean bean) {
		if (bean.getObject() != null) {
			// The total count must parse as an integer, otherwise Integer.valueOf throws before
			// the list is replaced.
			int totalCount = Integer.valueOf(bean.getObject().getTotalCount());
			
			List<ResponseDoctorAdviceListItem> tempresList = Arrays
					.asList(bean.getObject().getItems());
			// The list is new here, so both branches leave it holding just this response's items;
			// with pageNum 1, which is the only value set in this class, the first branch copies
			// them.
			mDoctorListItem =new ArrayList<ResponseDoctorAdviceListBean.ResponseDoctorAdviceListObject.ResponseDoctorAdviceListItem>();
			if (pageNum == 1) {
				mDoctorListItem = new ArrayList<ResponseDoctorAdviceListItem>(
						tempresList);
			} else {
				mDoctorListItem.addAll(new ArrayList<ResponseDoctorAdviceListItem>(
						tempresList));
			}

			mAdapter.notifyDataSetChanged();

		}
		listView.onRefreshComplete();
	}

	/**
	 * Adapter with no data of its own; it reads mDoctorListItem from the enclosing activity on
	 * each call.
	 */
	private class MyAdapter extends BaseAdapter {

		private LayoutInflater listContainer;

		public MyAdapter(Context context
				) {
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
			ResponseDoctorAdviceListItem bean = mDoctorListItem.get(position);

			// A new row is inflated on every call and convertView is not reused.
			View view = listContainer.inflate(R.layout.doctoradvice_list_item, null);

			TextView txt_time = (TextView) view.findViewById(R.id.line1);
			TextView txt_type = (TextView) view.findViewById(R.id.line2);

			String StartTimeAll = "";
			String EndTimeAll = "";

			// A date starting with "0001" is left blank. Otherwise the characters at 5–6 and 8–9
			// are taken, so a value shaped yyyy-MM-dd gives "MM.dd起" for the start and "MM.dd止"
			// for the end. A short or null date throws into the catch, keeping whatever was
			// already built.
			try {
				if (!bean.getStartDate().startsWith("0001")) {
					StartTimeAll = bean.getStartDate().substring(5, 7) + "." + bean.getStartDate().substring(8, 10) + "起";
				}
				if (!bean.getEndDate().startsWith("0001")) {
					EndTimeAll = bean.getEndDate().substring(5, 7) + "." + bean.getEndDate().substring(8, 10) + "止";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Advice name on the first line, then the date range, where either half may be empty.
			txt_time.setText(bean.getAdviceName() + "\n" + StartTimeAll + EndTimeAll);

			// Only one text line is used; the second view is hidden.
			txt_type.setVisibility(View.GONE);

			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position is shifted by one because the pull-to-refresh header takes row 0.
		ResponseDoctorAdviceListItem item = mDoctorListItem.get(position-1);
		
		// 进入下一级
		Intent intent = new Intent(this, PatientAdviceDetailActivity.class);
		String time="";
		// If reading the advice time throws, time stays empty and the detail screen still opens.
		try{
			 time = item.getAdviceTime();
		}catch(Exception e){}
		intent.putExtra("time", time);
		intent.putExtra("type", item.getAdviceType());
		// Fields are separated by blank lines; StringBuilder writes any null field as the text
		// "null".
		StringBuilder sb = new StringBuilder();
		sb.append("医嘱：").append(item.getAdviceName()).append("\n\n")
				.append("频率：").append(item.getFrequency()).append("\n\n")
				.append("医嘱类型：").append(item.getAdviceType()).append("\n\n")
				.append("所属科室：").append(item.getDepartName()).append("\n\n")
				.append("日期：").append(time).append("\n\n");
		
		sb.append("每次剂量：").append(item.getDosage());
intent.putExtra("content", sb.toString());
		startActivity(intent);
	}

	@Override
	void onResponseSuccess(BaseBean requestBean,ResponseBaseBean responseBean) {
		// Only responses to the doctor's-advice request reach showList.
		if(requestBean instanceof RequestDoctorAdviceListBean)
		{
			ResponseDoctorAdviceListBean bean = (ResponseDoctorAdviceListBean) responseBean;
			showList(bean);
		}
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {
		if(requestBean instanceof RequestDoctorAdviceListBean)
		{ //关闭下拉刷新
			listView.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean) {
		if(requestBean instanceof RequestDoctorAdviceListBean)
		{  //关闭下拉刷新
			listView.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
		if(requestBean instanceof RequestDoctorAdviceListBean)
		{
			//关闭下拉刷新
			listView.onRefreshComplete();
		}
	}
	@Override
	public void onInflateFinished(Title title) {
		// Sets the screen title, and the left title button closes this screen.
		title.setTitleName("医嘱列表");
		  title.setLButtonOnClickListener(new OnClickListener() {   @Override
		  public void onClick(View v) {
			  DoctorAdviceListActivity.this.finish(); }
		  });
	}

}
