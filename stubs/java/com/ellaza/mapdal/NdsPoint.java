/* Stand-in for the ellaza engine's NdsPoint (not the real engine): a point that here holds the
 * same world units as MapRenderer.screen2World. */
package com.ellaza.mapdal;

public class NdsPoint {

	public int x;

	public int y;

	public NdsPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
