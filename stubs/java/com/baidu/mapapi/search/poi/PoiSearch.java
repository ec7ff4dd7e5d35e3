/*
 * Stand-in for the Baidu search SDK's POI search, answering from the stub world's places
 * (SearchData): a nearby search finds the places whose name or category contains the keyword within
 * the radius (metres) of the point, nearest first, in pages of 10 counted from 0. An empty page
 * (nothing matches, or a page past the last) is RESULT_NOT_FOUND. The answer comes on the main thread.
 */
package com.baidu.mapapi.search.poi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchData;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
	private static final int PAGE_SIZE = 10;
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** The SDK frees its search here; the stand-in drops the listener, so no answer comes after it. */
	public void destroy() {
		listener = null;
	}

	public boolean searchNearby(final PoiNearbySearchOption option) {
		List<SearchData.Place> found = new ArrayList<SearchData.Place>();
		for (SearchData.Place place : SearchData.places()) {
			if ((place.name.contains(option.keyword) || place.category.contains(option.keyword))
					&& SearchData.distance(option.location, place.location()) <= option.radius) {
				found.add(place);
			}
		}
		Collections.sort(found, new Comparator<SearchData.Place>() {
			public int compare(SearchData.Place a, SearchData.Place b) {
				return Double.compare(SearchData.distance(option.location, a.location()), SearchData.distance(option.location, b.location()));
			}
		});
		final PoiResult result = new PoiResult();
		result.totalPageNum = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
		for (int i = option.pageNum * PAGE_SIZE; i < found.size() && i < (option.pageNum + 1) * PAGE_SIZE; i++) {
			PoiInfo info = new PoiInfo();
			info.name = found.get(i).name;
			info.address = found.get(i).address;
			info.location = found.get(i).location();
			result.pois.add(info);
		}
		result.error = result.pois.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
		SearchData.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}
}
