/*
 * Shows a short toast on whichever static context is set, preferring currcontext; if both are
 * null, the text is silently dropped.
 */
package com.ixladex.bgerge.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts on the resumed activity (currcontext), else on the last one (context).
 */
public class ToastManager {
	public static Context currcontext;
	public static Context context;

	public static void showToast(String text) {
		Context c = currcontext != null ? currcontext : context;
		if (c != null)
			Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
	}
}
