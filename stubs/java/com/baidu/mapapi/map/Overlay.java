/* Stand-in for the Baidu map SDK's Overlay: something BaiduMap keeps until it is removed or the map is cleared. */
package com.baidu.mapapi.map;

public abstract class Overlay {
	BaiduMap map;

	public void remove() {
		map.overlays.remove(this);
	}
}
