/*
 * Shows an appointment confirmation screen built from the launching intent's extras, and lets the
 * user submit the booking. onCreate binds the views and reads the "time" extra, then initData uses
 * the "flag" and "subjectType" extras to decide whether to fetch schedule details, either by
 * doctor number or by day. Each request goes through the inherited getJson. Replies come back
 * through onResponseSuccess and the error callbacks, which tell the request kinds apart by the
 * request bean's class. ShowData fills the text views from the first returned item. The
 * isCommitComplete flag is shared between commitAppointment and every callback so that only one
 * booking request is in flight at a time.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestAppointmentCommitBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequsetReservationDepBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseAppointmentBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseReservationDepBean;
import com.neusoft.jmssc.app.util.ActivityUtil;
import com.neusoft.jmssc.app.util.BroadcastControl;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetConnectUtil;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

/**
 * 
 * @className:AppointmentConfirmActivity
 * @classDescription:预约信息确认页面<br/>
 * 1.网络请求“确认预约”<br/>
 * 2.广播控制，用于将该页面finish掉<br/>
 * 3.处理“科室选择”、“医生选择”、“日期选择”和“时间选择”等内容<br/>
 */
public class AppointmentConfirmActivity extends  NetWorkBaseActivity implements OnClickListener{
	
	private TextView nameText,dateText,typeText,ampmText,patientNameText,roomText, paymentText;
	private CheckBox mCheckBox;
	private String mSchemaID,mPatientID;
	private TextView tv_right,txt_tip,txt_time;
	private TextView btn_finish;
	private ImageView btn_cacle;
	private SharedPreferences sp;
    /**
     * Endpoint that both schedule lookups post to. The doctor-based lookup and the day-based
     * lookup differ only in the fields of the request bean.
     */
    private String url = NetworkUtil.COMMON_URL + "jmpre/preregister/queryDoctorScheDetailInfo_json.do";
	/**
	 * Endpoint for the booking submission sent by commitAppointment, answered as
	 * ResponseAppointmentBean.
	 */
	private String  mAppointmentUrl = NetworkUtil.COMMON_URL + "jmpre/preregister/doBespRegister_json.do";
	private String  mDepUrl =NetworkUtil.COMMON_URL +"jmpre/preregister/queryDepartSchePreList.do"; 
	private BroadcastControl receiver;
    /** 提交是否已完成，防止重复提交 */
    private boolean isCommitComplete = true;
    /**
     * Set to true only when the intent carries a "time" extra.
     */
    private boolean hasTimeInfo;
    private String flag_tip = "";
    private String ScheType = "";
    private String jobNum = "";
    private String ScheId = "";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_appoint_confirm);
		// Private "user" preferences, the same store that readPatientInfo and SharedPreferenceUtil
		// read patient and terminal values from.
		sp=getSharedPreferences("user",MODE_PRIVATE);
		registerBroadcast();
		
		// These two views must be looked up before initData runs, because initData sets txt_time's
		// label and txt_tip's visibility.
		txt_tip = (TextView)this.findViewById(R.id.tip_confirm);
		txt_time = (TextView)this.findViewById(R.id.textview_ampm_head);
		/** 将时间信息显示到界面 */
		String time = getIntent().getStringExtra("time");
		if( time != null ){
			time = time.trim();
			String date = getIntent().getStringExtra("selectDay");
			// The time extra may contain the selected day. For example, a value made of the
			// selectDay string followed by a slot label is reduced to just the slot label.
			time = time.replace(date,"");
			hasTimeInfo = true;
			ampmText = (TextView) this.findViewById(R.id.textview_ampm_body);
			// The time row responds to taps only when time data was supplied, so the time chooser
			// in onClick is reachable only in that case.
			ampmText.setOnClickListener(this);
		}
		else{
			this.findViewById(R.id.time_layout).setVisibility(View.GONE);
		}
		((TextView) this.findViewById(R.id.textview_ampm_body)).setText(time);

		mCheckBox = (CheckBox) this.findViewById(R.id.check_to_doctor);
		typeText = (TextView) this.findViewById(R.id.textview_type_body);
		nameText = (TextView) this.findViewById(R.id.textview_doctor_body);
		dateText = (TextView) this.findViewById(R.id.textview_date_body);
		patientNameText = (TextView) this.findViewById(R.id.textview_patient_body);
		roomText = (TextView) this.findViewById(R.id.textview_room_body);
		paymentText = (TextView)this.findViewById(R.id.textview_payment_body);
		/** 增加点击事件  科室  医生  日期  诊室  */
		typeText.setOnClickListener(this);
		nameText.setOnClickListener(this);
		dateText.setOnClickListener(this);
		roomText.setOnClickListener(this);
		
        initData();
        netUtil=new NetConnectUtil(this);
        mPatientID="";
        // The patient ID comes from preferences, and an empty string is returned when it was never
        // stored.
        mPatientID = readPatientInfo(this, "PatientID");
        this.findViewById(R.id.btn_appoint_commit).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commitAppointment();
			}
		});
        setContext(this);
        setTouchView(null);
	}
	
	/**
	 * 初始化数据
	 * 获取到从上级activity传过来的标识符，判断《预约挂号》还是《当天挂号》
	 */
	@SuppressWarnings("static-access")
	private void initData(){
		// ScheType and jobNum are kept from the intent. jobNum becomes the doctor number in the
		// doctor-based schedule request.
		ScheType = getIntent().getStringExtra("ScheType");
		
		jobNum = getIntent().getStringExtra("doctorNum");
		flag_tip = getIntent().getStringExtra("flag");
		
		// With no flag or an empty flag nothing is fetched, and the labels keep their layout
		// defaults.
		if( !"".equals(flag_tip) && flag_tip != null ){
			
			if("register".equals(flag_tip)){
				// Same-day registration shows a number label instead of a time, hides the tip, and
				// sends no request.
				txt_time.setText("号码：");
				txt_tip.setVisibility(View.INVISIBLE);
				
			}else if("appointment".equals(flag_tip)){
				txt_time.setText("预约时间");
				txt_tip.setVisibility(View.VISIBLE);
				ScheType = getIntent().getStringExtra("ScheType");
				/** 根据科目类型进行网络请求 */
				if( !"".equals(getIntent().getStringExtra("subjectType"))
						&& getIntent().getStringExtra("subjectType") != null ){
					// subjectType "1" looks up the schedule by doctor number. Any other non-empty
					// value looks it up by selected day. A missing or empty subjectType leaves the
					// fields unfilled.
					if( "1".equals(getIntent().getStringExtra("subjectType")) ){
						fetchAppointmentDepList();
					}
					else{
						if( btn_finish != null ){
							btn_finish.setVisibility(View.INVISIBLE);
						}
						fetchAppointmentOfficeList();
					}
				}
			}
			
		}
	}
	
	/**
	 * 获取预约科室列表请求
	 */
	public synchronized void fetchAppointmentOfficeList(){

		// Without a network the helper's message is shown and the method returns before the
		// progress dialog appears, so nothing is left waiting.
		if (netUtil.isNetworkAvaiable() == false) {
			netUtil.showNews();
			return;
		}else{
		
		this.showProgressDialog(R.string.please_wait);
		
		RequsetReservationDepBean mRequestBean = new RequsetReservationDepBean();
		//请求体参数
		mRequestBean.setQueryHospitalId(SharedPreferenceUtil.getSp(
				getApplication(), "user", "HospitalId"));
		mRequestBean.setTerminalId(SharedPreferenceUtil.getSp(getApplication(),
				"user", "TerminalId"));
		mRequestBean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(),
				"user", "publicKey"));
		//密钥
		String KeyId = SharedPreferenceUtil.getSp(getApplication(),
				"user", "KeyId");
		// Encrypted with the public key, as the other two requests do.
		try {
			// If encryption throws, the exception is printed and the request is still sent without
			// a ciphertext set here.
			mRequestBean.setCiphertext(Utils.encrypt(SharedPreferenceUtil.getSp(getApplication(),
					"user", "publicKey"), KeyId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The schedule type "0" set here is what onResponseSuccess checks to route the reply to
		// ShowData.
		mRequestBean.setScheType("0");//号源类型，0 ：预约号 1 ：分时段预约号'
		
		mRequestBean.setSubjectType("10");//科目类型
		mRequestBean.setScheStatus("0");//预约挂号使用,0 在约,1 预约取消
		mRequestBean.setBespDate(getIntent().getStringExtra("selectDay"));//预约就诊日期，请用YYYY-MM-DD形式提交
		
		String json = JsonSerializeHelper.toJson(mRequestBean);
		getJson(mRequestBean, url ,json, ResponseReservationDepBean.class);
	    
		}
	}
	
	/**
	 * 根据医生编号获得可预约信息请求
	 */
	public synchronized void fetchAppointmentDepList(){
		if( netUtil.isNetworkAvaiable() == false ){
			netUtil.showNews();
			return;
		}
		else{
			this.showProgressDialog(R.string.please_wait);
			RequsetReservationDepBean mRequestBean = new RequsetReservationDepBean();
			//请求体参数

			mRequestBean.setQueryHospitalId(sp.getString("HospitalId", ""));
			mRequestBean.setTerminalId(sp.getString("TerminalId", ""));
			mRequestBean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(),
					"user", "publicKey"));
			//密钥
			String publicKey = SharedPreferenceUtil.getSp(getApplication(),
					"user", "publicKey");
			String mKeyId = SharedPreferenceUtil.getSp(getApplication(),
					"user", "KeyId");
			try {
				mRequestBean.setCiphertext(Utils.encrypt(publicKey, mKeyId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			mRequestBean.setScheType("0");//号源类型，0 ：预约号 1 ：分时段预约号
			mRequestBean.setDespDate(getIntent().getStringExtra("selectDay"));
			mRequestBean.setDoctorNum(jobNum);
			String json = JsonSerializeHelper.toJson(mRequestBean);
			getJson(mRequestBean, url ,json, ResponseReservationDepBean.class);
		}
	}
	
	/**
	 * 预约信息加载完毕后的页面显示
	 * @param respDepBean
	 * @param schemaType
	 */
	@SuppressWarnings("deprecation")
	private void ShowData(ResponseReservationDepBean respDepBean, String schemaType){
		
		if( respDepBean != null ){
			// Reads only the first item. Both callers in onResponseSuccess check that the items
			// array is non-empty before calling.
			nameText.setText(respDepBean.getObject().getItems()[0].getDoctorName());
			roomText.setText(respDepBean.getObject().getItems()[0].getProfesName());
			
			// A fee of "5" is shown as "5元". A null or empty fee shows a no-fee message instead.
			if( !"".equals(respDepBean.getObject().getItems()[0].getRegFee() )
					&& respDepBean.getObject().getItems()[0].getRegFee() != null ){
				paymentText.setText(respDepBean.getObject().getItems()[0].getRegFee() + "元");
			}
			else{
				paymentText.setText("无挂号费信息");
			}
			
			typeText.setText(respDepBean.getObject().getItems()[0].getDepartName());
			// The date shown is the selected day from the intent, not a value from the response.
			dateText.setText(getIntent().getStringExtra("selectDay"));
			patientNameText.setText(readPatientInfo(this, "FullName"));
		}
	}
	
	public void registerBroadcast() {
		// Registers for the FINISH_ACTIVITY broadcast so another screen can close this one. Any
		// failure is swallowed, which leaves receiver null.
		try {
			receiver = new BroadcastControl(this, this);
			receiver.registBroad(BroadcastControl.FINISH_ACTIVITY);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Static so that any Context can read the "user" preferences. Returns "" for a missing key.
	 */
	public static String readPatientInfo(Context ctx,String k){
		SharedPreferences mSP=ctx.getSharedPreferences("user", MODE_PRIVATE);
		return mSP.getString(k,"");
	}
	
	public void commitAppointment() {
		
		// With no network the commit flag is left untouched, so a later tap can still submit.
		if (netUtil.isNetworkAvaiable() == false) 
			netUtil.showNews();
		else{
			// The flag is cleared before the request is built. A second tap while a submission is
			// pending only shows a toast, and the flag is set back to true by whichever response
			// callback handles the commit request.
			if( isCommitComplete ){
				isCommitComplete = false;
				this.showProgressDialog(R.string.commite_tip);
			}
			else{
				Toast.makeText(this, getString(R.string.commite_tip), Toast.LENGTH_SHORT).show();
				return;
			}
			
			RequestAppointmentCommitBean mRequestBean = new RequestAppointmentCommitBean();
			mRequestBean.setQueryHospitalId(sp.getString("HospitalId", ""));
			mRequestBean.setTerminalId(sp.getString("TerminalId", ""));
			mRequestBean.setPatientID(readPatientInfo(this, "PatientID"));
			mRequestBean.setScheId(getIntent().getStringExtra("scheId"));
			// Credential type and card type are both fixed at "1". The credential number is the
			// stored "Account" value.
			mRequestBean.setCredentialType("1");
			mRequestBean.setCredentialNum(readPatientInfo(this, "Account"));
			mRequestBean.setPatientName(readPatientInfo(this, "FullName"));
			mRequestBean.setPhoneNum(readPatientInfo(this, "PhoneNum"));
			mRequestBean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(),
					"user", "publicKey"));
			
			String publicKey = SharedPreferenceUtil.getSp(getApplication(),
					"user", "publicKey");
			String mKeyId = SharedPreferenceUtil.getSp(getApplication(),
					"user", "KeyId");
			String cardNum = SharedPreferenceUtil.getSp(getApplication(),
					"user", "CardNum");
			
			mRequestBean.setCardNum(cardNum);
			mRequestBean.setCardType("1");
			mRequestBean.setGender(SharedPreferenceUtil.getSp(
					getApplication(), "user", "Gender"));
			try {
				mRequestBean.setCiphertext(Utils.encrypt(publicKey, mKeyId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String json = JsonSerializeHelper.toJson(mRequestBean);
			getJson(mRequestBean, mAppointmentUrl ,json, ResponseAppointmentBean.class);
		}
	}

	@Override
	protected void onDestroy() {
		// Also covers the case where registration failed and receiver is null, because the
		// resulting exception is caught.
		try {
			receiver.unregistBroad();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		// Replies are routed by the class of the request bean, since the schedule lookups and the
		// booking share these callbacks.
		if (requestBean instanceof RequsetReservationDepBean) {
			RequsetReservationDepBean requestBean1 = (RequsetReservationDepBean) requestBean;
			ResponseReservationDepBean responseBean1 = (ResponseReservationDepBean)responseBean;	
			
			if( requestBean1 != null && requestBean1.getScheType() != null ){
				if( requestBean1.getScheType().equals("0") ){
					/** 判断网络是否返回数据 */
					if(responseBean1.getObject().getItems() != null && responseBean1.getObject().getItems().length != 0 ){
						ShowData(responseBean1,"2");
					}
				}
				else if( requestBean1.getScheType().equals("1") ){
					if(responseBean1.getObject().getItems() != null && responseBean1.getObject().getItems().length != 0 ){
						ShowData(responseBean1,"1");
					}
				}
			}
		} else if (requestBean instanceof RequestAppointmentCommitBean) {
			// Re-enables submission, then opens MainActivity, passes "HospitalListActivity" to
			// ActivityUtil.ReMoveActto, and confirms with a toast. Any exception during this is
			// printed rather than thrown.
			isCommitComplete = true;
			try{
			Intent intent=new Intent(this,MainActivity.class);
			startActivity(intent);
			ActivityUtil.getInstance().ReMoveActto("HospitalListActivity");
			Toast.makeText(this, "预约成功", Toast.LENGTH_SHORT).show();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {
		// Only a booking failure resets the commit flag. A failed schedule lookup just leaves the
		// fields unfilled.
		if( requestBean instanceof RequestAppointmentCommitBean ){
			isCommitComplete = true;
		}
	}

	@Override
	void onResponseError(BaseBean requestBean) {
		if( requestBean instanceof RequestAppointmentCommitBean ){
			isCommitComplete = true;
		}
	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
		// This overload receives the parsed error response and, like the other error callbacks,
		// only reopens submission for booking requests.
		if( requestBean instanceof RequestAppointmentCommitBean ){
			isCommitComplete = true;
		}
	}

	@Override
	public void onInflateFinished(Title title) {
		title.setTitleName("信息确认");
		// The left title button closes this screen. The right one opens the doctor detail screen
		// for the same "doctorNum" extra.
		title.setLButtonOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppointmentConfirmActivity.this.finish();
			}
		});
		
		title.setRButtonText("医生信息");
		title.setRButtonOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AppointmentConfirmActivity.this,ActivityDoctorAttention.class);
				i.putExtra("doctorNum", getIntent().getStringExtra("doctorNum"));
				startActivity(i);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each tappable field opens its chooser screen, forwarding the relevant intent extras, and
		// then passes that chooser's class name to ActivityUtil.ReMoveAct.
		switch( v.getId() ){
		
			case R.id.textview_type_body:
				Intent select_dep_Intent = new Intent(this,ChooseOfficeActivity.class);
				select_dep_Intent.putExtra("flag", "appointment");
				select_dep_Intent.putExtra("selectDay", getIntent().getStringExtra("selectDay"));
				startActivity(select_dep_Intent);
				ActivityUtil.getInstance().ReMoveAct("ChooseOfficeActivity");
				break;
			case R.id.textview_doctor_body:
				Intent mAppointmentDoctorListActivty = new Intent(this,AppointmentDoctorListActivity.class);
				mAppointmentDoctorListActivty.putExtra("DepartCode", getIntent().getStringExtra("DepartCode"));
				mAppointmentDoctorListActivty.putExtra("ProfesCode", getIntent().getStringExtra("ProfesCode"));
				mAppointmentDoctorListActivty.putExtra("selectDay", getIntent().getStringExtra("selectDay"));		
				mAppointmentDoctorListActivty.putExtra("flag", getIntent().getStringExtra("flag"));	
				mAppointmentDoctorListActivty.putExtra("DepartCode1", getIntent().getStringExtra("DepartCode1"));
				startActivity(mAppointmentDoctorListActivty);
				ActivityUtil.getInstance().ReMoveAct("AppointmentDoctorListActivity");
				break;
			case R.id.textview_date_body:
				/***  日历控件 */
				Intent mCalendarActivity = new Intent(this,AppointmentCalendarActivity.class);
				// The calendar chooser is started with no extras, unlike the other choosers.
				startActivity(mCalendarActivity);
				ActivityUtil.getInstance().ReMoveAct("AppointmentCalendarActivity");
				break;
			// The time chooser receives the flag, doctor number, day and all three code extras so
			// it can show slots for the same selection.
			case R.id.textview_ampm_body:
				Intent mTimeListActivity = new Intent(this,AppointmentTimeListActivity.class);
				mTimeListActivity.putExtra("flag", getIntent().getStringExtra("flag"));	
				mTimeListActivity.putExtra("doctorNum", getIntent().getStringExtra("doctorNum"));
				mTimeListActivity.putExtra("selectDay", getIntent().getStringExtra("selectDay"));		
				mTimeListActivity.putExtra("DepartCode1", getIntent().getStringExtra("DepartCode1"));										
				mTimeListActivity.putExtra("DepartCode", getIntent().getStringExtra("DepartCode"));
				mTimeListActivity.putExtra("ProfesCode", getIntent().getStringExtra("ProfesCode"));			
				startActivity(mTimeListActivity);
				ActivityUtil.getInstance().ReMoveAct("AppointmentTimeListActivity");
				break;
			case R.id.textview_room_body:
                // The room chooser receives the "appointment" flag, the selected day and
                // "DepartCode1".
                Intent intentCA = new Intent(this, ChooseAssociateOfficeActivity.class);
                intentCA.putExtra("flag" , "appointment");
				intentCA.putExtra("selectDay", getIntent().getStringExtra("selectDay"));
				intentCA.putExtra("DepartCode1", getIntent().getStringExtra("DepartCode1"));
                startActivity(intentCA);
                ActivityUtil.getInstance().ReMoveAct("ChooseAssociateOfficeActivity");
				break;
			default:
				break;
		}
	}
	
}
