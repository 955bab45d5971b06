/*
 * Home screen of the patient app: it wires five tiles to other screens, shows an unread-message
 * badge and starts the in-app push service. Server calls go out through getJson from
 * NetWorkBaseActivity and come back through onResponseSuccess or the onResponseError variants,
 * which branch on the request bean's type to tell the message-count, base-info and logout replies
 * apart. State is shared with other screens through the "user" SharedPreferences file: Save writes
 * the signed-in user's fields there, the click handlers and requests read them back, and a logout
 * reply blanks them. An "unlock" flag makes the screen reload base info first and fetch the
 * message count only after Save has run.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriro.dllibrary.ToActivity;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.service.InAppPushService;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.LogoutBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestBaseInfoBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestMessageAmountBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseLoginBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseLogoutBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseMessageAmountBean;
import com.neusoft.jmssc.app.util.ActivityUtil;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;
import com.neusoft.jmssc.application.PatientApp;

//首页
public class NewHomeActivity extends NetWorkBaseActivity {

    /**
     * Tile that opens the hospital list; it is bound to the view with id iv_mainen.
     */
    ImageView iv_main;
    ImageView iv_maindoc;
    /**
     * Declared as a TextView, not an ImageView; clicking it opens the info center through
     * ToActivity.InfoCenter.
     */
    TextView iv_mainper;
    ImageView iv_mainsc;
    ImageView iv_maingf;

    //顶部消息数量
    private static String mUrl_message = NetworkUtil.COMMON_URL
            + "jmpre/message/queryMessageAmount.do";
    /**
     * Badge text for the unread count, set together with flayout's visibility in
     * onResponseSuccess.
     */
    TextView tv_mamount;
    /**
     * Endpoint for reloading the user's personal info after an unlock; its reply is parsed as a
     * ResponseLoginBean and stored by Save.
     */
    private String mBaseInfoUrl = NetworkUtil.COMMON_URL + "jmpre/login/queryPersonalInfo.do";

    /**
     * Shown when the unread count is above zero and set to INVISIBLE otherwise, so it keeps its
     * layout space while hidden.
     */
    FrameLayout flayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newhome);

        iv_main = (ImageView) findViewById(R.id.iv_mainen);
        iv_maindoc = (ImageView) findViewById(R.id.iv_maindoc);
        iv_mainper = (TextView) findViewById(R.id.iv_mainper);
        iv_mainsc = (ImageView) findViewById(R.id.iv_mainsc);
        iv_maingf = (ImageView) findViewById(R.id.iv_maingf);
        flayout = (FrameLayout) findViewById(R.id.frame);

        tv_mamount = (TextView) findViewById(R.id.textView_right);
        iv_mainsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the account, card number and public key written by Save; the card number
                // is encrypted with the public key before the library's main screen is opened.
                String Account = SharedPreferenceUtil.getSp(getApplication(),
                        "user", "Account");
                String CardNum = SharedPreferenceUtil.getSp(getApplication(),
                        "user", "CardNum");
                String Ik = SharedPreferenceUtil.getSp(getApplication(), "user",
                        "publicKey");
                String keyid_db = SharedPreferenceUtil.getSp(getApplication(), "user",
                        "KeyId");
                // Stays empty if Utils.encrypt throws, and ToActivity.Main is still called with
                // the empty value.
                String ckrCode = "";
                try {
                    ckrCode = Utils.encrypt(Ik, CardNum);// 卡号二次加密
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // SetKey is called before Main on every click, with the same stored public key
                // that was used for the encryption above.
                ToActivity.SetKey(NewHomeActivity.this, SharedPreferenceUtil.getSp(getApplication(),
                        "user", "publicKey"));
                ToActivity.Main(NewHomeActivity.this, Account, ckrCode);
            }
        });
        iv_main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(NewHomeActivity.this, HospitalListActivity.class);
                startActivity(intent2);
            }
        });
        iv_maindoc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(NewHomeActivity.this,
                        FamilyDoctorActivity.class);
                startActivity(intent2);
            }
        });
        iv_maingf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(NewHomeActivity.this, GFbankingActivity.class);
                startActivity(intent2);
            }
        });

        iv_mainper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the stored account and card number as plain values, unlike the tile
                // above, which encrypts the card number.
                String zjcode = SharedPreferenceUtil.getSp(NewHomeActivity.this, "user",
                        "Account");
                String bkcode = SharedPreferenceUtil.getSp(NewHomeActivity.this, "user",
                        "CardNum");
                ToActivity.InfoCenter(NewHomeActivity.this, zjcode, bkcode);
            }
        });

        // Picks the startup request from the caller's flag: null or empty fetches the message
        // count, "unlock" reloads base info (whose success handler then fetches the count), and
        // "set" or any other value sends nothing here; onResume still fetches the count afterwards
        // in every case.
        String flag = getIntent().getStringExtra("flag");
        if ("".equals(flag) || flag == null) {
            fetchMyMessage();
        } else {
            if ("set".equals(flag)) {
            } else if ("unlock".equals(flag)) {
                fetchBaseInfo();//解锁后获取用户基本信息
            }
        }

        //开启推送服务
        if (getSharedPreferences("setting", MODE_PRIVATE).getBoolean("push_message_open", true)) {
            // Reached only when "push_message_open" in the "setting" file is true, which is also
            // the default when the value was never saved; the service is started with its
            // ACTION_CONNECT action.
            Intent intent = new Intent(InAppPushService.ACTION_CONNECT, null, this, InAppPushService.class);
            startService(intent);
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the badge each time the screen comes to the foreground, including right after
        // onCreate.
        fetchMyMessage();
        super.onResume();
    }

    /**
     * Sends the stored patient ID and the phone's device ID to mBaseInfoUrl; without a network it
     * only shows the offline notice, and unlike fetchMyMessage it shows no progress dialog.
     */
    private void fetchBaseInfo() {
        if (!netUtil.isNetworkAvaiable()) {
            netUtil.showNews();
        } else {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            RequestBaseInfoBean bean = new RequestBaseInfoBean();
            bean.setPatientID(SharedPreferenceUtil.getSp(getApplication(),
                    "user", "PatientID"));
            // TelephonyManager.getDeviceId requires the phone-state permission on Android.
            bean.setDeviceId(tm.getDeviceId());
            String jsonStr = JsonSerializeHelper.toJson(bean);
            getJson(bean,
                    mBaseInfoUrl, jsonStr, ResponseLoginBean.class);
        }
    }

    // 获取顶部消息数量
    private void fetchMyMessage() {
        // Without a network nothing is sent, so the badge keeps its previous state.
        if (!netUtil.isNetworkAvaiable()) {
            netUtil.showNews();
        } else {
            showProgressDialog(R.string.please_wait);
            RequestMessageAmountBean bean = new RequestMessageAmountBean();
            bean.setTerminalId(SharedPreferenceUtil.getSp(getApplication(),
                    "user", "TerminalId"));
            bean.setPatientID(SharedPreferenceUtil.getSp(getApplication(), "user", "PatientID"));
            bean.setMsgIsRead("0");
            bean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(),
                    "user", "publicKey"));
            // The ciphertext here is the Base64 encoding of the stored KeyId, not Utils.encrypt
            // output as in attemptLogout; KeyId has the form "hospitalId-terminalId", e.g.
            // "H1-T9", as built in Save, and Base64.DEFAULT appends a line break to the encoded
            // text.
            String originText = SharedPreferenceUtil.getSp(getApplication(),
                    "user", "KeyId");
            String ciphertext = new String(Base64.encode(originText.getBytes(), Base64.DEFAULT));
            bean.setCiphertext(ciphertext);

            String jsonStr = JsonSerializeHelper.toJson(bean);
            System.out.println("reg==json=" + jsonStr);
            getJson(bean, mUrl_message,
                    jsonStr, ResponseMessageAmountBean.class);
        }
    }

    /**
     * Copies the first item of a login-style reply into the "user" preferences; later items are
     * ignored, and the reply must hold an object with at least one item. It also derives KeyId and
     * sets CreateFlag to "true".
     */
    static void Save(Context ctx, ResponseLoginBean resp) {
        // 保存用户登录信息
        SharedPreferenceUtil.setSp(ctx, "user", "Account", resp.getObject().getItems()[0].getCredentialNum());
        SharedPreferenceUtil.setSp(ctx, "user", "FullName", resp.getObject().getItems()[0].getName());
        SharedPreferenceUtil.setSp(ctx, "user", "PatientID", resp.getObject().getItems()[0].getPatientID());
        SharedPreferenceUtil.setSp(ctx, "user", "CardNum", resp.getObject().getItems()[0].getCardNum());
        SharedPreferenceUtil.setSp(ctx, "user", "Gender", resp.getObject().getItems()[0].getGender());
        SharedPreferenceUtil.setSp(ctx, "user", "birthday", resp.getObject().getItems()[0].getBirthday());
        SharedPreferenceUtil.setSp(ctx, "user", "TerminalId", resp.getObject().getItems()[0].getTerminalId());
        SharedPreferenceUtil.setSp(ctx, "user", "BindHospitalId", resp.getObject().getItems()[0].getHospitalId());
        String hospitalId = resp.getObject().getItems()[0].getHospitalId();
        String terminalId = resp.getObject().getItems()[0].getTerminalId();
        // KeyId joins the hospital and terminal IDs with a hyphen, so "H1" and "T9" give "H1-T9";
        // fetchMyMessage, attemptLogout and OutOfTimeListActivity read it back.
        String keyId = hospitalId + "-" + terminalId;
        SharedPreferenceUtil.setSp(ctx, "user", "KeyId", keyId);
        SharedPreferenceUtil.setSp(ctx, "user", "picurl", resp.getObject().getItems()[0].getPicUrl());
        SharedPreferenceUtil.setSp(ctx, "user", "CreateFlag", "true");
        SharedPreferenceUtil.setSp(ctx, "user", "PhoneNum", resp.getObject().getItems()[0].getPhoneNum());
        SharedPreferenceUtil.setSp(ctx, "user", "publicKey", resp.getObject().getItems()[0].getPublicKey());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) opens the exit dialog, and the method then
        // returns false; held back keys and all other keys go to the superclass.
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this).setTitle("确认退出").setMessage("是否退出程序?");
            builder.setPositiveButton("退出",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int which) {
                            // Exiting clears the tracked activity list and the app's alarms before
                            // finishing this screen.
                            ActivityUtil.getInstance()
                                    .clearActivitylist();
                            PatientApp.clearalarm();
                            NewHomeActivity.this.finish();


                        }
                    });

            // Cancel only closes the dialog.
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int which) {
                        }
                    });
            builder.create().show();
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    // 在线状态下主动退出
    public void attemptLogout() {
        // Builds the logout request from the hospital and terminal IDs, the public key, the stored
        // KeyId encrypted with that key as ciphertext, and terminal type "2"; if encryption
        // throws, the ciphertext is left unset and the request is still sent, and the reply is
        // handled in onResponseSuccess.
        LogoutBean requestBean = new LogoutBean();
        requestBean.setHospitalId(SharedPreferenceUtil.getSp(getApplication(),"user","BindHospitalId"));
        requestBean.setTerminalId(SharedPreferenceUtil.getSp(getApplication(),
                "user", "TerminalId"));
        requestBean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(),
                "user", "publicKey"));

        String Ik = SharedPreferenceUtil.getSp(getApplication(),
                "user", "publicKey");
        String keyid_db = SharedPreferenceUtil.getSp(getApplication(), "user",
                "KeyId");
        try {
            requestBean.setCiphertext(Utils.encrypt(Ik, keyid_db));
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestBean.setTerminalType("2");
        String logoutUrl = NetworkUtil.COMMON_URL + "jmpre/login/exit.do";
        String jsonStr = JsonSerializeHelper.toJson(requestBean);
        getJson(requestBean, logoutUrl,
                jsonStr, ResponseLogoutBean.class);

    }

    @Override
    public void onInflateFinished(Title title) {

    }

    @Override
    void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
        // Base-info reply after an unlock: Save persists it, then the badge count is requested,
        // which reads the PatientID and KeyId that Save has just written.
        if (requestBean instanceof RequestBaseInfoBean) {
            ResponseLoginBean bean = (ResponseLoginBean) responseBean;
            Save(this, bean);//保存登录信息
            fetchMyMessage();
        }

        // The logout reply blanks every user field that Save writes, except CreateFlag, which is
        // set to "true" rather than cleared.
        if (requestBean instanceof LogoutBean) {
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
        } else if (requestBean instanceof RequestMessageAmountBean) {
            // Badge rule: a positive count shows the frame, and the text is capped by length, so
            // "7" and "42" appear as they are while "100" appears as "99+"; a null, empty, zero or
            // negative count hides the frame.
            ResponseMessageAmountBean bean = (ResponseMessageAmountBean) responseBean;
            // Integer.parseInt throws NumberFormatException on a non-numeric total.
            if (bean.getObject().getTotalAmount() != null
                    && !bean.getObject().getTotalAmount().equals("")
                    && Integer.parseInt(bean.getObject().getTotalAmount()) > 0) {
                flayout.setVisibility(View.VISIBLE);
                tv_mamount.setText(bean.getObject().getTotalAmount().length() > 2 ? "99+"
                        : bean.getObject().getTotalAmount());
            } else {
                flayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    void onResponseNoService(BaseBean requestBean) {

    }

    @Override
    void onResponseError(BaseBean requestBean) {
        // A failed base-info reload closes the home screen; failures of the count or logout
        // requests are ignored.
        if (requestBean instanceof RequestBaseInfoBean) {
            finish();
        }

    }

    @Override
    void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
        // The same rule applies when the server answers with an error body.
        if (requestBean instanceof RequestBaseInfoBean) {
            finish();
        }

    }

}
