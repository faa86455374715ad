/*
 * Adds a horizontal ProgressBar as a child of the WebView and drives it from a WebChromeClient;
 * the same client passes each received page title to an optional callback.
 */
package com.ixladex.bgerge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar on top while a page loads; hands the page title on.
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {
	private final ProgressBar mProgressBar;
	private OnReceiveTitleCallback mOnReceiveTitleCallback;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// WebView derives from AbsoluteLayout, so these params pin the bar at 0,0 with the full
		// width and a height of 6 px.
		addView(mProgressBar, new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.MATCH_PARENT, 6, 0, 0));
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				// The bar hides only at exactly 100; any later value below 100 shows it again.
				mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Until a callback is set, received titles are dropped.
				if (mOnReceiveTitleCallback != null)
					mOnReceiveTitleCallback.onCallback(view, title);
			}
		});
	}

	public void setOnReceiveTitleCallback(OnReceiveTitleCallback callback) {
		mOnReceiveTitleCallback = callback;
	}
}
