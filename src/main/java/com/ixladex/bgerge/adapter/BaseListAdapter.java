/*
 * Base of the list adapters: it holds the list, counts and fetches items by position and reuses
 * item_music rows, leaving only bindView to subclasses.
 */
package com.ixladex.bgerge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixladex.bgerge.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the list it is handed (the same list, not a copy) in item_music rows.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected final Context mContext;
	/**
	 * Starts empty, so getCount is 0 before setList.
	 */
	private List<T> mList = new ArrayList<T>();

	public BaseListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Later changes to the caller's list show only after another notifyDataSetChanged.
	 */
	public void setList(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still carries its last item's values, so bindView must set every view it
		// changes.
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_music, parent, false);
		bindView(convertView, getItem(position));
		return convertView;
	}

	protected abstract void bindView(View view, T item);
}
