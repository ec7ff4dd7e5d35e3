/* Stand-in for the ellaza engine's Annotation (not the real engine): a mark at a world point
 * (degrees * 1e5) with an icon placed so that its pivot (fractions of the icon's size) lies on the
 * point. A shown, clickable annotation can be tapped (see MapRenderer). */
package com.ellaza.map;

import android.graphics.Bitmap;
import android.graphics.Point;

public class Annotation {

	int mLayer;

	Point mPosition;

	int mId;

	Vector2DF mPivot;

	Bitmap mIcon;

	boolean mHidden = false;

	boolean mClickable = false;

	String mTitle;

	String mSubtitle;

	int mTag;

	Annotation(int layer, Point position, int id, Vector2DF pivot, Bitmap icon) {
		mLayer = layer;
		mPosition = position;
		mId = id;
		mPivot = pivot;
		mIcon = icon;
	}

	public void setPosition(Point position) {
		mPosition = position;
	}

	public void setHidden(boolean hidden) {
		mHidden = hidden;
	}

	public void setClickable(boolean clickable) {
		mClickable = clickable;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setSubtitle(String subtitle) {
		mSubtitle = subtitle;
	}

	public void setTag(int tag) {
		mTag = tag;
	}

	public int getTag() {
		return mTag;
	}
}
