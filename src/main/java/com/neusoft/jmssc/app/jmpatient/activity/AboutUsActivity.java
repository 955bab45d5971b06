/*
 * Shows a static about page: onCreate inflates the layout, registers this activity with the
 * ActivityUtil singleton, and wires the back image to close the screen.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.util.ActivityUtil;
import com.neusoft.jmssc.app.util.NetConnectUtil;

public class AboutUsActivity extends BaseActivity {
	
	private NetConnectUtil netUtil = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_aboutus_layout);
		ActivityUtil.getInstance().addActivity(this);
		netUtil = new NetConnectUtil(this);
		
		this.setContext(this);
		this.setTouchView(null);
		
		// The image with id btn_cacle acts as the back button; tapping it finishes the activity
		// with no result set.
		ImageView iv_back = (ImageView) this.findViewById(R.id.btn_cacle);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

}
