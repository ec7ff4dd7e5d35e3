/*
 * Lists the notices for a route or a station. onCreate sets the title, wires up the rows and
 * fetches the notice list on a background thread, using the route and station IDs with each null
 * replaced by an empty string. The parsed LinkedList goes to list, and handler, on the main
 * thread, shows a toast when the list is missing or empty and otherwise binds NewsListAdapter. A
 * tapped notice opens in D030_NewsConActivity, with its title, content, HTML content, time and ID
 * sent as separate string extras.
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

import com.example.hisenses.adapter.NewsListAdapter;
import com.example.info.NewsInfo;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.T;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.wfbus.R;

import java.util.LinkedList;

/**
 * The notices (OpenType "NP") of a route (RouteID) or a station (StationID), titled Title. A row
 * opens the notice.
 */
public class D03_PushActivity extends Activity {
	private ListView listView;
	/**
	 * Written by the fetch thread; it is null after a failed fetch or parse.
	 */
	private LinkedList<NewsInfo> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push);
		((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("Title") + " 公告");
		((ImageButton) findViewById(R.id.back_btn)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.lv_push);
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes list directly, because the adapter shows the list in its
				// order.
				NewsInfo news = list.get(position);
				// The fields are sent one by one, matching the five extras that
				// D030_NewsConActivity reads.
				Intent intent = new Intent(D03_PushActivity.this, D030_NewsConActivity.class);
				intent.putExtra("title", news.getTitle());
				intent.putExtra("content", news.getContent());
				intent.putExtra("contentHtml", news.getContentHtml());
				intent.putExtra("time", news.getRealeaseTime());
				intent.putExtra("id", news.getID());
				startActivity(intent);
			}
		});
		final String routeID = getIntent().getStringExtra("RouteID");
		final String stationID = getIntent().getStringExtra("StationID");
		new Thread() {
			public void run() {
				// An absent ID becomes an empty string. For example, when only RouteID is given,
				// the station argument of the URL is empty.
				String jStr = HttpHelper.getServerGetResult(LocalUrl.getNewsNPUrl(routeID == null ? "" : routeID,
						stationID == null ? "" : stationID));
				try {
					// Any parse error is caught and treated the same as no data.
					list = new Gson().fromJson(jStr, new TypeToken<LinkedList<NewsInfo>>() {
					}.getType());
				} catch (Exception e) {
					list = null;
				}
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A failed fetch and an empty answer both end in the "暂无公告" toast.
			if (list == null || list.size() == 0) {
				T.showLong(D03_PushActivity.this, "暂无公告");
				return;
			}
			listView.setAdapter(new NewsListAdapter(D03_PushActivity.this, list, R.layout.news_item, null, null));
		}
	};
}
