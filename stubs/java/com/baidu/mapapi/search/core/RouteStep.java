/* Stand-in for the Baidu search SDK's RouteStep: one leg of a route, from entrance to exit through its way points. */
package com.baidu.mapapi.search.core;

import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class RouteStep {
	protected RouteNode entrance;
	protected RouteNode exit;
	protected String instructions;
	protected int distance;
	protected List<LatLng> wayPoints;

	public RouteNode getEntrance() {
		return entrance;
	}

	public RouteNode getExit() {
		return exit;
	}

	public String getInstructions() {
		return instructions;
	}

	/** Metres. */
	public int getDistance() {
		return distance;
	}

	public List<LatLng> getWayPoints() {
		return wayPoints;
	}
}
