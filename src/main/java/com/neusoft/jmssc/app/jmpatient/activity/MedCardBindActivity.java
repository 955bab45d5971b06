/*
 * Lets a patient verify a medical card number and password with the hospital to bind the card. The
 * card number, patient id, identity card number and a mode flag arrive in the launching intent.
 * initView reads them and must run before initDate, which attaches click handlers to the views
 * initView found. The confirm button checks the inputs and calls bindCard, which posts the values
 * as JSON through the shared Volley queue and closes the screen on a success status. The screen
 * also registers for the finish-activity broadcast in onCreate and unregisters on destroy.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.util.ActivityUtil;
import com.neusoft.jmssc.app.util.BroadcastControl;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.JsonStringRequest;
import com.neusoft.jmssc.app.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class MedCardBindActivity extends Activity {

	private ImageView btn_cancle;
	private EditText txt_MedCardNum;
	private Button btn_next;
	private BroadcastControl receiver;
	private ProgressDialog mObtainDialog;

	private EditText ed_password;
	private Button btn_finish;
	private Intent intent;
	private String MedCardNum = "";
	private String password = "";
	private String flag = "";
	private String idcard = "";
	private String medCardLabel = "";
	private String patientid = "";
	public static final String BindInfoToHisUrl = NetworkUtil.COMMON_URL
			+ "patient/web/loginWebService/MedicalCardVarify";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_medcasdbind_layout);
		ActivityUtil.getInstance().addActivity(this);
		initView();
		initDate();
		try {
			receiver = new BroadcastControl(MedCardBindActivity.this, this);
			receiver.registBroad(BroadcastControl.FINISH_ACTIVITY);
		} catch (Exception e) {

		}
	}

	private void initView() {

		mObtainDialog = new ProgressDialog(this);
		mObtainDialog
				.setMessage(getResources().getString(R.string.please_wait));
		mObtainDialog.setCanceledOnTouchOutside(false);
		// The dialog can be dismissed with back but not by touching outside it; nothing here
		// cancels the request when it is dismissed.
		mObtainDialog.setCancelable(true);

		btn_cancle = (ImageView) findViewById(R.id.btn_bind_cancle);
		btn_finish = (Button) findViewById(R.id.btn_bind_finish);
		txt_MedCardNum = (EditText) findViewById(R.id.txt_medcard);
		ed_password = (EditText) findViewById(R.id.bind_new);
		btn_next = (Button) findViewById(R.id.bind_first_confirm);

		intent = getIntent();
		flag = intent.getStringExtra("flag");
		patientid = intent.getStringExtra("patientid");
		MedCardNum = intent.getStringExtra("med_card");

		idcard = intent.getStringExtra("idcard");
		medCardLabel = "诊疗卡号：  ";

		// The literal is checked first so a missing extra does not throw; with no number only the
		// label is shown, and the confirm handler later refuses to proceed.
		if ("".equals(MedCardNum) || MedCardNum == null) {
			txt_MedCardNum.setText(medCardLabel);
		} else {
			txt_MedCardNum.setText(medCardLabel + MedCardNum);
		}
		// For register the finish button is relabelled as skip; for bind only the confirm button
		// is made visible; any other flag leaves both as the layout sets them.
		if ("register".equals(flag)) {
			btn_next.setVisibility(View.VISIBLE);
			btn_finish.setText("跳过");

		} else if ("bind".equals(flag)) {
			btn_next.setVisibility(View.VISIBLE);
		}
	}

	private void initDate() {
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The password is read at click time, so the latest text in the field is used.
				password = ed_password.getText().toString();
				// Checks run in order: missing card number, then empty password, then the flag; if
				// the flag is neither register nor bind, a click does nothing.
				if ("".equals(MedCardNum) || MedCardNum == null) {
					Toast.makeText(getApplicationContext(), "无诊疗卡号",
							Toast.LENGTH_SHORT).show();
				} else if ("".equals(password)) {
					Toast.makeText(getApplicationContext(), "密码不可为空",
							Toast.LENGTH_SHORT).show();
				} else if ("register".equals(flag)) {
					bindCard();
				} else if ("bind".equals(flag)) {
					bindCard();
				}
			}
		});
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * 向医院验证诊疗卡号及密码，绑定诊疗卡
	 */
	private void bindCard() {
		// Shown before sending; both the success and the error listener dismiss it.
		mObtainDialog.show();
		Map<String, String> map = new HashMap<String, String>();
		// The map is serialized as one JSON object with these four keys.
		map.put("patientID", patientid);
		map.put("idCardNo", idcard);
		map.put("cardNum", MedCardNum);
		map.put("password", password);
		JsonStringRequest request = new JsonStringRequest(BindInfoToHisUrl, JsonSerializeHelper.toJson(map),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						mObtainDialog.dismiss();
						ResponseBaseBean resp = JsonSerializeHelper.toObject(response, ResponseBaseBean.class);
						// The server's message is shown whatever the status; only the success
						// status closes the screen, so a rejected password leaves the user on this
						// form to try again.
						Toast.makeText(getApplicationContext(), resp.getMessage(), Toast.LENGTH_SHORT).show();
						if (NetworkUtil.RESPONSE_STATUS_CODE_SUCCESS.equals(resp.getStatus())) {
							finish();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mObtainDialog.dismiss();
						// Any Volley error, not only a timeout, shows the timeout tip.
						Toast.makeText(getApplicationContext(), R.string.tip_time_out, Toast.LENGTH_SHORT).show();
					}
				});
		NetworkUtil.getInstance().addToRequestQueue(request);
	}

	@Override
	protected void onDestroy() {
		// super.onDestroy runs first; the unregister call is wrapped so a null receiver left by a
		// failed registration is ignored.
		super.onDestroy();

		try {
			receiver.unregistBroad();
		} catch (Exception e) {

		}
	}
}
