/* Stand-in for the ellaza engine's built-in ZoomView (not the real engine): two text buttons,
 * "+" and "-", that change the map's zoom level by one. */
package com.ellaza.map;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ZoomView extends LinearLayout {

	private MapView mMapView;

	public ZoomView(Context context) {
		super(context);
		addView(button(context, "+", 1));
		addView(button(context, "-", -1));
	}

	private TextView button(Context context, String text, final int step) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setTextSize(24);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MapRenderer renderer = mMapView.getMapRenderer();
				renderer.setZoomLevel(renderer.getZoomLevel() + step);
			}
		});
		return button;
	}

	public void setMapView(MapView mapView) {
		mMapView = mapView;
	}

	/** The engine's button images (asset paths per state) are not part of this stand-in. */
	public void setZoomOutBackground(String[] assetPaths, int[] states) {
	}

	public void setZoomInBackground(String[] assetPaths, int[] states) {
	}

	/** The buttons have no limits to show. */
	public void updateZoomLevel(float zoomLevel) {
	}
}
