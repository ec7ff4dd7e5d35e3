/* Stand-in for the ellaza engine's DataCache (not the real engine): the stand-in renderer loads no
 * map data, so there is no cache to clear. */
package com.ellaza.mapdal;

public class DataCache {

	public static void destroyOldCache() {
	}
}
