/* Stand-in for the Baidu search SDK's BusLineResult: a bus line's stations. */
package com.baidu.mapapi.search.busline;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Holds stations only, without the SDK's line name or steps.
 */
public class BusLineResult extends SearchResult {
	final List<BusStation> stations = new ArrayList<BusStation>();

	public List<BusStation> getStations() {
		return stations;
	}

	public static class BusStation extends RouteNode {
		BusStation(String title, LatLng location) {
			super(title, location);
		}
	}
}
