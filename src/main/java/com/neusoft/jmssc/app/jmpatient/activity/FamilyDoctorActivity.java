/*
 * Entry menu for the family doctor feature. Each of four icons opens a different activity through
 * one shared onClick that branches on the view id. The network callbacks are empty, and the
 * title's left button closes the screen.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;

/**
 * 家庭医生界面
 *
 */
public class FamilyDoctorActivity extends NetWorkBaseActivity implements View.OnClickListener{

	/**
	 * This screen sends no requests of its own, so this callback and the three below stay empty.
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
	void onResponseError(BaseBean baseBean, ResponseBaseBean responseBaseBean) {	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_family_doctor);
		
		// All four icons use this activity as their listener, and onClick tells them apart by id.
		findViewById(R.id.icon1).setOnClickListener(this);
		findViewById(R.id.icon2).setOnClickListener(this);
		findViewById(R.id.icon3).setOnClickListener(this);
		findViewById(R.id.icon4).setOnClickListener(this);
		
		// 上下文
		setContext(this);
		// 加载是当前手势
		setTouchView(findViewById(R.id.touch_layout));
	}

	@Override
	public void onInflateFinished(Title title) {
		// 标题名称
		title.setTitleName("家庭医生");
		title.setLButtonOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		// Each case starts its target activity with no extras. Ids that match no case are ignored.
		switch(id){
		case R.id.icon1:
			Intent i = new Intent(this,FamilyDoctorIntroductionActivity.class);
			startActivity(i);	
			break;
		case R.id.icon2:
			Intent j = new Intent(this,HDServiceListActivity.class);
			startActivity(j);
			break;
		case R.id.icon3:
			Intent k = new Intent(this,DrugStoreCompanyListActivity.class);
			startActivity(k);
			break;
		case R.id.icon4:
			Intent l = new Intent(this,HDprescriptionListActivity.class);
			startActivity(l);
			break;
		}	
	}
	
}
