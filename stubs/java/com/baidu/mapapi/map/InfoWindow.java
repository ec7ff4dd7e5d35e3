/*
 * Stand-in for the Baidu map SDK's InfoWindow: a view (given, or behind a BitmapDescriptor) shown
 * centred above its position, lifted by yOffset pixels when negative. Only its box is used, for taps.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	final View view;
	final LatLng position;
	final int yOffset;
	final OnInfoWindowClickListener listener;

	public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		this(bitmap.view, position, yOffset, listener);
	}

	public InfoWindow(View view, LatLng position, int yOffset) {
		this(view, position, yOffset, null);
	}

	private InfoWindow(View view, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		this.view = view;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = listener;
	}

	boolean contains(Point anchor, float x, float y) {
		if (view == null) {
			return false;
		}
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		float bottom = anchor.y + yOffset;
		return Math.abs(x - anchor.x) <= view.getMeasuredWidth() / 2f && y <= bottom && y >= bottom - view.getMeasuredHeight();
	}
}
