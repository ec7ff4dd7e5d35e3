/* Stand-in for the ellaza engine's Logger (not the real engine): writes to the Android log. */
package com.ellaza.mapdal;

import android.util.Log;

public class Logger {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
