/*
 * Gesture-password unlock screen. onCreate reads the saved patient ID and its local user record,
 * and sends the user to login when either is missing or the gesture password is absent or marked
 * "E". Otherwise it wires the pattern view. A matching gesture resets the remaining-attempts
 * counter to 5 and opens the home screen, or the set-password screen when flag is "modify". A miss
 * decrements the counter in the user record and locks the account when it runs out. attemptLogout
 * and clearUserInfo serve both the lockout path and the forgot-password link, and both work on the
 * same "user" preferences that onCreate reads.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.db.DatabaseHelper;
import com.neusoft.jmssc.app.jmpatient.db.UserInfoEntity;
import com.neusoft.jmssc.app.jmpatient.ui.LocusPassWordView;
import com.neusoft.jmssc.app.jmpatient.vo.LogoutBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestPWDResetStatusBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseLogoutBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponsePWDResetStatusBean;
import com.neusoft.jmssc.app.util.ActivityUtil;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.JsonStringRequest;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.StringUtil;
import com.neusoft.jmssc.app.util.Utils;
import com.neusoft.jmssc.application.PatientApp;

import java.util.ArrayList;

/**
 * 用于手势密码解锁的界面
 * 
 */
public class GestureUnlockActivity extends Activity {

	private LocusPassWordView lpwv; // 定义手势密码视图
	private TextView tv_login_account;
	private TextView tv_forgetgespsw;
	private TextView tv_tip;
	private TextView tv_tip_times;
	private TextView tv_last_tip;
	/**
	 * Taken from the "flag" extra; it starts as "" so the many equals calls never see null.
	 */
	private String flag = "";// flag为modify的时候为修改手势密码.
	private String patientId;

	private Toast toast;

