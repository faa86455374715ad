/*
 * Makes the running Application reachable from static code and lazily builds the one PlayerEngine
 * and one DownloadManager that every screen and adapter shares, so playback and downloads outlive
 * any single activity.
 */
package com.ixladex.bgerge;

import android.app.Application;

import com.ixladex.bgerge.aplayer.download.DownloadManager;
import com.ixladex.bgerge.aplayer.engine.PlayerEngine;
import com.ixladex.bgerge.aplayer.engine.PlayerEngineImpl;

/**
 * Holds the one player engine and the one download manager of the app.
 */
public class JApplication extends Application {
	/**
	 * Set in onCreate; getInstance returns null before Android has created the application.
	 */
	private static JApplication instance;
	private PlayerEngine mPlayerEngine;
	private DownloadManager mDownloadManager;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static JApplication getInstance() {
		return instance;
	}

	/**
	 * Built on the first call and reused, so PlayerAct finds the playlist an earlier screen
	 * opened.
	 */
	public PlayerEngine getPlayerEngineInterface() {
		if (mPlayerEngine == null)
			mPlayerEngine = new PlayerEngineImpl();
		return mPlayerEngine;
	}

	public DownloadManager getDownloadManager() {
		if (mDownloadManager == null)
			mDownloadManager = new DownloadManager(this);
		return mDownloadManager;
	}
}
