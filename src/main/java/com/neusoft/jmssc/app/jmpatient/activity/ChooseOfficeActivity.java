/*
 * Shows a department list that is handed in through a static field rather than fetched, and routes
 * a tapped department to the specialty screen. setmOutCallList stores a list in the static
 * mOutCallList, and onCreate reads it back and gives that same list instance to the adapter. The
 * rows are therefore whatever was stored before this activity started. Tapping a row forwards the
 * flag, the selected day and that department's code to ChooseAssociateOfficeActivity, while the
 * practice button opens the diseased-part screen with the flag. A department network query is also
 * defined, but its success path calls showList, which has no body, so the rows come only from the
 * static list.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestAppointementOfficeBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseAppointmentOfficeBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.util.BroadcastControl;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChooseOfficeActivity extends NetWorkBaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Static, so it is shared by every instance of this activity and keeps its contents for as
	 * long as the process lives, until setmOutCallList replaces it.
	 */
	public static List<AppointmentCalendarActivity.SchemaData.departItem> mOutCallList = new ArrayList<AppointmentCalendarActivity.SchemaData.departItem>();
	private ListView listView;
	private Button btn_practice;

	private MyAdapter mAdapter;
	private SharedPreferences sp;
	private String mDoctorListUrl = NetworkUtil.COMMON_URL
			+ "jmpre/preregister/queryDepartScheList_json.do";

	private ArrayList<ResponseAppointmentOfficeBean.ResponseAppointmentOfficeObject.ResponseAppointmentOfficeItem> mDoctorListItem = new ArrayList<ResponseAppointmentOfficeBean.ResponseAppointmentOfficeObject.ResponseAppointmentOfficeItem>();
	private int pageNum = 1;
	private ImageView btn_cancle;
	private BroadcastControl receiver;
	private String selectday = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_chooseoffice);
		listView = (ListView) findViewById(R.id.card_listView);
		btn_practice = (Button) findViewById(R.id.btn_practice);

		// Reads the static list through its getter; the adapter keeps this same reference, so
		// in-place changes to the list appear when the adapter redraws.
		mOutCallList = this.getmOutCallList();

		sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		// The selected day is kept here, though onItemClick reads "selectDay" from the intent
		// again.
		selectday = getIntent().getStringExtra("selectDay");
		mAdapter = new MyAdapter(this, mOutCallList);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		LinearLayout layout = (LinearLayout) findViewById(R.id.back_layout);
		btn_practice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), DiseasedPartActivity.class);
				// The practice button forwards only the flag, not the selected day.
				intent.putExtra("flag", getIntent().getStringExtra("flag"));
				System.out.println("choose off-----" + getIntent().getStringExtra("flag"));
				startActivity(intent);
			}
		});

		setContext(this);
		setTouchView(listView);

	}

	public List<AppointmentCalendarActivity.SchemaData.departItem> getmOutCallList() {
		return mOutCallList;
	}

	/**
	 * Replaces the static list for all instances; the size is printed first, so passing null
	 * throws before anything is stored.
	 */
	public void setmOutCallList(List<AppointmentCalendarActivity.SchemaData.departItem> mOutCallList) {
		System.out.println(mOutCallList.size() + "==choose  seize");
		ChooseOfficeActivity.mOutCallList = mOutCallList;

	}

	/**
	 * 获取科室列表
	 *
	 */
	public void fetchAppointmentOfficeDept() {
		// Follows the same request steps as the other list screens: with no network it shows a
		// notice, otherwise it posts the hospital and terminal ids and the ciphertext from
		// preferences to mDoctorListUrl.
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
		} else {
			showProgressDialog(R.string.progress_dialog_loading);
			RequestAppointementOfficeBean bean = new RequestAppointementOfficeBean();
			bean.setQueryHospitalId(sp.getString("HospitalId", ""));
			bean.setTerminalId(sp.getString("TerminalId", ""));
			bean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey"));
			String publicKey = SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey");
			String KeyId = SharedPreferenceUtil.getSp(getApplication(), "user", "KeyId");
			try {
				bean.setCiphertext(Utils.encrypt(publicKey, KeyId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String jsonStr = JsonSerializeHelper.toJson(bean);
			getJson(bean, mDoctorListUrl, jsonStr, ResponseAppointmentOfficeBean.class);
		}
	}

	/**
	 * Has no body, so a successful department query changes nothing on screen.
	 */
	public void showList() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 挂号执行的操作
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), ChooseAssociateOfficeActivity.class);
		intent.putExtra("flag", getIntent().getStringExtra("flag"));
		intent.putExtra("selectDay", getIntent().getStringExtra("selectDay"));
		// The row position indexes mOutCallList directly because this plain ListView has no
		// header. The code is sent as "DepartCode1", the key ChooseAssociateOfficeActivity reads
		// for its request.
		intent.putExtra("DepartCode1", mOutCallList.get(position).getDepartCode());
		startActivity(intent);
	}

	private class MyAdapter extends BaseAdapter {

		private LayoutInflater listContainer;
		/**
		 * Same list object that mOutCallList held when onCreate ran; assigning a new list to the
		 * static field later does not change what this adapter shows.
		 */
		private List<AppointmentCalendarActivity.SchemaData.departItem> DepartList;

		public MyAdapter(Context context, List<AppointmentCalendarActivity.SchemaData.departItem> getDepartList) {
			listContainer = LayoutInflater.from(context);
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
		public View getView(int position, View convertView, ViewGroup parent) throws OutOfMemoryError {
			View view = listContainer.inflate(R.layout.list_item_card, null);
			TextView txt = (TextView) view.findViewById(R.id.line1);
			txt.setText(DepartList.get(position).getDepartName());
			return view;
		}

	}

	public void registerBroadcast() {
		try {

			receiver = new BroadcastControl(this, this);
			receiver.registBroad(BroadcastControl.FINISH_ACTIVITY);

		} catch (Exception e) {

		}
	}

	@Override
	protected void onDestroy() {
		// If registerBroadcast was never called, receiver is null and the exception is swallowed,
		// so super.onDestroy still runs.
		try {

			receiver.unregistBroad();

		} catch (Exception e) {

		}
		super.onDestroy();
	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (requestBean instanceof RequestAppointementOfficeBean) {
			// The response is cast but not read.
			ResponseAppointmentOfficeBean bean = (ResponseAppointmentOfficeBean) responseBean;
			showList();
		}
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {

	}

	@Override
	void onResponseError(BaseBean requestBean) {

	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {

	}

	@Override
	public void onInflateFinished(Title title) {
		title.setTitleName("选择科室");
		title.setLButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChooseOfficeActivity.this.finish();
			}
		});
	}
}
