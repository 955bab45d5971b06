/*
 * Stand-in for SlidingMenu's SlidingMenu view: a FrameLayout holding the activity's content (child
 * 0) and, over it, the behind view, the menu (child 1). When the menu shows, it covers the screen
 * and the content is hidden; when the content shows, the menu is gone.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public SlidingMenu(Context context) {
		super(context);
		addView(new FrameLayout(context), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		FrameLayout behind = new FrameLayout(context);
		behind.setVisibility(GONE);
		addView(behind, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public boolean isMenuShowing() {
		return getChildAt(1).getVisibility() == VISIBLE;
	}

	public void showMenu() {
		getChildAt(1).setVisibility(VISIBLE);
		getChildAt(0).setVisibility(INVISIBLE);
	}

	public void showContent() {
		getChildAt(1).setVisibility(GONE);
		getChildAt(0).setVisibility(VISIBLE);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}
}
