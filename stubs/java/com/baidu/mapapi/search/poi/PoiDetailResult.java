/* Stand-in for the Baidu search SDK's PoiDetailResult. The app asks for no POI details, so the stand-in never makes one. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	private String name;
	private String address;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
