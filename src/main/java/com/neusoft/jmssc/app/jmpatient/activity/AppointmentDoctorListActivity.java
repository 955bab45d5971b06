/*
 * Shows the doctors who can be booked for one department, profession and day, and lets the user
 * open a doctor's time list or profile. onCreate connects a pull-to-refresh list to MyAdapter and
 * then calls switchOrigin, which builds one request from saved preferences and the launching
 * Intent's extras and sends it through getJson. Replies come back through the onResponse
 * callbacks, which act only on RequestDeptBean requests. On success, showList replaces
 * mDoctorListItem and notifies the adapter. MyAdapter and onItemClick both index that same field,
 * so a new list is picked up without handing it to the adapter.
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
import com.neusoft.jmssc.app.jmpatient.vo.DoctorListResponseBean;
import com.neusoft.jmssc.app.jmpatient.vo.DoctorListResponseBean.DoctorListResponseItem;
import com.neusoft.jmssc.app.jmpatient.vo.RequestDeptBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AppointmentDoctorListActivity extends NetWorkBaseActivity implements
		AdapterView.OnItemClickListener {
	private static final int ORIGIN_NAME = 1;
	private static final int ORIGIN_TYPE = 2;
	private static final int ORIGIN_DEPT = 3;

	private Date date;
	private SimpleDateFormat formatter;
	private ImageView btn_cacle;

	private String mDeptId;
	private String mDisease;
	private String mMethod;
	private String mName;
	private String mType;

	/* 接收跳转传递过来的数据表示从哪进入(姓名、类型、科室) */
	private int originType;

	private PullToRefreshListView mlv;
	/* 数据Item */
	private ArrayList<HashMap<String, Object>> mListItem;
	/* MyAdapter */
	private MyAdapter mAdapter;
	/* 请求页数 */
	private int pageNum = 1;
	/**
	 * Holds the rows of the latest successful reply; showList swaps in a new list instead of
	 * appending, so it never mixes rows from two responses.
	 */
	private ArrayList<DoctorListResponseItem> mDoctorListItem = new ArrayList<DoctorListResponseItem>();

	private String mDoctorListUrl = NetworkUtil.COMMON_URL
			+ "jmpre/preregister/queryDoctorScheList_json.do";
	private SharedPreferences sp;
	private String currentDate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_doctor_list);
		 sp=getSharedPreferences("user", MODE_PRIVATE);
		mAdapter = new MyAdapter(this);
		// 初始化
		mlv = (PullToRefreshListView) findViewById(R.id.list_appointment_doctor);
		mlv.setAdapter(mAdapter);
		mlv.setOnItemClickListener(this);
		// Either pull direction resends the same request; because showList replaces the rows, a
		// pull up reloads the list instead of adding a page.
		mlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				switchOrigin();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				switchOrigin();
			}
		});

		// These extras are read once here, while fetchDoctorListByDept rereads the day, profession
		// and department from the Intent on every request.
		mDisease = getIntent().getStringExtra("disease");
		mMethod = getIntent().getStringExtra("method");
		mName = getIntent().getStringExtra("name");
		mType = getIntent().getStringExtra("type");
		mDeptId = getIntent().getStringExtra("deptid");
		// The first load starts here, so the list fills without the user having to pull.
		switchOrigin();

		setContext(this);
		setTouchView(mlv);

	}

	public void switchOrigin() {
		fetchDoctorListByDept();
	}

	/**
	 * 根据科室获取医生列表
	 */
	public void fetchDoctorListByDept() {
		// Without a network the refresh indicator must still be stopped, or a pull would leave the
		// list spinning.
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			mlv.onRefreshComplete();
		} else {
			showProgressDialog(R.string.progress_dialog_loading);

			RequestDeptBean bean = new RequestDeptBean();
			bean.setQueryHospitalId(sp.getString("HospitalId", ""));
			bean.setTerminalId(sp.getString("TerminalId", ""));
			
			// The public key is read twice from the same preference: once for the bean and once,
			// together with KeyId, as input to Utils.encrypt.
			bean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey"));
			String pk=SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey");
			String keyid=SharedPreferenceUtil.getSp(getApplication(), "user", "KeyId");
			
			// If encryption throws, the stack trace is printed and the request is still sent
			// without a ciphertext.
			try {
				bean.setCiphertext(Utils.encrypt(pk,keyid));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Subject type, schedule type and schedule status are fixed at "0" for this query.
			bean.setSubjectType("0");
			bean.setScheType("0");
			bean.setScheStatus("0");
			bean.setBespDate(getIntent().getStringExtra("selectDay"));
			bean.setProfesCode(getIntent().getStringExtra("ProfesCode"));
			bean.setDepartCode(getIntent().getStringExtra("DepartCode"));

			String jsonStr = JsonSerializeHelper.toJson(bean);
			// The fixed message is passed to getJson along with the response class; the reply
			// arrives through the onResponse callbacks below.
			getJson(bean, mDoctorListUrl, jsonStr, DoctorListResponseBean.class,
					"没能获取到可预约挂号的医生信息，请咨询医院服务台");

		}

	}

	/**
	 * 显示医生列表
	 * 
	 * @param bean
	 *            医生列表的json解析
	 */
	public void showList(DoctorListResponseBean bean) {
		// A reply with no object leaves the current rows in place but still ends the refresh.
		if (bean.getObject() != null) {
			int TotalCount = Integer.valueOf(bean.getObject().getTotalCount());// 医生总数
			// A null items array becomes an empty list, so a department with no doctors clears the
			// list instead of failing.
			List<DoctorListResponseItem> tempresList = Arrays.asList(bean
					.getObject().getItems() != null ? bean.getObject().getItems()
					: new DoctorListResponseItem[0]);

			mDoctorListItem = new ArrayList<DoctorListResponseBean.DoctorListResponseItem>();
			mDoctorListItem.addAll(new ArrayList<DoctorListResponseBean.DoctorListResponseItem>(
					tempresList));
			// After any successful load only pull-from-start stays enabled, so later pulls can
			// only reload from the top.
			mlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			mAdapter.notifyDataSetChanged();
		}
		mlv.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The empty check avoids indexing before any rows exist. The position is reduced by one
		// because the pull-to-refresh list puts its header view at row 0, so tapping the first
		// doctor arrives as position 1 and reads index 0.
		if (mDoctorListItem != null && mDoctorListItem.size() > 0) {
			DoctorListResponseItem info = mDoctorListItem.get(position - 1);

			Intent intent = new Intent(AppointmentDoctorListActivity.this,
					AppointmentTimeListActivity.class);
			// Department, profession, flag, day and DepartCode1 are passed through unchanged,
			// together with the tapped doctor's number.
			intent.putExtra("DepartCode", getIntent()
					.getStringExtra("DepartCode"));
			intent
					.putExtra("ProfesCode", getIntent().getStringExtra(
							"ProfesCode"));
			intent.putExtra("flag", getIntent().getStringExtra("flag"));
			intent.putExtra("doctorNum", info.getDoctorNum());

			intent.putExtra("selectDay", getIntent()
					.getStringExtra("selectDay"));
			intent.putExtra("DepartCode1", getIntent().getStringExtra("DepartCode1"));
			
			System.out.println("doctorNum---" + info.getDoctorNum()+"----doctor -flag=="+getIntent().getStringExtra("flag"));
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (requestBean instanceof RequestDeptBean) {
			DoctorListResponseBean bean = (DoctorListResponseBean) responseBean;
			showList(bean);
		}
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {
		// Failures only stop the refresh indicator; the previously shown rows stay visible.
		if (requestBean instanceof RequestDeptBean) {
			mlv.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean) {
		if (requestBean instanceof RequestDeptBean) {
			mlv.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (requestBean instanceof RequestDeptBean) {
			DoctorListResponseBean bean = (DoctorListResponseBean) responseBean;
			mlv.onRefreshComplete();
		}
	}

	@Override
	public void onInflateFinished(Title title) {
		title.setTitleName("选择医生");
		title.setLButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Reads the outer mDoctorListItem on every call, so after showList swaps the list,
	 * notifyDataSetChanged is enough to draw the new rows.
	 */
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
			// Returns the position itself rather than a doctor; row data is looked up in
			// mDoctorListItem instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) throws OutOfMemoryError {
			try {
				final DoctorListResponseItem info = mDoctorListItem
						.get(position);
				// A fresh row layout is inflated on every call and convertView is not reused, so
				// the visibility changes below never carry over from an earlier row.
				convertView = listContainer.inflate(R.layout.appoint_search_item, null);
					ImageView v=(ImageView) convertView.findViewById(R.id.image_avatar);
				// Tapping the avatar opens the doctor's profile page, while tapping the rest of
				// the row goes to the time list through onItemClick.
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						Intent intent=new Intent(AppointmentDoctorListActivity.this,ActivityDoctorAttention.class);
						intent.putExtra("flag", getIntent().getStringExtra("flag"));
						intent.putExtra("doctorNum", info.getDoctorNum());
						System.out.println(info.getDoctorNum()+"===doc");
						startActivity(intent);
					}
				});
				TextView name = (TextView) convertView
						.findViewById(R.id.doctor_list_name);
				name.setText(info.getDoctorName());
				ImageView view=(ImageView) convertView.findViewById(R.id.img_icon);
				TextView Inspecting_fee = (TextView) convertView
						.findViewById(R.id.doctor_fee);
				TextView room = (TextView) convertView
						.findViewById(R.id.doctor_list_room);
				TextView money = (TextView) convertView
						.findViewById(R.id.doctor_list_money);
				// A doctor with no schedule entries shows only name and number; the fee, room and
				// money views are hidden.
				if (info.getDoctorSchelist() == null
						|| info.getDoctorSchelist().isEmpty()) {
					Inspecting_fee.setVisibility(View.GONE);
					room.setVisibility(View.GONE);
					money.setVisibility(View.GONE);

				} else {
					// Only the first schedule entry supplies the fee and the department. A fee
					// that is null or only spaces hides the money view; otherwise a fee of 15 is
					// shown inside the fixed label and unit text.
					if (info.getDoctorSchelist().get(0).getRegFee() == null
							|| info.getDoctorSchelist().get(0).getRegFee()
									.trim().equals("")) {
						money.setVisibility(View.GONE);
					} else {
						money.setText("挂号费："
								+ info.getDoctorSchelist().get(0).getRegFee()
								+ "元");
					}

					room.setText(info.getDoctorSchelist().get(0).getDepartName());
					info.getDoctorSchelist().get(0).getProfesName();
				}
				TextView jubNum = (TextView) convertView
						.findViewById(R.id.doctor_list_job_num);
				jubNum.setText(info.getDoctorNum());
			   TextView level = (TextView) convertView
					.findViewById(R.id.doctor_list_emplLev);
			   // INVISIBLE hides the level view but keeps its space in the row layout, unlike the
			   // GONE used above.
			   level.setVisibility(View.INVISIBLE);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}
	}

}
