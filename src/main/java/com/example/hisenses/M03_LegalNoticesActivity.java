/*
 * Shows the legal notice and records whether the user agrees. The notice text is fetched on a
 * background thread and posted to the main thread through handler. Agreeing commits isAppear=true,
 * opens the function guide and closes this screen; disagreeing only closes it, so nothing is
 * stored.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
 * The legal notice of the first run: the user instructions from the server. "同意" records the
 * consent (prefs "isAppear"/"isAppear", which the splash reads) and opens the guide; "不同意"
 * leaves the app.
 */
public class M03_LegalNoticesActivity extends Activity {
	private TextView legalText;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_legal_notices);
		legalText = (TextView) findViewById(R.id.legal_text);
		findViewById(R.id.legal_agree).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is committed synchronously before the next screen starts.
				getSharedPreferences("isAppear", Context.MODE_PRIVATE).edit().putBoolean("isAppear", true).commit();
				startActivity(new Intent(M03_LegalNoticesActivity.this, M04_FunctionMemoActivity.class));
				finish();
			}
		});
		findViewById(R.id.legal_disagree).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is written here, so the consent flag stays unset.
				finish();
			}
		});
		new Thread(new Runnable() {
			public void run() {
				try {
					// Fetch and parse errors are caught and printed, and the text then keeps its
					// value from the layout.
					final InstallBasicInfo info = new Gson().fromJson(HttpHelper.getServerGetResult(LocalUrl.getInstallBasicInfo()), InstallBasicInfo.class);
					handler.post(new Runnable() {
						public void run() {
							legalText.setText(info.getUserInstructions());
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
