/*
 * Sets an ActionBarSherlock bar to show only a custom view, turning off its logo, home icon, up
 * arrow and title.
 */
package com.neusoft.jmssc.app.util;

import com.actionbarsherlock.app.ActionBar;

public class ActionbarInitUtil {

	public static void displayActionbar(ActionBar mActionBar) {
		mActionBar.setDisplayShowCustomEnabled(true);
		 mActionBar.setDisplayUseLogoEnabled(false);  
	        mActionBar.setDisplayHomeAsUpEnabled(false);  
	        mActionBar.setDisplayShowHomeEnabled(false);  
	        mActionBar.setDisplayShowTitleEnabled(false);
	}

}
