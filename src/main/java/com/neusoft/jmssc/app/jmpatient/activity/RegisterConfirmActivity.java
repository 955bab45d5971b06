/*
 * Confirms a registration. It shows the chosen first-level department, session type, doctor,
 * today's date, patient, room and fee, then submits the booking. onCreate fills an eight-slot
 * array of text views from intent extras and the "user" preferences. It also wires taps on some of
 * these views back to the screens where those choices are made. commitAppointment sends one
 * request at a time, guarded by isCommitComplete, which the response callbacks for a
 * RequestRegisterConfirmBean reset. On success the screen opens MainActivity and shows a success
 * toast.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestRegisterConfirmBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseRegisterConfirmBean;
import com.neusoft.jmssc.app.util.ActivityUtil;
import com.neusoft.jmssc.app.util.BroadcastControl;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RegisterConfirmActivity extends NetWorkBaseActivity implements
		View.OnClickListener {

	private TextView txt_intro;
	private BroadcastControl receiver;

	private TextView txt_tip;
	private TextView txt_time;
	private CheckBox mCheckBox;
	/**
	 * Slots are 0 type/first-level department, 1 doctor, 2 date, 3 session type, 5 patient, 6
	 * room, 7 fee. Slot 4 is never assigned and stays null, so any loop over the array must skip
	 * nulls.
	 */
	private TextView[] mTextViewGroup = new TextView[8];
	private SharedPreferences sp;

	private String mSchemaID;
	private String mPatientID;
	private String url = NetworkUtil.COMMON_URL + "jmpre/regist/doReg.do";

	private Date date;
	private SimpleDateFormat formatter;
	/**
	 * Set once in initData; it is both the displayed date and the date sent with the booking.
	 */
	private String currentDate = "";

	/**
	 * True while no submission is in flight. commitAppointment sets it to false, and it stays
	 * false until a response callback below resets it.
	 */
	private boolean isCommitComplete = true;
	private String Department = "";
	private String type = "";

	private String doctorName = "";
	private String patientName = "";
	private String regFee = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_register_confirm);
		sp = getSharedPreferences("user", Activity.MODE_PRIVATE);
		// Registered before the views are set up; onDestroy unregisters it.
		registerBroadcast();
		txt_tip = (TextView) findViewById(R.id.tip_confirm);
		txt_time = (TextView) findViewById(R.id.textview_ampm_head);
		mCheckBox = (CheckBox) findViewById(R.id.check_to_doctor);

		mTextViewGroup[0] = (TextView) findViewById(R.id.textview_type_body);
		mTextViewGroup[1] = (TextView) findViewById(R.id.textview_doctor_body);
		mTextViewGroup[2] = (TextView) findViewById(R.id.textview_date_body);
		mTextViewGroup[3] = (TextView) findViewById(R.id.textview_ampm_body);
		mTextViewGroup[5] = (TextView) findViewById(R.id.textview_patient_body);
		mTextViewGroup[6] = (TextView) findViewById(R.id.textview_room_body);
		mTextViewGroup[7] = (TextView) findViewById(R.id.textview_payment_body);

		// The null check skips slot 4, which has no view.
		for (TextView view : mTextViewGroup) {
			if (view != null) {
				view.setOnClickListener(this);
			}
		}
		// Shows the first-level department name in the type slot; FirstDepActivity's schedule path
		// passes it as "level1".
		mTextViewGroup[0]
				.setText(getIntent().getStringExtra("level1") != null ? getIntent().getStringExtra("level1")
						: getIntent().getStringExtra("DepartmentName1"));
		// Runs after slot 0 is filled and sets the remaining slots from extras and preferences.
		initData();
		mPatientID = "";
		// Returns "" when no PatientID is stored.
		mPatientID = readPatientInfo(this, "PatientID");

		findViewById(R.id.btn_appoint_commit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						commitAppointment();
					}
				});
		// 设置事件触发view
		setContext(this);
		setTouchView(null);
	}

	private void initData() {
		Department = getIntent().getStringExtra("DepartmentName");
		type = getIntent().getStringExtra("typeName");
		// The room slot shows the second-level department name from the DepartmentName extra.
		mTextViewGroup[6].setText(Department);

		String flag = getIntent().getStringExtra("flag");
		// txt_intro is not looked up in onCreate, so this guard keeps the "banbie" branch from
		// touching a null view.
		if ("banbie".equals(flag)) {
			if (txt_intro != null) {
				txt_intro.setVisibility(View.INVISIBLE);
			}
		} else if ("doctor".equals(flag)) {
			// The doctor name is filled only in the "doctor" flow; otherwise slot 1 keeps its
			// layout text.
			mTextViewGroup[1].setText(getIntent().getStringExtra("DoctorName"));
		}
		date = new Date();
		formatter = new SimpleDateFormat("yyyy-MM-dd");
		// The device clock at creation, formatted as year-month-day.
		currentDate = formatter.format(date);
		mTextViewGroup[2].setText(currentDate);
		mTextViewGroup[5].setText(readPatientInfo(this, "FullName"));
		mTextViewGroup[3].setText(type);
		regFee = getIntent().getStringExtra("regFee");
		// For example, a regFee of "10" shows "10元"; a missing extra shows the placeholder text
		// instead.
		mTextViewGroup[7].setText(regFee == null ? "无挂号费信息" : regFee + "元");
	}

	/**
	 * 注册广播
	 */
	public void registerBroadcast() {
		try {
			receiver = new BroadcastControl(this, this);
			receiver.registBroad(BroadcastControl.FINISH_ACTIVITY);
		} catch (Exception e) {
		}
	}

	/**
	 * 读取用户信息
	 */
	public static String readPatientInfo(Context ctx, String key) {
		SharedPreferences pref = ctx.getSharedPreferences("user",
				MODE_PRIVATE);
		// Returns "" rather than null when the key is absent.
		return pref.getString(key, "");
	}

	/**
	 * 提交预约挂号
	 */
	public void commitAppointment() {
		// An offline check returns before the in-flight flag is set, so a later tap can still
		// submit.
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			return;
		}
		// A second tap while a request is pending only shows a toast.
		if (!isCommitComplete) { // 如果当前正提交，直接return
			Toast.makeText(this, getString(R.string.tip_on_commit),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Set before the request is built, so taps made during sending are also rejected.
		isCommitComplete = false; // 标记提交过程开始
		showProgressDialog(R.string.commite_tip);

		RequestRegisterConfirmBean req = new RequestRegisterConfirmBean();
		req.setQueryHospitalId(sp.getString("HospitalId", ""));
		req.setTerminalId(sp.getString("TerminalId", ""));
		req.setPublicKey(SharedPreferenceUtil.getSp(this.getApplication(),
				"user", "publicKey"));
		String publickey = SharedPreferenceUtil.getSp(this.getApplication(),
				"user", "publicKey");
		String KeyId = SharedPreferenceUtil.getSp(this.getApplication(), "user",
				"KeyId");
		req.setCardNo(SharedPreferenceUtil.getSp(this.getApplication(), "user",
				"cardNo"));
		// The date sent is the creation-time currentDate, not a date chosen elsewhere.
		req.setDate(currentDate);
		req.setDoctorCode(getIntent().getStringExtra("doctorNum"));
		req.setCardNo(SharedPreferenceUtil.getSp(this.getApplication(), "user",
				"CardNum"));
		req.setPatientIDCardNo(SharedPreferenceUtil.getSp(this.getApplication(),
				"user", "Account"));
		req.setPatientID(mPatientID);
		// The registration type code comes from the "type" extra, while the screen shows
		// "typeName".
		req.setRegType(getIntent().getStringExtra("type"));
		req.setScheduleId(getIntent().getStringExtra("scheduleId"));
		req.setPhoneNum(SharedPreferenceUtil.getSp(this, "user", "PhoneNum"));

		try {
			// If encryption throws, the trace is printed and the booking is still sent without a
			// ciphertext.
			req.setCiphertext(Utils.encrypt(publickey, KeyId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String str = JsonSerializeHelper.toJson(req);
		// The call is asynchronous; the outcome arrives in the onResponse callbacks below.
		getJson(req, url, str, ResponseRegisterConfirmBean.class);

	}

	@Override
	protected void onDestroy() {
		try {
			receiver.unregistBroad();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (requestBean instanceof RequestRegisterConfirmBean) {
			// The flag is cleared first so the screen accepts input again before navigating away.
			isCommitComplete = true; // 标记提交完成
			ResponseRegisterConfirmBean bean = (ResponseRegisterConfirmBean) responseBean;

			// Opens the main screen, then passes "HospitalListActivity" to ActivityUtil's
			// ReMoveActto.
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			ActivityUtil.getInstance().ReMoveActto("HospitalListActivity");
			Toast.makeText(this, "挂号成功", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {
		// Failure paths only re-enable submitting; the screen stays open for a retry.
		if (requestBean instanceof RequestRegisterConfirmBean) {
			isCommitComplete = true; // 标记提交完成
		}
	}

	@Override
	void onResponseError(BaseBean requestBean) {
		if (requestBean instanceof RequestRegisterConfirmBean) {
			isCommitComplete = true; // 标记提交完成
		}
	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (requestBean instanceof RequestRegisterConfirmBean) {
			isCommitComplete = true; // 标记提交完成
		}
	}

	@Override
	public void onInflateFinished(Title title) {
		title.setTitleName("信息确认");
		title.setLButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setRButtonText("医生介绍");
		// The right title button opens the doctor introduction for the "doctorNum" extra.
		title.setRButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(RegisterConfirmActivity.this,
						ActivityDoctorAttention.class);
				i.putExtra("doctorNum", getIntent()
						.getStringExtra("doctorNum"));
				startActivity(i);
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Date, patient and payment views have this listener too, but their ids reach the default
		// case and do nothing.
		switch (v.getId()) {
		case R.id.textview_type_body:
			// 跳转到一级科室
			intent = new Intent(this, FirstDepActivity.class);
			// Goes back to the first-level department picker with the current registration type,
			// then passes that screen's name to ReMoveAct.
			intent.putExtra("type", getIntent().getStringExtra("type"));
			intent.putExtra("typeName", getIntent().getStringExtra("typeName"));
			startActivity(intent);
			ActivityUtil.getInstance().ReMoveAct("FirstDepActivity");
			break;
		case R.id.textview_doctor_body:
			// 跳转到医生列表
			intent = new Intent(this, RegisterDoctorListActivity.class);
			// 科室号
			intent.putExtra("Department",
					getIntent().getStringExtra("Department"));
			// 挂号方式
			intent.putExtra("type", getIntent().getStringExtra("type"));
			intent.putExtra("typeName", getIntent().getStringExtra("typeName"));
			// 科室名 二级
			intent.putExtra("DepartmentName",
					getIntent().getStringExtra("DepartmentName"));
			intent.putExtra("type", getIntent().getStringExtra("type"));
			// 科室号 一级
			intent.putExtra("Department1",
					getIntent().getStringExtra("Department1"));
			// 科室名 一级
			intent.putExtra("DepartmentName1",
					getIntent().getStringExtra("DepartmentName1"));
			// The department codes and names at both levels are forwarded so the doctor list can
			// be rebuilt for the same selection.
			startActivity(intent);
			ActivityUtil.getInstance().ReMoveAct(
					"RegisterDoctorListActivity");
			break;
		case R.id.textview_ampm_body:
			// 跳转到挂号方式
			intent = new Intent(this, RegisterTypeActivity.class);
			// Opens the registration type picker with no extras.
			startActivity(intent);
			ActivityUtil.getInstance().ReMoveAct("RegisterTypeActivity");
			break;
		case R.id.textview_room_body:
			// 跳转到二级科室
			intent = new Intent(this, SecondDepActivity.class);
			// 科室号 一级
			intent.putExtra("Department1",
					getIntent().getStringExtra("Department1"));
			// 挂号方式
			intent.putExtra("type", getIntent().getStringExtra("type"));
			intent.putExtra("typeName", getIntent().getStringExtra("typeName"));
			intent.putExtra("DepartmentName1",
					getIntent().getStringExtra("DepartmentName1"));

			// The second-level picker receives the first-level code and name plus the registration
			// type.
			startActivity(intent);
			ActivityUtil.getInstance().ReMoveAct("SecondDepActivity");
			break;

		default:
			break;
		}

	}

}
