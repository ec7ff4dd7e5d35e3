/* Stand-in for the Baidu search SDK's SuggestionResult: names that match what was typed, with their points. */
package com.baidu.mapapi.search.sug;

import java.util.List;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionResult extends SearchResult {
	List<SuggestionInfo> suggestions;

	/** A mutable list (callers clear and refill it), or null when nothing matched. */
	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}

	public static class SuggestionInfo {
		public String key;
		public LatLng pt;

		SuggestionInfo(String key, LatLng pt) {
			this.key = key;
			this.pt = pt;
		}
	}
}
