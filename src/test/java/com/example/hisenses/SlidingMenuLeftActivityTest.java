package com.example.hisenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuLeftActivityTest extends AppTest {

	@Test
	public void menuSwitchesBetweenTheServersNewsAndLostFound() {
		host.start(new Intent(RuntimeEnvironment.getApplication(), SlidingMenuLeftActivity.class).putExtra("bj", 6));
		host.pass(1);
		assertTrue(host.texts().contains("潍坊公交开通K1环线夜班车"));
		host.tap("菜单");
		host.tap("失物招领");
		host.pass(1);
		assertTrue(host.texts().contains("1路车上拾到黑色钱包一个"));
		host.tap("1路车上拾到黑色钱包一个");
		assertEquals(D030_NewsConActivity.class, host.current().getClass());
		assertTrue(host.texts().contains("请失主携带身份证到奎文门调度站认领，电话0536-8888001。"));
	}
}
