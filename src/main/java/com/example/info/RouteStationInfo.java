/*
 * Holds a route's numeric ID, name and direction list; RouteService builds favourite rows from one
 * direction picked by index.
 */
package com.example.info;

import java.util.List;

/**
 * One route with its directions (segments).
 */
public class RouteStationInfo {
	private int RouteID;
	private String RouteName;
	private List<SegmentInfo> SegmentList;

	public int getRouteID() {
		return RouteID;
	}

	public String getRouteName() {
		return RouteName;
	}

	public List<SegmentInfo> getSegmentList() {
		return SegmentList;
	}

}
