/*
 * Writes info messages to the Android log under one tag.
 */
package com.ixladex.bgerge.utils;

import android.util.Log;

public class AppLog {
	private static final String TAG = "bgerge";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
