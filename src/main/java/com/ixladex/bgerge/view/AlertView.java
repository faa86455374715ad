/*
 * Builder adds nothing to AlertDialog.Builder yet; it only passes the context on to it.
 */
package com.ixladex.bgerge.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's dialogs.
 */
public class AlertView {

	public static class Builder extends AlertDialog.Builder {
		public Builder(Context context) {
			super(context);
		}
	}
}
