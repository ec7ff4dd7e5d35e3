/* Stand-in for the ellaza engine's CustomAnnotation (not the real engine): an Annotation with its
 * own icon, a text beside the icon and a callout style, all kept as given. */
package com.ellaza.map;

import android.graphics.Bitmap;
import android.graphics.Point;

public class CustomAnnotation extends Annotation {

	private String mIconText;

	private int mIconTextColor;

	private Vector2DF mIconTextAnchor;

	private float mIconTextSize;

	private CalloutStyle mCalloutStyle = new CalloutStyle();

	public CustomAnnotation(int layer, Point position, int id, Vector2DF pivot, Bitmap icon) {
		super(layer, position, id, pivot, icon);
	}

	public void setIconText(String text, int color, Vector2DF anchor) {
		mIconText = text;
		mIconTextColor = color;
		mIconTextAnchor = anchor;
	}

	public void setIconTextSize(float size) {
		mIconTextSize = size;
	}

	public CalloutStyle getCalloutStyle() {
		return mCalloutStyle;
	}

	public void setCalloutStyle(CalloutStyle calloutStyle) {
		mCalloutStyle = calloutStyle;
	}
}
