/*
 * Shows one booking from the caller's intent extras and lets the user cancel it while its status
 * is "1". The status extra "iscancle" picks the label and decides whether the cancel button
 * appears. cancelAppointment then posts the order number together with the stored hospital,
 * terminal, patient and key values. A successful reply shows a toast and closes the screen. The
 * failure callbacks do nothing, so the screen stays open for another try.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestDeleteReservationBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseDeleteReservationBean;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

/**
 * 我的预约详情界面，可取消预约
 */
public class HomePageRegisterDetailActivity extends NetWorkBaseActivity {

	/**
	 * Endpoint that cancels a booking by its order number.
	 */
	private String mCancelUrl = NetworkUtil.COMMON_URL
			+ "jmpre/preregister/doCancelBespRegister_json.do";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.register_detail_booking);
		((TextView) findViewById(R.id.detail_ordernum)).setText(getIntent().getStringExtra("BespOrderNum"));
		((TextView) findViewById(R.id.detail_depart)).setText(getIntent().getStringExtra("DepartmentName"));
		((TextView) findViewById(R.id.detail_doctor)).setText(getIntent().getStringExtra("DoctorName"));
		((TextView) findViewById(R.id.detail_date)).setText(getIntent().getStringExtra("bespDate"));
		((TextView) findViewById(R.id.detail_seetime)).setText(getIntent().getStringExtra("Seetime"));
		((TextView) findViewById(R.id.detail_place)).setText(getIntent().getStringExtra("visitPlace"));
		((TextView) findViewById(R.id.detail_way)).setText(getIntent().getStringExtra("bespWay"));

		String status = getIntent().getStringExtra("iscancle");
		// Codes map as 0 cancelled, 1 booked, 2 paid and 3 refunded; any other value, including a
		// missing extra, leaves the label empty.
		String statusText = "";
		if ("0".equals(status)) {
			statusText = "已取消";
		} else if ("1".equals(status)) {
			statusText = "预约";
		} else if ("2".equals(status)) {
			statusText = "支付成功";
		} else if ("3".equals(status)) {
			statusText = "已退费";
		}
		((TextView) findViewById(R.id.detail_status)).setText(statusText);

		Button btn_cancel = (Button) findViewById(R.id.btn_cancel_appointment);
		// Only a booked appointment can be cancelled; every other status hides the button rather
		// than disabling it.
		if ("1".equals(status)) {
			btn_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cancelAppointment();
				}
			});
		} else {
			btn_cancel.setVisibility(View.GONE);
		}
		setContext(this);
		setTouchView(null);
	}

	/**
	 * 取消预约
	 */
	private void cancelAppointment() {
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
		} else {
			// Uses the submit message rather than the loading message for the progress dialog.
			showProgressDialog(R.string.commite_tip);
			RequestDeleteReservationBean bean = new RequestDeleteReservationBean();
			bean.setQueryHospitalId(SharedPreferenceUtil.getSp(getApplication(), "user", "HospitalId"));
			bean.setTerminalId(SharedPreferenceUtil.getSp(getApplication(), "user", "TerminalId"));
			bean.setPatientID(SharedPreferenceUtil.getSp(getApplication(), "user", "PatientID"));
			// The order number is the same extra shown at the top of the screen.
			bean.setBespOrderNum(getIntent().getStringExtra("BespOrderNum"));
			bean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey"));
			String publicKey = SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey");
			String KeyId = SharedPreferenceUtil.getSp(getApplication(), "user", "KeyId");
			try {
				// If encryption throws, the exception is printed and the cancellation is sent
				// without a ciphertext.
				bean.setCiphertext(Utils.encrypt(publicKey, KeyId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String jsonStr = JsonSerializeHelper.toJson(bean);
			getJson(bean, mCancelUrl, jsonStr, ResponseDeleteReservationBean.class);
		}
	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (requestBean instanceof RequestDeleteReservationBean) {
			showToast("取消预约成功");
			// Finishing returns to the previous screen; no result is set for the caller.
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
		title.setTitleName("预约详情");
		title.setLButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
