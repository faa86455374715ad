/*
 * Tests the rows of the main screen's fourth page: the feedback mail, the about screen and the
 * more-apps row that appears after a check. It also runs the update check against a local server
 * bound to the port and path of update_url.
 */
package com.ixladex.bgerge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ixladex.bgerge.activity.AboutUsActivity;
import com.ixladex.bgerge.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import static com.ixladex.bgerge.TestSupport.idle;
import static com.ixladex.bgerge.TestSupport.page;
import static com.ixladex.bgerge.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	private MainActivity main;
	private View more;

	@Before
	public void setUp() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		// Page 3 of the pager is the more page.
		more = page(main, 3);
	}

	@Test
	public void feedbackOpensAMailChooser() {
		more.findViewById(R.id.layout_feedback).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent itself in EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void aboutShowsItsTitleAndBackClosesIt() {
		more.findViewById(R.id.layout_about).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.title_text)).getText().toString());
		about.findViewById(R.id.title_left).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void updateCheckOffersANewerVersionAndShowsMoreApps() throws Exception {
		assertEquals(View.GONE, more.findViewById(R.id.more_app).getVisibility());
		Uri url = Uri.parse(main.getString(R.string.update_url));
		// The server must listen on the port that the app's update URL names, so that the check
		// reaches it.
		HttpServer server = TestSupport.server(url.getPort());
		// Held in an array so the handler's response can be swapped between checks.
		final String[] version = {"{\"versionCode\":2,\"versionName\":\"1.1\",\"url\":\"http://localhost/new.apk\",\"showFlag\":3}"};
		server.createContext(url.getPath(), exchange -> {
			byte[] body = version[0].getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		try {
			more.findViewById(R.id.layout_update).performClick();
			// The check runs off the main thread, so the test polls until the dialog appears.
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			// The positive button opens the url taken from the response.
			assertEquals("http://localhost/new.apk", shadowOf(main).getNextStartedActivity().getDataString());

			version[0] = "{\"versionCode\":1,\"url\":\"http://localhost/new.apk\",\"showFlag\":3}";
			more.findViewById(R.id.layout_update).performClick();
			// A versionCode of 1 produces the up-to-date toast instead of a dialog.
			waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

			// a back press cancels the check still running
			more.findViewById(R.id.layout_update).performClick();
			main.onBackPressed();
			// Gives a cancelled check time to finish on its thread; a result would have raised the
			// toast count above one.
			Thread.sleep(500);
			idle();
			assertEquals(1, ShadowToast.shownToastCount());
		} finally {
			server.stop(0);
		}
		more.findViewById(R.id.layout_update).performClick();
		// With the server stopped, the check fails and shows a toast.
		waitFor(() -> "检查更新失败".equals(ShadowToast.getTextOfLatestToast()));

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		View moreAgain = page(again, 3);
		// After the earlier responses carrying showFlag 3, a newly built MainActivity shows the
		// more-apps row.
		assertEquals(View.VISIBLE, moreAgain.findViewById(R.id.more_app).getVisibility());
		moreAgain.findViewById(R.id.layout_more_app).performClick();
		assertEquals("com.ixladex.bgerge.activity.AppListActivity",
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
