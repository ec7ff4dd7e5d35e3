/* Stand-in for the ellaza engine's Vector2DF (not the real engine): a pair of floats. */
package com.ellaza.map;

public class Vector2DF {

	public float x;

	public float y;

	public Vector2DF(float x, float y) {
		set(x, y);
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
