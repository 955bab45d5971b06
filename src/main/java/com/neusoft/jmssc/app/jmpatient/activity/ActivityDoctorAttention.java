/*
 * Shows one doctor's introduction. onCreate reads doctorNum from the intent and, when it is
 * present, fetchDoctorAttention sends an encrypted request to mGetAttentionUrl through the
 * inherited getJson. The reply comes back to onResponseSuccess, which passes it to showList to
 * fill the name, specialty and introduction views, or to toast and close when no doctor is found.
 * Both the back key and the title's left button finish with result code 10.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestDoctorAttentionBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseDoctorAttentionBean;
import com.neusoft.jmssc.app.util.BroadcastControl;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;
import com.neusoft.jmssc.app.util.screenObserver;

/**
 * <p>描述：医生介绍 </p>
 *
 */
public class ActivityDoctorAttention extends NetWorkBaseActivity {

	/**
	 * Endpoint for the doctor list query, built by appending the path to the shared NetworkUtil
	 * base URL.
	 */
	private static final String mGetAttentionUrl = NetworkUtil.COMMON_URL
			+ "jmpre/hospitalIntroduction/queryHospitalDoctorList_json.do";

	private static final String ATTENTION_REG = "1";

	private static final String ATTENTION_UNREG = "0";

	private String doctorNum = "";

	private TextView mTextRight;

	private BroadcastControl receiver;

	private screenObserver mScreenObserver;
	
	private SharedPreferences sp ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_doctor_attention_introduce);
		// The private "user" preferences supply HospitalId and TerminalId for each request.
		sp=this.getSharedPreferences("user", MODE_PRIVATE);// 存储

		ImageView view = (ImageView) findViewById(R.id.image_avatar);

		ScrollView sv1 = (ScrollView) findViewById(R.id.scroll_v1);
		
		this.setContext(this);
		this.setTouchView(sv1);

		// 获取医生编号
		doctorNum = getIntent().getStringExtra("doctorNum");

		// Putting "".equals first keeps a null extra from throwing. When the extra is missing or
		// empty, no request is made and the views keep their layout text.
		if (!"".equals(doctorNum) && doctorNum != null) {
			fetchDoctorAttention();
		}
	}

	/**
	 * <p>
	 * 描述：调用接口获取医生介绍信息
	 * </p>
	 */
	public void fetchDoctorAttention() {

		// When the inherited network check fails, only the notice is shown and nothing is sent.
		if(!netUtil.isNetworkAvaiable()){
			netUtil.showNews();
		} else {
			showProgressDialog(R.string.progress_dialog_loading);
			RequestDoctorAttentionBean bean = new RequestDoctorAttentionBean();
			bean.setQueryHospitalId(sp.getString("HospitalId", ""));
			bean.setTerminalId(sp.getString("TerminalId", ""));
			// This re-reads the intent extra, so it holds the same value as the doctorNum field.
			bean.setDoctorNum(getIntent().getStringExtra("doctorNum"));

			bean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey"));
		      String publicKey=SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey");
		      String KeyId=SharedPreferenceUtil.getSp(getApplication(), "user", "KeyId");
			  
		      // If encryption throws, the stack trace is printed and the request is still sent
		      // without ciphertext.
		      try {
			   bean.setCiphertext(Utils.encrypt(publicKey,KeyId));
		      } catch (Exception e) {
			   e.printStackTrace();
		      }
			String jsonStr = JsonSerializeHelper.toJson(bean);
			getJson(bean, mGetAttentionUrl, jsonStr,
					ResponseDoctorAttentionBean.class);
		}
	}

	/**
	 * Only the first returned item is shown. Any field that is null leaves its view unchanged. A
	 * null object, null items or an empty array shows a toast and closes the screen.
	 */
	public void showList(ResponseDoctorAttentionBean bean) {
		if (bean.getObject() != null && bean.getObject().getItems() != null
				&& bean.getObject().getItems().length > 0) {
			ResponseDoctorAttentionBean.ResponseDoctorAttentionItem item = bean
					.getObject().getItems()[0];

			if (item.getIntroduction() != null) {
				TextView tv = (TextView) findViewById(R.id.text_doc_intro);
				tv.setText(item.getIntroduction());
			}

			if (item.getDoctorName() != null) {
				TextView tv = (TextView) findViewById(R.id.text_doc_name);
				tv.setText(item.getDoctorName());
			}

			if (item.getSpecialty() != null) {
				TextView tv = (TextView) findViewById(R.id.text_doc_lev);
				tv.setText(item.getSpecialty());
			}
		} else {
			showToast("未查询到该医生的个人信息!");
			finish();
		}

	}

	public void registerBroadcast() {
		// 注册结束该Activity的广播
		try {
			receiver = new BroadcastControl(this, this);
			receiver.registBroad(BroadcastControl.FINISH_ACTIVITY);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onDestroy() {
		// Any exception from unregistering is swallowed, so super.onDestroy still runs even if
		// receiver was never created.
		try {
			receiver.unregistBroad();
		} catch (Exception e) {

		}
		super.onDestroy();
	}

	/**
	 * Returns false for every key without calling super, so other keys are reported as unhandled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(10);
			finish();
		}

		return false;
	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean respBean) {
		// Only responses to the doctor-attention request are handled; any other request type is
		// ignored.
		if (requestBean instanceof RequestDoctorAttentionBean) {
			ResponseDoctorAttentionBean bean = (ResponseDoctorAttentionBean) respBean;
			showList(bean);
		}
	}

	/**
	 * The no-service and error callbacks are empty, so failures show nothing on this screen.
	 */
	@Override
	void onResponseNoService(BaseBean bean) {

	}

	@Override
	void onResponseError(BaseBean bean) {

	}

	@Override
	void onResponseError(BaseBean bean, ResponseBaseBean respBean) {

	}

	@Override
	public void onInflateFinished(Title title) {
		title.setTitleName("医生介绍");  // 设置标题文字名称
		// Uses the same result code 10 as the back key, so the caller sees both exits the same
		// way.
		title.setLButtonOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(10);
				finish();
			}
		});
	}

}
