package com.zenlatix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * This install's id (udid): a random UUID made on first use and kept in prefs "UUID"/"UUID".
 */
public class UUIdTool {

	public static String getMyUUID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("UUID", Context.MODE_PRIVATE);
		String uuid = prefs.getString("UUID", "");
		if ("".equals(uuid)) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString("UUID", uuid).commit();
		}
		return uuid;
	}
}
