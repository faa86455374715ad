/*
 * A Bmob row holding an app's name and the url that AppListAdapter opens on a tap.
 */
package com.ixladex.bgerge.model;

import cn.bmob.v3.BmobObject;

public class AppModel extends BmobObject {
	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
