/* Stand-in for AndBase's AbHttpUtil (not the real library): get(url, listener) sends a real GET
 * (HttpURLConnection) on a background thread and calls the listener on the main thread: onStart
 * before, then onSuccess (status 200) or onFailure, then onFinish. */
package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AbHttpUtil {

	private static AbHttpUtil mAbHttpUtil = new AbHttpUtil();

	/**
	 * The context argument is ignored and every call returns the single instance made when the
	 * class loads, unlike AndBase, which builds its shared instance from the context.
	 */
	public static AbHttpUtil getInstance(Context context) {
		return mAbHttpUtil;
	}

	public void get(final String url, final AbHttpResponseListener responseListener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				responseListener.onStart();
				new Thread() {
					@Override
					public void run() {
						int statusCode = 0;
						String content;
						Throwable error = null;
						try {
							HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
							statusCode = connection.getResponseCode();
							InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
							content = in == null ? "" : read(in);
							connection.disconnect();
							if (statusCode != 200) {
								error = new IOException("HTTP " + statusCode);
							}
						} catch (IOException e) {
							content = e.getMessage();
							error = e;
						}
						final int code = statusCode;
						final String body = content;
						final Throwable failure = error;
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (failure == null) {
									((AbStringHttpResponseListener) responseListener).onSuccess(code, body);
								} else {
									responseListener.onFailure(code, body, failure);
								}
								responseListener.onFinish();
							}
						});
					}
				}.start();
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
