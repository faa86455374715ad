/*
 * Looks up the installed package's own PackageInfo through the PackageManager and returns its
 * version code or version name; every call asks the manager again, and nothing is cached.
 */
package com.ixladex.bgerge.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The version code and name of the manifest.
 */
public class PackageUtils {

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The package looks up its own name, so a miss is not expected; it is rethrown
			// unchecked, and callers need no try block.
			throw new IllegalStateException(e);
		}
	}

	public static int getCurrentVersion(Context context) {
		return getPackageInfo(context).versionCode;
	}

	public static String getCurrentVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}
}
