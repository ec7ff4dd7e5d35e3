/*
 * Drives the nearby-places screen E03_MapAroundActivity with JUnit on Robolectric. The screen is
 * started either by an intent or from the menu shell. The tests check the places listed for a kind
 * of place, whether a 加载更多 row appears, and that a chosen place is passed on as the end of a
 * guidance search. Each test uses the shared server and a fresh host from AppTest.
 */
package com.example.hisenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.hisense.wfbus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 周边: the kinds of place, the places near, and the route to the one chosen. */
@RunWith(RobolectricTestRunner.class)
public class AroundTest extends AppTest {

	/**
	 * Opens the screen for one kind of place around a fixed centre, with 1000 under the extra
	 * spelled distanse, and returns its result list.
	 */
	private ListView around(String keyStr) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), E03_MapAroundActivity.class);
		intent.putExtra("keyStr", keyStr);
		intent.putExtra("centerpoint", new LatLng(36.7268, 119.1462));
		intent.putExtra("distanse", 1000);
		host.start(intent);
		return (ListView) host.current().findViewById(R.id.search_ls);
	}

	@Test
	public void aKindWithNoPlaceNearShowsNothing() {
		ListView list = around("加油站");
		assertEquals(0, list.getCount());
		assertFalse(host.texts().contains("加载更多"));
	}

	@Test
	public void aPageOfFewerThanTenIsTheLast() {
		ListView list = around("餐饮");
		// The adapter's count includes header and footer rows, so both are subtracted to count
		// only places. Three places is fewer than a page of ten, so no 加载更多 row may be shown.
		assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
		assertTrue(host.texts().contains("老潍县火烧店"));
		assertFalse(host.texts().contains("加载更多"));
	}

	@Test
	public void aPlaceChosenNearbyIsTheEndOfARoute() {
		host.start(new Intent(RuntimeEnvironment.getApplication(), SlidingMenuLeftActivity.class));
		// 周边 from the menu, and a kind tapped before the first fix has come.
		((ListView) host.current().findViewById(R.id.menu_list)).performItemClick(null, 4, 4);
		((ListView) host.current().findViewById(R.id.around_list)).performItemClick(null, 2, 2);
		host.settle();
		// The kind was tapped before any fix, so the screen only toasts 正在定位 and the menu shell
		// stays current.
		assertEquals("正在定位", ShadowToast.getTextOfLatestToast());
		assertEquals(SlidingMenuLeftActivity.class, host.current().getClass());
		host.tap("餐饮");
		assertEquals(E03_MapAroundActivity.class, host.current().getClass());
		host.tap("老潍县火烧店");
		assertEquals(DaoChengActivity.class, host.current().getClass());
		assertEquals("老潍县火烧店", ((TextView) host.current().findViewById(R.id.tv_loc2)).getText().toString());
		host.tap("搜索");
		host.pass(0.5);
		assertEquals(TransitInfoActivity.class, host.current().getClass());
		// Back leaves the plan list, and back_btn leaves the guidance screen, which lands on the
		// menu shell where the route began.
		host.back();
		host.tap("back_btn");
		assertEquals(SlidingMenuLeftActivity.class, host.current().getClass());
	}
}
