/*
 * Implements PlayerEngine with one MediaPlayer at a time, built for the selected entry and
 * released on stop; mCurrent records which entry that player holds, so play can tell resuming from
 * starting again.
 */
package com.ixladex.bgerge.aplayer.engine;

import android.media.MediaPlayer;

import com.ixladex.bgerge.aplayer.playlist.Playlist;
import com.ixladex.bgerge.aplayer.playlist.PlaylistEntry;
import com.ixladex.bgerge.utils.AppLog;

/**
 * PlayerEngine on android.media.MediaPlayer.
 */
public class PlayerEngineImpl implements PlayerEngine {
	private Playlist mPlaylist;
	private MediaPlayer mPlayer;
	/** The entry mPlayer holds. */
	private PlaylistEntry mCurrent;

	@Override
	public void openPlaylist(Playlist playlist) {
		mPlaylist = playlist;
	}

	@Override
	public Playlist getPlaylist() {
		return mPlaylist;
	}

	@Override
	public void play() {
		PlaylistEntry entry = mPlaylist == null ? null : mPlaylist.getSelectedTrack();
		if (entry == null)
			return;
		// The test is identity, so an equal track from another Playlist object starts over.
		if (mPlayer != null && entry == mCurrent) {
			mPlayer.start();
			return;
		}
		stop();
		try {
			mPlayer = new MediaPlayer();
			mPlayer.setDataSource(entry.getTrack().getStream());
			// prepare blocks until the source is ready or fails.
			mPlayer.prepare();
			mPlayer.start();
			mCurrent = entry;
		} catch (Exception e) {
			AppLog.i("cannot play " + entry.getTrack().getStream() + ": " + e);
			// Leaves no player, so the next play tries the entry from the start.
			stop();
		}
	}

	@Override
	public void pause() {
		if (isPlaying())
			mPlayer.pause();
	}

	@Override
	public void stop() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
			mCurrent = null;
		}
	}

	@Override
	public void next() {
		if (mPlaylist != null) {
			mPlaylist.selectNext();
			// Stopping first makes play start over even when the selection did not move; with a
			// single entry, next restarts it.
			stop();
			play();
		}
	}

	@Override
	public void prev() {
		if (mPlaylist != null) {
			mPlaylist.selectPrev();
			stop();
			play();
		}
	}

	@Override
	public boolean isPlaying() {
		return mPlayer != null && mPlayer.isPlaying();
	}
}
