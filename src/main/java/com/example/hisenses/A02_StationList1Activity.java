/*
 * Shows one bus route as an expandable list of stations, one group per station in the chosen
 * direction, with bus badges on each group and one child row of arrival forecasts for the selected
 * station. onCreate reads the route ID or name from the Intent, and a worker thread downloads the
 * station JSON. The thread caches a good reply to a file and falls back to that cache when the
 * request fails or returns nothing, then reports back to the main-thread handler through message
 * codes. The handler parses the JSON, picks a direction and station, binds the adapter and
 * requests whole-route bus positions. Tapping a station calls getCon for its forecasts, after
 * which the handler expands that group, and two runnables repeat both requests at the user's
 * refresh interval between onResume and onPause. The adapter, the listeners and the handler share
 * quORfan (direction index), click_pos (selected station, 10000 for none), the two downloaded data
 * sets and the latest location fix.
 */
package com.example.hisenses;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.capricorn.ArcMenu;
import com.zenlatix.utils.UUIdTool;
import com.example.info.AllRouteBusInfo;
import com.example.info.NewsInfo;
import com.example.info.RealtimeInfo;
import com.example.info.RouteBusInfo;
import com.example.info.RouteStationInfo;
import com.example.info.SegmentInfo;
import com.example.info.StationInfo;
import com.example.info.StationRealTimeInfo;
import com.example.service.MessageService;
import com.example.service.RouteService;
import com.example.tools.FileTool;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.SystemUtil;
import com.example.tools.T;
import com.example.tools.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.wfbus.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

//车站列表

public class A02_StationList1Activity extends AbActivity {
	/**
	 * Message codes for the handler below; it also uses the literal codes 96 and 97 (tab
	 * highlight), 98 (re-bind adapter), 99 (redraw after bus data or reminder changes) and 889
	 * (start building the list).
	 */
	private static final int STATION_LIST_GET = 0;
	private static final int STATION_LIST_UNGET = 1;
	private static final int ERROR = 2;
	private static final int REAL_LIST_GET = 3;
	private static final int GSON_ROUTE = 4;
	private static final int BUS_LIST_UNGET = 5;
	private static final int STATION_LIST_UNGET2 = 6;
	private static final int STILL_GET_ALLBUS = 7;
	private static final int  ADD_SHOWMAPLISTENER = 8;
	private static final int GET_ROUTE_NEWS = 10;
	/**
	 * Static copy of RouteStationInfoList, rebuilt by initRouteStationInfoList just before the map
	 * screen is opened from showMap.
	 */
	public static ArrayList<RouteStationInfo> RouteStationInfoList_array;
	/**
	 * Parsed route list. Only element 0 is read anywhere in this class, and its segment list holds
	 * one entry per direction, indexed by quORfan.
	 */
	public List<RouteStationInfo> RouteStationInfoList;
	/**
	 * Filled by getCon for the last requested station and read only by the child row. The ERROR
	 * case resets it to null, so the row is then drawn empty.
	 */
	private List<StationRealTimeInfo> StationRealTimeInfoList; // 某站台实时信息列表
	
	/**
	 * Reset to null whenever a direction tab is tapped, so group badges vanish until
	 * getRouteBusInfo returns data for the new direction.
	 */
	private AllRouteBusInfo allRouteBusInfo=null;//全路线车辆预报集合
	public static Activity instance=null;
	private ArcMenu arc_menu;
	/**
	 * Icons for the six arc-menu items; an item's index is its action number in initArcMenu.
	 * ITEM_DRAWABLES2 differs only in the last entry, the red favourite icon used when the route
	 * is already a favourite.
	 */
	private static final int ITEM_DRAWABLES[] = { R.drawable.mapmenu,
			R.drawable.lineannouncement, R.drawable.lineschedule,
			R.drawable.share, R.drawable.feedback_gray, R.drawable.favoritess };
	private static final int ITEM_DRAWABLES2[] = { R.drawable.mapmenu,
			R.drawable.lineannouncement, R.drawable.lineschedule,
			R.drawable.share, R.drawable.feedback_gray,
			R.drawable.favoritess_red };
	private Context _Context;

	private Button b1;
	private Button b2;
	private TextView firstBus;
	private TextView lastBus;
	private TextView money;
	private TextView routeName;
	private TextView routedesc;
	private TextView tv_route_news;
	/**
	 * Raw station JSON. The download threads write it and the handler's GSON_ROUTE and
	 * STATION_LIST_UNGET cases read it. After a failed or empty request it holds the cached copy
	 * read by FileTool instead.
	 */
	private String jStr;
	private ExpandableListView list;
	private ImageButton back,showMap,back_btnHome;
	private String _RouteID;
	private String _RouteName;
	private String _StationID;
    private String _SegmentName;
	private String _Udid;
	private RelativeLayout Menu;
	private M00_BMapApiDemoApp appState;
	private int statinindex = -1;
	private SharedPreferences sharedPreferences_flashTime;
	/**
	 * Cleared by getJstr when the request fails or throws. While false, STATION_LIST_GET skips
	 * choosing the direction and station from the Intent.
	 */
	private boolean isInternet=true;
	private boolean isPause=false;
	private boolean isRemind=false;
	private AbHttpUtil mAbHttpUtil = null;
	
	private NewsInfo news;
	
	 //定位相关
    private LocationClient mLocClient;
    /**
     * Receives location fixes from mLocClient and stores the latest one in mLocation.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Null until the first fix arrives. Until then getRouteBusInfo and getCon send an empty
     * location parameter.
     */
    private BDLocation mLocation;

