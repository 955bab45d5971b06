/*
 * Builds the appointment-and-registration screen inside MainActivity. It shows the stored
 * social-security card and ID card numbers, lets the user choose one of the two, and launches the
 * card-binding, appointment-calendar or registration-type activity. Every value comes from the
 * "user" preference file and is read when the view is created or a row is clicked, so it reflects
 * the last value saved there. The two checkboxes are kept mutually exclusive by paired listeners,
 * and the choice is written to preferences only when the appointment row is tapped. The host must
 * be a MainActivity that is also a SlidingFragmentActivity, because onCreateView and initActionBar
 * cast getActivity() to both.
 */
package com.neusoft.jmssc.app.jmpatient.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.AppointmentCalendarActivity;
import com.neusoft.jmssc.app.jmpatient.activity.MainActivity;
import com.neusoft.jmssc.app.jmpatient.activity.MedCardBindActivity;
import com.neusoft.jmssc.app.jmpatient.activity.RegisterTypeActivity;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;

public class AppoitmentAndRegisterFragment extends Fragment{

	private MainActivity mActivity;
	private View v;
	private RelativeLayout rel_appointment;
	private RelativeLayout rel_register;
	private TextView txt_cardNum;
	private TextView txt_idcard;
	/**
	 * The listeners below keep exactly one of these two boxes checked after any toggle.
	 */
	private CheckBox ck_idcard,ck_medcard;
	private Button btn_bind;
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		// Replaces the action bar's custom view each time the view is created. initActionBar uses
		// getActivity() directly, so running it before mActivity is set does no harm.
		initActionBar();
		mActivity = (MainActivity) this.getActivity();
		v = inflater.inflate(R.layout.fragment_appointment_layout,container, false);
		
		ck_idcard=(CheckBox)v.findViewById(R.id.idcard);
		ck_medcard=(CheckBox)v.findViewById(R.id.medcard);
		btn_bind = (Button)v.findViewById(R.id.bind);
		txt_cardNum = (TextView)v.findViewById(R.id.txt_cardnum);
		txt_idcard = (TextView)v.findViewById(R.id.txt_idcard);
		// This runs before the change listeners are attached, so it fires neither of them.
		ck_medcard.setChecked(true);

		rel_appointment = (RelativeLayout) v.findViewById(R.id.appointment);
		rel_register = (RelativeLayout) v.findViewById(R.id.register);
		
		// Each label is the fixed prefix text followed by the raw preference value.
		txt_cardNum.setText("社保卡号："+SharedPreferenceUtil.getSp(getActivity(), "user", "CardNum"));
		txt_idcard.setText("身份证号："+SharedPreferenceUtil.getSp(getActivity(), "user", "Account"));
		
		//绑定身份信息
		btn_bind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends flag "bind" together with the stored patient id, card number and ID number
				// as extras.
				Intent intent = new Intent(getActivity(), MedCardBindActivity.class);
				intent.putExtra("flag", "bind");
				intent.putExtra("patientid", SharedPreferenceUtil.getSp(getActivity(), "user", "PatientID"));
				intent.putExtra("med_card", SharedPreferenceUtil.getSp(getActivity(), "user", "CardNum"));
				intent.putExtra("idcard", SharedPreferenceUtil.getSp(getActivity(), "user", "Account"));
				startActivity(intent);
			}
		});
		
		//预约
		rel_appointment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), AppointmentCalendarActivity.class);
				// The ID card wins if it is checked. Because the listeners keep one box checked,
				// one of these branches writes "idcard" or "medcard" before the calendar starts.
				if(ck_idcard.isChecked()){
					SharedPreferenceUtil.setSp(getActivity(), "user", "checkbox", "idcard");
				}else if(ck_medcard.isChecked()){
					SharedPreferenceUtil.setSp(getActivity(), "user", "checkbox", "medcard");
				}
				startActivityForResult(intent, 1001);
			}
		});

		//挂号
		rel_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), RegisterTypeActivity.class);
				intent.putExtra("flag", "register");
				startActivityForResult(intent, 1001);
			}
		});
		
		ck_idcard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Example: unchecking the ID card checks the medical card. That listener then sets
				// the ID card to unchecked, which it already is, so no further event fires and the
				// loop stops.
				if(isChecked){
					ck_medcard.setChecked(false);
				}else{
					ck_medcard.setChecked(true);
				}
				
			}
		});
		ck_medcard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ck_idcard.setChecked(false);
				}else{
					ck_idcard.setChecked(true);
				}
				
			}
		});
		return v;
	}
	
	private void initActionBar() {
		// The cast is needed to reach getSupportActionBar from the ActionBarSherlock activity.
		ActionBar actionbar = ((SlidingFragmentActivity) getActivity()).getSupportActionBar();
		actionbar.setCustomView(null);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayShowHomeEnabled(false);
		// 下面是获取自定义的view
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		View v = inflater.inflate(R.layout.actionbar_common, null);
		TextView titleName = (TextView) v.findViewById(R.id.text_name);
		titleName.setText("预约挂号");
		ImageView img_back = (ImageView) v.findViewById(R.id.img_icon_back);
		// The back icon opens or closes MainActivity's sliding menu instead of going back.
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).toggle();
			}
		});
		actionbar.setCustomView(v, layout);

	}		
}
