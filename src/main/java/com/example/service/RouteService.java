package com.example.service;

import android.content.ContentValues;
import android.content.Context;

import com.example.info.RoutePlanInfoSQL;
import com.example.info.RouteStationInfo;
import com.example.info.RouteStationSQL;
import com.example.info.StationInfo;
import com.example.tools.RWDBtool;

/**
 * Favourites. Routes, route stations and stations are rows of "FavouriteRouteStation1":
 * <ul>
 * <li>a route: RouteID, RouteName, Name = "开往" + the direction's SegmentName, StationID "";</li>
 * <li>a station of a route: the same plus StationID, StationName, StationMemo;</li>
 * <li>a station alone: RouteID -1, Name "", StationID, StationName, StationMemo.</li>
 * </ul>
 * The favourites screens drop the first two characters of Name to reopen the direction. Plans are
 * rows of "FavouritePlan", keyed by the plan's JSON.
 */
public class RouteService {
	private static final String TABLE_ROUTE_STATION = "FavouriteRouteStation1";
	private static final String TABLE_PLAN = "FavouritePlan";
	private static final String NAME_PREFIX = "开往";

	/**
	 * Whether the route is a favourite, in any direction.
	 */
	public static boolean IsFavorateRouteLine(Context context, String routeID) {
		for (RouteStationSQL row : RWDBtool.readDB_RouteStationSQL(context, TABLE_ROUTE_STATION, "")) {
			if (String.valueOf(row.getRouteID()).equals(routeID) && "".equals(row.getStationID())) {
				return true;
			}
		}
		return false;
	}

	public void saveFavouriteRoute(Context context, RouteStationInfo route, int segIndex) {
		RWDBtool.writeInDB(context, TABLE_ROUTE_STATION, routeValues(route, segIndex));
	}

	/**
	 * Removes the route from the favourites in every direction, since the favourite state is
	 * checked per route.
	 */
	public void deleteFavouriteRoute(Context context, RouteStationInfo route, int segIndex) {
		String routeID = String.valueOf(route.getRouteID());
		for (RouteStationSQL row : RWDBtool.readDB_RouteStationSQL(context, TABLE_ROUTE_STATION, "")) {
			if (String.valueOf(row.getRouteID()).equals(routeID) && "".equals(row.getStationID())) {
				RWDBtool.del(context, TABLE_ROUTE_STATION, String.valueOf(row.getId()));
			}
		}
	}

	public static boolean isFavouriteRouteStation(Context context, RouteStationInfo route, int segIndex, int stationIndex) {
		String name = NAME_PREFIX + route.getSegmentList().get(segIndex).getSegmentName();
		String routeID = String.valueOf(route.getRouteID());
		String stationID = route.getSegmentList().get(segIndex).getStationList().get(stationIndex).getStationID();
		for (RouteStationSQL row : RWDBtool.readDB_RouteStationSQL(context, TABLE_ROUTE_STATION, "")) {
			if (row.getName().equals(name) && String.valueOf(row.getRouteID()).equals(routeID)
					&& row.getStationID().equals(stationID)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Toggles a station of a route's direction: true when it is now a favourite.
	 */
	public boolean saveFavouriteRouteStation(Context context, RouteStationInfo route, int segIndex, int stationIndex) {
		ContentValues values = routeValues(route, segIndex);
		StationInfo station = route.getSegmentList().get(segIndex).getStationList().get(stationIndex);
		if (isFavouriteRouteStation(context, route, segIndex, stationIndex)) {
			RWDBtool.del_repeat(context, TABLE_ROUTE_STATION, values.getAsString("Name"), values.getAsInteger("RouteID"),
					station.getStationID());
			return false;
		}
		values.put("StationID", station.getStationID());
		values.put("StationName", station.getStationName());
		values.put("StationMemo", station.getStationmemo());
		RWDBtool.writeInDB(context, TABLE_ROUTE_STATION, values);
		return true;
	}

	public static boolean IsFavorateStation(Context context, String stationID) {
		for (RouteStationSQL row : RWDBtool.readDB_RouteStationSQL(context, TABLE_ROUTE_STATION, "")) {
			if (row.getRouteID() == -1 && row.getStationID().equals(stationID)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Toggles a station: true when it is now a favourite. The position is not kept: the station
	 * screen looks it up again from the StationID.
	 */
	public static boolean saveFavouriteStation(Context context, String stationID, String stationName, String memo, String poiPosition) {
		if (IsFavorateStation(context, stationID)) {
			RWDBtool.del_repeat(context, TABLE_ROUTE_STATION, "", -1, stationID);
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("Name", "");
		values.put("RouteID", -1);
		values.put("RouteName", "");
		values.put("StationID", stationID);
		values.put("StationName", stationName);
		values.put("StationMemo", memo);
		RWDBtool.writeInDB(context, TABLE_ROUTE_STATION, values);
		return true;
	}

	/**
	 * Whether a plan with this JSON is a favourite.
	 */
	public static boolean IsFavouritePlan(Context context, String planJson, String start, String end, String startMemo, String endMemo) {
		for (RoutePlanInfoSQL row : RWDBtool.readDB_PoutePlanSQL(context, TABLE_PLAN)) {
			if (row.getPlanMemo().equals(planJson)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Toggles the plan: true when it is now a favourite.
	 */
	public boolean saveFavouritePlan(Context context, String planJson, String start, String end, String startMemo, String endMemo) {
		if (IsFavouritePlan(context, planJson, start, end, startMemo, endMemo)) {
			RWDBtool.del_repeat(context, TABLE_PLAN, planJson);
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("planMemo", planJson);
		values.put("Start", start);
		values.put("End", end);
		values.put("StartMemo", startMemo);
		values.put("EndMemo", endMemo);
		RWDBtool.writeInDB(context, TABLE_PLAN, values);
		return true;
	}

	/** The row of a route's direction, with no station. */
	private static ContentValues routeValues(RouteStationInfo route, int segIndex) {
		ContentValues values = new ContentValues();
		values.put("Name", NAME_PREFIX + route.getSegmentList().get(segIndex).getSegmentName());
		values.put("RouteID", route.getRouteID());
		values.put("RouteName", route.getRouteName());
		values.put("StationID", "");
		values.put("StationName", "");
		values.put("StationMemo", "");
		return values;
	}
}
