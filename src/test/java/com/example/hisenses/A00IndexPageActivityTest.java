/*
 * Robolectric tests of the index page, driven through host. The first test dismisses the update
 * dialog, then checks the grid labels, the three indicator dots and the news, QR, about and
 * lost-found screens. The second test sets the installed version to the server's newest and checks
 * the version-update entry.
 */
package com.example.hisenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.example.service.NewsService;
import com.hisense.wfbus.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class A00IndexPageActivityTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void indexPageShowsTheServersDataAndOpensItsScreens() {
		// The isAppear preference is set to true before the launch.
		app.getSharedPreferences("isAppear", Context.MODE_PRIVATE).edit().putBoolean("isAppear", true).commit();
		host.launch();
		host.pass(3);
		// The app is 1.0, the server's newest 1.1: the update dialog opens at start.
		assertTrue(host.texts().contains("(当前版本号:1.0\n最新版本号:1.1"));
		host.tap("暂不更新");
		assertTrue(host.texts().containsAll(Arrays.asList("线路查询", "站点查询", "车辆查询", "导乘", "周边", "资讯消息", "我的收藏",
				"失物招领", "用户留言", "包车服务", "设置", "版本更新", "二维码", "关于我们")));
		assertEquals(3, ((LinearLayout) host.current().findViewById(R.id.point_layout)).getChildCount());
		host.tap("潍坊公交开通K1环线夜班车");
		assertEquals(D030_NewsConActivity.class, host.current().getClass());
		// Opening a news item marks its id as read in NewsService.
		assertTrue(new NewsService().getRead(app, "n101"));
		host.back();
		host.tap("二维码");
		assertTrue(host.current().getIntent().getStringExtra("imageUrl").endsWith("/img/qr_download.png"));
		host.back();
		host.tap("关于我们");
		host.pass(1);
		assertTrue(host.texts().contains("版本号：1.0"));
		// Index 3 of the visible texts holds the about paragraph.
		assertTrue(host.texts().get(3).startsWith("潍坊公交由潍坊市公共交通总公司提供"));
		host.back();
		host.tap("失物招领");
		// The lost-and-found screen is opened with the extra bj set to 8.
		assertEquals(8, host.current().getIntent().getIntExtra("bj", 0));
	}

	@Test
	public void theNewestVersionNeedsNoUpdate() {
		// With versionName matching the server's 1.1, no update dialog is expected.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
		host.start(new Intent(app, A00IndexPageActivity.class));
		host.pass(1);
		// The window that host reports must be the activity's own decor view.
		assertEquals(host.current().getWindow().getDecorView(), host.window());
		host.tap("版本更新");
		host.pass(1);
		assertTrue(host.texts().contains("版本号：1.1，已是最新版本，无需更新"));
	}
}
