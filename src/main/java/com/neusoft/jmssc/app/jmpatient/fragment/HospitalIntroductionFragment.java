/*
 * Shows the hospital overview screen inside MainActivity. It first replaces the shared action
 * bar's custom view with a titled bar whose back icon toggles the sliding menu. It then inflates
 * four rows that each open a list activity: doctors, notices, charge items and news. Each row
 * click builds a new explicit Intent with no extras, so the fragment passes no data to those
 * screens.
 */
package com.neusoft.jmssc.app.jmpatient.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.ChargeItemListActivity;
import com.neusoft.jmssc.app.jmpatient.activity.DoctorInfoListActivity;
import com.neusoft.jmssc.app.jmpatient.activity.HospitalNewsListActivity;
import com.neusoft.jmssc.app.jmpatient.activity.HospitalNoticeListActivity;
import com.neusoft.jmssc.app.jmpatient.activity.MainActivity;

/**
 * 医院介绍
 */
public class HospitalIntroductionFragment extends Fragment {
	
	private View v;
	private MainActivity mActivity;
	private RelativeLayout reldoc,relnotice,relfee,relnews;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		
		// Runs before the layout is inflated and reads the host through getActivity() itself, so
		// it does not depend on mActivity being set yet.
		initActionBar();
		mActivity = (MainActivity)getActivity();
		v = inflater.inflate(R.layout.fragment_hos_introduction, container, false);
		
		reldoc=(RelativeLayout)v.findViewById(R.id.rel_doc);
		relnotice=(RelativeLayout)v.findViewById(R.id.rel_notice);
		relfee=(RelativeLayout)v.findViewById(R.id.rel_fee);
		relnews=(RelativeLayout)v.findViewById(R.id.rel_news);
		
		reldoc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),DoctorInfoListActivity.class);
				startActivity(intent);
			}
		});
		
		relnotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),HospitalNoticeListActivity.class);
				startActivity(intent);
			}
		});
		
		relfee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ChargeItemListActivity.class);
				startActivity(intent);
			}
		});
		
		relnews.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),HospitalNewsListActivity.class);
				startActivity(intent);
			}
		});
		
		return v;
	}
	
	
	// actionbar初始化
	private void initActionBar() {
		// Casts the host to SlidingFragmentActivity to reach its support action bar; any other
		// host type fails here with ClassCastException.
		ActionBar actionbar = ((SlidingFragmentActivity) getActivity())
				.getSupportActionBar();
		// Clearing the custom view first drops whatever bar another fragment installed, so only
		// this fragment's title view remains after the setCustomView call below.
		actionbar.setCustomView(null);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayShowHomeEnabled(false);
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		// 获取自定义样式的layout
		View v = inflater.inflate(R.layout.actionbar_common, null);
		((TextView) v.findViewById(R.id.text_name)).setText("医院概况");
		((ImageView) v.findViewById(R.id.img_icon_back)).setOnClickListener(new View.OnClickListener() {

			// The back icon opens or closes the sliding menu instead of leaving the screen; the
			// host is looked up at click time rather than captured when the bar is built.
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).toggle();
			}
		});
		
		actionbar.setCustomView(v, layout);
	}
	
}
