/* Stand-in for the Baidu search SDK's WalkingRouteLine. The app plans no walking routes, so the stand-in never makes one. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
	public static class WalkingStep extends RouteStep {
	}
}
