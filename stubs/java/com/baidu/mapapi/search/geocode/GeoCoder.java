/*
 * Stand-in for the Baidu search SDK's GeoCoder, answering from the stub world's places (SearchData):
 * reverse geocoding gives the address of the place nearest to the point (RESULT_NOT_FOUND when there
 * are no places). The answer comes on the main thread.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchData;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** The SDK frees its search here; the stand-in drops the listener, so no answer comes after it. */
	public void destroy() {
		listener = null;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		SearchData.Place nearest = SearchData.nearestPlace(option.location);
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.error = nearest == null ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
		result.address = nearest == null ? null : nearest.address;
		SearchData.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}
}
