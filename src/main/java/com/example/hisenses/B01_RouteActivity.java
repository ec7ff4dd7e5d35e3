/*
 * Holds the two route-plan tabs and shares their data through static fields. onCreate loads the
 * saved plans and the search history from the local database into the static lists, sets up
 * handler, and then adds two S01_RoutePlanListFragment pages that differ only by their type
 * argument, 0 or 1. Message 11 on handler reads the chosen history entry from the application and
 * opens B04_RoutePlanActivity with its start and end names and positions. Every touch that reaches
 * the activity is first passed to each registered MyTouchListener and then dispatched as usual.
 */
package com.example.hisenses;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.ab.activity.AbActivity;
import com.ab.view.sliding.AbSlidingTabView;
import com.example.info.HistoryDirection;
import com.example.info.RoutePlanInfoSQL;
import com.example.tools.RWDBtool;
import com.hisense.wfbus.R;

import java.util.ArrayList;

/**
 * The saved plans ("FavouritePlan") and the searched directions ("HistoryDC"), a
 * S01_RoutePlanListFragment tab each over the static lists here. A direction tapped in its tab is
 * planned again through B04_RoutePlanActivity (message 11). Touches are handed on to the listeners
 * the tabs register.
 */
public class B01_RouteActivity extends AbActivity {
	/**
	 * Public and static so other classes can read them without a reference to this activity; they
	 * are reloaded each time onCreate runs.
	 */
	public static ArrayList<RoutePlanInfoSQL> routePlanList;
	public static ArrayList<HistoryDirection> historyList;
	/**
	 * Static so other code can send message 11 here; it refers to the handler of the most recently
	 * created instance.
	 */
	public static Handler handler;
	private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<MyTouchListener>();

	public interface MyTouchListener {
		void onTouchEvent(MotionEvent event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route);
		routePlanList = RWDBtool.readDB_PoutePlanSQL(this, "FavouritePlan");
		historyList = RWDBtool.readDB_history(this, "HistoryDC");
		// Only message 11 is handled, and the history entry to plan must already be set on the
		// application before the message is sent.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 11) {
					HistoryDirection history = ((M00_BMapApiDemoApp) getApplication()).getHistory();
					Intent intent = new Intent(B01_RouteActivity.this, B04_RoutePlanActivity.class);
					intent.putExtra("StartPoiName", history.getBPoiName());
					intent.putExtra("StartPoiPosition", history.getBPoiPosition());
					intent.putExtra("StopPoiName", history.getEPoiName());
					intent.putExtra("StopPoiPosition", history.getEPoiPosition());
					startActivity(intent);
				}
			}
		};
		AbSlidingTabView tabs = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
		tabs.addItemView("收藏方案", page(0));
		tabs.addItemView("历史记录", page(1));
	}

	/**
	 * Builds one tab page; the int argument "type" selects the list, 0 under the saved-plans title
	 * and 1 under the history title.
	 */
	private S01_RoutePlanListFragment page(int type) {
		S01_RoutePlanListFragment page = new S01_RoutePlanListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		page.setArguments(bundle);
		return page;
	}

	/**
	 * Listeners are added here and never removed, so each registration lasts as long as this
	 * activity.
	 */
	public void registerMyTouchListener(MyTouchListener listener) {
		myTouchListeners.add(listener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Listeners see every event before the normal dispatch, whatever view it ends up at, and
		// they cannot consume it.
		for (MyTouchListener listener : myTouchListeners) {
			listener.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
