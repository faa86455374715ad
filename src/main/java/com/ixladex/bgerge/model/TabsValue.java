/*
 * Each constant carries its tab label and the drawable ids of its normal and selected icons.
 */
package com.ixladex.bgerge.model;

import com.ixladex.bgerge.R;

/**
 * The tabs of MainActivity, in pager order.
 */
public enum TabsValue {
	/**
	 * Declaration order is tab order, so moving a constant moves its tab.
	 */
	HOME("首页", R.drawable.tab_home_normal, R.drawable.tab_home_selected),
	MUSIC("儿歌", R.drawable.tab_music_normal, R.drawable.tab_music_selected),
	DOWNLOAD("已下载", R.drawable.tab_download_normal, R.drawable.tab_download_selected),
	MORE("更多", R.drawable.tab_more_normal, R.drawable.tab_more_selected);

	private final String resName;
	private final int resIconOfNormal;
	private final int resIconOfSelected;

	TabsValue(String resName, int resIconOfNormal, int resIconOfSelected) {
		this.resName = resName;
		this.resIconOfNormal = resIconOfNormal;
		this.resIconOfSelected = resIconOfSelected;
	}

	public String getResName() {
		return resName;
	}

	public int getResIconOfNormal() {
		return resIconOfNormal;
	}

	public int getResIconOfSelected() {
		return resIconOfSelected;
	}

	/**
	 * Returns false for every constant.
	 */
	public boolean isNeedLogin() {
		return false;
	}
}
