/*
 * Shows the signed-in patient's profile with masked values read from the "user" preferences, and
 * links to settings, about, gesture lock, password change and logout. Tapping edit calls
 * fetchInfoList, which sends the patient ID and device ID through the inherited getJson. The base
 * class then calls onResponseSuccess, which passes the reply to Save, and Save opens
 * IndicidualinfoActivity with the first returned item as extras. Logout sends an exit request
 * built from stored keys, then blanks the stored user data, clears alarms and opens LoginActivity.
 * A result code of 10 from a child activity runs the same fetch again.
 */
package com.neusoft.jmssc.app.jmpatient.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.AboutUsActivity;
import com.neusoft.jmssc.app.jmpatient.activity.GestureUnlockActivity;
import com.neusoft.jmssc.app.jmpatient.activity.IndicidualinfoActivity;
import com.neusoft.jmssc.app.jmpatient.activity.LoginActivity;
import com.neusoft.jmssc.app.jmpatient.activity.MainActivity;
import com.neusoft.jmssc.app.jmpatient.activity.SettingActivity;
import com.neusoft.jmssc.app.jmpatient.activity.UpdatePassWordActivity;
import com.neusoft.jmssc.app.jmpatient.ui.Options;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.LogoutBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestBaseInfoBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseIndividualCenterBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseIndividualCenterInfoBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseLogoutBean;
import com.neusoft.jmssc.app.util.ActivityUtil;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.JsonStringRequest;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;
import com.neusoft.jmssc.application.PatientApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * @ClassName: IndividualcenterFragment
 * @Description: 个人中心类
 */
public class IndividualcenterFragment extends NetWorkFragment {

	private static final String mUrl_info = NetworkUtil.COMMON_URL
			+ "jmpre/login/queryPersonalInfo.do";
	private TextView txt_name;// 姓名
	private TextView txt_gender;// 性别
	private TextView txt_idcard;// 身份证
	private TextView txt_tel;// 手机号
	private TextView txt_card;
	private TextView txt;
	private ImageButton img_edit;// 修改
	private View v;
	private ImageView img_touxiang;
	private RelativeLayout re_update;
	private RelativeLayout re_setting;
	private RelativeLayout re_aboutus;
	protected ImageLoader imageLoader; // 图片加载器
	SharedPreferences sp;
	/**
	 * Read from preferences in both onCreateView and initView; Save sends this value, not one from
	 * the response, as the "patientid" extra.
	 */
	private String PatientID = "";
	private Intent intent;
	DisplayImageOptions options;

	private String medical_card = "";
	private String cardNum = "";
	private String gender = "";// 性别
	private String tel = "";// 手机号码
	private String idcard = "";// 身份证
	private String birthday = "";
	private String time = "";// 出生年月
	private String name = "";// 姓名
	private String patientID = "";
	private String picUrl = "";
	private String bindStatus = "";
	private ImageView img_head;
	private RelativeLayout logout;
	private MainActivity mActivity;
	private ResponseIndividualCenterBean dateListObj;
	private ResponseIndividualCenterInfoBean dateInfoObj;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.init();
		initActionBar();
		mActivity = (MainActivity) getActivity();
		v = inflater.inflate(R.layout.myselfcenter, container, false);
		imageLoader = ImageLoader.getInstance();
		options = Options.getListOptions();

