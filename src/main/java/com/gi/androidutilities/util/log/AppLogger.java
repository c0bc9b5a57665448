package com.gi.androidutilities.util.log;

import android.util.Log;

/**
 * Writes to the Android log under the given tag, prefixing each message with the class that wrote
 * it.
 */
public class AppLogger {

	private AppLogger() {
	}

	/** Logs at verbose level. */
	public static void log(String tag, String className, String message) {
		Log.v(tag, className + ": " + message);
	}

	/** Logs at debug level. */
	public static void debug(String tag, String className, String message) {
		Log.d(tag, className + ": " + message);
	}

	/** Logs at info level. */
	public static void info(String tag, String className, String message) {
		Log.i(tag, className + ": " + message);
	}
}
