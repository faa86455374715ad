/*
 * Binds rows exactly as MvListAdapter does, showing each Music's name.
 */
package com.ixladex.bgerge.adapter;

import android.content.Context;

/**
 * The downloaded songs, as Music rows.
 */
public class DownloadListAdapter extends MvListAdapter {

	public DownloadListAdapter(Context context) {
		super(context);
	}
}
