/* Stand-in for the Baidu search SDK's GeoCodeResult. The app geocodes no addresses, so the stand-in never makes one. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
