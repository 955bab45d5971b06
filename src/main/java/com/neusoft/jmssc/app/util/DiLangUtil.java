/*
 * Logs the user out and sends them to the login screen, and opens the gesture screen for changing
 * a password. Logout sends an exit request built from the saved "user" preferences, then, without
 * waiting for the reply, wipes those preferences, clears alarms, finishes every tracked activity
 * and starts LoginActivity.
 */
package com.neusoft.jmssc.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.neusoft.jmssc.app.jmpatient.activity.GestureUnlockActivity;
import com.neusoft.jmssc.app.jmpatient.activity.LoginActivity;
import com.neusoft.jmssc.app.jmpatient.vo.LogoutBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseLogoutBean;
import com.neusoft.jmssc.application.PatientApp;

import java.util.ArrayList;

public class DiLangUtil{
	/**
	 * Registers an activity with the shared ActivityUtil list so logout can later finish it.
	 */
	public static void addActivity(Activity mActivity) {
		ActivityUtil.getInstance().addActivity(mActivity);
	}
	public static void logout(final Context mContext) {
		LogoutBean mLogoutBean = new LogoutBean();
		mLogoutBean.setHospitalId(SharedPreferenceUtil.getSp(
				mContext, "user", "BindHospitalId"));
		mLogoutBean.setTerminalId(SharedPreferenceUtil.getSp(
				mContext, "user", "TerminalId"));
		mLogoutBean.setPublicKey(SharedPreferenceUtil.getSp(
				mContext,"user","publicKey"));
		
		String publicKey = SharedPreferenceUtil.getSp(mContext,"user","publicKey");
		String KeyId = SharedPreferenceUtil.getSp(mContext,"user","KeyId");
		// If encryption throws, the stack trace is printed and the request is sent without a
		// ciphertext.
		try {
			mLogoutBean.setCiphertext(Utils.encrypt(publicKey, KeyId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		mLogoutBean.setTerminalType("2");
		
		// The body is serialized here, before clearUserInfo blanks the preferences below, so the
		// request still carries the old hospital, terminal and key values.
		String postData = JsonSerializeHelper.toJson(mLogoutBean);
		String logoutUrl = NetworkUtil.COMMON_URL + "jmpre/login/exit.do";

		JsonStringRequest jsonObjReq = new JsonStringRequest(
				logoutUrl,
				postData,
				
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						System.out.println("退出===="+response);
						ResponseLogoutBean responLogoutBean = JsonSerializeHelper
								.toObject(response, ResponseLogoutBean.class);
						if (responLogoutBean.getStatus().equals(
								NetworkUtil.RESPONSE_STATUS_CODE_SUCCESS)) {
							// On a success status the stored user fields are cleared again; the
							// local clear below does not wait for this reply.
							clearUserInfo();
						}
					}

				}, new Response.ErrorListener() {

					// Network errors are ignored, since logout continues locally regardless.
					@Override
					public void onErrorResponse(VolleyError error) {
					}

				});

		jsonObjReq.setShouldCache(false);
		NetworkUtil.getInstance().addToRequestQueue(jsonObjReq);
		
		// Runs right after queueing the request, so logout completes on the device even when the
		// server is unreachable.
		clearUserInfo();
		PatientApp.clearalarm();
		PatientApp.setAlarmList(new ArrayList<>());
		ActivityUtil.getInstance().ReMoveAct();
		ActivityUtil.getInstance().clearActivitylist();
		Intent intent = new Intent(mContext, LoginActivity.class);
		mContext.startActivity(intent);
	}
	public static void modifyPwd(Context mContext){
		Intent intent = new Intent(mContext,GestureUnlockActivity.class);
		intent.putExtra("flag","modify");
		mContext.startActivity(intent); 
	}
	/**
	 * Sets CreateFlag to "true" and writes an empty string to each other saved user field, one
	 * commit per key, through the application context.
	 */
	private static void clearUserInfo(){
		SharedPreferenceUtil.setSp(PatientApp.getContext(), "user",
				"CreateFlag", "true");
		SharedPreferenceUtil.setSp(PatientApp.getContext(), "user",
				"Account", "");
		SharedPreferenceUtil.setSp(PatientApp.getContext(), "user",
				"FullName", "");
		SharedPreferenceUtil.setSp(PatientApp.getContext(), "user",
				"PatientID", "");
		SharedPreferenceUtil.setSp(PatientApp.getContext(), "user",
				"CardNum", "");
		SharedPreferenceUtil.setSp(PatientApp.getContext(), "user",
				"Gender", "");
		SharedPreferenceUtil.setSp(PatientApp.getContext(), "user",
				"birthday", "");
		SharedPreferenceUtil.setSp(PatientApp.getContext(), "user",
				"TerminalId", "");
		SharedPreferenceUtil.setSp(PatientApp.getContext(), "user",
				"BindHospitalId", "");
		SharedPreferenceUtil.setSp(PatientApp.getContext(), "user",
				"KeyId", "");
		SharedPreferenceUtil.setSp(PatientApp.getContext(), "user",
				"picurl", "");
		SharedPreferenceUtil.setSp(PatientApp.getContext(), "user",
				"PhoneNum", "");
		SharedPreferenceUtil.setSp(PatientApp.getContext(), "user",
				"publicKey", "");
		
	}
}
