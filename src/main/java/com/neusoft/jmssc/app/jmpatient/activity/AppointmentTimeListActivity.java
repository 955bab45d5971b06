/*
 * Loads the time slots a doctor works on one chosen day, lists only those with places left, and
 * opens the appointment confirmation screen for a tapped slot. onCreate wires a pull-to-refresh
 * list to MyAdapter and calls fetchDoctorDetailInfo. That method builds a request from the "user"
 * preferences and the intent extras, then sends it with getJson. The reply returns through the
 * onResponse callbacks, which match it by request bean type and either fill mList through showList
 * or just stop the refresh. mList is shared by showList, the adapter and onItemClick, so all three
 * must agree on its indexes.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.DoctorListResponseBean.DoctorListResponseItem.doctorScheItem;
import com.neusoft.jmssc.app.jmpatient.vo.RequestDoctorScheDetailInfoListBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseDoctorScheDetailInfoListBean;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 出诊时段界面
 */
public class AppointmentTimeListActivity extends NetWorkBaseActivity implements
		OnItemClickListener {

	/**
	 * Endpoint for one doctor's slots on one day, built from NetworkUtil.COMMON_URL once when the
	 * class loads.
	 */
	public static final String mGetRemainNumUrl = NetworkUtil.COMMON_URL
			+ "jmpre/preregister/queryDoctorScheDetailInfo_json.do";
	/**
	 * showList swaps in a new list here, and the adapter and onItemClick both read this field, so
	 * row positions and list indexes stay in step.
	 */
	private ArrayList<doctorScheItem> mList = new ArrayList<doctorScheItem>();
	private MyAdapter mAdapter;
	private PullToRefreshListView listView;
	private TextView txt_title;
	private ImageView btn_cancle;
	private int pageNum = 1;

	private SharedPreferences sp;

	private Date date;

	private SimpleDateFormat formatter;

	private String currentDate = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflate our UI from its XML layout description.

		setContentLayout(R.layout.activity_seconddep_layout);

		listView = (PullToRefreshListView) findViewById(R.id.seconddep_listView);
		sp = getSharedPreferences("user", Activity.MODE_PRIVATE);

		mAdapter = new MyAdapter(this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		// Pull-down resets pageNum to 1 before refetching. Pull-up refetches the same day, and
		// showList replaces the list rather than adding to it.
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				fetchDoctorDetailInfo();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				fetchDoctorDetailInfo();
			}
		});
		setContext(this);
		setTouchView(listView);

		fetchDoctorDetailInfo(); // 获取出诊时段信息
	}

	/**
	 * 获取医生出诊时段信息
	 */
	public void fetchDoctorDetailInfo() {
		// With no network, no response callback will stop the refresh spinner, so it is stopped
		// here.
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			listView.onRefreshComplete();
		} else {
			showProgressDialog(R.string.progress_dialog_loading);

			RequestDoctorScheDetailInfoListBean requestBean = new RequestDoctorScheDetailInfoListBean();

			String queryHospitalId = sp.getString("HospitalId", ""); // 院区代码
			String terminalId = sp.getString("TerminalId", ""); // 终端代码

			String scheType = "0"; // 挂号类型
			// The day and the doctor come from the caller's intent extras; a missing extra gives
			// null.
			String despDate = getIntent().getStringExtra("selectDay"); // 出诊日期(YYYY-MM-DD)
			String doctorNum = getIntent().getStringExtra("doctorNum"); // 医生号

			requestBean.setQueryHospitalId(queryHospitalId);
			requestBean.setTerminalId(terminalId);
			requestBean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey"));
			byte[] encodedBytes = null;
			String hospitalIdString = sp.getString("HospitalId", ""); // 院区代码
			String terminalIdSp = sp.getString("TerminalId", ""); // 终端代码
			requestBean.setDespDate(despDate);
			requestBean.setScheType(scheType);
			requestBean.setDoctorNum(doctorNum);
			try {
				// The ciphertext is Base64 of the hospital code followed by the terminal code.
				// Base64.DEFAULT ends the output with a line break, which stays in the string. If
				// encoding throws, the ciphertext is left unset and the request is still sent.
				encodedBytes = Base64.encode(
						(hospitalIdString + terminalIdSp).getBytes(), Base64.DEFAULT);
				requestBean.setCiphertext(new String(encodedBytes));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String str = JsonSerializeHelper.toJson(requestBean);
			android.util.Log.e("ARSENAL", "select str:" + str);
			// The reply comes back in the onResponse callbacks below, which pick out this request
			// by its bean type.
			getJson(
					requestBean,
					mGetRemainNumUrl,
					str,
					ResponseDoctorScheDetailInfoListBean.class,
					"没能获取到可预约挂号的出诊时段，请咨询医院服务台");
		}
	}


	/**
	 * Runs on a successful reply. It ends the refresh in every case; a reply with no object leaves
	 * the shown list unchanged.
	 */
	public void showList(ResponseDoctorScheDetailInfoListBean bean) {
		if (bean.getObject() != null) {
			// A day without schedules may come with no items array at all; it counts as empty.
			List<doctorScheItem> tempresList = Arrays.asList(bean.getObject().getItems() != null
					? bean.getObject().getItems() : new doctorScheItem[0]);
			mList = new ArrayList<doctorScheItem>();
			// 只保留还有剩余号源的时段
			for (doctorScheItem aTempresList : tempresList) {
				// Both counts are numeric strings. fhCount "10" and bespCount "7" leave 3, so the
				// slot is kept; "10" and "10" leave 0, so it is dropped. A non-numeric count
				// throws NumberFormatException.
				int suplus=Integer.valueOf(aTempresList.getFhCount())-Integer.valueOf(aTempresList.getBespCount());
				if(suplus>0) {
					mList.add(aTempresList);
				}
			}
			// The list can be empty after filtering, including when the reply has no items; every
			// slot then counts as full and the user is told to choose another doctor.
			if (mList.size() == 0) {
				showToast("该医生预约已满,请选择其他医生!");
			}
			mAdapter.notifyDataSetChanged();
		}
		listView.onRefreshComplete();
	}

	@Override
	public void onInflateFinished(Title title) {
        title.setTitleName("出诊时段");
		title.setLButtonOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (requestBean instanceof RequestDoctorScheDetailInfoListBean) {
			ResponseDoctorScheDetailInfoListBean bean = (ResponseDoctorScheDetailInfoListBean) responseBean;
			showList(bean);
		}
	}


	@Override
	void onResponseNoService(BaseBean requestBean) {
		// No-service and plain error replies only stop the spinner; the list keeps what it showed
		// before.
		if (requestBean instanceof RequestDoctorScheDetailInfoListBean) {
			listView.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean) {
		if (requestBean instanceof RequestDoctorScheDetailInfoListBean) {
			listView.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (requestBean instanceof RequestDoctorScheDetailInfoListBean) {
			listView.onRefreshComplete();
			ResponseDoctorScheDetailInfoListBean bean = (ResponseDoctorScheDetailInfoListBean) responseBean;
			// An error reply with status "300" still opens the confirmation screen. It passes on
			// the caller's doctor, flag and day, but no slot or time.
			if (bean.getStatus() != null && bean.getStatus().equals("300")) {
				Intent intent = new Intent(AppointmentTimeListActivity.this, AppointmentConfirmActivity.class);
				intent.putExtra("subjectType", "1");
				intent.putExtra("doctorNum", getIntent().getStringExtra("doctorNum"));
				intent.putExtra("flag", getIntent().getStringExtra("flag"));
				intent.putExtra("selectDay", getIntent().getStringExtra("selectDay"));
				startActivity(intent);
			}
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 点击事件
		if (position >= 1) {
			position = position - 1;
		}
		doctorScheItem item = mList.get(position);
		int suplus=Integer.valueOf(item.getFhCount())-Integer.valueOf(item.getBespCount());
		if(suplus>0){
			Intent intent = new Intent(AppointmentTimeListActivity.this,
					AppointmentConfirmActivity.class);
			intent.putExtra("ScheType", item.getScheType()); // 分时段排班类别
			intent.putExtra("subjectType", "1");
			intent.putExtra("doctorNum", getIntent().getStringExtra("doctorNum"));
			intent.putExtra("flag", getIntent().getStringExtra("flag"));
			intent.putExtra("selectDay", getIntent().getStringExtra("selectDay"));// 用于比较是不是当天预约挂号
			intent.putExtra("scheId", item.getScheId()); // 医生信息（排班号）
			intent.putExtra("DepartCode", getIntent().getStringExtra("DepartCode"));
			intent.putExtra("ProfesCode", getIntent().getStringExtra("ProfesCode"));
			intent.putExtra("DepartCode1", getIntent().getStringExtra("DepartCode1"));
			// Cuts bespDate out of each time and keeps hours and minutes. A start of bespDate plus
			// " 08:30:00" and an end of bespDate plus " 09:00:00" give "08:30 - 09:00". A time
			// shorter than five characters after trimming throws.
			String str_time =item.getStartTime().replace(item.getBespDate(),"").trim().substring(0, 5)
					+ " - " + item.getEndTime().replace(item.getBespDate(), "").trim().substring(0, 5);
			intent.putExtra("time", str_time);
			startActivity(intent);
		}
	}


	private class MyAdapter extends BaseAdapter {
		private LayoutInflater listContainer;

		public MyAdapter(Context context) {
			listContainer = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		/**
		 * getItem and getItemId both return the position; the rows read mList directly.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// create a new View for each item referenced by the Adapter

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
				throws OutOfMemoryError {
			// 创建每一项条目
			doctorScheItem info = mList.get(position);
			View view = listContainer.inflate(R.layout.registertype_list_item,
					null);
			// line1
			TextView txt_time;
			txt_time = (TextView) view.findViewById(R.id.line1);// 出诊时段
			TextView txt_num;
			txt_num = (TextView) view.findViewById(R.id.line2);// 剩余看诊数
			String str_time =info.getStartTime().replace(info.getBespDate(),"").trim().substring(0, 5)
					+ " - " + info.getEndTime().replace(info.getBespDate(), "").trim().substring(0, 5);
			txt_time.setText(str_time);
			// The second line shows places left, fhCount minus bespCount, the same figure showList
			// filters on.
			int suplus=Integer.valueOf(info.getFhCount())-Integer.valueOf(info.getBespCount());
			txt_num.setText("看诊数： " + suplus);
			return view;
		}
	}
}
