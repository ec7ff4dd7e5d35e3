/*
 * Fetches and lists the transfer plans between two points. onCreate shows the start and stop
 * names, builds the request URL from the two position extras and fetches it on a background
 * thread. The parsed TransferResult goes into the static field result, and handler, on the main
 * thread, turns each bus item into a two-line row of name and memo. Tapping a row opens
 * B05_DrawMapMapActivity with only the row index.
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
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.info.tubar.TransferResult;
import com.example.info.tubar.item;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.T;
import com.google.gson.Gson;
import com.hisense.wfbus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The transfer plans from StartPoiName to StopPoiName (positions "lng,lat") from the server, one
 * row each. They stay in result; a row opens the plan's map (B05) with its item_position.
 */
public class B04_RoutePlanActivity extends Activity {
	/**
	 * Public and static; it is replaced by every fetch and is null after a failed one. The index
	 * sent to the map screen refers to the bus items of this result.
	 */
	public static TransferResult result;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_plan);
		((TextView) findViewById(R.id.tv_start)).setText("起点：" + getIntent().getStringExtra("StartPoiName"));
		((TextView) findViewById(R.id.tv_stop)).setText("终点：" + getIntent().getStringExtra("StopPoiName"));
		((ImageButton) findViewById(R.id.back_btn)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.lv_plan);
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(B04_RoutePlanActivity.this, B05_DrawMapMapActivity.class);
				// The row index equals the index in result's bus items, because the rows were
				// added in that order.
				intent.putExtra("item_position", position);
				startActivity(intent);
			}
		});
		// The URL is computed on the main thread before the worker starts and is captured as a
		// final local.
		final String url = LocalUrl.getRoutePlanUrl(getIntent().getStringExtra("StartPoiPosition"),
				getIntent().getStringExtra("StopPoiPosition"));
		new Thread() {
			public void run() {
				String jStr = HttpHelper.getServerGetResult(url);
				try {
					result = new Gson().fromJson(jStr, TransferResult.class);
				} catch (Exception e) {
					result = null;
				}
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// No result, no bus section and zero items all give the same "no transfer plan found"
			// toast.
			if (result == null || result.getBus() == null || result.getBus().getItems().size() == 0) {
				T.showLong(B04_RoutePlanActivity.this, "未找到换乘方案");
				return;
			}
			List<String> rows = new ArrayList<String>();
			// For example, an item named A with memo B becomes the row "A", a line break, then
			// "B".
			for (item plan : result.getBus().getItems()) {
				rows.add(plan.getName() + "\n" + plan.getMemo());
			}
			listView.setAdapter(new ArrayAdapter<String>(B04_RoutePlanActivity.this, android.R.layout.simple_list_item_1, rows));
		}
	};
}
