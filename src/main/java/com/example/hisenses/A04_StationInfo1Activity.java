/*
 * Shows one station's real-time page: a collapsible list with one group per route serving the
 * station, whose single child row shows first and last bus info and the next one or two arriving
 * vehicles. onCreate reads the station extras, builds the views and floating menu, and creates the
 * main-thread handler. It then starts background HTTP fetches; each stores its Gson result in a
 * shared field and sends a message code so the handler updates the UI. The INIT message loads the
 * memo and attaches the adapter. Expanding a group fetches that route's details with getCon, and
 * runnableRefresh repeats that fetch for the open group at the configured interval.
 */
package com.example.hisenses;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.capricorn.ArcMenu;
import com.zenlatix.utils.UUIdTool;
import com.zenlatix.widget.MarqueeTextView;
import com.example.info.NewsInfo;
import com.example.info.StaInfo;
import com.example.info.StationRealTimeInfo;
import com.example.service.MessageService;
import com.example.service.RouteService;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.T;
import com.example.tools.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.wfbus.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Screen state is split between the UI thread and short-lived worker threads: workers write
 * StationRealTimeInfoList, stationInfo and news and then signal the handler, while views are
 * touched from the handler, the adapter and click listeners.
 */
public class A04_StationInfo1Activity extends AbActivity {
	private ImageButton back;
	private ImageButton back_btnHome;
	private ExpandableListView listview;
	private MarqueeTextView title_text;
	private TextView tv_route_news;
	private StaInfo stationInfo;
	private Handler handler;
	private String jStr;
	/**
	 * Set in onPause and cleared in onResume; runnableRefresh reads it to decide whether to
	 * reschedule itself.
	 */
	private boolean isPause = false;
	/**
	 * Message codes sent from worker threads to handler: INIT after the route list is parsed,
	 * ERROR on a failed request, SHUAXIN after one route entry is replaced, Get_Memo after the
	 * station record arrives and GET_ROUTE_NEWS after news is parsed.
	 */
	private static final int INIT = 1;
	private static final int ERROR = 3;
	private static final int SHUAXIN = 4;
	private static final int Get_Memo = 5;
	private static final int GET_ROUTE_NEWS = 10;

