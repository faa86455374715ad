/*
 * Fetches the version JSON through HttpHelper, stores showFlag, and compares versionCode with the
 * installed version; a higher code opens a dialog whose download button opens the given url. The
 * callback uses the static mActivity, so it acts on whichever activity was passed last.
 */
package com.ixladex.bgerge.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ixladex.bgerge.JApplication;
import com.ixladex.bgerge.R;
import com.ixladex.bgerge.preference.UserPreferences;
import com.ixladex.bgerge.request.HttpHelper;
import com.ixladex.bgerge.utils.PackageUtils;
import com.ixladex.bgerge.utils.ToastManager;
import com.ixladex.bgerge.view.AlertView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the version JSON (versionCode, versionName, url, showFlag) from R.string.update_url and
 * offers the download of a newer version.
 */
public class UpdateManager {
	public static Activity mActivity;
	private static UpdateManager instance;

	public static UpdateManager getInstance(Activity activity) {
		if (instance == null)
			instance = new UpdateManager();
		mActivity = activity;
		return instance;
	}

	/**
	 * @param byHand whether the user asked; only then are "latest" and failures toasted
	 */
	public void initVersion(Activity activity, final boolean byHand) {
		mActivity = activity;
		// Registered under the application, so cancelPressed for an activity does not cancel this
		// check.
		HttpHelper.get(JApplication.getInstance(), activity.getString(R.string.update_url),
				new HttpHelper.OnResultListener() {
					@Override
					public void onResult(String body) {
						if (mActivity == null)
							return;
						try {
							// A failed request gives a null body, which becomes an empty string
							// and fails to parse, so it takes the JSONException path.
							JSONObject json = new JSONObject(body == null ? "" : body);
							// Saved before the version test; 0 when the field is absent.
							UserPreferences.getInstance(mActivity).setShowFlag(json.optInt("showFlag"));
							// A missing versionCode throws as well. For example, a server code of
							// 12 against an installed 11 opens the dialog, while 11 against 11
							// only toasts when byHand is true.
							if (json.getInt("versionCode") > PackageUtils.getCurrentVersion(mActivity)) {
								showUpdateDialog(json.optString("versionName"), json.getString("url"));
							} else if (byHand) {
								ToastManager.showToast("当前已是最新版本");
							}
						} catch (JSONException e) {
							if (byHand)
								ToastManager.showToast("检查更新失败");
						}
					}
				});
	}

	private void showUpdateDialog(String versionName, final String url) {
		new AlertView.Builder(mActivity).setTitle("发现新版本 " + versionName)
				.setNegativeButton("以后再说", null)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}).create().show();
	}
}
