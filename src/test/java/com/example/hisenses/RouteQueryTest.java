/*
 * Drives module 1, route search, and A02_StationList1Activity together with what its rows, station
 * panel and + menu open. That covers search history, favourites, buses on the road and buses
 * coming to a station, stations kept from an earlier visit, the end of the day's service, arrival
 * reminders, notices, the timetable, feedback, the station map and the bus picture. Results are
 * read from the screen's texts, toasts, the historySearch table and the requests the shared server
 * recorded.
 */
package com.example.hisenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import com.example.service.RouteService;
import com.example.tools.RWDBtool;
import com.hisense.wfbus.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Module 1 线路查询 and the route's station list with what it opens. */
@RunWith(RobolectricTestRunner.class)
public class RouteQueryTest extends RouteTest {

	/**
	 * search is what is typed and route is the result row tapped, and the two may differ, as with
	 * K1 and K1环线.
	 */
	private void openRoute(String search, String route) {
		host.start(intent(SlidingMenuLeftActivity.class).putExtra("bj", 1));
		host.pass(1);
		host.type("route_search", search);
		host.tap(route);
		host.pass(1.5);
	}

	@Test
	public void aSearchedRouteOpensWithItsOneDirectionAndIsRemembered() {
		openRoute("K1", "K1环线");
		assertEquals(A02_StationList1Activity.class, host.current().getClass());
		assertTrue(host.texts().containsAll(java.util.Arrays.asList("开往→奎文门", "北宫东街站", "首班 06:00")));
		assertEquals(View.GONE, host.current().findViewById(R.id.station_sreach_on_poi).getVisibility());
		host.back();
		host.tap("历史记录");
		// Before delete, K1环线 appears twice among the texts, one of the two being the history row.
		// After delete it appears once, and historySearch holds no r rows.
		assertEquals(2, Collections.frequency(host.texts(), "K1环线"));
		host.tap("delete");
		assertEquals(1, Collections.frequency(host.texts(), "K1环线"));
		assertTrue(RWDBtool.readDB_RouteStationSQL(app(), "historySearch", "r").isEmpty());
	}

	@Test
	public void clearingTheHistoryDeletesEveryRoute() {
		openRoute("1", "1路");
		host.back();
		host.type("route_search", "2");
		host.tap("2路");
		host.pass(1);
		host.back();
		// Two different routes leave two r rows. 清空 followed by 是 removes them all and hides the
		// 清空 control itself.
		assertEquals(2, RWDBtool.readDB_RouteStationSQL(app(), "historySearch", "r").size());
		host.tap("历史记录");
		host.tap("清空");
		host.tap("是");
		assertTrue(RWDBtool.readDB_RouteStationSQL(app(), "historySearch", "r").isEmpty());
		assertFalse(host.texts().contains("清空"));
	}

	@Test
	public void aRouteFavouriteToggledTwiceComesAndGoes() {
		openRoute("1", "1路");
		host.tap("+");
		host.tap("favoritess");
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		host.back();
		// A saved route is listed on the search screen as route plus direction, 1路 开往新华路口, and
		// tapping it reopens the station list.
		assertTrue(host.texts().contains("1路 开往新华路口"));
		host.tap("1路 开往新华路口");
		host.pass(1.5);
		host.tap("+");
		// While saved, the menu shows favoritess_red, and tapping it removes the favourite from
		// RouteService's records and from the list.
		host.tap("favoritess_red");
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		assertFalse(RouteService.IsFavorateRouteLine(app(), "1"));
		host.back();
		assertFalse(host.texts().contains("1路 开往新华路口"));
	}

	@Test
	public void stationsShowTheBusesOnTheRoadAndTheComingOnes() {
		at(10, 4);
		host.start(intent(A02_StationList1Activity.class, "RouteID", "1"));
		host.pass(1.5);
		// At at(10, 4), route 1 shows one bus having left a stop and the plates of two buses.
		assertTrue(host.texts().containsAll(java.util.Arrays.asList("1辆离站", "鲁G1-0032", "鲁G1-0031")));
		host.tap("风筝广场");
		host.pass(1);
		// The panel of a tapped station lists the coming buses as a stop name with the stops still
		// to go, and a time.
		assertTrue(host.texts().containsAll(java.util.Arrays.asList("十笏园(还有1站)", "约2分钟", "奎文门(还有2站)", "约12分钟")));
		host.tap("开往→奎文门");
		host.pass(1);
		// After the switch, the row numbered 01 is 新华路口, and that direction's bus 鲁G1-1032 is
		// shown.
		assertEquals("新华路口", host.texts().get(host.texts().indexOf("01") + 1));
		assertTrue(host.texts().contains("鲁G1-1032"));
		// The threads that loaded the route and switched the direction have ended.
		assertFalse(threadIn(A02_StationList1Activity.class));
	}

	@Test
	public void aRouteSeenBeforeShowsItsStationsWithoutTheServer() {
		// The first visit reaches the server. The second, with the server unreachable, toasts
		// 网络异常！ yet still lists the direction and its stations, which must come from the first
		// visit.
		host.start(intent(A02_StationList1Activity.class, "RouteID", "1"));
		host.pass(1.5);
		host.back();
		System.setProperty("wfbus.server", "http://127.0.0.1:1/");
		host.start(intent(A02_StationList1Activity.class, "RouteID", "1"));
		host.pass(1.5);
		assertTrue(ShadowToast.showedToast("网络异常！"));
		assertTrue(host.texts().containsAll(java.util.Arrays.asList("开往→新华路口", "风筝广场")));
	}

