/*
 * Fills each item_music row with an AppModel's name, and on a tap opens its url with whatever app
 * handles ACTION_VIEW.
 */
package com.ixladex.bgerge.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ixladex.bgerge.R;
import com.ixladex.bgerge.model.AppModel;

/**
 * App rows; tapping one opens its url.
 */
public class AppListAdapter extends BaseListAdapter<AppModel> {

	public AppListAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindView(View view, final AppModel item) {
		((TextView) view.findViewById(R.id.name)).setText(item.getName());
		// Set again on every bind because rows are recycled, so the listener always captures the
		// item that row shows now.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
			}
		});
	}
}
