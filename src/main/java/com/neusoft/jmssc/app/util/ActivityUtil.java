/*
 * Keeps one app-wide list of open activities in the order they were added, so callers can finish
 * them all, finish back to a named screen, or exit the process. Screens are matched by simple
 * class name, and the removal methods walk the list from the newest entry backwards.
 */
package com.neusoft.jmssc.app.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class ActivityUtil {

	private List<Activity> activitys = new LinkedList<Activity>();

	/**
	 * Created on the first getInstance call and shared from then on.
	 */
	private static ActivityUtil instance = null;

	public static ActivityUtil getInstance() {
		if (null == instance) {
			instance = new ActivityUtil();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (null != activitys && activitys.size() > 0) {
			// Skips an activity instance already in the list, so registering a screen twice leaves
			// one entry.
			if (!activitys.contains(activity)) {
				activitys.add(activity);
			}
		} else {
			activitys.add(activity);
		}
	}

	public void exit() {
		if (null != activitys && activitys.size() > 0) {
			for (Activity activity : activitys) {
				activity.finish();
			}
		}
		System.exit(0);
	}

	/**
	 * Finishes all tracked activities and empties the list.
	 */
	public void ReMoveAct() {
		if (null != activitys && activitys.size() > 0) {
			for (Activity activity : activitys) {
				activity.finish();
			}
			clearActivitylist();

		}
		return;

	}

	/**
	 * Finishes and removes screens newest first until one named str is met, which stays open; with
	 * no match every tracked screen is finished.
	 */
	public void ReMoveActto(String str) {
		if (null != activitys && activitys.size() > 0) {
			for (int i = activitys.size(); i > 0; i--) {
				if (activitys.get(i - 1).getClass().getSimpleName()
						.equals(str)) {
					return;
				} else {
					activitys.remove(i - 1).finish();
				}
			}

		}
		return;

	}

	/**
	 * Like ReMoveActto, but the screen named str is finished too.
	 */
	public void ReMoveAct(String str) {
		if (null != activitys && activitys.size() > 0) {
			for (int i = activitys.size(); i > 0; i--) {
				if (activitys.get(i - 1).getClass().getSimpleName()
						.equals(str)) {
					activitys.remove(i - 1).finish();
					return;
				} else {
					activitys.remove(i - 1).finish();
				}
			}

		}
		return;

	}

	/**
	 * Finishes only the newest screen named str and leaves the rest open.
	 */
	public void ReMoveOneAct(String str) {
		if (null != activitys && activitys.size() > 0) {
			for (int i = activitys.size(); i > 0; i--) {
				if (activitys.get(i - 1).getClass().getSimpleName()
						.equals(str)) {
					activitys.remove(i - 1).finish();
					return;
				}
			}

		}
		return;

	}

	public void clearActivitylist() {
		if (null != activitys && activitys.size() > 0) {
			activitys = new LinkedList<Activity>();
		}

	}
}
