/*
 * A Bmob row whose photoUrl becomes a page image in SamplePagerAdapter.
 */
package com.ixladex.bgerge.model;

import cn.bmob.v3.BmobObject;

public class Banner extends BmobObject {
	private int bannerId;
	private int appId;
	private String photoUrl;

	public String getPhotoUrl() {
		return photoUrl;
	}
}
