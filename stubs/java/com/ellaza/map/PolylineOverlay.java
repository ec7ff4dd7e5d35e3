/* Stand-in for the ellaza engine's PolylineOverlay (not the real engine): a line through world
 * points (degrees * 1e5) with its colour, width and stroke style, kept as given. */
package com.ellaza.map;

import android.graphics.Point;

public class PolylineOverlay extends Overlay {

	private Point[] mPoints;

	private boolean mClosed;

	private int mColor;

	private float mWidth;

	private int mStrokeStyle;

	public PolylineOverlay(Point[] points, boolean closed) {
		mPoints = points;
		mClosed = closed;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public void setWidth(float width) {
		mWidth = width;
	}

	public void setStrokeStyle(int strokeStyle) {
		mStrokeStyle = strokeStyle;
	}
}
