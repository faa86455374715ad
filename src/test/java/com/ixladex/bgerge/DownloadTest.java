/*
 * Tests downloads from the songs tab against a local HTTP server: one handler serves a 100000-byte
 * body and counts its requests, and another answers 404. Each test points a track's stream at one
 * of the handlers and taps the row's download button. It then polls until the download finishes or
 * is dropped, and checks the row, the downloaded tab and the stored downloads.
 */
package com.ixladex.bgerge;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixladex.bgerge.activity.MainActivity;
import com.ixladex.bgerge.adapter.MusicListAdapter;
import com.ixladex.bgerge.aplayer.playlist.Playlist;
import com.ixladex.bgerge.aplayer.playlist.Track;
import com.ixladex.bgerge.model.Music;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import static com.ixladex.bgerge.TestSupport.idle;
import static com.ixladex.bgerge.TestSupport.list;
import static com.ixladex.bgerge.TestSupport.page;
import static com.ixladex.bgerge.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	private final byte[] song = new byte[100000];
	/**
	 * Counts requests to the song handler, so the test can show that a second tap on a finished
	 * download does not fetch it again.
	 */
	private final AtomicInteger fetched = new AtomicInteger();
	private HttpServer server;
	private String base;
	private MainActivity main;
	private ListView songs;
	private MusicListAdapter adapter;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build base.
		server = TestSupport.server(0);
		server.createContext("/song.mp3", exchange -> {
			fetched.incrementAndGet();
			exchange.sendResponseHeaders(200, song.length);
			exchange.getResponseBody().write(song);
			exchange.close();
		});
		server.createContext("/missing.mp3", exchange -> {
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		base = "http://localhost:" + server.getAddress().getPort();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		songs = list(page(main, 1));
		// The list carries header rows, so its adapter is a HeaderViewListAdapter that wraps the
		// MusicListAdapter whose rows and tracks the tests use.
		adapter = (MusicListAdapter) ((HeaderViewListAdapter) songs.getAdapter()).getWrappedAdapter();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void download(int row) {
		// Builds a fresh row for the position from the adapter and clicks that row's download
		// button.
		adapter.getView(row, null, songs).findViewById(R.id.btn_download).performClick();
	}

	@Test
	public void downloadedSongIsListedOnTheDownloadedTabAndPlaysTheFile() throws Exception {
		final Track track = adapter.getItem(0);
		track.setStream(base + "/song.mp3");
		download(0);
		waitFor(() -> track.getDownloadProgress() == 100);
		assertEquals("已下载", ((TextView) adapter.getView(0, null, songs).findViewById(R.id.download_status))
				.getText().toString());
		download(0);
		idle();
		// The repeat tap after the download finished must not have reached the server.
		assertEquals(1, fetched.get());

		((LinearLayout) main.findViewById(R.id.ll_tabs)).getChildAt(2).performClick();
		final ListView downloads = list(page(main, 2));
		// Two rows besides footers: a header at 0 and the one downloaded song at 1.
		waitFor(() -> downloads.getCount() - downloads.getFooterViewsCount() == 2);
		Music music = (Music) downloads.getItemAtPosition(1);
		assertEquals(track.getName(), music.getName());
		// The stored stream is now a local file path, and the file's size must equal the served
		// body.
		assertEquals(song.length, new File(music.getStream()).length());
		downloads.performItemClick(null, 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		Playlist playlist = (Playlist) intent.getSerializableExtra("playlist");
		assertEquals(music.getStream(), playlist.getSelectedTrack().getTrack().getStream());
	}

	@Test
	public void failedDownloadIsNotSavedAndCanBeTriedAgain() throws Exception {
		final Track track = adapter.getItem(1);
		track.setStream(base + "/missing.mp3");
		download(1);
		// After a 404 the download leaves the in-memory list, and the next line checks that
		// nothing was saved either.
		waitFor(() -> JApplication.getInstance().getDownloadManager().getAllDownloads().isEmpty());
		assertTrue(JApplication.getInstance().getDownloadManager().loadAllDownloads().isEmpty());
		assertEquals(View.VISIBLE, adapter.getView(1, null, songs).findViewById(R.id.btn_download).getVisibility());
		track.setStream(base + "/song.mp3");
		download(1);
		waitFor(() -> track.getDownloadProgress() == 100);
		assertEquals(1, JApplication.getInstance().getDownloadManager().loadAllDownloads().size());
	}
}
