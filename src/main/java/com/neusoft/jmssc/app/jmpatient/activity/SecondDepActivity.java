/*
 * Shows the second-level departments under the first-level department passed in the "Department1"
 * intent extra, and opens the next registration screen when one is tapped. fetchRegisterType
 * builds a request from the "user" preferences, an encrypted ciphertext and today's date, and
 * hands it to the base class's getJson. The base class answers through the onResponse* callbacks,
 * which check that the request was a RequestFirstDepBean. A success goes to showList, which
 * replaces mFirstDepList for MyAdapter to render. Every outcome ends the pull-to-refresh spinner.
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
import com.neusoft.jmssc.app.jmpatient.vo.RequestFirstDepBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseFirstDepBean;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class SecondDepActivity extends NetWorkBaseActivity implements OnItemClickListener {

	private PullToRefreshListView listView;
	private MyAdapter mAdapter;
	private String mSecondDepUrl = NetworkUtil.COMMON_URL + "jmpre/regist/queryToRegDepartmentLevelTwoList.do";
	/**
	 * MyAdapter reads this field on every call, so showList can swap in a new list as long as
	 * notifyDataSetChanged follows.
	 */
	private ArrayList<ResponseFirstDepBean.ResponseFirstDepObject.ResponseFirstDepItem> mFirstDepList = new ArrayList<ResponseFirstDepBean.ResponseFirstDepObject.ResponseFirstDepItem>();
	private SharedPreferences sp;
	private int pageNum = 1;
	private ImageView btn_cancle;
	private String currentDate = "";
	private Date date;
	private SimpleDateFormat formatter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_seconddep_layout);
		listView = (PullToRefreshListView) findViewById(R.id.seconddep_listView);
		sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		mAdapter = new MyAdapter(this);
		// Only pull-from-start is enabled, and both refresh handlers below reload the whole list
		// rather than a page of it.
		listView.setMode(Mode.PULL_FROM_START);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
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
		// Initial load; a later pull-down repeats the same request.
		fetchRegisterType();
		setContext(this);
		setTouchView(listView);
	}

	@Override
	public void onInflateFinished(Title title) {
		title.setTitleName("二级科室");
		title.setLButtonOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * When the network is down, only a notice is shown and no request or progress dialog starts.
	 */
	public void fetchRegisterType() {
		if (!(netUtil.isNetworkAvaiable())) {
			netUtil.showNews();
		} else {
			showProgressDialog(R.string.progress_dialog_loading);
			// The date is taken again on each call, so a refresh after midnight sends the new day
			// as yyyy-MM-dd, e.g. 2024-03-05.
			date = new Date();
			formatter = new SimpleDateFormat("yyyy-MM-dd");
			currentDate = formatter.format(date);//后台需要的时间 是年月日
			RequestFirstDepBean bean = new RequestFirstDepBean();
			// Missing preference keys are sent as empty strings.
			bean.setQueryHospitalId(sp.getString("HospitalId", ""));
			bean.setTerminalId(sp.getString("TerminalId", ""));
			bean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(),
					"user", "publicKey"));
			//加密
			String publicKey = SharedPreferenceUtil.getSp(getApplication(),
					"user", "publicKey");// 公钥
			String KeyId = SharedPreferenceUtil.getSp(getApplication(), "user",
					"KeyId");// 秘钥
			// If encryption throws, the trace is printed, the ciphertext stays unset and the
			// request is still sent.
			try {
				bean.setCiphertext(Utils.encrypt(publicKey, KeyId));// 加密
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			bean.setRegTime(currentDate);//后台需要的时间 是年月日
			bean.setRegDepartment1(getIntent().getStringExtra("Department1"));
			String jsonStr = JsonSerializeHelper.toJson(bean);
			// The same bean object comes back as requestBean in the callbacks, which is what their
			// instanceof checks match on; the last argument is the message shown when no
			// department can be fetched.
			getJson(bean, mSecondDepUrl, jsonStr,
					ResponseFirstDepBean.class, "没能获取到可挂号的科室，请咨询医院服务台");
		}
	}

	public void showList(ResponseFirstDepBean bean) {
		// With a null object the previous list stays on screen, but the spinner is still stopped.
		if (bean.getObject() != null) {
			List<ResponseFirstDepBean.ResponseFirstDepObject.ResponseFirstDepItem> tempresList = Arrays
					.asList(bean.getObject().getItems());
			// A fresh list is built, so a reload replaces the old entries rather than appending;
			// e.g. 3 items in the response give getCount() == 3.
			mFirstDepList = new ArrayList<ResponseFirstDepBean.ResponseFirstDepObject.ResponseFirstDepItem>();
			mFirstDepList.addAll(new ArrayList<ResponseFirstDepBean.ResponseFirstDepObject.ResponseFirstDepItem>(
					tempresList));
			mAdapter.notifyDataSetChanged();
		}
		listView.onRefreshComplete();
	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		// Responses to other request types are ignored here.
		if (requestBean instanceof RequestFirstDepBean) {
			ResponseFirstDepBean bean = (ResponseFirstDepBean) responseBean;
			showList(bean);
		}
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {
		if (requestBean instanceof RequestFirstDepBean) {
			// On no-service and error responses only the spinner stops, and the list already shown
			// is kept.
			listView.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean) {
		if (requestBean instanceof RequestFirstDepBean) {
			listView.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (requestBean instanceof RequestFirstDepBean) {
			listView.onRefreshComplete();
		}
	}

	/**
	 * Renders the outer mFirstDepList as rows that show only each department's name.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater listContainer;

		public MyAdapter(Context context) {
			this.listContainer = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mFirstDepList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index, not the department bean; click handling reads mFirstDepList
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
				throws OutOfMemoryError {
			ResponseFirstDepBean.ResponseFirstDepObject.ResponseFirstDepItem info = mFirstDepList
					.get(position);
			View view;
			// A new row is inflated on every call, and convertView is not reused.
			view = listContainer.inflate(R.layout.list_item_card, null);
			TextView txt_name = (TextView) view.findViewById(R.id.line1);
			txt_name.setText(info.getDepartmentName());
			System.out.println(info.getDepartmentName()+"=====second  Name");
			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions from 1 upward are shifted down by one before indexing, so a click reported at
		// 3 reads mFirstDepList.get(2); position 0 stays 0.
		if (position >= 1) {
			position = position - 1;
		}
		ResponseFirstDepBean.ResponseFirstDepObject.ResponseFirstDepItem info = mFirstDepList
				.get(position);
		String mSupport = info.getIsSupportChooseDoctor();// ='0'进入排班界面，=‘1’进入医生列表
		System.out.println(mSupport+"====isSupportChooseDoctor");
		// "0" opens the schedule screen and "1" opens the doctor list; any other number does
		// nothing, and a null or non-numeric value makes parseInt throw.
		switch (Integer.parseInt(mSupport)) {
		case 0:
			Intent it = new Intent(SecondDepActivity.this, RegisterScheduleActivity.class);
			// Both targets get this department's code and name plus the type and first-level
			// department extras passed through from this screen's intent; only the schedule screen
			// also gets flag "banbie".
			it.putExtra("Department", info.getDepartmentCode());
			it.putExtra("type", getIntent().getStringExtra("type"));
			it.putExtra("DepartmentName", info.getDepartmentName());
			it.putExtra("typeName",getIntent().getStringExtra("typeName"));
			it.putExtra("Department1", getIntent().getStringExtra("Department1"));
			it.putExtra("DepartmentName1", getIntent().getStringExtra("DepartmentName1"));
			it.putExtra("flag", "banbie");
			startActivity(it);
			break;
		case 1:
			Intent intent = new Intent(SecondDepActivity.this, RegisterDoctorListActivity.class);
			intent.putExtra("Department", info.getDepartmentCode());
			intent.putExtra("type", getIntent().getStringExtra("type"));
			intent.putExtra("typeName", getIntent().getStringExtra("typeName"));
			intent.putExtra("DepartmentName",info.getDepartmentName());
			intent.putExtra("Department1", getIntent().getStringExtra("Department1"));
			intent.putExtra("DepartmentName1", getIntent().getStringExtra("DepartmentName1"));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
