/*
 * Logs a patient in with a name, an ID card number and an SMS verification code. The code button
 * calls sendMessage, which asks the server to send a code for the entered ID card. The login
 * button calls attemptLogin, which checks the three fields and posts them along with device
 * details. Both requests go through the inherited getJson and return to the single
 * onResponseSuccess, which tells them apart by the type of the request bean. A successful login
 * stores the session data, records the user in the local database and moves on to setting a
 * gesture password.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.db.DatabaseHelper;
import com.neusoft.jmssc.app.jmpatient.db.UserInfoEntity;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.LoginBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestSendVerifyMessageBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseIndividualCenterInfoBean.ResponseIndividualCenterInfoObject.ResponseIndividualCenterInfoItems;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseLoginBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseSimpleBean;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.application.PatientApp;

/**
 * 登录：姓名、身份证号与短信验证码
 */
public class LoginActivity extends NetWorkBaseActivity {

	private static final String mSendMessageUrl = NetworkUtil.COMMON_URL + "jmpre/login/getMsgCode.do";
	private static final String mLoginUrl = NetworkUtil.COMMON_URL + "jmpre/login/doLogin.do";
	/**
	 * Read on each button press; their text is not cached anywhere.
	 */
	private EditText mNameView, mIDCardView, mVerifyCodeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_login_core);
		mNameView = (EditText) findViewById(R.id.edit_login_name);
		mIDCardView = (EditText) findViewById(R.id.edit_login_idcard);
		mVerifyCodeView = (EditText) findViewById(R.id.edit_login_code);
		findViewById(R.id.btn_login_code).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage();
			}
		});
		findViewById(R.id.btn_login).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				attemptLogin();
			}
		});
		findViewById(R.id.text_find_pwd).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, FindPasswordActivity.class));
			}
		});
		setContext(this);
		setTouchView(null);
	}

	private void sendMessage() {
		// Requesting a code needs only the ID card number; the name and code fields are not
		// checked here.
		if (mIDCardView.getText().toString().isEmpty()) {
			Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
			return;
		}
		// Field checks come before the network check, so an empty field shows its own prompt even
		// when offline.
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			return;
		}
		RequestSendVerifyMessageBean bean = new RequestSendVerifyMessageBean();
		bean.setPatientIDCardNo(mIDCardView.getText().toString());
		showProgressDialog(R.string.progress_dialog_loading);
		getJson(bean, mSendMessageUrl, JsonSerializeHelper.toJson(bean), ResponseSimpleBean.class);
	}

	private void attemptLogin() {
		// Fields are checked in the order name, ID card, code, and only the first empty one is
		// reported; with both name and code empty, only 请输入姓名 appears.
		if (mNameView.getText().toString().isEmpty()) {
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
			return;
		} else if (mIDCardView.getText().toString().isEmpty()) {
			Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
			return;
		} else if (mVerifyCodeView.getText().toString().isEmpty()) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			return;
		}
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		LoginBean bean = new LoginBean();
		bean.setName(mNameView.getText().toString());
		bean.setPatientIDCardNo(mIDCardView.getText().toString());
		bean.setMsgCode(mVerifyCodeView.getText().toString());
		// The device id from TelephonyManager, the model and the OS release are sent with the
		// credentials; the two "1" flags are literal strings.
		bean.setDeviceId(tm.getDeviceId());
		bean.setTerminalMode(Build.MODEL);
		bean.setTerminalOsVersion(Build.VERSION.RELEASE);
		bean.setIsAndroid("1");
		bean.setIsPhone("1");
		showProgressDialog("登录中，请稍后...");
		getJson(bean, mLoginUrl, JsonSerializeHelper.toJson(bean), ResponseLoginBean.class);
	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (requestBean instanceof RequestSendVerifyMessageBean) {
			// The reply to a code request is only shown to the user; nothing from it is stored.
			PatientApp.showResponseDialog(this, responseBean.getMessage());
		} else if (requestBean instanceof LoginBean) {
			ResponseLoginBean resp = (ResponseLoginBean) responseBean;
			NewHomeActivity.Save(this, resp);// 保存登录信息
			// Only the first item of the login response is used; it supplies the chat credentials
			// and patient identity stored below.
			ResponseIndividualCenterInfoItems item = resp.getObject().getItems()[0];
			SharedPreferenceUtil.setSp(this, "user", "OpenfireUser", item.getOpenfireUser());
			SharedPreferenceUtil.setSp(this, "user", "OpenfirePwd", item.getOpenfirePwd());
			UserInfoEntity user = new UserInfoEntity();
			user.setCardId(item.getCredentialNum());
			user.setPatientId(item.getPatientID());
			user.setUserName(item.getName());
			// The new or updated local record has its password error count set to 5.
			user.setPasswordErrorNumber(5);
			DatabaseHelper.getInstance(this).addOrUpdateUserInfo(user);
			Intent intent = new Intent(this, SetGesPasswordActivity.class);
			// The pwdflag extra this screen received is passed on unchanged to the gesture
			// password screen.
			intent.putExtra("pwdflag", getIntent().getStringExtra("pwdflag"));
			startActivity(intent);
			// Finishing takes the login screen off the back stack, so pressing back on the gesture
			// screen does not return here.
			finish();
		}
	}

	/**
	 * Empty: a failed or unserved request leaves the form as it is, ready for the user to try
	 * again.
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
		title.setTitleName("登录");
		title.setLButtonOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
