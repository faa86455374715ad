/*
 * Hosts a GameListFragment in a bare BaseActivity and drives its ProgressWebView through the
 * shadow's clients. The tests cover the progress bar and page title, and in-place link loading
 * with a blocked login path. They also cover a tel link that needs confirmation, the JavaScript
 * bridge named app, and copying the stored cookie into CookieManager.
 */
package com.ixladex.bgerge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.ixladex.bgerge.activity.AboutUsActivity;
import com.ixladex.bgerge.activity.BaseActivity;
import com.ixladex.bgerge.fragment.GameListFragment;
import com.ixladex.bgerge.view.ProgressWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static com.ixladex.bgerge.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {
	/** A caller's screen hosting the fragment. */
	public static class Host extends BaseActivity {
	}

	private Host host;
	private GameListFragment fragment;
	private ProgressWebView web;
	private ShadowWebView shadowWeb;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(Host.class).setup().get();
		fragment = new GameListFragment();
		// Committing and then executing the pending transactions attaches the fragment at once, so
		// getView is not null below.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		web = (ProgressWebView) fragment.getView().findViewById(R.id.webview);
		shadowWeb = shadowOf(web);
	}

	private String title() {
		return ((TextView) fragment.getView().findViewById(R.id.title_text)).getText().toString();
	}

	@Test
	public void showsProgressAndThePageTitle() {
		// The fragment loads its start page when it is created.
		assertEquals("http://www.baidu.com", shadowWeb.getLastLoadedUrl());
		// Child 0 of the web view is the progress bar added in its constructor.
		View progress = web.getChildAt(0);
		shadowWeb.getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowWeb.getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, progress.getVisibility());
		shadowWeb.getWebChromeClient().onReceivedTitle(web, "儿歌页");
		assertEquals("儿歌页", title());

		// refreshWebView both loads the url and sets the title text directly.
		fragment.refreshWebView("http://localhost/page", "新页面");
		assertEquals("新页面", title());
		assertEquals("http://localhost/page", shadowWeb.getLastLoadedUrl());
	}

	@Test
	public void linksLoadInPlaceAndATelLinkAsksBeforeCalling() {
		shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/a");
		assertEquals("http://localhost/a", shadowWeb.getLastLoadedUrl());
		shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/user/login");
		// A URL containing /user/login is not loaded, so the last loaded URL stays the previous
		// one.
		assertEquals("http://localhost/a", shadowWeb.getLastLoadedUrl());

		shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "tel:010-1234");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否要拨打电话？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent call = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel://0101234", call.getDataString());
	}

	@Test
	public void thePageReachesTheAppBridge() throws Exception {
		// the page's JavaScript sees only the bridge's public methods
		Object bridge = shadowWeb.getJavascriptInterface("app");
		Method get = bridge.getClass().getMethod("get", String.class);
		get.setAccessible(true);
		// get with the key versionname returns the package's version name, here 1.0.
		assertEquals("1.0", get.invoke(bridge, "versionname"));
		Method skip = bridge.getClass().getMethod("skiptonative", String.class, String.class);
		skip.setAccessible(true);
		// skiptonative starts the named activity class and turns the query string from=web into
		// the extra from with the value web.
		skip.invoke(bridge, AboutUsActivity.class.getName(), "from=web");
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(AboutUsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("web", intent.getStringExtra("from"));
	}

	@Test
	public void synCookiesHandsOnTheStoredUsersCookie() {
		// A userId and a cookie are both put into the user preferences before syncing.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
				.putInt("userId", 3).putString("cookie", "sid=abc").commit();
		fragment.synCookies(host, "http://localhost/");
		// synCookies copies the stored cookie string into CookieManager for the given URL.
		assertTrue(CookieManager.getInstance().getCookie("http://localhost/").contains("sid=abc"));
	}
}
