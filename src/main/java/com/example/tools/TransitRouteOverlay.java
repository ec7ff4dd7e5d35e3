package com.example.tools;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.hisense.wfbus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one transit plan: a marker at each step's entrance (a bus stop or a walk), a line along
 * each step (blue for a ride, grey for a walk), and the start and end markers. The step markers
 * keep the entrance's own LatLng, so a marker can be matched to its step.
 */
public class TransitRouteOverlay extends OverlayManager {
	private TransitRouteLine mRouteLine = null;

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(TransitRouteLine routeLine) {
		mRouteLine = routeLine;
	}

	/** A new list on each call. */
	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (mRouteLine == null) {
			return options;
		}
		for (TransitRouteLine.TransitStep step : mRouteLine.getAllStep()) {
			boolean walk = step.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING;
			options.add(new MarkerOptions().position(step.getEntrance().getLocation()).zIndex(10)
					.icon(BitmapDescriptorFactory.fromResource(walk ? R.drawable.icon_walk_route : R.drawable.icon_bus_station)));
			if (step.getWayPoints() != null && step.getWayPoints().size() >= 2) {
				options.add(new PolylineOptions().points(step.getWayPoints()).width(10).color(walk ? 0xFF88888A : 0xFF1E88E5));
			}
		}
		options.add(new MarkerOptions().position(mRouteLine.getStarting().getLocation()).icon(getStartMarker()).zIndex(10));
		options.add(new MarkerOptions().position(mRouteLine.getTerminal().getLocation()).icon(getTerminalMarker()).zIndex(10));
		return options;
	}

	public BitmapDescriptor getStartMarker() {
		return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
	}

	public BitmapDescriptor getTerminalMarker() {
		return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
