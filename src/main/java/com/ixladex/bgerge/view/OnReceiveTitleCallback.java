/*
 * Receives a page's title together with the WebView that loaded it.
 */
package com.ixladex.bgerge.view;

import android.webkit.WebView;

public interface OnReceiveTitleCallback {
	void onCallback(WebView webView, String title);
}
