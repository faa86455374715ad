/*
 * A process-wide stack of the activities passed to addActivity.
 */
package com.ixladex.bgerge.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open activities.
 */
public class AppManager {
	private static final AppManager instance = new AppManager();
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * Removed first, so finishAllActivity will not finish it again.
	 */
	public void finishActivity(Activity activity) {
		activityStack.remove(activity);
		activity.finish();
	}

	public void finishAllActivity() {
		// Pops the newest first; only activities passed to addActivity are finished.
		while (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}
}
