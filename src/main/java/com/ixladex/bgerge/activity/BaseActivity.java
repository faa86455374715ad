/*
 * Shared base for the app's screens: it registers each activity with AppManager, keeps the current
 * activity in ToastManager and reports lifecycle events to Umeng analytics. It wraps a title bar
 * found by the id titlebar and a loading/empty holder found by the id loadableListHolder. In that
 * holder, child 0 is the loading view and an optional child 1 is an empty view swapped in by
 * setEmptyView. When no user id is stored, ifLogin starts a screen for result with request code
 * 10016, and onActivityResult hands the outcome to the saved callback once.
 */
package com.ixladex.bgerge.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.view.ViewAdaptation;
import com.ixladex.bgerge.JApplication;
import com.ixladex.bgerge.R;
import com.ixladex.bgerge.iface.ResultCallBack;
import com.ixladex.bgerge.preference.UserPreferences;
import com.ixladex.bgerge.request.HttpHelper;
import com.ixladex.bgerge.utils.AppManager;
import com.ixladex.bgerge.utils.ToastManager;
import com.ixladex.bgerge.view.EmptyView;
import com.ixladex.bgerge.view.TitleView;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Points at this activity itself, set in onCreate, so anonymous listeners in subclasses can
	 * pass it to AppManager.
	 */
	protected BaseActivity mActivity;
	/**
	 * Holds the application context, not the activity, from onCreate onward.
	 */
	protected Context mContext;
	private TitleView mTitleView;
	protected EmptyView mEmptyView;
	protected LinearLayout parent;
	/**
	 * Callback waiting for the result of the login request started by ifLogin; cleared once it has
	 * been called.
	 */
	private ResultCallBack loginCallBack = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewAdaptation.InitDisplayMetrics(BaseActivity.this, R.string.app_name);
		AppManager.getAppManager().addActivity(this);
		mContext = JApplication.getInstance();
		mActivity = this;
		// Built with a click listener that does nothing, so taps on this empty view have no
		// effect.
		mEmptyView = new EmptyView(mContext, LayoutInflater.from(mContext),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});

	}

	/**
	 * 请求登录
	 * 
	 * @return 是否已登录
	 */
	public boolean ifLogin(ResultCallBack loginCallBack) {
		// A stored user id of zero or less counts as not logged in. In that case the callback is
		// kept and false is returned at once, and the answer arrives later through
		// onActivityResult.
		boolean result = true;
		UserPreferences userPre = UserPreferences
				.getInstance(JApplication.getInstance());
		int userId = userPre.getUserId();
		Log.e("===", "================userId===="+userId);
		if (userId <= 0) {
			result = false;
			BaseActivity.this.loginCallBack = loginCallBack;
			Intent intent = new Intent();
			intent.putExtra("startForResult", true);
			startActivityForResult(intent, 10016);
		}
		return result;
	}
	
	/**
	 * Same check as the one-argument form, but the started intent carries the tab extra instead of
	 * startForResult.
	 */
	public boolean ifLogin(ResultCallBack loginCallBack,int tab) {
		boolean result = true;
		UserPreferences userPre = UserPreferences
				.getInstance(JApplication.getInstance());
		int userId = userPre.getUserId();
		if (userId <= 0) {
			result = false;
			BaseActivity.this.loginCallBack = loginCallBack;
			Intent intent = new Intent();
			intent.putExtra("tab", tab);
			startActivityForResult(intent, 10016);
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 10016) {
			// A later ifLogin call replaces the saved callback, so only the latest caller hears
			// about a 10016 result. Clearing it here makes each callback fire at most once.
			if (loginCallBack != null) {
				if (resultCode == RESULT_OK) {
					loginCallBack.callBackResult(true);
				} else {
					loginCallBack.callBackResult(false);
				}
				loginCallBack = null;
			}
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}

	public View.OnClickListener finishActivityClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			AppManager.getAppManager().finishActivity(mActivity);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		ToastManager.currcontext = this;
		ToastManager.context = this;
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		// Cleared only if no other activity has taken it over. When screen A opens screen B, B's
		// onResume runs before A's onStop, so an unconditional reset would wipe B's entry.
		if (ToastManager.currcontext == this) {
			ToastManager.currcontext = null;
		}
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Back first dismisses a visible loading view instead of closing the screen; a second
		// press then finishes it. Pending requests for the context are cancelled in both cases.
		if (parent != null && parent.getChildAt(0) != null
				&& parent.getChildAt(0).getVisibility() == View.VISIBLE) {
			removeLoadingEmptyView();
		} else {
			AppManager.getAppManager().finishActivity(this);
		}
		HttpHelper.cancelPressed(mContext);
	}

	private TitleView getTitleView() {
		// The title bar is looked up once and cached; every title setter below depends on the
		// layout including it.
		if (mTitleView == null)
			mTitleView = (TitleView) findViewById(R.id.titlebar);
		if (mTitleView == null)
			new NullPointerException("Please include titleview.xml"
					+ " to your activity content view!");
		return mTitleView;
	}

	public void setTitleVisibility(int visibility) {
		getTitleView().setVisibility(visibility);
	}

	public void setTitleName(String title) {
		getTitleView().setTitle(title);
	}

	public void setTitleName(String title, int color) {
		getTitleView().setTitle(title);
		setTitleNameColor(color);
	}

	public void setTitleNameColor(int color) {
		getTitleView().setTitleColor(color);
	}

	public void setLButtonText(String text) {
		getTitleView().setLButtonText(text);
	}

	public void setRTitleText(String text) {
		getTitleView().setRTitleText(text);
	}

	public void setRTitleText(int resId) {
		getTitleView().setRTitleText(getResources().getString(resId));
	}

	public void setRBackground(int resId) {
		getTitleView().setRBackground(resId);
	}

	public void setTitleName(int title) {
		getTitleView().setTitle(getString(title));
	}

	public void setLButtonOnClickListener(View.OnClickListener listener) {
		getTitleView().setLButtonOnClickListener(listener);
	}

	public void setRButtonOnClickListener(View.OnClickListener listener) {
		getTitleView().setRButtonOnClickListener(listener);
	}

	public void setRButtonGone() {
		getTitleView().setTitleStyle(1);
	}

	public void setRButtonVisible() {
		getTitleView().setTitleStyle(3);
	}

	public void setLoadingView() {
		parent = (LinearLayout) findViewById(R.id.loadableListHolder);
		if (parent == null)
			throw new NullPointerException("Please include empty_loading.xml"
					+ " to your content view!");
		else {
			// Drops any empty view added by setEmptyView, so only the loading view at child 0
			// remains.
			if (parent != null && parent.getChildCount() > 1) {
				parent.removeViewAt(1);
			}
			if (parent.getChildAt(0) != null) {
				parent.setVisibility(View.VISIBLE);
				parent.getChildAt(0).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 显示页面加载视图，并设置普通背景色
	 */
	public void setBgLoadingView() {
		parent = (LinearLayout) findViewById(R.id.loadableListHolder);
		if (parent == null)
			throw new NullPointerException("Please include empty_loading.xml"
					+ " to your content view!");
		else {
			if (parent != null && parent.getChildCount() > 1) {
				parent.removeViewAt(1);
			}
			if (parent.getChildAt(0) != null) {
				parent.setVisibility(View.VISIBLE);
				parent.getChildAt(0).setBackgroundColor(
						getResources().getColor(R.color.normal_background));
				parent.getChildAt(0).setVisibility(View.VISIBLE);
			}
		}
	}

	public void setLoadingView(String title) {
		parent = (LinearLayout) findViewById(R.id.loadableListHolder);
		if (parent == null)
			throw new NullPointerException("Please include empty_loading.xml"
					+ " to your content view!");
		else {
			if (parent != null && parent.getChildCount() > 1) {
				parent.removeViewAt(1);
			}
			if (parent.getChildAt(0) != null) {
				parent.setVisibility(View.VISIBLE);
				// Expects child 0 to contain a TextView with the id loading_textView for the
				// message.
				TextView dialogTxt = (TextView) parent.getChildAt(0)
						.findViewById(R.id.loading_textView);
				dialogTxt.setText(title);
				parent.getChildAt(0).setVisibility(View.VISIBLE);
			}
		}
	}

	public void showLoadding() {
		String loadingTitle = "加载中...";
		setLoadingView(loadingTitle);
	}

	public void dismissLoadding() {
		removeLoadingEmptyView();
	}

	public void setEmptyView(View view) {
		parent = (LinearLayout) findViewById(R.id.loadableListHolder);
		if (parent == null)
			throw new NullPointerException("Please include empty_loading.xml"
					+ " to your content view!");
		else {
			// The loading view is hidden rather than removed, so setLoadingView can show it again.
			// Any earlier empty view is replaced, which keeps the holder at no more than two
			// children.
			View cv = parent.getChildAt(0);
			if (cv != null)
				cv.setVisibility(View.GONE);
			if (parent.getChildCount() > 1) {
				parent.removeViewAt(1);
			}
			parent.addView(view);
		}
	}

	public void removeLoadingEmptyView() {
		parent = (LinearLayout) findViewById(R.id.loadableListHolder);
		if (parent == null)
			throw new NullPointerException("Please include empty_loading.xml"
					+ " to your content view!");
		else {
			if (parent != null && parent.getChildCount() > 1) {
				parent.removeViewAt(1);
			}
			if (parent.getChildAt(0) != null) {
				// Hides the whole holder along with child 0; with no child 0 the holder keeps its
				// visibility.
				parent.setVisibility(View.GONE);
				parent.getChildAt(0).setVisibility(View.GONE);
			}
		}
	}

}
