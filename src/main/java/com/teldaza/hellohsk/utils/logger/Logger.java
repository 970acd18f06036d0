/*
 * Thin wrappers over android.util.Log. The one-argument forms use the fixed tag, and the
 * two-argument error form uses the caller's tag.
 */
package com.teldaza.hellohsk.utils.logger;

import android.util.Log;

public class Logger {
	private static final String TAG = "ChineseLessons";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
