/*
 * Hosts the main four-page ViewPager with a custom bottom tab bar. onCreate builds one tab view
 * per TabsValue entry and four fragments, then selects the page passed in the page extra. Each tab
 * keeps a normal layout and a selected layout that are cross-faded by alpha, plus two badge views
 * indexed like the tabs. Tabs that need login go through ifLogin and switch only when the user is,
 * or becomes, logged in. Back presses are routed to a press-twice-to-exit check.
 */
package com.ixladex.bgerge.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.ixladex.bgerge.JApplication;
import com.ixladex.bgerge.R;
import com.ixladex.bgerge.fragment.DownloadFragment;
import com.ixladex.bgerge.fragment.HomeFragment;
import com.ixladex.bgerge.fragment.MoreFragment;
import com.ixladex.bgerge.fragment.MusicFragment;
import com.ixladex.bgerge.iface.ResultCallBack;
import com.ixladex.bgerge.model.TabsValue;
import com.ixladex.bgerge.update.UpdateManager;
import com.ixladex.bgerge.utils.AppManager;
import com.ixladex.bgerge.utils.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity{
	/**
	 * Set to the latest created instance in onCreate, so other code can reach the running main
	 * screen statically.
	 */
	public static MainActivity instance = null;
	private View layoutTabs;
	private LinearLayout ll_tabs = null;
	/**
	 * Badge views per tab, filled in createTabs at the tab's index. With four slots, the tab bar
	 * assumes at most four TabsValue entries.
	 */
	private View[] red_points = new View[4];
	private View[] red_points1 = new View[4];
	/**
	 * One map per tab, keyed by ALPHA_NORMAL and ALPHA_SELECTED, holding the two layouts that
	 * setTabSelectedState fades.
	 */
	private List<Map<String, View>> tabViews = new ArrayList<Map<String, View>>();
	private ViewPager mViewPager;
	private List<Fragment> mTabs = new ArrayList<Fragment>();
	private static final String ALPHA_NORMAL = "normal";
	private static final String ALPHA_SELECTED = "selected";
	private int curIndex = 0;
	private int pageTab;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20000:
				isExit = false;
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		instance = this;
		pageTab = intent.getIntExtra("page", 0);
		setContentView(R.layout.activity_main);
		// initView must run first, because createTabs fills ll_tabs and logicDispose sets the
		// adapter on mViewPager, both of which are found there.
		initView();
		logicDispose();
		showViewPager(pageTab);
		
		UpdateManager.getInstance(mActivity).initVersion(mActivity, false);
	}

	public void initView() {
		layoutTabs = findViewById(R.id.layout_tabs);
		ll_tabs = (LinearLayout) findViewById(R.id.ll_tabs);
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		initdyd();
	}

	private void initdyd() {
		
	}

	public void logicDispose() {
		createTabs();
		HomeFragment homeFragment = new HomeFragment();
		MusicFragment musicFragment = new MusicFragment();
		DownloadFragment downloadFragment = new DownloadFragment();
		MoreFragment moreFragment = new MoreFragment();
		mTabs.add(homeFragment);
		mTabs.add(musicFragment);
		mTabs.add(downloadFragment);
		mTabs.add(moreFragment);

		FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(
				getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mTabs.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mTabs.get(position);
			}
		};
		mViewPager.setAdapter(mAdapter);
		// A limit of 5 exceeds the four pages, so no page is torn down when switching tabs.
		mViewPager.setOffscreenPageLimit(5);
	}

	private void createTabs() {
		final TabsValue[] tabs = TabsValue.values();
		for (int i = 0; i < tabs.length; i++) {
			final int pos = i;
			TabsValue tab = tabs[i];
			View tabIndicator = LayoutInflater.from(this).inflate(
					R.layout.menu_tab, null);
			// Weight 1 on each tab makes the tabs share the bar width equally.
			LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1f);
			tabIndicator.setLayoutParams(childParams);
			TextView normal_tv = (TextView) tabIndicator
					.findViewById(R.id.normal_tv);
			TextView red_point = (TextView) tabIndicator
					.findViewById(R.id.red_point);
			TextView red_point1 = (TextView) tabIndicator
					.findViewById(R.id.red_point1);
			red_points[i] = red_point;
			red_points1[i] = red_point1;
			if (i == 0) {
				red_point.setVisibility(View.INVISIBLE);
				red_point1.setVisibility(View.INVISIBLE);
			}

			TextView selected_tv = (TextView) tabIndicator
					.findViewById(R.id.selected_tv);
			normal_tv.setText(tab.getResName());
			selected_tv.setText(tab.getResName());

			ImageView normal_iv = (ImageView) tabIndicator
					.findViewById(R.id.normal_iv);
			ImageView selected_iv = (ImageView) tabIndicator
					.findViewById(R.id.selected_iv);
			normal_iv.setImageResource(tab.getResIconOfNormal());
			selected_iv.setImageResource(tab.getResIconOfSelected());

			View normal_layout = tabIndicator.findViewById(R.id.normal_layout);
			ViewHelper.setAlpha(normal_layout, 1);
			View selected_layout = tabIndicator
					.findViewById(R.id.selected_layout);
			ViewHelper.setAlpha(selected_layout, 0);

			Map<String, View> map = new HashMap<String, View>();
			map.put(ALPHA_NORMAL, normal_layout);
			map.put(ALPHA_SELECTED, selected_layout);
			tabViews.add(map);
			tabIndicator.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ResultCallBack callback = new ResultCallBack() {
						@SuppressWarnings("ResourceAsColor")
						@Override
						public void callBackResult(boolean bOk) {
							if (bOk) {
								showViewPager(pos);
							}
						}
					};
					// If the user is already logged in, the page switches now. Otherwise ifLogin
					// opens the login screen, and the callback switches only when that screen
					// returns RESULT_OK.
					if (tabs[pos].isNeedLogin()) {
						boolean isLogin = ifLogin(callback);
						if (isLogin) {
							showViewPager(pos);
						}
					} else {
						showViewPager(pos);
					}
				}
			});
			ll_tabs.addView(tabIndicator);
		}

	}

	public void updateCartTab() {
		
	}

	public void showViewPager(final int pos) {
		setTabSelectedState(pos);
		if (pos == 3) {
			updateCartTab();
		}
		// Posted so the page change runs on a later pass of the main thread's message queue; false
		// jumps to the page without the scroll animation.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mViewPager.setCurrentItem(pos, false);
			}
		});
	}

	@SuppressWarnings("ResourceType")
	private void setTabSelectedState(int index) {
		// An index past the last tab leaves every tab in the normal look, e.g. 4 when there are
		// four tabs.
		if (index < TabsValue.values().length) {
			for (int i = 0; i < tabViews.size(); i++) {
				if (i == index) {
					curIndex = index;
					ViewHelper.setAlpha(tabViews.get(i).get(ALPHA_NORMAL), 0f);
					ViewHelper
							.setAlpha(tabViews.get(i).get(ALPHA_SELECTED), 1f);
					setTabRedPoint(curIndex, View.VISIBLE);
				} else {
					ViewHelper.setAlpha(tabViews.get(i).get(ALPHA_NORMAL), 1f);
					ViewHelper.setAlpha(tabViews.get(i).get(ALPHA_SELECTED), 0);
				}
			}
		} else {
			for (int i = 0; i < tabViews.size(); i++) {
				ViewHelper.setAlpha(tabViews.get(i).get(ALPHA_NORMAL), 1f);
				ViewHelper.setAlpha(tabViews.get(i).get(ALPHA_SELECTED), 0);
			}
		}
		// These calls leave every badge hidden whatever the index, including the one made visible
		// above.
		setTabRedPoint(0, View.INVISIBLE);
		setTabRedPoint(1, View.INVISIBLE);
		setTabRedPoint(2, View.INVISIBLE);
		setTabRedPoint(3, View.INVISIBLE);
	}

	public void setTabRedPoint(int index, int visibility) {
		// Only the upper bound is checked. A negative index or an unfilled slot throws inside the
		// try and is just logged.
		if (index <= red_points.length - 1) {
			try {
				red_points[index].setVisibility(visibility);
				red_points1[index].setVisibility(visibility);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private boolean isExit = false;

	public void exit() {
		// The first press arms the exit window and schedules message 20000 to disarm it after 2000
		// ms, and a press before then finishes every activity. For example, presses at 0 s and 1.5
		// s exit the app, while presses at 0 s and 2.5 s only show the toast twice.
		if (!isExit) {
			isExit = true;
			ToastManager.showToast("再按一次返回键退出APP");
			mHandler.sendEmptyMessageDelayed(20000, 2000);
		} else {
			AppManager.getAppManager().finishAllActivity();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static activity reference held by UpdateManager and stops playback through
		// the application's player engine.
		UpdateManager.mActivity = null;
		JApplication.getInstance().getPlayerEngineInterface().stop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			// Back key events go to exit and are never passed to the superclass.
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}

	public static void goToThisActivity(Activity activity, int page) {
		Intent intent = new Intent();
		intent.putExtra("page", page);
		intent.setClass(activity, MainActivity.class);
		activity.startActivity(intent);
	}

	public void getLocation(final int[] end_location){
		// Fills end_location with the window position of the fourth tab's badge;
		// getLocationInWindow needs an array of at least two ints.
		red_points[3].getLocationInWindow(end_location);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

}
