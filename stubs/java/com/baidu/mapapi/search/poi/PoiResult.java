/* Stand-in for the Baidu search SDK's PoiResult: one page of places. */
package com.baidu.mapapi.search.poi;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiResult extends SearchResult {
	final List<PoiInfo> pois = new ArrayList<PoiInfo>();
	int totalPageNum;

	public List<PoiInfo> getAllPoi() {
		return pois;
	}

	public int getTotalPageNum() {
		return totalPageNum;
	}
}
