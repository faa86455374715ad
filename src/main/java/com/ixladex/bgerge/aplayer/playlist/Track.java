/*
 * A serializable track record that travels inside a Playlist to PlayerAct and is rebuilt from
 * Music rows and from the downloads table.
 */
package com.ixladex.bgerge.aplayer.playlist;

import java.io.Serializable;

public class Track implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The download key: it names the local file and is the table's primary key.
	 */
	private int id;
	private String name;
	/**
	 * A remote URL, or, for a saved download, the absolute path of its file.
	 */
	private String stream;
	private int duration;
	private int size;
	private String photoUrl;
	private String url;
	/** 0 to 100; 0 also while it is not downloaded. */
	private int downloadProgress;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getDownloadProgress() {
		return downloadProgress;
	}

	/**
	 * DownloadManager resets it to 0 when a download fails.
	 */
	public void setDownloadProgress(int downloadProgress) {
		this.downloadProgress = downloadProgress;
	}
}
