/*
 * Plays songs through the app's PlayerEngine with Robolectric's ShadowMediaPlayer. Tapping a row
 * on the songs tab opens PlayerAct with a playlist, and next moves on to the following song.
 * Pausing and resuming MainActivity keeps its status animation running, and destroying it stops
 * playback. A direct engine test covers selection, pause, resume and wrap-around, and a bare
 * PlayerAct shows nothing playing.
 */
package com.ixladex.bgerge;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixladex.bgerge.activity.MainActivity;
import com.ixladex.bgerge.activity.PlayerAct;
import com.ixladex.bgerge.aplayer.engine.PlayerEngine;
import com.ixladex.bgerge.aplayer.playlist.Album;
import com.ixladex.bgerge.aplayer.playlist.Playlist;
import com.ixladex.bgerge.aplayer.playlist.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static com.ixladex.bgerge.TestSupport.idle;
import static com.ixladex.bgerge.TestSupport.page;
import static com.ixladex.bgerge.TestSupport.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	@Before
	public void registerStreams() {
		for (int i = 1; i <= 12; i++) {
			// ShadowMediaPlayer plays only the data sources registered here; each of the twelve
			// song URLs gets a 60000 ms duration and no preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:18765/songs/" + i + ".mp3"),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
	}

	private static PlayerEngine engine() {
		return JApplication.getInstance().getPlayerEngineInterface();
	}

	private static String trackName(PlayerAct player) {
		return ((TextView) player.findViewById(R.id.track_name)).getText().toString();
	}

	@Test
	public void tappedSongPlaysAndNextMovesOn() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		View songs = page(main.get(), 1);
		ListView list = list(songs);
		// position 3: the header row, then the third newest song
		list.performItemClick(list.getChildAt(3), 3, 3);
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		PlayerAct player = Robolectric.buildActivity(PlayerAct.class, intent).setup().get();
		assertTrue(engine().isPlaying());
		assertEquals("小红帽", trackName(player));
		player.findViewById(R.id.btn_next).performClick();
		assertEquals("Bingo", trackName(player));
		assertTrue(engine().isPlaying());

		main.pause().resume();
		ImageView status = (ImageView) main.get().findViewById(R.id.btn_player_status);
		// While a song plays, the status icon's AnimationDrawable is running after MainActivity
		// resumes.
		assertTrue(((AnimationDrawable) status.getDrawable()).isRunning());
		main.destroy();
		// Destroying MainActivity stops the engine.
		assertFalse(engine().isPlaying());
	}

	@Test
	public void engineRules() {
		PlayerEngine engine = engine();
		Playlist playlist = new Playlist();
		for (int i = 1; i <= 3; i++) {
			Track track = new Track();
			track.setName("t" + i);
			// Track 3 gets a URL with no registered media, so it cannot be played.
			track.setStream(i == 3 ? "http://localhost:18765/none.mp3" : "http://localhost:18765/songs/" + i + ".mp3");
			playlist.addTrack(track, new Album());
		}
		// Index 3 lies past the last of the three tracks; playing then starts on t1.
		playlist.select(3);
		engine.openPlaylist(playlist);
		engine.play();
		assertTrue(engine.isPlaying());
		assertEquals("t1", playlist.getSelectedTrack().getTrack().getName());
		engine.pause();
		assertFalse(engine.isPlaying());
		engine.play();
		assertTrue(engine.isPlaying());
		engine.prev(); // wraps to the last, whose stream can't be played
		assertEquals("t3", playlist.getSelectedTrack().getTrack().getName());
		// The failed track stays selected, but the engine is not playing.
		assertFalse(engine.isPlaying());
		engine.next();
		// next wraps from the last track back to t1, which plays.
		assertEquals("t1", playlist.getSelectedTrack().getTrack().getName());
		assertTrue(engine.isPlaying());
	}

	@Test
	public void playerWithoutPlaylistShowsNothingPlaying() {
		PlayerAct player = Robolectric.buildActivity(PlayerAct.class).setup().get();
		// With no playlist extra and no playlist opened, the engine holds no playlist.
		assertNull(engine().getPlaylist());
		assertEquals("没有正在播放的歌曲", trackName(player));
		player.findViewById(R.id.btn_play).performClick();
		player.findViewById(R.id.btn_next).performClick();
		// Play and next then do nothing instead of failing.
		assertFalse(engine().isPlaying());
	}
}
