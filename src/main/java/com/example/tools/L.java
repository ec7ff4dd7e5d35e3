/*
 * Log helpers: d writes under the fixed tag wfbus, while v takes the caller's tag.
 */
package com.example.tools;

import android.util.Log;

/**
 * Log shortcuts.
 */
public class L {
	private static final String TAG = "wfbus";

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
