/*
 * Stand-in for SlidingMenu's SlidingFragmentActivity: an ActionBarSherlock fragment activity whose
 * window holds a SlidingMenu. setContentView puts the content into the SlidingMenu and
 * setBehindContentView puts the menu there; toggle(), showMenu() and showContent() open and close it.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {

	private static final int CONTENT = 0;
	private static final int BEHIND = 1;

	private SlidingMenu mSlidingMenu;

	@Override
	public void setContentView(int layoutResID) {
		getLayoutInflater().inflate(layoutResID, emptied(CONTENT));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		emptied(CONTENT).addView(view, params);
	}

	public void setBehindContentView(int layoutResID) {
		getLayoutInflater().inflate(layoutResID, emptied(BEHIND));
	}

	public void setBehindContentView(View view) {
		emptied(BEHIND).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public SlidingMenu getSlidingMenu() {
		if (mSlidingMenu == null) {
			mSlidingMenu = new SlidingMenu(this);
			super.setContentView(mSlidingMenu);
		}
		return mSlidingMenu;
	}

	public void toggle() {
		getSlidingMenu().toggle();
	}

	public void showContent() {
		getSlidingMenu().showContent();
	}

	public void showMenu() {
		getSlidingMenu().showMenu();
	}

	/** The SlidingMenu's content or behind frame, cleared for a new view. */
	private ViewGroup emptied(int child) {
		ViewGroup frame = (ViewGroup) getSlidingMenu().getChildAt(child);
		frame.removeAllViews();
		return frame;
	}
}
