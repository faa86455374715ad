/*
 * Pairs a track with its album; only the track is read back.
 */
package com.ixladex.bgerge.aplayer.playlist;

import java.io.Serializable;

public class PlaylistEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	private final Track track;
	private final Album album;

	public PlaylistEntry(Track track, Album album) {
		this.track = track;
		this.album = album;
	}

	public Track getTrack() {
		return track;
	}
}