	@Test
	public void aDirectionAskedByNameShowsItsOwnBuses() {
		at(10, 4);
		// SegmentName picks the 奎文门 direction on opening, so only its bus 鲁G1-1032 is shown, not
		// 鲁G1-0032 from the other direction.
		host.start(intent(A02_StationList1Activity.class, "RouteID", "1", "SegmentName", "奎文门"));
		host.pass(1.5);
		assertTrue(host.texts().contains("鲁G1-1032"));
		assertFalse(host.texts().contains("鲁G1-0032"));
	}

	@Test
	public void afterTheDaysLastBusTheServiceIsOver() {
		at(23, 30);
		host.start(intent(A02_StationList1Activity.class, "RouteID", "1"));
		host.pass(1.5);
		assertTrue(host.texts().contains("（当日运营已结束）"));
		assertFalse(host.texts().contains("1辆离站"));
	}

	@Test
	public void beforeTheFirstBusTheMapHasNone() {
		// At at(5, 30), the list shows neither the ended notice nor any bus, and the map toasts
		// 暂无车辆.
		at(5, 30);
		host.start(intent(A02_StationList1Activity.class, "RouteID", "3"));
		host.pass(1.5);
		assertFalse(host.texts().contains("（当日运营已结束）"));
		assertFalse(host.texts().contains("1辆离站"));
		host.tap("+");
		host.tap("mapmenu");
		host.pass(1.5);
		assertEquals(A03_BaiDuMapActivity1.class, host.current().getClass());
		assertTrue(ShadowToast.showedToast("暂无车辆"));
	}

	@Test
	public void aReminderIsSetAndNotifiesWhenTheBusIsNear() {
		at(10, 1);
		host.start(intent(A02_StationList1Activity.class, "RouteID", "1"));
		host.pass(1.5);
		host.tap("风筝广场");
		host.pass(1);
		host.tap("提醒");
		Activity add = host.current();
		assertTrue(host.texts().contains("站点：风筝广场"));
		host.tap("开启提醒");
		// 开启提醒 hands result code 11 back to the station list.
		assertEquals(11, shadowOf(add).getResultCode());
		M00_BMapApiDemoApp state = (M00_BMapApiDemoApp) app();
		// Only the length of the stored station ID is compared, against a four-character ID such
		// as 1006.
		assertEquals("1006".length(), state.getStationIDInService().length());
		host.tap("提醒");
		// A second 提醒 while a reminder is already on asks before replacing it, and back dismisses
		// the question.
		assertTrue(host.texts().contains("确定要关闭“1路,风筝广场”的提醒,并打开新的提醒设置？"));
		host.back();
		// After at(10, 4) and 10.5 seconds, the reminder fires as a notification naming route,
		// station, plate and time. The station ID in M00_BMapApiDemoApp is then cleared, so the
		// reminder fires once.
		at(10, 4);
		host.pass(10.5);
		assertTrue(host.screen().contains("notification: 到站提醒 1路即将到达风筝广场：鲁G1-0032 约2分钟"));
		assertNull(state.getStationIDInService());
	}

	@Test
	public void theMenuOpensNoticesScheduleAndFeedback() {
		host.start(intent(A02_StationList1Activity.class, "RouteID", "1"));
		host.pass(1.5);
		// The notice row on the station list opens D030_NewsConActivity directly, while
		// lineannouncement opens the list of notices.
		host.tap("1路白浪河站临时迁移");
		assertEquals(D030_NewsConActivity.class, host.current().getClass());
		host.back();
		host.tap("+");
		host.tap("lineannouncement");
		host.pass(1.5);
		host.tap("1路白浪河站临时迁移");
		assertTrue(host.texts().contains("因道路施工，1路白浪河站向东迁移50米设置临时站点。"));
		host.back();
		host.back();
		host.tap("+");
		host.tap("lineschedule");
		host.pass(1.5);
		// The timetable is checked as one string with newlines: the direction, the first and last
		// buses given twice, then the off-peak and peak intervals.
		assertTrue(host.texts().contains("开往→奎文门\n首班车 06:00  末班车 21:00\n首班 06:00  末班 21:00\n平峰10分钟一班  高峰6分钟一班"));
		host.back();
		host.tap("+");
		host.tap("feedback_gray");
		host.pass(1);
		host.tap("提交");
		host.pass(1);
		// The last Feedback request the server received carries the content prefilled for route 1,
		// sent by 提交 without anything typed.
		java.util.List<java.util.Map<String, String>> feedback = server.getReceived("Feedback");
		assertEquals("#对1路车的意见#：", feedback.get(feedback.size() - 1).get("content"));
	}

	@Test
	public void theStationPanelOpensItsMapAndTheBusPicture() {
		at(10, 4);
		host.start(intent(A02_StationList1Activity.class, "RouteID", "1"));
		host.pass(1.5);
		host.tap("风筝广场");
		host.pass(1);
		host.tap("地图");
		assertEquals(C01_StartMapActivity.class, host.current().getClass());
		com.baidu.mapapi.map.Marker marker = (com.baidu.mapapi.map.Marker) ((com.baidu.mapapi.map.MapView) host.current()
				.findViewById(R.id.bmapView)).getMap().getOverlays().get(0);
		assertEquals("风筝广场", marker.getTitle());
		host.back();
		host.tap("con_tobig1");
		host.pass(1);
		assertEquals(ShowBusPictureActivity.class, host.current().getClass());
		// The picture screen's loading thread must have ended once the screen is shown.
		assertFalse(threadIn(ShowBusPictureActivity.class));
		host.back();
		// A long press on the row below the open station (its panel is row 3) opens 白浪河.
		ExpandableListView list = (ExpandableListView) host.current().findViewById(R.id.ListView1);
		// Position 4 counts the open panel as row 3, so it is the station after 风筝广场. The listener
		// is called directly with a null view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 4, 4);
		host.pass(0.5);
		assertEquals("白浪河", host.current().getIntent().getStringExtra("StationName"));
	}
}
