/* Stand-in for the Baidu map SDK's BitmapDescriptor: names the image (resource, asset or view) an overlay would show. */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	final int resourceId;
	final String assetName;
	View view;

	BitmapDescriptor(int resourceId, String assetName, View view) {
		this.resourceId = resourceId;
		this.assetName = assetName;
		this.view = view;
	}

	public void recycle() {
		view = null;
	}
}
