/*
 * Stand-in for the Baidu search SDK's route planning, answering transit searches from the stub
 * world's bus lines (SearchData: each direction of each route, its stations in riding order).
 * A plan walks from the start to a boarding station, rides at least one stop, and walks on to the
 * end; every walk (to, from and between stations) is at most WALK_REACH metres. Plans on one line
 * come first: plans with one transfer (to another route) are made only when no single line fits.
 * For each line, or pair of lines, the best plan under the policy is kept, and at most MAX_PLANS are
 * returned in the policy's order: time first (total seconds, walking at WALK_SPEED and riding at
 * BUS_SPEED), fewest transfers (then fewest stops, then time) or least walking (then time).
 * RESULT_NOT_FOUND when start and end are less than TOO_CLOSE metres apart or nothing fits (e.g. no
 * station within walking reach). The answer comes on the main thread.
 */
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchData;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep.TransitRouteStepType;

public class RoutePlanSearch {
	private static final double WALK_REACH = 1000;
	private static final double TOO_CLOSE = 500;
	private static final double WALK_SPEED = 1.2;
	private static final double BUS_SPEED = 5.5;
	private static final int MAX_PLANS = 5;
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/** The SDK frees its search here; the stand-in drops the listener, so no answer comes after it. */
	public void destroy() {
		listener = null;
	}

	/** A ride on one direction of a route, from its first station to its last (at least one stop). */
	private static class Ride {
		SearchData.Route route;
		SearchData.Segment segment;
		List<SearchData.Station> stations;
	}

	private static class Plan {
		List<SearchData.Segment> segments = new ArrayList<SearchData.Segment>();
		TransitRouteLine line;
		int walking;
		int stops;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		LatLng from = option.from.location;
		LatLng to = option.to.location;
		List<Ride> boardings = new ArrayList<Ride>();
		List<Ride> alightings = new ArrayList<Ride>();
		Map<String, SearchData.Station> stations = SearchData.stations();
		for (SearchData.Route route : SearchData.routes()) {
			for (SearchData.Segment segment : route.Segments) {
				for (int i = 0; i < segment.Stations.size(); i++) {
					for (int j = i + 1; j < segment.Stations.size(); j++) {
						Ride ride = new Ride();
						ride.route = route;
						ride.segment = segment;
						ride.stations = new ArrayList<SearchData.Station>();
						for (String id : segment.Stations.subList(i, j + 1)) {
							ride.stations.add(stations.get(id));
						}
						if (SearchData.distance(from, ride.stations.get(0).location()) <= WALK_REACH) {
							boardings.add(ride);
						}
						if (SearchData.distance(ride.stations.get(j - i).location(), to) <= WALK_REACH) {
							alightings.add(ride);
						}
					}
				}
			}
		}
		Comparator<Plan> order = order(option.policy);
		Map<List<SearchData.Segment>, Plan> best = new LinkedHashMap<List<SearchData.Segment>, Plan>();
		if (SearchData.distance(from, to) >= TOO_CLOSE) {
			for (Ride ride : boardings) {
				if (alightings.contains(ride)) {
					keepBest(best, plan(from, to, ride), order);
				}
			}
			if (best.isEmpty()) {
				for (Ride first : boardings) {
					for (Ride second : alightings) {
						if (first.route != second.route
								&& SearchData.distance(first.stations.get(first.stations.size() - 1).location(), second.stations.get(0).location()) <= WALK_REACH) {
							keepBest(best, plan(from, to, first, second), order);
						}
					}
				}
			}
		}
		List<Plan> plans = new ArrayList<Plan>(best.values());
		Collections.sort(plans, order);
		final TransitRouteResult result = new TransitRouteResult();
		result.routeLines = new ArrayList<TransitRouteLine>();
		for (Plan plan : plans.subList(0, Math.min(plans.size(), MAX_PLANS))) {
			result.routeLines.add(plan.line);
		}
		result.error = plans.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
		SearchData.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(result);
				}
			}
		});
		return true;
	}

	private static void keepBest(Map<List<SearchData.Segment>, Plan> best, Plan plan, Comparator<Plan> order) {
		if (!best.containsKey(plan.segments) || order.compare(plan, best.get(plan.segments)) < 0) {
			best.put(plan.segments, plan);
		}
	}

	private static Comparator<Plan> order(final TransitRoutePlanOption.TransitPolicy policy) {
		return new Comparator<Plan>() {
			public int compare(Plan a, Plan b) {
				int[] first = key(a);
				int[] second = key(b);
				for (int i = 0; i < first.length; i++) {
					if (first[i] != second[i]) {
						return Integer.compare(first[i], second[i]);
					}
				}
				return 0;
			}

			private int[] key(Plan plan) {
				switch (policy) {
				case EBUS_TRANSFER_FIRST:
					return new int[] { plan.segments.size(), plan.stops, plan.line.getDuration() };
				case EBUS_WALK_FIRST:
					return new int[] { plan.walking, plan.line.getDuration() };
				default:
					return new int[] { plan.line.getDuration() };
				}
			}
		};
	}

	private static Plan plan(LatLng from, LatLng to, Ride... rides) {
		Plan plan = new Plan();
		List<TransitStep> steps = new ArrayList<TransitStep>();
		double seconds = 0;
		RouteNode starting = new RouteNode("起点", from);
		RouteNode here = starting;
		for (Ride ride : rides) {
			SearchData.Station alight = ride.stations.get(ride.stations.size() - 1);
			RouteNode entrance = new RouteNode(ride.stations.get(0).StationName, ride.stations.get(0).location());
			RouteNode exit = new RouteNode(alight.StationName, alight.location());
			seconds += walk(plan, steps, here, entrance);
			List<LatLng> wayPoints = new ArrayList<LatLng>();
			double distance = 0;
			for (SearchData.Station station : ride.stations) {
				if (!wayPoints.isEmpty()) {
					distance += SearchData.distance(wayPoints.get(wayPoints.size() - 1), station.location());
				}
				wayPoints.add(station.location());
			}
			int stops = ride.stations.size() - 1;
			steps.add(new TransitStep(TransitRouteStepType.BUSLINE, entrance, exit,
					"乘坐" + ride.route.RouteName + "，经过" + stops + "站，到达" + alight.StationName, (int) Math.round(distance), wayPoints,
					new VehicleInfo(ride.segment.Baidumapid, ride.route.RouteName, stops)));
			seconds += distance / BUS_SPEED;
			plan.stops += stops;
			plan.segments.add(ride.segment);
			here = exit;
		}
		RouteNode terminal = new RouteNode("终点", to);
		seconds += walk(plan, steps, here, terminal);
		plan.line = new TransitRouteLine(starting, terminal, steps, (int) Math.round(seconds));
		return plan;
	}

	/** Adds a walking step and returns its seconds. */
	private static double walk(Plan plan, List<TransitStep> steps, RouteNode from, RouteNode to) {
		int distance = (int) Math.round(SearchData.distance(from.getLocation(), to.getLocation()));
		steps.add(new TransitStep(TransitRouteStepType.WAKLING, from, to, "步行" + distance + "米，到达" + to.getTitle(), distance,
				Arrays.asList(from.getLocation(), to.getLocation()), null));
		plan.walking += distance;
		return distance / WALK_SPEED;
	}
}
