/*
 * Reads and writes two user settings and links to two other screens. The news checkbox is loaded
 * from and saved to the SharedPreferences file "news", key "news", and defaults to on. The refresh
 * radio group shows the current period from Utils.SystemRefreshTime and saves the chosen one as
 * "perLong" in the file "perLong". Each change is committed at once, so the next read of the
 * period sees it. Two buttons open the traffic data screen and the function guide.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.example.tools.Utils;
import com.hisense.wfbus.R;

/**
 * 设置: the news switch (prefs "news"/"news", read by the splash), the timed-refresh period (prefs
 * "perLong"/"perLong" in ms: 0 off, 5000 or 30000, read by Utils.SystemRefreshTime), and the
 * entries to the traffic screen and the guide.
 */
public class D06_SettingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		final SharedPreferences news = getSharedPreferences("news", Context.MODE_PRIVATE);
		CheckBox newsBox = (CheckBox) findViewById(R.id.setting_news);
		// Defaults to checked when the key has never been written.
		newsBox.setChecked(news.getBoolean("news", true));
		newsBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				news.edit().putBoolean("news", isChecked).commit();
			}
		});
		RadioGroup refresh = (RadioGroup) findViewById(R.id.setting_refresh);
		int period = Utils.SystemRefreshTime(this);
		// Any stored value other than 5000 or 30000 selects the off button; for example, 10000
		// would show as off.
		refresh.check(period == 5000 ? R.id.setting_refresh_5 : period == 30000 ? R.id.setting_refresh_30 : R.id.setting_refresh_off);
		refresh.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The reverse mapping: the 5 s button saves 5000, the 30 s button saves 30000, and
				// anything else saves 0, which the live bus map treats as no timed refresh.
				int period = checkedId == R.id.setting_refresh_5 ? 5000 : checkedId == R.id.setting_refresh_30 ? 30000 : 0;
				// commit writes synchronously, so the new value is stored before this handler
				// returns.
				getSharedPreferences("perLong", Context.MODE_PRIVATE).edit().putInt("perLong", period).commit();
			}
		});
		findViewById(R.id.setting_traffic).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(D06_SettingActivity.this, D05_Appsdata.class));
			}
		});
		findViewById(R.id.setting_guide).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(D06_SettingActivity.this, M04_FunctionMemoActivity.class));
			}
		});
		findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
