/*
 * setData keeps a BusLineResult; getOverlayOptions turns it into one marker per station followed
 * by a single polyline through all of them.
 */
package com.example.tools;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.hisense.wfbus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a bus line found by BusLineSearch: a marker at each station and a line through them.
 */
public class BusLineOverlay extends OverlayManager {
	private BusLineResult mBusLineResult;

	public BusLineOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(BusLineResult result) {
		mBusLineResult = result;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> list = new ArrayList<OverlayOptions>();
		// With no data yet the list is empty and nothing is drawn.
		if (mBusLineResult == null) {
			return list;
		}
		// Points are collected in station order, so the line joins the stations in the order the
		// result gives them.
		List<LatLng> points = new ArrayList<LatLng>();
		for (BusLineResult.BusStation station : mBusLineResult.getStations()) {
			list.add(new MarkerOptions().position(station.getLocation()).title(station.getTitle())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.luxian_point)));
			points.add(station.getLocation());
		}
		// ARGB colour: blue at alpha 0xAA (170 of 255), so the map shows through the 10-pixel
		// line.
		list.add(new PolylineOptions().points(points).width(10).color(0xAA0000FF));
		return list;
	}

	/** A station marker asks nothing more. */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
