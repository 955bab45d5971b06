/*
 * Lets the user draw a gesture pattern twice on a LocusPassWordView and stores it once both
 * drawings match. needverify switches between the first drawing and the confirming one, and
 * password keeps the first drawing between the two. When there is no "pwdflag" extra, savepassword
 * stores the pattern in the view's local storage and in the user's database record, then leaves
 * the screen. When "pwdflag" is "reset", updatePWDStatus first reports the reset to the server and
 * saves only if the server answers with a success status. The Save button offers a second path
 * that saves whatever pattern is in password.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.db.DatabaseHelper;
import com.neusoft.jmssc.app.jmpatient.db.UserInfoEntity;
import com.neusoft.jmssc.app.jmpatient.ui.LocusPassWordView;
import com.neusoft.jmssc.app.jmpatient.ui.LocusPassWordView.OnCompleteListener;
import com.neusoft.jmssc.app.jmpatient.vo.RequestUpdatePWDResetStatus;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseUpdatePWDStatus;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.JsonStringRequest;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.StringUtil;
import com.neusoft.jmssc.app.util.Utils;

public class SetGesPasswordActivity extends SherlockActivity {
	
	private LocusPassWordView lpwv;
	private String password;
	/**
	 * False means the next completed pattern is a first drawing; true means it is checked against
	 * password.
	 */
	private boolean needverify=false;
	private TextView tvges;
	/**
	 * Set to "modify" when the caller wants to change an existing pattern; the setup prompt then
	 * shows even if a pattern is stored, and savepassword returns to the caller instead of opening
	 * the home screen.
	 */
	private String flag="";
	private Toast toast;
	/**
	 * 弹出窗口
	 */
	private void showToast(CharSequence message) {
		// A single Toast is reused, so quick messages replace each other instead of queueing.
		if (toast == null) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setgespassword);
		
		lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		tvges=(TextView) findViewById(R.id.tv_inputges);
		// The "" default keeps the later flag.equals calls from meeting null.
		if(getIntent().getStringExtra("flag")!=null){
			flag = getIntent().getStringExtra("flag");
		}
		
		lpwv.setOnCompleteListener(new OnCompleteListener() {
			
			@Override
			public void onComplete(String mPassword) {
				if(needverify){
					// password is never null here, because needverify only becomes true after
					// password is assigned.
					if(password.equals(mPassword)){
						// A "pwdflag" other than null or "reset" neither saves nor calls the
						// server and simply falls through to finish().
						if(getIntent().getStringExtra("pwdflag") == null){
							savepassword();
						}else if(getIntent().getStringExtra("pwdflag").equals("reset")){
							//设置手势密码 - 重置 调用接口
							updatePWDStatus();
							// Returns without finishing, so the screen stays open until the server
							// answers.
							return;
						}
						finish();
					}else{
						// A mismatch goes back to the first step, and the next drawing becomes the
						// new password.
						tvges.setText("与前一次不符，请重新输入");
						lpwv.clearPassword();
						needverify=false;
					}
				}else{
					password=mPassword;
					lpwv.clearPassword();
					needverify=true;
					tvges.setText("再次输入手势密码");
				}


			}
		});

		
        OnClickListener mOnClickListener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tvSave:
                    	System.out.println("====");
                        // password is filled as soon as the first pattern is drawn, so Save acts
                        // once at least one pattern has been entered.
                        if(StringUtil.isNotEmpty(password)){

                        	lpwv.resetPassWord(getApplicationContext(),password);
                        	// Same storage steps as savepassword, except that it always opens the
                        	// hospital list afterwards.
                        	UserInfoEntity user=DatabaseHelper.getInstance(SetGesPasswordActivity.this).getUserInfoByPationtId(SharedPreferenceUtil.getSp(getApplication(),"user","PatientID"));
                        	user.setPassword(password);
                        	// Restores the error allowance to 5 and sets the status to "N", the
                        	// same values savepassword writes.
                        	user.setPasswordErrorNumber(5);
                        	user.setPasswordStatus("N");
                        	DatabaseHelper.getInstance(SetGesPasswordActivity.this).addOrUpdateUserInfo(user);
                        	lpwv.clearPassword();
                        	showToast("密码设置成功,请记住密码.");
                        	Intent it = new Intent(SetGesPasswordActivity.this, HospitalListActivity.class);
                        	it.putExtra("flag", "set");
                        	startActivity(it);
                        	finish();
                        }else{
                            lpwv.clearPassword();
                        	showToast("密码不能为空,请输入密码.");
                        }
                        break;
 
                    case R.id.tvReset:
                        lpwv.clearPassword();
                        break;

                    default:
                        break;
                }
            }
        };
        
        Button buttonSave = (Button) findViewById(R.id.tvSave);
        buttonSave.setOnClickListener(mOnClickListener);
        Button tvReset = (Button) findViewById(R.id.tvReset);
        tvReset.setOnClickListener(mOnClickListener);
        
        // Shows the setup prompt when no pattern is stored or the user is modifying an existing
        // one.
        if(lpwv.isPasswordEmpty(getApplicationContext()) || flag.equals("modify")){
			needverify=false;
			tvges.setText("请设置手势密码");
			showToast("请设置密码");
			
		}
		
	}
	private void savepassword() {
		// The pattern is stored locally first and then written to the database record of the
		// PatientID saved in preferences.
		lpwv.resetPassWord(getApplicationContext(),password);//保存手势密码到本地
		String patientId = SharedPreferenceUtil
			.getSp(getApplication(),
					"user","PatientID");
		UserInfoEntity user=DatabaseHelper.getInstance(this).getUserInfoByPationtId(patientId);
		user.setPassword(password);//保存到数据库中
		user.setPasswordErrorNumber(5);
		user.setPasswordStatus("N");
		DatabaseHelper.getInstance(this).addOrUpdateUserInfo(user);
        lpwv.clearPassword();
		showToast("手势密码生效");
		// In "modify" mode the screen only finishes; otherwise it opens the home screen with flag
		// "set".
		if(flag.equals("modify")){
			finish();
		}else{
			Intent it = new Intent(SetGesPasswordActivity.this, NewHomeActivity.class);
	    	it.putExtra("flag", "set");
	    	startActivity(it);
	    	finish();
		}
	}
	
	/**
     * 设置手势密码 - 重置 调用接口
     */
    private void updatePWDStatus() {
    	RequestUpdatePWDResetStatus bean = new RequestUpdatePWDResetStatus();
		bean.setPatientID(SharedPreferenceUtil
				.getSp(getApplication(),
						"user","PatientID"));
		//获取设备号
   		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
   		// Reading the device ID needs the READ_PHONE_STATE permission on Android.
   		bean.setDeviceId(tm.getDeviceId());
   		//设置公钥
   		bean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(),"user", "publicKey"));
		//加密
		String publicKey = SharedPreferenceUtil.getSp(getApplication(),
				"user", "publicKey");// 公钥
		String KeyId = SharedPreferenceUtil.getSp(getApplication(), "user",
				"KeyId");// 秘钥
		try {
			bean.setCiphertext(Utils.encrypt(publicKey, KeyId));// 加密
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String jsonStr = JsonSerializeHelper.toJson(bean);
		String logoutUrl = NetworkUtil.COMMON_URL + "jmpre/login/doUpdatePwdResetStatus.do";
		JsonStringRequest jsonObjReq = new JsonStringRequest(logoutUrl, jsonStr,
				new Response.Listener<String>() {
					@SuppressWarnings("static-access")
					@Override
					public void onResponse(String response) {
						System.out.println("退出====" + response);
						ResponseUpdatePWDStatus resObj = JsonSerializeHelper.toObject(response, ResponseUpdatePWDStatus.class);
						if(resObj.getStatus().equals(NetworkUtil.RESPONSE_STATUS_CODE_SUCCESS)){
							savepassword();
							Toast.makeText(getApplicationContext(),
									"手势密码已重置", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(getApplicationContext(),
										resObj.getMessage(), Toast.LENGTH_SHORT).show();
								lpwv.clearPassword();
							}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure or timeout shows the timeout tip and clears the drawn
						// pattern.
						Toast.makeText(getApplicationContext(),
								R.string.tip_time_out, Toast.LENGTH_SHORT).show();
						lpwv.clearPassword();
					}
				});
		// Caching is turned off so each reset request reaches the server.
		jsonObjReq.setShouldCache(false);
		NetworkUtil.getInstance().addToRequestQueue(jsonObjReq);
    }

	/**
	 * Reads the same "user" preferences file and returns "" for a missing key.
	 */
	public static String readPatientInfo(Context ctx, String k) {
		return ctx.getSharedPreferences("user", Context.MODE_PRIVATE)
				.getString(k, "");
	}
}
