/*
 * Shows how many registration numbers are left for one doctor on one day in the morning, afternoon
 * and night shifts, and opens the confirmation screen for a chosen shift. onCreate first draws
 * whatever is in the static doctorScheItem list, which setmOutCallList can fill before the screen
 * opens, and then calls fetchDoctorDetailInfo to ask the server for current counts. A successful
 * reply replaces that static list, and showList runs again. showList sorts the entries into
 * mListAM, mListPM and mListNight by schedule type, and showRemain turns each shift's remaining
 * count into label text and an enabled or disabled button. Each button's click handler reads the
 * first entry of its own shift list.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.DoctorListResponseBean;
import com.neusoft.jmssc.app.jmpatient.vo.DoctorListResponseBean.DoctorListResponseItem;
import com.neusoft.jmssc.app.jmpatient.vo.RequestDoctorScheDetailInfoListBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseDoctorScheDetailInfoListBean;
import com.neusoft.jmssc.app.util.ActivityUtil;
import com.neusoft.jmssc.app.util.BroadcastControl;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppointmentSelectActivity extends NetWorkBaseActivity {

	public static final String mGetRemainNumUrl = NetworkUtil.COMMON_URL
			+ "jmpre/preregister/queryDoctorScheDetailInfo_json.do";
	/**
	 * Static, so every instance shares it and it outlives the activity; the reply in
	 * onResponseSuccess overwrites it for later screens as well.
	 */
	public static List<DoctorListResponseItem.doctorScheItem> doctorScheItem = new ArrayList<DoctorListResponseBean.DoctorListResponseItem.doctorScheItem>();
	private TextView title;

	/**
	 * Per-shift entries rebuilt by showList. The click handlers read index 0 of these lists, so a
	 * button is enabled only after its list has received an entry.
	 */
	private ArrayList<DoctorListResponseItem.doctorScheItem> mListAM = new ArrayList<DoctorListResponseItem.doctorScheItem>();
	private ArrayList<DoctorListResponseItem.doctorScheItem> mListPM = new ArrayList<DoctorListResponseItem.doctorScheItem>();
	private ArrayList<DoctorListResponseItem.doctorScheItem> mListNight = new ArrayList<DoctorListResponseItem.doctorScheItem>();

	private String mSchemaIdSelectedAM = "";
	private String mSchemaIdSelectedPM = "";
	private String mSchemaIdSelectedNight = "";

	private String mDepNameAM = "";
	private String mDoctorNameAM = "";
	private String mRoomAM = "";
	private int mCostAM = 0;

	private String mDepNamePM = "";
	private String mDoctorNamePM = "";
	private String mRoomPM = "";
	private int mCostPM = 0;

	private int mCostNi = 0;

	private TextView mRemainAmView;
	private TextView mRemainPmView;
	private TextView mRemainNiView;
	private TextView mFeeAmView;
	private TextView mFeePmView;
	private TextView mFeeNiView;
	private TextView btn_intro;

	private Button mAppointment;// 预约
	private Button mRegister;// 挂号
	private Button btn_night;// 夜班

	private ProgressDialog AMdialog;
	private ProgressDialog PMdialog;

	private BroadcastControl receiver;

	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.appointmentselectnum_layout);
		sp = getSharedPreferences("user", MODE_PRIVATE);
		
		// 初始化
		mRemainAmView = (TextView) findViewById(R.id.text_remain_am);
		mRemainPmView = (TextView) findViewById(R.id.text_remain_pm);
		mRemainNiView = (TextView) findViewById(R.id.text_remain_night);
		mFeeAmView = (TextView) findViewById(R.id.text_fee_am);
		mFeePmView = (TextView) findViewById(R.id.text_fee_pm);
		mFeeNiView = (TextView) findViewById(R.id.text_fee_night);

		// Registers this screen with the shared ActivityUtil instance.
		ActivityUtil.getInstance().addActivity(this);

		doctorScheItem = getmOutCallList();

		// 初始化夜班按钮
		btn_night = (Button) findViewById(R.id.btn_night);
		btn_night.setTag(false);
	
		btn_night.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(AppointmentSelectActivity.this,
						AppointmentConfirmActivity.class);
				intent.putExtra("jobnum", getIntent().getStringExtra("jobnum"));
				// Night booking forwards the jobnum extra instead of doctorNum, and sends no time
				// range.
				intent.putExtra("ScheType", mListNight.get(0).getScheType());
				intent.putExtra("flag", getIntent().getStringExtra("flag"));
				// The day arrives in the "despDate" extra and is forwarded under the name
				// "selectDay".
				intent.putExtra("selectDay", getIntent().getStringExtra("despDate"));
				intent.putExtra("subjectType", "1");

				startActivity(intent);

			}
		});
		// 初始化上午按钮
		mAppointment = (Button) findViewById(R.id.btn_appointment);

		mAppointment.setTag(false);

		mAppointment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AppointmentSelectActivity.this,
						AppointmentConfirmActivity.class);
				intent.putExtra("doctorNum", getIntent().getStringExtra("doctorNum"));
				intent.putExtra("ScheType", mListAM.get(0).getScheType());
				// The time range comes from the first morning entry; for example, a start of 08:00
				// and an end of 12:00 give "08:00-12:00".
				intent.putExtra("time", mListAM.get(0).getStartTime() + "-"
						+ mListAM.get(0).getEndTime());
				intent.putExtra("flag", getIntent().getStringExtra("flag"));
				intent.putExtra("selectDay", getIntent().getStringExtra("despDate"));
				intent.putExtra("subjectType", "1");
				startActivity(intent);
			}
		});

		// 初始化下午按钮
		mRegister = (Button) findViewById(R.id.btn_register);

		mRegister.setTag(false);

		mRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(AppointmentSelectActivity.this,
						AppointmentConfirmActivity.class);
				intent.putExtra("ScheType", mListPM.get(0).getScheType());
				intent.putExtra("subjectType", "1");
				
				intent.putExtra("doctorNum", getIntent().getStringExtra(
						"doctorNum"));
				intent.putExtra("flag", getIntent().getStringExtra("flag"));
				intent.putExtra("selectDay", getIntent().getStringExtra("despDate"));
				startActivity(intent);
			}
		});

		// These calls must come after the setOnClickListener calls, because setting a click
		// listener makes a view clickable again; showList then enables only the shifts that still
		// have numbers.
		mAppointment.setClickable(false);
		mRegister.setClickable(false);
		btn_night.setClickable(false);
		showList();
		setContext(this);
		setTouchView(null);
		// The cached list is drawn first and the server request follows, so the older counts stay
		// visible until a reply replaces them.
		fetchDoctorDetailInfo();
		

	}

	/**
	 * 根据医生ID获取挂号余号详情
	 */

	public void fetchDoctorDetailInfo() {
		// Without a network only a message is shown, and the cached counts stay on screen.
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
		} else {
			showProgressDialog(R.string.please_wait);
			RequestDoctorScheDetailInfoListBean bean = new RequestDoctorScheDetailInfoListBean();
			bean.setQueryHospitalId(sp.getString("HospitalId", ""));
			bean.setTerminalId(sp.getString("TerminalId", ""));
			
			bean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey"));
			
			String hospID=sp.getString("HospitalId", "");
			String termID=sp.getString("TerminalId", "");
					
			// The query sends schedule type "0", while each entry that comes back carries a shift
			// code of 1, 2 or 3.
			String scheType = "0";
			String despDate=getIntent().getStringExtra("despDate");
			String doctorNum=getIntent().getStringExtra("doctorNum");
			
			bean.setDespDate(despDate);
			bean.setScheType(scheType);
			bean.setDoctorNum(doctorNum);
			// 密文处理
			try {
				// The ciphertext is the Base64 form of the hospital id followed by the terminal
				// id; with Base64.DEFAULT the output also ends in a line break.
				bean.setCiphertext(new String (Base64.encode((hospID+termID).getBytes(), Base64.DEFAULT)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			String jsonStr = JsonSerializeHelper.toJson(bean);
			// The full request JSON is written to the error log under the ARSENAL tag.
			Log.e("ARSENAL", "select str:" + jsonStr);
			getJson(bean, mGetRemainNumUrl, jsonStr,
					ResponseDoctorScheDetailInfoListBean.class);

		}

	}

	public List<DoctorListResponseItem.doctorScheItem> getmOutCallList() {
		return doctorScheItem;

	}

	/**
	 * The argument must not be null, because its size is printed before it is stored.
	 */
	public void setmOutCallList(
			List<DoctorListResponseItem.doctorScheItem> mOutCallList) {
		System.out.println(mOutCallList.size() + "==select  seize");
		doctorScheItem = mOutCallList;
		
	}

	private void showList() {

		// The server list replaces the cached one here too, so get(0) is never a stale entry; a
		// shift that the new list lacks can no longer be tapped.
		mListAM.clear();
		// All three buttons are disabled before the loop, so a shift that does not appear in the
		// new list stays disabled.
		mListPM.clear();
		mListNight.clear();
		mAppointment.setClickable(false);
		mRegister.setClickable(false);
		btn_night.setClickable(false);
		// Entries whose type is not 1, 2 or 3 are skipped. The remaining count is fhCount minus
		// bespCount, so both must parse as integers; for example, 20 and 15 give 5, while 10 and
		// 12 give -2, which showRemain shows as 0 with the button disabled.
		for (int i = 0; i < doctorScheItem.size(); i++) {
			// 1上午 2 下午 3 夜班
			String scheType = doctorScheItem.get(i).getScheType();
			int count = (Integer.parseInt(doctorScheItem.get(i).getFhCount())-Integer
					.parseInt(doctorScheItem.get(i).getBespCount()));

			if ("1".equals(scheType)) {
				showRemain(String.valueOf(count), mRemainAmView, mFeeAmView,
						doctorScheItem.get(i).getRegFee(), mAppointment);
				mListAM.add(doctorScheItem.get(i));
			} else if ("2".equals(scheType)) {
				showRemain(String.valueOf(count), mRemainPmView, mFeePmView,
						doctorScheItem.get(i).getRegFee(), mRegister);
				mListPM.add(doctorScheItem.get(i));
			} else if ("3".equals(scheType)) {
				showRemain(String.valueOf(count), mRemainNiView, mFeeNiView,
						doctorScheItem.get(i).getRegFee(), btn_night);
				mListNight.add(doctorScheItem.get(i));
			}

		}

	}

	/***
	 * 显示剩余情况
	 * 
	 * @param remain
	 *            剩余个数
	 * @param showView
	 *            显示剩余个数view
	 * @param feeView
	 *            费用view
	 * @param fee
	 *            费用
	 */
	public void showRemain(String remain, TextView showView, TextView feeView,
			String fee, Button clickable) {
		// An empty or non-positive count marks the shift as full: the button is disabled, the full
		// background is set and the fee text is cleared.
		if (remain.isEmpty() || Integer.valueOf(remain) <= 0) {
			clickable.setClickable(false);			
			clickable.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.bg_btn_register_full));
			feeView.setText("");
			showView.setText("当前剩余号数：0");
	
		} else {
			// A positive count re-enables the button, which matters because showList disabled
			// every button before calling this.
			clickable.setClickable(true);
			clickable.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.bg_btn_register));
			if (remain.isEmpty()) {
				remain = "0";
			}
			showView.setText("当前剩余号数：" + remain);

			// A null or empty fee gets the fixed no-fee text instead of the fee label.
			if (fee != null && !fee.isEmpty()) {
				feeView.setText("挂号费："+ fee + "元");
			}
			else{
				feeView.setText("无挂号费信息");
			}
		}
	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (requestBean instanceof RequestDoctorScheDetailInfoListBean) {
			ResponseDoctorScheDetailInfoListBean bean = (ResponseDoctorScheDetailInfoListBean) responseBean;
			if (bean.getObject() != null) {
				// The reply replaces the static list, not only this screen's copy, and showList
				// then clears and refills the shift lists from it.
				doctorScheItem = Arrays.asList(bean.getObject().getItems());
				showList();
			}
		}

	}

	/**
	 * Failure callbacks leave the cached counts and button states from onCreate unchanged.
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

	@Override
	public void onInflateFinished(Title title) {
		title.setTitleName(getIntent().getStringExtra("name"));// 医生名字
	
		title.setLButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		

		 title.setRButtonText("医生介绍");
		 // The right title button opens the same profile screen as the doctor list's avatar,
		 // passing only doctorNum.
		 title.setRButtonOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(AppointmentSelectActivity.this,ActivityDoctorAttention.class);
				i.putExtra("doctorNum", getIntent().getStringExtra("doctorNum"));
				startActivity(i);
				
			}
		});
	}

}
