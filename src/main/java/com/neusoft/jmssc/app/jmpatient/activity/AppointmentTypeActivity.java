/*
 * Fetches the outpatient types a hospital offers for booking, lists them by name, and opens the
 * confirmation screen with the code of the tapped type. onCreate sets up the list and calls
 * fetchAppointmentTypeList. That method sends a request built from the "user" preferences. A
 * successful reply reaches showList through onResponseSuccess and is added to mTypeItem, which the
 * adapter displays. A tap turns the row's name into a subject code through data and getType.
 * No-service and error replies are ignored.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestAppointmentTypeBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseAppointTypeBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseAppointTypeBean.ResponseAppointTypeObject.ResponseAppointTypeItem;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 预约挂号门诊类型的选择界面
 */
public class AppointmentTypeActivity extends NetWorkBaseActivity implements
		OnItemClickListener {

	private SharedPreferences sp;

	private MyAdapter mAdapter;
	private ListView type_list;
	/**
	 * Endpoint that returns the hospital's outpatient types.
	 */
	private String mDepTypeUrl = NetworkUtil.COMMON_URL
			+ "jmpre/preregister/querySubjectInfo.do";
	/**
	 * Server items in list order; the rows and onItemClick both index this list by position.
	 */
	private ArrayList<ResponseAppointTypeItem> mTypeItem = new ArrayList<ResponseAppointTypeItem>();
	/**
	 * Labels in the order matching getType's positions 0..6; the list rows show the server's
	 * configValue, which a tap looks up here.
	 */
	private static final String[] data = new String[] { "普通", "副专家", "专科",
			"急诊", "正专家", "特诊", "其他" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflate our UI from its XML layout description.
		setContentLayout(R.layout.appointment_type_activity);

		type_list = (ListView) this.findViewById(R.id.type_listView);
		type_list.setOnItemClickListener(this);
		sp = getSharedPreferences("user", Activity.MODE_PRIVATE);
		mAdapter = new MyAdapter(this);
		type_list.setAdapter(mAdapter);
		setContext(this);
		setTouchView(type_list);

		fetchAppointmentTypeList();
	}

	/**
	 * 获取预约挂号门诊类型
	 */
	public void fetchAppointmentTypeList() {
		// With no network only a message is shown, and nothing retries the request later.
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
		} else {
			showProgressDialog(R.string.please_wait);

			RequestAppointmentTypeBean requestBean = new RequestAppointmentTypeBean();

			String queryHospitalId = sp.getString("HospitalId", ""); // 院区代码
			String TerminalId = sp.getString("TerminalId", ""); // 终端号

			requestBean.setQueryHospitalId(queryHospitalId);
			requestBean.setTerminalId(TerminalId);
			requestBean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey"));

			// The ciphertext is Utils.encrypt of the stored public key and KeyId. If that throws,
			// the ciphertext stays unset and the request is still sent.
			String publicKey = SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey");
			String keyId = SharedPreferenceUtil.getSp(getApplication(), "user", "KeyId");
			try {
				requestBean.setCiphertext(Utils.encrypt(publicKey, keyId));
			} catch (Exception e) {
				e.printStackTrace();
			}


			String jsonStr = JsonSerializeHelper.toJson(requestBean);
			getJson(
					requestBean,
					mDepTypeUrl,
					jsonStr,
					ResponseAppointTypeBean.class,
					"没能获取到可预约挂号的门诊类型，请咨询医院服务台");
		}
	}

	/**
	 * 展示列表
	 *
	 * @param bean
	 */
	public void showList(ResponseAppointTypeBean bean) {
		// Each successful reply is added after any items already in mTypeItem rather than
		// replacing them. A reply without an object leaves the list as it was, and a missing items
		// array adds nothing.
		if (bean.getObject() != null) {
			List<ResponseAppointTypeItem> tempresList = Arrays.asList(bean.getObject().getItems() != null
					? bean.getObject().getItems() : new ResponseAppointTypeItem[0]);
			mTypeItem.addAll(new ArrayList<ResponseAppointTypeItem>(tempresList));
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// No header is added to this ListView, so position indexes mTypeItem directly.
		Intent intent = new Intent(AppointmentTypeActivity.this,
				AppointmentConfirmActivity.class);

		intent.putExtra("flag", getIntent().getStringExtra("flag"));
		// The subject type comes from the tapped item's name and its place in data, so it stays
		// right whichever types the server returns, in whatever order.
		String subjectType = getType(Arrays.asList(data).indexOf(
				mTypeItem.get(position).getConfigValue()));
		// For example, a tapped row named 副专家 is at index 1 in data and is sent as "20". A name
		// not in data gives index -1, so subjectType is sent as an empty string.
		intent.putExtra("subjectType", subjectType);
		startActivity(intent);
	}


	/**
	 * Maps place 0..6 in data to codes "10".."60" and "99"; any other position gives an empty
	 * string.
	 */
	private String getType(int position) {
		String type = "";
		switch (position) {
			case 0:
				type = "10";
				break;
			case 1:
				type = "20";
				break;
			case 2:
				type = "30";
				break;
			case 3:
				type = "40";
				break;
			case 4:
				type = "50";
				break;
			case 5:
				type = "60";
				break;
			case 6:
				type = "99";
				break;
		}

		return type;
	}

	private class MyAdapter extends BaseAdapter {
		private LayoutInflater listContainer;

		public MyAdapter(Context context) {
			listContainer = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mTypeItem.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the item; rows read mTypeItem directly.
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
			ResponseAppointTypeItem info = mTypeItem
					.get(position);
			View view = listContainer.inflate(R.layout.list_item_card, null);
			// line1
			TextView txt;
			txt = (TextView) view.findViewById(R.id.line1);// 门诊类型名称
			txt.setText(info.getConfigValue());
			return view;
		}
	}

	@Override
	public void onInflateFinished(Title title) {
        title.setTitleName("选择门诊类型");
		title.setLButtonOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (requestBean instanceof RequestAppointmentTypeBean) {
			ResponseAppointTypeBean bean = (ResponseAppointTypeBean) responseBean;

			showList(bean);
		}
	}

	/**
	 * No-service and error replies change nothing here; the list keeps whatever it already holds.
	 */
	@Override
	void onResponseNoService(BaseBean requestBean) {

	}

	@Override
	void onResponseError(BaseBean requestBean) {

	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {

	}
}
