/*
 * Shows the given message as a long-duration toast in the given context.
 */
package com.example.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts.
 */
public class T {

	public static void showLong(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
