/* Stand-in for the Baidu map SDK's MapStatusUpdate: the values to change, or the bounds to fit into the map view, applied by BaiduMap. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
	private final MapStatus change;
	private final LatLngBounds bounds;

	MapStatusUpdate(MapStatus change, LatLngBounds bounds) {
		this.change = change;
		this.bounds = bounds;
	}

	/** Bounds come to the middle of a view of width x height pixels, at the closest whole zoom level (3 to 21) that holds them. */
	MapStatus applyTo(MapStatus current, int width, int height) {
		if (bounds != null) {
			double north = bounds.northeast.latitude, east = bounds.northeast.longitude;
			double south = bounds.southwest.latitude, west = bounds.southwest.longitude;
			// Pixels per degree at zoom z are 256 * 2^z / 360, as Projection maps.
			double fit = Math.min(width / (east - west), height / (north - south)) * 360 / 256;
			float zoom = (float) Math.max(3, Math.min(21, Math.floor(Math.log(fit) / Math.log(2))));
			return new MapStatus(new LatLng((north + south) / 2, (east + west) / 2), zoom, current.overlook);
		}
		return new MapStatus(change.target != null ? change.target : current.target,
				Float.isNaN(change.zoom) ? current.zoom : change.zoom,
				Float.isNaN(change.overlook) ? current.overlook : change.overlook);
	}
}
