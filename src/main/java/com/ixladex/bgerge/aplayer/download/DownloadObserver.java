/*
 * Receives the manager itself, so a listener can read getAllDownloads again.
 */
package com.ixladex.bgerge.aplayer.download;

/**
 * Told of every change of the downloads, on the downloading thread.
 */
public interface DownloadObserver {
	void onDownloadChanged(DownloadManager manager);
}
