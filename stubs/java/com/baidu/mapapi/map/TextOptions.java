/* Stand-in for the Baidu map SDK's TextOptions: the map stand-in draws no labels, so nothing given here is kept. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class TextOptions extends OverlayOptions {

	public TextOptions text(String text) {
		return this;
	}

	public TextOptions position(LatLng position) {
		return this;
	}

	public TextOptions fontSize(int fontSize) {
		return this;
	}

	public TextOptions fontColor(int fontColor) {
		return this;
	}

	public TextOptions rotate(float rotate) {
		return this;
	}

	@Override
	Overlay create() {
		return new Text();
	}
}
