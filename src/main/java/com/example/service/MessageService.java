/*
 * Polls for the arrival of one route's bus at one station. onStartCommand stores the four extras
 * and posts poll on the main-thread handler. poll fetches on a worker thread and hands the answer
 * back to check on the handler. check either ends the cycle with a notification and stopSelf, or
 * schedules the next poll. onDestroy clears the flag, the pending poll and the application's
 * reminder fields.
 */
package com.example.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.example.hisenses.A02_StationList1Activity;
import com.example.hisenses.M00_BMapApiDemoApp;
import com.example.info.RealtimeInfo;
import com.example.info.StationRealTimeInfo;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.wfbus.R;
import com.zenlatix.utils.UUIdTool;

import java.util.LinkedList;
import java.util.List;

/**
 * The arrival reminder, started by A07_Add with RouteID, RouteName, StationID and StationName. It
 * asks the server for the route's coming buses at the station at once and then every POLL_TIME
 * ms. When the first bus is NEAR_MINUTES or less away it posts a notification (tapping it opens
 * the route at the station), stops itself and clears the station the app keeps for it.
 */
public class MessageService extends Service {
	/**
	 * The delay runs from when an answer has been handled, so each cycle takes 10 s plus the
	 * request time.
	 */
	private static final int POLL_TIME = 10000;
	/**
	 * Compared with RunTime in minutes, inclusively: 3 notifies, 4 waits for the next poll.
	 */
	private static final int NEAR_MINUTES = 3;
	private String _RouteID, _RouteName, _StationID, _StationName;
	/**
	 * An answer that arrives after onDestroy still reaches check, and this flag makes it do
	 * nothing.
	 */
	private boolean running = false;
	/**
	 * The service is created on the main thread, so poll and check run there; only the HTTP call
	 * runs elsewhere.
	 */
	private Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		_RouteID = intent.getStringExtra("RouteID");
		_RouteName = intent.getStringExtra("RouteName");
		_StationID = intent.getStringExtra("StationID");
		_StationName = intent.getStringExtra("StationName");
		running = true;
		// Removing the pending poll first means a second start command restarts the cycle with the
		// new extras instead of adding a second timer.
		handler.removeCallbacks(poll);
		handler.post(poll);
		// After being killed the service is not restarted, so these fields are never read from a
		// null intent.
		return START_NOT_STICKY;
	}

	private Runnable poll = new Runnable() {
		public void run() {
			final String url = LocalUrl.getStaInfoUrl(_RouteID, _StationID, UUIdTool.getMyUUID(MessageService.this), "");
			new Thread() {
				public void run() {
					// The blocking request stays off the main thread; its result, even null, goes
					// back through the handler.
					final String jStr = HttpHelper.getServerGetResult(url);
					handler.post(new Runnable() {
						public void run() {
							check(jStr);
						}
					});
				}
			}.start();
		}
	};

	private void check(String jStr) {
		if (!running) {
			return;
		}
		try {
			// A null, empty or malformed answer throws inside the try, or leaves the list empty,
			// and falls through to the next poll.
			List<StationRealTimeInfo> list = new Gson().fromJson(jStr, new TypeToken<LinkedList<StationRealTimeInfo>>() {
			}.getType());
			// Only the first station's first bus counts: RunTime 2 notifies and stops, 5 polls
			// again in 10 s.
			RealtimeInfo bus = list.get(0).getRealtimeInfoList().get(0);
			if (bus.getRunTime() <= NEAR_MINUTES) {
				notifyNear(bus);
				stopSelf();
				return;
			}
		} catch (Exception e) {
			// No bus coming yet, or no answer: ask again later.
		}
		handler.postDelayed(poll, POLL_TIME);
	}

	private void notifyNear(RealtimeInfo bus) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Intent intent = new Intent(this, A02_StationList1Activity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("RouteID", _RouteID);
		intent.putExtra("StationID", _StationID);
		intent.putExtra("IsRemind", true);
		Notification.Builder builder = new Notification.Builder(this).setSmallIcon(R.drawable.position_bus)
				.setContentTitle("到站提醒")
				.setContentText(_RouteName + "即将到达" + _StationName + "：" + bus.getBusName() + " " + bus.getForeCastInfo2())
				.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE))
				.setAutoCancel(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Channels are required from Android O on; creating the same channel ID again does not
			// make a second channel.
			manager.createNotificationChannel(new NotificationChannel("remind", "到站提醒", NotificationManager.IMPORTANCE_HIGH));
			builder.setChannelId("remind");
		}
		// The fixed ID 1 makes a later reminder replace an earlier one still shown.
		manager.notify(1, builder.build());
	}

	@Override
	public void onDestroy() {
		running = false;
		handler.removeCallbacks(poll);
		M00_BMapApiDemoApp app = (M00_BMapApiDemoApp) getApplicationContext();
		app.setStationIDInService(null);
		app.setStationNameInService(null);
		app.setRouteNameInService(null);
		super.onDestroy();
	}
}
