/* Stand-in for the Baidu search SDK's DrivingRouteResult (never made: the app plans no driving routes). */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
}
