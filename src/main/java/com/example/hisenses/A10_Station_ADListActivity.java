/*
 * Lists the advertisements near one station. onCreate shows the station name, wires up the rows
 * and starts a background thread that fetches the ad list by station ID and parses it. The thread
 * then signals handler, which runs on the main thread and either shows a toast for no results or
 * binds the list to ADListAdapter. Tapping a row passes that ADDateInfo object to
 * ImagePageDetailActivity as extra ADinfo.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hisenses.adapter.ADListAdapter;
import com.example.info.ADDateInfo;
import com.example.tools.AD;
import com.example.tools.HttpHelper;
import com.example.tools.T;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.wfbus.R;

import java.util.LinkedList;

/**
 * The ads of the places near a station (StationID, StationName). A row opens the ad.
 */
public class A10_Station_ADListActivity extends Activity {
	private ListView listView;
	/**
	 * Written by the fetch thread and read by handler and by the row click; it is null after a
	 * failed parse.
	 */
	private LinkedList<ADDateInfo> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_adlist);
		((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("StationName") + " 周边商家");
		((ImageButton) findViewById(R.id.back_btn)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.lv_ad);
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(A10_Station_ADListActivity.this, ImagePageDetailActivity.class);
				// The row position indexes list directly, because the adapter was built from that
				// same list in its order.
				intent.putExtra("ADinfo", list.get(position));
				startActivity(intent);
			}
		});
		final String stationID = getIntent().getStringExtra("StationID");
		new Thread() {
			public void run() {
				String jStr = HttpHelper.getServerGetResult(AD.getADListUrl(stationID));
				try {
					// Gson is given the generic type through a TypeToken, because a generic type
					// cannot be written as a class literal. Any parse error leaves list null.
					list = new Gson().fromJson(jStr, new TypeToken<LinkedList<ADDateInfo>>() {
					}.getType());
				} catch (Exception e) {
					list = null;
				}
				// The handler was created with the activity, so its messages are handled on the
				// main thread, where the views may be touched.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A null list (failed fetch or parse) and an empty list both give the same "no shops
			// nearby" toast and leave the list blank.
			if (list == null || list.size() == 0) {
				T.showLong(A10_Station_ADListActivity.this, "附近暂无商家");
				return;
			}
			listView.setAdapter(new ADListAdapter(A10_Station_ADListActivity.this, list, R.layout.item_ad, null, null, "2"));
		}
	};
}
