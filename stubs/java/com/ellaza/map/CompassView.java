/* Stand-in for the ellaza engine's built-in CompassView (not the real engine): an "N" turned
 * against the map's heading. */
package com.ellaza.map;

import android.content.Context;
import android.widget.TextView;

public class CompassView extends TextView {

	public CompassView(Context context) {
		super(context);
		setText("N");
		setTextSize(20);
	}

	/** The heading comes through updateHeading; the view needs nothing else from the map. */
	public void setMapView(MapView mapView) {
	}

	/** The engine's compass image (an asset path) is not part of this stand-in. */
	public void setBackground(String assetPath) {
	}

	public void updateHeading(float heading) {
		setRotation(-heading);
	}
}
