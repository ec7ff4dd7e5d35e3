/*
 * Lets the user switch on an arrival reminder for one route and station passed in by the caller.
 * The four extras are shown on screen and kept for the button handler. On confirm they are handed
 * to MessageService, the station ID, station name and route name are also stored on the
 * application object, and result code 11 is set before the screen closes. Back closes the screen
 * without a result.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.service.MessageService;
import com.example.tools.T;
import com.hisense.wfbus.R;

/**
 * 到站提醒: sets the arrival reminder for RouteID/RouteName at StationID/StationName. "开启提醒"
 * starts MessageService, records the station in the app and returns result code 11.
 */
public class A07_Add extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add);
		// These are final so the click handler below can read them; any of them is null if the
		// caller left it out.
		final String routeID = getIntent().getStringExtra("RouteID");
		final String routeName = getIntent().getStringExtra("RouteName");
		final String stationID = getIntent().getStringExtra("StationID");
		final String stationName = getIntent().getStringExtra("StationName");
		((TextView) findViewById(R.id.tv_route)).setText("线路：" + routeName);
		((TextView) findViewById(R.id.tv_station)).setText("站点：" + stationName);
		((ImageButton) findViewById(R.id.back_btn)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.remind_ok).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(A07_Add.this, MessageService.class);
				intent.putExtra("RouteID", routeID);
				intent.putExtra("RouteName", routeName);
				intent.putExtra("StationID", stationID);
				intent.putExtra("StationName", stationName);
				startService(intent);
				// Records the reminder's station and route on the shared application object, in
				// addition to the service intent.
				M00_BMapApiDemoApp app = (M00_BMapApiDemoApp) getApplicationContext();
				app.setStationIDInService(stationID);
				app.setStationNameInService(stationName);
				app.setRouteNameInService(routeName);
				T.showLong(A07_Add.this, "已开启到站提醒");
				// Result code 11 tells the caller that a reminder was switched on; the back button
				// finishes without setting it.
				setResult(11);
				finish();
			}
		});
	}
}
