/* Stand-in for the ellaza engine's built-in ScaleView (not the real engine): shows the map's zoom
 * level as text. */
package com.ellaza.map;

import android.content.Context;
import android.widget.TextView;

public class ScaleView extends TextView {

	public ScaleView(Context context) {
		super(context);
	}

	/** The zoom level comes through updateScale; the view needs nothing else from the map. */
	public void setMapView(MapView mapView) {
	}

	public void updateScale(float zoomLevel) {
		setText("缩放级别 " + Math.round(zoomLevel));
	}
}
