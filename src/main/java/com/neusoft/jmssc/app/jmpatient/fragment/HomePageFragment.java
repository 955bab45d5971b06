package com.neusoft.jmssc.app.jmpatient.fragment;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.HomePageRegisterDetailActivity;
import com.neusoft.jmssc.app.jmpatient.activity.MainActivity;
import com.neusoft.jmssc.app.jmpatient.activity.RemoteQueueActivity;
import com.neusoft.jmssc.app.jmpatient.timer.CallAlarm;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestCreateDossierBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestMessageAmountBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestMyAppointBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestRegisterRecordBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseMessageAmountBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseMyAppointmentBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseRegisterRecordListBean;
import com.neusoft.jmssc.app.jmpatient.vo.TestDate;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.JsonStringRequest;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.ScreenUtils;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;
import com.neusoft.jmssc.application.PatientApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class HomePageFragment extends NetWorkFragment implements
		OnItemClickListener {
	public static HomePageFragment self;
	private ImageView mMyRegisterBtn;// 我的预约
	private ImageView mMyConsultation; // 我的挂号
	private ImageView mMyMessageBtn; // 我的消息
	private EditText mDoctorSearch; // 找医生搜索输入框
	private ImageView mMyattentionBtn;// 我的关注
	TextView titlename;
	ImageView img, imgdown;
	PopupWindow popupWindow;
	View rel;
	private WindowManager windowManager;
	private ArrayList<ResponseMyAppointmentBean.ResponseMyAppointmentItem> mAppointList = new ArrayList<ResponseMyAppointmentBean.ResponseMyAppointmentItem>();
	private ArrayList<ResponseRegisterRecordListBean.ResponseRegRecordListItem> mRegList = new ArrayList<ResponseRegisterRecordListBean.ResponseRegRecordListItem>();

	private MyAdapter mAppointmentAdapter;
	private MyRegAdapter mRegAdapter;

	private PullToRefreshListView mlv;
	private PullToRefreshListView mlv2;

	private String mMyAppointmentUrl = NetworkUtil.COMMON_URL
			+ "jmpre/preregister/queryBespRecordList_json.do";
	private String mMyRegisterUrl = NetworkUtil.COMMON_URL
			+ "jmpre/regist/queryRegRecordList.do";
	private String mCreateDossierUrl = NetworkUtil.COMMON_URL
			+ "jmpre/hospitalIntroduction/doCreateDossier.do";
	private ArrayList<HashMap<String, Object>> listItem;
	private MainActivity mActivity;
	private static String mUrl_message = NetworkUtil.COMMON_URL
			+ "jmpre/message/queryMessageAmount.do";
	private static List<TestDate> alarmList = new ArrayList<TestDate>();

	private long mills = 15 * 60 * 1000;

	private boolean showDialog = false;
	private FrameLayout frame;
	FrameLayout flayout;
	TextView noapptip,noregtip;
	TextView tv_mamount;

	public long appointmentlickTime = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.init();
		mActivity = ((MainActivity) getActivity());
		self = this;
		View view = inflater.inflate(R.layout.fragment_main, container, false);
		initActionBar();
		noapptip = (TextView) view.findViewById(R.id.no_applist_tip);
		noregtip = (TextView) view.findViewById(R.id.no_reglist_tip);


		mlv = (PullToRefreshListView) view
				.findViewById(R.id.mainpage_list_regist);
		mlv.setOnItemClickListener(this);
		mlv2 = (PullToRefreshListView) view
				.findViewById(R.id.mainpage_list_regist2);
		mlv2.setOnItemClickListener(this);
		mMyRegisterBtn = (ImageView) view
				.findViewById(R.id.image_homepage_register);
		mMyConsultation = (ImageView) view
				.findViewById(R.id.image_homepage_consult);
		mMyMessageBtn = (ImageView) view
				.findViewById(R.id.image_homepage_check);
		mMyattentionBtn = (ImageView) view
				.findViewById(R.id.image_homepage_attention);

		mlv.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				fetchMyAppointment(false);

			}
		});
		mlv2.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				fetchMyReg();

			}
		});

		mlv2.setOnItemClickListener(mlv2listener);

		mMyattentionBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.switchFragment(3);
			}
		});

		mMyRegisterBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.switchFragment(1);

			}
		});
		mMyConsultation.setOnClickListener(new OnClickListener() { // 我的挂号

			@Override
			public void onClick(View v) {
				mActivity.switchFragment(2);

			}
		});
		mMyMessageBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.switchFragment(4);

			}
		});
		// When "needcreat" is "1" the dossier is created first and both lists are fetched only
		// after it succeeds; otherwise only the registration list is fetched here and the
		// appointment list comes from onResume. showDialog is set so the fetches that follow show
		// no second progress dialog.
		if (SharedPreferenceUtil.getSp(PatientApp.getContext(), "user",
				"needcreat").equals("1")) {

			DoCreateDossier();
			showDialog = true;
		} else {
			showDialog = true;
			fetchMyReg();
		}
		// The overlay guide is shown once; the flag is stored as soon as it is displayed, so it is
		// not shown again even if the user never taps it.
		if (!SharedPreferenceUtil.getSp(PatientApp.getContext(), "user",
				"needmask").equals("1")) {
			showMask();
			SharedPreferenceUtil.setSp(PatientApp.getContext(), "user",
					"needmask", "1");

		}

		return view;

	}

	OnItemClickListener mlv2listener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Position is shifted by one because the pull-to-refresh list places its refresh
			// header at position 0.
			ResponseRegisterRecordListBean.ResponseRegRecordListItem item = mRegList
					.get(position - 1);
			Intent intent = new Intent(getActivity(),
					RemoteQueueActivity.class);

			//获取号源
			intent.putExtra("regno", item.getRegFlow());
			// Keeps only the "yyyy-MM-dd" part of the registration time when it is long enough;
			// shorter values are passed through unchanged.
			if(item.getRegTime().length()>=10){
				intent.putExtra("date", item.getRegTime().substring(0, 10));
			}else{
				intent.putExtra("date", item.getRegTime());
			}

			intent.putExtra("department", item.getDepartmentName());
			intent.putExtra("docname", item.getDoctorName());

			startActivity(intent);

		}
	};

	/**
	 * Adds a full-screen overlay window above the activity; tapping anywhere removes it.
	 * TYPE_PHONE windows need the overlay permission on newer platform versions.
	 */
	private void showMask() {
		windowManager = mActivity.getWindowManager();
		rel = ((LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.homepage_mask, null);
		LayoutParams params = new LayoutParams();
		params.type = LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = ScreenUtils.getScreenWidth(mActivity);
		params.height = ScreenUtils.getScreenHeight(mActivity);

		windowManager.addView(rel, params);

		rel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				windowManager.removeView(rel);

			}
		});
	}

	private void initActionBar() {
		ActionBar actionbar = ((SlidingFragmentActivity) getActivity())
				.getSupportActionBar();

		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayShowHomeEnabled(false);

		View actionBarView = ((LayoutInflater) getActivity().getSystemService(
				android.content.Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.actionbar_homepage, null);
		titlename = (TextView) actionBarView.findViewById(R.id.text_name);
		imgdown = (ImageView) actionBarView.findViewById(R.id.img_down);
		titlename.setText(SharedPreferenceUtil.getSp(this.getActivity()
				.getApplication(), "user", "hosname"));

		flayout = (FrameLayout) actionBarView.findViewById(R.id.frame);

		tv_mamount = (TextView) actionBarView
				.findViewById(R.id.textView_right);

		actionBarView.findViewById(R.id.center_layout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						getActivity().finish();

					}
				});

		ImageView leftButton = (ImageView) actionBarView
				.findViewById(R.id.img_icon);
		leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mActivity != null) {
					mActivity.toggle();
				}
			}
		});

		ImageView rightButton = (ImageView) actionBarView
				.findViewById(R.id.img_arrow);
		rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.switchFragment(7);

			}
		});

		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		actionbar.setCustomView(actionBarView, layout);
		fetchMyMessage();
	}

	/**
	 * Asks for the unread message count ("0" = unread); the answer sets the badge in
	 * onResponseSuccess.
	 */
	public void fetchMyMessage() {
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();

		} else {
			RequestMessageAmountBean bean = new RequestMessageAmountBean();
			bean.setTerminalId(SharedPreferenceUtil.getSp(this.getActivity()
					.getApplication(), "user", "TerminalId"));
			bean.setPatientID(SharedPreferenceUtil.getSp(this.getActivity()
					.getApplication(), "user", "PatientID"));
			bean.setMsgIsRead("0");
			bean.setPublicKey(SharedPreferenceUtil.getSp(this.getActivity()
					.getApplication(), "user", "publicKey"));

			// Sends the stored key id Base64-encoded with default flags, which appends a newline,
			// unlike the encrypted value sent by the appointment requests.
			bean.setCiphertext(new String(Base64.encode(SharedPreferenceUtil
					.getSp(this.getActivity().getApplication(), "user", "KeyId")
					.getBytes(), Base64.DEFAULT)));

			String jsonStr = JsonSerializeHelper.toJson(bean);
			getJson(bean, mUrl_message, jsonStr,
					ResponseMessageAmountBean.class);
		}
	}

	private void initPopWindow() {

		final View contentView = ((LayoutInflater) getActivity()
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popup_hometitle, null);
		// The popup is 360 px wide regardless of screen density.
		popupWindow = new PopupWindow(
				contentView.findViewById(R.id.mainLayout), 360,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setContentView(contentView);
		String[] name = new String[] { "医院简介", "重新选择医院", "返回" };
		ListView listView = (ListView) contentView.findViewById(R.id.lv_home_pop);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.item_popuplist, name);
		listView.setAdapter(adapter);

		popupWindow.setFocusable(true);

		int xoffInPixels = 0;
		xoffInPixels = (titlename.getWidth() + imgdown.getWidth()) / 2;

		// The result of this conversion is not used; the popup is shown with no offset.
		px2dip(getActivity(), xoffInPixels - 180);
		popupWindow.showAsDropDown(titlename);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:

					break;
				case 1:
					getActivity().finish();
					break;
				case 2:
					popupWindow.dismiss();
					break;
				default:
					break;
				}

			}
		});

	}

	/**
	 * Converts dp to px with rounding; e.g. 10 dp at density 1.5 gives (int)(15.5) = 15.
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Converts px to dp with rounding; e.g. 30 px at density 2.0 gives (int)(15.5) = 15.
	 */
	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * On failure of this request the hosting activity is finished (see onResponseError).
	 */
	private void DoCreateDossier() {
		if (getActivity() == null) {
			return;
		}

		// Resets the appointment list before the dossier is created so stale items are not used
		// afterwards.
		mAppointList = new ArrayList<ResponseMyAppointmentBean.ResponseMyAppointmentItem>();
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();

		} else {
			showProgressDialog(R.string.progress_hospital);

			RequestCreateDossierBean bean = new RequestCreateDossierBean();

			bean.setQueryHospitalId(SharedPreferenceUtil.getSp(this
					.getActivity().getApplication(), "user", "HospitalId"));
			bean.setTerminalId(SharedPreferenceUtil.getSp(this.getActivity()
					.getApplication(), "user", "TerminalId"));
			bean.setIdCardNo(SharedPreferenceUtil.getSp(this.getActivity()
					.getApplication(), "user", "Account"));

			bean.setPublicKey(SharedPreferenceUtil.getSp(this.getActivity()
					.getApplication(), "user", "publicKey"));

			String encryptText = "";
			String publicKey = SharedPreferenceUtil.getSp(getActivity(),
					"user", "publicKey");
			String KeyId = SharedPreferenceUtil.getSp(getActivity(), "user",
					"KeyId");
			try {

				encryptText = Utils.encrypt(publicKey, KeyId);
				bean.setCiphertext(encryptText);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String jsonStr = JsonSerializeHelper.toJson(bean);
			getJson(bean, mCreateDossierUrl, jsonStr,
					ResponseMyAppointmentBean.class, "暂无数据", true);
		}
	}

	/**
	 * nodismiss true keeps the progress dialog open for the request; false uses the default
	 * handling.
	 */
	private void fetchMyAppointment(boolean nodismiss) {

		if (getActivity() == null) {
			return;
		}

		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			mlv.onRefreshComplete();
		} else {
			// After the first response showDialog is false, so later pull-to-refresh calls show a
			// progress dialog.
			if (!showDialog) {
				showProgressDialog(R.string.please_wait);
			}

			RequestMyAppointBean bean = new RequestMyAppointBean();
			bean.setCardType("1");

			bean.setQueryHospitalId(SharedPreferenceUtil.getSp(this
					.getActivity().getApplication(), "user", "HospitalId"));
			bean.setTerminalId(SharedPreferenceUtil.getSp(this.getActivity()
					.getApplication(), "user", "TerminalId"));
			bean.setIdCardNo(SharedPreferenceUtil.getSp(this.getActivity()
					.getApplication(), "user", "Account"));
			bean.setPatientName(SharedPreferenceUtil.getSp(this.getActivity()
					.getApplication(), "user", "FullName"));
			bean.setCardNum(SharedPreferenceUtil.getSp(this.getActivity()
					.getApplication(), "user", "CardNum"));

			bean.setPublicKey(SharedPreferenceUtil.getSp(this.getActivity()
					.getApplication(), "user", "publicKey"));

			String encryptText = "";
			String publicKey = SharedPreferenceUtil.getSp(getActivity(),
					"user", "publicKey");
			String KeyId = SharedPreferenceUtil.getSp(getActivity(), "user",
					"KeyId");
			try {

				encryptText = Utils.encrypt(publicKey, KeyId);
				bean.setCiphertext(encryptText);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String jsonStr = JsonSerializeHelper.toJson(bean);

			System.out.println("json===appoint" + jsonStr);
			if (nodismiss) {
				getJson(bean, mMyAppointmentUrl, jsonStr,
						ResponseMyAppointmentBean.class, "", true);
			} else {
				getJson(bean, mMyAppointmentUrl, jsonStr,
						ResponseMyAppointmentBean.class);
			}
		}
	}

	public void updateMyAppointmentList(ResponseMyAppointmentBean resp) {
		// Cancels every alarm recorded from the previous load and empties alarmList before
		// anything else, so reminders for appointments that vanished or changed status stop
		// firing; this runs even when the response turns out to be empty or the fragment is
		// detached.
		clearalarm();
		if (getActivity() == null) {
			return;
		}

		// Empty or missing data empties the list on screen; the empty tip is handled by the caller.
		if (resp == null || resp.getObject() == null
				|| resp.getObject().getItems() == null
				|| resp.getObject().getItems().length == 0) {
			mAppointList.clear();
			if (mAppointmentAdapter != null) {
				mAppointmentAdapter.notifyDataSetChanged();
			}
			return;
		}

		mAppointList = new ArrayList<ResponseMyAppointmentBean.ResponseMyAppointmentItem>();
		for (int i = 0; i < resp.getObject().getItems().length; i++) {
			ResponseMyAppointmentBean.ResponseMyAppointmentItem item = resp
					.getObject().getItems()[i];
			mAppointList.add(item);
			// Only status "1" (booked) and "2" (paid) schedule a reminder; "0" and "3" are shown
			// grayed out as cancelled or refunded.
			if (item.getBespStatus().equals("1")
					|| item.getBespStatus().equals("2")) {
				String datetime = item.getBespDate() + " " + item.getStartTime();

				formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

				long currentTime = System.currentTimeMillis();

				// Reminder time is 15 minutes (mills = 900000 ms) before the appointment start;
				// e.g. a 2015-03-10 09:30 start yields an alarm at 09:15. Only appointments whose
				// reminder moment is still in the future get an alarm.
				long time = getTime(datetime) - mills;

				Log.e("MILLS", " " + currentTime);
				Log.e("MILLS", " " + getTime(datetime));
				Log.e("MILLS", " " + (currentTime - time));

				if (currentTime < time) {
					String alarmText = item.getStartTime() + "-"
							+ item.getEndTime() + " " + item.getDoctorName()
							+ "医生" + "@@" + "预约";
					TestDate teDate = new TestDate(datetime, alarmText);
					try {
						// The request code comes from the order number's hash so the same
						// appointment maps to the same PendingIntent across refreshes, letting
						// clearalarm cancel it later; distinct orders can still collide on hash.
						// If the order number is null the code stays at its default.
						teDate.requestCode = item.getBespOrderNum().hashCode();
					} catch (Exception e) {
						Log.e("sss", e.getMessage());
					}
					alarmList.add(teDate);
				}

			}
		}
		mAppointmentAdapter = new MyAdapter(getActivity());
		mlv.setAdapter(mAppointmentAdapter);
		if (alarmList != null && !alarmList.equals(PatientApp.getAlarmList())) {
			PatientApp.setAlarmList(alarmList);
			setalarm();
		}
	}

	// 我的挂号
	public void fetchMyReg() {

		if (getActivity() == null) {
			return;
		}
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			mlv2.onRefreshComplete();
		} else {

			if (!showDialog) {
				showProgressDialog(R.string.please_wait);
			}

			RequestRegisterRecordBean bean = new RequestRegisterRecordBean();
			bean.setQueryHospitalId(SharedPreferenceUtil.getSp(this
					.getActivity().getApplication(), "user", "HospitalId"));
			bean.setTerminalId(SharedPreferenceUtil.getSp(this.getActivity()
					.getApplication(), "user", "TerminalId"));
			bean.setPatientID(SharedPreferenceUtil.getSp(this.getActivity()
					.getApplication(), "user", "PatientID"));

			bean.setPublicKey(SharedPreferenceUtil.getSp(this.getActivity()
					.getApplication(), "user", "publicKey"));

			bean.setCiphertext(new String(Base64.encode(SharedPreferenceUtil
					.getSp(this.getActivity().getApplication(), "user", "KeyId")
					.getBytes(), Base64.DEFAULT)));

			String jsonStr = JsonSerializeHelper.toJson(bean);

			getJson(bean, mMyRegisterUrl, jsonStr,
					ResponseRegisterRecordListBean.class);
		}
	}

	public void updateMyRegList(ResponseRegisterRecordListBean resp) {
		if (getActivity() == null) {
			return;
		}

		// As with appointments, an empty response keeps the previous rows.
		if (resp == null || resp.getObject() == null
				|| resp.getObject().getItems() == null
				|| resp.getObject().getItems().length == 0) {

			return;
		}

		mRegList = new ArrayList<ResponseRegisterRecordListBean.ResponseRegRecordListItem>();
		for (int i = 0; i < resp.getObject().getItems().length; i++) {

			mRegList.add(resp.getObject().getItems()[i]);
		}
		mRegAdapter = new MyRegAdapter(getActivity());
		mlv2.setAdapter(mRegAdapter);
		mlv2.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * 我的预约
	 * 
	 */
	public class MyAdapter extends BaseAdapter {

		LayoutInflater inflater;

		public MyAdapter(Context ctx) {
			inflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return mAppointList.size();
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
		@SuppressLint("NewApi")
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (null == inflater) {
				return null;
			}
			final ResponseMyAppointmentBean.ResponseMyAppointmentItem item = mAppointList
					.get(position);

			// A new row view is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.item_appointment_list, null);
			view.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					RelativeLayout rel = (RelativeLayout) v
							.findViewById(R.id.li_layout2);
					ImageView impoint = (ImageView) v
							.findViewById(R.id.im_appoitment_point);
					System.out.println("action.............."
							+ event.getAction());
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_MOVE:
						if (v.isPressed()) {
							rel.setBackgroundResource(R.drawable.appoitment_bg2);
							impoint.setImageResource(R.drawable.appoitment_point2);
						}
						break;
					case MotionEvent.ACTION_UP:
						rel.setBackgroundResource(R.drawable.appoitment_bg);
						impoint.setImageResource(R.drawable.appoitment_point);
						// Returns true on ACTION_UP after calling the click listener directly, so
						// the click is raised once by this code instead of by the list.
						v.callOnClick();
						return true;
					case MotionEvent.ACTION_CANCEL:
						rel.setBackgroundResource(R.drawable.appoitment_bg);
						impoint.setImageResource(R.drawable.appoitment_point);
						break;
					case MotionEvent.ACTION_SCROLL:
						rel.setBackgroundResource(R.drawable.appoitment_bg);
						impoint.setImageResource(R.drawable.appoitment_point);
						break;
					}

					return false;
				}
			});
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					long time = System.currentTimeMillis();
					// ignore repeated clicks within 3 seconds
					if(appointmentlickTime != 0 && time <= appointmentlickTime + 3000){
						return;
					}
					appointmentlickTime = time;
					ResponseMyAppointmentBean.ResponseMyAppointmentItem item = mAppointList
							.get(position);
					Intent intent = new Intent(getActivity(),
							HomePageRegisterDetailActivity.class);
					intent.putExtra("BespOrderNum", item.getBespOrderNum());
					intent.putExtra("DepartmentName", item.getDepartName());
					intent.putExtra("bespWay", item.getBespWay());
					intent.putExtra("DoctorName", item.getDoctorName());
					intent.putExtra("bespDate", item.getBespDate());
					intent.putExtra("visitPlace", item.getVisitPlace());
					intent.putExtra("Seetime", item.getStartTime() + "-"
							+ item.getEndTime());
					//预约状态
					intent.putExtra("iscancle", item.getBespStatus());
					startActivity(intent);
				}

			});
			boolean isCancelled = false;
			// Status "0" (cancelled) and "3" (refunded) gray out the row's texts.
			if(item.getBespStatus().equals("0") || item.getBespStatus().equals("3")){
				isCancelled = true;
			}
			// 创建时间
			String createTime = "";
			// "2015-03-09" becomes "3月9日"; a date without two dashes leaves the text empty.
			try {// 如果01-09要变为1到9
				String[] dateItem = item.getBespDate().split("-");
				createTime = (dateItem[1].startsWith("0") ? dateItem[1]
						.substring(1) : dateItem[1])
						+ "月"
						+ (dateItem[2].startsWith("0") ? dateItem[2]
								.substring(1) : dateItem[2]) + "日";
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			TextView txt_createtime = ((TextView) view
					.findViewById(R.id.text_time));
			if(isCancelled){
				txt_createtime.setTextColor(getResources().getColor(R.color.common_gray));
			}
			txt_createtime.setText(createTime);

			String createType = "";
			try {
				if(item.getBespStatus().equals("0")){//取消
					createType = "已取消";
				}else if(item.getBespStatus().equals("1")){//预约
					createType = "预约";
				}else if(item.getBespStatus().equals("2")){
					createType = "支付成功";
				}else if(item.getBespStatus().equals("3")){//已退费
					createType = "已退费";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			((TextView) view.findViewById(R.id.text_type))
					.setText(createType);

			// 医生姓名
			String name = "";
			try {
				name = item.getDoctorName();
			} catch (Exception e) {
				e.printStackTrace();
			}
			TextView doc_name = (TextView) view.findViewById(R.id.text_name);
			if(isCancelled){
				doc_name.setTextColor(getResources().getColor(R.color.common_gray));
			}
			doc_name.setText(name);

			// 科室
			String dept = "";
			try {
				dept = item.getDepartName();
			} catch (Exception e) {
				e.printStackTrace();
			}
			TextView doc_dept = (TextView) view.findViewById(R.id.text_dept);
			if(isCancelled){
				doc_dept.setTextColor(getResources().getColor(R.color.common_gray));
			}
			doc_dept.setText(dept);

			// 就诊时间
			String seeTime = "";
			try {
				seeTime = item.getStartTime() + "-" + item.getEndTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
			TextView txt_seetime = (TextView) view
					.findViewById(R.id.text_see_time);
			
			if(isCancelled){
				txt_seetime.setTextColor(getResources().getColor(R.color.common_gray));
			}
			txt_seetime.setText(seeTime);
			TextView title_time = (TextView) view
					.findViewById(R.id.text_see_title);
			if(isCancelled){
				title_time.setTextColor(getResources().getColor(R.color.common_gray));
			}
			
			return view;
		}

	}

	/**
	 * 我的挂号
	 * 
	 */
	public class MyRegAdapter extends BaseAdapter {

		LayoutInflater inflater;

		public MyRegAdapter(Context ctx) {
			inflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return mRegList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null != inflater) {
				ResponseRegisterRecordListBean.ResponseRegRecordListItem item = mRegList
						.get(position);

				View view = inflater.inflate(R.layout.item_register_list, null);

				// 创建时间
				String createTime = "";
				try {
					// Shows the first 10 characters of the registration time; shorter strings
					// throw and leave the date blank.
					createTime = item.getRegTime().substring(0, 10);
				} catch (Exception e) {
					e.printStackTrace();
				}
				((TextView) view.findViewById(R.id.tv_reglist_date))
						.setText(createTime);

				String seeType = "";
				try {
					seeType = item.getRegType();
				} catch (Exception e) {
					e.printStackTrace();
				}
				((TextView) view.findViewById(R.id.tv_reglist_regtype))
						.setText(seeType);

				// 医生姓名
				String name = "";
				try {
					name = item.getDoctorName();
				} catch (Exception e) {
					e.printStackTrace();
				}
				((TextView) view.findViewById(R.id.tv_reglist_docname))
						.setText(name);
				// 科室
				String depname = "";
				try {
					depname = item.getDepartmentName();
				} catch (Exception e) {
					e.printStackTrace();
				}
				((TextView) view.findViewById(R.id.tv_reglist_dep))
						.setText(depname);

				return view;
			} else {
				return null;
			}
		}

	}

	private void clearalarm() {
		Intent intent = new Intent(PatientApp.getContext(), CallAlarm.class);
		intent.setAction("B.ACTION");
		AlarmManager am = (AlarmManager) PatientApp.getContext().getSystemService(
				Context.ALARM_SERVICE);
		if (alarmList != null && !alarmList.isEmpty()) {
			for (int i = 0; i < alarmList.size(); i++) {
				// Rebuilds a PendingIntent with the same target class, action, request code and flag
				// to cancel the earlier alarm; the extras set in setalarm do not take part in matching.
				PendingIntent sender = PendingIntent.getBroadcast(
						PatientApp.getContext(), alarmList.get(i).requestCode, intent,
						PendingIntent.FLAG_ONE_SHOT);
				if (sender != null) {
					am.cancel(sender);
					Log.e("CLEARALARM", "clear requestCode : "
							+ alarmList.get(i).requestCode);
				} else {
					Log.e("CLEARALARM", "clear requestCode : sender is null!");
				}
			}
		}
		// alarmList is static, so it is shared by every instance of this fragment; it is replaced
		// rather than cleared so PatientApp keeps the old list for comparison.
		alarmList = new ArrayList<TestDate>();

		Log.e("CLEARALARM", "clear list : ");
	}

	private void setalarm() {
		Intent intentam = new Intent(getActivity(), CallAlarm.class);
		for (int i = 0; i < alarmList.size(); i++) {
			String time = alarmList.get(i).getDate();
			intentam.putExtra("title", alarmList.get(i).getName());
			intentam.putExtra("intentid", i);
			intentam.setAction("B.ACTION");
			// Each alarm is told apart by its request code, not by the extras; two entries with
			// equal codes share one PendingIntent, and the later one replaces the earlier.
			PendingIntent sender = PendingIntent.getBroadcast(getActivity(),
					alarmList.get(i).requestCode, intentam,
					PendingIntent.FLAG_ONE_SHOT);
			Log.e("CLEARALARM", "set requestCode : "
					+ alarmList.get(i).requestCode);
			AlarmManager am = (AlarmManager) getActivity().getSystemService(
					getActivity().ALARM_SERVICE);
			am.set(AlarmManager.RTC_WAKEUP, getTime(time) - mills, sender);
		}
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm" into epoch millis in the device time zone; e.g. "2015-03-10 09:30"
	 * sets March (month index 2) day 10 at 09:30. Seconds and millis keep the current values,
	 * since Calendar.getInstance is not cleared. A string without a space throws on spi[1]; too
	 * few parts leave the current time.
	 */
	private long getTime(String currenttime) {
		Calendar c = Calendar.getInstance();
		String[] spi = currenttime.split(" ");
		String[] spi_current = spi[0].split("-");
		String[] spi_h = spi[1].split(":");

		if (spi_h.length >= 2 && spi_current.length >= 3) {

			c.set(Integer.parseInt(spi_current[0]),
					Integer.parseInt(spi_current[1]) - 1,
					Integer.parseInt(spi_current[2]),
					Integer.parseInt(spi_h[0]), Integer.parseInt(spi_h[1]));
			Log.e("MILLS", c.getTimeInMillis() + "");
		}
		return c.getTimeInMillis();
	}

	/**
	 * Same parse as getTime but returns the result as "yyyyMMddHHmm", e.g. "201503100930".
	 */
	private String getStringTime(String currenttime) {
		Calendar c = Calendar.getInstance();
		String[] spi = currenttime.split(" ");
		String[] spi_current = spi[0].split("-");
		String[] spi_h = spi[1].split(":");

		if (spi_h.length >= 2 && spi_current.length >= 3) {

			c.set(Integer.parseInt(spi_current[0]),
					Integer.parseInt(spi_current[1]) - 1,
					Integer.parseInt(spi_current[2]),
					Integer.parseInt(spi_h[0]), Integer.parseInt(spi_h[1]));
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
		return formatter.format(c.getTime());
	}

	private SimpleDateFormat formatter;

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (getActivity() == null) {
			return;
		}

		if (requestBean instanceof RequestCreateDossierBean) {
			ResponseMyAppointmentBean bean = (ResponseMyAppointmentBean) responseBean;
			SharedPreferenceUtil.setSp(PatientApp.getContext(), "user",
					"needcreat", "0");

			fetchMyAppointment(true);
			fetchMyReg();

		} else if (requestBean instanceof RequestMyAppointBean) {
			showDialog = false;
			mlv.onRefreshComplete();
			ResponseMyAppointmentBean bean = (ResponseMyAppointmentBean) responseBean;
			// getObject is not checked for null here, unlike in updateMyAppointmentList.
			if(bean.getObject().getItems().length == 0){
				noapptip.setVisibility(View.VISIBLE);
			}else{
				noapptip.setVisibility(View.GONE);
			}
			updateMyAppointmentList(bean);
		} else if (requestBean instanceof RequestRegisterRecordBean) {
			showDialog = false;
			mlv2.onRefreshComplete();
			ResponseRegisterRecordListBean bean = (ResponseRegisterRecordListBean) responseBean;
			if(bean.getObject().getItems().length == 0){
				noregtip.setVisibility(View.VISIBLE);
			}else{
				noregtip.setVisibility(View.GONE);
				updateMyRegList(bean);
			}
		} else if (requestBean instanceof RequestMessageAmountBean) {

			ResponseMessageAmountBean bean = (ResponseMessageAmountBean) responseBean;
			if (bean.getObject().getTotalAmount() != null
					&& !bean.getObject().getTotalAmount().equals("")
					&& Integer.parseInt(bean.getObject().getTotalAmount()) > 0) {
				flayout.setVisibility(View.VISIBLE);
				// Counts of three or more digits are shown as "99+" in a smaller font, e.g. "120"
				// shows "99+" at 7sp; up to "99" shows at 11sp.
				tv_mamount
						.setText(bean.getObject().getTotalAmount().length() > 2 ? "99+"
								: bean.getObject().getTotalAmount());
				if (bean.getObject().getTotalAmount().length() > 2) {// 99+字体缩小
					tv_mamount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
				} else {
					tv_mamount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				}
			} else {
				flayout.setVisibility(View.INVISIBLE);
			}

		}
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {
		if (getActivity() == null) {
			return;
		}
		if (requestBean instanceof RequestMyAppointBean) {
			mlv.onRefreshComplete();
			try {
				Toast.makeText(getActivity(), "暂不支持预约查询功能", Toast.LENGTH_SHORT)
						.show();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			noapptip.setVisibility(View.VISIBLE);
		} else if (requestBean instanceof RequestRegisterRecordBean) {
			mlv2.onRefreshComplete();
			Toast.makeText(PatientApp.getContext(), "暂不支持挂号查询功能",
					Toast.LENGTH_SHORT).show();
			noregtip.setVisibility(View.VISIBLE);
		}
	}

	@Override
	void onResponseError(BaseBean requestBean) {// 公共错误信息
		// A failed dossier creation closes the activity, since the lists depend on it.
		if (requestBean instanceof RequestCreateDossierBean) {
			if (getActivity() != null) {
				getActivity().finish();
			}
		} else if (requestBean instanceof RequestMyAppointBean) {
			mlv.onRefreshComplete();
			noapptip.setVisibility(View.VISIBLE);
		} else if (requestBean instanceof RequestRegisterRecordBean) {
			mlv2.onRefreshComplete();
			noregtip.setVisibility(View.VISIBLE);
		}
	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {// 服务端错误信息
		if (requestBean instanceof RequestCreateDossierBean) {
			if (getActivity() != null) {
				getActivity().finish();
			}
		} else if (requestBean instanceof RequestMyAppointBean) {
			mlv.onRefreshComplete();
		} else if (requestBean instanceof RequestRegisterRecordBean) {
			mlv2.onRefreshComplete();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		fetchMyMessage();
		// Re-reads appointments on every resume, so a booking cancelled on the detail screen is
		// shown with its new status; this request skips the network check, progress dialog and
		// shared response handling.
		fetchMyAppointmentForCancel();
	}

	private void fetchMyAppointmentForCancel() {

		if (getActivity() == null) {
			return;
		}

		RequestMyAppointBean bean = new RequestMyAppointBean();
		bean.setCardType("1");

		bean.setQueryHospitalId(SharedPreferenceUtil.getSp(this.getActivity()
				.getApplication(), "user", "HospitalId"));
		bean.setTerminalId(SharedPreferenceUtil.getSp(this.getActivity()
				.getApplication(), "user", "TerminalId"));
		bean.setIdCardNo(SharedPreferenceUtil.getSp(this.getActivity()
				.getApplication(), "user", "Account"));
		bean.setPatientName(SharedPreferenceUtil.getSp(this.getActivity()
				.getApplication(), "user", "FullName"));
		bean.setCardNum(SharedPreferenceUtil.getSp(this.getActivity()
				.getApplication(), "user", "CardNum"));

		bean.setPublicKey(SharedPreferenceUtil.getSp(this.getActivity()
				.getApplication(), "user", "publicKey"));

		String encryptText = "";
		String publicKey = SharedPreferenceUtil.getSp(getActivity(), "user",
				"publicKey");
		String KeyId = SharedPreferenceUtil.getSp(getActivity(), "user",
				"KeyId");
		try {

			encryptText = Utils.encrypt(publicKey, KeyId);
			bean.setCiphertext(encryptText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String jsonStr = JsonSerializeHelper.toJson(bean);

		JsonStringRequest jsonObjReq = new JsonStringRequest(
				mMyAppointmentUrl, jsonStr,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						ResponseMyAppointmentBean respbean = JsonSerializeHelper
								.toObject(response,
										ResponseMyAppointmentBean.class);

						// Only a success status updates the list; an "exist" status and other
						// statuses leave the screen unchanged, and network errors are ignored.
						if (respbean.getStatus() != null
								&& respbean.getStatus().equals(
										NetworkUtil.RESPONSE_STATUS_CODE_SUCCESS)) {
							if(respbean.getObject().getItems().length == 0){
								noapptip.setVisibility(View.VISIBLE);
							}else{
								noapptip.setVisibility(View.GONE);
							}
							updateMyAppointmentList(respbean);
						} else if (respbean.getStatus() != null
								&& respbean
										.getStatus()
										.equals(NetworkUtil.RESPONSE_STATUS_CODE_EXIST)) {
						} else {
							respbean.getMessage();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		// Caching is off so the list reflects the server state after a cancellation.
		jsonObjReq.setShouldCache(false);
		NetworkUtil.getInstance().addToRequestQueue(jsonObjReq);

	}

}
