/*
 * Shows one doctor's-advice entry taken from the launching intent's "time" and "content" extras,
 * and sends no network request. The title bar's left button and a completed slide on the root
 * layout both close the screen.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.SildingFinishReLayout;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;

/**
 * 医嘱详情
 */
public class PatientAdviceDetailActivity extends NetWorkBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_comment_detail);
		// The launching intent must carry an extras bundle, because getExtras() returns null when
		// there is none.
		String time = getIntent().getExtras().getString("time");
		String content = getIntent().getExtras().getString("content");
		TextView text_time = (TextView) findViewById(R.id.text_time);
		TextView text_content = (TextView) findViewById(R.id.text_content);
		text_time.setText(time);
		text_content.setText(content);
		SildingFinishReLayout mSildingFinishLayout = (SildingFinishReLayout) findViewById(R.id.slide_rel);
		// A finished slide closes the screen in the same way as the title's left button.
		mSildingFinishLayout.setOnSildingFinishReListener(new SildingFinishReLayout.OnSildingFinishReListener() {
			@Override
			public void onSildingFinish() {
				finish();
			}
		});
		mSildingFinishLayout.setTouchView(mSildingFinishLayout);
	}

	@Override
	public void onInflateFinished(Title title) {
		title.setTitleName("医嘱详情");
		title.setLButtonOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}

	/**
	 * The response callbacks are left empty because this activity never issues a request.
	 */
	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		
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
}
