/*
 * Shows a single station on a map. onCreate reads the name and coordinates from the extras, adds
 * one start-point marker there and centres the camera at zoom 17; nothing is fetched. The
 * remaining methods pass the activity's pause, resume and destroy on to the MapView.
 */
package com.example.hisenses;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.hisense.wfbus.R;

/**
 * One station (StationName at latitude, longitude) on the Baidu map.
 */
public class C01_StartMapActivity extends Activity {
	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_map);
		String name = getIntent().getStringExtra("StationName");
		((TextView) findViewById(R.id.title_text)).setText(name);
		((ImageButton) findViewById(R.id.back_btn)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Missing extras default to 0, which gives the point 0,0 rather than a failure.
		LatLng point = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
		mMapView = (MapView) findViewById(R.id.bmapView);
		BaiduMap map = mMapView.getMap();
		map.addOverlay(new MarkerOptions().position(point).title(name)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.nav_route_result_start_point)));
		// Zoom 17 is one step closer than the 16 used by the live bus map.
		map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(17).build()));
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the map view's resources together with the activity.
		mMapView.onDestroy();
		super.onDestroy();
	}
}
