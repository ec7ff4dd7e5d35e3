/*
 * Tests module 7 of the menu shell, D04_FavoritesActivity, whose three tabs list saved transfer
 * plans, saved routes and stations, and saved news. Each test first saves items from their own
 * screens: the plan detail's arc menu, the + menu of the route and station screens, or news module
 * 6. It then opens the tab, taps a row to reach that item's screen, and deletes the row. Both the
 * visible list and the stored rows are checked, read back through RWDBtool or NewsService.
 */
package com.example.hisenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.capricorn.ArcMenu;
import com.example.service.NewsService;
import com.example.tools.RWDBtool;
import com.hisense.wfbus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Module 7 我的收藏: the plans, routes and stations, and news saved from their screens. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest extends RouteTest {

	/**
	 * The assertion comes before the tab tap, so a wrong module number fails here rather than at a
	 * later tap that finds nothing.
	 */
	private void openFavorites(String tab) {
		host.start(intent(SlidingMenuLeftActivity.class).putExtra("bj", 7));
		assertEquals(D04_FavoritesActivity.class, host.current().getClass());
		host.tap(tab);
	}

	/**
	 * Opens news module 6 and saves its K1 night-bus item, which the news tests then expect to
	 * find under 资讯.
	 */
	private void saveNews() {
		host.start(intent(SlidingMenuLeftActivity.class).putExtra("bj", 6));
		host.pass(1);
		host.tap("潍坊公交开通K1环线夜班车");
		host.tap("收藏");
	}

	@Test
	public void aSavedPlanOpensItsPlanAndIsDeleted() {
		host.start(intent(SlidingMenuLeftActivity.class).putExtra("bj", 4));
		host.pass(0.5);
		host.tap("tv_loc2");
		host.type("edt_keywords", "朝天");
		host.tap("朝天锅馆");
		host.tap("搜索");
		host.pass(0.5);
		host.tap("1路");
		host.pass(0.5);
		((ArcMenu) host.current().findViewById(R.id.arc_menu)).getItem(2).performClick();
		openFavorites("换乘方案");
		host.tap("我的位置->朝天锅馆");
		host.pass(0.5);
		assertEquals(S01_SlidingActivity.class, host.current().getClass());
		assertTrue(host.texts().contains("1路"));
		host.back();
		host.tap("delete");
		assertFalse(host.texts().contains("我的位置->朝天锅馆"));
		assertEquals(0, RWDBtool.readDB_PoutePlanSQL(app(), "FavouritePlan").size());
	}

	@Test
	public void aSavedRouteAndStationOpenTheirScreensAndOneIsDeleted() {
		host.start(intent(SlidingMenuLeftActivity.class).putExtra("bj", 1));
		host.pass(1);
		host.type("route_search", "1");
		host.tap("1路");
		host.pass(1.5);
		host.tap("+");
		host.tap("favoritess");
		host.start(intent(A04_StationInfo1Activity.class, "StationID", "1009", "StationName", "风筝广场"));
		host.pass(1.5);
		host.tap("+");
		host.tap("favoritess");
		openFavorites("线路站点");
		// This checks ordering as well as presence: the text just before the route row must be the
		// saved station 风筝广场.
		assertEquals("风筝广场", host.texts().get(host.texts().indexOf("1路 开往新华路口") - 1));
		host.tap("1路 开往新华路口");
		host.pass(1.5);
		assertEquals(A02_StationList1Activity.class, host.current().getClass());
		assertTrue(host.texts().contains("开往→新华路口"));
		host.back();
		host.tap("风筝广场");
		host.pass(1.5);
		assertEquals(A04_StationInfo1Activity.class, host.current().getClass());
		assertEquals("1009", host.current().getIntent().getStringExtra("StationID"));
		host.back();
		host.tap("delete");
		assertFalse(host.texts().contains("风筝广场"));
		// After the station is deleted, one row is left in FavouriteRouteStation1, and its RouteID
		// of 1 shows that the route survived.
		assertEquals(1, RWDBtool.readDB_RouteStationSQL(app(), "FavouriteRouteStation1", "").size());
		assertEquals(1, RWDBtool.readDB_RouteStationSQL(app(), "FavouriteRouteStation1", "").get(0).getRouteID());
	}

	@Test
	public void aSavedNewsItemOpensItsPagesAndIsDeleted() {
		saveNews();
		openFavorites("资讯");
		assertTrue(host.texts().contains("潍坊公交开通K1环线夜班车"));
		host.tap("潍坊公交开通K1环线夜班车");
		assertEquals(D031_SlidingNewsActivity.class, host.current().getClass());
		host.back();
		// 删除 must also clear the stored flag, so NewsService no longer reports n101 as a
		// favourite.
		host.tap("删除");
		assertFalse(host.texts().contains("潍坊公交开通K1环线夜班车"));
		assertFalse(NewsService.IsFavouriteNews(app(), "n101"));
	}

	@Test
	public void eachTabIsEmptyWithNothingSaved() {
		// The same host is reused across the three tabs, and each one must list nothing when
		// nothing has been saved.
		for (String tab : new String[] { "换乘方案", "线路站点", "资讯" }) {
			openFavorites(tab);
			assertEquals(0, ((ListView) host.current().findViewById(R.id.listview)).getAdapter().getCount());
		}
	}

	@Test
	public void aRowUnsavedOnItsScreenIsGoneOnReturn() {
		saveNews();
		openFavorites("资讯");
		host.tap("潍坊公交开通K1环线夜班车");
		// Unsaving on the news screen and going back must refresh the tab, so the row saved before
		// is no longer shown.
		host.tap("取消收藏");
		host.back();
		assertEquals(D04_FavoritesActivity.class, host.current().getClass());
		assertFalse(host.texts().contains("潍坊公交开通K1环线夜班车"));
	}
}
