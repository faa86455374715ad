/*
 * Tests MainActivity's shell: the start page taken from the page extra, and the four bottom tabs
 * whose selected and normal layers swap alpha. It also covers the double back press that exits,
 * and ifLogin, which asks for a login when no user id is stored and passes the login screen's
 * result to the callback.
 */
package com.ixladex.bgerge;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixladex.bgerge.activity.MainActivity;
import com.ixladex.bgerge.iface.ResultCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.ixladex.bgerge.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity start(int page) {
		// The page extra picks the pager item the activity opens on.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("page", page);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	private static float selectedAlpha(LinearLayout tabs, int i) {
		// A tab shows as selected through the alpha of its selected_layout: 1 when chosen, 0
		// otherwise.
		return tabs.getChildAt(i).findViewById(R.id.selected_layout).getAlpha();
	}

	@Test
	public void startsOnTheGivenPageAndSwitchesTabs() {
		MainActivity activity = start(2);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.id_viewpager);
		LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.ll_tabs);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(4, tabs.getChildCount());
		assertEquals("已下载", ((TextView) tabs.getChildAt(2).findViewById(R.id.selected_tv)).getText().toString());
		assertEquals(1f, selectedAlpha(tabs, 2), 0);
		assertEquals(0f, selectedAlpha(tabs, 0), 0);

		tabs.getChildAt(3).performClick();
		idle();
		assertEquals(3, pager.getCurrentItem());
		assertEquals(1f, selectedAlpha(tabs, 3), 0);
		assertEquals(0f, selectedAlpha(tabs, 2), 0);
		// The tab just left shows its normal layer at full alpha.
		assertEquals(1f, tabs.getChildAt(2).findViewById(R.id.normal_layout).getAlpha(), 0);
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		MainActivity activity = start(0);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次返回键退出APP", ShadowToast.getTextOfLatestToast());
		// Idling just past two seconds lets the first press expire, so the second press only shows
		// the toast again.
		ShadowLooper.idleMainLooper(2001, java.util.concurrent.TimeUnit.MILLISECONDS);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(activity.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The third press comes within two seconds of the second, so the activity finishes.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ifLoginAsksForLoginAndHandsOnTheResult() {
		MainActivity activity = start(0);
		final List<Boolean> results = new ArrayList<Boolean>();
		ResultCallBack callback = new ResultCallBack() {
			@Override
			public void callBackResult(boolean bOk) {
				results.add(bOk);
			}
		};
		// With no user stored, ifLogin returns false and starts the login screen for a result.
		assertFalse(activity.ifLogin(callback));
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertTrue(request.getBooleanExtra("startForResult", false));
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
		activity.ifLogin(callback);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		// RESULT_OK reaches the callback as true and RESULT_CANCELED as false, in the order of the
		// calls.
		assertEquals(List.of(true, false), results);

		// Once a userId is stored in the user preferences, ifLogin returns true.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putInt("userId", 7).commit();
		assertTrue(activity.ifLogin(callback));
	}
}