		// 初始化控件
		initView();
		sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
		PatientID = SharedPreferenceUtil
				.getSp(getActivity(), "user", "PatientID");
		// 点击修改按钮获取信息并进入信息显示页面
		img_edit = (ImageButton) v.findViewById(R.id.myselfcenter_edit);
		// Set after initView has run, so this listener replaces the empty one initView attached to
		// the same button; if the order were reversed, the edit button would do nothing.
		img_edit.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				fetchInfoList();

			}
		});

		return v;
	}

	/**
	 * 接过子页面修改页面返回的返回码 返回刷新界面
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 10 refreshes; any other code, such as RESULT_OK (-1) or RESULT_CANCELED
		// (0), is ignored.
		if (resultCode == 10) {
			fetchInfoList();
		}
	}

	/**
	 * 隐藏键盘
	 ***/
	public void hideSoftinput() {
		InputMethodManager manager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses re_update's window token, so this must run after initView has bound re_update.
		if (manager.isActive()) {
			manager.hideSoftInputFromWindow(re_update.getWindowToken(), 0);
		}
	}

	/**
	 * 获取人员中心信息
	 */
	private void fetchInfoList() {
		// With no network, only netUtil's notice is shown; neither the progress dialog nor a
		// request is started.
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
		} else {
			showProgressDialog(R.string.progress_dialog_loading);
			RequestBaseInfoBean bean = new RequestBaseInfoBean();
			bean.setPatientID(SharedPreferenceUtil.getSp(getActivity(), "user",
					"PatientID"));
			TelephonyManager tm = (TelephonyManager) getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId needs the phone-state permission; the ID travels in the same bean as the
			// patient ID.
			bean.setDeviceId(tm.getDeviceId());

			String jsonStr = JsonSerializeHelper.toJson(bean);

			// The request bean is passed along with its JSON so that onResponseSuccess can tell,
			// by the bean's type, which request a reply belongs to.
			getJson(bean, mUrl_info, jsonStr,
					ResponseIndividualCenterInfoBean.class);

		}

	}

	/**
	 * Copies the first response item into the fields and forwards six of them plus PatientID as
	 * extras; if that first item is null, no screen opens.
	 */
	private void Save(ResponseIndividualCenterInfoBean dateInfoObj) {

		ResponseIndividualCenterInfoBean.ResponseIndividualCenterInfoObject.ResponseIndividualCenterInfoItems item = dateInfoObj
				.getObject().getItems()[0];
		if (item != null) {

			gender = item.getGender();
			time = item.getBirthday();
			tel = item.getPhoneNum();
			name = item.getName();
			idcard = item.getCredentialNum();
			cardNum = item.getCardNum();
			picUrl = item.getPicUrl();

			Intent intent = new Intent();
			intent.setClass(getActivity(), IndicidualinfoActivity.class);
			intent.putExtra("gender", gender);
			intent.putExtra("time", time);
			intent.putExtra("tel", tel);
			intent.putExtra("cardNum", cardNum);
			intent.putExtra("patientid", PatientID);
			intent.putExtra("idcard", idcard);
			intent.putExtra("name", name);
			startActivity(intent);
		}
	}

	/**
	 * Binds the views and fills them from the "user" preferences, masked by getMaskedString; for
	 * example, PhoneNum "13812345678" (11 chars) shows as "138*****678".
	 */
	private void initView() {
		txt_name = (TextView) v.findViewById(R.id.text_mypatient_detail_name);
		txt_card = (TextView) v.findViewById(R.id.myselfcenter_card);
		txt_gender = (TextView) v.findViewById(R.id.myselfcenter_gender);
		txt_idcard = (TextView) v.findViewById(R.id.myselfcenter_idcard);
		txt_tel = (TextView) v.findViewById(R.id.myselfcenter_tel);
		img_edit = (ImageButton) v.findViewById(R.id.myselfcenter_edit);
		img_touxiang = (ImageView) v.findViewById(R.id.image_avatar);
		re_update = (RelativeLayout) v.findViewById(R.id.re_update);
		re_setting = (RelativeLayout) v.findViewById(R.id.re_setting);
		re_aboutus = (RelativeLayout) v.findViewById(R.id.re_aboutus);
		logout = (RelativeLayout) v.findViewById(R.id.logout);

		name = SharedPreferenceUtil.getSp(getActivity(), "user", "FullName");
		PatientID = SharedPreferenceUtil
				.getSp(getActivity(), "user", "PatientID");
		// Each call passes text.length(), so a null value from SharedPreferenceUtil would throw
		// here before getMaskedString's own null check is reached.
		txt_name.setText(getMaskedString(name, name.length()));

		String idcardno = SharedPreferenceUtil.getSp(getActivity(), "user",
				"Account");
		txt_idcard.setText(getMaskedString(idcardno, idcardno.length()));

		String telno = SharedPreferenceUtil.getSp(getActivity(), "user",
				"PhoneNum");
		txt_tel.setText(getMaskedString(telno, telno.length()));

		gender = SharedPreferenceUtil.getSp(getActivity(), "user", "Gender");
		// "0" shows 男 and "1" shows 女; any other stored value leaves the text as the layout set
		// it.
		if ("0".equals(gender)) {
			txt_gender.setText("男");
		} else if ("1".equals(gender)) {
			txt_gender.setText("女");
		}
		String medicard = SharedPreferenceUtil.getSp(getActivity(), "user",
				"CardNum");
		txt_card.setText(getMaskedString(medicard, medicard.length()));

		// This empty listener is replaced in onCreateView right after initView returns.
		img_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		re_aboutus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), AboutUsActivity.class);
				startActivity(intent);
			}
		});
		re_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent);
			}
		});
		re_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The Intent's context only resolves the target class; the fragment's
				// startActivity launches it from the host activity, and the "modify" flag tells
				// GestureUnlockActivity which mode to use.
				Intent intent = new Intent(PatientApp.getContext(),
						GestureUnlockActivity.class);
				intent.putExtra("flag", "modify");
				startActivity(intent);
			}
		});
		v.findViewById(R.id.re_update_pwd).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), UpdatePassWordActivity.class));
			}
		});
		logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity()).setTitle("确认注销").setMessage("是否注销登录?");
				builder.setPositiveButton("注销",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// attemptLogout must run before clearUserInfo, because it reads
								// BindHospitalId, TerminalId, publicKey and KeyId while building
								// its request, and clearUserInfo blanks those keys. The request
								// finishes later, so the login screen opens without waiting for
								// the reply.
								attemptLogout();
								clearUserInfo();
								PatientApp.clearalarm();
								// After clearalarm, the app's alarm list is replaced with a new
								// empty list.
								PatientApp.setAlarmList(new ArrayList<>());
								ActivityUtil.getInstance().ReMoveAct();
								Intent intent = new Intent(getActivity(),
										LoginActivity.class);
								startActivity(intent);
							}
						}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				builder.create().show();

			}
		});

	}

	/**
	 * 注销登陆
	 */
	public void attemptLogout() {

		// 获取请求参数
		LogoutBean bean = new LogoutBean();
		// Each value comes from the application's "user" preferences; publicKey is sent as-is and
		// is also combined with KeyId by Utils.encrypt to form the ciphertext.
		bean.setHospitalId(SharedPreferenceUtil.getSp(getActivity()
				.getApplication(), "user", "BindHospitalId"));
		bean.setTerminalId(SharedPreferenceUtil.getSp(getActivity()
				.getApplication(), "user", "TerminalId"));

		bean.setPublicKey(SharedPreferenceUtil.getSp(getActivity()
				.getApplication(), "user", "publicKey"));

		// 加密
		String publicKey = SharedPreferenceUtil.getSp(
				getActivity().getApplication(), "user", "publicKey");
		String KeyId = SharedPreferenceUtil.getSp(getActivity()
				.getApplication(), "user", "KeyId");

		// If encryption throws, the stack trace is printed and the request still goes out without
		// a ciphertext.
		try {
			bean.setCiphertext(Utils.encrypt(publicKey, KeyId));
		} catch (Exception e) {
			e.printStackTrace();
		}

		bean.setTerminalType("2");

		String jsonStr = JsonSerializeHelper.toJson(bean);

		// 发起注销请求
		String logoutUrl = NetworkUtil.COMMON_URL
				+ "jmpre/login/exit.do";

		JsonStringRequest jsonObjReq = new JsonStringRequest(logoutUrl,
				jsonStr, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out.println("退出====" + response);
						ResponseLogoutBean resObj = JsonSerializeHelper
								.toObject(response, ResponseLogoutBean.class);
						// On the success status the stored user data is cleared; from the logout
						// dialog it has already been cleared once. Any other status shows the
						// server's message as a toast, and network failures reach the empty error
						// listener without any message.
						if (resObj.getStatus().equals(
								NetworkUtil.RESPONSE_STATUS_CODE_SUCCESS)) {
							clearUserInfo();
						} else {
							// 返回服务失败
							Toast.makeText(PatientApp.getContext(),
									resObj.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// 网络不可用或服务地址不可用
					}
				});
		// Volley caching is off, so each logout request reaches the server rather than being
		// answered from cache.
		jsonObjReq.setShouldCache(false);
		// 把请求放到请求队列中
		NetworkUtil.getInstance().addToRequestQueue(jsonObjReq);
	}

	/**
	 * 隐藏部分字符串
	 */
	public String getMaskedString(String text, int length) {
		// Masks by the length argument, not by text.length(): 18 hides indexes 6 to 13, 11 hides 3
		// to 7, 2 or 3 hides index 1, and longer values hide from index 2. Lengths 0 and 1 are
		// returned unchanged, and null text returns null.
		StringBuffer date = null;
		String res = null;
		if (null != text) {
			date = new StringBuffer(text);
			if (null != date) {
				if (length == 18) {
					// For example, "123456789012345678" becomes "123456********5678"; eight
					// characters are replaced by eight stars, so the length stays 18.
					date.replace(6, 14, "********");
				} else if (length == 11) {
					date.replace(3, 8, "*****");
				} else if (length == 2 || length == 3) {
					// For example, "abc" becomes "a*c" and a two-character name keeps only its
					// first character, such as "张*".
					date.replace(1, 2, "*");
				} else if (length > 3) {
					// StringBuffer.replace clamps the end to the text length, so a 4-char value
					// grows by one: "abcd" becomes "ab***", which the substring below cuts back to
					// "ab**".
					date.replace(2, 5, "***");
				}
				// Trims the result back to the requested length, undoing any growth from the
				// replace above.
				res = date.substring(0, length);
				System.out.println("res====" + res);
			}
		}
		return res;
	}

	// actionbar初始化
	private void initActionBar() {
		ActionBar actionbar = ((SlidingFragmentActivity) getActivity())
				.getSupportActionBar();
		// Same bar setup as the hospital screen, but titled 个人中心; clearing first removes the
		// previous fragment's custom view.
		actionbar.setCustomView(null);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayShowHomeEnabled(false);
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// 获取自定义样式的layout
		View v = inflater.inflate(R.layout.actionbar_common, null);
		((TextView) v.findViewById(R.id.text_name)).setText("个人中心");
		((ImageView) v.findViewById(R.id.img_icon_back))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((MainActivity) getActivity()).toggle();
					}
				});

		actionbar.setCustomView(v, layout);
	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		// Only replies to RequestBaseInfoBean requests, which fetchInfoList sends, are handled;
		// replies to any other request type are dropped.
		if (requestBean instanceof RequestBaseInfoBean) {
			ResponseIndividualCenterInfoBean resBean = (ResponseIndividualCenterInfoBean) responseBean;
			Save(resBean);
		}

	}

	/**
	 * This callback and the two error callbacks below are empty, so this fragment shows no message
	 * for an unreachable service, a network error or a service error.
	 */
	@Override
	void onResponseNoService(BaseBean requestBean) {
		// 与服务无法取得连接

	}

	@Override
	void onResponseError(BaseBean requestBean) {
		// 网络错误 例如断网，无法连接网络，

	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
		// 服务错误

	}

	/**
	 * 清除保存的用户信息
	 */
	private void clearUserInfo() {
		// 清除该账号数据
		SharedPreferenceUtil.setSp(PatientApp.getContext(), "user",
				"CreateFlag", "true");
		// Keys are overwritten with empty strings rather than removed, so a later initView reads
		// "" and its masking shows an empty field (length 0); CreateFlag is set to "true" at the
		// same time.
		SharedPreferenceUtil.setSp(PatientApp.getContext(), "user", "Account",
				"");
		SharedPreferenceUtil.setSp(PatientApp.getContext(), "user", "FullName",
				"");
		SharedPreferenceUtil.setSp(PatientApp.getContext(), "user", "PatientID",
				"");
		SharedPreferenceUtil.setSp(PatientApp.getContext(), "user", "CardNum",
				"");
		SharedPreferenceUtil
				.setSp(PatientApp.getContext(), "user", "Gender", "");
		SharedPreferenceUtil.setSp(PatientApp.getContext(), "user", "birthday",
				"");
		SharedPreferenceUtil.setSp(PatientApp.getContext(), "user",
				"TerminalId", "");
		SharedPreferenceUtil.setSp(PatientApp.getContext(), "user",
				"BindHospitalId", "");
		SharedPreferenceUtil.setSp(PatientApp.getContext(), "user", "KeyId", "");
		SharedPreferenceUtil
				.setSp(PatientApp.getContext(), "user", "picurl", "");
		SharedPreferenceUtil.setSp(PatientApp.getContext(), "user", "PhoneNum",
				"");
		SharedPreferenceUtil.setSp(PatientApp.getContext(), "user", "publicKey",
				"");
	}

}
