/*
 * Shows a web page inside the fragment and links it to native features. initView configures the
 * WebView and registers JuInterface as the JavaScript object app. It also installs a client that
 * turns tel: links into a call prompt and loads every other link itself. initData then sends page
 * titles to the title bar and loads a fixed start address. refreshWebView and synCookies let other
 * code change the page or seed login cookies, and both depend on the views or cookie manager being
 * set up first.
 */
package com.ixladex.bgerge.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixladex.bgerge.R;
import com.ixladex.bgerge.model.UserModel;
import com.ixladex.bgerge.preference.UserPreferences;
import com.ixladex.bgerge.utils.PackageUtils;
import com.ixladex.bgerge.view.AlertView;
import com.ixladex.bgerge.view.OnReceiveTitleCallback;
import com.ixladex.bgerge.view.ProgressWebView;
import com.ixladex.bgerge.view.TitleView;

import java.net.MalformedURLException;
import java.net.URL;

public class GameListFragment extends BaseFragment {
	private ProgressWebView mWebView;
	private TitleView mTitleView;
	private String mUrl;
	private String mTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_webview, container,
				false);
		initView();
		initData();
		return mContentView;
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		mWebView = (ProgressWebView) mContentView
				.findViewById(R.id.webview);
		mTitleView = (TitleView) mContentView.findViewById(R.id.titlebar);

		// Pages can call app.get and app.skiptonative from JavaScript once JavaScript is enabled
		// below.
		mWebView.addJavascriptInterface(new JuInterface(), "app");
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAllowFileAccess(true);
		// Pages always come from the network, bypassing the HTTP cache, while DOM storage and
		// databases stay on for the page's scripts.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings()
				.setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(
				true);

		mWebView.getSettings().getUserAgentString();

		mTitleView.setTitle("app");

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null) {
					// For tel:010-1234 the scheme is tel and 010-1234 goes to call(); a bare tel:
					// with nothing after the colon is swallowed without a prompt.
					String scheme = url.split(":")[0];
					// tel: links cannot be parsed by java.net.URL, so handle them first
					if (scheme.equals("tel")) {
						if (url.split(":").length > 1) {
							String phone = url.split(":")[1];
							call(phone);
						}
						return true;
					}
					try {
						URL u = new URL(url);
						// Every other parsable link loads in this same WebView. A path of exactly
						// /user/login, or a URL that fails to parse, loads nothing, and returning
						// true keeps the system from handling the link in either case.
						if (!u.getPath().equals("/user/login")) {
							view.loadUrl(url);
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}

				}
				return true;
			}
		});
	}

	private void initData() {
		mWebView.setOnReceiveTitleCallback(new OnReceiveTitleCallback() {

			@Override
			public void onCallback(WebView webView, String title) {
				// The page's own title replaces the bar title once it arrives; empty titles are
				// ignored so the previous one stays.
				if (!TextUtils.isEmpty(title))
					mTitleView.setTitle(title);
			}
		});
		// mTitle is set only by refreshWebView, so this reapplies that title when the view is
		// recreated.
		if (!TextUtils.isEmpty(mTitle)) {
			mTitleView.setTitle(mTitle);
		}
		// The start address is fixed here. It overwrites any URL an earlier refreshWebView stored,
		// so a recreated view always starts from it.
		mUrl = "http://www.baidu.com";

		if (!TextUtils.isEmpty(mUrl)) {
			mWebView.loadUrl(mUrl);
		}
	}

	private void toDealWithJufun(String url) {

	}

	/**
	 * Replaces the session cookies for url with the stored login cookie. createInstance must run
	 * before CookieSyncManager.getInstance, and the sync at the end pushes the changes through.
	 * When no user is logged in (id 0 or less), session cookies are only cleared.
	 */
	public void synCookies(Context context, String url) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		UserModel userModel = UserPreferences.getInstance(context)
				.getUserModel();
		if (userModel.getId() > 0) {
			String cookie = UserPreferences.getInstance(context).getCookie();
			if (cookie != null && !TextUtils.isEmpty(cookie)) {
				cookieManager.setCookie(url, cookie);
			}

		}
		CookieSyncManager.getInstance().sync();
	}

	@Override
	protected View getContentView() {
		return null;
	}

	private class JuInterface {
		/**
		 * 原生接口
		 */
		@JavascriptInterface
		public String get(String key) {
			String s;
			if ("versioncode".equals(key)) {
				s = PackageUtils.getCurrentVersion(mContext) + "";
			} else if ("versionname".equals(key)) {
				s = PackageUtils.getCurrentVersionName(mContext);
			} else {
				s = "";
			}

			return s;
		}

		@JavascriptInterface
		public void skiptonative(String nativeActivity, String nativeParams) {
			try {
				Intent it = new Intent();
				it.setClassName(getActivity().getPackageName(), nativeActivity);
				String keyvalue;
				if (nativeParams != null && nativeParams.length() > 0) {
					String[] keyvalueArray = nativeParams.split("&");
					for (int i = 0; i < keyvalueArray.length; i++) {
						keyvalue = keyvalueArray[i];
						if (keyvalue != null && keyvalue.length() > 0) {
							String[] array = keyvalue.split("=");
							it.putExtra(array[0], array[1]);
						}
					}
				}
				startActivity(it);
			} catch (Exception e) {
				e.printStackTrace();

			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void call(final String phone) {

		new AlertView.Builder(getActivity()).setMessage("是否要拨打电话？")
				.setCancelable(true)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse("tel://"
								+ phone.replace("-", ""));
						Intent intent = new Intent(Intent.ACTION_CALL, uri);
						startActivity(intent);
					}
				}).create().show();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Empty arguments keep the current title or page. It uses the views created in onCreateView,
	 * so it must be called after the view exists.
	 */
	public void refreshWebView(String url, String title) {
		
		if (!TextUtils.isEmpty(title)) {
			mTitle = title;
			mTitleView.setTitle(title);
		}

		if (!TextUtils.isEmpty(url)) {
			mUrl = url;
			mWebView.loadUrl(mUrl);
		}
	}
}
