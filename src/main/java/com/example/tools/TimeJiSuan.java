package com.example.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Day counting: the last day seen is kept in prefs "TimeJiSuan"/"lastDay".
 */
public class TimeJiSuan {

	/**
	 * True on the first call of each calendar day, false on later calls that day.
	 */
	public static boolean isNewDay(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("TimeJiSuan", Context.MODE_PRIVATE);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (today.equals(prefs.getString("lastDay", ""))) {
			return false;
		}
		prefs.edit().putString("lastDay", today).commit();
		return true;
	}
}
