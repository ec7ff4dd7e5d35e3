package com.example.tools;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Strings kept in the app's private files (cached server answers).
 */
public class FileTool {

	/**
	 * Returns the file's content, or "" when there is no such file.
	 */
	public static String read(Context context, String name) {
		try {
			FileInputStream in = context.openFileInput(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (FileNotFoundException e) {
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static void save(Context context, String name, String content) throws IOException {
		FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
		out.write(content.getBytes("UTF-8"));
		out.close();
	}

	/**
	 * Whether external storage is mounted.
	 */
	public static boolean ExistSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
