/*
 * A centred text row with 100 px of padding above and below that takes the place of an empty list;
 * tapping anywhere on it calls the given retry listener.
 */
package com.ixladex.bgerge.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Shown in place of a list that has no data; a click retries.
 */
public class EmptyView extends TextView {

	public EmptyView(Context context, LayoutInflater inflater, View.OnClickListener retryListener) {
		super(context);
		setText("暂无数据，点击重试");
		setGravity(Gravity.CENTER);
		setPadding(0, 100, 0, 100);
		setOnClickListener(retryListener);
	}
}
