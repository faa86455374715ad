/*
 * Binds each Music row by setting only its name text; taps are left to the list's item click
 * listener.
 */
package com.ixladex.bgerge.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixladex.bgerge.R;
import com.ixladex.bgerge.model.Music;

public class MvListAdapter extends BaseListAdapter<Music> {

	public MvListAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindView(View view, Music item) {
		((TextView) view.findViewById(R.id.name)).setText(item.getName());
	}
}
