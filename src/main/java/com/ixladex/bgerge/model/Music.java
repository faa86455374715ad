/*
 * A Bmob row for one song; MusicListActivity filters the rows by category, sorts them by
 * createdAt, and copies storeId, name, stream and duration into a Track.
 */
package com.ixladex.bgerge.model;

import cn.bmob.v3.BmobObject;

public class Music extends BmobObject {
	/**
	 * Becomes the Track id, which downloads use as their key and file name.
	 */
	private int storeId;
	private String name;
	private String stream;
	private int duration;
	private int size;
	private String photoUrl;
	private String url;
	/**
	 * Matched exactly by the category query.
	 */
	private String category;

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStream() {
		return stream;
	}

	public void setStream(String stream) {
		this.stream = stream;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getUrl() {
		return url;
	}
}
