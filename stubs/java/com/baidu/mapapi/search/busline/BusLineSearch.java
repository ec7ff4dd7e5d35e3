/*
 * Stand-in for the Baidu search SDK's bus-line search, answering from the stub world's routes and
 * stations (SearchData): the uid is a route direction's Baidumapid, and the answer lists the stations of
 * that direction in riding order (RESULT_NOT_FOUND for an unknown uid). The answer comes on
 * the main thread.
 */
package com.baidu.mapapi.search.busline;

import java.util.Map;

import com.baidu.mapapi.search.core.SearchData;
import com.baidu.mapapi.search.core.SearchResult;

public class BusLineSearch {
	private OnGetBusLineSearchResultListener listener;

	public static BusLineSearch newInstance() {
		return new BusLineSearch();
	}

	public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchBusLine(BusLineSearchOption option) {
		final BusLineResult result = new BusLineResult();
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		Map<String, SearchData.Station> stations = SearchData.stations();
		for (SearchData.Route route : SearchData.routes()) {
			for (SearchData.Segment segment : route.Segments) {
				if (segment.Baidumapid.equals(option.uid)) {
					result.error = SearchResult.ERRORNO.NO_ERROR;
					for (String id : segment.Stations) {
						result.stations.add(new BusLineResult.BusStation(stations.get(id).StationName, stations.get(id).location()));
					}
				}
			}
		}
		SearchData.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetBusLineResult(result);
				}
			}
		});
		return true;
	}

	/** The SDK frees its search here; the stand-in drops the listener, so no answer comes after it. */
	public void destroy() {
		listener = null;
	}
}
