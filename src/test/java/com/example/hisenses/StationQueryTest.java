/*
 * Covers searching for a station, the station screen and what it opens: routes, coming buses,
 * history, favourites, nearby ads and a transfer plan on the map. The stub server's clock is fixed
 * with at where arrival texts matter, and RouteTest puts it back after each test. Screens start
 * through intent. Each step is followed by pass, so that replies and screen changes land before
 * the checks.
 */
package com.example.hisenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.location.LocationClient;
import com.example.service.RouteService;
import com.example.tools.RWDBtool;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Module 2 站点查询 and the station screen with what it opens. */
@RunWith(RobolectricTestRunner.class)
public class StationQueryTest extends RouteTest {

	@Test
	public void aSearchedStationShowsItsRoutesComingBusesAndIsRemembered() {
		// Fixes the server at 10:04 on a working day, so the coming-bus texts asserted below come
		// out the same on every run.
		at(10, 4);
		host.start(intent(SlidingMenuLeftActivity.class).putExtra("bj", 2));
		host.pass(1);
		host.type("station_search", "风筝");
		host.tap("风筝广场");
		// Gives the search result and the station's routes time to load before the screen is
		// checked.
		host.pass(1.5);
		assertEquals(A04_StationInfo1Activity.class, host.current().getClass());
		assertTrue(host.texts().containsAll(Arrays.asList("1路", "开往新华路口", "2路", "开往东方路口")));
		host.tap("1路");
		host.pass(1);
		assertTrue(host.texts().containsAll(Arrays.asList("首班 06:06", "十笏园(还有1站)", "鲁G1-0032", "约2分钟")));
		// Keeps the station screen so its location client can still be read after the screen
		// closes.
		android.app.Activity station = host.current();
		host.tap("查看线路");
		host.pass(1.5);
		assertEquals(A02_StationList1Activity.class, host.current().getClass());
		// The station screen closed and its location client stopped with it.
		assertFalse(((LocationClient) ReflectionHelpers.getField(station, "mLocClient")).isStarted());
		assertTrue(host.texts().containsAll(Arrays.asList("1路", "风筝广场", "十笏园(还有1站)")));
		host.back();
		assertEquals(SlidingMenuLeftActivity.class, host.current().getClass());
		host.tap("历史记录");
		// The history page shows the station name twice. The stored history row of category s
		// carries station ID 1009.
		assertEquals(2, Collections.frequency(host.texts(), "风筝广场"));
		assertEquals("1009", RWDBtool.readDB_RouteStationSQL(app(), "historySearch", "s").get(0).getStationID());
	}

	@Test
	public void aFavouriteStationIsListedAndOpens() {
		host.start(intent(A04_StationInfo1Activity.class, "StationID", "1009", "StationName", "风筝广场"));
		host.pass(1.5);
		// The + button opens a menu of icons with no text. Host.find locates them by their
		// drawable names, such as favoritess.
		host.tap("+");
		host.tap("favoritess");
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		host.start(intent(SlidingMenuLeftActivity.class).putExtra("bj", 2));
		host.pass(1);
		host.tap("风筝广场");
		host.pass(1.5);
		assertEquals(A04_StationInfo1Activity.class, host.current().getClass());
		host.tap("+");
		// The station is already a favourite, so the icon is now favoritess_red. Tapping it
		// removes the favourite.
		host.tap("favoritess_red");
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		assertFalse(RouteService.IsFavorateStation(app(), "1009"));
	}

	@Test
	public void adsNearAStationLeadToATransferPlanOnTheMap() {
		host.start(intent(A04_StationInfo1Activity.class, "StationID", "1009", "StationName", "风筝广场"));
		host.pass(1.5);
		host.tap("+");
		host.tap("ad");
		host.pass(1);
		assertTrue(host.texts().containsAll(Arrays.asList("风筝广场 周边商家", "泰华商务酒店", "标间198元起")));
		host.tap("泰华商务酒店");
		assertEquals(ImagePageDetailActivity.class, host.current().getClass());
		host.tap("潍坊市奎文区鸢飞路219号");
		host.pass(1);
		// Indexes 2 and 3 depend on the order of texts on the plan screen: the destination line,
		// then the first plan's summary.
		assertEquals("终点：泰华商务酒店", host.texts().get(2));
		assertEquals("12路→1路\n约27分钟  步行771米  乘车4站", host.texts().get(3));
		host.tap("12路→1路");
		host.pass(1);
		// Takes the first station entry of the first bus plan. Split on ';', part 0 is the name
		// shown on the map and part 2 is the station ID the opened screen must carry.
		String[] stop = B04_RoutePlanActivity.result.getBus().getItems().get(0).getStation().get(0)[1].split(";");
		// touchMark reads the mark's pixel position from the map's text and touches lineDemo at
		// that point.
		touchMark(stop[0]);
		host.pass(0.5);
		assertEquals(A04_StationInfo1Activity.class, host.current().getClass());
		assertEquals(stop[2], host.current().getIntent().getStringExtra("StationID"));
	}

	@Test
	public void anAdPageWithoutItsAdIgnoresATapOnTheAddress() {
		// Started with no extras, the ad page has no ad behind it. A tap on its address (id dizhi)
		// must leave the same screen on top.
		host.start(intent(ImagePageDetailActivity.class));
		host.tap("dizhi");
		assertEquals(ImagePageDetailActivity.class, host.current().getClass());
	}
}
