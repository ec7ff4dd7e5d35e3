/*
 * Checks RouteService's favourites on a plain Application: whole routes, one station of a route, a
 * station on its own, and a route plan. Each test saves, checks, then saves or deletes again to
 * show the toggle. The tests also read back the stored rows through RWDBtool.
 */
package com.example.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.example.info.RouteStationInfo;
import com.example.info.RouteStationSQL;
import com.example.tools.RWDBtool;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteServiceTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * A route with two segments, both holding the same station 1001. Only the segment index tells
	 * the two station entries apart.
	 */
	private final RouteStationInfo route = new Gson().fromJson("{\"RouteID\":5,\"RouteName\":\"5路\",\"SegmentList\":["
			+ "{\"SegmentName\":\"东站\",\"StationList\":[{\"StationID\":\"1001\",\"StationName\":\"甲\",\"Stationmemo\":\"m\"}]},"
			+ "{\"SegmentName\":\"西站\",\"StationList\":[{\"StationID\":\"1001\",\"StationName\":\"甲\",\"Stationmemo\":\"m\"}]}]}",
			RouteStationInfo.class);

	@Test
	public void routeFavouriteOnAndOffForTheWholeRoute() {
		// The segment at index 1 is saved. The stored Name is two characters followed by that
		// segment's name, so cutting off those two leaves 西站.
		new RouteService().saveFavouriteRoute(ctx, route, 1);
		assertTrue(RouteService.IsFavorateRouteLine(ctx, "5"));
		RouteStationSQL row = RWDBtool.readDB_RouteStationSQL(ctx, "FavouriteRouteStation1", "").get(0);
		assertEquals("西站", row.getName().substring(2));

		// Deleting with segment index 0 still clears the route saved through index 1, because the
		// favourite belongs to the whole route.
		new RouteService().deleteFavouriteRoute(ctx, route, 0);
		assertFalse(RouteService.IsFavorateRouteLine(ctx, "5"));
	}

	@Test
	public void routeStationFavouriteToggles() {
		// The arguments are segment 0 and station 0. A favourite station on a route must not make
		// the route itself a favourite.
		assertTrue(new RouteService().saveFavouriteRouteStation(ctx, route, 0, 0));
		assertTrue(RouteService.isFavouriteRouteStation(ctx, route, 0, 0));
		assertFalse(RouteService.isFavouriteRouteStation(ctx, route, 1, 0));
		assertFalse(RouteService.IsFavorateRouteLine(ctx, "5"));
		assertFalse(new RouteService().saveFavouriteRouteStation(ctx, route, 0, 0));
		assertFalse(RouteService.isFavouriteRouteStation(ctx, route, 0, 0));
	}

	@Test
	public void stationFavouriteTogglesWithRouteIdMinusOne() {
		// A station saved without a route is stored with RouteID -1. A second save removes it.
		assertTrue(RouteService.saveFavouriteStation(ctx, "1001", "甲", "(m)", "119.1,36.7"));
		assertTrue(RouteService.IsFavorateStation(ctx, "1001"));
		assertEquals(-1, RWDBtool.readDB_RouteStationSQL(ctx, "FavouriteRouteStation1", "").get(0).getRouteID());
		assertFalse(RouteService.saveFavouriteStation(ctx, "1001", "甲", "(m)", "119.1,36.7"));
		assertFalse(RouteService.IsFavorateStation(ctx, "1001"));
	}

	@Test
	public void planFavouriteToggles() {
		RouteService service = new RouteService();
		// The plan is matched on all five strings, and the start memo is stored as given.
		assertTrue(service.saveFavouritePlan(ctx, "{plan}", "A", "B", "36.7,119.1,2", "36.72,119.15,0"));
		assertTrue(RouteService.IsFavouritePlan(ctx, "{plan}", "A", "B", "36.7,119.1,2", "36.72,119.15,0"));
		assertEquals("36.7,119.1,2", RWDBtool.readDB_PoutePlanSQL(ctx, "FavouritePlan").get(0).getStartMemo());
		assertFalse(service.saveFavouritePlan(ctx, "{plan}", "A", "B", "36.7,119.1,2", "36.72,119.15,0"));
		assertFalse(RouteService.IsFavouritePlan(ctx, "{plan}", "A", "B", "36.7,119.1,2", "36.72,119.15,0"));
	}
}