	private LocationClient mLocClient;
	/**
	 * Registered with mLocClient in startLocation and unregistered in onDestroy; it only records
	 * the latest fix into mLocation.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Latest location fix, or null until the first one arrives; fetch threads send it as
	 * "longitude,latitude" and send an empty string while it is null.
	 */
	private BDLocation mLocation;
	private Context _Context;
	private String _StationID, _StationName, _StationMemo;
	private M00_BMapApiDemoApp appState;
	/**
	 * StationRealTimeInfoList holds one entry per route and backs the adapter's groups;
	 * StationRealTimeInfoList1 is the scratch list getCon parses into before copying its first
	 * entry across.
	 */
	private List<StationRealTimeInfo> StationRealTimeInfoList,
			StationRealTimeInfoList1;
	private Intent intent;
	/**
	 * Index of the expanded group, or -1 when none is open; set by the expand and collapse
	 * listeners and read by runnableRefresh.
	 */
	private int _OpenGroupPosition = -1;
	private ArcMenu arc_menu;
	/**
	 * Station coordinates as "longitude,latitude" from the memo response; null until Get_Memo is
	 * handled, and passed to saveFavouriteStation as it stands.
	 */
	private String _PoiPosition;
	private String _Udid;
	// ArcMenu
	private static final int[] ITEM_DRAWABLES = { R.drawable.stationannouncement,
			R.drawable.share, R.drawable.feedback_gray,
			R.drawable.favoritess, R.drawable.ad };
	/**
	 * Same items as ITEM_DRAWABLES except index 3, the highlighted favourite icon used when the
	 * station is already a favourite. The click handler in initArcMenu switches on these indices,
	 * so the order must match its cases.
	 */
	private static final int[] ITEM_DRAWABLES1 = { R.drawable.stationannouncement,
		R.drawable.share, R.drawable.feedback_gray,
		R.drawable.favoritess_red, R.drawable.ad };
	/**
	 * Created only when INIT is handled; SHUAXIN follows a getCon call, which needs an expanded
	 * group or a tapped child row, so by then this adapter exists.
	 */
	MyListAdapter1 adapter1;
	/**
	 * First news item for this station, written by the getNews thread; the news click listener
	 * ignores taps while it is null.
	 */
	private NewsInfo news;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 初始化
		try {
			super.onCreate(savedInstanceState);
			// 保持屏幕常亮
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setAbContentView(R.layout.activity_station_info1);
			_Context = this;
			Intent intent = getIntent();
			_StationID = intent.getStringExtra("StationID");
			// Missing extras become empty strings so later calls such as "".equals(_StationName)
			// in the INIT case and _StationMemo.startsWith in the favourite action never run on
			// null.
			if (_StationID == null) {
				_StationID = "";
			}
			_StationName = intent.getStringExtra("StationName");
			if (_StationName == null) {
				_StationName = "";
			}
			_StationMemo = intent.getStringExtra("Memo");
			if (_StationMemo == null) {
				_StationMemo = "";
			}

			mAbTitleBar = this.getTitleBar();
			// The application object is cast to the app class; the reminder dialog reads the route
			// and station names of the running reminder from it.
			appState = (M00_BMapApiDemoApp) this.getApplicationContext();
			// initUI runs before any fetch so title_text, listview and tv_route_news exist when
			// handler messages arrive.
			initUI();

			// 加载回调函数
			initCallBack();
			// initCallBack on the line above must run first, because this thread and the others
			// post to handler. The request starts before startLocation, so mLocation may still be
			// null and the first list request then carries no location.
			getJStr();
			// 读取新闻
			getNews();
			_Udid = UUIdTool.getMyUUID(this);
			// 启动百度定位
			startLocation();
			// 启动更新界面线程
			handler.postDelayed(runnableRefresh,
					Utils.SystemRefreshTime(this));

		} catch (Exception ex) {
			Log.e("ERROR", "ERROR IN CODE: " + ex.toString());
			ex.printStackTrace();
		}
	}

	/**
	 * Removes pending refreshes so no getCon runs from the timer after the screen is gone, then
	 * stops location updates; mLocClient is set only in startLocation, late in onCreate.
	 */
	protected void onDestroy() {

		handler.removeCallbacks(runnableRefresh);
		// 停止定位并注销监听
		mLocClient.stop();
		mLocClient.unRegisterLocationListener(myListener);
		super.onDestroy();
	}

	// 读取站点备注
	private void LoadMemo() {
		// Runs on a worker thread because the HTTP call blocks; it is started from the INIT case,
		// so the memo is requested only after the route list has loaded.
		new Thread(new Runnable() {
			public void run() {
				try {

					String jStr = HttpHelper.getServerGetResult(LocalUrl
							.Query_StaByStationCode(_StationID));
					System.out
							.println("地址9"
									+ LocalUrl.Query_StaByStationCode(_StationID));
					Log.v("json", jStr);
					// A body of "error" or an empty body counts as failure and is reported through
					// ERROR, which shows a toast.
					if (!jStr.equals("error") && !jStr.equals("")) {
						Gson gson = new Gson();
						java.lang.reflect.Type staInfoType = new TypeToken<StaInfo>() {
						}.getType();
						// The whole body is one StaInfo object, read on the UI thread when
						// Get_Memo is handled.
						stationInfo = gson.fromJson(jStr, staInfoType);
						jStr = null;
						handler.sendEmptyMessage(Get_Memo);
					} else {
						handler.sendEmptyMessage(ERROR);
					}
				} catch (Exception ex) {
					handler.sendEmptyMessage(ERROR);
				}
			}
		}).start();
	}

	/**
	 * Loads the route entries for the station, passing "-1" as the route argument where getCon
	 * passes a specific route ID; the response is taken as the list of routes at this station.
	 */
	private void getJStr() {
		new Thread(new Runnable() {
			public void run() {
				try {

					String location = "";
					if (mLocation != null) {
						location = String.valueOf(mLocation.getLongitude()) + ","
								+ String.valueOf(mLocation.getLatitude());
					}
					String url = LocalUrl.getStaInfoUrl("-1", _StationID,
							_Udid, location);
					jStr = HttpHelper.getServerGetResult(url);
					System.out.println("站点接口:" + url);

					Log.v("json", jStr);
					if (!jStr.equals("error") && !jStr.equals("")) {

						Gson gson = new Gson();
						java.lang.reflect.Type listType = new TypeToken<LinkedList<StationRealTimeInfo>>() {
						}.getType();
						StationRealTimeInfoList = new ArrayList<StationRealTimeInfo>();
						// Gson builds a LinkedList as the TypeToken asks, and the field is
						// replaced before INIT is sent so the handler sees the new list.
						StationRealTimeInfoList = gson.fromJson(jStr,
								listType);
						// jStr is a field; only this request uses it, as LoadMemo and getCon keep
						// their bodies in their own local jStr. It is cleared once parsed.
						jStr = null;

						// Sent only after the field is set, so the INIT case can read
						// StationRealTimeInfoList.
						handler.sendEmptyMessage(INIT);
					} else {
						handler.sendEmptyMessage(ERROR);
					}
				} catch (Exception ex) {
					handler.sendEmptyMessage(ERROR);
				}
			}
		}).start();
	}

	private void initCallBack() {
		// Created with no Looper argument on the UI thread during onCreate, so it is bound to the
		// main looper and handleMessage may touch views even though workers post to it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					switch (msg.what) {
					case Get_Memo:
						// If the body parsed to null, stationInfo stays null and the memo and
						// position keep their earlier values.
						if (stationInfo != null) {
							_StationMemo = stationInfo.getStationMemo();
							// For example, longitude 119.1 and latitude 36.7 become "119.1,36.7".
							_PoiPosition = String.valueOf(stationInfo
									.getLongitude())+ ","+ String.valueOf(stationInfo
											.getLatitude());
						}
						break;
					case INIT:

						// The title is taken from the first route entry only when no StationName
						// extra was passed and the list is non-empty.
						if ("".equals(_StationName)
								&& StationRealTimeInfoList.size() != 0) {
							_StationName = StationRealTimeInfoList.get(0)
									.getStationName();
							title_text.setText(_StationName);
						}
						// The memo request starts only after the route list arrives; initListView
						// then attaches a fresh adapter over the new list.
						LoadMemo();
						initListView();

						break;
					case ERROR:

						T.showLong(getApplicationContext(), "网络出错了！");

						break;

					case SHUAXIN:
						// Redraws groups after getCon replaced one entry in place.
						adapter1.notifyDataSetChanged();
						break;
					case GET_ROUTE_NEWS:
						tv_route_news.setText(news.getTitle());
						break;
					}
					super.handleMessage(msg);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};
	}

	/**
	 * Must run after StationRealTimeInfoList is set, since the adapter reads that field for its
	 * group count.
	 */
	protected void initListView() {
		adapter1 = new MyListAdapter1();
		listview.setAdapter(adapter1);
		listview.setOnGroupExpandListener(new OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Records the open group for runnableRefresh and fetches its live details at once.
				_OpenGroupPosition = groupPosition;
				getCon(groupPosition);
			}
		});

		listview.setOnGroupCollapseListener(new OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
				// Resetting to -1 stops runnableRefresh from fetching for a group that is no
				// longer open.
				_OpenGroupPosition = -1;
			}
		});
	}

	// 设置控件
	private void initUI() {
		// Shows the StationName extra; the INIT case may replace it with the first route's station
		// name when the extra was empty.
		title_text = (MarqueeTextView) findViewById(R.id.title_text);
		title_text.setText(_StationName);
		tv_route_news = (TextView) findViewById(R.id.tv_route_news);
		tv_route_news.setOnClickListener(OnNewsClickListenr);
		listview = (ExpandableListView) findViewById(R.id.expandableListView1);
		// Null removes the default expand arrow.
		listview.setGroupIndicator(null);// 去掉默认带的箭头
		back = (ImageButton) findViewById(R.id.back_btn);

		back.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		back_btnHome = (ImageButton) findViewById(R.id.back_btnHome);
		back_btnHome.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				// With CLEAR_TOP, activities above an existing index instance are closed, and this
				// screen finishes itself as well.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(A04_StationInfo1Activity.this,
						A00IndexPageActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// The base class title bar is hidden; title_text and the back buttons from this layout
		// take its place.
		mAbTitleBar.setVisibility(View.GONE);
		loadArcmenu(); // 调用加载悬浮按钮

	}

	/**
	 * Re-reads favourite state and swaps only item 3's icon, which must be the favourite button as
	 * in ITEM_DRAWABLES.
	 */
	private void RefreshArcmenu() {
		// 收藏按钮
		ImageView iv = (ImageView) arc_menu.getItem(3);
		if (RouteService.IsFavorateStation(this, _StationID)) {
			iv.setImageResource(R.drawable.favoritess_red);

		} else {
			iv.setImageResource(R.drawable.favoritess);

		}
	}

	// 加载悬浮按钮
	private void loadArcmenu() {
		arc_menu = (ArcMenu) findViewById(R.id.arc_menu);
		// Chooses the icon set once at load time; later toggles are shown by RefreshArcmenu.
		if (RouteService.IsFavorateStation(this, _StationID)) {
			initArcMenu(arc_menu, ITEM_DRAWABLES1);
		} else {
			initArcMenu(arc_menu, ITEM_DRAWABLES);
		}

	}

	// 初始化悬浮按钮
	private void initArcMenu(ArcMenu menu, int[] itemDrawables) {
		// One menu item per drawable; the item's index is captured in position so each listener
		// knows which action to run.
		final int itemCount = itemDrawables.length;
		for (int i = 0; i < itemCount; i++) {
			ImageView item = new ImageView(this);
			item.setImageResource(itemDrawables[i]);

			final int position = i;
			menu.addItem(item, new OnClickListener() {

				public void onClick(View v) {
					try {
						switch (position) {
						// Opens the push screen 700 ms later through a Handler made on the UI
						// thread, passing OpenType "NP" with this station's ID and name.
						case 0:
							// 发布提醒
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {

									Intent intent = new Intent();
									intent.setClass(_Context,
											D03_PushActivity.class);
									intent.putExtra("OpenType", "NP");
									intent.putExtra("StationID", _StationID);
									intent.putExtra("Title", _StationName);
									startActivity(intent);
									overridePendingTransition(
											android.R.anim.fade_in,
											android.R.anim.fade_out);
								}
							}, 700);

							break;

						case 1:
							// 分享
							String Msg = "";
							// Builds one "route(end info);" chunk per route, for example routes 5
							// and 12 give "5(A);12(B);", then prefixes the station name; it reads
							// StationRealTimeInfoList as set by INIT.
							for (int i = 0; i < StationRealTimeInfoList.size(); i++) {
								Msg += StationRealTimeInfoList.get(i)
										.getRouteName()
										+ "("
										+ StationRealTimeInfoList.get(i)
												.getEndStaInfo() + ");";
							}
							Msg = _StationName + "属于以下线路：" + Msg;
							Utils.showShare(_Context, false, Msg);
							break;

						case 2:
							// 反馈
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									// The feedback text starts with the station name between #
									// markers and is shown 700 ms after the tap.
									String content = "#对" + _StationName
											+ "站点的意见#：";
									Utils.showFeedback(_Context, content);
									overridePendingTransition(
											android.R.anim.fade_in,
											android.R.anim.fade_out);
								}
							}, 700);

							break;
						case 3:
							// 保存收藏
							if (_StationMemo.startsWith("(")) {

							} else {
								// Wraps the memo in parentheses once: "abc" becomes "(abc)", and a
								// memo already starting with "(" is kept, so repeated taps do not
								// nest them.
								_StationMemo = "(" + _StationMemo + ")";
							}
							// The returned flag decides the toast: true is reported as saved and
							// false as removed, so one button toggles the favourite;
							// RefreshArcmenu then redraws the icon from stored state.
							boolean res = RouteService.saveFavouriteStation(
									_Context, _StationID, _StationName,
									_StationMemo, _PoiPosition);
							if (res == true) {
								T.showLong(getApplicationContext(), "收藏成功");
							} else {
								T.showLong(getApplicationContext(), "取消收藏成功");
							}
							RefreshArcmenu();

							break;
						// Opens the station's ad list with its ID and name.
						case 4:
							// 站点广告
							intent = new Intent();
							intent.setClass(_Context,
									A10_Station_ADListActivity.class);

							intent.putExtra("StationID", _StationID);
							intent.putExtra("StationName", _StationName);
							_Context.startActivity(intent);
							overridePendingTransition(android.R.anim.fade_in,
									android.R.anim.fade_out);

							break;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});

		}
	}

	// 查看详情
	public void getCon(final int position) {
		// Fetches one route's live details off the UI thread, replaces entry position of
		// StationRealTimeInfoList with the first entry of the response and sends SHUAXIN. Called
		// on expand, by the child row's refresh button and by runnableRefresh.
		new Thread(new Runnable() {
			public void run() {
				try {
					String _RouteID = StationRealTimeInfoList.get(position)
							.getRouteID()
							+ "";
					// This local shadows the field and takes the station ID from the entry itself.
					String _StationID = StationRealTimeInfoList.get(position)
							.getStationID();
					String location = "";
					if (mLocation != null) {
						location = String.valueOf(mLocation.getLongitude()) + ","
								+ String.valueOf(mLocation.getLatitude());
					}
					String url = LocalUrl.getStaInfoUrl(_RouteID,
							_StationID, _Udid, location);
					String jStr = HttpHelper.getServerGetResult(url);
					// A "[]" body leaves the entry as it was and sends no message, so the row
					// keeps its old data.
					if (jStr.equals("[]")) {
						jStr = null;
					} else if (!jStr.equals("error") && !jStr.equals("")) {

						Gson gson = new Gson();
						java.lang.reflect.Type listType = new TypeToken<LinkedList<StationRealTimeInfo>>() {
						}.getType();
						StationRealTimeInfoList1 = new ArrayList<StationRealTimeInfo>();
						StationRealTimeInfoList1 = gson.fromJson(jStr,
								listType);
						jStr = null;
						// Replacing in place keeps group indices stable, so _OpenGroupPosition
						// still points at the same route after the update.
						StationRealTimeInfoList.set(position,
								StationRealTimeInfoList1.get(0));
						handler.sendEmptyMessage(SHUAXIN);
					} else {
						// Failures send ERROR with the group index in arg1; the handler shows the
						// same toast as for the list request.
						Message msg = new Message();
						msg.what = ERROR;
						msg.arg1 = position;
						handler.sendMessage(msg);
					}
				} catch (Exception ex) {
					Message msg = new Message();
					msg.what = ERROR;
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	// 提示关闭到站提醒
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		// BUTTON1 is the first button set on the dialog, labelled 关闭, so only that choice stops
		// MessageService; 取消 does nothing.
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON1: // 确定按钮被点击了
				try {
					stopService(new Intent(getApplicationContext(),
							MessageService.class));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				T.showLong(getApplicationContext(), "已关闭到站提醒！");
				break;
			default: // 取消

			}
		}
	};

	// 判断指定服务是否在运行，用于判断到站提醒是否已开启
	public static boolean isServiceRunning(Context mContext,
			String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for up to 1000 running services and compares full class names, for example
		// "com.example.service.MessageService"; the first exact match ends the loop.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(1000);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * Group count follows StationRealTimeInfoList, 0 while it is null; each group has exactly one
	 * child, the detail row.
	 */
	class MyListAdapter1 extends BaseExpandableListAdapter {
		public int getGroupCount() {
			return StationRealTimeInfoList != null ? StationRealTimeInfoList
					.size() : 0;
		}

		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		/**
		 * Group and child objects are just their positions; the views read StationRealTimeInfoList
		 * directly.
		 */
		public Object getGroup(int groupPosition) {
			return groupPosition;
		}

		public Object getChild(int groupPosition, int childPosition) {
			return childPosition;
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

		@Override
		public void onGroupExpanded(int groupPosition) {
			// After super, loops over every group and leaves the newly opened index untouched,
			// collapsing other indices when the check below passes.
			super.onGroupExpanded(groupPosition);
			for (int i = 0; i < adapter1.getGroupCount(); i++) {
				if (i == groupPosition) {
					;
				} else {
					if (listview.isGroupExpanded(groupPosition)) {
						listview.collapseGroup(i);
					}
				}

			}
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Recycles convertView through its tag holder; only fresh views are inflated and have
			// their children looked up.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.item_station_info_group, null);

				holder.l1 = (LinearLayout) convertView
						.findViewById(R.id.item_1_layout);
				holder.l2 = (LinearLayout) convertView
						.findViewById(R.id.item_2_layout);
				holder.FirstBus = (TextView) convertView
						.findViewById(R.id.con_textView30);
				holder.LastBus = (TextView) convertView
						.findViewById(R.id.con_textView40);
				// 线路名字
				holder.RouteName = (TextView) convertView
						.findViewById(R.id.con_textView10);
				// 还有几站到
				holder.ATime = (TextView) convertView
						.findViewById(R.id.con_textView1);
				// 公交车名字
				holder.BusName = (TextView) convertView
						.findViewById(R.id.con_textView2);
				// 公交车距离
				holder.SpaceNum = (TextView) convertView
						.findViewById(R.id.con_textView3);

				// 还有几站到
				holder.ATime2 = (TextView) convertView
						.findViewById(R.id.con_textView21);
				// 公交车名字
				holder.BusName2 = (TextView) convertView
						.findViewById(R.id.con_textView22);
				// 公交车距离
				holder.SpaceNum2 = (TextView) convertView
						.findViewById(R.id.con_textView23);

				holder.ATimeImage = (ImageView) convertView
						.findViewById(R.id.con_imageView1);
				holder.BusNameImage = (ImageView) convertView
						.findViewById(R.id.con_imageView2);
				holder.SpaceNumImage = (ImageView) convertView
						.findViewById(R.id.con_imageView3);

				holder.ATimeImage2 = (ImageView) convertView
						.findViewById(R.id.con_imageView21);
				holder.BusNameImage2 = (ImageView) convertView
						.findViewById(R.id.con_imageView22);
				holder.SpaceNumImage2 = (ImageView) convertView
						.findViewById(R.id.con_imageView23);

				holder.fangxiang = (TextView) convertView
						.findViewById(R.id.con_textView50);
				holder.llDetail = (LinearLayout) convertView
						.findViewById(R.id.llDetail);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The group row fills only the route name and the end-station info.
			if (StationRealTimeInfoList != null
					&& StationRealTimeInfoList.size() != 0) {
				holder.RouteName.setText(StationRealTimeInfoList
						.get(groupPosition).getRouteName());
				holder.fangxiang.setText(StationRealTimeInfoList
						.get(groupPosition).getEndStaInfo());
			}
			return convertView;

		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.item_station_info_child, null);

				holder.l1 = (LinearLayout) convertView
						.findViewById(R.id.item_1_layout);
				holder.l2 = (LinearLayout) convertView
						.findViewById(R.id.item_2_layout);
				holder.FirstBus = (TextView) convertView
						.findViewById(R.id.con_textView30);
				holder.LastBus = (TextView) convertView
						.findViewById(R.id.con_textView40);
				// 线路名字
				holder.RouteName = (TextView) convertView
						.findViewById(R.id.con_textView10);
				// 还有几站到
				holder.ATime = (TextView) convertView
						.findViewById(R.id.con_textView1);
				// 公交车名字
				holder.BusName = (TextView) convertView
						.findViewById(R.id.con_textView2);
				// 公交车距离
				holder.SpaceNum = (TextView) convertView
						.findViewById(R.id.con_textView3);
				// 还有几站到
				holder.ATime2 = (TextView) convertView
						.findViewById(R.id.con_textView21);
				// 公交车名字
				holder.BusName2 = (TextView) convertView
						.findViewById(R.id.con_textView22);
				// 公交车距离
				holder.SpaceNum2 = (TextView) convertView
						.findViewById(R.id.con_textView23);

				holder.ATimeImage = (ImageView) convertView
						.findViewById(R.id.con_imageView1);
				holder.BusNameImage = (ImageView) convertView
						.findViewById(R.id.con_imageView2);
				holder.SpaceNumImage = (ImageView) convertView
						.findViewById(R.id.con_imageView3);

				holder.ATimeImage2 = (ImageView) convertView
						.findViewById(R.id.con_imageView21);
				holder.BusNameImage2 = (ImageView) convertView
						.findViewById(R.id.con_imageView22);
				holder.SpaceNumImage2 = (ImageView) convertView
						.findViewById(R.id.con_imageView23);
				holder.con_clock = (LinearLayout) convertView
						.findViewById(R.id.con_textView_clock);
				holder.con_chakan = (LinearLayout) convertView
						.findViewById(R.id.con_textView_map);

				holder.fangxiang = (TextView) convertView
						.findViewById(R.id.con_textView50);
				holder.con_shuaxin = (LinearLayout) convertView
						.findViewById(R.id.con_textView_shuaxin);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (StationRealTimeInfoList != null
					&& StationRealTimeInfoList.size() != 0) {

				// First and last shift texts come straight from the entry.
				holder.FirstBus.setText(StationRealTimeInfoList.get(
						groupPosition).getFirtLastShiftInfo());
				holder.LastBus.setText(StationRealTimeInfoList.get(
						groupPosition).getFirtLastShiftInfo2());

				// With at least one realtime record, the first row shows its arrival station with
				// a forecast in brackets, the bus name and the second forecast plus icons; with
				// none, it shows the end-of-service text and clears icons and fields so a recycled
				// view keeps no old values.
				if (StationRealTimeInfoList.get(groupPosition)
						.getRealtimeInfoList() != null
						&& StationRealTimeInfoList.get(groupPosition)
								.getRealtimeInfoList().size() > 0) {
					holder.ATime.setText(StationRealTimeInfoList
							.get(groupPosition).getRealtimeInfoList().get(0)
							.getArriveStaName().toString()
							+ "("
							+ StationRealTimeInfoList.get(groupPosition)
									.getRealtimeInfoList().get(0)
									.getForeCastInfo1() + ")");
					holder.BusName.setText(StationRealTimeInfoList
							.get(groupPosition).getRealtimeInfoList().get(0)
							.getBusName().toString());
					holder.SpaceNum.setText(StationRealTimeInfoList
							.get(groupPosition).getRealtimeInfoList().get(0)
							.getForeCastInfo2());
					holder.SpaceNumImage
							.setBackgroundResource(R.drawable.icon_pai);
					holder.BusNameImage
							.setBackgroundResource(R.drawable.icon_bus);
					holder.ATimeImage
							.setBackgroundResource(R.drawable.icon_position);
				} else {
					holder.ATime.setText("当日运营已结束！");
					holder.ATimeImage.setBackgroundDrawable(null);
					holder.BusNameImage.setBackgroundDrawable(null);
					holder.SpaceNumImage.setBackgroundDrawable(null);
					holder.BusName.setText("");
					holder.SpaceNum.setText("");
				}

				// The second row appears only with two or more records; for example, a single
				// approaching bus leaves l2 GONE.
				if (StationRealTimeInfoList != null
						&& StationRealTimeInfoList.size() != 0
						&& StationRealTimeInfoList.get(groupPosition)
								.getRealtimeInfoList() != null
						&& StationRealTimeInfoList.get(groupPosition)
								.getRealtimeInfoList().size() > 1) {
					holder.l2.setVisibility(View.VISIBLE);

					holder.ATime2.setText(StationRealTimeInfoList
							.get(groupPosition).getRealtimeInfoList().get(1)
							.getArriveStaName().toString()
							+ "("
							+ StationRealTimeInfoList.get(groupPosition)
									.getRealtimeInfoList().get(1)
									.getForeCastInfo1() + ")");
					holder.BusName2.setText(StationRealTimeInfoList
							.get(groupPosition).getRealtimeInfoList().get(1)
							.getBusName().toString());
					holder.SpaceNum2.setText(StationRealTimeInfoList
							.get(groupPosition).getRealtimeInfoList().get(1)
							.getForeCastInfo2());
					holder.SpaceNumImage2
							.setBackgroundResource(R.drawable.icon_pai);
					holder.BusNameImage2
							.setBackgroundResource(R.drawable.icon_bus);
					holder.ATimeImage2
							.setBackgroundResource(R.drawable.icon_position);
				} else {
					holder.ATimeImage2.setBackgroundDrawable(null);
					holder.BusNameImage2.setBackgroundDrawable(null);
					holder.SpaceNumImage2.setBackgroundDrawable(null);
					holder.l2.setVisibility(View.GONE);
				}

				// Listeners are set on every bind with the current groupPosition, so a recycled
				// view acts on the group it now shows.
				holder.con_clock.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						try {
							String sername = "com.example.service.MessageService";
							// If MessageService is already running, a dialog offers to stop that
							// reminder; otherwise A07_Add opens with this entry's route and
							// station IDs and names.
							if (isServiceRunning(getApplicationContext(),
									sername) == true) {
								// 提示关闭
								AlertDialog dialog = new AlertDialog.Builder(
										A04_StationInfo1Activity.this)
										.create();
								// 对话框标题
								dialog.setTitle("系统提示");
								// 对话框消息
								dialog.setMessage("确定要关闭“"
										+ appState.getRouteNameInService() + ","
										+ appState.getStationNameInService()
										+ "”的提醒？");
								// 添加选择按钮并注册监听
								dialog.setButton("关闭", listener);
								dialog.setButton2("取消", listener);
								// 显示对话框
								dialog.show();
							} else {
								intent = new Intent();
								intent.setClass(A04_StationInfo1Activity.this,
										A07_Add.class);
								intent.putExtra(
										"RouteID",
										StationRealTimeInfoList
												.get(groupPosition)
												.getRouteID()
												+ "");
								intent.putExtra(
										"RouteName",
										StationRealTimeInfoList
												.get(groupPosition)
												.getRouteName() + "");
								intent.putExtra(
										"StationName",
										StationRealTimeInfoList
												.get(groupPosition)
												.getStationName());
								intent.putExtra(
										"StationID",
										StationRealTimeInfoList
												.get(groupPosition)
												.getStationID());
								startActivity(intent);

								intent = new Intent(
										A04_StationInfo1Activity.this,
										MessageService.class);

							}
						} catch (Exception ex) {
							Log.e("ERROR", "ERROR IN CODE: " + ex.toString());
							ex.printStackTrace();
						}
					}
				});
				holder.con_chakan.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						try {

							// A previous route station list is finished first, then a new one is
							// opened for this route with this screen's station ID.
							if (A02_StationList1Activity.instance != null) {
								A02_StationList1Activity.instance.finish();
							}
							intent = new Intent();
							intent.setClass(A04_StationInfo1Activity.this,
									A02_StationList1Activity.class);
							intent.putExtra(
									"RouteID",
									StationRealTimeInfoList.get(groupPosition)
											.getRouteID()
											+ "");
							intent.putExtra("StationID", _StationID);
							startActivity(intent);

							// With the DianZhanXuFanHui extra true, this screen stays open below
							// the new one; otherwise it finishes.
							if (getIntent().getBooleanExtra(
									"DianZhanXuFanHui", false)) {

							} else {
								finish();
							}
						} catch (Exception ex) {
							Log.e("ERROR", "ERROR IN CODE: " + ex.toString());
							ex.printStackTrace();
						}
					}
				});
				holder.con_shuaxin.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						try {

							// Manual refresh of this group's details through the same path as
							// expansion.
							getCon(groupPosition);
						} catch (Exception ex) {
							Log.e("ERROR", "ERROR IN CODE: " + ex.toString());
							ex.printStackTrace();
						}
					}
				});

			}
			return convertView;
		}

	}

	/**
	 * Shared by group and child rows; the group layout fills llDetail, while con_clock, con_chakan
	 * and con_shuaxin are looked up only in the child layout.
	 */
	public final class ViewHolder {

		public LinearLayout l1, l2;
		public TextView FirstBus, LastBus, RouteName, ATime, BusName, SpaceNum,
				fangxiang, ATime2, BusName2, SpaceNum2;
		public LinearLayout con_chakan, con_clock, con_shuaxin;
		public ImageView BusNameImage, SpaceNumImage, ATimeImage,
				SpaceNumImage2, ATimeImage2, BusNameImage2;
		public LinearLayout llDetail;
	}

	/**
	 * Fetches details of the open group, if any, then reposts itself after Utils.SystemRefreshTime
	 * milliseconds; for example, 30000 refreshes every 30 s, and a value of 0 runs it once without
	 * rescheduling.
	 */
	private Runnable runnableRefresh = new Runnable() {
		@Override
		public void run() {
			try {
				if (_OpenGroupPosition != -1) {
					getCon(_OpenGroupPosition);
				}
				// Stops re-posting once paused or with timed refresh off. onResume posts the
				// runnable again.
				if (isPause || Utils.SystemRefreshTime(A04_StationInfo1Activity.this) == 0) {

				} else {
					// 更新
					handler.postDelayed(this,
							Utils.SystemRefreshTime(
									A04_StationInfo1Activity.this));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	/**
	 * 定位监听，保存最新收到的位置
	 */
	public class MyLocationListenner implements BDLocationListener {
		// 该函数周期性运行
		@Override
		public void onReceiveLocation(BDLocation location) {
			System.out.println("\u63a5\u6536\u5230\u5b9a\u4f4d\u4e86\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
			// Null fixes are ignored so mLocation keeps the last good location.
			if (location == null)
				return;
			// Read by the fetch threads when they build request URLs.
			mLocation = location;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
		// Stops the timed refresh while the screen is hidden; isPause also keeps a run already in
		// progress from rescheduling.
		handler.removeCallbacks(runnableRefresh);
		isPause = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onResume(this);
		Utils.ClientRegister(this);
		// Restarts the refresh chain that onPause cancelled.
		handler.postDelayed(runnableRefresh,
				Utils.SystemRefreshTime(this));
		isPause = false;
	}

	/**
	 * Registers the listener before start so fixes reach mLocation; onDestroy stops the client and
	 * unregisters it.
	 */
	private void startLocation() {
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 10000 ms, that is every 10 seconds, in bd09ll coordinates with GPS
		// allowed.
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);

		mLocClient.start();
	}

	OnClickListener OnNewsClickListenr = new OnClickListener() {

		@Override
		public void onClick(View v) {

			try {
				// Taps do nothing until getNews has stored an item; the item's fields are passed
				// as extras to the news detail screen.
				if (news != null) {
					Intent intent = new Intent();
					intent.setClass(_Context, D030_NewsConActivity.class);
					intent.putExtra("title", news.getTitle());
					intent.putExtra("content", news.getContent());
					intent.putExtra("contentHtml", news.getContentHtml());
					intent.putExtra("time", news.getRealeaseTime());
					intent.putExtra("id", news.getID());
					startActivity(intent);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	// 获取新闻
	private void getNews() {
		// 此处需要在线程下运行
		new Thread() {

			@Override
			public void run() {
				try {
					// Requests news for this station with an empty first argument.
					String url = LocalUrl.getNewsNPUrl("", _StationID);
					String jStr = HttpHelper.getServerGetResult(url);
					Log.v("news", jStr);
					// Accepts the body only when it is non-null, not "error" and not "[]";
					// GET_ROUTE_NEWS is sent only on this path, and news keeps its earlier value
					// if the list parses empty.
					if (jStr != null && !jStr.equals("error") && !jStr.equals("[]")) {

						Gson gson = new Gson();
						java.lang.reflect.Type listType = new TypeToken<LinkedList<NewsInfo>>() {
						}.getType();
						LinkedList<NewsInfo> list = gson.fromJson(jStr,
								listType);
						if (list != null && list.size() != 0) {
							news = list.get(0);
						}
						handler.sendEmptyMessage(GET_ROUTE_NEWS);
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}.start();
	}
}
