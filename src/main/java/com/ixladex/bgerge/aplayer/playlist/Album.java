/*
 * An empty serializable class; a PlaylistEntry holds one beside its track.
 */
package com.ixladex.bgerge.aplayer.playlist;

import java.io.Serializable;

/**
 * The album a track is played from.
 */
public class Album implements Serializable {
	private static final long serialVersionUID = 1L;
}
