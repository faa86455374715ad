/*
 * Shared helpers for the tests: they run the main looper, poll a condition while other threads
 * work, and start a local HTTP server. They also reach the main screen's pages, their lists and
 * each list's pull-to-refresh listener.
 */
package com.ixladex.bgerge;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the tests. */
public class TestSupport {

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds, for work done on other threads. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 200 rounds of 25 ms, about five seconds, pass before the final check.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(25);
			idle();
		}
		// Checking once more makes a timeout fail as an assertion instead of passing silently.
		assertTrue(condition.call());
	}

	/** An HTTP server on a free local port (0), or on the given one. */
	public static HttpServer server(int port) throws Exception {
		// A backlog of 0 lets the system choose its default.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.start();
		return server;
	}

	/** The view of the main screen's pager page i. */
	public static View page(Activity main, int i) {
		return ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.id_viewpager)).getAdapter())
				.getItem(i).getView();
	}

	public static ListView list(View root) {
		// The pull-to-refresh wrapper's inner ListView, which holds the header rows, the item rows
		// and the footers.
		return ((PullToRefreshListView) root.findViewById(R.id.list)).getRefreshableView();
	}

	/** Pulls the list in root up (more) or down (refresh), as a user's swipe does. */
	@SuppressWarnings("unchecked")
	public static void pull(View root, boolean up) throws Exception {
		// The listener is private to PullToRefreshBase, so it is read by reflection and called
		// directly instead of simulating a touch gesture.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		PullToRefreshListView ptr = (PullToRefreshListView) root.findViewById(R.id.list);
		PullToRefreshBase.OnRefreshListener2<ListView> listener =
				(PullToRefreshBase.OnRefreshListener2<ListView>) field.get(ptr);
		if (up)
			listener.onPullUpToRefresh(ptr);
		else
			listener.onPullDownToRefresh(ptr);
		// Idling runs whatever the listener posted to the main thread before the caller checks the
		// list.
		idle();
	}
}
