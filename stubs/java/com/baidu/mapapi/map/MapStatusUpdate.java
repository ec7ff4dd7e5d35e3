/* Stand-in for the Baidu map SDK's MapStatusUpdate: the values to change, applied by BaiduMap. */
package com.baidu.mapapi.map;

public class MapStatusUpdate {
	private final MapStatus change;

	MapStatusUpdate(MapStatus change) {
		this.change = change;
	}

	MapStatus applyTo(MapStatus current) {
		return new MapStatus(change.target != null ? change.target : current.target,
				Float.isNaN(change.zoom) ? current.zoom : change.zoom,
				Float.isNaN(change.overlook) ? current.overlook : change.overlook);
	}
}
