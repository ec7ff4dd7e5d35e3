/*
 * Shows where one bus is on a map and keeps that position current. onCreate reads the bus name and
 * asks the server once. getBusPos sends the signed request, and its listener replaces the single
 * marker, centres the map at zoom 16 and writes the route and next station. onResume posts
 * runnable after the refresh period, each run asks again and reposts itself while the period is
 * above zero, and onPause removes it, so polling runs only while the screen is in the foreground.
 * The activity passes its pause, resume and destroy calls on to the MapView.
 */
package com.example.hisenses;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.info.RouteMapBusInfo;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.T;
import com.example.tools.Utils;
import com.google.gson.Gson;
import com.hisense.wfbus.R;

/**
 * One bus (BusName) on the Baidu map with its route and next station, asked again every
 * Utils.SystemRefreshTime ms while shown.
 */
public class A06_MapViewActivity extends Activity {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * The only bus marker on the map. Each new position removes the old marker before adding one,
	 * so at most one bus icon is shown.
	 */
	private Marker mMarker;
	private TextView tv_next;
	private String _BusName;
	private AbHttpUtil mAbHttpUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_map);
		_BusName = getIntent().getStringExtra("BusName");
		((TextView) findViewById(R.id.title_text)).setText(_BusName);
		((ImageButton) findViewById(R.id.back_btn)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		tv_next = (TextView) findViewById(R.id.tv_next);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		getBusPos();
	}

	/**
	 * Asks the server for the bus by name through a signed URL and draws the answer. It is called
	 * once from onCreate and again on each run of runnable.
	 */
	private void getBusPos() {
		mAbHttpUtil.get(HttpHelper.getSignUrl(LocalUrl.getBusPosByNameUrl(_BusName)), new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// An empty JSON array means the server knows no such bus. The toast names the bus,
				// and the map keeps whatever it showed before.
				if ("[]".equals(content)) {
					T.showLong(A06_MapViewActivity.this, "未找到车辆：" + _BusName);
					return;
				}
				// Any other reply is parsed as a single BusPos object, not as an array.
				RouteMapBusInfo.BusPos bus = new Gson().fromJson(content, RouteMapBusInfo.BusPos.class);
				LatLng point = new LatLng(bus.getBusPostion().getLatitude(), bus.getBusPostion().getLongitude());
				if (mMarker != null) {
					mMarker.remove();
				}
				mMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(point).title(bus.getNextStaInfo())
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.position_bus)));
				// Every answer moves the camera back to the bus, so a pan or zoom by the user is
				// undone at each refresh.
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(16).build()));
				tv_next.setText(bus.getRouteName() + "  " + bus.getNextStaInfo());
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				T.showLong(A06_MapViewActivity.this, "网络有问题");
			}

			@Override
			public void onFinish() {
			}
		});
	}

	/**
	 * Polls by posting itself to the map view's queue. Each run sends one request and schedules
	 * the next one after the current period, which is read again every time. Setting the period to
	 * 0 therefore stops the loop after the next run.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			getBusPos();
			if (Utils.SystemRefreshTime(A06_MapViewActivity.this) > 0) {
				mMapView.postDelayed(this, Utils.SystemRefreshTime(A06_MapViewActivity.this));
			}
		}
	};

	@Override
	protected void onPause() {
		// Removing the pending run here is what stops polling in the background; onResume starts
		// it again.
		mMapView.removeCallbacks(runnable);
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		// A period of 0 means timed refresh is off, so nothing is posted. With 5000, the first
		// repeat comes 5 s after resuming.
		if (Utils.SystemRefreshTime(this) > 0) {
			mMapView.postDelayed(runnable, Utils.SystemRefreshTime(this));
		}
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
