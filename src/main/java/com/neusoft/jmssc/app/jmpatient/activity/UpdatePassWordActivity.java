/*
 * Change-password screen: the title bar's right button validates the three password fields and, if
 * they pass, updatePassword builds an UpDatePasswordBean and posts it as JSON to the updatePwd
 * endpoint through the base class's getJson. Only the success callback acts, showing a toast and
 * closing the screen; the other response callbacks are empty. Terminal id, public key, key id and
 * patient id are read from the "user" preferences.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseUpdatePasswordBean;
import com.neusoft.jmssc.app.jmpatient.vo.UpDatePasswordBean;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.MD5;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.security.NoSuchAlgorithmException;

/**
 * @ClassName: UpdatePassWordActivity
 * @Description: 修改密码功能
 */
public class UpdatePassWordActivity extends NetWorkBaseActivity {

	private Button btn_finish, btn_cacle;
	private EditText ed_befor, ed_new, ed_second;
	private SharedPreferences sp;
	private static String mUrl = NetworkUtil.COMMON_URL + "jmpre/login/updatePwd.do";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.update_password_layout);
		// Used for "TerminalId"; the other user values are read through SharedPreferenceUtil from
		// the same "user" file.
		sp=getSharedPreferences("user", Context.MODE_PRIVATE);
		initView();
		setContext(this);
		setTouchView(null);
	}

	private void initView() {
		ed_befor = (EditText) findViewById(R.id.addmanger_edt);
		ed_new = (EditText) findViewById(R.id.addmanger_new);
		ed_second = (EditText) findViewById(R.id.addmanger_second);
		btn_finish=(Button) findViewById(R.id.btn_finish);
		ed_befor.setTextColor(Color.BLACK);
		ed_new.setTextColor(Color.BLACK);
		ed_second.setTextColor(Color.BLACK);

	}

	/**
	 * With no network only the notice is shown; otherwise a progress dialog opens before the
	 * request is sent.
	 */
	private void updatePassword() {

		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
		} else {

			showProgressDialog(R.string.progress_dialog_loading);

			// 修改密码 ---设置新密码
			UpDatePasswordBean addm = new UpDatePasswordBean();
			addm.setTerminalId(sp.getString("TerminalId", ""));
			addm.setPublicKey(SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey"));
			String publicKey = SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey");
			String KeyId = SharedPreferenceUtil.getSp(getApplication(), "user", "KeyId");
			try {
				// If encryption throws, the ciphertext is left unset and the request is still
				// sent.
				addm.setCiphertext(Utils.encrypt(publicKey, KeyId));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			try {
				// Both passwords are sent as MD5 hashes, not as typed text; the confirm field is
				// only compared and never sent. If MD5 is unavailable, both fields stay unset.
				addm.setOldPassword(MD5.getMD5(ed_befor.getText().toString()));
				addm.setNewPassword(MD5.getMD5(ed_new.getText().toString()));

			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			
			addm.setPatientID(SharedPreferenceUtil.getSp(getApplication(), "user", "PatientID"));
			String jsonStr = JsonSerializeHelper.toJson(addm);

			// addm is passed as the request bean, which onResponseSuccess tests with instanceof.
			getJson(addm, mUrl, jsonStr, ResponseUpdatePasswordBean.class);
		}
	}
	
	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) 
	{
		// Only the password request is handled: a toast confirms the change and the screen closes.
		if (requestBean instanceof UpDatePasswordBean) 
		{
			Toast.makeText(getApplicationContext(), "更改成功!", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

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
		title.setTitleName("设置新密码");
		title.setLButtonOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		title.setRButtonText("完成");
		title.setRButtonOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// Checks run in order: old, new and confirm must each be non-empty, and each empty
				// field shows the same toast; then new must equal confirm. Only when all pass is
				// updatePassword called; for example old "a", new "b", confirm "c" gives the
				// mismatch toast.
				if (TextUtils.isEmpty(ed_befor.getText()
						.toString())) 
				{
					Toast.makeText(getApplicationContext(), "密码不可为空",
							Toast.LENGTH_SHORT).show();
				} 
				else if (TextUtils.isEmpty(ed_new.getText()
						.toString())) 
				{
					Toast.makeText(getApplicationContext(), "密码不可为空",
							Toast.LENGTH_SHORT).show();
				} 
				else if (TextUtils.isEmpty(ed_second.getText()
						.toString())) 
				{
					Toast.makeText(getApplicationContext(), "密码不可为空",
							Toast.LENGTH_SHORT).show();
				} 
				else if (!TextUtils.equals(ed_new.getText()
						.toString(), ed_second.getText().toString())
						&& !TextUtils.isEmpty(ed_new.getText().toString())
						&& !TextUtils.isEmpty(ed_second.getText().toString())) 
				{
					Toast.makeText(getApplicationContext(), "请输入相同的密码",
							Toast.LENGTH_SHORT).show();
				} 
				else 
				{
					updatePassword();
				}
			}
		});

	}
}
