/*
 * Checks the list screens against the sample data, which the bmob.data system property can
 * redirect: the home and songs tabs of MainActivity with their paging, the category list of
 * MusicListActivity and the app list. Item positions count header rows first, and row counts
 * exclude footers.
 */
package com.ixladex.bgerge;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixladex.bgerge.activity.AppListActivity;
import com.ixladex.bgerge.activity.MainActivity;
import com.ixladex.bgerge.activity.MusicListActivity;
import com.ixladex.bgerge.aplayer.playlist.Album;
import com.ixladex.bgerge.aplayer.playlist.Playlist;
import com.ixladex.bgerge.aplayer.playlist.Track;
import com.ixladex.bgerge.model.AppModel;
import com.ixladex.bgerge.model.Music;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ixladex.bgerge.TestSupport.idle;
import static com.ixladex.bgerge.TestSupport.page;
import static com.ixladex.bgerge.TestSupport.list;
import static com.ixladex.bgerge.TestSupport.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	@After
	public void resetData() {
		// A test that points bmob.data at a missing folder must not leave it set for the tests
		// that follow.
		System.clearProperty("bmob.data");
	}

	private static String name(ListView list, int position) {
		return ((Music) list.getItemAtPosition(position)).getName();
	}

	@Test
	public void homeShowsBannersAndPagesTheNewestSongs() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		View home = page(activity, 0);
		assertEquals(3, ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount());
		ListView list = list(home);
		// the pull-to-refresh header, the banner header, then the songs
		assertEquals("龟兔赛跑", name(list, 2));
		// Two header rows plus a first page of ten songs.
		assertEquals(2 + 10, list.getCount() - list.getFooterViewsCount());

		// a failed pull-up leaves the next one on the same page
		System.setProperty("bmob.data", "no/such/folder");
		pull(home, true);
		System.clearProperty("bmob.data");
		pull(home, true);
		// The failed pull added nothing, so the successful one still fetched the second page: two
		// more songs, for twelve in all.
		assertEquals(2 + 12, list.getCount() - list.getFooterViewsCount());
		// Position 13 is the twelfth song: index 11 plus the two header rows.
		assertEquals("小星星", name(list, 13));
		pull(home, false);
		// A pull-down refresh starts again from the first page of ten.
		assertEquals(2 + 10, list.getCount() - list.getFooterViewsCount());

		// the tapped song plays, whatever the engine held before
		Playlist other = new Playlist();
		other.addTrack(new Track(), new Album());
		// Another playlist is already open in the engine before the tap.
		JApplication.getInstance().getPlayerEngineInterface().openPlaylist(other);
		list.performItemClick(null, 3, 3);
		Playlist playlist = (Playlist) shadowOf(activity).getNextStartedActivity().getSerializableExtra("playlist");
		// The playlist passed to the player through the intent has the tapped row selected.
		assertEquals(name(list, 3), playlist.getSelectedTrack().getTrack().getName());

		home.findViewById(R.id.btn3).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MusicListActivity.class.getName(), next.getComponent().getClassName());
		// btn3 opens the category list and passes the category's name as the category extra.
		assertEquals("英文儿歌", next.getStringExtra("category"));
	}

	@Test
	public void songsTabPagesOnAfterAFailedPullUp() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		View songs = page(activity, 1);
		System.setProperty("bmob.data", "no/such/folder");
		pull(songs, true);
		System.clearProperty("bmob.data");
		pull(songs, true);
		// On this tab, only one header row comes before the twelve songs.
		assertEquals(1 + 12, list(songs).getCount() - list(songs).getFooterViewsCount());
	}

	private static MusicListActivity category(String category) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicListActivity.class)
				.putExtra("category", category);
		return Robolectric.buildActivity(MusicListActivity.class, intent).setup().get();
	}

	@Test
	public void categoryListShowsJustItsSongs() {
		MusicListActivity activity = category("英文儿歌");
		idle();
		// The holder stays hidden while the category has songs.
		assertEquals(View.GONE, activity.findViewById(R.id.loadableListHolder).getVisibility());
		ListView list = list(activity.getWindow().getDecorView());
		// One header row and the category's four songs.
		assertEquals(1 + 4, list.getCount() - list.getFooterViewsCount());
		assertEquals("Bingo", name(list, 1));
		assertEquals("Twinkle Twinkle Little Star", name(list, 4));

		activity.findViewById(R.id.title_left).performClick();
		// The title bar's left button finishes the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void categoryListShowsTheEmptyViewWithoutSongsOrData() {
		// A category without songs in the sample data and a missing data folder must both end in
		// the same state.
		for (String data : new String[] {"stubs/data", "no/such/folder"}) {
			System.setProperty("bmob.data", data);
			MusicListActivity activity = category("动画歌曲");
			idle();
			LinearLayout holder = (LinearLayout) activity.findViewById(R.id.loadableListHolder);
			assertEquals(View.VISIBLE, holder.getVisibility());
			assertEquals(View.GONE, holder.getChildAt(0).getVisibility());
			// Inside the holder, child 0 is hidden and child 1 is shown.
			assertEquals(View.VISIBLE, holder.getChildAt(1).getVisibility());
		}
	}

	@Test
	public void appListOpensTheTappedApp() {
		AppListActivity activity = Robolectric.buildActivity(AppListActivity.class).setup().get();
		idle();
		ListView list = list(activity.getWindow().getDecorView());
		// One header row and three apps.
		assertEquals(1 + 3, list.getCount() - list.getFooterViewsCount());
		AppModel app = (AppModel) list.getItemAtPosition(2);
		// A click on the row view itself, not performItemClick, must open the app's URL with
		// ACTION_VIEW.
		list.getAdapter().getView(2, null, list).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(app.getUrl(), intent.getDataString());
	}
}
