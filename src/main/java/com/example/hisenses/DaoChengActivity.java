/*
 * Shows a map screen for planning bus transit routes between a start and an end point, and for
 * browsing saved favourites, search history and bus stations near the device. A start or end comes
 * from a picker screen (onActivityResult), from a tap on the map (a popup filled by reverse
 * geocoding), from the current location fix or from the launching intent. Each point is kept in a
 * label and LatLng pair (tv_loc1/loc_from, tv_loc2/loc_to). getRoutePlan and the two list click
 * handlers start an asynchronous transit search. They set ty_type and type first, because the
 * search callback reads these to pick the next screen and the node and label set it forwards. The
 * favourite and history lists come from the local database in initView and again on every
 * onResume, and are shown inside fram1.
 */
package com.example.hisenses;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.baidu.mobstat.StatService;
import com.zenlatix.utils.UUIdTool;
import com.zenlatix.widget.MarqueeTextView;
import com.example.info.HistoryDirection;
import com.example.info.RoutePlanInfoSQL;
import com.example.info.StationInfo2;
import com.example.tools.HttpHelper;
import com.example.tools.ListViewForScrollView;
import com.example.tools.LocalUrl;
import com.example.tools.OverlayManager;
import com.example.tools.RWDBtool;
import com.hisense.wfbus.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnTouchListener only so that a touch on ll1 hides the favourites/history panel (see
 * onTouch).
 */
public class DaoChengActivity extends AbActivity implements OnTouchListener{
	
	private AbHttpUtil mAbHttpUtil = null;
	private GeoCoder mSearch = null;
	private RoutePlanSearch mRouteSearch=null;
	/**
	 * A single listener instance; initLoc registers it on every new LocationClient it creates.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private LinearLayout ll1;
	private String _Udid;
	private Button delete_all;
	private Button btn_lishi;
	private Button btn_shoucang;
	private Button btn_start;
	private Button btn_end;
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private ImageButton back_btn;
	private UiSettings mUiSettings;
	private ImageButton btn_switch;
	private ImageButton btn_stationnearby;
	private ImageButton btn_showtraffic;
	private ImageButton btn_loc;
	private ImageButton btn_search;
	private LinearLayout ly_switch;
	private LinearLayout ly_search;
	private TextView tv_loc1;
	private TextView tv_loc2;
	private FrameLayout fram1;
    private ListViewForScrollView myListView1;
    private ListViewForScrollView myListView2;
	/**
	 * Both lists are replaced by fresh database reads in initView and onResume, and the adapters
	 * index into whichever list is current.
	 */
	private ArrayList<HistoryDirection> historyList;
	private ArrayList<RoutePlanInfoSQL> routePlanList;
	private MyListAdapter1 mAdapter;
	private MyListAdapter2 mAdapter2;
	private Context mContext;
	private List<String> popstrings;
    private ListView popList;
    private PopupWindow popupWindow;
    
    private OverlayManager routeOverlay = null;
    /**
     * On the first fix the listener also fills loc_from. On every later fix it recentres the map
     * and stops the location client.
     */
    boolean isFirstLoc = true;
    private List<TransitRouteLine> transitList=null;//公交列表
    /**
     * Tracks whether station markers are meant to be visible; flipped by btn_stationnearby.
     */
    private boolean isShowNearby=false;
    private boolean isShowTraffic=false;
    /**
     * Three node pairs feed one shared result callback: nodefrom/nodeto for typed searches,
     * nodefrom2/nodeto2 for history replays, and nodefrom3/nodeto3 for favourite replays.
     */
    private PlanNode nodefrom;
	private PlanNode nodeto;
	private PlanNode nodefrom2;
	private PlanNode nodeto2;
	private PlanNode nodefrom3;
	private PlanNode nodeto3;
	/**
	 * Points behind tv_loc1 and tv_loc2. Either can be null, and getRoutePlan refuses to search
	 * until both are set.
	 */
	private LatLng loc_from,loc_to;
	/**
	 * Points into the popup built by the latest map tap. The reverse-geocode callback writes the
	 * address here.
	 */
	private TextView tv_poptitle;
	/**
	 * Latest location fix; null until the first fix arrives.
	 */
	private LatLng currentPt;
	/**
	 * Last non-null fix. SaveGuideRecode sends it as the device position.
	 */
	private BDLocation mLocation;
	private LocationClient mLocClient;
	private BitmapDescriptor mCurrentMarker;
	/**
	 * Later location fixes store the city name and city code here.
	 */
	private M00_BMapApiDemoApp application;
	/**
	 * Parallel lists: the marker at index i was built from the station at index i, and the info
	 * window click relies on this to find the station.
	 */
	private List<StationInfo2> stationlist;
	private List<Marker> markerlist = new ArrayList<Marker>();
	private InfoWindow mInfoWindow;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private static final int accuracyCircleFillColor = 0xAAFFFF88;
	private static final int accuracyCircleStrokeColor = 0xAA00FF00;
	/**
	 * Read from the launching intent. It selects the layout that has a title bar and back button.
	 */
	private boolean mappopup=false;
	/**
	 * Point of the latest map tap. The popup's start and end buttons copy it into loc_from or
	 * loc_to.
	 */
	private LatLng selectloc;
	private Marker makerC = null;

