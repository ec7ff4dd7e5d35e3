/*
 * Exercises the guidance module DaoChengActivity and the screens it leads to. These are the plan
 * list TransitInfoActivity, plan details and their arc menu, the plan map BusSchemeActivity,
 * nearby stations, traffic and location, and saved plans and search history. Most tests enter
 * through module 4 of the menu shell. Helpers drive the Baidu MapView and the lists with synthetic
 * MotionEvents. Results are read from overlays, toasts, and the HistoryDC and FavouritePlan tables
 * through RWDBtool, and from the requests recorded by the shared server.
 */
package com.example.hisenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingTabView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.capricorn.ArcMenu;
import com.example.tools.RWDBtool;
import com.hisense.wfbus.R;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 导乘: the guidance map, its searches, plans, favourites and history. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void resetClock() {
		// The server is static and shared by every test, so a clock fixed by one test would
		// otherwise carry into all later ones.
		server.setClock(Clock.systemDefaultZone());
	}

	/** Module 导乘 of the menu shell; the map has found where the phone is. */
	private void openGuide() {
		host.start(new Intent(app, SlidingMenuLeftActivity.class).putExtra("bj", 4));
		host.pass(0.5);
	}

	/** The end picked by typing part of its name and taking the suggestion, then 搜索. */
	private void searchTo(String typed, String name) {
		host.tap("tv_loc2");
		host.type("edt_keywords", typed);
		host.tap(name);
		host.tap("搜索");
		host.pass(0.5);
	}

	private String text(int id) {
		return ((TextView) host.current().findViewById(id)).getText().toString();
	}

	private BaiduMap map() {
		return ((MapView) host.current().findViewById(R.id.bmapView)).getMap();
	}

	/** A finger lifted at the point on the map, dy pixels below it. */
	private void tapMap(LatLng point, int dy) {
		MapView view = (MapView) host.current().findViewById(R.id.bmapView);
		// The point goes through the map's own projection, so the tap lands where a marker or stop
		// is drawn at the current centre and zoom. dy shifts it in screen pixels, and a negative
		// dy moves it upward.
		Point p = view.getMap().getProjection().toScreenLocation(point);
		long now = SystemClock.uptimeMillis();
		// Only an up event is sent. The settle that follows lets anything the tap posted, such as
		// an info window, be in place before the caller checks.
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y + dy, 0));
		host.settle();
	}

	/**
	 * Returns the first marker whose title matches, skipping lines and other overlays, or null
	 * when none matches.
	 */
	private Marker marker(String title) {
		for (Overlay overlay : map().getOverlays()) {
			if (overlay instanceof Marker && title.equals(((Marker) overlay).getTitle())) {
				return (Marker) overlay;
			}
		}
		return null;
	}

	/**
	 * Indices as the tests use them: 0 opens BusSchemeActivity, 1 opens a screen prefilled with
	 * the plan's start and end, and 2 toggles the plan's favourite.
	 */
	private void arcItem(int index) {
		((ArcMenu) host.current().findViewById(R.id.arc_menu)).getItem(index).performClick();
		host.settle();
	}

	/** A finger drawn 100 pixels sideways across the list row that holds the view, and lifted. */
	private void swipeRow(View row) {
		// Climbs from the found view up to the list's direct child, so the drag goes to the whole
		// row and not only to the inner text.
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		long now = SystemClock.uptimeMillis();
		// Down at x 10, a move to x 110 after 50 ms, and up at 110 after 100 ms: a 100-pixel drag
		// to the right at a fixed y of 10, in the row's own coordinates.
		row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 110, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 110, 10, 0));
		host.settle();
	}

	@Test
	public void aSearchFromHereToATypedPlaceListsThePlans() {
		openGuide();
		assertEquals(DaoChengActivity.class, host.current().getClass());
		host.tap("收藏");
		assertEquals("暂无收藏!", ShadowToast.getTextOfLatestToast());
		searchTo("朝天", "朝天锅馆");
		assertEquals(TransitInfoActivity.class, host.current().getClass());
		assertTrue(host.texts().contains("1路"));
		assertTrue(host.texts().contains("8分钟"));
		// The search is stored in HistoryDC with 朝天锅馆 as its end. The server's GuideRecord request
		// carries that place as longitude, then latitude, the reverse of the LatLng order used
		// elsewhere in this class.
		assertEquals("朝天锅馆", RWDBtool.readDB_history(app, "HistoryDC").get(0).getEPoiName());
		assertEquals("119.15935,36.72619", server.getReceived("GuideRecord").get(0).get("ToLocation"));
		// The first plan's row, recycled for the second plan, shows the second plan.
		ListView list = (ListView) host.current().findViewById(R.id.lv_transitinfo);
		Adapter plans = list.getAdapter();
		// getView(1, null) builds a fresh row for plan 2, while getView(1, row0) reuses the row
		// built for plan 1. All three fields must match, so the adapter has to set each field on a
		// reused row as well.
		View second = plans.getView(1, null, list);
		View recycled = plans.getView(1, plans.getView(0, null, list), list);
		for (int id : new int[] { R.id.tv_route1, R.id.tv_transitTime, R.id.tv_walkInfo }) {
			assertEquals(((TextView) second.findViewById(id)).getText(), ((TextView) recycled.findViewById(id)).getText());
		}
	}

	@Test
	public void anEmptyEndIsRefused() {
		openGuide();
		host.tap("搜索");
		assertEquals("请输入起点或终点!", ShadowToast.getTextOfLatestToast());
		assertEquals(DaoChengActivity.class, host.current().getClass());
		assertEquals(0, RWDBtool.readDB_history(app, "HistoryDC").size());
	}

	@Test
	public void anEndTooNearFindsNothing() {
		openGuide();
		searchTo("泰华商务", "泰华商务酒店");
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
		assertEquals(DaoChengActivity.class, host.current().getClass());
	}

	@Test
	public void thePolicyChangesTheSearch() {
		openGuide();
		searchTo("朝天", "朝天锅馆");
		// Picking 少换乘 searches again with the other policy. The 8-minute plan is replaced by a
		// 9-minute one rather than added to it.
		host.tap("少换乘");
		host.pass(0.3);
		assertTrue(host.texts().contains("9分钟"));
		assertFalse(host.texts().contains("8分钟"));
	}

	@Test
	public void aSearchRepeatedFromThePickersHistoryIsOneHistoryRow() {
		openGuide();
		searchTo("朝天", "朝天锅馆");
		host.back();
		host.tap("tv_loc2");
		host.tap("朝天锅馆");
		host.tap("搜索");
		host.pass(0.5);
		// Searching the same start and end again from the picker's history must leave a single
		// HistoryDC row.
		assertEquals(1, RWDBtool.readDB_history(app, "HistoryDC").size());
		host.back();
		host.tap("历史");
		// A history row reads start->end, and the start here is the default 我的位置.
		host.tap("我的位置->朝天锅馆");
		host.pass(0.5);
		assertEquals(TransitInfoActivity.class, host.current().getClass());
		host.back();
		host.tap("历史");
		host.tap("delete");
		assertEquals(0, RWDBtool.readDB_history(app, "HistoryDC").size());
		assertFalse(host.texts().contains("我的位置->朝天锅馆"));
	}

	@Test
	public void aPlanRowOpensThatPlansTab() {
		openGuide();
		searchTo("朝天", "朝天锅馆");
		host.tap("K1环线");
		host.pass(0.5);
		assertEquals(S01_SlidingActivity.class, host.current().getClass());
		// K1环线 is the second row, and it opens the detail on tab index 1, so a row opens its own
		// plan's tab rather than the first.
		assertEquals(1, ((AbSlidingTabView) host.current().findViewById(R.id.mAbSlidingTabView)).getViewPager().getCurrentItem());
	}

	@Test
	public void aPlanShowsTheBusesComingToItsBoardingStop() {
		// Fixes the server clock at 10:09 in the local zone, so the real-time answer for the
		// boarding stop is the same on every run.
		server.setClock(Clock.fixed(LocalDateTime.of(2024, 5, 6, 10, 9).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()));
		openGuide();
		searchTo("火车", "火车站");
		host.tap("2路");
		host.pass(1);
		// 2路 from 风筝广场 towards 人民广场, the fifth stop of that direction.
		assertTrue(host.texts().contains("最近2辆车"));
		assertEquals("泰华城", host.texts().get(host.texts().indexOf("最近2辆车") + 1));
		assertTrue(host.texts().contains("约5分钟"));
		// The real-time request threads have ended.
		assertFalse(threadIn(S01_RoutePlanFragment.class));
	}

	@Test
	public void aSavedPlanWithNoRideAtItsSecondStepShowsNoBuses() {
		// The plan JSON has a start, an end and a single walking step of 300. With no ride in it,
		// the detail shows 暂无实时公交 and the walk as 步行300米.
		host.start(new Intent(app, B040_RoutePlanDetailActivity.class).putExtra("plan", "{\"starting\":{\"title\":\"起点\"},"
				+ "\"terminal\":{\"title\":\"终点\"},\"steps\":[{\"stepType\":\"WAKLING\",\"distance\":300}]}"));
		assertTrue(host.texts().contains("暂无实时公交"));
		assertTrue(host.texts().contains("步行300米"));
	}

	@Test
	public void aPlansFavouriteIsToggledAndListedByTheGuide() {
		openGuide();
		searchTo("朝天", "朝天锅馆");
		host.tap("1路");
		host.pass(0.5);
		// Item 2 toggles: the first tap saves, the second removes and leaves FavouritePlan empty,
		// and the third saves again for the rest of the test.
		arcItem(2);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		arcItem(2);
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, RWDBtool.readDB_PoutePlanSQL(app, "FavouritePlan").size());
		arcItem(2);
		host.back();
		host.back();
		host.tap("收藏");
		host.tap("我的位置->朝天锅馆");
		host.pass(0.5);
		assertEquals(S01_SlidingActivity.class, host.current().getClass());
		host.back();
		host.tap("收藏");
		host.tap("清空");
		// 清空 asks for confirmation first, and only 是 empties FavouritePlan.
		host.tap("是");
		assertEquals(0, RWDBtool.readDB_PoutePlanSQL(app, "FavouritePlan").size());
	}

	@Test
	public void thePlanOnTheMapShowsTheStepOfATappedStop() {
		openGuide();
		searchTo("朝天", "朝天锅馆");
		host.tap("1路");
		host.pass(0.5);
		arcItem(1);
		host.pass(1);
		// Arc item 1 opens a screen whose text is prefilled with the plan's start and end names.
		assertTrue(host.texts().contains("[#对我的位置到朝天锅馆的意见#：]"));
		host.back();
		arcItem(0);
		host.pass(0.3);
		assertEquals(BusSchemeActivity.class, host.current().getClass());
		assertTrue(host.texts().contains("方案1"));
		// The map is fitted to the plan: start, stops and end are all in the view.
		MapView view = (MapView) host.current().findViewById(R.id.bmapView);
		// Every marker's projected point must fall within the view's width and height. That can
		// only hold if the map was zoomed and centred to take in the whole plan.
		for (Overlay overlay : map().getOverlays()) {
			if (overlay instanceof Marker) {
				Point p = map().getProjection().toScreenLocation(((Marker) overlay).getPosition());
				assertTrue(p.x >= 0 && p.x < view.getWidth() && p.y >= 0 && p.y < view.getHeight());
			}
		}
		LatLng stop = new LatLng(36.727, 119.162);
		// A tap 5 pixels above the stop must open an info window and move the map centre onto the
		// stop itself, to within 1e-9 degrees.
		tapMap(stop, -5);
		assertNotNull(map().getInfoWindow());
		assertEquals(stop.latitude, map().getMapStatus().target.latitude, 1e-9);
		assertEquals(stop.longitude, map().getMapStatus().target.longitude, 1e-9);
	}

	@Test
	public void aNearbyStationOpensItsRoutes() throws InterruptedException {
		openGuide();
		host.tap("附近站点");
		host.pass(0.5);
		Marker station = marker("风筝广场");
		// The first tap, just above the marker, opens the station's window. The second, 50 pixels
		// above it, is the one expected to lead on to StationInfoActivity.
		tapMap(station.getPosition(), -5);
		tapMap(station.getPosition(), -50);
		host.pass(0.5);
		assertEquals(StationInfoActivity.class, host.current().getClass());
		assertTrue(host.texts().contains("1路"));
		assertTrue(host.texts().contains("2路"));
		// mThread is read by reflection before leaving the screen. Once back is pressed, it must
		// end within a second, so the station screen's thread does not outlive it.
		Thread polling = ReflectionHelpers.getField(host.current(), "mThread");
		host.back();
		polling.join(1000);
		assertFalse(polling.isAlive());
		host.tap("附近站点");
		// The second 附近站点 tap turns the stations off, leaving no overlay at all.
		assertTrue(map().getOverlays().isEmpty());
	}

	@Test
	public void nearbyStationsAndASearchWantAPositionAndAnAnswer() {
		// Before the phone's first fix.
		Intent around = new Intent(app, DaoChengActivity.class).putExtra("isAround", true).putExtra("key", "朝天锅馆")
				.putExtra("point", new LatLng(36.72619, 119.15935));
		// The activity is only created, so no location fix has reached it. 附近站点 therefore toasts
		// 正在定位, and search asks for an end even though the isAround extras name a place and a
		// point.
		DaoChengActivity guide = Robolectric.buildActivity(DaoChengActivity.class, around).create().get();
		guide.findViewById(R.id.btn_stationnearby).performClick();
		assertEquals("正在定位", ShadowToast.getTextOfLatestToast());
		guide.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入起点或终点!", ShadowToast.getTextOfLatestToast());
		// With no answer from the server, the stations are turned off again.
		openGuide();
		// Nothing answers on port 1 of the loopback, so the nearby request fails. AppTest's
		// @Before sets the property back for the next test.
		System.setProperty("wfbus.server", "http://127.0.0.1:1/");
		host.tap("附近站点");
		host.pass(0.5);
		host.tap("附近站点");
		assertTrue(map().getOverlays().isEmpty());
	}

	@Test
	public void trafficGoesOnAndOffAndTheMapComesBackToMe() {
		openGuide();
		host.tap("路况");
		assertTrue(map().isTrafficEnabled());
		host.tap("路况");
		assertFalse(map().isTrafficEnabled());
		map().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(36.70, 119.13)));
		host.tap("定位");
		host.pass(0.3);
		// 定位 moves the centre back to the fix at latitude 36.7268, the same point AroundTest uses
		// as its centre.
		assertEquals(36.7268, map().getMapStatus().target.latitude, 1e-9);
		// That fix was the last: no earlier location client goes on moving the map.
		map().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(36.70, 119.13)));
		// idleFor advances the main looper's clock by 11 seconds without real waiting, running
		// every task due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals(36.70, map().getMapStatus().target.latitude, 1e-9);
	}

	@Test
	public void aMapTapSetsTheEndAndTheSwapSwapsBoth() {
		openGuide();
		// dy 0 taps the point itself. The first text on screen afterwards is taken as the address
		// the tap produced.
		tapMap(new LatLng(36.7262, 119.1594), 0);
		host.pass(0.3);
		String address = host.texts().get(0);
		host.tap("设为终点");
		assertEquals(address, text(R.id.tv_loc2));
		// 交换 swaps the two ends, so the tapped address becomes the start and the earlier start,
		// 我的位置, becomes the end.
		host.tap("交换");
		assertEquals(address, text(R.id.tv_loc1));
		assertEquals("我的位置", text(R.id.tv_loc2));
	}

	@Test
	public void theSavedPlansScreenOpensAPlanAndPlansAHistoryAgain() {
		openGuide();
		searchTo("朝天", "朝天锅馆");
		host.tap("1路");
		host.pass(0.5);
		arcItem(2);
		// B01_RouteActivity lists saved plans, a tapped one opening B040_RoutePlanDetailActivity.
		// Its 历史记录 tab lists searches, a tapped one opening B04_RoutePlanActivity.
		host.start(new Intent(app, B01_RouteActivity.class));
		host.tap("朝天锅馆(");
		host.pass(0.5);
		assertEquals(B040_RoutePlanDetailActivity.class, host.current().getClass());
		assertTrue(host.texts().contains("1路"));
		host.back();
		host.tap("历史记录");
		host.tap("我的位置->朝天锅馆");
		host.pass(0.5);
		assertEquals(B04_RoutePlanActivity.class, host.current().getClass());
		assertTrue(host.texts().contains("终点：朝天锅馆"));
		host.back();
		host.tap("收藏方案");
		// A sideways swipe on the saved row keeps B01_RouteActivity open and exposes a delete
		// control, which removes the plan from FavouritePlan.
		swipeRow(host.find("朝天锅馆("));
		assertEquals(B01_RouteActivity.class, host.current().getClass());
		host.tap("delete");
		assertEquals(0, RWDBtool.readDB_PoutePlanSQL(app, "FavouritePlan").size());
	}
}
