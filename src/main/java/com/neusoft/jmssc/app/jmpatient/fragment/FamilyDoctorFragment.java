/*
 * Sets the host activity's action bar to the common bar titled for the family doctor screen, with
 * a back icon that toggles the MainActivity sliding menu. It provides no body content of its own.
 */
package com.neusoft.jmssc.app.jmpatient.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.MainActivity;

public class FamilyDoctorFragment extends Fragment {

	@Override
	public View getView() {
		return super.getView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initActionBar();
		// The base Fragment's onCreateView returns null, so the fragment adds no view of its own
		// and only the action bar changes.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	private void initActionBar() {
		ActionBar actionbar =((SlidingFragmentActivity) getActivity()).getSupportActionBar();
		// Removing the previous custom view first keeps the last screen's bar from lingering.
		actionbar.setCustomView(null);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayShowHomeEnabled(false);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        View v = inflater.inflate(R.layout.actionbar_common, null);
        ((TextView)v.findViewById(R.id.text_name)).setText("家庭医生");
        ((ImageView)v.findViewById(R.id.img_icon_back)).setOnClickListener(new View.OnClickListener() {
			
			// The host must be a MainActivity, or this cast fails when the back icon is tapped.
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).toggle();
			}
		});
        actionbar.setCustomView(v, layout);
    }
}
