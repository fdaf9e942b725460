/*
 * Thin static access to the default shared preferences, reached through the application instance
 * or, in one overload, a given context.
 */
package com.gartavia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.gartavia.ChatApplication;

/**
 * The default shared preferences of the application (those the settings screen writes).
 */
public class PreferencesHelper {

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(ChatApplication.getInstance());
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		// Reads the same default file through the given context instead of
		// ChatApplication.getInstance().
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
	}

	public static String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		// commit writes synchronously and blocks until the value is stored, so the next read sees
		// it.
		prefs().edit().putString(key, value).commit();
	}

	public static int getInt(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static void putInt(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}
}
