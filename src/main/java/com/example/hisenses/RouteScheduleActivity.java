/*
 * Shows the timetable of one route, one row per direction. A background thread fetches the route's
 * stations by route ID and parses them into routes. handler, on the main thread, reads only the
 * first RouteStationInfo and formats each of its segments as a multi-line row. Missing or empty
 * data gives a toast and leaves the list empty.
 */
package com.example.hisenses;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.info.RouteStationInfo;
import com.example.info.SegmentInfo;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.T;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.wfbus.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 班次时刻表 of RouteID (titled RouteName): for each direction its first and last bus and the
 * intervals off and in the peak hours, from the route's SegmentInfo.
 */
public class RouteScheduleActivity extends Activity {
	private ListView listView;
	/**
	 * Written by the fetch thread; it is null after a failed parse.
	 */
	private List<RouteStationInfo> routes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_schedule);
		((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("RouteName") + " 时刻表");
		((ImageButton) findViewById(R.id.back_btn)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.lv_schedule);
		final String routeID = getIntent().getStringExtra("RouteID");
		new Thread() {
			public void run() {
				String jStr = HttpHelper.getServerGetResult(LocalUrl.getRouteStationUrl(routeID));
				try {
					// A TypeToken gives Gson the generic LinkedList type; parse errors fall
					// through to the catch below.
					routes = new Gson().fromJson(jStr, new TypeToken<LinkedList<RouteStationInfo>>() {
					}.getType());
				} catch (Exception e) {
					routes = null;
				}
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (routes == null || routes.size() == 0) {
				T.showLong(RouteScheduleActivity.this, "暂无时刻表");
				return;
			}
			List<String> rows = new ArrayList<String>();
			// Only the segments of the first entry are used; for example, a route with two
			// directions yields two rows.
			for (SegmentInfo segment : routes.get(0).getSegmentList()) {
				// Each row holds the destination, the first and last bus times, the two shift-info
				// strings, and then the off-peak and peak intervals in minutes. For example, a
				// 10-minute off-peak gap is shown as 平峰10分钟一班.
				rows.add("开往→" + segment.getSegmentName() + "\n首班车 " + segment.getFirstTime() + "  末班车 "
						+ segment.getLastTime() + "\n" + segment.getFirtLastShiftInfo() + "  " + segment.getFirtLastShiftInfo2()
						+ "\n平峰" + segment.getNormalTimeSpan() + "分钟一班  高峰" + segment.getPeakTimeSpan() + "分钟一班");
			}
			listView.setAdapter(new ArrayAdapter<String>(RouteScheduleActivity.this, android.R.layout.simple_list_item_1, rows));
		}
	};
}
