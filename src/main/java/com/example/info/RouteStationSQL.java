package com.example.info;

/**
 * One row of "FavouriteRouteStation1" (favourite routes, route stations and stations) or of
 * "historySearch" (searched routes, stations and buses), as RWDBtool reads it. Text columns that
 * are empty in the table read as "", never null.
 */
public class RouteStationSQL {
	private int Id;
	private String Name;
	private int RouteID;
	private String RouteName;
	private String StationID;
	private String StationName;
	private String StationMemo;
	private String TruckName;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getRouteID() {
		return RouteID;
	}

	public void setRouteID(int routeID) {
		RouteID = routeID;
	}

	public String getRouteName() {
		return RouteName;
	}

	public void setRouteName(String routeName) {
		RouteName = routeName;
	}

	public String getStationID() {
		return StationID;
	}

	public void setStationID(String stationID) {
		StationID = stationID;
	}

	public String getStationName() {
		return StationName;
	}

	public void setStationName(String stationName) {
		StationName = stationName;
	}

	public String getStationMemo() {
		return StationMemo;
	}

	public void setStationMemo(String stationMemo) {
		StationMemo = stationMemo;
	}

	public String getTruckName() {
		return TruckName;
	}

	public void setTruckName(String truckName) {
		TruckName = truckName;
	}
}
