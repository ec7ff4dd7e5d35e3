/* Stand-in for the Baidu map SDK's OverlayOptions: each kind makes its overlay when added to the map. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay create();
}
