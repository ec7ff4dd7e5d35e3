/*
 * Shows one bus route on a map for the current direction: its stations, the track between them,
 * its live vehicles and traffic state on its segments. Station data comes from the static
 * RouteStationInfoList_array of A02_StationList1Activity, while track points and vehicle positions
 * are fetched over HTTP. Code 1 on handler centres the map and starts getRouteLine, whose thread
 * posts 200; that calls getJStr, which requests vehicles and posts 102 to draw lines and stations
 * and wire the buttons. Vehicle replies go through handlerThis, and a Runnable repeats the vehicle
 * request at the configured interval while the activity is resumed.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.zenlatix.widget.MarqueeTextView;
import com.example.info.DetailedLinePoint;
import com.example.info.RouteMapBusInfo;
import com.example.info.RouteStationInfo;
import com.example.info.StationInfo;
import com.example.tools.DemoMapView;
import com.example.tools.HttpHelper;
import com.example.tools.L;
import com.example.tools.LocalUrl;
import com.example.tools.T;
import com.example.tools.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.wfbus.R;
import com.ellaza.map.CalloutStyle;
import com.ellaza.map.CustomAnnotation;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.PolylineOverlay;
import com.ellaza.map.Vector2DF;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * @Description: TODO(我的地图)
 */
public class A03_MyMapActivity1 extends Activity{
	/**
	 * Assigned only in setListener; both zoom listeners pass this and the zoom-out button to the
	 * map view, and code 100 of handler sets their enabled state.
	 */
	public ImageView mZoomInImageView = null;
	private ImageView mZoomOutImageView = null;
	
