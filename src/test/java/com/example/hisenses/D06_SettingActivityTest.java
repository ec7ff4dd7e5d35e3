/*
 * Checks the settings screen D06_SettingActivity. The refresh choice and the news box are written
 * to preferences and shown checked on a new instance. 关闭 sets the refresh time to 0, and the next
 * launch reads the news flag into M00_BMapApiDemoApp. Traffic takes the place of TrafficStats in
 * one test, so the traffic page shows fixed byte counts.
 */
package com.example.hisenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.example.tools.Utils;
import com.hisense.wfbus.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class D06_SettingActivityTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The phone's byte counts for the app. */
	@Implements(TrafficStats.class)
	public static class Traffic {
		@Implementation
		protected static long getUidRxBytes(int uid) {
			return 2048;
		}

		@Implementation
		protected static long getUidTxBytes(int uid) {
			return 1024;
		}
	}

	@Test
	public void settingsAreStoredAndShownAgain() {
		host.start(new Intent(app, D06_SettingActivity.class));
		host.tap("30秒");
		host.tap("显示资讯消息");
		// Tapping 30秒 stores 30000, which Utils.SystemRefreshTime reads back.
		assertEquals(30000, Utils.SystemRefreshTime(app));
		assertFalse(app.getSharedPreferences("news", Context.MODE_PRIVATE).getBoolean("news", true));
		host.tap("返回");
		host.start(new Intent(app, D06_SettingActivity.class));
		assertTrue(((RadioButton) host.current().findViewById(R.id.setting_refresh_30)).isChecked());
		assertFalse(((CheckBox) host.current().findViewById(R.id.setting_news)).isChecked());
		host.tap("关闭");
		assertEquals(0, Utils.SystemRefreshTime(app));
		// Only after a fresh launch does the application object reflect the stored news choice,
		// which is false here.
		host.launch();
		assertFalse(((M00_BMapApiDemoApp) app).isShowNews());
	}

	@Test
	@Config(shadows = Traffic.class)
	public void trafficShowsTheAppsBytes() {
		host.start(new Intent(app, D06_SettingActivity.class));
		host.tap("流量统计");
		assertEquals(D05_Appsdata.class, host.current().getClass());
		assertTrue(host.texts().containsAll(Arrays.asList("2048 字节", "1024 字节", "3072 字节")));
	}
}