	boolean isOpenThread = true;
	boolean isChange = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);			
			// Keeps the screen on while this activity is in front.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
	                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			this.setAbContentView(R.layout.activity_station_list1);
			instance=this;
			_Context = this;
			mAbHttpUtil = AbHttpUtil.getInstance(this);
	
			// Missing extras become empty strings. Later code tests them with equals("") to decide
			// which lookups apply.
			_RouteID = getIntent().getStringExtra("RouteID");
			if (_RouteID==null)_RouteID="";
			_StationID = getIntent().getStringExtra("StationID");
			if (_StationID==null)_StationID="";
			_RouteName=getIntent().getStringExtra("RouteName");
			if (_RouteName==null)_RouteName="";
			_SegmentName=  getIntent().getStringExtra("SegmentName");
			if (_SegmentName==null)_SegmentName="";		
			isRemind=getIntent().getBooleanExtra("IsRemind", false);
			mAbTitleBar=  this.getTitleBar();
			appState = ((M00_BMapApiDemoApp) this.getApplicationContext());
			sharedPreferences_flashTime= getSharedPreferences("perLong", MODE_PRIVATE);  //获取时间
			
			initUI();
	
			// An empty RouteName means the route is looked up by ID, otherwise by name. In both
			// cases GSON_ROUTE later replaces _RouteID with the ID from the response.
			if("".equals(_RouteName))  getJstr(_RouteID);
			else getJstrbyRouteName(_RouteName);
			getNews();
			// Device identifier sent with both realtime requests.
			_Udid = UUIdTool.getMyUUID(A02_StationList1Activity.this);
			// Location updates start last, after the views exist. The first fix only affects
			// requests made after it arrives.
			startLocation();
		}
		catch (Exception ex) {
			// Any failure during setup is only logged, so the screen stays open with whatever
			// parts were already initialized.
			Log.e("ERROR", "ERROR IN CODE: " + ex.toString());
			ex.printStackTrace();
		}
	}

	// 获取全路线车辆预报集合
	private void getRouteBusInfo() {
		// Does nothing until the station list has been parsed, because the segment ID comes from
		// the shown direction.
		if (this.RouteStationInfoList == null
				|| RouteStationInfoList.size() == 0)
			return;
		// Segment ID of direction quORfan; with quORfan 1 it is the second segment's ID.
		int segmentID = RouteStationInfoList.get(0).getSegmentList()
				.get(quORfan).getSegmentID();
		// Location is sent as "longitude,latitude". For example a fix at longitude 119.1 and
		// latitude 36.7 gives "119.1,36.7", and with no fix yet it stays empty.
		String location = "";
		if (mLocation != null) {
			location = new StringBuilder().append(String.valueOf(mLocation.getLongitude()))
					.append(",").append(String.valueOf(mLocation.getLatitude())).toString();
		}
		// The URL carries route, segment, device ID and location, and is signed by
		// HttpHelper.getSignUrl before the GET.
		String url = HttpHelper.getSignUrl(LocalUrl.getBusInfo2Url(_RouteID,segmentID,_Udid,location));
		  System.out.println("地址6"+url);
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						// Null, "error" and "[]" replies leave allRouteBusInfo as it was, so
						// groups keep their previous badges. A good reply is parsed and message 99
						// redraws the groups and checks for end of service.
						if (content != null && !content.equals("error")
								&& !content.equals("[]")) {
							Gson gson = new Gson();
							allRouteBusInfo = gson.fromJson(content,AllRouteBusInfo.class);
							handler.sendEmptyMessage(99);
						}
						//检查是否开启定时刷新
						handler.sendEmptyMessage(STILL_GET_ALLBUS);
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// A failure is only logged. The next attempt comes from the refresh timer
						// or a direction change.
						Log.e("Test", "getRouteBusInfo error");
						error.printStackTrace();
					}

					@Override
					public void onFinish() {
					}
				});
	
	}
	
	/**
	 * Opens the reminder setup for the station at click_pos in the shown direction, so a station
	 * must have been selected first. It uses request code 11.
	 */
	private void ShowRemind(){
		Intent intent = new Intent();
		intent.setClass(A02_StationList1Activity.this, A07_Add.class);
		intent.putExtra("RouteID", _RouteID);
		intent.putExtra("RouteName", RouteStationInfoList.get(0)
				.getRouteName().toString());
		intent.putExtra("StationName", RouteStationInfoList.get(0)
				.getSegmentList().get(quORfan).getStationList()
				.get(click_pos).getStationName().toString());
		intent.putExtra("StationID", RouteStationInfoList.get(0)
				.getSegmentList().get(quORfan).getStationList()
				.get(click_pos).getStationID().toString());
		startActivityForResult(intent, 11);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Switches on the result code, not the request code. When the started screen returns
		 // result 11, message 99 rebuilds the rows against the current reminder service state.
		 switch (resultCode) {
		    case 11:
		    	handler.sendEmptyMessage(99);
		    	break;
		    } 
		    super.onActivityResult(requestCode, resultCode, data);
	}

	private void initRouteStationInfoList() {
		// Builds a fresh ArrayList holding the same elements, and leaves it empty when no route
		// has loaded.
		RouteStationInfoList_array = new ArrayList<RouteStationInfo>();
		if (RouteStationInfoList != null) {
			for (int j = 0; j < RouteStationInfoList.size(); j++) {
				RouteStationInfoList_array.add(RouteStationInfoList.get(j));
			}
		}
	}

	// 判断服务是否开启
	public static boolean isServiceRunning(Context mContext, String className) {
		// Scans up to 1000 running services for an exact class-name match. It returns false when
		// the list is empty or nothing matches.
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(1000);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			System.out.println(serviceList.get(i).service.getClassName());
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**判断某一个服务是否在运行
	* @param context 上下文
	* @param PackageName 包名
	* 在服务列表内全面找出此包名相关的服务并返回
	* */
	public  static boolean isServiceStarted(Context context,String PackageName){
		// Matches by package name rather than by class, so any running service of that package
		// counts. A SecurityException from the service query is printed and the method returns
		// false.
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		
		//获取当前项目的相关服务列表
		List<RunningServiceInfo> mRunningService;
		boolean isStarted = false;
		int intGetTastCounter = 1000;
		try 
		{
			mRunningService = mActivityManager.getRunningServices(intGetTastCounter);
			//全面找出此包名相关的服务并返回
			for (RunningServiceInfo amService : mRunningService) 
			{
				if (amService.service.getPackageName().compareTo(PackageName) == 0) {
					isStarted = true;
					break;
				}
			}
		} 
		catch (SecurityException e) 
		{
			e.printStackTrace();
		}
		return isStarted;
	}

	private void getJstr(final String RouteID) {

		// Runs the blocking GET off the main thread. It hands results to the handler only as
		// message codes, and passes the JSON itself through the shared jStr field.
		Thread ren = new Thread(new Runnable() {
			@Override
			public void run() {
				// Looper.prepare gives this worker thread its own message queue. That looper is
				// quit just before Looper.loop at the end, so loop returns at once and the thread
				// ends after posting its result.
				Looper.prepare();
				try {
					Log.d("kaishi", "开始读网");

					jStr = HttpHelper.getServerGetResult(LocalUrl.getRouteStationUrl(RouteID));
					System.out.println("地址2"+LocalUrl.getRouteStationUrl(RouteID));
					Log.d("kaishi", "读网结束");
					// An empty-array reply falls back to the cache file, for example
					// "RouteStationList_Route12" for RouteID "12". STATION_LIST_UNGET then shows a
					// toast and parses that copy if it is non-empty.
					if (jStr.equals("[]")) {
						jStr = FileTool
								.read(A02_StationList1Activity.this, "RouteStationList_Route"+ RouteID);
						handler.sendEmptyMessage(STATION_LIST_UNGET);
					}  else if (jStr.equals("error") || jStr.equals("")) {
						// For an "error" or empty reply the cache is read and isInternet is
						// cleared, so no direction or station is taken from the Intent. ERROR
						// shows a toast, and a non-empty cache is still parsed.
						jStr = FileTool
								.read(A02_StationList1Activity.this, "RouteStationList_Route"+ RouteID);
						isInternet = false;
						handler.sendEmptyMessage(ERROR);
						// 有缓存时解析缓存的站点列表
						if (!"".equals(jStr)) handler.sendEmptyMessage(GSON_ROUTE);
					} else {
						// Only a good reply overwrites the cache, before it is parsed.
						FileTool.save(A02_StationList1Activity.this //保存站点列表
								, "RouteStationList_Route" + RouteID, jStr);
						handler.sendEmptyMessage(GSON_ROUTE);
					}
				} catch (Exception e) {
					// An exception from the request takes the same path as an "error" reply.
					jStr = FileTool.read(A02_StationList1Activity.this, "RouteStationList_Route"+ RouteID);
					// 网络不可用，使用本地缓存
					isInternet = false;
					handler.sendEmptyMessage(ERROR);
					if (!"".equals(jStr)) handler.sendEmptyMessage(GSON_ROUTE);
				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		});
		ren.start();
	}
	private void getJstrbyRouteName(final String RouteName) {

		// Same flow as getJstr but keyed by route name, with cache key
		// "RouteStationList_RouteName" plus the name. Its failure paths leave isInternet
		// unchanged, so STATION_LIST_GET still applies the Intent's segment and station.
		Thread ren = new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				try {
					Log.v("kaishi", "开始读网");

					jStr = HttpHelper.getServerGetResult(LocalUrl.getRouteStationByNameUrl(RouteName));
					System.out.println("地址3"+LocalUrl.getRouteStationByNameUrl(RouteName));
					Log.v("kaishi", "读网结束");
					
					if (jStr.equals("[]")) {
						jStr = FileTool.read(A02_StationList1Activity.this, "RouteStationList_RouteName"+ RouteName);
						handler.sendEmptyMessage(STATION_LIST_UNGET);
					} 
					else if (jStr.equals("error") || jStr.equals("")) {
						jStr = FileTool.read(A02_StationList1Activity.this, "RouteStationList_RouteName"+ RouteName);
						handler.sendEmptyMessage(ERROR);
						if (!"".equals(jStr)) handler.sendEmptyMessage(GSON_ROUTE);
					} else {
						FileTool.save(A02_StationList1Activity.this //保存站点列表
								, "RouteStationList_RouteName" + RouteName, jStr);
						handler.sendEmptyMessage(GSON_ROUTE);
					}
				} catch (Exception e) {
					jStr = FileTool.read(A02_StationList1Activity.this, "RouteStationList_RouteName"+ RouteName);
					handler.sendEmptyMessage(ERROR);
					if (!"".equals(jStr)) handler.sendEmptyMessage(GSON_ROUTE);
				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		});
		ren.start();
	}

	/**
	 * Requests forecasts for the station at position in the shown direction. Every outcome is
	 * posted with arg1 set to position, so the handler can select and expand that group
	 * afterwards.
	 */
	private void getCon(final int position) {
		List<StationInfo> staList = this.RouteStationInfoList.get(0)
				.getSegmentList().get(quORfan).getStationList();
		String stationID = staList.get(position).getStationID().toString();
		String location = "";
		if (mLocation != null) {
			location = new StringBuilder().append(String.valueOf(mLocation.getLongitude()))
					.append(",").append(String.valueOf(mLocation.getLatitude())).toString();
		}
		String url = HttpHelper.getSignUrl(
				LocalUrl.getStaInfoUrl(_RouteID, stationID, _Udid, location));
		  System.out.println("地址4:"+url);
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						// "[]" means the server knows of no buses and sends BUS_LIST_UNGET.
						// "error" or an empty reply is reported as ERROR.
						if (content.equals("error") || content.equals("")
								|| content.equals("[]")) {
							if (content.equals("[]")) {
								Message msg = new Message();
								msg.what = BUS_LIST_UNGET;
								msg.arg1 = position;
								handler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = ERROR;
								msg.arg1 = position;
								handler.sendMessage(msg);
							}
						} else {
							Gson gson = new Gson();
							Type listType = new TypeToken<LinkedList<StationRealTimeInfo>>() {
							}.getType();
							StationRealTimeInfoList = new ArrayList<StationRealTimeInfo>();
							StationRealTimeInfoList = gson.fromJson(content,
									listType);
							// A parsed list with no usable first element or no forecast list is
							// reported as no buses. REAL_LIST_GET is sent only when forecasts
							// exist.
							if (StationRealTimeInfoList == null
									|| StationRealTimeInfoList.get(0) == null
									|| StationRealTimeInfoList.get(0)
											.getRealtimeInfoList() == null) {
								Message msg = new Message();
								msg.what = BUS_LIST_UNGET;
								msg.arg1 = position;
								handler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = REAL_LIST_GET;
								msg.arg1 = position;
								handler.sendMessage(msg);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						Log.d("Test", "getRouteBusInfo error");
						error.printStackTrace();
						// A failed request still sends ERROR with the position, so that station's
						// group opens with an empty forecast row.
						Message msg = new Message();
						msg.what = ERROR;
						msg.arg1 = position;
						handler.sendMessage(msg);
					}

					@Override
					public void onFinish() {
					}
				});


	}
	
	private void initListener(){
		
		// Called from STATION_LIST_GET, so these listeners are attached only after the adapter has
		// been bound.
		list.setOnGroupClickListener(new OnGroupClickListener() {  //每个站点点击事件监听
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				try {
					// Tapping a different station fetches its forecasts and marks it open. Tapping
					// the same one flips click_n, which runnableRefresh reads to decide whether to
					// keep refreshing it. Returning false lets the list expand or collapse the
					// group itself.
					if (click_pos != groupPosition) {
						getCon(groupPosition);
						click_n = true;
					} else {
						click_n = click_n ? false : true;
					}
					click_pos = groupPosition;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});
	
		// A long press on a station or on its child row opens that station's info screen, passing
		// RouteID "-1".
		list.setOnItemLongClickListener(new OnItemLongClickListener() {  //长按事件
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView,
					View view, int position, long l) {
				  // position 是展开后的列表行号，换算成站点（组）序号；子行取其所属站点
				  int group = ExpandableListView.getPackedPositionGroup(list.getExpandableListPosition(position));
				  Intent intent = new Intent(); 
	              intent.setClass( A02_StationList1Activity.this, A04_StationInfo1Activity.class);  
	              intent.putExtra("StationID",  RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList().get(group).getStationID().toString());
	              intent.putExtra("RouteID", "-1");
	              intent.putExtra("StationName", RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList().get(group).getStationName().toString());
	              startActivity(intent);	
						return false;
			  }
		});
		
		b2.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Switches to direction 1 and resets the selection to 10000. It drops the old
					// bus badges and collapses the open group before the redraw and a new
					// whole-route request. b2 is hidden for one-segment routes, so index 1 exists
					// whenever it can be tapped.
					quORfan = 1;
					showQuOrFanUI();
					click_pos = 10000;
					isChange = true;
					allRouteBusInfo=null;//清空所有车辆预报			
					collapseGroupAll();
					((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
					getRouteBusInfo();	
					b1.setBackgroundResource(0);
					b2.setBackgroundResource(R.drawable.tab_selected_holo);
				} catch (Exception e) {
					Log.e("ERROR", "ERROR IN CODE: " + e.toString());
					e.printStackTrace();
				}
			}
		});
		b1.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Same reset for direction 0, highlighting b1 instead of b2.
					quORfan = 0;
					showQuOrFanUI();
					click_pos = 10000;
					isChange = true;
					allRouteBusInfo=null;//清空所有车辆预报			
					collapseGroupAll();
					((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
					getRouteBusInfo();	
					b1.setBackgroundResource(R.drawable.tab_selected_holo);
					b2.setBackgroundResource(0);
				} catch (Exception e) {
					Log.e("ERROR", "ERROR IN CODE: " + e.toString());
					e.printStackTrace();
				}
			}
		});

		
	}
	
	/**
	 * 折叠所有站点
	 */
	private void collapseGroupAll(){
		// Used on direction change so the open station row closes before the groups are redrawn
		// for the other direction. The loop ends after the first expanded group it finds.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			if (list.isGroupExpanded(i)) {
				list.collapseGroup(i);
				break;
			}
		}		
	}
	
	private void showQuOrFanUI(){
		// Refills first-bus, fare and last-bus texts for direction quORfan. Missing data shows
		// "暂无数据" or the empty-price text, and lastBus is hidden when there is no second shift
		// line.
		if (RouteStationInfoList != null
				&& RouteStationInfoList.size() != 0
				&& RouteStationInfoList.get(0).getSegmentList() != null
				&& RouteStationInfoList.get(0).getSegmentList() 
						.get(quORfan).getFirtLastShiftInfo() != null) {
			String longStr = RouteStationInfoList.get(0).getSegmentList()
					.get(quORfan).getFirtLastShiftInfo().toString();
			firstBus.setText(longStr);
		} else {
			firstBus.setText("暂无数据");
		}
		if (RouteStationInfoList != null
				&& RouteStationInfoList.size() != 0
				&& RouteStationInfoList.get(0).getSegmentList() != null
				&& RouteStationInfoList.get(0).getSegmentList() 
						.get(quORfan).getRoutePrice() != null) {
			money.setText(SystemUtil.getPriceText(RouteStationInfoList.get(0).getSegmentList()
					.get(quORfan).getRoutePrice()));
		} else {
			money.setText(SystemUtil.getPriceText(""));
		}
		if (RouteStationInfoList != null
				&& RouteStationInfoList.size() != 0
				&& RouteStationInfoList.get(0).getSegmentList() != null
				&& RouteStationInfoList.get(0).getSegmentList()
						.get(quORfan) .getFirtLastShiftInfo2() != null) {
			String longStr = RouteStationInfoList.get(0).getSegmentList()
					.get(quORfan).getFirtLastShiftInfo2()
					.toString();
			lastBus.setVisibility(View.VISIBLE);
			lastBus.setText(longStr);
		} else {
			lastBus.setVisibility(View.GONE);
		}	 
		// Posts message 98 from a short-lived thread, so the handler re-binds the adapter on the
		// main thread after this method returns.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				handler.sendEmptyMessage(98);
				// 退出本线程的消息循环，loop 随即返回，线程结束
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
		
		
	}
	
	/*
	 * 线路地图入口
	 */
	private void showMap() {
		// Opens the map only when external storage is present; otherwise a toast asks for a memory
		// card.
		if (FileTool.ExistSDCard()) {
			// The static list is filled first, so it is ready when the map screen is launched one
			// second later.
			initRouteStationInfoList();   //生成数据信息
			new Handler().postDelayed(new Runnable() { //定时任务处理器
				@Override
				public void run() {
					Intent intent = new Intent();
					intent.setClass(A02_StationList1Activity.this,
							A03_BaiDuMapActivity1.class);
					intent.putExtra("RouteID", _RouteID);  //传入线路ID
					intent.putExtra("quorfan", quORfan);  //传入方向
					// click_pos 10000 means no station was selected, so a null StationID is sent.
					intent.putExtra("StationID", click_pos == 10000 ? null
							: RouteStationInfoList.get(0).getSegmentList()
								.get(quORfan).getStationList()
								.get(click_pos).getStationID().toString()		
						);  //传入站点ID
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,	android.R.anim.fade_out);
				}
			}, 1000);
		} else {
			T.showLong(getApplicationContext(), "请插入内存卡");
		}
	}

	private void initUI(){
		 // Only views and button listeners are set up here. The list gets its adapter in
		 // STATION_LIST_GET, once station data has arrived.
		 list = (ExpandableListView) this  //自定义控件，折叠
					.findViewById(R.id.ListView1);
		list.setGroupIndicator(null);
		b2 = (Button) this.findViewById(R.id.station_sreach_on_poi);  //下行
		b1 = (Button) this.findViewById(R.id.route_sreach_on_poi);  //上行
		routeName = (TextView) this.findViewById(R.id.route_id);  //线路显示名称
		routedesc = (TextView) this.findViewById(R.id.routedesc);  //运营结束标志
		tv_route_news = (TextView) this.findViewById(R.id.tv_route_news);  //线路公告
		tv_route_news.setOnClickListener(OnNewsClickListenr);
		firstBus = (TextView) this.findViewById(R.id.textView1);
		lastBus = (TextView) this.findViewById(R.id.textView2);
		money = (TextView) this.findViewById(R.id.textView3);
		back = (ImageButton)findViewById(R.id.back_btn);
		back.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
          
				A02_StationList1Activity.this.finish();    //注意，finish()本窗体
			}
		});
		back_btnHome = (ImageButton)findViewById(R.id.back_btnHome);
		back_btnHome.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// FLAG_ACTIVITY_CLEAR_TOP brings back an index screen already in the back stack
				// and closes the screens above it. This screen also finishes itself.
				Intent intent=new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	intent.setClass(A02_StationList1Activity.this, A00IndexPageActivity.class);  //主界面按钮监听
    	        startActivity(intent);
				A02_StationList1Activity.this.finish();
			}
	     });

	    // The AbActivity title bar is hidden; the header views come from this layout instead.
	    mAbTitleBar.setVisibility(View.GONE);
		loadArcMenu();  //添加旋转折叠按钮

	}
	
	private void RefreshArcMenu(){
		// Item 5 is the favourite action. Its icon is re-read from RouteService after each toggle.
		ImageView item = (ImageView) arc_menu.getItem(5);
	    boolean IsFav = RouteService.IsFavorateRouteLine(this, _RouteID);	
     	if (IsFav)  item.setImageResource(R.drawable.favoritess_red);              
     	else          item.setImageResource(R.drawable.favoritess);
	}
	
	private void loadArcMenu(){
	    arc_menu = (ArcMenu)findViewById(R.id.arc_menu);
	    // At this point _RouteID is still the Intent's value, which is empty when the screen was
	    // opened by name. The initial favourite icon is looked up with that value.
	    boolean IsFav = RouteService.IsFavorateRouteLine(this, _RouteID);	
	    if (IsFav)initArcMenu(arc_menu, ITEM_DRAWABLES2);
	    else      initArcMenu(arc_menu, ITEM_DRAWABLES);
	}
	
	private void initArcMenu(ArcMenu menu, int[] itemDrawables) {
        // Each item's index is captured in position and chosen in the switch below. The drawable
        // order must therefore match the action order: map, notices, schedule, share, feedback,
        // favourite.
        final int itemCount = itemDrawables.length;
        for (int i = 0; i < itemCount; i++) {
            ImageView item = new ImageView(this);
            item.setImageResource(itemDrawables[i]);
            
            final int position = i;
            menu.addItem(item, new OnClickListener() {  //addItem,加进去了
                @Override
                public void onClick(View v) {
	                	try{
	                		switch(position){
	                		case 0:  //查看地图			
	                				showMap();
	                			break;
	                		case 1://线路公告
	        					// The notices, schedule and feedback items all open their screens
	        					// after a 700 ms delay.
	        					new Handler().postDelayed(new Runnable() {  //定时任务
	        						public void run() {
	        							Intent intent = new Intent(); 
	        							intent.setClass( _Context, D03_PushActivity.class);   //发现模块的推送，点击进去
	        							intent.putExtra("OpenType", "NP");//查看公告
	        							intent.putExtra("RouteID", _RouteID);
	        							intent.putExtra("Title", _RouteName);//公交线路名称显示
	        							startActivity(intent);
	        							overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	        						}
	        					}, 700);
	        					break;
	                		case 2://查看班次时刻表  
	                			new Handler().postDelayed(new Runnable() {  //定时任务
	        						public void run() {
	        							
	        							Intent intent = new Intent(); 
	        							intent.setClass( _Context, RouteScheduleActivity.class);
	                					intent.putExtra("RouteID", _RouteID);
	        							intent.putExtra("RouteName", _RouteName);//公交线路名称显示
	        							startActivity(intent);
	        							overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	        						}
	        					}, 700);
	        					break;
	                		case 3://分享
	                			// Builds the share text from the shown direction's stations joined
	                			// by "-". For example route "K1" with stations A, B and C gives
	                			// "K1 经过站点：A-B-C".
	                			String ss = _RouteName+" 经过站点：";
    							for (int i = 0; i < RouteStationInfoList.get(0).getSegmentList()
										.get(quORfan).getStationList().size(); i++) {
									StationInfo StationInfoItem = RouteStationInfoList.get(0).getSegmentList()
											.get(quORfan) .getStationList().get(i);
									if(i==0){
										ss += StationInfoItem.getStationName();
									}else{
										ss += "-"+StationInfoItem.getStationName();
									}
								}
	                			Utils.showShare(_Context,false,ss);  
	                			break;
	                		case 4://意见反馈			          
	                			new Handler().postDelayed(new Runnable() {  //定时任务
	        						public void run() {
	        							String content = "";
	        							// The feedback text is prefilled with the route name only
	        							// when a route has loaded.
	        							if (RouteStationInfoList.size() > 0) {
	        								content="#对"+RouteStationInfoList.get(0).getRouteName()+"车的意见#：";
	        							}
	        							Utils.showFeedback(_Context,content);
	        							overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	        						}
	        					}, 700);
	                			break;
	                		case 5://添加收藏
	                			// Toggles the route as a favourite for the shown direction, shows
	                			// the matching toast, then refreshes item 5's icon.
	                			RouteService routeService = new RouteService();
					            boolean isFav = RouteService.IsFavorateRouteLine(_Context, _RouteID);
					            if (isFav){
				 				 routeService.deleteFavouriteRoute(_Context,RouteStationInfoList.get(0),quORfan);
				 				 isFav=false;
					            }
				 				else{
				 					routeService.saveFavouriteRoute(_Context,RouteStationInfoList.get(0),quORfan);
				 					isFav=true;
				 				}
				 				if(isFav)  T.showLong(getApplicationContext(), "收藏成功");     
				 				else  T.showLong(getApplicationContext(), "取消收藏成功");  
				 				RefreshArcMenu();
	                			break;
	                		}
	                	}catch(Exception e){
	                		e.printStackTrace();
	                	}
                }
            });
        }
    }
    
	@Override
	protected void onDestroy() {
		try {
			// Cancels both pending timer runnables so neither is posted again after the activity
			// is destroyed.
			handler.removeCallbacks(runnable);
			handler.removeCallbacks(runnableRefresh);
			isOpenThread = false;
			jStr = null;
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Groups are the stations of direction quORfan. Each group has one child, the forecast row.
	 * That row shows the forecasts of the last requested station, and its buttons act on
	 * click_pos.
	 */
	private ExpandableListAdapter adapter = new BaseExpandableListAdapter() {
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Returns the position itself; no data object backs a child.
			return childPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Every group has one child as soon as there are any groups.
			return getGroupCount() == 0 ? 0 : 1;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (getChildrenCount(groupPosition) == 0) {
				return null;
			}
			ViewHolderChild holder;
			if (convertView == null) {

				convertView = LayoutInflater.from(
						A02_StationList1Activity.this).inflate(
						R.layout.item_station_child, null);
				
				holder = new ViewHolderChild();
				holder.Layout1 = (LinearLayout) convertView
						.findViewById(R.id.con_bus_1_layout);
				holder.bus1At = (TextView) convertView
						.findViewById(R.id.con_textView1);
				holder.bus1Name = (TextView) convertView
						.findViewById(R.id.con_textView2);
				holder.bus1Space = (TextView) convertView
						.findViewById(R.id.con_textView3);

				holder.Layout2 = (LinearLayout) convertView
						.findViewById(R.id.con_bus_2_layout);
				holder.bus2At = (TextView) convertView
						.findViewById(R.id.con_textView01);
				holder.bus2Name = (TextView) convertView
						.findViewById(R.id.con_textView02);
				holder.bus2Space = (TextView) convertView
						.findViewById(R.id.con_textView03);

				holder.bt1 = (TextView) convertView.findViewById(R.id.con_button1);
				holder.bt2 = (TextView) convertView.findViewById(R.id.con_button2);
				holder.bt3 = (TextView) convertView.findViewById(R.id.con_button3);
				holder.bt4 = (TextView) convertView.findViewById(R.id.con_button4);
				holder.bt5 = (TextView) convertView.findViewById(R.id.con_button5);

				holder.iv1 = (ImageView) convertView.findViewById(R.id.con_imageView1);
				holder.iv2 = (ImageView) convertView.findViewById(R.id.con_imageView2);
				holder.iv22 = (ImageView) convertView.findViewById(R.id.con_imageView02);
				holder.iv3 = (ImageView) convertView.findViewById(R.id.con_imageView3);
				holder.ic_tobig1=(ImageView) convertView.findViewById(R.id.con_tobig1) ;
				holder.ic_tobig2=(ImageView) convertView.findViewById(R.id.con_tobig2) ;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderChild) convertView.getTag();
			}

			// Recycled rows may have had these icons hidden by the empty branch below, so they are
			// made visible again first.
			holder.iv1.setVisibility(View.VISIBLE);
			holder.iv2.setVisibility(View.VISIBLE);
			holder.iv3.setVisibility(View.VISIBLE);
			holder.ic_tobig1.setVisibility(View.VISIBLE);
			holder.ic_tobig2.setVisibility(View.VISIBLE);
			// Up to two forecasts are shown and any beyond the second are ignored. With one
			// forecast the second layout is hidden. With none, the first layout stays but is
			// emptied and its icons are hidden.
			if (StationRealTimeInfoList != null
					&& StationRealTimeInfoList.size() != 0
					&& StationRealTimeInfoList.get(0).getRealtimeInfoList() != null
					&& StationRealTimeInfoList.get(0).getRealtimeInfoList()
							.size() != 0) {
				if (StationRealTimeInfoList.get(0).getRealtimeInfoList()
						.size() >= 2) {
					holder.Layout1.setVisibility(View.VISIBLE);
					holder.Layout2.setVisibility(View.VISIBLE);

					
					// The text is the arrival station followed by the first forecast in brackets,
					// for example "X(F)" for station X and forecast F.
					holder.bus1At
							.setText(StationRealTimeInfoList.get(0)
									.getRealtimeInfoList().get(0)
									.getArriveStaName()
									+ "("
									+ StationRealTimeInfoList.get(0)
											.getRealtimeInfoList().get(0)
											.getForeCastInfo1().toString()
									+ ")");
					holder.bus1Name.setText(""
							+ StationRealTimeInfoList.get(0)
									.getRealtimeInfoList().get(0)
									.getBusName());
					holder.bus1Space.setText(StationRealTimeInfoList
							.get(0).getRealtimeInfoList().get(0)
							.getForeCastInfo2().toString());

					holder.bus2At
							.setText(StationRealTimeInfoList.get(0)
									.getRealtimeInfoList().get(1)
									.getArriveStaName()
									+ "("
									+ StationRealTimeInfoList.get(0)
											.getRealtimeInfoList().get(1)
											.getForeCastInfo1() + ")");
					holder.bus2Name.setText(""
							+ StationRealTimeInfoList.get(0)
									.getRealtimeInfoList().get(1)
									.getBusName());
					holder.bus2Space.setText(StationRealTimeInfoList
							.get(0).getRealtimeInfoList().get(1)
							.getForeCastInfo2());
					
					
					// 跳转到查看车实时状态
					holder.ic_tobig1.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// Opens the live bus view for the first forecast's bus, with the
							// route, the segment ID as a string and the station at click_pos.
							Intent i = new Intent(A02_StationList1Activity.this,
									ShowBusPictureActivity.class);
							i.putExtra("routeID", _RouteID);
							i.putExtra("segmentID", new StringBuilder().append(
									RouteStationInfoList.get(0).getSegmentList()
											.get(quORfan).getSegmentID()).toString());
							i.putExtra(
									"stationID",
									RouteStationInfoList.get(0).getSegmentList()
											.get(quORfan).getStationList()
											.get(click_pos).getStationID()
											.toString());
							i.putExtra(
									"busId",
									StationRealTimeInfoList.get(0)
											.getRealtimeInfoList().get(0).getBusID()); // 车辆id
							startActivity(i);
						}
					});
					// 跳转到查看车实时状态
					holder.ic_tobig2.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// Same as above for the second forecast's bus.
							Intent i = new Intent(A02_StationList1Activity.this,
									ShowBusPictureActivity.class);
							i.putExtra("routeID", _RouteID);
							i.putExtra("segmentID", new StringBuilder().append(
									RouteStationInfoList.get(0).getSegmentList()
											.get(quORfan).getSegmentID()).toString());
							i.putExtra(
									"stationID",
									RouteStationInfoList.get(0).getSegmentList()
											.get(quORfan).getStationList()
											.get(click_pos).getStationID()
											.toString());
							i.putExtra(
									"busId",
									StationRealTimeInfoList.get(0)
											.getRealtimeInfoList().get(1).getBusID()); // 车辆id
							startActivity(i);

						}
					});

				} else if (StationRealTimeInfoList.get(0)
						.getRealtimeInfoList().size() == 1) {
					// With a single forecast only the first layout and its bus-view button are
					// used.
					holder.Layout1.setVisibility(View.VISIBLE);
					holder.Layout2.setVisibility(View.GONE);
					holder.bus1At
							.setText(StationRealTimeInfoList.get(0)
									.getRealtimeInfoList().get(0)
									.getArriveStaName()
									+ "("
									+ StationRealTimeInfoList.get(0)
											.getRealtimeInfoList().get(0)
											.getForeCastInfo1().toString()
									+ ")");
					holder.bus1Name.setText(""
							+ StationRealTimeInfoList.get(0)
									.getRealtimeInfoList().get(0)
									.getBusName());
					holder.bus1Space.setText(StationRealTimeInfoList
							.get(0).getRealtimeInfoList().get(0)
							.getForeCastInfo2().toString());
				// 跳转到查看车实时状态
					holder.ic_tobig1.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent i = new Intent(A02_StationList1Activity.this,
									ShowBusPictureActivity.class);
							i.putExtra("routeID", _RouteID);
							i.putExtra("segmentID", new StringBuilder().append(
									RouteStationInfoList.get(0).getSegmentList()
											.get(quORfan).getSegmentID()).toString());
							i.putExtra(
									"stationID",
									RouteStationInfoList.get(0).getSegmentList()
											.get(quORfan).getStationList()
											.get(click_pos).getStationID()
											.toString());
							i.putExtra(
									"busId",
									StationRealTimeInfoList.get(0)
											.getRealtimeInfoList().get(0).getBusID()); // 车辆id
							startActivity(i);
						}
					});
				}
			} else {
				// No forecasts: the first layout remains visible with empty texts and every icon
				// hidden.
				holder.Layout1.setVisibility(View.VISIBLE);
				holder.Layout2.setVisibility(View.GONE);
				holder.bus1At.setText("");
				holder.bus1Name.setText("");
				holder.bus1Space.setText("");
				holder.iv1.setVisibility(View.GONE);
				holder.iv2.setVisibility(View.GONE);
				holder.iv3.setVisibility(View.GONE);
				holder.ic_tobig1.setVisibility(View.GONE);
				holder.ic_tobig2.setVisibility(View.GONE);
			}
			// The star colour reflects whether station groupPosition of this direction is a
			// favourite.
			boolean isFavo=RouteService.isFavouriteRouteStation(getApplicationContext(),RouteStationInfoList.get(0),quORfan,groupPosition); //站点是否收藏
			if(isFavo){
				holder.bt2.setBackgroundResource(R.drawable.gj_info_btn2_red);
			}else{
				holder.bt2.setBackgroundResource(R.drawable.gj_info_btn2);
			}
			// bt4 turns red only when MessageService is running and the station ID stored in
			// appState for it equals the station at click_pos.
			if(isServiceRunning(getApplicationContext(), "com.example.service.MessageService")){ //此服务是否运行并显示到站是否提醒
       			   if(RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList().get(click_pos).getStationID().toString()
       				   .equals(appState.getStationIDInService())){
       				holder.bt4.setBackgroundResource(R.drawable.gj_bt4_red_selector);
       			   }else{
       			    holder.bt4.setBackgroundResource(R.drawable.gj_bt4_selector);
       			   }
    			}else{
    			 holder.bt4.setBackgroundResource(R.drawable.gj_bt4_selector);
    			}

			
			holder.bt1.setOnClickListener(new OnClickListener() {  //站点详情
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(A02_StationList1Activity.this, A04_StationInfo1Activity.class);
					// The extras are filled inside a try, so a lookup failure such as a missing
					// memo still opens the screen with the extras set so far.
					try {
						intent.putExtra("StationID", RouteStationInfoList.get(0).getSegmentList()
								.get(quORfan).getStationList().get(click_pos).getStationID().toString());
						intent.putExtra("RouteID", "-1");
						intent.putExtra("StationName", RouteStationInfoList.get(0).getSegmentList()
								.get(quORfan).getStationList().get(click_pos).getStationName().toString());
						intent.putExtra("Memo", RouteStationInfoList.get(0).getSegmentList().get(quORfan)
								.getStationList().get(click_pos).getStationmemo().toString());
					} catch (Exception ex) {
					}
					startActivity(intent);

				}
			});

			holder.bt2.setOnClickListener(new OnClickListener() {  //站点收藏
				@Override
				public void onClick(View v) {
					try {
						// The boolean result picks the star and toast: true gives the red star and
						// "收藏成功", false gives the grey star and "取消收藏成功".
						boolean result = new RouteService().saveFavouriteRouteStation(getApplicationContext()
								,RouteStationInfoList.get(0),quORfan,click_pos);
						if(result){
							v.setBackgroundResource(R.drawable.gj_info_btn2_red);
							T.showLong(getApplicationContext(), "收藏成功");
						}else{
							v.setBackgroundResource(R.drawable.gj_info_btn2);
							T.showLong(getApplicationContext(), "取消收藏成功");
					
						}
					} catch (Exception e) {
						Log.e("ERROR", "ERROR IN CODE: " + e.toString());
						e.printStackTrace();
					}
				}
			});

			holder.bt3.setOnClickListener(new OnClickListener() {  //刷新实时公交
				@Override
				public void onClick(View v) {
					try {
						// Manual refresh of the selected station's forecasts through the same path
						// as a tap.
						getCon(click_pos);
					} catch (Exception e) {
						Log.e("ERROR", "ERROR IN CODE: " + e.toString());
						e.printStackTrace();
					}
				}
			});

			holder.bt4.setOnClickListener(new OnClickListener() {  //到站提醒
				@Override
				public void onClick(View v) {
					try {
						         // When a reminder service is already running, a dialog asks
						         // whether to replace it and the listener below handles the
						         // answer. Otherwise the reminder screen opens directly.
						         if(isServiceRunning(getApplicationContext(), "com.example.service.MessageService")){
						        	 AlertDialog dialog = new AlertDialog.Builder(A02_StationList1Activity.this).create();
						        	 dialog.setTitle("系统提示");
						        	 dialog.setMessage("确定要关闭“"+appState.getRouteNameInService()+","
						        			 +appState.getStationNameInService()+"”"+"的提醒,并打开新的提醒设置？");
						        	 dialog.setButton("是", listener);
						        	 dialog.setButton2("否", listener);
						        	 dialog.show();		
						        	
						         }else{
						        	 ShowRemind();
						         }
							} catch (Exception e) {
								Log.e("ERROR", "ERROR IN CODE: " + e.toString());
								e.printStackTrace();
							}
				}
			});
			
			 holder.bt5.setOnClickListener(new OnClickListener() {  //站点地图
	                @Override
	                public void onClick(View v) {
	                	Intent intent = new Intent(); 
		              	 intent.setClass(A02_StationList1Activity.this, C01_StartMapActivity.class);  
		              	 intent.putExtra("have_title", true);
		              	 intent.putExtra("bj2", 77);                         
		                  	// Passes the click_pos station with its coordinates. A lookup failure
		                  	// is swallowed and the map opens without those extras.
		                  	try {		             	
			       	   			intent.putExtra("StationID", RouteStationInfoList.get(0).getSegmentList()
			       	   					.get(quORfan).getStationList().get(click_pos).getStationID().toString());
		                    	intent.putExtra("StationName", RouteStationInfoList.get(0).getSegmentList()
		                    			.get(quORfan).getStationList().get(click_pos).getStationName().toString());
		                    	intent.putExtra("latitude", RouteStationInfoList.get(0).getSegmentList()
		                    			.get(quORfan).getStationList().get(click_pos).getStationPostion().getLatitude());
		                    	intent.putExtra("longitude", RouteStationInfoList.get(0).getSegmentList()
		                    			.get(quORfan).getStationList().get(click_pos).getStationPostion().getLongitude());
		                	} catch (Exception ex) {

		                	}
		             startActivity(intent);
	                }
	            });
			return convertView;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public int getGroupCount() {
			// Returns 0 until a route is parsed. After that it is the station count of direction
			// quORfan, or 0 when that segment or its station list is null.
			if (RouteStationInfoList == null
					|| RouteStationInfoList.size() == 0) {
				return 0;
			}
			int n = 0;
			SegmentInfo segmentInfo=RouteStationInfoList.get(0).getSegmentList()
					.get(quORfan);
			if (segmentInfo != null
					&& segmentInfo.getStationList() != null) {
				n = segmentInfo.getStationList().size();
			}
			return n;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (getGroupCount() == 0) {
				return null;
			}
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(A02_StationList1Activity.this)
						.inflate(R.layout.item_station, null);
				holder = new ViewHolder();
				holder.TitleLayout = (LinearLayout) convertView
						.findViewById(R.id.title_layout);
				holder.StationName = (TextView) convertView
						.findViewById(R.id.title_textView1);
				holder.StationNum = (TextView) convertView
						.findViewById(R.id.textView1);
				holder.BusNum = (TextView) convertView
						.findViewById(R.id.textView2); // 到站车辆数
				holder.BusIcon = (ImageView) convertView
						.findViewById(R.id.imageView1);
				
				holder.ll_stationbus01=(LinearLayout) convertView	
						.findViewById(R.id.ll_stationbus01);
				holder.BusNum1 = (TextView) convertView     //离站车辆数 
						.findViewById(R.id.textView3);
				holder.BusIcon1 = (ImageView) convertView
						.findViewById(R.id.imageView2);
				
				holder.textview4=(TextView) convertView
						.findViewById(R.id.textView4);
				holder.ll_stationbus02=(LinearLayout)convertView
						.findViewById(R.id.ll_stationbus02);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The station number gets a different background when its group is expanded.
			if (!isExpanded) {
				holder.StationNum.setBackgroundResource(R.drawable.chengbg);   //根据是否展开设置不同的背景
			} else {
				holder.StationNum.setBackgroundResource(R.drawable.lvbg);
			}
			StationInfo StationInfoItem = RouteStationInfoList.get(0)
					.getSegmentList().get(quORfan).getStationList()
					.get(groupPosition);
			holder.StationName.setText(StationInfoItem.getStationName()
					.toString());
			// Two-digit number from the 0-based position: position 4 shows "05", position 11 shows
			// "12".
			holder.StationNum.setText(""
					+ String.format("%02d", (groupPosition + 1)));
			 // With no whole-route data, or right after a direction change cleared it, every badge
			 // on the row is hidden.
			 if(allRouteBusInfo==null||allRouteBusInfo.getRStaRealTInfoList()==null){
				    holder.BusIcon.setBackgroundDrawable(null);
					holder.BusNum.setText("");
					holder.ll_stationbus01.setVisibility(View.GONE);
					holder.BusIcon1.setBackgroundDrawable(null);
					holder.BusNum1.setText("");
					holder.ll_stationbus02.setVisibility(View.GONE);
					holder.textview4.setText("        ");
			 }else{
				 // Looks for this station in the whole-route list. A matching item ends the search
				 // only when it set a badge, and each non-matching item clears all badges, so the
				 // row reflects the last item examined. Example: with items [S2, S5], row S5 is
				 // cleared by S2, then S5 shows its buses and the loop stops.
				 for(RouteBusInfo item:allRouteBusInfo.getRStaRealTInfoList()){
					 if(item.getStationID().equals(StationInfoItem.getStationID())){
							// 进站车辆信息
						    boolean isfind=false;
							// Arriving buses use the red icon, or its alternate when BusType is 1.
							// Departing buses use the green icon, or its alternate when BusType is
							// 2.
							if (item.getStopBusNum() > 0) {
								// 进站车辆图标
								if (item.getBusType() == 1) {
									holder.BusIcon
											.setBackgroundResource(R.drawable.bus_red_1);
									holder.ll_stationbus01.setVisibility(View.VISIBLE);
								} else {
									holder.BusIcon
											.setBackgroundResource(R.drawable.bus_red);
									holder.ll_stationbus01.setVisibility(View.VISIBLE);
								}
								// The count becomes text, for example 2 gives "2辆到站".
								holder.BusNum.setText(
										new StringBuilder()
										.append(item.getStopBusNum())
									    .append("辆到站").toString());
								isfind=true;
							} else {// 无进站车辆
								holder.BusIcon.setBackgroundDrawable(null);
								holder.BusNum.setText("");
								holder.ll_stationbus01.setVisibility(View.GONE);
							}
							// 离站车辆信息
							if (item.getExpArriveBusStaNum() > 0) {
								// 离站车辆图标
								if (item.getBusType() == 2) {
									holder.BusIcon1
											.setBackgroundResource(R.drawable.bus_greed_1);
									holder.ll_stationbus02.setVisibility(View.VISIBLE);
								} else {
									holder.BusIcon1
											.setBackgroundResource(R.drawable.bus_greed);
									holder.ll_stationbus02.setVisibility(View.VISIBLE);
								}
								holder.BusNum1.setText(
										new StringBuilder().append(item.getExpArriveBusStaNum())
												.append("辆离站").toString());
								isfind=true;
							} else {// 无离站车辆
								holder.BusIcon1.setBackgroundDrawable(null);
								holder.BusNum1.setText("");
								holder.ll_stationbus02.setVisibility(View.GONE);
							}
							
							// While any badge is visible, textview4 shows the item's
							// MediaRouteName plus eight spaces. Otherwise it shows the spaces
							// alone.
							if(holder.ll_stationbus01.getVisibility()==View.GONE&&holder.ll_stationbus02.getVisibility()==View.GONE){
								holder.textview4.setText("        ");		
							}else if(holder.ll_stationbus01.getVisibility()==View.VISIBLE
										||holder.ll_stationbus02.getVisibility()==View.VISIBLE){
									if(item.getMediaRouteName()!=null&&!item.getMediaRouteName().equals("")){
										holder.textview4.setText(new StringBuilder().
												append(item.getMediaRouteName()).append("        ").toString());	
									}else{
										holder.textview4.setText("        ");
									}					
								}
							if(isfind)break;
						}else{
							holder.BusIcon.setBackgroundDrawable(null);
							holder.BusNum.setText("");
							holder.ll_stationbus01.setVisibility(View.GONE);
							holder.BusIcon1.setBackgroundDrawable(null);
							holder.BusNum1.setText("");
							holder.ll_stationbus02.setVisibility(View.GONE);
							holder.textview4.setText("        ");
						}
				}
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child rows are not selectable. Their actions come only from the button listeners set
			// in getChildView.
			return false;
		}

		@Override
		public void onGroupCollapsed(int groupPosition) {

		}

		@Override
		public void onGroupExpanded(int groupPosition) {

			// While the newly expanded group is open, every other group is collapsed, so opening
			// one station closes the previous one.
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				if (i != groupPosition
						&& list.isGroupExpanded(groupPosition)) {
					list.collapseGroup(i);
				}
			}
		}
	};

	// dialog
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int i) {
			switch (i) {
			// "是" (the positive button) stops MessageService and sends message 99 so the rows are
			// rebuilt without the old reminder, then opens the reminder screen for the selected
			// station. "否" (the negative button) does nothing.
			case DialogInterface.BUTTON_POSITIVE:
				try {
					stopService(new Intent(getApplicationContext(),
							MessageService.class));
					//通知列表再次生成
					handler.sendEmptyMessage(99);
					ShowRemind();			
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case DialogInterface.BUTTON_NEUTRAL:
				try {
				 ((M00_BMapApiDemoApp)getApplicationContext()).setAllRoute_GOT(true);
					System.exit(0);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case DialogInterface.BUTTON_NEGATIVE:

				break;
			}
		}
	};

	/**
	 * Index of the shown direction into the segment list. The tabs set 0 or 1, and
	 * STATION_LIST_GET can set it from the Intent's segment or station.
	 */
	private int quORfan = 0;
	/**
	 * Whether the selected station counts as open; runnableRefresh refreshes it only while this is
	 * true.
	 */
	private boolean click_n = false;
	/**
	 * Index of the selected station. 10000 means none, and each direction change sets it back to
	 * 10000.
	 */
	private int click_pos = 10000;
	/**
	 * Group row views cached in the row's tag, so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public LinearLayout TitleLayout;
		public TextView StationNum;
		public ImageView BusIcon;
		public LinearLayout ll_stationbus01;
		public TextView BusNum;
		public ImageView BusIcon1;
		public TextView BusNum1;
		public LinearLayout ll_stationbus02;

		public TextView StationName;
		public TextView textview4;
	}

	/**
	 * Child row views cached the same way, covering both forecast layouts and the five action
	 * buttons.
	 */
	public class ViewHolderChild {
		public LinearLayout Layout1;
		public LinearLayout Layout2;

		public TextView bt1;
		public TextView bt2;
		public TextView bt3;
		public TextView bt4;
		public TextView bt5;

		public ImageView iv1;
		public ImageView iv2;
		public ImageView iv22;
		public ImageView ic_tobig1;
		public ImageView ic_tobig2;
		public ImageView iv3;

		public TextView bus1At;
		public TextView bus1Name;
		public TextView bus1Space;
		public TextView bus2At;
		public TextView bus2Name;
		public TextView bus2Space;

	}

	/**
	 * Created as a field, so it is bound to the main thread's looper. Download threads, HTTP
	 * callbacks, timers and dialogs all post here. Any exception inside a case is only printed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg)
		{
			try{
			super.handleMessage(msg);
			switch (msg.what) {
			case STATION_LIST_GET:
			
				// One-direction routes keep b1 selected and hide b2, so the user cannot switch to
				// index 1.
				if (RouteStationInfoList.get(0).getSegmentList().size() == 1) {
					b1.setBackgroundResource(R.drawable.tab_selected_holo);
					b2.setVisibility(View.GONE);
				}
				// The Intent's SegmentName picks a direction by name, and its StationID picks the
				// direction holding that station plus the station's index. The search stops at the
				// first match and clears _StationID so it is applied only once. Example: segments
				// [A, B] with the station at index 3 of B give quORfan 1, message 97 highlighting
				// b2, and getCon(3).
				if (isInternet) {
					int  _staindex=-1;
					boolean find=false;
					for (int i = 0; i < RouteStationInfoList.get(0)
							.getSegmentList().size(); i++) {
						SegmentInfo segmentInfo = RouteStationInfoList.get(0)
								.getSegmentList().get(i);
						//判断是不是此方向上的
							if(!"".equals(_SegmentName)){
								if(segmentInfo.getSegmentName().equals(_SegmentName)){
									quORfan =i;
								}	
							}
						if(!"".equals(_StationID)){
							for (int j = 0; j < segmentInfo.getStationList()
									.size(); j++) {
								if (segmentInfo.getStationList().get(j)
										.getStationID().equals(_StationID)) {
									_StationID = "";
									quORfan =i;
									//显示对应UI
									_staindex=j;
									find=true;
									break;
								}
							}
						}
						if(find)
							break;
					}	
					//显示对应UI
					if(quORfan==0){
						handler.sendEmptyMessage(96);
					}else{
						handler.sendEmptyMessage(97);
					}
					if (_staindex != -1) {
						statinindex = _staindex;
						getCon(_staindex);
					}
					
				}
				// b1 gets its label only when _StationID is empty at this point. That happens when
				// none was passed, or when the search above matched and cleared it.
				if ("".equals(_StationID)) {
					if (RouteStationInfoList.get(0).getSegmentList() != null
							&& RouteStationInfoList.get(0).getSegmentList().get(0) != null) {
						System.out.println("得到的值是"+RouteStationInfoList.get(0)
								.getSegmentList().get(0) .getSegmentName());
					 b1.setText("开往→" + RouteStationInfoList.get(0)
							.getSegmentList() .get(0).getSegmentName());}
				}

					
			
				// b2 is labelled only when a second segment exists.
				if (RouteStationInfoList.get(0)
						.getSegmentList() != null
						&& RouteStationInfoList.get(0)
						.getSegmentList().size() >= 2)
				{
				b2.setText("开往→" + RouteStationInfoList.get(0)
						.getSegmentList() .get(1).getSegmentName());
				}
				if (RouteStationInfoList.get(0).getSegmentList() != null
						&& RouteStationInfoList.get(0).getSegmentList() 
						.get(quORfan).getFirtLastShiftInfo() != null) {
					String longStr = RouteStationInfoList.get(0)
						.getSegmentList().get(quORfan)
							.getFirtLastShiftInfo().toString();
				
					firstBus.setText(longStr);
				} else {
					firstBus.setText("暂无数据");
				}
				
				 if (RouteStationInfoList.get(0).getSegmentList() != null
						 && RouteStationInfoList.get(0).getSegmentList()
					  			.get(quORfan) .getFirtLastShiftInfo2() != null) {
						  String longStr = RouteStationInfoList.get(0).getSegmentList()
									.get(quORfan).getFirtLastShiftInfo2()
									.toString();
							lastBus.setVisibility(View.VISIBLE);
							lastBus.setText(longStr);
						} else {
							lastBus.setVisibility(View.GONE);
					}	 
				
				if (RouteStationInfoList.get(0).getSegmentList() == null) {
					money.setText(SystemUtil.getPriceText(""));
				} else {
					money.setText(SystemUtil.getPriceText(
							RouteStationInfoList.get(0).getSegmentList().get(quORfan)
									.getRoutePrice()));
				}
				// Binding here is what first fills the list. Listeners are attached afterwards,
				// and bus positions are requested for the chosen direction.
				list.setAdapter(adapter);
				// The route name from the response replaces the one from the Intent and is shown
				// in the header.
				_RouteName=RouteStationInfoList.get(0).getRouteName()
						.toString();
				SpannableString sp = new SpannableString(_RouteName);
				routeName.setText(sp);
				initListener();
				getRouteBusInfo();
				break;
			case GSON_ROUTE:
				try {
					Gson gson = new Gson();
					Type listType = new TypeToken<LinkedList<RouteStationInfo>>() {
					}.getType();
					// The list is replaced with an empty one before parsing. If jStr is "error" or
					// "[]", the screen keeps no stations and nothing further is sent.
					RouteStationInfoList = new ArrayList<RouteStationInfo>();
					Log.v("json", jStr);
					if (jStr != null && !jStr.equals("error")
							&& !jStr.equals("[]")) {
						RouteStationInfoList = gson.fromJson(jStr, listType);
						// _RouteID is taken from the response, which fills it when the screen was
						// opened by name with an empty ID. Later requests use this value.
						_RouteID = String.valueOf(RouteStationInfoList.get(0).getRouteID());
						// Message 889 sends message 0 (STATION_LIST_GET), which builds the list and
						// then fetches the whole-route bus positions of the direction shown.
						handler.sendEmptyMessage(889);
					}
				} catch (Exception e) {
					// A parse failure shows the "no buses" toast and leaves the list empty.
					e.printStackTrace();
					handler.sendEmptyMessage(STATION_LIST_UNGET2);
				}
				break;
			case ERROR:
				// Forecasts are dropped, the adapter is re-bound, and the arg1 station is selected
				// and expanded with an empty child row. From the download threads arg1 is 0, so
				// the first station is the one chosen.
				StationRealTimeInfoList=null;
				((BaseExpandableListAdapter) adapter)
						.notifyDataSetChanged();
				list.setAdapter(adapter);
				click_n = true;
				click_pos = msg.arg1;
				list.setSelection(msg.arg1);
				list.expandGroup(msg.arg1);
				T.showLong(getApplicationContext(), "网络异常！");
				break;
			case REAL_LIST_GET:
				((BaseExpandableListAdapter) adapter)
						.notifyDataSetChanged();
				// StationRealTimeInfoList was filled before this message was sent. Re-binding and
				// then expanding arg1 shows the new forecasts under that station.
				list.setAdapter(adapter);
				click_n = true;
				click_pos =msg.arg1;
				list.setSelection(msg.arg1);
				list.expandGroup(msg.arg1);
				break;
			case STATION_LIST_UNGET:
				T.showLong(getApplicationContext(), "暂无车辆！");
				// When sent by a download thread, jStr holds the cached copy at this point; it is
				// parsed only when non-empty.
				if (!jStr.equals("")) {
					Message message = new Message();
					message.what = GSON_ROUTE;
					handler.sendMessage(message);
				}
				break;
			case BUS_LIST_UNGET:
				T.showLong(getApplicationContext(), "暂无车辆！");
				((BaseExpandableListAdapter) adapter)
				.notifyDataSetChanged();
				// Same select-and-expand sequence as REAL_LIST_GET, preceded by the "no buses"
				// toast.
				list.setAdapter(adapter);
				click_n = true;
				click_pos =msg.arg1;
				list.setSelection(msg.arg1);
				list.expandGroup(msg.arg1);
				break;
			case STATION_LIST_UNGET2:
				T.showLong(getApplicationContext(), "暂无车辆！");
				break;
			//检查是否开启定时刷新
            case STILL_GET_ALLBUS:
			    	// A refresh time of 0 means auto refresh is off, and the toast asks the user
			    	// to turn it on. Other values do nothing here.
			    	switch(Utils.SystemRefreshTime(A02_StationList1Activity.this)){
						case 0:
							T.showLong(getApplicationContext(), "定时刷新未开启！请开启后重新选择线路");
							break;
					  }
			 break;
			case GET_ROUTE_NEWS:
				String title = news.getTitle();
				tv_route_news.setText(title);
				break;
			case 98:
				// Re-binds the adapter after showQuOrFanUI has changed the direction.
				list.setAdapter(adapter);
				break;	
			case 99:
				// An IsEnd value of "1" marks the day's service as over and shows that in
				// routedesc before the groups are redrawn.
				if(allRouteBusInfo!=null&&allRouteBusInfo.getIsEnd()!=null
				   &&!allRouteBusInfo.getIsEnd().equals("")&&"1".equals(allRouteBusInfo.getIsEnd())){
					routedesc.setText("（当日运营已结束）");
				}
				((BaseExpandableListAdapter) adapter)
						.notifyDataSetChanged();
	        break;
			case ADD_SHOWMAPLISTENER:
				break;
			case 889:
				// Starts the list build as a separate message after GSON_ROUTE has finished;
				// ADD_SHOWMAPLISTENER has no action.
				handler.sendEmptyMessage(ADD_SHOWMAPLISTENER);
				handler.sendEmptyMessage(STATION_LIST_GET);
				break;	
			case 96:
				// Messages 96 and 97 highlight the tab matching the direction chosen in
				// STATION_LIST_GET.
				b1.setBackgroundResource(R.drawable.tab_selected_holo);
				b2.setBackgroundResource(0);
				break;
			case 97:
				b1.setBackgroundResource(0);
				b2.setBackgroundResource(R.drawable.tab_selected_holo);
		    	break;
			}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this); 
		isPause=true;
		// Both timer chains are cancelled here and posted again in onResume, so a resume never
		// adds a second chain. Location updates stop as well.
		try {
			handler.removeCallbacks(runnable);
		} catch (Exception e) {
		}
		try {
			handler.removeCallbacks(runnableRefresh);
		} catch (Exception e) {
		}
		
		 mLocClient.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onResume(this);
		Utils.ClientRegister(this);
		isPause=false;
		// 按设置的间隔自动刷新
		if(Utils.SystemRefreshTime(this)>0){
		handler.postDelayed(runnable,Utils.SystemRefreshTime(this));}
		if(Utils.SystemRefreshTime(this)>0){
		handler.postDelayed(runnableRefresh,Utils.SystemRefreshTime(this));}

		// Location updates resume with the client created in onCreate.
		mLocClient.start();
	}
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Refreshes whole-route bus positions, then re-posts itself with the current interval.
			// A changed setting therefore applies from the next cycle, and 0 ends the chain.
			try {
					getRouteBusInfo();
					if(Utils.SystemRefreshTime(A02_StationList1Activity.this)>0){
					    handler.postDelayed(
				    		runnable,
				    		Utils.SystemRefreshTime(A02_StationList1Activity.this));
							}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	
	private Runnable runnableRefresh = new Runnable() {
		@Override
		public void run() {
			try {
				// Refreshes forecasts only while a station is selected and open. The runnable
				// keeps rescheduling itself even when nothing is selected.
				if (click_n&&click_pos!= 10000 ) {
					getCon(click_pos);
	    		}
	    		if (Utils.SystemRefreshTime(A02_StationList1Activity.this)>0) {
	    		    handler.postDelayed(
	    		    		runnableRefresh,
	    		    		Utils.SystemRefreshTime(A02_StationList1Activity.this));
	    		}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	
	//开启定位
	 private void startLocation (){
        // 定位初始化
    	mLocClient = new LocationClient(this.getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll");     // 设置坐标类型
        // Requests bd09ll coordinates with GPS enabled and a fix every 10000 ms, that is every 10
        // seconds.
        option.setScanSpan(10000);
        mLocClient.setLocOption(option);
        mLocClient.start();
	}
	
 /**
  * Keeps the latest non-null fix in mLocation. getRouteBusInfo and getCon turn it into a
  * "longitude,latitude" parameter.
  */
 public class MyLocationListenner implements BDLocationListener {
	        @Override
	        public void onReceiveLocation(BDLocation location) {
	        	System.out.println("接收到定位了！！！！！！！！！！！！！！！！！！！！！！！！！！！！");
	        	 if (location != null){	  
	        		 mLocation=location;
	        	}
	        }
	}
	
	private void getNews(){
		Thread ren = new Thread() {
			@Override
			public void run() {
				try {
					// The local jStr shadows the field, so the notice reply never overwrites the
					// station JSON. _RouteID is read as it is when the thread runs.
					String jStr = HttpHelper
							.getServerGetResult(LocalUrl.getNewsNPUrl(_RouteID,""));
					System.out.println("地址5"+LocalUrl.getNewsNPUrl(_RouteID,""));
					Log.v("news", jStr);
					if (jStr != null && !jStr.equals("error")
							&& !jStr.equals("[]")) {
						Gson gson = new Gson();
						LinkedList<NewsInfo> list = gson.fromJson(jStr,
								new TypeToken<LinkedList<NewsInfo>>() {
								}.getType());
						// Only the first notice is kept, and GET_ROUTE_NEWS shows its title.
						if(list!=null&&list.size()!=0){
							news=list.get(0);							
						}
						handler.sendEmptyMessage(GET_ROUTE_NEWS);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		ren.start();	
	}
	
	View.OnClickListener OnNewsClickListenr = new View.OnClickListener() {  //滚动公告点击函数
		public void onClick(View v) {
			try {
				// Taps before a notice has loaded do nothing.
				if(news!=null){
					Intent intent = new Intent();
					intent.setClass(_Context,
							D030_NewsConActivity.class);
					intent.putExtra("title", news.getTitle());
					intent.putExtra("content", news.getContent());
					intent.putExtra("contentHtml", news.getContentHtml());
					intent.putExtra("time", news.getRealeaseTime());
					intent.putExtra("id", news.getID());
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
