/*
 * Keeps the Overlay handles that the map returns for the options a subclass supplies, so a later
 * call can remove exactly those overlays. addToMap clears the previous set first. zoomToSpan works
 * only from the handles currently held.
 */
package com.example.tools;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a group of overlays on a Baidu map and takes them off again. A subclass says which overlays
 * (getOverlayOptions); zoomToSpan fits them all into the map view.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	BaiduMap mBaiduMap = null;
	/**
	 * Holds only the overlays added by this manager, in the order they were added.
	 */
	private List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	public final void addToMap() {
		// Removing first keeps repeated calls from stacking duplicate overlays on the map.
		removeFromMap();
		List<OverlayOptions> options = getOverlayOptions();
		if (options != null) {
			for (OverlayOptions option : options) {
				mOverlayList.add(mBaiduMap.addOverlay(option));
			}
		}
	}

	public final void removeFromMap() {
		for (Overlay overlay : mOverlayList) {
			overlay.remove();
		}
		mOverlayList.clear();
	}

	public void zoomToSpan() {
		List<LatLng> points = new ArrayList<LatLng>();
		// Only markers and polylines contribute points, and other overlay kinds are ignored for
		// the bounds.
		for (Overlay overlay : mOverlayList) {
			if (overlay instanceof Marker) {
				points.add(((Marker) overlay).getPosition());
			} else if (overlay instanceof Polyline) {
				points.addAll(((Polyline) overlay).getPoints());
			}
		}
		// With no points there are no bounds to build, so the map view is left unchanged.
		if (points.isEmpty()) {
			return;
		}
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		for (LatLng point : points) {
			bounds.include(point);
		}
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()));
	}
}
