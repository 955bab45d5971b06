/*
 * Hosts the app's main content inside a sliding-menu activity: the menu pane holds
 * MainSlideFragment, and the content pane holds one feature fragment at a time. switchFragment
 * maps an index to a new fragment, replaces the content pane with it and slides the menu away. A
 * broadcast receiver, registered for the lifetime of the activity, flags new messages in the
 * application object and asks the menu to refresh.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.fragment.AppoitmentAndRegisterFragment;
import com.neusoft.jmssc.app.jmpatient.fragment.ClinicPayFragment;
import com.neusoft.jmssc.app.jmpatient.fragment.DoctorAdviceFragment;
import com.neusoft.jmssc.app.jmpatient.fragment.HomePageFragment;
import com.neusoft.jmssc.app.jmpatient.fragment.HospitalIntroductionFragment;
import com.neusoft.jmssc.app.jmpatient.fragment.IndividualcenterFragment;
import com.neusoft.jmssc.app.jmpatient.fragment.InspectionResultFrament;
import com.neusoft.jmssc.app.jmpatient.fragment.MainSlideFragment;
import com.neusoft.jmssc.app.jmpatient.fragment.MyMessageFragment;
import com.neusoft.jmssc.app.jmpatient.fragment.PayRecordListFragment;
import com.neusoft.jmssc.app.jmpatient.service.InAppPushService;
import com.neusoft.jmssc.app.util.ActivityUtil;
import com.neusoft.jmssc.application.PatientApp;

/**
 * 医院主界面：侧滑菜单与各功能页
 */
public class MainActivity extends SlidingFragmentActivity {

	/**
	 * Runs for both the new-message and the refresh-count actions; the menu is refreshed only if
	 * its instance currently exists.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			PatientApp.getInstance().setHasNewMessage(true);
			if (MainSlideFragment.getInstance() != null) {
				MainSlideFragment.getInstance().refreshList();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_core);
		setBehindContentView(R.layout.main_menu_core);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame_core, new MainSlideFragment()).commit();
		ActivityUtil.getInstance().addActivity(this);

		IntentFilter filter = new IntentFilter(InAppPushService.ACTION_NEW_MESSAGE);
		filter.addAction(InAppPushService.ACTION_REFRESH_MESSAGE_COUNT);
		// Paired with the unregister call in onDestroy; without that call the receiver would
		// outlive the activity.
		registerReceiver(mMessageReceiver, filter);

		// A "clinicpay" extra equal to "true" opens the payment page (index 2); any other value,
		// or no extra, opens the home page.
		switchFragment("true".equals(getIntent().getStringExtra("clinicpay")) ? 2 : 0);
	}

	/**
	 * 0首页 1预约挂号 2结算缴费 3消费查询 4检验结果 5我的消息 6医嘱信息 7个人中心 8医院概况
	 */
	public void switchFragment(int i) {
		Fragment fragment;
		switch (i) {
		case 1:
			fragment = new AppoitmentAndRegisterFragment();
			break;
		case 2:
			fragment = new ClinicPayFragment();
			break;
		case 3:
			fragment = new PayRecordListFragment();
			break;
		case 4:
			fragment = new InspectionResultFrament();
			break;
		case 5:
			fragment = new MyMessageFragment();
			break;
		case 6:
			fragment = new DoctorAdviceFragment();
			break;
		case 7:
			fragment = new IndividualcenterFragment();
			break;
		case 8:
			fragment = new HospitalIntroductionFragment();
			break;
		// Any index outside 1 to 8, including 0 and negative values, falls back to the home page.
		default:
			fragment = new HomePageFragment();
			break;
		}
		// A new fragment instance is created on every switch, so a page's state is not kept
		// between visits.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_content_core, fragment).commit();
		// Closes the sliding menu so the newly placed content is visible.
		showContent();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mMessageReceiver);
	}
}
