/*
 * Checks RWDBtool's table-specific duplicate removal, history rows keyed by key and category, the
 * trimming that keeps the newest ten rows, and reads from unknown tables. The helper row writes
 * plain key/value pairs with writeInDB. Each assertion then reads back through the matching
 * readDB_ method.
 */
package com.example.tools;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.app.Application;
import android.content.Context;

import com.example.info.HistoryDirection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RWDBtoolTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * The pairs alternate column name and value, for example "ID", "1", "Title", "A".
	 */
	private void row(String table, String... pairs) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			cv.put(pairs[i], pairs[i + 1]);
		}
		RWDBtool.writeInDB(ctx, table, cv);
	}

	@Test
	public void delRepeatMatchesEachTablesKey() {
		row("FavouritePlan", "planMemo", "A", "Start", "x", "End", "y", "StartMemo", "", "EndMemo", "");
		row("FavouritePlan", "planMemo", "B", "Start", "x", "End", "y", "StartMemo", "", "EndMemo", "");
		row("FavouriteNews", "ID", "1", "Title", "A");
		row("FavouriteNews", "ID", "2", "Title", "B");
		row("FavouriteRouteStation1", "Name", "开往东站", "RouteID", "5", "StationID", "9");
		row("FavouriteRouteStation1", "Name", "开往西站", "RouteID", "5", "StationID", "9");

		// Plan rows match on planMemo, so "A" removes one of the two plans. News rows match on ID,
		// so the title "B" removes nothing. Route-station rows must match name, route ID and
		// station ID together.
		RWDBtool.del_repeat(ctx, "FavouritePlan", "A");
		RWDBtool.del_repeat(ctx, "FavouriteNews", "B");
		RWDBtool.del_repeat(ctx, "FavouriteRouteStation1", "开往西站", 5, "9");

		assertEquals("B", RWDBtool.readDB_PoutePlanSQL(ctx, "FavouritePlan").get(0).getPlanMemo());
		assertEquals(1, RWDBtool.readDB_PoutePlanSQL(ctx, "FavouritePlan").size());
		assertEquals("1", RWDBtool.readDB_FavouriteNewsList(ctx, "FavouriteNews").get(0).getID());
		assertEquals(2, RWDBtool.readDB_FavouriteNewsList(ctx, "FavouriteNews").size());
		assertEquals("开往东站", RWDBtool.readDB_RouteStationSQL(ctx, "FavouriteRouteStation1", "").get(0).getName());
		assertEquals(1, RWDBtool.readDB_RouteStationSQL(ctx, "FavouriteRouteStation1", "").size());
	}

	@Test
	public void historySearchKeepsOneRowPerKeyAndCategory() {
		ContentValues route = new ContentValues();
		route.put("RouteID", 3);
		route.put("RouteName", "3路");
		// A history row is identified by category and key. Writing r/3 twice keeps one r row, and
		// s/3 is a separate row.
		RWDBtool.writeHistorySearch(ctx, "historySearch", "r", "3", route);
		RWDBtool.writeHistorySearch(ctx, "historySearch", "s", "3", new ContentValues());
		RWDBtool.writeHistorySearch(ctx, "historySearch", "r", "3", new ContentValues(route));

		assertEquals(1, RWDBtool.readDB_RouteStationSQL(ctx, "historySearch", "r").size());
		assertEquals("3路", RWDBtool.readDB_RouteStationSQL(ctx, "historySearch", "r").get(0).getRouteName());
		assertEquals(1, RWDBtool.readDB_RouteStationSQL(ctx, "historySearch", "s").size());

		// Removes the history row with category r and key 3, leaving none of category r.
		RWDBtool.del_repeatHistory(ctx, "historySearch", "r", "3");
		assertEquals(0, RWDBtool.readDB_RouteStationSQL(ctx, "historySearch", "r").size());
	}

	@Test
	public void delByIdLeavesRoomForTheNewestTen() {
		// del_byID runs before each insert and trims the table so the new row brings it to at most
		// ten. After twelve rounds p0 and p1 are gone, and p2 to p11 remain, oldest first.
		for (int i = 0; i < 12; i++) {
			RWDBtool.del_byID(ctx, "HistoryDC");
			// The name column is what getBPoiName returns.
			row("HistoryDC", "name", "p" + i, "key2", "", "key5", "", "key7", "");
		}
		ArrayList<HistoryDirection> list = RWDBtool.readDB_history(ctx, "HistoryDC");
		assertEquals(10, list.size());
		assertEquals("p2", list.get(0).getBPoiName());
		assertEquals("p11", list.get(9).getBPoiName());
	}

	@Test
	public void unknownTableReadsEmpty() {
		// A table that doesn't exist reads as an empty list.
		assertEquals(0, RWDBtool.readDB_PoutePlanSQL(ctx, "route_plan").size());
	}
}
