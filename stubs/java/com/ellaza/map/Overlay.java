/* Stand-in for the ellaza engine's Overlay (not the real engine): a shape drawn over the map,
 * kept by MapRenderer with its tag and hidden state. */
package com.ellaza.map;

public class Overlay {

	boolean mHidden = false;

	int mTag;

	public void setHidden(boolean hidden) {
		mHidden = hidden;
	}

	public void setTag(int tag) {
		mTag = tag;
	}

	public int getTag() {
		return mTag;
	}
}
