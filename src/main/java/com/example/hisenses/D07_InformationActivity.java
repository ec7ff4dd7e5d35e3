/*
 * Shows the app version and the "about us" text. The version name comes from the package manager
 * straight away. The about text is fetched and parsed on a background thread and posted back
 * through handler, so the view is changed only on the main thread.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.example.info.InstallBasicInfo;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.google.gson.Gson;
import com.hisense.wfbus.R;

/**
 * 关于我们: the app's version and the "about us" text from the server.
 */
public class D07_InformationActivity extends Activity {
	private TextView aboutText;
	/**
	 * Created on the main thread together with the activity, so the runnables posted to it run
	 * there.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		aboutText = (TextView) findViewById(R.id.about_text);
		try {
			((TextView) findViewById(R.id.about_version)).setText("版本号：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		findViewById(R.id.about_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new Thread(new Runnable() {
			public void run() {
				try {
					// Fetch and parse errors thrown here are caught and printed, and the text
					// stays as it is in the layout.
					final InstallBasicInfo info = new Gson().fromJson(HttpHelper.getServerGetResult(LocalUrl.getInstallBasicInfo()), InstallBasicInfo.class);
					handler.post(new Runnable() {
						public void run() {
							aboutText.setText(info.getAboutUs());
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
