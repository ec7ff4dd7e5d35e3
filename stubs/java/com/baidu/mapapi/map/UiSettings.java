/* Stand-in for the Baidu map SDK's UiSettings: the map stand-in draws no compass. */
package com.baidu.mapapi.map;

public class UiSettings {
	public void setCompassEnabled(boolean enabled) {
	}
}
