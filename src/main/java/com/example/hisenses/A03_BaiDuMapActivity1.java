/*
 * Shows one direction of a bus route on a Baidu map, with its stations, its path and live bus
 * positions, and lets the user switch direction. onCreate reads the route id and direction index
 * from the intent, then chooses how to draw from the segment's draw type. One way builds station
 * markers and a polyline from the shared station list; the other runs a bus line search and draws
 * the result with BusLineOverlay. Both ways then call getBusInfo, whose HTTP response becomes
 * messages for handlerThis, which replaces the bus markers. A runnable posted in onResume and
 * removed in onPause repeats getBusInfo at the interval from Utils.SystemRefreshTime.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mobstat.StatService;
import com.zenlatix.widget.MarqueeTextView;
import com.example.info.RouteMapBusInfo;
import com.example.info.RouteStationInfo;
import com.example.info.StationInfo;
import com.example.tools.BusLineOverlay;
import com.zenlatix.utils.DensityUtil;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.T;
import com.example.tools.Utils;
import com.google.gson.Gson;
import com.hisense.wfbus.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

// 线路地图：显示站点、线路以及实时车辆位置
public class A03_BaiDuMapActivity1 extends Activity
		implements OnGetBusLineSearchResultListener {
	/**
	 * Index into the route's segment list for the shown direction, 0 or 1; the change-line button
	 * flips it before redrawing.
	 */
	private int quORfan = 0;
	private static final int MyMap = 1;
	boolean isFirstLoc = true;// 是否首次定位
	ImageView back;
	ImageView back_btnHome;
	private SharedPreferences sharedPreferences_flashTime;
	private ImageButton changeLine;
	private ImageButton showList;
	private Marker mMarkerA;
	private Marker mMarkerB;
	private InfoWindow mInfoWindow;
	private boolean online = true;
	private boolean isPause = false;

	// UI相关
	private MarqueeTextView RouteName;
	private LocationMode mCurrentMode;
	BaiduMap mBaiduMap;
	MapView mMapView;
	// 定位相关
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private Intent intent1;
	private String jStr;
	/**
	 * Message codes for handlerThis. The ERROR_BUS_POI value also selects the station-page jump in
	 * handler, a separate Handler, so its meaning depends on which handler receives it.
	 */
	private static final int INIT_BUS_POI = 1;
	private static final int NULL_BUS_POI = 2;
	private static final int ERROR_BUS_POI = 3;
	private static final int ADD_TMC_LINE = 4;
	/**
	 * Bus markers now on the map, kept so each refresh can remove the previous set before adding
	 * new ones.
	 */
	private List<Marker> listMarkerB = new ArrayList<Marker>();
	private List<Overlay> listOverlay = new ArrayList<Overlay>();
	/**
	 * Station coordinates of the shown direction, rebuilt from scratch by addPoint and addPoint2;
	 * addPoint2 also uses them as the polyline path.
	 */
	private List<LatLng> stationPoints = new ArrayList<LatLng>();
	private BusLineSearch mBusLineSearch = null;
	private String RouteID;
	private UiSettings mUiSettings;
	/**
	 * Last successful bus line search result, read by addPoint.
	 */
	private BusLineResult route = null;
	BusLineOverlay overlay;
	/**
	 * Drawing path set by isbaidu: 0 draws stations locally and 1 uses the bus line search. A draw
	 * type matching neither keeps -1, so neither searchBus nor initTextureMap runs a drawing
	 * branch.
	 */
	private int bj = -1;
	/**
	 * Last parsed bus position response; addBusPoi reads it when handlerThis gets INIT_BUS_POI.
	 */
	private RouteMapBusInfo routeBusInfo;
	private AbHttpUtil mAbHttpUtil = null;
	private boolean isChange = false;
	
	Polyline mTexturePolyline;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// Must come before setContentView, because Android rejects window features requested
			// after the content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.baidu_map1);// 加载布局
			mAbHttpUtil = AbHttpUtil.getInstance(A03_BaiDuMapActivity1.this);
			sharedPreferences_flashTime = getSharedPreferences("perLong", 0);
			intent1 = getIntent();
			// RouteID goes into the bus info URL; quorfan picks the segment and defaults to 0 when
			// the extra is missing.
			RouteID = intent1.getStringExtra("RouteID");
			quORfan = intent1.getIntExtra("quorfan", 0);
			// Order matters: isbaidu sets bj, which initTextureMap reads to create the overlay,
			// and searchBus needs the map and search objects that initTextureMap creates.
			isbaidu();
			initTextureMap();// 初始化地图以及一些点的数据
			searchBus();
			setListener();
			initEvent();
			
		} catch (Exception e) {
			// Any failure during setup is only logged, so the screen can stay open with parts of
			// the map or listeners not set up.
			Log.e("ERROR", "ERROR IN CODE: " + e.toString());
			e.printStackTrace();
		}

	}

	// 根据线段的绘制类型决定自行绘制(0)还是使用百度公交检索(1)
	private void isbaidu() {
		// Reads the draw type of segment quORfan from the route list held statically by
		// A02_StationList1Activity, which must be filled before this screen starts; null or empty
		// counts the same as "0".
		if (A02_StationList1Activity.RouteStationInfoList_array.get(0).getSegmentList().get(quORfan).getDrawType() == null
				|| A02_StationList1Activity.RouteStationInfoList_array.get(0).getSegmentList().get(quORfan)
						.getDrawType().equals("")) {
			System.out.println("返回的是空");
			bj = 0;
		} else if (A02_StationList1Activity.RouteStationInfoList_array.get(0).getSegmentList().get(quORfan)
				.getDrawType().equals("0")) {
			System.out.println("返回的是0");
			bj = 0;
		} else if (A02_StationList1Activity.RouteStationInfoList_array.get(0).getSegmentList().get(quORfan)
				.getDrawType().equals("1")) {
			System.out.println("返回的是1");
			bj = 1;
		}
	}

	// 公交检索结果监听器
	@Override
	public void onGetBusLineResult(BusLineResult result) {
		// On no result or any search error only a toast is shown, so no stations or buses are
		// drawn for this direction.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(A03_BaiDuMapActivity1.this, "抱歉，未找到结果",
					Toast.LENGTH_LONG).show();
		} else {
			route = result;
			// Clears everything on the map, including earlier station labels and bus markers,
			// before the overlay redraws the line.
			mBaiduMap.clear();
			overlay.removeFromMap();
			overlay.setData(result);
			overlay.addToMap();
			overlay.zoomToSpan();

			// Centers on the middle station: with 11 stations n / 2 is 5, the sixth station. The
			// result must hold at least one station.
			int n = route.getStations().size();
			LatLng cenpt = new LatLng(route.getStations().get(n / 2)
					.getLocation().latitude, route.getStations().get(n / 2)
					.getLocation().longitude);
			MapStatus ms = new MapStatus.Builder().target(cenpt).zoom(16)
					.overlook(0).build();
			MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
			mBaiduMap.animateMapStatus(u, 1000);
			// Stations first, then bus positions, then message 2 for the refresh-setting check.
			addPoint();
			getBusInfo();
			handler.sendEmptyMessage(2);
		}
	}

	private void searchBus() {
		System.out.println("得到的百度id是:"
				+ A02_StationList1Activity.RouteStationInfoList_array.get(0).getSegmentList().get(quORfan)
						.getBaidumapid());
		// Local path: clear the map, draw stations from the shared list, then fetch buses. The
		// search path does the same steps later in onGetBusLineResult, once the result arrives.
		if (bj == 0) {
			mBaiduMap.clear();
			addPoint2(A02_StationList1Activity.RouteStationInfoList_array);
			getBusInfo();
			handler.sendEmptyMessage(2);

		} else if (bj == 1) {
			// The search returns asynchronously through onGetBusLineResult on this activity, which
			// initTextureMap registered as the listener.
			mBusLineSearch
					.searchBusLine(new BusLineSearchOption().city("潍坊市")
							.uid(A02_StationList1Activity.RouteStationInfoList_array.get(0).getSegmentList()
									.get(quORfan).getBaidumapid()));
		}
	}

	private void initEvent() {

		mBaiduMap
				.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
					/**
					 * 地图 Marker 覆盖物点击事件监听函数
					 * 
					 * @param marker
					 *            被点击的 marker
					 */
					public boolean onMarkerClick(final Marker marker) {

						// Each click builds a new Button showing the marker's title and renders it
						// to a bitmap for the info window placed at the marker.
						Button button = new Button(
								getApplicationContext());
						button.setBackgroundResource(R.drawable.popup);
						button.setText(marker.getTitle());
						button.setTextColor(getResources().getColor(
								R.color.black));
						button.setTextSize(14);

						OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
							public void onInfoWindowClick() {
								mBaiduMap.hideInfoWindow();
							}
						};
						LatLng ll = marker.getPosition();
						mInfoWindow = new InfoWindow(
								BitmapDescriptorFactory.fromView(button),
								ll, -47, listener);

						// Returning true marks the click as handled; tapping the shown window
						// hides it again.
						mBaiduMap.showInfoWindow(mInfoWindow);
						return true;
					}
				});


	}

	// 初始定位
	private void initLoc() {
		mCurrentMode = LocationMode.NORMAL;

		// 初始化定位模式为普通的定位模式，然后再赋值，LocationMode为全局变量
		mBaiduMap.setMyLocationEnabled(true);

		mLocClient = new LocationClient(getApplicationContext());

		mLocClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);

		option.setCoorType("bd09ll");

		// Requests a fix every 10000 ms; the listener stops the client after its second fix.
		option.setScanSpan(10000);

		mLocClient.setLocOption(option);// 设置定位参数

		mLocClient.start();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		// 得到位置对象并显示
		@Override
		public void onReceiveLocation(BDLocation location) {
			System.out
					.println("接收到定位了！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！");
			if (location == null || mMapView == null) {
				return;
			}

			// The direction is fixed at 100 rather than taken from the location.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			mBaiduMap.setMyLocationData(locData);

			// The first fix centers the map at zoom 16. The next fix centers it again and stops
			// the client, so no later fixes move the map.
			if (isFirstLoc) {
				isFirstLoc = false;

				// 设置地图中心点以及地图缩放级别
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());

				// 普通MapStatus类生成所需参数
				MapStatus ms = new MapStatus.Builder().zoom(16).overlook(0)
						.target(ll).build();

				// MapStatusUpdate类构造地图地图参数更新，并生成能被bMapManager接受的类型
				MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);

				// 设置指南针是否显示，默认显示
				mUiSettings.setCompassEnabled(true);

				// 地图动画变换
				mBaiduMap.animateMapStatus(u);

			} else {

				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());

				// 普通MapStatus类生成所需参数
				MapStatus ms = new MapStatus.Builder().zoom(16).overlook(0)
						.target(ll).build();

				// MapStatusUpdate类构造地图地图参数更新，并生成能被bMapManager接受的类型
				MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
				// 地图动画变换
				mBaiduMap.animateMapStatus(u);

				mLocClient.stop();// 成功定位一次后关闭定位


			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}

	}

	// 初始化地图
	private void initTextureMap() {

		try {

			mMapView = (MapView) findViewById(R.id.bmapView);// 地图视图
			mCurrentMode = LocationMode.NORMAL;
			mBaiduMap = mMapView.getMap();// 最重要的控制器

			mBusLineSearch = BusLineSearch.newInstance();
			mBusLineSearch
					.setOnGetBusLineSearchResultListener(A03_BaiDuMapActivity1.this);
			mUiSettings = mBaiduMap.getUiSettings();
			mUiSettings.setCompassEnabled(true);// 显示指南针
			mBaiduMap.showMapPoi(true);// 显示Poi
			
			// Only the search path gets a BusLineOverlay, which onGetBusLineResult depends on;
			// with bj 0 the overlay stays null.
			if (bj == 1) {
				overlay = new BusLineOverlay(mBaiduMap);
				mBaiduMap.setOnMarkerClickListener(overlay);

			}
			// 以第一段线路的中间站点为地图中心
			if (bj == 0) {
				// The starting view uses the middle station of segment 0, even when quORfan
				// selects segment 1.
				int n = A02_StationList1Activity.RouteStationInfoList_array.get(0).getSegmentList().get(0)
						.getStationList().size();
				LatLng cenpt = new LatLng(A02_StationList1Activity.RouteStationInfoList_array.get(0)
						.getSegmentList().get(0).getStationList().get(n / 2)
						.getStationPostion().getLatitude(), A02_StationList1Activity.RouteStationInfoList_array
						.get(0).getSegmentList().get(0).getStationList()
						.get(n / 2).getStationPostion().getLongitude());
				MapStatus ms = new MapStatus.Builder().target(cenpt).zoom(16)
						.overlook(0).build();
				MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
				mBaiduMap.animateMapStatus(u, 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void qieHuanUD() {

		// quORfan already holds the new direction here, so the background level matches the
		// direction now drawn. bj is not recomputed, so the new direction uses the drawing path
		// chosen for the starting one.
		switch (quORfan) {
			case 0:// 上行--->下行
				changeLine.getBackground().setLevel(0);
				if (stationPoints != null && stationPoints.size() > 0) {
					stationPoints.clear();
				}
				isChange = true;
				 searchBus();
				break;
			case 1:// 下行--->上行
				changeLine.getBackground().setLevel(1);
				if (stationPoints != null && stationPoints.size() > 0) {
					stationPoints.clear();
				}
				isChange = true;
				 searchBus();
				break;
			default:
				break;
		}
	}

	// 收取消息
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

				// Sent after each bus fetch and search result. When the refresh interval setting
				// is 0, a toast says timed refresh is off; any other value shows nothing.
				case 2:
					if (!(isPause)) {
						switch (Utils.SystemRefreshTime(A03_BaiDuMapActivity1.this)) {
							case 0:// 不定时刷新 断开网络/点击站点
								T.showLong(
										getApplicationContext(),
										"定时刷新未开启！请开启后重新选择线路");
								break;
							default:
								break;
						}
					}
					break;
				case ERROR_BUS_POI:// 跳转到站点信息页

					// Opens the station page with arg1 as the station id and RouteID "-1", then
					// closes the map.
					intent1 = new Intent();
					intent1.setClass(A03_BaiDuMapActivity1.this,
							A04_StationInfo1Activity.class);
					intent1.putExtra("StationID", msg.arg1 + "");
					intent1.putExtra("RouteID", "-1");

					startActivity(intent1);
					finish();
					break;
			}
		}

	};

	private Handler handlerThis = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case INIT_BUS_POI:
					// Old bus markers are removed first so repeated refreshes do not stack
					// duplicate markers.
					if (listMarkerB.size() > 0) {
						System.out.println("大于0了");
						for (Marker marker : listMarkerB) {
							marker.remove();
						}
						listMarkerB.clear();
					}

					addBusPoi();

					break;
				// The empty case and the error case both remove the last positions, so old buses
				// are not left on the map.
				case NULL_BUS_POI:// 没数据
					if (listMarkerB.size() > 0) {
						for (Overlay marker : listMarkerB) {
							marker.remove();
						}
						listMarkerB.clear();
					}
					T.showLong(getApplicationContext(), "暂无车辆");
					break;
				case ERROR_BUS_POI:// 出错
					if (listMarkerB.size() > 0) {
						for (Overlay marker : listMarkerB) {
							marker.remove();
						}
						listMarkerB.clear();
					}
					T.showLong(getApplicationContext(), "网络有问题");
					break;
			}

		}

	};

	private void setListener() {
		back = (ImageView) findViewById(R.id.back_btn);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing waits 1000 ms and then uses a fade transition.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						finish();
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
				}, 1000);
			}
		});
		back_btnHome = (ImageButton) findViewById(R.id.back_btnHome);
		back_btnHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// CLEAR_TOP brings back the index page and drops activities above it when it is
				// already in the task; this screen also finishes.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(A03_BaiDuMapActivity1.this,
						A00IndexPageActivity.class);
				startActivity(intent);
				finish();

			}
		});

		RouteName = (MarqueeTextView) findViewById(R.id.title_text);
		// The title comes from the same shared route list that supplies the segments.
		RouteName.setText(A02_StationList1Activity.RouteStationInfoList_array.get(0).getRouteName().toString());
		changeLine = (ImageButton) findViewById(R.id.button2);
		changeLine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				quORfan = (quORfan == 0) ? 1 : 0;// 先将上下交换
				if (A02_StationList1Activity.RouteStationInfoList_array.get(0).getSegmentList().size() > 1) {
					qieHuanUD();
				} else {
					// With a single segment there is no other direction to show, so the button is
					// hidden and the only direction stays selected.
					quORfan = 0;
					changeLine.setVisibility(View.GONE);
				}

			}
		});
	}

	/**
	 * GET调用,获取指定线路上的公交车信息
	 */
	public void getBusInfo() {
		// Signed URL built from the route id and the segment id of the current direction.
		String url = HttpHelper.getSignUrl(LocalUrl.getBusInfo1Url(RouteID,
				A02_StationList1Activity.RouteStationInfoList_array.get(0).getSegmentList().get(quORfan)
						.getSegmentID()));
		Log.v("getBusInfo", url);

		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {

			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				// 字符串请求成功
				String jStr = content;
				Log.v("getBusInfo", jStr);
				// "[]" means no buses, and "error" or an empty body is treated as an error; any
				// other body is parsed as a RouteMapBusInfo JSON object.
				if (jStr.equals("[]")) {
					handlerThis.sendEmptyMessage(NULL_BUS_POI);
				} else if (jStr.equals("error") || jStr.equals("")) {
					handlerThis.sendEmptyMessage(ERROR_BUS_POI);
				} else {
					Gson gson = new Gson();
					routeBusInfo = gson.fromJson(jStr, RouteMapBusInfo.class);
					// Only the bus positions decide between NULL_BUS_POI and INIT_BUS_POI; missing
					// station-line data is no sign that there are no buses.
					if (routeBusInfo.getBusPosList() == null
							|| routeBusInfo.getBusPosList().size() == 0) {
						handlerThis.sendEmptyMessage(NULL_BUS_POI);
					} else {
						handlerThis.sendEmptyMessage(INIT_BUS_POI);
					}
					if (routeBusInfo.getStalineCon() != null
							&& routeBusInfo.getStalineCon().size() != 0) {
						handlerThis.sendEmptyMessage(ADD_TMC_LINE);
					}
				}
				// Sent after every successful response, so handler's refresh-setting check runs
				// once per fetch.
				handler.sendEmptyMessage(2);
			}

			// 开始执行前
			@Override
			public void onStart() {
			}

			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// On failure nothing is posted to either handler, so markers from the last fetch
				// stay in place.
				Log.e("Test", "getBusInfo error");
				error.printStackTrace();
			}

			// 完成后调用，失败，成功
			@Override
			public void onFinish() {
			}
		});

	}

	protected void addBusPoi() {
		// Any exception ends the loop quietly; markers added before it stay on the map and in
		// listMarkerB.
		try {
			// One bus icon marker per position, with zIndex equal to its list index: with three
			// buses the markers get 0, 1 and 2, and later ones draw on top.
			int n = routeBusInfo.getBusPosList().size();
			System.out.println("返回个数" + n);

			for (int i = 0; i < n; i++) {
				LatLng point = new LatLng(routeBusInfo.getBusPosList().get(i)
						.getBusPostion().getLatitude(),
						routeBusInfo.getBusPosList().get(i).getBusPostion()
								.getLongitude());
				// 构建Marker图标
				BitmapDescriptor bus = BitmapDescriptorFactory
						.fromResource(R.drawable.position_bus);
				// 构建MarkerOption，用于在地图上添加Marker
				OverlayOptions mMarkerOption = new MarkerOptions().position(
						point).icon(bus).zIndex(i).draggable(true);

				// 在地图上添加Marker

				Marker mMarkerB = (Marker) mBaiduMap.addOverlay(mMarkerOption);
				String BusName;
				if (routeBusInfo.getBusPosList().get(i).getBusName() != null) {
					BusName = routeBusInfo.getBusPosList().get(i).getBusName();
				} else {
					BusName = "暂无信息";
				}
				// The title is the next-station text plus the bus name on a second line, with
				// "暂无信息" for a missing name. When the next-station text is missing, the whole
				// title is just "暂无信息".
				mMarkerB.setTitle(routeBusInfo.getBusPosList().get(i)
						.getNextStaInfo() == null ? "暂无信息" : (routeBusInfo
						.getBusPosList().get(i).getNextStaInfo() + "\n车辆:" + BusName));
				listMarkerB.add(mMarkerB);
			}
		} catch (Exception e) {
		}

	}

	// 添加点
	public void addPoint() {

		BitmapDescriptor mRedTexture = BitmapDescriptorFactory
				.fromAsset("icon_road_blue_arrow.png");

		if (stationPoints != null && stationPoints.size() > 0) {
			stationPoints.clear();
		}
		int n = route.getStations().size();

		for (int i = 0; i < n; i++) {
			System.out.println("坐标:"
					+ route.getStations().get(i).getLocation().latitude + ","
					+ route.getStations().get(i).getLocation().longitude);
			LatLng point = new LatLng(
					route.getStations().get(i).getLocation().latitude,
					route.getStations().get(i).getLocation().longitude);// 添加第i个点
			stationPoints.add(point);
			// Labels are shifted by 0.000979 in both latitude and longitude from the station and
			// rotated -30 degrees.
			double lat = route.getStations().get(i).getLocation().latitude + 0.000979;
			double lng = route.getStations().get(i).getLocation().longitude + 0.000979;
			LatLng ll = new LatLng(lat, lng);
			OverlayOptions ooText = new TextOptions()
					.fontSize(DensityUtil.dip2px(this, 20)).fontColor(Color.RED)
					.text(route.getStations().get(i).getTitle()).rotate(-30)
					.position(ll);
			mBaiduMap.addOverlay(ooText);

			// Only the first and last stations get start and end markers here, since the overlay
			// already draws the line. With a single station only the start marker is added.
			if (i == 0) {
				BitmapDescriptor bdA = BitmapDescriptorFactory
						.fromResource(R.drawable.nav_route_result_start_point);
				MarkerOptions ooA = new MarkerOptions().position(point)
						.icon(bdA).zIndex(9).draggable(true);
				mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
				mMarkerA.setTitle(route.getStations().get(i).getTitle());
			} else if (i == n - 1) {
				BitmapDescriptor bdB = BitmapDescriptorFactory
						.fromResource(R.drawable.nav_route_result_end_point);
				MarkerOptions ooA = new MarkerOptions().position(point)
						.icon(bdB).zIndex(9).draggable(true);
				mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
				mMarkerA.setTitle(route.getStations().get(i).getTitle());
			}

		}

		List<BitmapDescriptor> customTextureList = new ArrayList<BitmapDescriptor>();
		customTextureList.add(mRedTexture);

		List<Integer> textureIndexs = new ArrayList<Integer>();
		textureIndexs.add(Integer.valueOf(0));


	}

	// 添加点
	public void addPoint2(ArrayList<RouteStationInfo> stationInfoList) {
		BitmapDescriptor mRedTexture = BitmapDescriptorFactory
				.fromAsset("icon_road_blue_arrow.png");
		if (stationPoints != null && stationPoints.size() > 0) {
			stationPoints.clear();
		}
		// Stations come from the shared route list for segment quORfan, not from a search result.
		List<StationInfo> stationInfo = stationInfoList.get(0)
				.getSegmentList().get(quORfan).getStationList();
		int n = stationInfo.size();
		for (int i = 0; i < n; i++) {
			LatLng point = new LatLng(stationInfo.get(i).getStationPostion()
					.getLatitude(), stationInfo.get(i).getStationPostion()
					.getLongitude());
			stationPoints.add(point);// 添加第i个点
			// Unlike in addPoint, labels sit exactly on the station point.
			OverlayOptions ooText = new TextOptions()
					.fontSize(DensityUtil.dip2px(this, 20)).fontColor(Color.RED)
					.text(stationInfo.get(i).getStationName()).rotate(-30)
					.position(point);
			mBaiduMap.addOverlay(ooText);
			if (i == 0) {
				BitmapDescriptor bdA = BitmapDescriptorFactory
						.fromResource(R.drawable.nav_route_result_start_point);
				MarkerOptions ooA = new MarkerOptions().position(point)
						.icon(bdA).zIndex(9).draggable(true);
				mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
				mMarkerA.setTitle(stationInfo.get(i).getStationName());
			} else if (i == n - 1) {
				BitmapDescriptor bdB = BitmapDescriptorFactory
						.fromResource(R.drawable.nav_route_result_end_point);
				MarkerOptions ooA = new MarkerOptions().position(point)
						.icon(bdB).zIndex(9).draggable(true);
				mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
				mMarkerA.setTitle(stationInfo.get(i).getStationName());
			} else {

				// Middle stations get a plain route point marker. All of these titles feed the
				// marker-click popup set up in initEvent.
				BitmapDescriptor bdD = BitmapDescriptorFactory
						.fromResource(R.drawable.luxian_point);
				MarkerOptions ooA = new MarkerOptions().position(point)
						.icon(bdD).zIndex(9).draggable(true);
				mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
				mMarkerA.setTitle(stationInfo.get(i).getStationName());
			}
		}

		List<BitmapDescriptor> customTextureList = new ArrayList<BitmapDescriptor>();
		customTextureList.add(mRedTexture);
		List<Integer> textureIndexs = new ArrayList<Integer>();
		textureIndexs.add(Integer.valueOf(0));
		// Joins the stations in list order with a line of width 17 in 0xAA0000FF, a partly
		// transparent blue in ARGB.
		OverlayOptions ooPolyline = new PolylineOptions().width(17)
				.color(0xAA0000FF).points(stationPoints);

		mTexturePolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);

	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
		try {

			// Stops the timed refresh so no fetch is scheduled while the screen is hidden;
			// onResume posts it again.
			handler.removeCallbacks(runnable);

		} catch (Exception e) {
		}

	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onResume(this);
		// SystemRefreshTime is used as a postDelayed delay in milliseconds, and 0 or less turns
		// timed refresh off; for example, 30000 gives a fetch every 30 seconds.
		if (Utils.SystemRefreshTime(A03_BaiDuMapActivity1.this) > 0) {

			handler.postDelayed(runnable,
					Utils.SystemRefreshTime(A03_BaiDuMapActivity1.this));
		}

	}

	@Override
	protected void onDestroy() {
		// Releases the map view and the search object; onPause has already removed the refresh
		// runnable.
		mMapView.onDestroy();
		mBusLineSearch.destroy();
		isOpenThread = false;
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	private boolean isOpenThread =true;
	private int id = 7263;// mediaId

	// 定时刷新的接口
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {

			getBusInfo();

			// Reposts itself after each fetch and reads the interval again, so a changed setting
			// applies from the next cycle.
			if (Utils.SystemRefreshTime(A03_BaiDuMapActivity1.this) > 0) {
				handler.postDelayed(this,
						Utils.SystemRefreshTime(A03_BaiDuMapActivity1.this));
			}
			
		}
	};

}
