/*
 * Reads and writes the private "user" preferences file; every instance uses the same file, so a
 * value set through one shows through any other.
 */
package com.ixladex.bgerge.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixladex.bgerge.model.UserModel;

/**
 * The user's settings, kept in SharedPreferences "user".
 */
public class UserPreferences {
	private final SharedPreferences mPreferences;

	private UserPreferences(Context context) {
		mPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	/**
	 * Returns a new wrapper on each call.
	 */
	public static UserPreferences getInstance(Context context) {
		return new UserPreferences(context);
	}

	public int getUserId() {
		// 0 when no id is stored; getCookie likewise gives null.
		return mPreferences.getInt("userId", 0);
	}

	public UserModel getUserModel() {
		return new UserModel(getUserId());
	}

	public String getCookie() {
		return mPreferences.getString("cookie", null);
	}

	public int getShowFlag() {
		return mPreferences.getInt("showFlag", 0);
	}

	public void setShowFlag(int showFlag) {
		// apply updates memory at once and writes to disk in the background, so a later
		// getShowFlag already sees the value.
		mPreferences.edit().putInt("showFlag", showFlag).apply();
	}
}
