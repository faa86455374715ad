/*
 * Shared base for the app's fragments. Subclasses inflate their layout into mContentView. The
 * helpers below then switch a loading view and an empty view inside the layout's
 * loadableListHolder container, where child 0 is the loading view and child 1, if present, is the
 * current empty view. Child fragments are swapped through this fragment's child FragmentManager,
 * and fragments placed by replaceFragment or putCachedFragment are kept by tag in
 * mCachedFragments. The activity and application context are captured in onCreate, so helpers that
 * rely on them must run after it.
 */
package com.ixladex.bgerge.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixladex.bgerge.JApplication;
import com.ixladex.bgerge.R;
import com.ixladex.bgerge.activity.BaseActivity;
import com.ixladex.bgerge.iface.ResultCallBack;
import com.ixladex.bgerge.preference.UserPreferences;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragment extends Fragment {

	/**
	 * Cast in onCreate, so every host activity must be a BaseActivity or onCreate throws
	 * ClassCastException.
	 */
	protected BaseActivity mActivity;
	protected View mContentView;
	/**
	 * Holds the application context, not the activity, so it stays valid after the activity is
	 * gone.
	 */
	protected Context mContext;
	/**
	 * Maps a tag to a fragment; the first fragment stored under a tag is kept and later ones for
	 * the same tag are ignored.
	 */
	protected Map<String, BaseFragment> mCachedFragments = new HashMap<String, BaseFragment>();

	/**
	 * Fallback source for mContentView: the guarded helpers call it only while mContentView is
	 * null, and if it also returns null they do nothing.
	 */
	protected abstract View getContentView();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (BaseActivity) getActivity();
		mContext = JApplication.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	protected void doRetryAction() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected void setLoadingView() {
		// mContentView is filled lazily here. Removing index 1 first leaves only the loading view
		// in the container, and that view is then made visible along with the container.
		if (mContentView != null || (mContentView = getContentView()) != null) {
			LinearLayout viewContainer = (LinearLayout) mContentView.findViewById(R.id.loadableListHolder);

			if (viewContainer == null) {
				// A layout without loadableListHolder fails fast here instead of silently showing
				// nothing.
				throw new NullPointerException(
						"Please include empty_loading.xml to your content view!");
			} else {
				if (viewContainer.getChildCount() > 1) {
					viewContainer.removeViewAt(1);
				}
				if (viewContainer.getChildAt(0) != null) {
					viewContainer.setVisibility(View.VISIBLE);
					View cv = viewContainer.getChildAt(0);
					cv.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Same as setLoadingView() but also writes title into the loading view's loading_textView; it
	 * reads mContentView directly, so the subclass must have set it first.
	 */
	public void setLoadingView(String title) {

		LinearLayout viewContainer = (LinearLayout) mContentView.findViewById(R.id.loadableListHolder);

		if (viewContainer == null) {
			throw new NullPointerException(
					"Please include empty_loading.xml to your content view!");
		} else {
			if (viewContainer.getChildCount() > 1) {
				viewContainer.removeViewAt(1);
			}
			if (viewContainer.getChildAt(0) != null) {
				viewContainer.setVisibility(View.VISIBLE);
				View cv = viewContainer.getChildAt(0);
				TextView loadingTv = (TextView) cv.findViewById(R.id.loading_textView);
				loadingTv.setText(title);
				viewContainer.getChildAt(0).setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Shows the loading view like setLoadingView() and gives it the normal_background colour; like
	 * the titled variant, it needs mContentView to be set already.
	 */
	public void setBgLoadingView() {
		LinearLayout viewContainer = (LinearLayout) mContentView.findViewById(R.id.loadableListHolder);

		if (viewContainer == null) {
			throw new NullPointerException(
					"Please include empty_loading.xml to your content view!");
		} else {
			if (viewContainer.getChildCount() > 1) {
				viewContainer.removeViewAt(1);
			}
			if (viewContainer.getChildAt(0) != null) {
				viewContainer.setVisibility(View.VISIBLE);
				viewContainer.getChildAt(0).setBackgroundColor(
						getResources().getColor(R.color.normal_background));
				viewContainer.getChildAt(0).setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Inverse of setLoadingView(): drops any empty view at index 1, then hides the loading view
	 * and the whole container.
	 */
	protected void removeLoadingEmptyView() {
		if (mContentView != null || (mContentView = getContentView()) != null) {
			LinearLayout viewContainer = (LinearLayout) mContentView.findViewById(R.id.loadableListHolder);

			if (viewContainer == null) {
				throw new NullPointerException(
						"Please include empty_loading.xml to your content view!");
			} else {
				if (viewContainer.getChildCount() > 1) {
					viewContainer.removeViewAt(1);
				}
				if (viewContainer.getChildAt(0) != null) {
					viewContainer.setVisibility(View.GONE);

					View cv = viewContainer.getChildAt(0);
					cv.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Replaces the empty view: the loading view is hidden, the previous empty view at index 1 is
	 * removed, and view becomes the new index 1. Passing null just clears the old empty view.
	 */
	public void setEmptyView(View view) {
		if (mContentView != null || (mContentView = getContentView()) != null) {
			LinearLayout viewContainer = (LinearLayout) mContentView.findViewById(R.id.loadableListHolder);

			if (viewContainer == null) {
				throw new NullPointerException(
						"Please include empty_loading.xml to your content view!");
			} else {
				View cv = viewContainer.getChildAt(0);
				if (cv != null) {
					cv.setVisibility(View.GONE);
				}
				if (viewContainer.getChildCount() > 1) {
					viewContainer.removeViewAt(1);
				}
				if (view != null) {
					// A View can have only one parent, and addView throws IllegalStateException
					// otherwise, so view is detached from any earlier parent first.
					ViewGroup parent = (ViewGroup) view.getParent();
					if (parent != null) {
						parent.removeView(view);
					}
					viewContainer.addView(view);
				}
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Swaps fragment into container id; with isBack the step is pushed on the back stack under
	 * tag.
	 */
	protected void replaceFragment(int id, Fragment fragment, String tag, boolean isBack) {

		try {
			FragmentTransaction transaction = getChildFragmentManager()
					.beginTransaction();
			transaction.replace(id, fragment, tag);
			if (isBack) {
				transaction.addToBackStack(tag);
			}
			// The cast runs before commit, so a fragment that is not a BaseFragment throws
			// ClassCastException. The catch below prints it and the replace never happens.
			if (!mCachedFragments.containsKey(tag)) {
				mCachedFragments.put(tag, (BaseFragment) fragment);
			}
			transaction.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike replaceFragment, this keeps whatever else is in the container and leaves the cache
	 * alone. An already added fragment is removed and re-added in the same transaction, so it ends
	 * up in container id.
	 */
	public void addFragment(int id, Fragment fragment, String tag, boolean isBack) {

		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		if (fragment.isAdded()) {
			transaction.remove(fragment);
		}
		transaction.add(id, fragment, tag);
		if (isBack) {
			transaction.addToBackStack(tag);
		}
		transaction.commit();
	}

	/**
	 * Returns null for a tag that was never stored or has been removed.
	 */
	protected BaseFragment getCachedFragment(String key) {
		if (mCachedFragments.containsKey(key)) {
			return mCachedFragments.get(key);
		}
		return null;
	}

	protected void putCachedFragment(String key, BaseFragment fragment) {
		if (!mCachedFragments.containsKey(key)) {
			mCachedFragments.put(key, fragment);
		}
	}

	protected void clearCachedFragments() {
		mCachedFragments.clear();
	}

	protected void removeCachedFragment(String key) {
		if (mCachedFragments.containsKey(key)) {
			mCachedFragments.remove(key);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// reset the private child fragment manager via reflection
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			// Writes null into the support Fragment's own mChildFragmentManager field, so this
			// instance no longer holds the manager it had while attached.
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// A missing or inaccessible field is rethrown unchecked, so onDetach crashes instead
			// of going on with the old child manager.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private ResultCallBack loginCallBack = null;

	/**
	 * True only when the stored user id is above zero; a stored id of 0 or -1 gives false.
	 */
	public boolean ifLogin(ResultCallBack loginCallBack) {

		int userId = UserPreferences.getInstance(JApplication.getInstance()).getUserId();
		Log.e("===", "================userId====" + userId);
		return userId > 0;

	}
}
