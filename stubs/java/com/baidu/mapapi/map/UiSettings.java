/* Stand-in for the Baidu map SDK's UiSettings: keeps the compass flag. */
package com.baidu.mapapi.map;

public class UiSettings {
	private boolean compassEnabled = true;

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public boolean isCompassEnabled() {
		return compassEnabled;
	}
}
