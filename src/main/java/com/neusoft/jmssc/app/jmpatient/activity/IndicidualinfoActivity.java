/*
 * Displays a person's details, passed in as intent string extras, and closes on the cancel button;
 * nothing is fetched from the network.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.neusoft.jmssc.app.jmpatient.R;

/**
 * 个人信息详情
 */
public class IndicidualinfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_indicidualinfo_core);
		((TextView) findViewById(R.id.info_name)).setText(getIntent().getStringExtra("name"));
		String gender = getIntent().getStringExtra("gender");
		((TextView) findViewById(R.id.info_gender)).setText("0".equals(gender) ? "男" : "1".equals(gender) ? "女" : gender);
		((TextView) findViewById(R.id.info_birthday)).setText(getIntent().getStringExtra("time"));
		((TextView) findViewById(R.id.info_idcard)).setText(getIntent().getStringExtra("idcard"));
		((TextView) findViewById(R.id.info_card)).setText(getIntent().getStringExtra("cardNum"));
		((TextView) findViewById(R.id.info_tel)).setText(getIntent().getStringExtra("tel"));
		((TextView) findViewById(R.id.info_patientid)).setText(getIntent().getStringExtra("patientid"));
		// The cancel button only finishes the activity; no result is returned to the caller.
		findViewById(R.id.btn_cacle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContext(this);
		setTouchView(null);
	}
}
