/* Stand-in for the Baidu map SDK's Projection: a plain linear mapping around the map status' target (256 px per 360 degrees at zoom 0). */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	public Point toScreenLocation(LatLng point) {
		double scale = pixelsPerDegree();
		return new Point((int) Math.round(map.view.getWidth() / 2.0 + (point.longitude - map.status.target.longitude) * scale),
				(int) Math.round(map.view.getHeight() / 2.0 - (point.latitude - map.status.target.latitude) * scale));
	}

	public LatLng fromScreenLocation(Point point) {
		double scale = pixelsPerDegree();
		return new LatLng(map.status.target.latitude - (point.y - map.view.getHeight() / 2.0) / scale,
				map.status.target.longitude + (point.x - map.view.getWidth() / 2.0) / scale);
	}

	private double pixelsPerDegree() {
		return 256 * Math.pow(2, map.status.zoom) / 360;
	}
}
