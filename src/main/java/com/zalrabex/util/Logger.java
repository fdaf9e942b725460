/*
 * Level-filtered front for android.util.Log shared by the whole process: setLevel changes one
 * static threshold that every call checks.
 */
package com.zalrabex.util;

import android.util.Log;

/**
 * Writes to android.util.Log the lines at or above the level set (the android.util.Log
 * priorities: 2 verbose, 3 debug, 4 info, 6 error).
 */
public class Logger {

	/**
	 * Logs everything until setLevel raises it.
	 */
	private static int level = Log.VERBOSE;

	public static void setLevel(int newLevel) {
		level = newLevel;
	}

	public static void verbose(String tag, String msg) {
		// Prefixing an empty string turns a null message into the text null.
		if (level <= Log.VERBOSE) Log.v(tag, "" + msg);
	}

	public static void debug(String tag, String msg) {
		if (level <= Log.DEBUG) Log.d(tag, "" + msg);
	}

	public static void info(String tag, String msg) {
		if (level <= Log.INFO) Log.i(tag, "" + msg);
	}

	public static void error(String tag, String msg) {
		if (level <= Log.ERROR) Log.e(tag, "" + msg);
	}
}
