/* Stand-in for the Baidu map SDK's TextOptions. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class TextOptions extends OverlayOptions {
	private String text;
	private LatLng position;
	private int fontSize;
	private int fontColor;
	private float rotate;

	public TextOptions text(String text) {
		this.text = text;
		return this;
	}

	public TextOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public TextOptions fontSize(int fontSize) {
		this.fontSize = fontSize;
		return this;
	}

	public TextOptions fontColor(int fontColor) {
		this.fontColor = fontColor;
		return this;
	}

	public TextOptions rotate(float rotate) {
		this.rotate = rotate;
		return this;
	}

	@Override
	Overlay create() {
		return new Text();
	}
}
