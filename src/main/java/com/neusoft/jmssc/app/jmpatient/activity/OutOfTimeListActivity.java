/*
 * Lists a doctor's visit time slots for today and passes the chosen slot on to registration
 * confirmation. fetchOutOfTimeList sends the hospital and terminal IDs, the encrypted KeyId,
 * today's date and the DoctorCode extra to the server, and onResponseSuccess hands the reply to
 * showList, which replaces mOutOfTimeList and refreshes MyAdapter. Each reply path for this
 * request, including the error paths, calls onRefreshComplete so the pull-to-refresh spinner
 * stops. onItemClick copies the caller's department, type, doctor and fee extras onto a new intent
 * and adds the picked slot's schedule code.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestOutOfTimeListBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseOutOfTimeListBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseOutOfTimeListBean.ResponseOutOfTimeListObject;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseOutOfTimeListBean.ResponseOutOfTimeListObject.ResponseOutOfTimeListItem;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class OutOfTimeListActivity extends NetWorkBaseActivity implements
		AdapterView.OnItemClickListener {
	private TextView txt_title;
	private PullToRefreshListView listView;
	private SharedPreferences sp;
	/**
	 * Reads mOutOfTimeList directly, so showList must reassign it before calling
	 * notifyDataSetChanged.
	 */
	private MyAdapter mAdapter;
	private String Url = NetworkUtil.COMMON_URL
			+ "jmpre/regist/queryDocterSeeTimes.do";
	/**
	 * Replaced by a new list on each successful reply, so results never build up across refreshes.
	 */
	private ArrayList<ResponseOutOfTimeListItem> mOutOfTimeList = new ArrayList<ResponseOutOfTimeListItem>();

	private int pageNum = 1;

	private String currentDate = "";
	private Date date;
	private SimpleDateFormat formatter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_seconddep_layout);

		listView = (PullToRefreshListView) findViewById(R.id.seconddep_listView);
		sp = getSharedPreferences("user", MODE_PRIVATE);

		mAdapter = new MyAdapter(this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);

		// Only pull-down is enabled, so onPullUpToRefresh is not reached in this mode; both
		// callbacks reload the same full list.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		// Set a listener to be invoked when the list should be refreshed.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				fetchOutOfTimeList();

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				fetchOutOfTimeList();

			}
		});
		// Initial load when the screen is created, before any pull.
		fetchOutOfTimeList();
		setContext(this);
		setTouchView(listView);

	}

	public void fetchOutOfTimeList() {
		// When offline, the refresh is ended at once, because no reply will arrive to end it.
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			listView.onRefreshComplete();
		} else {
			showProgressDialog(R.string.progress_dialog_loading);
			date = new Date();
			// The date is the device's current day in yyyy-MM-dd form, recomputed on every fetch,
			// so a refresh after midnight asks for the new day.
			formatter = new SimpleDateFormat("yyyy-MM-dd");
			this.currentDate = formatter.format(date);// format是日期转换
			RequestOutOfTimeListBean bean = new RequestOutOfTimeListBean();
			// The hospital and terminal IDs come straight from the "user" preferences and default
			// to an empty string when absent.
			bean.setQueryHospitalId(sp.getString("HospitalId", ""));
			bean.setTerminalId(sp.getString("TerminalId", ""));
			bean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(),
					"user", "publicKey"));

			String Ik = SharedPreferenceUtil.getSp(getApplication(), "user",
					"publicKey");
			String keyid_db = SharedPreferenceUtil.getSp(getApplication(),
					"user", "KeyId");
			try {
				// If encryption throws, the ciphertext stays unset and the request is still sent.
				bean.setCiphertext(Utils.encrypt(Ik, keyid_db));
			} catch (Exception e) {
				e.printStackTrace();
			}
			bean.setDate(this.currentDate);
			bean.setDoctorCode(getIntent().getStringExtra("DoctorCode"));
			String jsonStr = JsonSerializeHelper.toJson(bean);
			// The fifth argument is a message telling the user that no bookable visit time was
			// found and to ask the hospital service desk.
			getJson(bean, Url, jsonStr, ResponseOutOfTimeListBean.class,
					"没能获取到可挂号的出诊时间，请咨询医院服务台");
		}
	}

	public void showList(ResponseOutOfTimeListBean bean) {
		// With a null object the previous list stays on screen, and the refresh is still ended
		// below.
		if (bean.getObject() != null) {
			// getTotalCount must hold a decimal integer, or Integer.valueOf throws
			// NumberFormatException.
			int totalCount = Integer.valueOf(bean.getObject().getTotalCount());
			// A missing items array counts as empty.
			List<ResponseOutOfTimeListItem> tempresList = Arrays.asList(bean
					.getObject().getItems() != null ? bean.getObject().getItems()
					: new ResponseOutOfTimeListItem[0]);
			mOutOfTimeList = new ArrayList<ResponseOutOfTimeListItem>();
			mOutOfTimeList
					.addAll(new ArrayList<ResponseOutOfTimeListObject.ResponseOutOfTimeListItem>(
							tempresList));
			// An empty reply clears the list and shows a toast saying the doctor is fully booked.
			if (mOutOfTimeList.size() == 0) {
				showToast("该医生预约已满,请选择其他医生!");
			}
			mAdapter.notifyDataSetChanged();
		}
		listView.onRefreshComplete();
	}

	private class MyAdapter extends BaseAdapter {
		private LayoutInflater listContainer;

		public MyAdapter(Context context) {
			listContainer = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mOutOfTimeList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the list entry; onItemClick reads
			// mOutOfTimeList instead of calling getItem.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
				throws OutOfMemoryError {
			ResponseOutOfTimeListItem info = mOutOfTimeList.get(position);
			// Inflates a new row on every call instead of reusing convertView.
			convertView = listContainer.inflate(R.layout.registertype_list_item, null);
			TextView txt_time = (TextView) convertView
					.findViewById(R.id.line1);
			TextView txt_num = (TextView) convertView.findViewById(R.id.line2);
			txt_time.setText(info.getTimes());
			txt_num.setText("看诊数： " + info.getSeeNumber());
			System.out.println(info.getTimes() + "=====  getTimes");
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(OutOfTimeListActivity.this,
				RegisterConfirmActivity.class);
		String flag = "doctor";
		intent.putExtra("Department", getIntent().getStringExtra("Department"));
		intent.putExtra("type", getIntent().getStringExtra("type"));
		intent.putExtra("typeName", getIntent().getStringExtra("typeName"));
		intent.putExtra("DepartmentName",
				getIntent().getStringExtra("DepartmentName"));
		intent.putExtra("DoctorName", getIntent().getStringExtra("DoctorName"));
		intent.putExtra("regFee", getIntent().getStringExtra("regFee"));
		// The caller's DoctorCode extra is forwarded under the key doctorNum.
		intent.putExtra("doctorNum", getIntent().getStringExtra("DoctorCode"));
		// Here position is one ahead of the list index, so position - 1 picks the tapped slot: the
		// first slot row arrives as position 1 and reads element 0.
		intent.putExtra("scheduleId", mOutOfTimeList.get(position - 1).getScheduleCode());
		intent.putExtra("flag", flag);
		intent.putExtra("Department1", getIntent().getStringExtra("Department1"));
		intent.putExtra("DepartmentName1", getIntent().getStringExtra("DepartmentName1"));
		startActivity(intent);

	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (requestBean instanceof RequestOutOfTimeListBean) {
			ResponseOutOfTimeListBean bean = (ResponseOutOfTimeListBean) responseBean;
			showList(bean);
		}
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {
		if (requestBean instanceof RequestOutOfTimeListBean) {
			// Non-success replies only stop the spinner, and the list keeps its previous contents.
			listView.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean) {
		if (requestBean instanceof RequestOutOfTimeListBean) {
			listView.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (requestBean instanceof RequestOutOfTimeListBean) {
			listView.onRefreshComplete();
		}
	}

	// 加载完成后初始化控件
	@Override
	public void onInflateFinished(Title title) {
		title.setTitleName("出诊时段");
		title.setLButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The title's left button closes this screen.
				finish();
			}
		});

	}
}
