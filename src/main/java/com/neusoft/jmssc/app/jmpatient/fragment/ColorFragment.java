/*
 * Shows an empty screen whose only visible change is to the host activity's action bar. When the
 * view is created, the activity's custom bar is swapped for the shared common bar with a fixed
 * placeholder title, and its back icon opens or closes the MainActivity sliding menu. No layout is
 * inflated for the fragment body itself.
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

public class ColorFragment extends Fragment {

	private View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The action bar is rebuilt every time the view is created, so returning to this fragment
		// restores its own title over whatever bar the previous screen left.
		initActionBar();
		return v;
	}
	
	private void initActionBar() {
		// Both casts here and in the click handler require the host to be a
		// SlidingFragmentActivity and a MainActivity; any other host fails with a
		// ClassCastException.
		ActionBar actionbar =((SlidingFragmentActivity) getActivity()).getSupportActionBar();
		// Clearing the old custom view first drops the previous screen's bar before the new one is
		// installed.
		actionbar.setCustomView(null);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayShowHomeEnabled(false);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        // Inflated without a parent, so its size comes only from the MATCH_PARENT params passed to
        // setCustomView below.
        View v = inflater.inflate(R.layout.actionbar_common, null);
        ((TextView)v.findViewById(R.id.text_name)).setText("暂未完善");
        ((ImageView)v.findViewById(R.id.img_icon_back)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).toggle();
			}
		});
        actionbar.setCustomView(v, layout);
    }

}