	/**
	 * One Toast is reused, so repeated calls replace its text instead of queueing new toasts.
	 */
	private void showToast(CharSequence text) {
		if (toast == null) {
			toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ges_unlock);

		tv_tip = (TextView) findViewById(R.id.tip_error);
		tv_tip_times = (TextView) findViewById(R.id.tip_error_times);
		tv_last_tip = (TextView) findViewById(R.id.tip_error_last_tips);

		tv_tip.setVisibility(View.GONE);
		tv_tip_times.setVisibility(View.GONE);
		tv_last_tip.setVisibility(View.GONE);

		// Overwritten only when the extra is present, keeping flag non-null.
		if (getIntent().getStringExtra("flag") != null) {
			flag = getIntent().getStringExtra("flag");
		}

		patientId = SharedPreferenceUtil.getSp(getApplication(), "user", "PatientID");
		// An empty saved ID means no patient is logged in.
		if (patientId.equals("")) {// 如果PatientID为空就跳转登录界面
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else {// 如果PatientID不为空就在sqlite中查询对应数据的PasswordStatus是否为空，或者不等于E
			UserInfoEntity usercurrent = DatabaseHelper.getInstance(this).getUserInfoByPationtId(patientId);
			if (usercurrent == null) {
				// A saved ID with no local record shows a short error and closes without opening
				// login.
				Toast.makeText(PatientApp.getContext(), "Error:01", Toast.LENGTH_SHORT).show();
				this.finish();
			} else {
				// && binds tighter than ||, so this reads: no password, or a non-null status equal
				// to "E".
				if (usercurrent.getPassword() == null || usercurrent.getPasswordStatus() != null && usercurrent.getPasswordStatus().equals("E")) {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
					finish();
				} else { // 密码非null并且密码状态不为E执行下方
					// 初始化控件
					lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
					tv_login_account = (TextView) findViewById(R.id.login_account);
					tv_forgetgespsw = (TextView) findViewById(R.id.tv_forget_gespwd);
					lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
						@Override
						public void onComplete(String mPassword) {
							// 判断密码是否正确
							UserInfoEntity user = DatabaseHelper.getInstance(GestureUnlockActivity.this).getUserInfoByPationtId(patientId);
							if (lpwv.verifyPassword(getApplicationContext(), mPassword)) {// 手势正确，跳至下一界面
								// A correct gesture restores the counter to 5; it is saved by the
								// shared write after the if/else.
								user.setPasswordErrorNumber(5);
								// With screenLock set, the screen only clears the flag and
								// finishes, starting no new activity.
								if (!PatientApp.screenLock) {// 如果登录锁定为false,密码正确跳转首页面。
									Intent intent = new Intent(GestureUnlockActivity.this, NewHomeActivity.class);
									if (flag.equals("modify")) {
										intent = new Intent(GestureUnlockActivity.this, SetGesPasswordActivity.class);
										intent.putExtra("flag", "modify");
									} else {
										intent.putExtra("flag", "unlock");
									}
									startActivity(intent);// 跳转
								} else {
									// 将其他地方设置的screenLock改成false
									PatientApp.screenLock = false;
								}
								finish();
							} else {
								tv_tip.setVisibility(View.VISIBLE);
								tv_tip_times.setVisibility(View.VISIBLE);
								lpwv.clearPassword();
								// times is the number of attempts still allowed. Starting from 5,
								// a miss shows "4" and stores 4. At 2 the final warning appears
								// and 1 is stored. The next miss takes the lockout branch.
								int times = user.getPasswordErrorNumber();
								// On the last allowed failure the counter becomes 0 and the status
								// "E". The record is saved here because return skips the shared
								// save. The code then requests logout, clears the saved user
								// fields, closes tracked activities, clears alarms and opens
								// login.
								if (times == 1) {
									user.setPasswordErrorNumber(0);
									user.setPasswordStatus("E");
									tv_tip_times.setText("手势密码已锁定，请到自助终端重置手势密码");
									DatabaseHelper.getInstance(GestureUnlockActivity.this).addOrUpdateUserInfo(user);
									attemptLogout();
									clearUserInfo();
									ActivityUtil.getInstance().ReMoveAct();
									PatientApp.clearalarm();
									PatientApp.setAlarmList(new ArrayList<>());
									Intent intent = new Intent(GestureUnlockActivity.this, LoginActivity.class);
									startActivity(intent);
									finish();
									return;
								}
								if (times == 2) {
									tv_last_tip.setVisibility(View.VISIBLE);
									tv_last_tip.setText("如果本次输入错误，手势密码将失效，当前账户将注销");
								}
								// The message and the stored counter both use times - 1, so they
								// always agree.
								tv_tip_times.setText("密码输入错误,还可以再输入" + (times - 1) + "次");
								user.setPasswordErrorNumber(times - 1);
							}
							// Single save point for both the success and the ordinary failure
							// branch.
							DatabaseHelper.getInstance(GestureUnlockActivity.this).addOrUpdateUserInfo(user);
						}
					});
					// 获取用户账号，Account为用户账号
					String acount = SharedPreferenceUtil.getSp(getApplication(), "user", "Account");
					// When no account is saved, the card ID from the local record is shown
					// instead.
					if (acount.equals("")) {
						UserInfoEntity info = DatabaseHelper.getInstance(this).getUserInfoByPationtId(patientId);
						acount = info.getCardId();
					}
					// The mask length is taken from the account before the uppercase conversion.
					tv_login_account.setText("账号："
							+ getMaskedString(StringUtil.getUppercase(acount), acount.length()));// 账号
					tv_forgetgespsw.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					tv_forgetgespsw.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Forgetting the gesture logs out and clears the saved user fields,
							// but it leaves the local record's gesture password and status
							// unchanged.
							attemptLogout();
							clearUserInfo();
							ActivityUtil.getInstance().ReMoveAct();
							if (PatientApp.screenLock) {
								PatientApp.screenLock = false;
							}
							// 跳转登录界面
							Intent intent = new Intent(GestureUnlockActivity.this, LoginActivity.class);
							startActivity(intent);
							finish();
						}
					});
					if (flag.equals("modify")) {
						// While verifying the old gesture for a change, the forgot link is hidden.
						tv_forgetgespsw.setVisibility(View.GONE);
					}
					// 带有PWDflag时检查手势密码的锁定状态
					if (getIntent().getStringExtra("PWDflag") != null) {
						// With PWDflag present, a locked record hides the pattern view and shows
						// the lock message. A non-empty stored password is also copied into the
						// "LocusPassWordView" preferences under "password".
						UserInfoEntity user = DatabaseHelper.getInstance(this).getUserInfoByPationtId(patientId);
						if (user.getPasswordStatus() != null && user.getPasswordStatus().equals("E")) {
							lpwv.setVisibility(View.GONE);
							tv_tip_times.setVisibility(View.VISIBLE);
							tv_tip_times.setText("手势密码已锁定，请到自助终端重置手势密码");
						}
						if (user.getPassword() != null && !user.getPassword().equals("")) {
							SharedPreferenceUtil.setSp(getApplicationContext(), "LocusPassWordView", "password", user.getPassword());
						}
					}
				}
			}
		}

	}

	/**
	 * Masks the middle of 18- or 11-character strings and then cuts the result to lenght, which
	 * must not exceed str's length or substring throws. For example, "ABCDEF12345678WXYZ" becomes
	 * "ABCDEF********WXYZ" and "ABCDEFGHIJK" becomes "ABC*****IJK". Other lengths are only
	 * truncated, and a null str returns null.
	 */
	public String getMaskedString(String str, int lenght) {
		String res = null;
		if (str != null) {
			StringBuffer date = new StringBuffer(str);
			if (date != null) {
				if (lenght == 18) {
					date.replace(6, 14, "********");
				} else if (lenght == 11) {
					date.replace(3, 8, "*****");
				}
				res = date.substring(0, lenght);
				System.out.println("res====" + res);
			}
		}
		return res;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The prompt is reset each time the screen becomes visible, with the wording changed for
		// the modify flow.
		TextView toastTv = (TextView) findViewById(R.id.login_toast);
		toastTv.setText("请输入手势密码");
		if (flag.equals("modify")) {
			toastTv.setText("请输入原手势密码");// 修改手势密码时
		}

	}

	// 手势密码状态的检查
	private void checkPWDStatus() {
		// Sends the saved patient ID and the device ID to the reset-status service. With status
		// "0", a locked local record hides the pattern view and shows the lock message. With "1",
		// login opens with pwdflag "reset". Any other response status shows the server's message,
		// and network errors are ignored.
		RequestPWDResetStatusBean bean = new RequestPWDResetStatusBean();
		bean.setPatientID(SharedPreferenceUtil.getSp(getApplication(), "user", "PatientID"));
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		bean.setDeviceId(tm.getDeviceId());
		String requestJson = JsonSerializeHelper.toJson(bean);
		String resetStatusUrl = NetworkUtil.COMMON_URL + "jmpre/login/queryPwdResetStatus.do";
		JsonStringRequest jsonObjReq = new JsonStringRequest(resetStatusUrl, requestJson, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println("退出====" + response);
				ResponsePWDResetStatusBean resObj = JsonSerializeHelper.toObject(response, ResponsePWDResetStatusBean.class);
				if (resObj.getStatus().equals(NetworkUtil.RESPONSE_STATUS_CODE_SUCCESS)) {
					if (resObj.getObject().getResetStatus().equals("0")) {
						UserInfoEntity user = DatabaseHelper.getInstance(GestureUnlockActivity.this).getUserInfoByPationtId(patientId);
						if (user.getPasswordStatus() != null && user.getPasswordStatus().equals("E")) {
							lpwv.setVisibility(View.GONE);
							tv_tip_times.setVisibility(View.VISIBLE);
							tv_tip_times.setText("手势密码已锁定，请到自助终端重置手势密码");
						}
					} else if (resObj.getObject().getResetStatus().equals("1")) {
						Intent intent = new Intent(GestureUnlockActivity.this, LoginActivity.class);
						intent.putExtra("pwdflag", "reset");
						startActivity(intent);
						finish();
					}
				} else {
					Toast.makeText(getApplicationContext(), resObj.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		// Turns off Volley's response cache so every check reaches the server.
		jsonObjReq.setShouldCache(false);
		NetworkUtil.getInstance().addToRequestQueue(jsonObjReq);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press of back, outside modify mode, sends the user to the home screen instead
		// of closing, so the lock screen stays in the task. In modify mode the default handling
		// applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 && !flag.equals("modify")) // 表示按返回键
																											// 时的操作
		{
			if (!flag.equals("modify")) {// 如果是修改手势密码，则不能按返回键
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
			}
			return true; // 已处理
		}
		return super.onKeyDown(keyCode, event);
	}

	public void attemptLogout() {
		// The request is built from the saved hospital ID, terminal ID and public key, with a
		// ciphertext of KeyId encrypted by Utils.encrypt using the public key. The preferences are
		// read right away, so callers must call this before clearUserInfo.
		LogoutBean bean = new LogoutBean();
		bean.setHospitalId(SharedPreferenceUtil.getSp(getApplication(), "user", "BindHospitalId"));
		bean.setTerminalId(SharedPreferenceUtil.getSp(getApplication(), "user", "TerminalId"));
		bean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey"));
		String publicKey = SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey");
		String KeyId = SharedPreferenceUtil.getSp(getApplication(), "user", "KeyId");
		try {
			bean.setCiphertext(Utils.encrypt(publicKey, KeyId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Terminal type is sent as the fixed value "2".
		bean.setTerminalType("2");
		String requestJson = JsonSerializeHelper.toJson(bean);
		String logoutUrl = NetworkUtil.COMMON_URL + "jmpre/login/exit.do";
		JsonStringRequest jsonObjReq = new JsonStringRequest(logoutUrl, requestJson, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println("退出====" + response);
				ResponseLogoutBean resObj = JsonSerializeHelper.toObject(response, ResponseLogoutBean.class);
				// The try also absorbs a null response object or status; on success the saved
				// fields are cleared again.
				try {
					if (resObj.getStatus().equals(NetworkUtil.RESPONSE_STATUS_CODE_SUCCESS)) {
						clearUserInfo();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		jsonObjReq.setShouldCache(false);
		NetworkUtil.getInstance().addToRequestQueue(jsonObjReq);
	}

	private void clearUserInfo() {
		// Resets the saved user fields to "" and CreateFlag to "true". It changes neither the
		// local database record nor the stored gesture password.
		SharedPreferenceUtil.setSp(getApplicationContext(), "user", "CreateFlag", "true");
		SharedPreferenceUtil.setSp(getApplication(), "user", "Account", "");
		SharedPreferenceUtil.setSp(getApplication(), "user", "FullName", "");
		SharedPreferenceUtil.setSp(getApplication(), "user", "PatientID", "");
		SharedPreferenceUtil.setSp(getApplication(), "user", "CardNum", "");
		SharedPreferenceUtil.setSp(getApplication(), "user", "Gender", "");
		SharedPreferenceUtil.setSp(getApplication(), "user", "birthday", "");
		SharedPreferenceUtil.setSp(getApplicationContext(), "user", "TerminalId", "");
		SharedPreferenceUtil.setSp(getApplicationContext(), "user", "BindHospitalId", "");
		SharedPreferenceUtil.setSp(getApplicationContext(), "user", "KeyId", "");
		SharedPreferenceUtil.setSp(getApplicationContext(), "user", "picurl", "");
		SharedPreferenceUtil.setSp(getApplicationContext(), "user", "PhoneNum", "");
		SharedPreferenceUtil.setSp(getApplicationContext(), "user", "publicKey", "");
	}
}
