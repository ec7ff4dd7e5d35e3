/*
 * Stand-in for the Baidu search SDK's suggestion search, answering from the stub world's places and
 * stations (SearchData): every place name, then every station name, that contains the keyword, up to
 * 10. None is RESULT_NOT_FOUND with no list. The answer comes on the main thread.
 */
package com.baidu.mapapi.search.sug;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.search.core.SearchData;
import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionSearch {
	private static final int MAX_SUGGESTIONS = 10;
	private OnGetSuggestionResultListener listener;

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	/** The SDK frees its search here; the stand-in drops the listener, so no answer comes after it. */
	public void destroy() {
		listener = null;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		List<SuggestionResult.SuggestionInfo> found = new ArrayList<SuggestionResult.SuggestionInfo>();
		for (SearchData.Place place : SearchData.places()) {
			if (place.name.contains(option.keyword)) {
				found.add(new SuggestionResult.SuggestionInfo(place.name, place.location()));
			}
		}
		for (SearchData.Station station : SearchData.stations().values()) {
			if (station.StationName.contains(option.keyword)) {
				found.add(new SuggestionResult.SuggestionInfo(station.StationName, station.location()));
			}
		}
		final SuggestionResult result = new SuggestionResult();
		result.error = found.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
		result.suggestions = found.isEmpty() ? null : new ArrayList<SuggestionResult.SuggestionInfo>(found.subList(0, Math.min(found.size(), MAX_SUGGESTIONS)));
		SearchData.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetSuggestionResult(result);
				}
			}
		});
		return true;
	}
}
