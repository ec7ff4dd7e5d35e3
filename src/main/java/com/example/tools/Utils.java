package com.example.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Toast;

import com.zenlatix.utils.UUIdTool;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings, client registration, sharing and feedback used by many screens.
 */
public class Utils {

	/**
	 * The timed-refresh period in ms, set on the settings screen: 0 (off), 5000 or 30000.
	 * Kept in prefs "perLong"/"perLong".
	 */
	public static int SystemRefreshTime(Context context) {
		return context.getSharedPreferences("perLong", Context.MODE_PRIVATE).getInt("perLong", 0);
	}

	/**
	 * Registers this client (its UUID) with the server, on a background thread.
	 */
	public static void ClientRegister(Context context) {
		final String url = LocalUrl.getClientRegisterUrl(UUIdTool.getMyUUID(context));
		new Thread(new Runnable() {
			public void run() {
				HttpHelper.getServerGetResult(url);
			}
		}).start();
	}

	/**
	 * Offers the text to the platform's share targets. The flag is not used.
	 */
	public static void showShare(Context context, boolean silent, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(intent, "分享"));
	}

	/**
	 * A message form pre-filled with the preset; "提交" posts udid and content to the feedback URL
	 * on a background thread and toasts the outcome.
	 */
	public static void showFeedback(final Context context, String preset) {
		final EditText edit = new EditText(context);
		edit.setHint("留言内容");
		edit.setText(preset);
		edit.setSelection(edit.getText().length());
		new AlertDialog.Builder(context).setTitle("意见反馈").setView(edit)
				.setPositiveButton("提交", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						final Map<String, String> params = new HashMap<String, String>();
						params.put("udid", UUIdTool.getMyUUID(context));
						params.put("content", edit.getText().toString());
						final Handler handler = new Handler(Looper.getMainLooper());
						new Thread(new Runnable() {
							public void run() {
								final String result = new HttpHelper().getServerPostResult(LocalUrl.getFeedbackUrl(), params);
								handler.post(new Runnable() {
									public void run() {
										Toast.makeText(context, "error".equals(result) ? "提交失败" : "提交成功", Toast.LENGTH_SHORT).show();
									}
								});
							}
						}).start();
					}
				}).setNegativeButton("取消", null).show();
	}
}
