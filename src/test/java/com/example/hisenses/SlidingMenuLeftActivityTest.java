package com.example.hisenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.service.NewsService;
import com.hisense.wfbus.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuLeftActivityTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void open(int bj) {
		host.start(new Intent(app, SlidingMenuLeftActivity.class).putExtra("bj", bj));
		host.pass(1);
	}

	@Test
	public void menuSwitchesBetweenTheServersNewsAndLostFound() {
		open(6);
		assertTrue(host.texts().contains("潍坊公交开通K1环线夜班车"));
		assertEquals(5, SlidingMenuLeftActivity.ics.size());
		assertEquals("北宫东街站", SlidingMenuLeftActivity.stas.getFirst().getStationName());
		host.tap("菜单");
		host.tap("失物招领");
		host.pass(1);
		assertTrue(host.texts().contains("1路车上拾到黑色钱包一个"));
		host.tap("1路车上拾到黑色钱包一个");
		assertEquals(D030_NewsConActivity.class, host.current().getClass());
		assertTrue(host.texts().contains("请失主携带身份证到奎文门调度站认领，电话0536-8888001。"));
	}

	@Test
	public void anOpenedItemIsReadAndCanBeAFavourite() {
		open(6);
		View newMarker = ((ListView) host.current().findViewById(R.id.news_list)).getChildAt(0).findViewById(R.id.iv_new);
		assertEquals(View.VISIBLE, newMarker.getVisibility());
		host.tap("潍坊公交开通K1环线夜班车");
		host.tap("收藏");
		assertTrue(NewsService.IsFavouriteNews(app, "n101"));
		host.tap("取消收藏");
		assertFalse(NewsService.IsFavouriteNews(app, "n101"));
		host.back();
		newMarker = ((ListView) host.current().findViewById(R.id.news_list)).getChildAt(0).findViewById(R.id.iv_new);
		assertEquals(View.GONE, newMarker.getVisibility());
	}

	@Test
	public void feedbackIsPosted() {
		open(9);
		host.tap("我要留言");
		host.type("留言内容", "希望增加夜班车");
		host.tap("提交");
		host.pass(1);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> sent = server.getReceived("Feedback").get(server.getReceived("Feedback").size() - 1);
		assertEquals("希望增加夜班车", sent.get("content"));
	}
}
