/*
 * Drives the first step of password recovery: the user enters an ID card number, asks the server
 * to text a verification code, then submits that code with the phone number kept in the "user"
 * preferences. Both requests go out through the inherited getJson. The replies come back through
 * the onResponse* callbacks, which tell the two requests apart by the class of the request bean.
 * Two flags, isSendingComplete and isCommitComplete, refuse a second request of each kind while
 * one is pending, and every reply path sets them back to true. A successful code check opens
 * FindPwdUpdateActivity with the ID card number.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestAttemptVerifyBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestSendVerifyMessageBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseSimpleBean;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.application.PatientApp;

public class FindPasswordActivity extends NetWorkBaseActivity {
	private ImageView btn_cancle;
	private Button btn_findpwd;
	private EditText mIDCardView, mVerifyCodeView, mMobileView;
	private Button mSendMessageBtn;
	/**
	 * Endpoint that makes the server send the SMS code for the given ID card number.
	 */
	private static final String mSendMessageUrl = NetworkUtil.COMMON_URL
			+ "jmpre/login/getMsgCode.do";
	/**
	 * Endpoint that checks the entered code; on success the flow moves on to the new-password
	 * screen.
	 */
	private static final String mVerifyCodeUrl = NetworkUtil.COMMON_URL
			+ "jmpre/login/verifyMsgCode.do";
	private SharedPreferences sp;
	/**
	 * Set to true once the server reports no service for the send request, at the same moment the
	 * mobile number field is shown.
	 */
	private boolean isNoMobile = false;
	/**
	 * False from the moment a send request goes out until a response callback or the catch block
	 * resets it; while it is false, a second tap only shows a wait message.
	 */
	private boolean isSendingComplete = true;
	/**
	 * Same guard as isSendingComplete, but for the code check request.
	 */
	private boolean isCommitComplete = true;
	private MyCount mCount;
	
	/**
	 * Countdown that keeps the send button locked after a code was sent; only onResponseSuccess
	 * starts it, and only for a send request.
	 */
	public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
             super(millisInFuture, countDownInterval);
        }
 
        @Override
        public void onFinish() {
             // When the countdown runs out, the button gets its send label back and accepts taps
             // again.
             mSendMessageBtn.setText("发送验证码");
             mSendMessageBtn.setClickable(true);
        }
 
        @Override
        public void onTick(long millisUntilFinished) {
             // Integer division by 1000 shows whole seconds left; for example, 299500 ms left
             // shows 299.
             mSendMessageBtn.setText("请等待"+millisUntilFinished / 1000 +"秒");
        }
   }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_find_password);
		mIDCardView = (EditText) findViewById(R.id.edit_find_idcard);
		mVerifyCodeView = (EditText) findViewById(R.id.edit_validate_code);
		mSendMessageBtn = (Button) findViewById(R.id.btn_require_validate_code);
		mMobileView = (EditText) findViewById(R.id.edit_find_mobile);
		btn_findpwd = (Button) findViewById(R.id.btn_find_pwd_confirm);
		// 5 * 60 * 1000 = 300000 ms, so the button stays locked for five minutes and its label
		// updates once a second.
		mCount = new MyCount(5 * 60 * 1000, 1000);
		
		// The "user" preferences hold the PhoneNum that both the code check here and the
		// new-password screen send.
		sp = getSharedPreferences("user", Activity.MODE_PRIVATE);
		mSendMessageBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 发送验证码
				sendMessage();
			}
		});
		btn_findpwd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				attemptFindPwd();
			}
		});
		findViewById(R.id.btn_cacle).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		setContext(this);
		setTouchView(null);
	}

	/**
	 * Checks that the ID card and code are filled in, builds the verify request from them and the
	 * stored phone number, and sends it if the network is up and no check is already pending.
	 */
	public void attemptFindPwd() {
		try {
			if (mIDCardView.getText() == null
					|| mIDCardView.getText().toString().isEmpty()) {
				Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT)
						.show();
				return;
			} else if (mVerifyCodeView.getText() == null
					|| mVerifyCodeView.getText().toString().isEmpty()) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}

			String IDCard = mIDCardView.getText().toString();
			String verifyCode = mVerifyCodeView.getText().toString();

			RequestAttemptVerifyBean bean = new RequestAttemptVerifyBean();
			bean.setMsgCode(verifyCode);
			// Falls back to an empty string when no phone number has been stored.
			bean.setPhoneNum(sp.getString("PhoneNum", ""));
			bean.setPatientIDCardNo(IDCard);
			String jsonStr = JsonSerializeHelper.toJson(bean);
			if (netUtil.isNetworkAvaiable()) {
				showProgressDialog("发送中，请稍后...");
				if (!isCommitComplete) {
					Toast.makeText(this, "请稍等", Toast.LENGTH_SHORT).show();
				} else {
					// Cleared before sending so that a second tap while waiting is refused; the
					// response callbacks set it back.
					isCommitComplete = false;
					getJson(bean, mVerifyCodeUrl, jsonStr,
							ResponseSimpleBean.class);
				}
			} else {
				isCommitComplete = true;
				netUtil.showNews();
			}
		} catch (Exception e) {
			// Any exception while building or sending frees the guard so the user can try again.
			isCommitComplete = true;
		}

	}

	/**
	 * Asks the server to send a verification code for the entered ID card number, checking the
	 * input first, then the network, then the pending flag.
	 */
	public void sendMessage() {
		
		try {
			if (mIDCardView.getText() == null
					|| mIDCardView.getText().toString().isEmpty()) {
				Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (!netUtil.isNetworkAvaiable()) {
				netUtil.showNews();
				return;
			}
			if (!isSendingComplete) {
				Toast.makeText(this, "请稍等", Toast.LENGTH_SHORT).show();
			} else {
                isSendingComplete = false;
				RequestSendVerifyMessageBean bean = new RequestSendVerifyMessageBean();
				bean.setPatientIDCardNo(mIDCardView.getText().toString());
                String jsonStr = JsonSerializeHelper.toJson(bean);
                showProgressDialog(R.string.progress_dialog_loading);
                getJson(bean, mSendMessageUrl, jsonStr, ResponseSimpleBean.class);
			}
		} catch (Exception e) {
            isSendingComplete = true;
            e.printStackTrace();
		}
		

	}

	/**
	 * Switches the form to the no-mobile layout: the ID card field is locked and loses its
	 * background, and the mobile number field becomes visible.
	 */
	public void dealWithNoMobile() {
		isNoMobile = true;
		mIDCardView.setEnabled(false);
		mMobileView.setVisibility(View.VISIBLE);
		mIDCardView.setBackgroundDrawable(null);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays a slide-out-to-the-right animation as this screen closes on back.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

    /**
     * Clears the guard flag that matches the request type. A sent code starts the five-minute
     * countdown and locks the button. A verified code passes the ID card number on to
     * FindPwdUpdateActivity as the "idcard" extra.
     */
    @Override
    void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
        if (requestBean instanceof RequestSendVerifyMessageBean) {
            isSendingComplete = true;
            ResponseSimpleBean respbean=(ResponseSimpleBean)responseBean;
    		PatientApp.showResponseDialog(this, respbean.getMessage());
    		try {
    			mCount.start();
    			mSendMessageBtn.setClickable(false);
    		} catch (Exception e) {
    		}
        } else if (requestBean instanceof RequestAttemptVerifyBean) {
            isCommitComplete = true;
            Intent intent = new Intent(FindPasswordActivity.this, FindPwdUpdateActivity.class);
            intent.putExtra("idcard", mIDCardView.getText().toString());
            startActivity(intent);
        }
    }

    /**
     * A no-service reply to the send request switches the form to the mobile-number layout through
     * dealWithNoMobile.
     */
    @Override
    void onResponseNoService(BaseBean requestBean) {
        if (requestBean instanceof RequestSendVerifyMessageBean) {
            isSendingComplete = true;
            dealWithNoMobile();
        } else if (requestBean instanceof RequestAttemptVerifyBean) {
            isCommitComplete = true;
        }
    }

    /**
     * Error replies only release the matching guard flag so the user can retry; nothing else on
     * screen changes.
     */
    @Override
    void onResponseError(BaseBean requestBean) {
        if (requestBean instanceof RequestSendVerifyMessageBean) {
            isSendingComplete = true;
        } else if (requestBean instanceof RequestAttemptVerifyBean) {
            isCommitComplete = true;
        }
    }

    @Override
    void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
        if (requestBean instanceof RequestSendVerifyMessageBean) {
            isSendingComplete = true;
        } else if (requestBean instanceof RequestAttemptVerifyBean) {
            isCommitComplete = true;
        }
    }

    /**
     * Sets the title bar text and makes its left button close the screen, the same as the cancel
     * button.
     */
    @Override
    public void onInflateFinished(Title title) {
        title.setTitleName("找回密码");
        title.setLButtonOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
