/*
 * Shows the doctors of one department, queried for the current date, and hands the tapped doctor
 * on to the next booking screen. The department code and registration type arrive as intent
 * extras. fetchDoctorListByDept sends them together with the hospital id, terminal id and key
 * material from the "user" preferences. The reply reaches showList through onResponseSuccess,
 * which swaps in a new mDoctorListItem that MyAdapter reads directly. The first load and both
 * refresh handlers send the same full request, and every response callback for a RequestDoctorBean
 * ends the pull-to-refresh state.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestDoctorBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseRegisterDoctorListBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseRegisterDoctorListBean.ResponseRegisterDoctorListItem;
import com.neusoft.jmssc.app.util.ActivityUtil;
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

/**
 * 选择预约挂号的医生页
 */
public class RegisterDoctorListActivity extends NetWorkBaseActivity implements
		OnItemClickListener {

	private ArrayList<HashMap<String, Object>> mListItem;
	private MyAdapter mAdapter;
	private PullToRefreshListView mlv;
	private String mMethod;
	private int pageNum = 1;

	private String mName;
	private String mType;
	private String mDisease;
	private String mDeptId;

	/**
	 * Starts empty, so MyAdapter.getCount returns 0 before the first reply arrives; showList
	 * replaces the whole list instead of appending to it.
	 */
	private ArrayList<ResponseRegisterDoctorListItem> mDoctorListItem = new ArrayList<ResponseRegisterDoctorListItem>();
	/**
	 * Endpoint path appended to the shared base URL from NetworkUtil.
	 */
	private String mDoctorListUrl = NetworkUtil.COMMON_URL
			+ "jmpre/regist/queryToRegDoctorList.do";

	private int originType;
	private static final int ORIGIN_NAME = 1;
	private static final int ORIGIN_TYPE = 2;
	private static final int ORIGIN_DEPT = 3;

	private SharedPreferences sp;

	private SimpleDateFormat formatter;
	// 获取当前时间
	private Date date;
	private String currentDate = "";

	private AppointmentSelectActivity appointActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_register_doctor_list);
		ActivityUtil.getInstance().addActivity(this);

		// Supplies the hospital and terminal ids read on every request; the key material is read
		// separately through SharedPreferenceUtil under the same "user" file name.
		sp = getSharedPreferences("user", MODE_PRIVATE);

		appointActivity = new AppointmentSelectActivity();

		mAdapter = new MyAdapter(this);

		mlv = (PullToRefreshListView) findViewById(R.id.list_register_doctor);
		mlv.setAdapter(mAdapter);
		mlv.setOnItemClickListener(this);

		// Only pull-down is enabled, so the gesture never reaches onPullUpToRefresh; showList sets
		// the same mode again after each reply.
		mlv.setMode(Mode.PULL_FROM_START);
		mlv.setOnRefreshListener(new OnRefreshListener2<ListView>() {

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

		// First load; the list shows no rows until its reply arrives.
		switchOrigin();

		setContext(this);
		setTouchView(mlv);
	}

	public void switchOrigin() {
		fetchDoctorListByDept();
	}

	/**
	 * Without a network it only shows the notice and closes the refresh spinner, so a pull does
	 * not stay stuck. Otherwise it shows the progress dialog and sends the request, and the result
	 * is handled later by the onResponse callbacks.
	 */
	public void fetchDoctorListByDept() {
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			mlv.onRefreshComplete();
		} else {
			showProgressDialog(R.string.please_wait);

			// 获取日期
			date = new Date();
			// A new date is taken on each call, so a refresh made after midnight queries the new
			// day rather than the day the screen was opened.
			formatter = new SimpleDateFormat("yyyy-MM-dd");
			currentDate = formatter.format(date);

			RequestDoctorBean bean = new RequestDoctorBean();
			bean.setQueryHospitalId(sp.getString("HospitalId", ""));
			bean.setTerminalId(sp.getString("TerminalId", ""));
			bean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(),
					"user", "publicKey"));
			String publicKey = SharedPreferenceUtil.getSp(getApplication(),
					"user", "publicKey");
			String KeyId = SharedPreferenceUtil.getSp(getApplication(), "user",
					"KeyId");
			// If encryption throws, the stack trace is printed and the request still goes out with
			// no ciphertext set.
			try {
				bean.setCiphertext(Utils.encrypt(publicKey, KeyId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			bean.setDate(currentDate); // 系统当前日期
			// Both codes are copied unchanged from the starting intent; a missing extra leaves
			// that field null.
			bean.setRegType(getIntent().getStringExtra("type")); // 挂号类型 code
			bean.setDepartmentCode(getIntent().getStringExtra("Department")); // 科室 Code
			String jsonStr = JsonSerializeHelper.toJson(bean);
			getJson(bean, mDoctorListUrl, jsonStr,
					ResponseRegisterDoctorListBean.class, "该科室暂时没有医生坐诊，请咨询医院服务台");
		}
	}

	/**
	 * 科室下的医生list
	 * 
	 * @param bean
	 */
	public void showList(ResponseRegisterDoctorListBean bean) {
		// A reply with no object keeps the current list as it is, and the refresh state still ends
		// below.
		if (bean.getObject() != null) {
			// totalCount is an int (0 when missing); the result is not used for paging.
			Integer i = Integer.valueOf(bean.getObject().getTotalCount());

			// A department without doctors may come with no items array at all; it counts as
			// empty.
			List<ResponseRegisterDoctorListItem> tempresList = Arrays.asList(bean
					.getObject().getItems() != null ? bean.getObject().getItems()
					: new ResponseRegisterDoctorListItem[0]);
			// A fresh list replaces the old one, so repeated refreshes never duplicate doctors;
			// the adapter reads this field on each call, so it picks up the new list after
			// notifyDataSetChanged.
			mDoctorListItem = new ArrayList<ResponseRegisterDoctorListItem>();
			mDoctorListItem.addAll(new ArrayList<ResponseRegisterDoctorListItem>(
					tempresList));
			mlv.setMode(Mode.PULL_FROM_START);
			mAdapter.notifyDataSetChanged();
		}
		mlv.onRefreshComplete();
	}

	// ********************************ListView上的各处点击事件******************************************//

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The pull-to-refresh list counts its header as row 0, so the first doctor arrives as
		// position 1 and maps to index 0.
		ResponseRegisterDoctorListItem info = mDoctorListItem.get(position - 1);

		Intent intent = new Intent(RegisterDoctorListActivity.this,
				OutOfTimeListActivity.class);
		intent.putExtra("Department", getIntent().getStringExtra("Department")); // 科室编码
		intent.putExtra("type", getIntent().getStringExtra("type")); // 挂号类型
		intent.putExtra("typeName", getIntent().getStringExtra("typeName"));// 挂号类型的名称(eg:普通号)
		intent.putExtra("DepartmentName",
				getIntent().getStringExtra("DepartmentName")); // 科室名称
		intent.putExtra("DoctorName", info.getDoctorName()); // 医生姓名
		// Marks that a doctor was chosen; RegisterScheduleActivity tests this same "doctor" value
		// to look up schedules by DoctorCode.
		intent.putExtra("flag", "doctor"); // 标识是否选医生
		intent.putExtra("regFee", info.getRegCost()); // 挂号费
		intent.putExtra("DoctorCode", info.getDoctorCode()); // 医生编码
		intent.putExtra("Department1",
				getIntent().getStringExtra("Department1")); // 二级科室编码
		intent.putExtra("DepartmentName1",
				getIntent().getStringExtra("DepartmentName1")); // 二级科室名称

		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	// ************************************内部类,适配器******************************************//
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
			// Returns the position itself, not the doctor; row data is always read from
			// mDoctorListItem directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
				throws java.lang.OutOfMemoryError {
			// Any exception while filling the row is printed, and the row is returned with
			// whatever fields were set before it.
			try {
				// Final because the avatar click listener below reads it after getView has
				// returned.
				final ResponseRegisterDoctorListItem info = mDoctorListItem
						.get(position);

				// A new row is inflated on every call; convertView is never reused.
				convertView = listContainer.inflate(
						R.layout.appoint_search_item, null);
				ImageView v = (ImageView) convertView
						.findViewById(R.id.image_avatar);
				v.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								RegisterDoctorListActivity.this,
								ActivityDoctorAttention.class);
						// Passes on the flag this screen was started with, not the "doctor" value
						// that a row tap sets.
						intent.putExtra("flag",
								getIntent().getStringExtra("flag"));
						intent.putExtra("doctorNum", info.getDoctorCode());
						System.out.println(info.getDoctorCode() + "===doc");
						startActivity(intent);
					}
				});
				TextView name = (TextView) convertView
						.findViewById(R.id.doctor_list_name);
				name.setText(info.getDoctorName());
				ImageView icon = (ImageView) convertView
						.findViewById(R.id.img_icon);
				icon.setVisibility(View.INVISIBLE);
				TextView view = (TextView) convertView
						.findViewById(R.id.doctor_fee);
				TextView emplLev = (TextView) convertView
						.findViewById(R.id.doctor_list_emplLev);
				emplLev.setText(info.getDoctorLevel());
				TextView money = (TextView) convertView
						.findViewById(R.id.doctor_list_money);
				// A null fee shows the no-fee notice; otherwise a fee of 5, for example, reads
				// "挂号费 : 5元".
				money.setText(info.getRegCost() == null ? "无挂号费用信息" : "挂号费 : "
						+ info.getRegCost() + "元");

				TextView room = (TextView) convertView
						.findViewById(R.id.doctor_list_room);
				room.setText(info.getFeeType());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		// Only replies to a RequestDoctorBean are handled here; replies to any other request type
		// are ignored.
		if (requestBean instanceof RequestDoctorBean) {
			ResponseRegisterDoctorListBean bean = (ResponseRegisterDoctorListBean) responseBean;
			showList(bean);
		}
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {
		if (requestBean instanceof RequestDoctorBean) {
			// Ends the refresh animation so the list can be pulled again after an unserved or
			// failed request.
			mlv.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean) {
		if (requestBean instanceof RequestDoctorBean) {
			mlv.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (requestBean instanceof RequestDoctorBean) {
			mlv.onRefreshComplete();
		}
	}

	@Override
	public void onInflateFinished(Title title) {
		// Sets the title, and the left title button closes this screen.
		title.setTitleName("选择医生");
		title.setLButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