	/**
	 * Also the index into both the segment list and infoList, so only 0 and 1 are valid; for any
	 * other value qieHuanUD does nothing.
	 */
	private int quORfan = 0;//第一个为去，、第二个为返
	private DemoMapView mDemoMapView;
	/**
	 * Selects renderer data mode 0 when true and 1 when false, and makes initMap warn when the map
	 * view reports no network.
	 */
	private boolean online = true;
	/**
	 * Set in onPause and cleared in onResume; code 2 of handler shows its refresh notice only
	 * while this is false.
	 */
	private boolean isPause = false;
    private SharedPreferences sharedPreferences_flashTime;
    private AbHttpUtil mAbHttpUtil = null;
	private boolean isChange = false;//是否转向标志，若isChange==false，则不改变地图中心点，
	//若isChange==true，根据转向改变地图中心点，显示地图。
	private MapRenderer mRenderer;
	private static final int MyMap = 1;// 线路及站点信息
    private static final int INIT_BUS_POI = 1;
    private static final int NULL_BUS_POI = 2;
    private static final int ERROR_BUS_POI = 3;
	private static final int ADD_TMC_LINE = 4;
	ImageView back;// 返回键
	ImageView back_btnHome;// 首页按钮
	private Intent intent;
	private MarqueeTextView RouteName;//头部显示公交路标
	private String RouteID;
	private ImageButton showList;
	/** Activity中的另一个Handler */
	private Handler handler = new Handler() {
		// Created with the activity, so it runs on the main thread; the worker threads in
		// qieHuanUD and getRouteLine reach the map only by posting codes here.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MyMap:
				mRenderer = mDemoMapView.getMapRenderer();// 用于操作地图
				mRenderer.setDataMode(online ? 0 : 1);// 设置数据模式(在线或离线)
				// 设置默认中心点
				mRenderer.setZoomLevel(10.0f);
				// Centres on the middle station of the first segment: with 9 stations size/2 is 4,
				// the fifth one. Degrees are multiplied by 100000 and truncated to int, so
				// longitude 120.123456 becomes 12012345.
				int size=A02_StationList1Activity.RouteStationInfoList_array.get(0).getSegmentList().get(0).getStationList().size();
				mRenderer.setWorldCenter(new Point(
						(int)(100000*A02_StationList1Activity.RouteStationInfoList_array.get(0).getSegmentList().get(0).getStationList().get(size/2).getStationPostion().getLongitude()),
						(int)(100000*A02_StationList1Activity.RouteStationInfoList_array.get(0).getSegmentList().get(0).getStationList().get(size/2).getStationPostion().getLatitude())));
				getRouteLine();// 获取线路的详细路线
				break;
			case 2:
				if (!isPause) {
					// Only the disabled setting 0 produces a notice; 30000, 5000 and any other
					// interval do nothing here.
					switch (Utils.SystemRefreshTime(A03_MyMapActivity1.this)) {
					case 0:
						T.showLong(getApplicationContext(), "定时刷新未开启！请开启后重新选择线路");
						break;
					case 30000:
						break;
					case 5000:
						break;
					default:
						break;
					}
				}
				break;
			// Opens the station page for the station ID in arg1 with RouteID "-1", then finishes,
			// so going back does not return to this map.
			case 3:
				// 跳转到站点信息页面
				intent = new Intent();
				intent.setClass(A03_MyMapActivity1.this, A04_StationInfo1Activity.class);
				intent.putExtra("StationID", String.valueOf(msg.arg1));
				intent.putExtra("RouteID", "-1");
				startActivity(intent);
				finish();
				break;
			case 100:
				// 设置按钮使能
				Bundle bundle1=msg.getData();
				mZoomInImageView.setEnabled(bundle1.getBoolean("zoomIn"));
				mZoomOutImageView.setEnabled(bundle1.getBoolean("zoomOut"));
				break;
			case 101:
				// Posted only by qieHuanUD, which runs from the direction button's listener, so
				// the listeners already exist and setListener is not called again.
				addRouteLine2(A02_StationList1Activity.RouteStationInfoList_array);// 为地图添加线路的详细路线(该线路所有站)
				addPoint(A02_StationList1Activity.RouteStationInfoList_array);// 为地图添加起点、终点、站点
				mRenderer.setZoomLevel(10.0f);
				break;
				
			case 102:
				addRouteLine2(A02_StationList1Activity.RouteStationInfoList_array);// 为地图添加线路的详细路线(该线路所有站)
				addPoint(A02_StationList1Activity.RouteStationInfoList_array);// 为地图添加起点、终点、站点
				mRenderer.setZoomLevel(10.0f);
				// The back, home, zoom and direction buttons get their listeners only here, after
				// the route is first drawn.
				setListener();// 添加监听
				break;
			case 200:
				getJStr(); // 获取车辆信息并绘制线路
				break;
			}
		}
	};
	/** Activity中的Handler */
	private Handler handlerThis = new Handler() {
		// Receives the outcome of getBusInfo. Each code except ADD_TMC_LINE first hides and
		// forgets every vehicle annotation, so old positions disappear before new ones are added
		// or a notice is shown.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INIT_BUS_POI:
				//去除以前	
				for(CustomAnnotation info:busList){
					info.setHidden(true);
				}
				busList.clear();
				// addBusPoi reads routeBusInfo, which the response callback assigned before
				// posting this code.
				addBusPoi();//增加新的（含更新判断）
				break;
				
			case NULL_BUS_POI:
				//去除以前	
				for(CustomAnnotation info:busList){
					info.setHidden(true);
				}
				busList.clear();
				T.showLong(getApplicationContext(), "暂无车辆");
				break;
				
			case ERROR_BUS_POI:
				//去除以前	
				for(CustomAnnotation info:busList){
					info.setHidden(true);
				}
				busList.clear();
				T.showLong(getApplicationContext(), "网络有问题");
				break;
			case ADD_TMC_LINE:
				// Recolours the lines from the traffic strings in the same reply; only lines
				// already drawn by addRouteLine2 can match.
				addRouteLine1(routeBusInfo.getStalineCon());
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// requestWindowFeature must come before setContentView; any exception during setup is
			// only logged and the activity stays open.
			super.onCreate(savedInstanceState);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
			setContentView(R.layout.activity_mymap);
			mAbHttpUtil = AbHttpUtil.getInstance(this);
			// 刷新时间的存贮器
			sharedPreferences_flashTime = getSharedPreferences("perLong",Context.MODE_PRIVATE);
			// 获取意图和得到当前是哪路公交
			intent = getIntent();
			// Used in both the track and the vehicle URLs; stays null if the extra is absent.
			RouteID = intent.getStringExtra("RouteID");
			initMap();// 初始化地图
		} catch (Exception e) {
			Log.e("ERROR", "ERROR IN CODE: " + e.toString());
			e.printStackTrace();
		}
	}



	private void initMap() {
		try {
			mDemoMapView = (DemoMapView) findViewById(R.id.lineDemo);
			mDemoMapView.setZoomHandler(handler);// 监听缩放变化
			// Only this warning depends on network state; loading still proceeds when offline.
			if (online && !mDemoMapView.isOpenNet()) {
				Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 
	 * @Description: TODO(切换对应的去回线路)
	 * 按字段quORfan切换（0为去，1为回）
	 */
	protected void qieHuanUD() {
		// The two branches differ only in the background level. Each hides and clears the
		// vehicles, stations and lines, requests vehicles for the new direction, and posts 101
		// from a short-lived thread so the redraw runs on the main thread. quORfan must already
		// hold the new direction, because getBusInfo and the redraw read it.
		switch (quORfan) {
		case 0:
			//改变按钮背景
			changeLine.getBackground().setLevel(0);
			//去除车辆
			for(CustomAnnotation info:busList){
				info.setHidden(true);
			}
			busList.clear();
			//去除站点
			for(CustomAnnotation info:stationList){
				info.setHidden(true);
			}
			stationList.clear();
			//去除线路
			for(PolylineOverlay info:lineList){
				info.setHidden(true);
			}
			lineList.clear();
			isChange=true;
			//执行新增
			getBusInfo();
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(101);
				}
			}).start();
			break;
		case 1:
			//改变按钮背景
			changeLine.getBackground().setLevel(1);
			//去除车辆
			for(CustomAnnotation info:busList){
				info.setHidden(true);
			}
			busList.clear();
			//去除站点
			for(CustomAnnotation info:stationList){
				info.setHidden(true);
			}
			stationList.clear();
			//去除线路
			for(PolylineOverlay info:lineList){
				info.setHidden(true);
			}
			lineList.clear();
			isChange=true;
			//执行新增
			getBusInfo();
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(101);
				}
			}).start();
			break;
		default:
			break;
		}
	}


	private ImageButton changeLine;
	private void setListener() {
		// 返回键
				back = (ImageView) findViewById(R.id.back_btn);
				back.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Finishing waits 1000 ms, and the fade transition is requested right
						// after finish.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								finish();
								overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
							}
						}, 1000);
					}
				});
		// 首页回退
		back_btnHome = (ImageButton) findViewById(R.id.back_btnHome);
		back_btnHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// CLEAR_TOP removes activities above an existing index page instead of stacking
				// another copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(A03_MyMapActivity1.this, A00IndexPageActivity.class);
				startActivity(intent);
				finish();
			}
		});

		//路线名称显示
		RouteName=(MarqueeTextView)findViewById(R.id.title_text);
		RouteName.setText(A02_StationList1Activity.RouteStationInfoList_array.get(0).getRouteName().toString());
		// 放大按钮
		mZoomInImageView = (ImageView) findViewById(R.id.btn_zoom_in);
		mZoomInImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDemoMapView.mapZoomIn(mZoomInImageView, mZoomOutImageView);
			}
		});
		// 缩小按钮
		mZoomOutImageView = (ImageView) findViewById(R.id.btn_zoom_out);
		mZoomOutImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDemoMapView.mapZoomOut(mZoomInImageView, mZoomOutImageView);
			}
		});
        //去返切换按钮
		changeLine=(ImageButton) findViewById(R.id.button2);
		changeLine.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						// The direction flips first. With two segments, 0 becomes 1 and qieHuanUD
						// draws segment 1; with one segment it is reset to 0 and the button is
						// hidden.
						quORfan=quORfan==0 ? 1:0;
						if(A02_StationList1Activity.RouteStationInfoList_array.get(0).getSegmentList().size()>1){
							qieHuanUD();
						}else{
							quORfan=0;
							changeLine.setVisibility(View.GONE);
						}
					}
				});
	}
	/**
	 * 
	 * @Description: TODO(获取路线经过的各个点)
	 */
	protected void getRouteLine() {
		// Runs the request on a new thread and posts 200 whether or not it succeeds. After a
		// failure infoList may be null or empty, and addRouteLine2 then draws straight lines
		// between stations.
		new Thread(new Runnable() {
			public void run() {
				try {
					Gson gson=new Gson(); 
					String listStr=HttpHelper.getServerGetResult(LocalUrl.getDetailedRoutePointUrl(RouteID));// 线路ID
					L.d(listStr);
					Type listType1=new TypeToken<LinkedList<DetailedLinePoint>>() { }.getType();//转为DetailedLinePoint集合
					 // Replaced at once by the parsed list; the empty list remains only if
					 // fromJson throws.
					 infoList=new ArrayList<DetailedLinePoint>();
					 infoList=gson.fromJson(listStr,listType1);
					 handler.sendEmptyMessage(200);
				} catch (Exception e) {
					handler.sendEmptyMessage(200);
				}

			}
		}).start();
	}

	/**
	 * 
	 * @Description: TODO(获取车辆信息)
	 */
	public void getBusInfo() {
		// Requests vehicles for the segment at index quORfan. The reply comes back through the
		// listener, so callers carry on before it is handled.
		String url=HttpHelper.getSignUrl(LocalUrl.getBusInfo1Url(RouteID, A02_StationList1Activity.RouteStationInfoList_array.get(0).getSegmentList().get(quORfan).getSegmentID()));
		Log.v("getBusInfo", url);
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				String jStr =content;
				Log.v("getBusInfo", jStr);
				if (jStr.equals("[]")) {
					// These are handlerThis codes, not the codes used by handler.
					handlerThis.sendEmptyMessage(NULL_BUS_POI);
				} else if(jStr.equals("error")||jStr.equals("")){
					handlerThis.sendEmptyMessage(ERROR_BUS_POI);
				}else {
					Gson gson=new Gson();
					// routeBusInfo is shared with handlerThis and is replaced before any code that
					// reads it is posted.
					routeBusInfo=gson.fromJson(jStr, RouteMapBusInfo.class);
					if(routeBusInfo.getBusPosList()!=null&&routeBusInfo.getBusPosList().size()!=0){
						handlerThis.sendEmptyMessage(INIT_BUS_POI);
					}else{
						handlerThis.sendEmptyMessage(NULL_BUS_POI);
					}	
					// 没有路况数据只是不画路况，不代表没有车辆
					if (routeBusInfo.getStalineCon() != null&&routeBusInfo.getStalineCon().size() != 0) {
						handlerThis.sendEmptyMessage(ADD_TMC_LINE);
					}
				} 
				// Sent after every reply that reaches onSuccess, whatever its content.
				handler.sendEmptyMessage(2);
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				Log.e("Test", "getBusInfo error");
				error.printStackTrace();
			}

			@Override
			public void onFinish() {

			}
		});
	}
	/**
	 * 
	 * @Description: TODO(将车辆标注添加到地图)
	 */
	protected void addBusPoi() {
		try {
			Vector2DF pivot= new Vector2DF(0.5f, 0.82f);
			// Adds one annotation per vehicle that has a position, skipping null entries.
			// Annotation IDs are 2000 plus the list index, so the third vehicle gets 2002.
			int busPosCount=routeBusInfo.getBusPosList().size();
			for(int i=0;i<busPosCount;i++){
				if(routeBusInfo.getBusPosList()!=null&&routeBusInfo.getBusPosList().get(i)!=null&&routeBusInfo.getBusPosList().get(i).getBusPostion()!=null){
			CustomAnnotation mCustomAnnotation=new CustomAnnotation(5,
					new Point((int)(routeBusInfo.getBusPosList().get(i).getBusPostion().getLongitude()*100000),
							(int)(routeBusInfo.getBusPosList().get(i).getBusPostion().getLatitude()*100000)), 
							i+2000,pivot,
							BitmapFactory.decodeResource(getResources(), R.drawable.position_bus));
			String RouteName;
			if(A02_StationList1Activity.RouteStationInfoList_array.get(0)!=null){
				RouteName=A02_StationList1Activity.RouteStationInfoList_array.get(0).getRouteName();
			}
			// Subtitle and title fall back to 暂无信息 when the vehicle name or the next-station text
			// is null.
			String BusName;
			if(routeBusInfo.getBusPosList().get(i).getBusName()!=null){
				BusName=routeBusInfo.getBusPosList().get(i).getBusName();
			}else{
				BusName="暂无信息";
			}
			mCustomAnnotation.setSubtitle("车辆:"+BusName);
			mCustomAnnotation.setTitle(routeBusInfo.getBusPosList().get(i).getNextStaInfo()==null?"暂无信息":routeBusInfo.getBusPosList().get(i).getNextStaInfo());
			mRenderer.addAnnotation(mCustomAnnotation);
			busList.add(mCustomAnnotation);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 
	 * @Description: TODO(获取车辆信息并绘制线路)
	 */
	public void getJStr() {
		//获取公交车
		getBusInfo();
		// getBusInfo has not answered yet, so lines and stations are drawn without waiting, and
		// vehicles and traffic colours arrive later through handlerThis.
		handler.sendEmptyMessage(102);
	}
	/**
	 * 
	 * @Description: TODO(为地图添加线路的详细路线)
	 */
	public void addRouteLine2(ArrayList<RouteStationInfo> RouteStationInfoList) {
			// Draws one polyline per pair of consecutive stations, from station i through any
			// intermediate points to station i+1, tagged with station i's ID. k walks the StaLl
			// entries of infoList.get(quORfan) in step with the stations.
			List<StationInfo> StationList= RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList();
			// 存放所有站点的经纬度的Point数组
			int k=0;
			int stationListsize=StationList.size();
			for(int i=0;i<stationListsize-1;i++){
				//路线一行的有效站点个数（即两个）加上两个站点之间的中间点个数
			int length=2;
			// Intermediate points are used only when the entry at k belongs to station i;
			// otherwise the segment is a straight two-point line.
			if(infoList!=null && infoList.size()!=0 && infoList.get(quORfan).getStaLl()!=null && infoList.get(quORfan).getStaLl().size()>k){
				if(StationList.get(i).getStationID().equals(infoList.get(quORfan).getStaLl().get(k).getStationID())){
					length += infoList.get(quORfan).getStaLl().get(k).getPs().length;
				}
			}
			Point[] ps = new Point[length];
			int m=0;
			ps[m++]= new Point(
					(int) (1e5 * StationList.get(i).getStationPostion().getLongitude()),
					(int) (1e5 * StationList.get(i).getStationPostion().getLatitude()));
			if(length != 2){
				Point[] midPoints = infoList.get(quORfan).getStaLl().get(k).getPs();
				for (Point point : midPoints) {
					ps[m++] = point;// 该线路所有站的线路
				}
			}
			else{
				// Cancels the k++ below so an unmatched entry is tried again for the next station.
				// Example: stations A, B, C with entries for A (3 points) and C gives A–B 5 points
				// and k 1, then B–C 2 points with k still 1. A matched entry with no points is
				// also treated as unmatched.
				k--;
			}
			ps[m++] =  new Point(
					(int) (1e5 * StationList.get(i+1).getStationPostion().getLongitude()),
					(int) (1e5 * StationList.get(i+1).getStationPostion().getLatitude()));
			PolylineOverlay plline = new PolylineOverlay(ps, false);// 为线路构造PolylineOverlay对象
			plline.setColor(0xFF1647E4);// 设置线段颜色
			// addRouteLine1 matches traffic strings against this tag; station IDs must be numeric
			// or parseInt throws.
			plline.setTag(Integer.parseInt(StationList.get(i).getStationID()));
			plline.setStrokeStyle(0);
			plline.setWidth((float) 8.0);
			mRenderer.addOverlay(plline);// 添加一条线
			lineList.add(plline);
			k++;
		}
	}
	
	/**
	 * 
	 * @Description: TODO(给所有点添加路线)
	 */
	public void addRouteLine1(ArrayList<String> list) {
		 // First resets every line to the base colour. Each "stationID,status" string is then
		 // matched by searching from the last match onward, so strings must follow route order.
		 // Example: tags 12, 13, 15 with "12,2" then "15,0" match j=0, then j=2.
		 for(PolylineOverlay info:lineList){
			 info.setColor(0xFF1647E4);//设置线段颜色
		 }
		 int k =0;
		 for(String str:list){
			for(int j = k; j < lineList.size(); j++){
				if(str.split(",")[0].equals(lineList.get(j).getTag()+"")){
					k = j;
					// Status 2 and 3 recolour the line; 0, 1 and other numbers leave it. A string
					// with no comma or a non-numeric status throws.
					switch(Integer.parseInt(str.split(",")[1])){
					case 0:
						break;
					case 1:
						break;
					case 2:
						lineList.get(j).setColor(0xFF1647E4);//设置线段颜色
						break;
					case 3:
						lineList.get(j).setColor(0xFF1647E4);//设置线段颜色
						break;
					}
					break;
				}
			}
		 }
}
	/**
	 * 
	 * @Description: TODO(为地图添加起点、终点、站点)
	 */
	public void addPoint(ArrayList<RouteStationInfo> RouteStationInfoList) {
		Vector2DF pivot1= new Vector2DF(0.0f, 0.0f);
		Vector2DF pivot= new Vector2DF(0.5f, 0.82f);
			List<StationInfo> StationList= RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList();
		Bitmap bitmap;
		int count=StationList.size();
		// The first station gets the start icon and the last the end icon; a single-station list
		// shows only the start icon.
		for (int i = 0; i < count; i++) {
			Point p = new Point(
					(int) (1e5 * StationList.get(i).getStationPostion().getLongitude()),
					(int) (1e5 * StationList.get(i).getStationPostion().getLatitude()));
			if (i == 0) {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nav_route_result_start_point);
			} else if (i == count - 1) {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nav_route_result_end_point);
			} else {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.luxian_point);
			}
			CustomAnnotation mCustomAnnotation = null;
			try {
				// IDs come from the id field, which counts up from 7263 and is never reset, so
				// each redraw after a direction switch gives the stations new IDs.
				mCustomAnnotation = new CustomAnnotation(
						3, p,
						 id++, pivot, bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			CalloutStyle calloutStyle = mCustomAnnotation.getCalloutStyle();
			calloutStyle.anchor.set(0.5f, 0);// 文字位置
			calloutStyle.rightIcon = 98;
			mCustomAnnotation.setCalloutStyle(calloutStyle);
			mCustomAnnotation.setClickable(true);
			mCustomAnnotation.setTitle(StationList.get(i).getStationName().toString());
			mCustomAnnotation.setTag(Integer.parseInt(StationList.get(i).getStationID()));
			mCustomAnnotation.setIconText(StationList.get(i).getStationName().toString(), Color.RED, pivot1);
			mCustomAnnotation.setIconTextSize(10);
			mCustomAnnotation.setPosition(p);
			mRenderer.addAnnotation(mCustomAnnotation);
			stationList.add(mCustomAnnotation);// 添加一个覆盖物
		}
	}
	/**
	 * 
	 * @Description: TODO(公交站的点)
	 */
	private int id = 7263;
	/**
	 * Track polylines of the current direction in station order; addRouteLine1 depends on this
	 * order for its forward search.
	 */
	private List<PolylineOverlay> lineList=new ArrayList<PolylineOverlay>();
	/**
	 * Indexed by quORfan, one DetailedLinePoint per direction; null until getRouteLine assigns it.
	 */
	private List<DetailedLinePoint> infoList = null;
    /**
     * Latest parsed vehicle reply, written in the HTTP callback and read by addBusPoi and by
     * ADD_TMC_LINE.
     */
    private RouteMapBusInfo routeBusInfo;
	private List<CustomAnnotation> busList = new ArrayList<CustomAnnotation>();// 车辆的点
	private List<CustomAnnotation> stationList = new ArrayList<CustomAnnotation>();// 支持的站点

	////路线颜色设置
	private final int yongji = 0xFF1647E4;//主
	private final int huanxing = 0xFF1647E4;//次
	private final int changtong = 0xFF1647E4;//带拥
	@Override
	public void onPause() {
		super.onPause();
		if(mDemoMapView!=null){
			mDemoMapView.onPause();
		}
		isPause = true;
		try {
			// Pairs with the posting in onResume, so repeated pause and resume cycles keep only
			// one refresh chain.
			handler.removeCallbacks(runnable);
		} catch (Exception e) {

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Utils.ClientRegister(this);
		if(mDemoMapView!=null){
			mDemoMapView.onResume();
		}
		isPause = false;
		// 定时刷新
		if (Utils.SystemRefreshTime(A03_MyMapActivity1.this) > 0) {
			handler.postDelayed(runnable, Utils.SystemRefreshTime(A03_MyMapActivity1.this));
		}
	}
	@Override
	public void onDestroy() {
		// Removed before the map view is destroyed and set to null, so the refresh Runnable cannot
		// fire afterwards.
		handler.removeCallbacks(runnable);
		super.onDestroy();
		if(mDemoMapView!=null){
			mDemoMapView.onDestroy();
		}
		mDemoMapView = null;
		isOpenThread = false;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/** 定时刷新车辆信息 */
	private Runnable runnable = new Runnable() {
		// Each run requests vehicles and reschedules itself with the interval read at that moment.
		// A changed setting takes effect on the next tick, and 0 ends the chain.
		@Override
		public void run() {
			getBusInfo();
			if (Utils.SystemRefreshTime(A03_MyMapActivity1.this) > 0) {
				handler.postDelayed(this, Utils.SystemRefreshTime(A03_MyMapActivity1.this));
			}
		}
	};

	private boolean isOpenThread =true;

}
