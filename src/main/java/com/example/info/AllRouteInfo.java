package com.example.info;

/**
 * One route in the list of all routes.
 */
public class AllRouteInfo {
	private String RouteID;
	private String RouteName;

	public String getRouteID() {
		return RouteID;
	}

	public String getRouteName() {
		return RouteName;
	}

}
