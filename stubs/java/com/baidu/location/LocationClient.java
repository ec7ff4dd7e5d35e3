/*
 * Stand-in for the Baidu location SDK's LocationClient (a device stand-in: no real positioning). Once
 * started it reports a fixed position, read from system property wfbus.location ("lng,lat", default
 * "119.1462,36.7268") at each report, to its listeners on the main thread: at once, then every scan
 * span until stop() (only once when the span is under 1000 ms). The fix's accuracy is ACCURACY metres;
 * its city is taken from the address of the nearest place in the stub data.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchData;

public class LocationClient {
	private static final float ACCURACY = 30;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private final Runnable report = new Runnable() {
		public void run() {
			String[] position = System.getProperty("wfbus.location", "119.1462,36.7268").split(",");
			LatLng point = new LatLng(Double.parseDouble(position[1].trim()), Double.parseDouble(position[0].trim()));
			SearchData.Place place = SearchData.nearestPlace(point);
			BDLocation location = new BDLocation(point.latitude, point.longitude, ACCURACY,
					place == null ? null : place.address.substring(0, place.address.indexOf("市") + 1));
			for (BDLocationListener listener : listeners) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		handler.removeCallbacks(report);
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	public boolean isStarted() {
		return started;
	}
}
