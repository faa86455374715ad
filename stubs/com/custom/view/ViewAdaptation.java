/*
 * Stand-in for an outside view helper: it keeps the display metrics of the screen.
 */
package com.custom.view;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ViewAdaptation {
	public static DisplayMetrics displayMetrics;

	public static void InitDisplayMetrics(Activity activity, int appNameResId) {
		displayMetrics = activity.getResources().getDisplayMetrics();
	}
}
