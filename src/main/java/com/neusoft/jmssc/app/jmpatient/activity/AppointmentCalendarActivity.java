/*
 * Loads the bookable dates for the hospital saved in the "user" preferences and shows each one as
 * a date plus its weekday. A tap hands that date's department list to ChooseOfficeActivity.
 * onCreate wires up the list and adapter, then fetchDateList sends the request. The response
 * callback onResponseSuccess passes the reply to showList. mDateList is the only data that the
 * adapter and the click handler share, so both read the latest list once showList swaps it in. The
 * failure callbacks here are empty.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequsetReservationDepBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseAppointmentOutCallDateBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseAppointmentOutCallDateBean.ResponseGetOutCallItems;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * 预约日期选择界面：可预约的日期及当天有排班的科室
 */
public class AppointmentCalendarActivity extends NetWorkBaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Endpoint under NetworkUtil.COMMON_URL that returns the dates together with their scheduled
	 * departments.
	 */
	private String mDateUrl = NetworkUtil.COMMON_URL
			+ "jmpre/preregister/queryDepartSchePreList.do";
	private ListView listView;
	private MyAdapter mAdapter;
	/**
	 * Backing list for both the adapter and the click handler; showList replaces it as a whole and
	 * it is never edited in place.
	 */
	private ArrayList<ResponseGetOutCallItems> mDateList = new ArrayList<ResponseGetOutCallItems>();

	public static class SchemaData {

		public static class departItem {
			private String departCode;
			private String departName;

			public String getDepartCode() {
				return departCode;
			}

			public String getDepartName() {
				return departName;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.appointment_calendar_booking);
		listView = (ListView) findViewById(R.id.calendar_listView);
		mAdapter = new MyAdapter(this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		setContext(this);
		setTouchView(listView);

		// Called last, so the adapter and the click listener are in place before any reply is
		// handled.
		fetchDateList();
	}

	/**
	 * 获取可预约日期及科室
	 */
	public void fetchDateList() {
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
		} else {
			showProgressDialog(R.string.progress_dialog_loading);
			RequsetReservationDepBean bean = new RequsetReservationDepBean();
			bean.setQueryHospitalId(SharedPreferenceUtil.getSp(getApplication(), "user", "HospitalId"));
			bean.setTerminalId(SharedPreferenceUtil.getSp(getApplication(), "user", "TerminalId"));
			// Subject type, schedule type and schedule status are always sent as "0".
			bean.setSubjectType("0");
			bean.setScheType("0");
			bean.setScheStatus("0");
			bean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey"));
			String publicKey = SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey");
			String KeyId = SharedPreferenceUtil.getSp(getApplication(), "user", "KeyId");
			try {
				// If encryption throws, the exception is only printed and the request still goes
				// out with no ciphertext set.
				bean.setCiphertext(Utils.encrypt(publicKey, KeyId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String jsonStr = JsonSerializeHelper.toJson(bean);
			// The last argument is a message about failing to get bookable dates, handed to
			// getJson along with the request.
			getJson(bean, mDateUrl, jsonStr, ResponseAppointmentOutCallDateBean.class,
					"没能获取到可预约的日期，请咨询医院服务台");
		}
	}

	public void showList(ResponseAppointmentOutCallDateBean bean) {
		// A reply whose object is null leaves the current list and the display unchanged.
		if (bean.getObject() != null) {
			// Copies the items array into a new ArrayList, so the field stays a mutable list that
			// is separate from the response.
			mDateList = new ArrayList<ResponseGetOutCallItems>(Arrays.asList(bean.getObject().getItems()));
			mAdapter.notifyDataSetChanged();
		}
	}

	private String getWeek(String date) {
		try {
			// Parses a yyyy-MM-dd string and formats it as the full weekday name in Chinese. Any
			// parse failure yields an empty string, so the row then shows the date followed by a
			// lone space.
			return new SimpleDateFormat("EEEE", Locale.CHINA).format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		} catch (ParseException e) {
			return "";
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This plain ListView has no header row, so the click position indexes mDateList directly.
		ResponseGetOutCallItems item = mDateList.get(position);
		// The chosen date is both saved under "selectday" and passed as the "selectDay" extra.
		SharedPreferenceUtil.setSp(getApplication(), "user", "selectday", item.getBespDate());
		// The department list travels through a static field on ChooseOfficeActivity, so that
		// field must be set before startActivity.
		ChooseOfficeActivity.mOutCallList = item.getDepartList();
		Intent intent = new Intent(this, ChooseOfficeActivity.class);
		intent.putExtra("flag", "appointment");
		intent.putExtra("selectDay", item.getBespDate());
		startActivity(intent);
	}

	private class MyAdapter extends BaseAdapter {
		private LayoutInflater listContainer;

		public MyAdapter(Context context) {
			listContainer = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mDateList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index rather than the item; the click handler reads mDateList itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ResponseGetOutCallItems info = mDateList.get(position);
			View view = listContainer.inflate(R.layout.calendar_item, null);
			TextView txt = (TextView) view.findViewById(R.id.tvtext);
			txt.setText(info.getBespDate() + " " + getWeek(info.getBespDate()));
			return view;
		}
	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (requestBean instanceof RequsetReservationDepBean) {
			showList((ResponseAppointmentOutCallDateBean) responseBean);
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
		title.setTitleName("选择预约日期");
		title.setLButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
