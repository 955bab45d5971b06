/*
 * Shows a doctor's introduction built only from intent extras: an avatar drawable resource under
 * "img" and the texts "doctorName", "doctorLev" and "doctorIntro". onCreate finds the views, fills
 * them in, and hands the scroll view to setTouchView. The title bar gets a background, a name and
 * a back button that returns result code 10. The base class's network callbacks are left empty.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;

public class HDServiceDoctorDetailActivity extends NetWorkBaseActivity {
	TextView	tvname, tvlev, tvintro;
	ImageView   imgAvatar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_doctor_attention_introduce);
		initView();
		initData();
		ScrollView sv1 = (ScrollView) findViewById(R.id.scroll_v1);
		setContext(this);
		setTouchView(sv1);
	}
	

	private void initView()
	{
		imgAvatar = (ImageView) findViewById(R.id.image_avatar);
		tvname    =(TextView)findViewById(R.id.text_doc_name);
		tvlev     =(TextView) findViewById(R.id.text_doc_lev);
		tvintro   = (TextView) findViewById(R.id.text_doc_intro);
	}
	
	private void initData() {
		// -1 marks a missing avatar extra, which leaves the layout's default image in place.
		int imgsrc = getIntent().getIntExtra("img", -1);
		if(imgsrc!=-1)
		{
			imgAvatar.setBackgroundResource(imgsrc);
		}
		// A missing text extra gives null, which shows as empty text.
		tvname.setText(getIntent().getStringExtra("doctorName"));
		tvlev.setText(getIntent().getStringExtra("doctorLev"));
		tvintro.setText(getIntent().getStringExtra("doctorIntro"));
	}

	@Override
	public void onInflateFinished(Title title) {
		title.setBackgroundResource(R.drawable.hdtitlebg);
		title.setTitleName("医生介绍");
		title.setLButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The result code is set before finish so the caller receives 10 when this screen
				// closes from the title button.
				HDServiceDoctorDetailActivity.this.setResult(10);
				HDServiceDoctorDetailActivity.this.finish();
			}
		});
	}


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
