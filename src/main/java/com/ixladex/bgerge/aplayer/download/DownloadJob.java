/*
 * One download in DownloadManager: the entry being fetched and its progress, which the worker
 * thread writes and other threads read.
 */
package com.ixladex.bgerge.aplayer.download;

import com.ixladex.bgerge.aplayer.playlist.PlaylistEntry;

public class DownloadJob {
	private final PlaylistEntry mPlaylistEntry;
	/** 0 to 100; 100 once the file is saved. */
	private volatile int mProgress;

	/**
	 * New jobs start at 0, and jobs loaded from the database at 100.
	 */
	public DownloadJob(PlaylistEntry entry, int progress) {
		mPlaylistEntry = entry;
		mProgress = progress;
	}

	public PlaylistEntry getPlaylistEntry() {
		return mPlaylistEntry;
	}

	public int getProgress() {
		return mProgress;
	}

	/**
	 * Package-private, so only the download package moves the progress.
	 */
	void setProgress(int progress) {
		mProgress = progress;
	}
}
