/*
 * Keeps an ordered list of entries and a selected index; entries only grow, and only select,
 * selectNext and selectPrev change the index, each keeping it in range.
 */
package com.ixladex.bgerge.aplayer.playlist;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The tracks to play and which of them is selected; next and previous wrap around.
 */
public class Playlist implements Serializable {
	private static final long serialVersionUID = 1L;
	private final ArrayList<PlaylistEntry> entries = new ArrayList<PlaylistEntry>();
	private int selected = 0;

	public void addTrack(Track track, Album album) {
		entries.add(new PlaylistEntry(track, album));
	}

	/**
	 * An index out of range is ignored.
	 */
	public void select(int index) {
		if (index >= 0 && index < entries.size())
			selected = index;
	}

	/**
	 * @return the selected entry, or null when the playlist is empty
	 */
	public PlaylistEntry getSelectedTrack() {
		return entries.isEmpty() ? null : entries.get(selected);
	}

	public void selectNext() {
		// With 3 entries, index 2 moves to 0.
		if (!entries.isEmpty())
			selected = (selected + 1) % entries.size();
	}

	public void selectPrev() {
		// Adding the size first keeps the value non-negative: with 3 entries, 0 becomes (0 + 3 -
		// 1) % 3 = 2.
		if (!entries.isEmpty())
			selected = (selected + entries.size() - 1) % entries.size();
	}
}
