/*
 * Second step of password recovery: the user types a new password twice and submits it. The
 * request carries the stored phone number and the ID card number passed in as the "idcard" extra.
 * It is sent through the inherited getJson, and isCommitComplete refuses a resubmit while one is
 * pending. On success the server's message is shown and the screen closes; each failure path only
 * releases the guard.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestNewPwdBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseSimpleBean;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;

public class FindPwdUpdateActivity extends NetWorkBaseActivity {
	private EditText mNewPwdView, mNewPwdCfmView;
    /**
     * Endpoint that stores the new password.
     */
    private static final String mCommitNewPwdUrl = NetworkUtil.COMMON_URL
            + "jmpre/login/setNewPwd.do";
	private SharedPreferences sp;
	/**
	 * True when no submit is pending. It is set false just before a request is built, and back to
	 * true when the network is down or a failure callback for the request arrives.
	 */
	private boolean isCommitComplete = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_findpwd_update);
		mNewPwdView = (EditText) findViewById(R.id.edit_new_pwd);
		mNewPwdCfmView = (EditText) findViewById(R.id.edit_new_pwd_confirm);
		sp = getSharedPreferences("user", Activity.MODE_PRIVATE);
		
		initActionbar();
		setContext(this);
		setTouchView(null);
	}
	/**
	 * Sets up the layout's own header: title text, a back icon that closes the screen, and a
	 * right-hand text that submits.
	 */
	public void initActionbar(){
		((TextView)findViewById(R.id.text_name)).setText("输入新密码");
 		View imageBack = findViewById(R.id.img_icon_back);
 		imageBack.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				finish();
 			}
 		});
 		TextView commit = (TextView) findViewById(R.id.text_right);
 		commit.setText("提交");
 		commit.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				attemptCommit();
 			}
 		});
	}
	/**
	 * Checks that both fields are filled in and equal before sending; for example, "abc1" and
	 * "abc2" stop at the mismatch toast and no request is made.
	 */
	public void attemptCommit() {
		try {
			if (mNewPwdView.getText() == null
					|| mNewPwdView.getText().toString().isEmpty()) {
				Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
				return;
			} else if (mNewPwdCfmView.getText() == null
					|| mNewPwdCfmView.getText().toString().isEmpty()) {
				Toast.makeText(this, "请再输入一次", Toast.LENGTH_SHORT).show();
				return;
			}
			String pwd = mNewPwdView.getText().toString();
			String pwdCfm = mNewPwdCfmView.getText().toString();

			if (!pwd.equals(pwdCfm)) {
				Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
				return;
			} else {
				if(!isCommitComplete){
					// A tap while a submit is pending only shows a tip message.
					Toast.makeText(this,R.string.tip_on_commit,Toast.LENGTH_SHORT).show();
				}else {
					isCommitComplete = false;
					RequestNewPwdBean bean = new RequestNewPwdBean();
					bean.setNewPassword(pwd);
					bean.setPhoneNum(sp.getString("PhoneNum", ""));
					// The ID card number comes from the "idcard" extra set by
					// FindPasswordActivity; the phone number defaults to an empty string if none
					// was stored.
					bean.setPatientIDCardNo(getIntent().getStringExtra("idcard"));
					String jsonStr = JsonSerializeHelper.toJson(bean);
					if (netUtil.isNetworkAvaiable()) {
						showProgressDialog("提交中，请稍后...");
						getJson(bean, mCommitNewPwdUrl, jsonStr,
								ResponseSimpleBean.class);
					} else {
						isCommitComplete = true;
						netUtil.showNews();
					}
				}
			}

		} catch (Exception e) {
		}

	}

    /**
     * Reacts only to the new-password request: it shows the server message and closes, returning
     * to the previous screen.
     */
    @Override
    void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
        if (requestBean instanceof RequestNewPwdBean) {
            ResponseSimpleBean respbean=(ResponseSimpleBean)responseBean;
            Toast.makeText(this, respbean.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * No-service and error replies only free the guard so the user can submit again.
     */
    @Override
    void onResponseNoService(BaseBean requestBean) {
        if (requestBean instanceof RequestNewPwdBean) {
            isCommitComplete = true;
        }
    }

    @Override
    void onResponseError(BaseBean requestBean) {
        if (requestBean instanceof RequestNewPwdBean) {
            isCommitComplete = true;
        }
    }

    @Override
    void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
        if (requestBean instanceof RequestNewPwdBean) {
            isCommitComplete = true;
        }
    }

    /**
     * Gives the shared title bar the same title, back and submit actions that initActionbar sets
     * on the layout views.
     */
    @Override
    public void onInflateFinished(Title title) {
        title.setTitleName("输入新密码");
        title.setLButtonOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setRButtonText("提交");
        title.setRButtonOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptCommit();
            }
        });
    }
}
