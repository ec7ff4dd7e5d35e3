/*
 * Holds live data for one station on one route: names and ids, first and last times, two
 * shift-info strings, an end-station string and a list of RealtimeInfo entries. analysisJson
 * builds instances from a JSON array with Gson, and everything else is plain getters and setters
 * with no checks.
 */
package com.example.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class StationRealTimeInfo {
	private String EndStaInfo;
	private String FirstTime;
	private String LastTime;
	private int RouteID;
	/**
	 * Gson builds this list from a nested JSON array, and it stays null when that key is absent.
	 */
	private List<RealtimeInfo> RealtimeInfoList;
	private String StationName;
	private String StationID;
	private String FirtLastShiftInfo;
	private String FirtLastShiftInfo2;
	private String RouteName;

	public String getFirtLastShiftInfo2() {
		return FirtLastShiftInfo2;
	}

	public void setFirtLastShiftInfo2(String firtLastShiftInfo2) {
		FirtLastShiftInfo2 = firtLastShiftInfo2;
	}

	public String getRouteName() {
		return RouteName;
	}

	public void setRouteName(String routeName) {
		RouteName = routeName;
	}

	public String getEndStaInfo() {
		return EndStaInfo;
	}

	public void setEndStaInfo(String endStaInfo) {
		EndStaInfo = endStaInfo;
	}

	public String getFirstTime() {
		return FirstTime;
	}

	public void setFirstTime(String firstTime) {
		FirstTime = firstTime;
	}

	public String getLastTime() {
		return LastTime;
	}

	public void setLastTime(String lastTime) {
		LastTime = lastTime;
	}

	public int getRouteID() {
		return RouteID;
	}

	public void setRouteID(int routeID) {
		RouteID = routeID;
	}

	public List<RealtimeInfo> getRealtimeInfoList() {
		return RealtimeInfoList;
	}

	public void setRealtimeInfoList(List<RealtimeInfo> realtimeInfoList) {
		RealtimeInfoList = realtimeInfoList;
	}

	public String getStationName() {
		return StationName;
	}

	public void setStationName(String stationName) {
		StationName = stationName;
	}

	public String getStationID() {
		return StationID;
	}

	public void setStationID(String stationID) {
		StationID = stationID;
	}

	public String getFirtLastShiftInfo() {
		return FirtLastShiftInfo;
	}

	public void setFirtLastShiftInfo(String firtLastShiftInfo) {
		FirtLastShiftInfo = firtLastShiftInfo;
	}

	/**
	 * Gson fills fields by name through reflection, so each JSON key must match a field such as
	 * RouteID exactly, and a missing key leaves the field null or zero. A syntax error is rethrown
	 * unchanged, and empty input gives null, which reaches the caller.
	 */
	public static List<StationRealTimeInfo> analysisJson(String jsonString)
			throws Exception {
		try {
			Gson gson = new Gson();
			List<StationRealTimeInfo> beanlist = gson.fromJson(jsonString,
					new TypeToken<List<StationRealTimeInfo>>() {
					}.getType());
			if (beanlist == null) {
				beanlist = null;
			}
			return beanlist;
		} catch (Exception e) {
			throw e;
		}
	}

}
