/* Stand-in for the Baidu search SDK's RouteLine: a whole route as steps, with its start, end and time. */
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {
	protected RouteNode starting;
	protected RouteNode terminal;
	protected int duration;
	protected List<T> steps;

	public List<T> getAllStep() {
		return steps;
	}

	public RouteNode getStarting() {
		return starting;
	}

	public RouteNode getTerminal() {
		return terminal;
	}

	/** Seconds. */
	public int getDuration() {
		return duration;
	}
}
