/*
 * Shows one transit plan on an embedded map and lets the user inspect its steps. onCreate reads
 * several intent extras: the earlier search result, the chosen plan index, the start and end nodes
 * and a policy name. It then sets up the title, the views and the map in that order, since initMap
 * needs mMapView from initView. initMap registers the route-search listener before searchLine runs
 * the search again; the listener replaces mResault, recentres the map and draws the plan at
 * position. Marker taps look up the matching step in mResault and show its instructions in an info
 * window.
 */
package com.example.hisenses;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mobstat.StatService;
import com.example.tools.TransitRouteOverlay;
import com.hisense.wfbus.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BusSchemeActivity extends AbActivity {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Starts as the result passed in and is replaced by each successful search; the draw callback
	 * and marker taps both read the plan at position from it.
	 */
	private TransitRouteResult mResault;
	private int position;
	private RoutePlanSearch mRouteSearch = null;
	private PlanNode nodefrom, nodeto;
	/**
	 * One of lesstransfer, quick or lesswalk selects the search policy in searchLine.
	 */
	private String transittype;
	private TextView popupText = null;
	
	private ImageButton back_btn;
	private TextView tv_title;
	private ImageButton btn_showtraffic;
	
	/**
	 * Tracks the traffic layer state so the button can toggle it.
	 */
	private boolean isShowTraffic=false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_scheme_map_layout);
		
		mResault=getIntent().getParcelableExtra("planresault");
		position=getIntent().getIntExtra("position", 0);
		nodefrom=getIntent().getParcelableExtra("nodefrom");
		nodeto=getIntent().getParcelableExtra("nodeto");
		transittype=getIntent().getStringExtra("transittype");
		
		
		initTitleBar();
		
		initView();
		
		initMap();
	}

	private void initMap() {
		mBaiduMap = mMapView.getMap();
		mRouteSearch=RoutePlanSearch.newInstance();
		mRouteSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
			
			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
				
			}
			
			@Override
			public void onGetTransitRouteResult(TransitRouteResult result) {
				// A null result or any error code leaves the map unchanged.
				if(result!=null
						&&result.error==SearchResult.ERRORNO.NO_ERROR){
				    if(result.error == SearchResult.ERRORNO.NO_ERROR){//如果搜索结果正常
						mResault=result;
						// Centres on the entrance of the plan's first step at zoom 18 with no
						// tilt, animated over 1000 ms; zoomToSpan is called after the overlay is
						// added.
						LatLng latLng=mResault.getRouteLines().get(position).getAllStep().get(0).getEntrance().getLocation();
						MapStatus mapStatus = new MapStatus.Builder()
								.zoom(18)//缩放级别
								.target(latLng)//以latLng为中心点
								.overlook(0)//俯仰角
								.build();
						//位置:mapStatus,动画持续的毫秒数:1000
						MapStatusUpdate mapStatusUpdate=MapStatusUpdateFactory.newMapStatus(mapStatus);
						mBaiduMap.animateMapStatus(mapStatusUpdate, 1000);
						
						// The subclass only swaps the start and end marker icons.
						TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaiduMap);
						overlay.setData(mResault.getRouteLines().get(position));
						overlay.getOverlayOptions().add(new PolylineOptions().width(10));
						overlay.addToMap();
						overlay.zoomToSpan();
					}
				}
			}
			
			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
				
			}
		});
		
		
		
		// Tapping empty map closes any open step popup.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener(){
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
			
			public void onMapClick(LatLng arg0) {
				mBaiduMap.hideInfoWindow();
			}
		});
		
		
		// Listeners are in place before searchLine so the result callback exists when the search
		// answers.
		addMarkClick();
		searchLine();
	}

	private void addMarkClick() {
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			public boolean onMarkerClick(Marker marker) {	
				
				try{
					LatLng stepLocation=null;
					String title=null;
					RouteLine<TransitRouteLine.TransitStep> mRouteLine=mResault.getRouteLines().get(position);
					// The step list is re-cast to List<Object> so each entry can be tested for
					// walking or transit step type; when several match, the last one wins.
					List<Object> nodelist=(List<Object>) (List) mRouteLine.getAllStep();
					for (int i = 0; i < nodelist.size(); i++) {
						
						if(nodelist.get(i) instanceof WalkingRouteLine.WalkingStep){
							WalkingRouteLine.WalkingStep walkingStep=(WalkingRouteLine.WalkingStep) nodelist.get(i);
							if(walkingStep.getEntrance().getLocation()==marker.getPosition()){
								stepLocation=walkingStep.getEntrance().getLocation();
								title=walkingStep.getInstructions();
							}
						}
						if(nodelist.get(i) instanceof TransitRouteLine.TransitStep){
							TransitRouteLine.TransitStep transitStep=(TransitRouteLine.TransitStep) nodelist.get(i);
							if(transitStep.getEntrance().getLocation()==marker.getPosition()){
								stepLocation=transitStep.getEntrance().getLocation();
								title=transitStep.getInstructions();
							}
						}
						
					}
					// Nothing is shown when no step matched or the matched step has no
					// instructions.
					if(stepLocation!=null&&title!=null){
						// Recentres on the step before opening the popup there with no vertical
						// offset.
						mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(stepLocation));
						popupText = new TextView(BusSchemeActivity.this);   
				        popupText.setBackgroundResource(R.drawable.popup);   
				        popupText.setTextColor(Color.BLACK);   
				        popupText.setText(title);
						mBaiduMap.showInfoWindow(new InfoWindow(popupText, stepLocation, 0));
					}
				}catch (Exception e) {
					// Any exception, such as position being past the plan count, is shown as a
					// long toast instead of crashing.
					Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
				}
				
				return false;
			}
		});
	}

	private void initView() {
		mMapView=(MapView) findViewById(R.id.bmapView);
		
		back_btn=(ImageButton) findViewById(R.id.back_btn);
		tv_title=(TextView) findViewById(R.id.tv_title);
		// The label is the index plus one, e.g. position 2 shows 方案3.
		tv_title.setText("方案"+String.valueOf(position+1));
		
		//监听事件
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		//切换路况显示
		btn_showtraffic=(ImageButton) findViewById(R.id.btn_showtraffic);
		btn_showtraffic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each tap flips the flag, the button icon and the map's traffic layer together.
				if(isShowTraffic){
					isShowTraffic=false;
					btn_showtraffic.setImageResource(R.drawable.traffic_lights_gray);
					mBaiduMap.setTrafficEnabled(false);
				}else {
					isShowTraffic=true;
					btn_showtraffic.setImageResource(R.drawable.traffic_lights_colors);
					mBaiduMap.setTrafficEnabled(true);
				}
			}
		});
	}

	private void initTitleBar() {
		
		AbTitleBar mAbTitleBar=this.getTitleBar();
		// Same 1-based plan label as the title in the layout.
		mAbTitleBar.setTitleText("方案"+String.valueOf(position+1));
		mAbTitleBar.setLogo(R.drawable.arrow_back);
		mAbTitleBar.setTitleBarBackground(R.color.black);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		
	}

	private void searchLine() {
		
		TransitRoutePlanOption toption=new TransitRoutePlanOption();
		// The city is fixed by name; the from and to nodes come from the intent.
		toption.city("潍坊市");
		toption.from(nodefrom);
		toption.to(nodeto);
		// Any other transittype leaves the option's policy untouched.
		switch (transittype) {
		case "lesstransfer":
			toption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TRANSFER_FIRST);
			break;
		case "quick":
			toption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST);
			break;
		case "lesswalk":
			toption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_WALK_FIRST);
			break;

		default:
			break;
		}
		
		// The result is delivered to the listener registered in initMap, not returned here.
		mRouteSearch.transitSearch(toption);
	}
	
	private class MyTransitRouteOverlay extends TransitRouteOverlay {

		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
		}
	}

	@Override
	protected void onDestroy() {
		// The map view and route search are released before the superclass call.
		mMapView.onDestroy();
		mRouteSearch.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The map view pauses before the superclass, then both analytics agents record the pause;
		// onResume mirrors this order.
		mMapView.onPause();
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onResume(this);
	}

	
}
