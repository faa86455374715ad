/*
 * The playback contract PlayerAct drives: open a playlist, then play, pause, stop, or step through
 * it with next and prev.
 */
package com.ixladex.bgerge.aplayer.engine;

import com.ixladex.bgerge.aplayer.playlist.Playlist;

/**
 * Plays the selected track of a playlist.
 */
public interface PlayerEngine {

	void openPlaylist(Playlist playlist);

	/**
	 * @return the open playlist, or null when none was opened
	 */
	Playlist getPlaylist();

	/**
	 * Resumes the selected track when it is paused, else starts it from the beginning.
	 */
	void play();

	void pause();

	void stop();

	void next();

	void prev();

	boolean isPlaying();
}
