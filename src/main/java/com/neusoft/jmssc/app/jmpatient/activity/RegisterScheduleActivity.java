/*
 * Lists the registration time slots for a department or for one doctor and opens the booking
 * confirmation for the tapped slot. fetchRegisterType builds a RequestScheduleBean from the "user"
 * preferences and the starting intent, choosing the item code by the "flag" extra. The reply
 * reaches showList through onResponseSuccess and replaces mScheduleList, which MyAdapter reads
 * directly. onItemClick copies the incoming extras forward, adds doctor details only for the
 * "doctor" flag, and attaches the chosen schedule code.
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
import com.neusoft.jmssc.app.jmpatient.vo.RequestScheduleBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseRegisterScheduleBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseRegisterScheduleBean.ResponseRegisterScheduleObject.ResponseRegisterScheduleItem;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class RegisterScheduleActivity extends NetWorkBaseActivity implements
		OnItemClickListener {

	private PullToRefreshListView listView = null;
	private MyAdapter mAdapter = null;
	/**
	 * Endpoint path appended to the shared base URL from NetworkUtil.
	 */
	private String mSecondDepUrl = NetworkUtil.COMMON_URL
			+ "jmpre/regist/queryToRegScheduleList.do"; // 查询指定条件的挂号时间段接口url

	private SharedPreferences sp;

	private SimpleDateFormat formatter;
	private Date date;

	/**
	 * Starts empty, so the adapter shows no rows until the first reply; showList swaps in a new
	 * list rather than appending to it.
	 */
	private ArrayList<ResponseRegisterScheduleItem> mScheduleList = new ArrayList<ResponseRegisterScheduleItem>(); // 挂号班次列表
	private int pageNum = 1;

	private String currentDate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_seconddep_layout);

		listView = (PullToRefreshListView) findViewById(R.id.seconddep_listView);

		sp = getSharedPreferences("user", MODE_PRIVATE);

		mAdapter = new MyAdapter(this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);

		// Only pull-down is enabled, so the gesture never reaches the pull-up handler; both
		// handlers resend the same full request.
		listView.setMode(Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				fetchRegisterType();

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				fetchRegisterType();
			}
		});

		// First load; the rows appear only after its reply reaches showList.
		fetchRegisterType();

		setContext(this);
		setTouchView(listView);
	}

	public void fetchRegisterType() {
		// Without a network it only shows the notice and closes the refresh spinner. With one, it
		// shows the progress dialog, and the reply arrives later through the onResponse callbacks.
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			listView.onRefreshComplete();
		} else {
			showProgressDialog(R.string.progress_dialog_loading);

			RequestScheduleBean bean = new RequestScheduleBean();
			bean.setQueryHospitalId(sp.getString("HospitalId", ""));
			bean.setTerminalId(sp.getString("TerminalId", ""));
			bean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(),
					"user", "publicKey"));
			String publicKey = SharedPreferenceUtil.getSp(getApplication(),
					"user", "publicKey");
			String KeyId = SharedPreferenceUtil.getSp(getApplication(), "user",
					"KeyId");
			// If encryption throws, the trace is printed and the request is still sent without a
			// ciphertext.
			try {
				bean.setCiphertext(Utils.encrypt(publicKey, KeyId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A null or empty flag, or "banbie", means the schedule is looked up by department
			// code, and "doctor" means by doctor code.
			if ("".equals(getIntent().getStringExtra("flag"))
					|| getIntent().getStringExtra("flag") == null
					|| "banbie".equals(getIntent().getStringExtra("flag"))) {
				bean.setItemCode(getIntent().getStringExtra("Department"));// 医生编码/科室编码
			} else {
				// A flag matching neither branch, such as "xyz", leaves the item code unset, and
				// the request goes out without it.
				if ("doctor".equals(getIntent().getStringExtra("flag"))) {
					bean.setItemCode(getIntent().getStringExtra("DoctorCode"));// 医生编码/科室编码
				}
			}

			String jsonStr = JsonSerializeHelper.toJson(bean);
			getJson(bean, mSecondDepUrl, jsonStr,
					ResponseRegisterScheduleBean.class, "没能获取到可挂号的挂号班次，请咨询医院服务台");
		}
	}

	/**
	 * 展示挂号班次列表
	 * 
	 * @param bean
	 */
	public void showList(ResponseRegisterScheduleBean bean) {
		// A reply with no object keeps the current list, and the refresh state still ends below.
		if (bean.getObject() != null) {
			Integer i = Integer.valueOf(bean.getObject().getTotalCount());
			List<ResponseRegisterScheduleItem> tempresList = Arrays.asList(bean
					.getObject().getItems());
			// Replaced rather than appended, so a refresh never shows the same slot twice.
			mScheduleList = new ArrayList<ResponseRegisterScheduleItem>();
			mScheduleList
					.addAll(new ArrayList<ResponseRegisterScheduleItem>(
							tempresList));
			mAdapter.notifyDataSetChanged();
		}
		listView.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 is the pull-to-refresh header, so the first slot arrives as position 1 and maps to
		// index 0; the guard keeps a tap reported at 0 on index 0 instead of -1.
		if (position >= 1) {
			position = position - 1;
		}
		Intent intent = new Intent(this, RegisterConfirmActivity.class);
		String flag = getIntent().getStringExtra("flag");
		intent.putExtra("Department", getIntent().getStringExtra("Department")); // 科室编码
		intent.putExtra("type", getIntent().getStringExtra("type")); // 挂号类型
		intent.putExtra("typeName", getIntent().getStringExtra("typeName"));// 挂号类型的名称(eg:普通号)
		intent.putExtra("DepartmentName",
				getIntent().getStringExtra("DepartmentName")); // 科室名称
		intent.putExtra("flag", flag); // 标识是否选医生

		// Doctor name, fee and code are forwarded only for the "doctor" flag; "banbie", null or
		// any other flag sends none of them. The doctor code goes out under "doctorNum", although
		// it arrived as "DoctorCode".
		if (!"banbie".equals(flag)) {
			if ("doctor".equals(flag)) { // 从选择医生跳转页：挂号费/医生姓名/医生编码
				intent.putExtra("DoctorName",
						getIntent().getStringExtra("DoctorName"));
				intent.putExtra("regFee", getIntent().getStringExtra("regFee"));
				intent.putExtra("doctorNum",
						getIntent().getStringExtra("DoctorCode"));
			}
		}
		intent.putExtra("level1", getIntent().getStringExtra("level1"));
		intent.putExtra("Department1", getIntent().getStringExtra("Department1"));
		intent.putExtra("DepartmentName1", getIntent().getStringExtra("DepartmentName1"));
		// Reads by the adjusted index, which matches the row MyAdapter drew from the same list.
		intent.putExtra("scheduleId", mScheduleList.get(position).getScheduleCode()); // 班次编码
		startActivity(intent);
	}

	// *******************************内部类，适配器*******************************//
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater listContainer;

		public MyAdapter(Context context) {
			listContainer = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mScheduleList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the slot; the rows are read from mScheduleList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
				throws OutOfMemoryError {
			ResponseRegisterScheduleItem info = mScheduleList.get(position);
			// A new row is inflated on every call; convertView is not reused.
			convertView = listContainer
					.inflate(R.layout.registertype_list_item, null);

			TextView txt_name = (TextView) convertView
					.findViewById(R.id.line1);
			TextView txt_time = (TextView) convertView
					.findViewById(R.id.line2);
			txt_name.setText(info.getScheduleName());
			// Shows the slot as its begin and end time joined by a hyphen.
			txt_time.setText(info.getScheduleBeginTime() + "-"
					+ info.getScheduleEndTime());
			System.out.println(info.getScheduleName() + "====名称");
			return convertView;
		}

	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		// Only replies to a RequestScheduleBean are handled here; the cast requires the reply to
		// that request to be a ResponseRegisterScheduleBean.
		if (requestBean instanceof RequestScheduleBean) {
			ResponseRegisterScheduleBean bean = (ResponseRegisterScheduleBean) responseBean;
			showList(bean);
		}
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {
		if (requestBean instanceof RequestScheduleBean) {
			// Closes the refresh state so an unserved or failed request can be retried by pulling
			// again.
			listView.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean) {
		if (requestBean instanceof RequestScheduleBean) {
			listView.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (requestBean instanceof RequestScheduleBean) {
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onInflateFinished(Title title) {
		// Sets the title, and the left title button closes this screen.
		title.setTitleName("挂号班次");
		title.setLButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