	/**
	 * One icon shared by every station marker; it is recycled in onDestroy.
	 */
	private BitmapDescriptor bd = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);
	private String map_title = "正在解析地址...";
	private View popView;
	/**
	 * When true, the intent's "key" and "point" extras prefill the end point.
	 */
	private boolean isAround=false;
	/**
	 * Selects which field set the transit callback forwards to TransitInfoActivity: 0 means the
	 * text fields and nodefrom/nodeto, 1 means the history values and nodefrom2/nodeto2.
	 */
	private int type = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Keeps the screen on while this map screen is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mContext = this;
		mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		// Read before setContentView because it decides which layout is inflated.
		mappopup=getIntent().getBooleanExtra("mappopup", false);
		if(mappopup){
			setContentView(R.layout.titlebar_map_layout);
		}else{
			setContentView(R.layout.map_layout);
		}
		application = (M00_BMapApiDemoApp) getApplicationContext();
		// initMap needs the inflated layout to find bmapView. It also starts location updates
		// before the views are wired up.
		initMap();
		
		initView();
		// Device id that SaveGuideRecode sends with each route-search record.
		_Udid=UUIdTool.getMyUUID(this);
	}
	private void initView() {
// The back button exists only in the title-bar layout, so it is looked up only in that mode.
if(mappopup){
	back_btn=(ImageButton)findViewById(R.id.back_btn);
	back_btn.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			DaoChengActivity.this.finish();
		}
	});
}
		historyList= RWDBtool.readDB_history(this, "HistoryDC");
		routePlanList=RWDBtool.readDB_PoutePlanSQL(this, "FavouritePlan");
		ll1=(LinearLayout)findViewById(R.id.ll1);
		// Touches on ll1 go to onTouch, which hides fram1.
		ll1.setOnTouchListener(this);
		btn_shoucang=(Button)findViewById(R.id.btn_shoucang);
		btn_lishi=(Button)findViewById(R.id.btn_lishi);
		isAround=getIntent().getBooleanExtra("isAround", false);
		fram1=(FrameLayout)findViewById(R.id.fram1);
		delete_all=(Button)findViewById(R.id.delete_all);
		myListView1=(ListViewForScrollView)findViewById(R.id.myListView1);
		myListView2=(ListViewForScrollView)findViewById(R.id.myListView2);
		tv_loc1=(TextView)findViewById(R.id.tv_loc1);
		tv_loc2=(TextView)findViewById(R.id.tv_loc2);
		ly_switch=(LinearLayout)findViewById(R.id.ly_switch);
		ly_search=(LinearLayout)findViewById(R.id.ly_search);
		btn_search=(ImageButton)findViewById(R.id.btn_search);
		btn_switch=(ImageButton)findViewById(R.id.btn_switch);
		btn_stationnearby=(ImageButton)findViewById(R.id.btn_stationnearby);
		btn_showtraffic=(ImageButton)findViewById(R.id.btn_showtraffic);
		btn_loc=(ImageButton)findViewById(R.id.btn_myloc);
	
		// Prefills the end label and point from the intent. The start point is left to the first
		// location fix.
		if (isAround) {
			String key=getIntent().getStringExtra("key");
			LatLng point=getIntent().getParcelableExtra("point");
			setLoc("loc2getpoint",point, key);
		}
		// Opens the picker for the start ("gettype" 1) with request code 0. Its reply arrives in
		// onActivityResult with result codes 11–14.
		tv_loc1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myintent = new Intent(mContext, SelectLocationActivity.class);
				myintent.putExtra("gettype", "1");
				startActivityForResult(myintent, 0);
			}
		});
		tv_loc2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myintent = new Intent(mContext, SelectLocationActivity.class);
				myintent.putExtra("gettype", "2");
				startActivityForResult(myintent, 0);
			}
		});
		// Builds a new location client. Since isFirstLoc is already false, the next fix recentres
		// the map and stops that client again.
		btn_loc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initLoc();
			}
		});
		// The button and the whole ly_switch row both swap start and end.
		btn_switch.setOnClickListener(new OnClickListener() {
		
			@Override
		public void onClick(View v) {
			switchLocation();
		}
		});
		ly_switch.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				switchLocation();
			}
		});
		btn_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getRoutePlan();
			}
		});
		btn_stationnearby.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Turning nearby stations off clears every overlay on the map, not only the
				// station markers. Before the first fix there is no position to search around.
				if(isShowNearby){
				isShowNearby=false;
				mBaiduMap.clear();
				markerlist.clear();
			}else if(currentPt==null){
				Toast.makeText(mContext, "正在定位", Toast.LENGTH_SHORT).show();
			}else{
				isShowNearby=true;
				getNearbyStation();
			}
			}
		});
		// The icon and the traffic layer are switched together, so isShowTraffic always matches
		// what is drawn.
		btn_showtraffic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isShowTraffic){
					isShowTraffic=false;
					btn_showtraffic.setImageResource(R.drawable.traffic_lights_gray);
					mBaiduMap.setTrafficEnabled(false);
				}else{
					isShowTraffic=true;
					btn_showtraffic.setImageResource(R.drawable.traffic_lights_colors);
					mBaiduMap.setTrafficEnabled(true);
				}
			}
		});
		// Replays a saved favourite. startMemo holds "lat,lng,index" and endMemo holds
		// "lat,lng,transittype". For example, a startMemo of "36.7,119.1,2" gives from2 = (36.7,
		// 119.1) and index = 2.
		myListView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				// ty_type 0 makes the transit callback open S01_SlidingActivity with the
				// favourite's nodes, labels, index and type.
				ty_type=0;
				fram1.setVisibility(View.GONE);
				sc_tv1=routePlanList.get(position).getStart();
				sc_tv2=routePlanList.get(position).getEnd();
				String[] startMemo = routePlanList.get(position).getStartMemo().split(",");
				String[] endMemo = routePlanList.get(position).getEndMemo().split(",");
				index=Integer.parseInt(startMemo[2]);
				transtype=endMemo[2];
				from2=new LatLng(Double.parseDouble(startMemo[0]),Double.parseDouble(startMemo[1]));
				to2=new LatLng(Double.parseDouble(endMemo[0]),Double.parseDouble(endMemo[1]));
				nodefrom3=PlanNode.withLocation(from2);
				nodeto3=PlanNode.withLocation(to2);
				TransitRoutePlanOption toption = new TransitRoutePlanOption();
				toption.city("潍坊市");
				toption.from(nodefrom3);
				toption.to(nodeto3);
				toption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST);
				// Asynchronous; the result comes back in onGetTransitRouteResult.
				mRouteSearch.transitSearch(toption);
			}
		});
		// Replays a history entry. Positions are stored as "lng,lat", so index 1 is parsed as
		// latitude. Setting ty_type to 1 and type to 1 makes the callback forward the history
		// labels and nodefrom2/nodeto2.
		myListView2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ty_type=1;
				type=1;
				fram1.setVisibility(View.GONE);
				history_loc1=historyList.get(position).getBPoiName();
				history_loc2=historyList.get(position).getEPoiName();
				String[] latlng1=historyList.get(position).getBPoiPosition().split(",");
				String[] latlng2=historyList.get(position).getEPoiPosition().split(",");
				from=new LatLng(Double.parseDouble(latlng1[1]),Double.parseDouble(latlng1[0]));
				to=new LatLng(Double.parseDouble(latlng2[1]),Double.parseDouble(latlng2[0]));
				nodefrom2=PlanNode.withLocation(from);
				nodeto2=PlanNode.withLocation(to);
				TransitRoutePlanOption toption = new TransitRoutePlanOption();
				toption.city("潍坊市");
				toption.from(nodefrom2);
				toption.to(nodeto2);
				toption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST);
				mRouteSearch.transitSearch(toption);
			}
			
		});
		// The confirm dialog clears whichever list was opened last, as recorded in ty_type.
		delete_all.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadExitsDialog();
			}
		});
		// Sets ty_type to 0 so that delete_all and later callbacks act on favourites. The adapter
		// is created once and refreshed on later opens.
		btn_shoucang.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ty_type=0;
				  if(routePlanList!=null&&routePlanList.size()>0){
					  delete_all.setVisibility(View.VISIBLE);
					  	fram1.setVisibility(View.VISIBLE);
					  	myListView2.setVisibility(View.GONE);
					  	myListView1.setVisibility(View.VISIBLE);
					  	if (mAdapter == null) {
							mAdapter = new MyListAdapter1();
							myListView1.setAdapter(mAdapter);
						} else {
							mAdapter.notifyDataSetChanged();
						}
					  }else{
						  fram1.setVisibility(View.GONE);
						  myListView2.setVisibility(View.GONE);
						  myListView1.setVisibility(View.GONE);
						  Toast.makeText(DaoChengActivity.this, "暂无收藏!", Toast.LENGTH_SHORT).show();
					  }
			}
		});
		// Sets ty_type to 1 so that delete_all acts on history. An empty or null list only shows a
		// toast and keeps the panel hidden.
		btn_lishi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ty_type=1;
				  if(historyList!=null&&historyList.size()>0){
					  fram1.setVisibility(View.VISIBLE);
					  delete_all.setVisibility(View.VISIBLE);
					  myListView1.setVisibility(View.GONE);
					  myListView2.setVisibility(View.VISIBLE);
					  if (mAdapter2== null) {
							mAdapter2 = new MyListAdapter2();
							myListView2.setAdapter(mAdapter2);
						} else {
							mAdapter2.notifyDataSetChanged();
						}
					  }else{
						  fram1.setVisibility(View.GONE);
						  myListView1.setVisibility(View.GONE);
						  myListView2.setVisibility(View.GONE);
						  Toast.makeText(DaoChengActivity.this, "暂无历史数据!", Toast.LENGTH_SHORT).show();
					  }
			}
		});
	}
	/**
	 * Both buttons share one listener. Only the positive button has a handler branch; the cancel
	 * button just closes the dialog.
	 */
	private void loadExitsDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("提示");
		dialog.setMessage("是否清空所有历史纪录");
		dialog.setButton("是", listener);
		dialog.setButton2("取消", listener);
		dialog.show();
	}


	/**
	 * On confirm, each row is deleted from the database one at a time: favourites by plan memo,
	 * history by begin and end position. The in-memory list is then cleared and the adapter
	 * refreshed.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE: {
			  if (ty_type == 0) {
				if (routePlanList != null && routePlanList.size() > 0) {
					for (int i = 0; i < routePlanList.size(); i++) {
						RWDBtool.del_repeat(DaoChengActivity.this, "FavouritePlan",
								routePlanList.get(i).getPlanMemo());
					}
					routePlanList.clear();
				}
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			 } else if (ty_type == 1) {
				if (historyList != null && historyList.size() > 0) {
					for (int i = 0; i < historyList.size(); i++) {
						RWDBtool.del_planHistory(DaoChengActivity.this, "HistoryDC",
								historyList.get(i).getBPoiPosition(),historyList.get(i).getEPoiPosition());
					}
					historyList.clear();
					if (mAdapter2 != null) {
						mAdapter2.notifyDataSetChanged();
					}
				}
			 }
				  // Runs for either list, so the panel and its delete button are hidden after any
				  // confirmed clear.
				  delete_all.setVisibility(View.GONE);
				  fram1.setVisibility(View.GONE);
				  break;
			}
			}
		}
	};
	/**
	 * Each call stops the previous LocationClient and builds a new one that reports bd09ll
	 * coordinates, which are what the map uses, every 10000 ms (10 s). The same listener is
	 * registered on every client.
	 */
	private void initLoc(){
		mCurrentMode = LocationMode.NORMAL;
		// Turns on the my-location layer so that setMyLocationData in the listener has something
		// to draw on.
		mBaiduMap.setMyLocationEnabled(true); 
		if(mLocClient!=null){
			// Stops the previous client so that only one client keeps delivering fixes.
			mLocClient.stop();
		}
		mLocClient = new LocationClient(getApplicationContext()); 
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
/**
 * The type string picks the end and the source. For example, "loc1myloc" sets the start to
 * currentPt and ignores point and key, while "loc2getpoint" sets the end label to key and the end
 * point to point. A "myloc" choice made before the first fix leaves the point null.
 */
public void setLoc(String type,LatLng point,String key){
	if(type.equals("loc1myloc")){
		tv_loc1.setText("我的位置");
		this.loc_from=currentPt;
	}
	if(type.equals("loc2myloc")){
		tv_loc2.setText("我的位置");
		this.loc_to=currentPt;
	}
	
	if(type.equals("loc1getpoint")){
		tv_loc1.setText(key);
		this.loc_from=point;
	}
	if(type.equals("loc2getpoint")){
		tv_loc2.setText(key);
		this.loc_to=point;
	}
}
	private void initMap(){
		mMapView = (MapView)findViewById(R.id.bmapView);
		mCurrentMode = LocationMode.NORMAL;
		
		mBaiduMap=mMapView.getMap();
		// Location starts here, before the search modules and listeners below are created.
		initLoc();
		mUiSettings=mBaiduMap.getUiSettings();
		mUiSettings.setCompassEnabled(true);//设置指南针图标可见
		mBaiduMap.showMapPoi(true);// 是否允许显示地图上的poi兴趣点
		// Starts at zoom 16, tilted flat, animated over 1000 ms. The first fix recentres the map
		// later.
		MapStatus ms = new MapStatus.Builder().zoom(16).overlook(0).build();
		MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
		mBaiduMap.animateMapStatus(u, 1000);
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mRouteSearch=RoutePlanSearch.newInstance();
		
		 // The reverse geocode fills the latest popup's title with the address, or "未知地址" on
		 // failure. The start and end buttons copy whatever title is showing when they are tapped.
		 mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
		        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		        	if (result != null&&result.error == ERRORNO.NO_ERROR) {
						tv_poptitle.setText(result.getAddress());
			        }else {
			        tv_poptitle.setText("未知地址");
			        }
		        }
		        public void onGetGeoCodeResult(GeoCodeResult result) {
		        
		        }
		    });
		 
		 mRouteSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
				
				@Override
				public void onGetWalkingRouteResult(WalkingRouteResult result) {
				}
				
				@Override
				public void onGetTransitRouteResult(TransitRouteResult result) {
					// A null result or any error ends here with a toast.
					if (result == null||result.error != ERRORNO.NO_ERROR) {
						Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
						return;
					}
					if (result.error == ERRORNO.AMBIGUOUS_ROURE_ADDR){
						//起终点或途经点地址有岐义
						return;
					}
					if (result.error == ERRORNO.NO_ERROR) {
					// ty_type 0 means a favourite replay and opens the sliding route screen; any
					// other value opens TransitInfoActivity with the fields chosen by type.
					if(ty_type==0){
					    Intent intent = new Intent();
					    intent.setClass(DaoChengActivity.this, S01_SlidingActivity.class);
					    intent.putExtra("planresault", result);
					    intent.putExtra("position", index);
					    intent.putExtra("nodefrom", nodefrom3);
					    intent.putExtra("nodeto", nodeto3);
					    intent.putExtra("transittype", transtype);
					    intent.putExtra("tv_loc1", sc_tv1);
					    intent.putExtra("tv_loc2", sc_tv2);
					    intent.putExtra("from", from2);
					    intent.putExtra("to", to2);
					    startActivity(intent);
					}else{
						// The route lines are kept in transitList; the whole result is also passed
						// on in the intent.
						transitList=result.getRouteLines();
						Intent myintent = new Intent(mContext, TransitInfoActivity.class);
						myintent.putExtra("transitlist", result);
						if (type==0) {
							myintent.putExtra("tv_loc1", tv_loc1.getText().toString());
							myintent.putExtra("tv_loc2", tv_loc2.getText().toString());
							myintent.putExtra("nodefrom", nodefrom);
							myintent.putExtra("nodeto", nodeto);
							myintent.putExtra("from", loc_from);
							myintent.putExtra("to", loc_to);
							startActivity(myintent);
						}else if (type==1) {
							myintent.putExtra("tv_loc1", history_loc1);
							myintent.putExtra("tv_loc2", history_loc2);
							myintent.putExtra("nodefrom", nodefrom2);
							myintent.putExtra("nodeto", nodeto2);
							myintent.putExtra("from", from);
							myintent.putExtra("to", to);
							startActivity(myintent);
						}
					}
					}
				}
				@Override
				public void onGetDrivingRouteResult(DrivingRouteResult result) {
				}
			});
		//设置地图点击监听器
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {
			
			@Override
			public boolean onMapPoiClick(final MapPoi map) {
				System.out.println("点击地图1");
				// Tapping a map point of interest only hides the panel; returning false leaves the
				// tap to the map.
				fram1.setVisibility(View.GONE);
				
				return false;
			}
			
			@Override
			public void onMapClick(LatLng point) {
				System.out.println("点击地图2");
				fram1.setVisibility(View.GONE);
				// Screen position of the tap, used below to place the popup near it.
				Point click = mBaiduMap.getProjection().toScreenLocation(
						point);
				selectloc=point;
				// The address arrives asynchronously, so the title shows a placeholder until the
				// geocoder callback replaces it.
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
				LayoutInflater layoutInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				popView = layoutInflater.inflate(
						R.layout.popup_list_layout, null);

				btn_start = (Button) popView
						.findViewById(R.id.btn_start);
				btn_end = (Button) popView
						.findViewById(R.id.btn_end);
				tv_poptitle=(TextView)popView.findViewById(R.id.groupAll);
				tv_poptitle.setText("正在解析地址...");
				// The popup is focusable and outside-touchable with a background drawable, so a
				// touch outside it dismisses it.
				popupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				int  height = mMapView.getHeight();  

				// offx moves the popup 200 px left of the tap, clamped at 0. offy lifts it from
				// the map's bottom edge to the tap row, at least 200 px. For a 1000 px map and a
				// tap at (350, 600), offx is 150 and offy is 400. A tap at y 900 gives offy 200.
				int offx=0;
				int offy=0;
				if(click.x<200){
					offx=0;
				}else{
					offx=click.x-200;
				}
				if((height-click.y)<200){
					offy=200;
				}else{
					offy=height-click.y;
				}
				popupWindow.showAsDropDown(mMapView, offx, -offy);
				
							
				// The label and the point are taken together when the button is tapped, so the
				// start keeps whatever address text was resolved by then.
				btn_start.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
										
						tv_loc1.setText(tv_poptitle.getText().toString());
						loc_from=selectloc;
						popupWindow.dismiss();
					
					}
				});
				btn_end.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						tv_loc2.setText(tv_poptitle.getText().toString());
						loc_to=selectloc;
						popupWindow.dismiss();
						
					}
				});
			
				
			}
		});
	}
	private void getNearbyStation(){
		// Asks for stations within radius "1000" of the current fix, passing longitude before
		// latitude. This assumes currentPt is set, which the button handler checks.
		String url=HttpHelper.getSignUrl(LocalUrl.getNearbyStatUrl(currentPt.longitude, currentPt.latitude, "1000"));
		Log.v("getNearbyStation", url);
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				Log.e("success","返回成功");
				Log.e("success",content);
				try {
					CoordinateConverter converter  = new CoordinateConverter();     
					converter.from(CoordType.GPS);  
					// sourceLatLng待转换坐标
					stationlist=StationInfo2.analysisJson(content);
					if(stationlist!=null){
						if (markerlist != null) {
							if(markerlist.size()>0){
								// This clears only the marker references. The markers themselves
								// are removed from the map by mBaiduMap.clear() in the toggle
								// handler.
								markerlist.clear();
							}
						} else {
							markerlist = new ArrayList<Marker>();
						}
						for(int i=0;i<stationlist.size();i++){
							LatLng sourceLatLng = new LatLng(stationlist.get(i).getStationPostion().getLatitude(),
									stationlist.get(i).getStationPostion().getLongitude());
							converter.coord(sourceLatLng);  
							LatLng desLatLng = converter.convert();
							MarkerOptions marko=new MarkerOptions()
							.position(desLatLng)
							.icon(bd).zIndex(5).title(stationlist.get(i).getStationName());
							marko.animateType(MarkerOptions.MarkerAnimateType.drop);
							Marker maker=(Marker) mBaiduMap.addOverlay(marko);
							markerlist.add(maker);
						}
						// Replaced on each successful load. A tap on a marker shows an info window
						// button labelled with the marker title, lifted 47 px.
						mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
							
							@Override
							public boolean onMarkerClick(final Marker marker) {
							 Button button = new Button(mContext);
							 button.setBackgroundResource(R.drawable.popup);
							 button.setText(marker.getTitle());
							 OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
						            public void onInfoWindowClick() {
						            	// Finds the tapped marker by identity in markerlist and
						            	// uses its index into stationlist. If no marker matches,
						            	// position stays 0.
						            	int position=0;
						            	for(int i=0;i<markerlist.size();i++){
						            		if(markerlist.get(i)==marker){
						            			position=i;
						            		}	
						            	}
						            	Intent myintent=new Intent(mContext,StationInfoActivity.class);
						            	myintent.putExtra("stationid", stationlist.get(position).getStationID());
						            	myintent.putExtra("stationname", stationlist.get(position).getStationName());
						            	startActivity(myintent);
						            }
						        };
						        //构造InfoWindow，y轴偏移量为-47
						        mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), marker.getPosition(), -47, listener);
						        //使InfoWindow生效
						        mBaiduMap.showInfoWindow(mInfoWindow);
								// Returning false leaves the marker event unconsumed after the
								// info window is shown.
								return false;
							}
						});
					}
				} catch (Exception e) { 
					Toast.makeText(mContext, e.getMessage(), 5000)  .show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				Log.e("failure","返回错误");
			}

			@Override
			public void onFinish() {
			}
		});
	}
	/**
	 * Start and end labels of the history entry being replayed; forwarded when type is 1.
	 */
	private String history_loc1,history_loc2="";
	/**
	 * 0 while the favourites list is in use, 1 otherwise. delete_all and the transit callback both
	 * branch on it.
	 */
	private int ty_type=1;
	/**
	 * Start and end labels of the favourite being replayed.
	 */
	private String sc_tv1;
	private String sc_tv2="";
	/**
	 * from/to hold the replayed history points; from2/to2 hold the replayed favourite points.
	 */
	private LatLng from,to;
	private LatLng from2,to2;
	/**
	 * Route index and transit type parsed from a favourite's memos and forwarded to
	 * S01_SlidingActivity.
	 */
	private int index=0;
	private String transtype="";
	/**
	 * Swaps labels and points together so each label keeps its coordinate. For example, start
	 * "A"/p1 and end "B"/p2 become start "B"/p2 and end "A"/p1.
	 */
	private void switchLocation() {
		String tempstr=tv_loc2.getText().toString();
		LatLng temppoint=loc_to;
		loc_to=loc_from;
		tv_loc2.setText(tv_loc1.getText().toString());
		tv_loc1.setText(tempstr);
		loc_from=temppoint;
		if(tv_loc1.getText().toString().equals("我的位置")){
		}
		if(tv_loc2.getText().toString().equals("我的位置")){
		}
	}
	/**
	 * An end counts as missing when its label is empty or its point is null ("我的位置" before the
	 * first fix, or a place picked without coordinates).
	 */
	private void getRoutePlan(){
		
		if(tv_loc1.getText().toString().equals("")||tv_loc2.getText().toString().equals("")||loc_from==null||loc_to==null){
		Toast.makeText(this, "请输入起点或终点!", Toast.LENGTH_SHORT).show();
		}else{
			fram1.setVisibility(View.GONE);
			// ty_type 1 and type 0 make the result callback open TransitInfoActivity with the
			// current text fields and nodefrom/nodeto, even after the favourites list was shown.
			this.type=0;
			ty_type=1;
			// Clears any stored row for this exact start and end before a new row is written to
			// the "HistoryDC" table.
			RWDBtool.del_history(DaoChengActivity.this, "HistoryDC",
					tv_loc1.getText().toString().trim(),
					loc_from.longitude + "," + loc_from.latitude,
					tv_loc2.getText().toString().trim(),
					loc_to.longitude + "," + loc_to.latitude);
			RWDBtool.del_byID(DaoChengActivity.this, "HistoryDC");
			// Row layout: "name"/"key2" hold the start label and its "lng,lat", "key5"/"key7" hold
			// the end label and its "lng,lat". The history click handler parses this
			// longitude-first order.
			ContentValues cv2 = new ContentValues();
			cv2.put("name", tv_loc1.getText().toString().trim());
			cv2.put("key2",
					loc_from.longitude + ","
					+ loc_from.latitude);
			cv2.put("key1", 0);
			cv2.put("key4", "");
			cv2.put("key3", "");
			cv2.put("key5", tv_loc2.getText().toString().trim());
			cv2.put("key7",
					loc_to.longitude + "," + loc_to.latitude);
			cv2.put("key6", 0);
			cv2.put("key9", "");
			cv2.put("key8", "");
			
			// Rows matching this start and end position pair are deleted just before the write.
			RWDBtool.del_planHistory(DaoChengActivity.this, "HistoryDC", loc_from.longitude+","+loc_from.latitude, loc_to.longitude+","+loc_to.latitude);
			RWDBtool.writeInDB(this,"HistoryDC", cv2);
			nodefrom=PlanNode.withLocation(loc_from);
			nodeto=PlanNode.withLocation(loc_to);
			TransitRoutePlanOption toption = new TransitRoutePlanOption();
			toption.city("潍坊市");
			toption.from(nodefrom);
			toption.to(nodeto);
			toption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST);
			// The search result arrives asynchronously. The guide record below is sent
			// immediately, whatever the search result turns out to be.
			mRouteSearch.transitSearch(toption);
			SaveGuideRecode(loc_from,loc_to);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the map, location client, search modules and marker icon that this activity
		// created.
		mMapView.onDestroy();
		mLocClient.stop();
		mSearch.destroy();
		mRouteSearch.destroy();
		bd.recycle();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onResume(this);
		mMapView.onResume();
		// Re-reads both lists each time the screen returns, so database changes made while it was
		// hidden show up.
		historyList= RWDBtool.readDB_history(this, "HistoryDC");
		routePlanList=RWDBtool.readDB_PoutePlanSQL(this, "FavouritePlan");
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		if (mAdapter2 != null) {
			mAdapter2.notifyDataSetChanged();
		}
		// Restarts the location client that onPause stopped.
		if(!mLocClient.isStarted()){
			if(mLocClient!=null){
				mLocClient.start();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
		mMapView.onPause();
		// No location fixes are taken while the screen is paused.
		mLocClient.stop();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A result code of 0 means the picker was cancelled, so nothing changes.
		if (resultCode != 0) {
			Bundle b = intent.getExtras();
			String key=b.getString("key");
			double lat=b.getDouble("lat");
			double lon=b.getDouble("lon");
			LatLng point=null;
			// A zero latitude or longitude is treated as "no coordinate": the point stays null and
			// getRoutePlan reports a missing end.
			if(lat!=0&&lon!=0){
				point=new LatLng(lat, lon);
			}
			// 11 and 12 use the current location for the start or end; 13 and 14 use the picked
			// point and its label.
			switch (resultCode) {
			case 11:// 起点为我的位置
				setLoc("loc1myloc",null, "我的位置");
				break;
			case 12:// 终点为我的位置
				setLoc("loc2myloc",null, "我的位置");
				break;
			case 13:// 起点为选取的位置
				setLoc("loc1getpoint",point, key);
				break;
			case 14:// 终点为选取的位置
				setLoc("loc2getpoint",point, key);
				break;
			default:
				break;
			}
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		System.out.println("点击屏幕了");
		fram1.setVisibility(View.GONE);
		// Returning true consumes the touch on ll1.
		return true;
	}
	 public class MyLocationListenner implements BDLocationListener {

			@Override
			public void onReceiveLocation(BDLocation location) {
				System.out.println("接收到定位了！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！");
				// A null fix is ignored, so mLocation keeps the last real fix.
				if (location != null) {
					 mLocation = location;
				}
				if (location == null || mMapView == null)
	                return;
				// Direction is fixed at 100 instead of a sensor heading; accuracy is taken from
				// the fix radius.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				// The first fix sets both currentPt and loc_from and leaves the client running.
				// The second fix recentres the map, stops the client and stores the city, so a
				// startup normally takes two fixes, about 10 s apart.
				if (isFirstLoc) {
					isFirstLoc = false;
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					currentPt=ll;
					loc_from=ll;
					MapStatus ms = new MapStatus.Builder().zoom(16).overlook(0).target(ll).build();
	                MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
	                mUiSettings.setCompassEnabled(true);//设置指南针图标可见
					mBaiduMap.animateMapStatus(u);
				} else {
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					currentPt=ll;
					MapStatus ms = new MapStatus.Builder().zoom(16).overlook(0).target(ll).build();
	                MapStatusUpdate u = 
	                        MapStatusUpdateFactory.newMapStatus(ms);
	                mBaiduMap.animateMapStatus(u);
	                mLocClient.stop();
	                application.cityname=location.getCity();
	                application.citycode=location.getCityCode();
				}
			}

			public void onReceivePoi(BDLocation poiLocation) {
			}
		}
	 /**
	  * Row views shared by both list adapters; only MyListAdapter2 fills Memo.
	  */
	 public final class ViewHolder {
			public ImageButton btnDel;
			public MarqueeTextView nameTextView1;
			public MarqueeTextView Memo;
		}
	 /**
	  * Backed directly by routePlanList. getItem returns the position, not the plan.
	  */
	 class MyListAdapter1 extends BaseAdapter {
			@Override
			public int getCount() {
				return routePlanList.size();
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView,ViewGroup parent) {
				final ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.sql_item, null);
					holder.btnDel = (ImageButton)convertView.findViewById(R.id.delete);
					holder.nameTextView1=(MarqueeTextView)convertView.findViewById(R.id.textView1);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				final RoutePlanInfoSQL item = routePlanList.get(position);
				holder.nameTextView1.setText(item.getStart()+"->"+item.getEnd());
				// The listener is rebound on every getView, so its captured position always
				// matches the row currently shown.
				holder.btnDel.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Deletes the favourite from the database by its memo, then removes it
						// from the list and refreshes the rows.
						RWDBtool.del_repeat(DaoChengActivity.this, "FavouritePlan", routePlanList.get(position).getPlanMemo());
						 routePlanList.remove(position);
						MyListAdapter1.this.notifyDataSetChanged();
					}
				});
				return convertView;
			}

		}
	 /**
	  * Backed directly by historyList with the same row layout as MyListAdapter1.
	  */
	 class MyListAdapter2 extends BaseAdapter {
			@Override
			public int getCount() {
				return historyList.size();
			}
			@Override
			public Object getItem(int position) {
				return position;
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public View getView(final int position, View convertView,ViewGroup parent) {
				final ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.sql_item, null);
					holder.btnDel = (ImageButton)convertView.findViewById(R.id.delete);
					holder.nameTextView1=(MarqueeTextView)convertView.findViewById(R.id.textView1);
					holder.Memo=(MarqueeTextView)convertView.findViewById(R.id.textView2);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				final HistoryDirection item = historyList.get(position);
				holder.nameTextView1.setText(item.getBPoiName()+"->"+item.getEPoiName());
				holder.btnDel.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
					    // Deletes the history row by its begin and end positions, then removes it
					    // from the list.
					    RWDBtool.del_planHistory(DaoChengActivity.this, "HistoryDC", historyList.get(position).getBPoiPosition(), historyList.get(position).getEPoiPosition());
						historyList.remove(position);
						MyListAdapter2.this.notifyDataSetChanged();
						// Removing the last history entry also hides the panel and its delete-all
						// button.
						if(historyList.size()==0){
							delete_all.setVisibility(View.GONE);
							fram1.setVisibility(View.GONE);
						}
					}
				});
				return convertView;
			}

		}

	 /**
	  * Sends a record of a route search to the server: device id, current fix and both ends, each
	  * as "lng,lat" or an empty string when null. The response is only logged.
	  */
	 private void SaveGuideRecode(LatLng from, LatLng to) {
			String location = "";
			if (mLocation != null) {
				location = String.valueOf(mLocation.getLongitude()) + ","
						+ String.valueOf(mLocation.getLatitude());
			}
			String FromLocation = "";
			if (from != null) {
				FromLocation = String.valueOf(from.longitude) + ","
						+ String.valueOf(from.latitude);
			}
			String ToLocation = "";
			if (to != null) {
				ToLocation = String.valueOf(to.longitude) + ","
						+ String.valueOf(to.latitude);
			}
			String str = LocalUrl.SaveGuideRecode(_Udid, location, FromLocation,
					ToLocation);

			// The request URL is signed by HttpHelper before it is sent.
			String url = HttpHelper.getSignUrl(str);

			Log.d("DaoChengActivity.SaveGuideRecode", url);
			mAbHttpUtil.get(url, new AbStringHttpResponseListener() {

				@Override
				public void onSuccess(int statusCode, String content) {
					Log.d("DaoChengActivity.SaveGuideRecode", content);

				}

				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					Log.d("DaoChengActivity.SaveGuideRecode", "error");
					error.printStackTrace();
				}

				@Override
				public void onStart() {

				}

				@Override
				public void onFinish() {

				}
			});
		}
}
