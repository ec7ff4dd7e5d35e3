/*
 * Shows one ride-guidance plan on a map: its walking legs, its bus legs, every stop of each bus
 * leg, and the plan's start and end points. onCreate takes the plan in one of two ways: by index
 * from the route list's static result, or from a JSON string passed in as "item". It then wires
 * the map view to the handler. When the map view posts message 1, the handler centres the renderer
 * and calls drawMap, which adds lines first and annotations after, so mRenderer and item must both
 * be set before drawMap runs. The shared fields curRoutelatlonsCount and preStationName carry
 * state from one bus leg's stops to the next.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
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
import android.widget.TextView;

import com.example.info.Position;
import com.example.info.StationInfo;
import com.example.info.tubar.item;
import com.example.tools.DemoMapView;
import com.example.tools.RWDBtool;
import com.example.tools.Utils;
import com.google.gson.Gson;
import com.hisense.wfbus.R;
import com.ellaza.map.CalloutStyle;
import com.ellaza.map.CustomAnnotation;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.PolylineOverlay;
import com.ellaza.map.Vector2DF;

import java.util.ArrayList;

/**
 * 地图页面，显示导乘方案的线路、站点与起终点
 */
public class B05_DrawMapMapActivity extends Activity{
	
	static final int DrawMap=5;
	public ImageView mZoomInImageView = null;
	private ImageView mZoomOutImageView=null;
	private DemoMapView mDemoMapView; 
	private MapRenderer mRenderer;//用于绘制线路与标注
	private Intent intent = null;
	private TextView title;
	/**
	 * The plan being drawn; read by handler message 1, by drawMap and by the station addPoi.
	 */
	private com.example.info.tubar.item item;
	private int item_position;
	

	private ImageButton back,back_btnHome;//顶部-返回与首页按钮
//--------------------------------------------------------------------
	
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {  
        public void onClick(DialogInterface dialog, int which) {  
            try {  
                switch (which) {  
                case DialogInterface.BUTTON_POSITIVE:// "确认"按钮：删除收藏
						 // Passes the table name FavouritePlan and the JSON string this page was
						 // opened with; because this case has no break, it falls into the cancel
						 // case.
						 RWDBtool.del_repeat(B05_DrawMapMapActivity.this, "FavouritePlan",getIntent().getStringExtra("item"));  
                case DialogInterface.BUTTON_NEGATIVE:// "取消"按钮
                    break;  
                default:  
                    break;  
                }  
               
                // Runs after every button, so the page closes whether the user confirmed or
                // cancelled.
                finish();
            } catch (Exception e) {  
                e.printStackTrace();  
            }  
  
        }  
    };  
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try
			{
				super.onCreate(savedInstanceState);
				
				// Keeps the screen on while the map is shown; the title feature request has to
				// come before setContentView, which is why the order is kept.
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				requestWindowFeature(Window.FEATURE_NO_TITLE);

				setContentView(R.layout.activity_mymap_getpoi);
				
						if(getIntent().getStringExtra("item")==null)//从B04(路线列表)页面过来
						{
							// item_position defaults to 0 when the extra is absent.
							item_position=getIntent().getIntExtra("item_position",0); 
							item=B04_RoutePlanActivity.result.getBus().getItems().get(item_position);
						}else//从我的收藏页面过来
						{
							String value = getIntent().getStringExtra("item");
							Gson gson = new Gson();
							item = gson.fromJson(value.toString(), com.example.info.tubar.item.class);
							
							// A favourite without map info returns here, so initMap never runs: no
							// map handler, no buttons and nothing drawn.
							if(item.getMapinfo()==null){
								  return;
							}	
						}
						
						initMap();
		
		}
		catch (Exception e)
		{
			// Any failure, such as a bad index or malformed JSON, is only logged and leaves the
			// page as far as it got.
			Log.e("ERROR", "ERROR IN CODE: " + e.toString());
			e.printStackTrace();
		}
	}

		 
	private void initMap()
	{
		try
		{
			Log.d("AAAAAAAA", "Before - Initialize the GLMapRenderer Environment");
			 mDemoMapView = (DemoMapView)findViewById(R.id.lineDemo); //指定的资源
			 // The map view reports back through this handler; handleMessage lists the codes acted
			 // on.
			 mDemoMapView.setZoomHandler(handler);
			 mDemoMapView.setType(DrawMap);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Runs even if the map view setup threw, so the title and buttons are still wired.
		initUI();
		
	}
	
	/**
	 *初始化布局
	 */
	private void initUI(){
		title = (TextView) findViewById(R.id.title_text);
		title.setText("导乘方案");
				
		// 返回按钮
		back = (ImageButton) findViewById(R.id.back_btn); 
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});		
		//首页按钮
		back_btnHome = (ImageButton) findViewById(R.id.back_btnHome);
		back_btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//清除栈顶之上的页面，回到首页A00IndexPageActivity
				Intent intent= new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(B05_DrawMapMapActivity.this,A00IndexPageActivity.class);
				startActivity(intent);
				finish();
			}
		});	
		
		//地图上按钮控制	
		mZoomInImageView = (ImageView)findViewById(R.id.btn_zoom_in);
        mZoomInImageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Both buttons go to the map view, and message 100 later enables or disables them.
				mDemoMapView.mapZoomIn(mZoomInImageView, mZoomOutImageView);
			}        	
        });
        
        mZoomOutImageView = (ImageView)findViewById(R.id.btn_zoom_out);
        mZoomOutImageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mDemoMapView.mapZoomOut(mZoomInImageView, mZoomOutImageView);
			}        	
        });       
	}
	

	private Handler handler = new Handler() { //处理地图消息
		@Override
		public void handleMessage(Message msg) 
		{
			try
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
					case 1:// 地图初始化完成：设置中心点与缩放等级，然后调用drawMap绘图
						mRenderer = mDemoMapView.getMapRenderer();
					 
						// The centre is "longitude,latitude" in degrees; each part is scaled by
						// 100000 and truncated to int, the same fixed-point form drawLine and
						// addPoi use, e.g. "119.5,36.5" gives (11950000, 3650000).
						Point mPoint = new Point((int) (Double.parseDouble(item.getMapinfo().getCenter().split(",")[0])*100000),
								(int) (Double.parseDouble(item.getMapinfo().getCenter().split(",")[1])*100000));
						
						// drawMap depends on mRenderer being assigned just above.
						mRenderer.setWorldCenter(mPoint);
						mRenderer.setZoomLevel(10);
				
						drawMap();
						break;
					case 3://进入站点基本信息页面
						intent = new Intent();
						intent.setClass(B05_DrawMapMapActivity.this,A04_StationInfo1Activity.class);
						// msg.obj's string becomes the station ID and RouteID is sent as "-1";
						// this page then finishes instead of staying underneath.
						intent.putExtra("StationID", msg.obj.toString());
						intent.putExtra("RouteID", "-1");
						startActivity(intent);
						finish();
						break;
					case 100:
						Bundle b = msg.getData();
						// The bundle's zoomIn and zoomOut booleans enable or disable the two zoom
						// buttons.
						mZoomInImageView.setEnabled(b.getBoolean("zoomIn"));
						mZoomOutImageView.setEnabled(b.getBoolean("zoomOut"));
						break;
					
					default:
						break;
				}
			} 
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	};
	@Override
	public void onPause()
	{	
		super.onPause();
		if(mDemoMapView != null)
		{
			mDemoMapView.onPause();
		}
	}
	
	/**
	 * Index of the bus leg whose stops are being drawn; the station addPoi compares it with the
	 * leg count to tell a transfer stop from the final alighting stop.
	 */
	int curRoutelatlonsCount = 0;
	/**
	 * Name of the last stop annotated, quotes removed; lets a leg's first or last stop be skipped
	 * when it repeats the previous one.
	 */
	String preStationName = "";
	/**
	 * 画图
	 */
	protected void drawMap() {
		// Both are reset so a second drawMap starts clean; the count is overwritten per leg below.
		curRoutelatlonsCount = 1;
        preStationName = "";
		
		//步行路线
		for(int i=0;i<item.getWalkroutes().size();i++){
			// Type 0 for walking and 1 for bus only selects the line colour.
			drawLine(item.getWalkroutes().get(i).getCon(),0);
		}
		
		//公交路线
		for(int i=0;i<item.getRoutelatlons().size();i++){
			drawLine(item.getRoutelatlons().get(i).getCon(),1);
		}
		
		//站点
		for(int i=0;i<item.getStation().size();i++){
			
			curRoutelatlonsCount = i;
			
			// Each element is one bus leg's stops in order.
			String[] str = item.getStation().get(i);
			
			   ArrayList<StationInfo> sis = new ArrayList<StationInfo>();
			   for(int j=0;j<str.length;j++){
				   //每项的结构：名称;经度,纬度;编号
				   StationInfo si = new StationInfo();
				   // For "A;119.5,36.5;12" the name is A, the ID 12 and the position (119.5,
				   // 36.5); an entry with fewer than three parts throws, which the handler
				   // catches, leaving later items undrawn.
				   si.setStationName(str[j].split(";")[0]); //名称
				   si.setStationID(str[j].split(";")[2]); //编号
				   String[] po = str[j].split(";")[1].split(",");
				   si.setStationPositon(new Position(po[0], po[1])); //地址
				   sis.add(si);
			   }
			// Leg i passes 5556+i as the id base; the station addPoi multiplies it by the stop's
			// 1-based index, e.g. leg 0, third stop gives 16668.
			addPoi(4,sis,5555+i+1,R.drawable.luxian_point);//画站点
		}
		
		//绘制出导乘方案的起点&终点
		String[] qi= item.getParameters().getOrig().toString().trim().split(",");
		String[] zhong= item.getParameters().getDest().toString().trim().split(",");
		Position qidian = new Position(qi[0], qi[1]);
		Position zhongdian = new Position(zhong[0], zhong[1]);
		addPoi(new Point((int)(qidian.getLongitude()*100000),(int)(qidian.getLatitude()*100000)) ,1111,R.drawable.nav_route_result_start_point);//起点
		addPoi(new Point((int)(zhongdian.getLongitude()*100000),(int)(zhongdian.getLatitude()*100000)) ,1112,R.drawable.nav_route_result_end_point);//终点
	}

	
	//初始化起点或终点的位置与图标，然后用addAnnotation加入地图
    private void addPoi(Point point, int id, int iconpath) {
		
		Vector2DF pivot = new Vector2DF(0.5f, 0.82f);
        CustomAnnotation mCustomAnnotation = new CustomAnnotation(
				3, point, // 标记点坐标
				id, pivot, // 旋转中心
				BitmapFactory.decodeResource(getResources(), iconpath)); // 标记icon图形
        
        mCustomAnnotation.setClickable(true);
        
        // Only the start and end icons get a title; any other icon leaves the annotation untitled.
        switch (iconpath) {
		case R.drawable.nav_route_result_start_point:
			mCustomAnnotation.setTitle("起点");
			break;
		case R.drawable.nav_route_result_end_point:
			mCustomAnnotation.setTitle("终点");
			break;
	
		}
		mRenderer.addAnnotation(mCustomAnnotation);// 添加到地图渲染器
	}
	
	
	/**
	 * 画出路线
	 * 这里是一个PolylineOverlay，然后加到地图渲染器中.
	 * 
	 * @param ps 路线上的点
	 * @param lineType 0步行，1公交
	 */
	private void drawLine(ArrayList<Position> ps,int lineType) {
		
		// Each position becomes degrees times 100000, truncated toward zero.
		Point[] pss = new Point[ps.size()];
		for (int j = 0; j < pss.length; j++) {
			pss[j] = new Point((int) (ps.get(j).getLongitude() * 100000),
					(int) (ps.get(j).getLatitude() * 100000));
		}
		PolylineOverlay plline = new PolylineOverlay(pss, false);
		
		switch (lineType) {
		case 0:
			// ARGB with alpha 0x99, so walking lines are partly see-through while bus lines are
			// opaque; any other type keeps the overlay's default colour.
			plline.setColor(0x999900FF); //半透明
			break;
		case 1:
			plline.setColor(0xFF1647E4);
			break;
		
		}
				
		plline.setStrokeStyle(0);
		
		//线条宽度
		plline.setWidth(8);
		mRenderer.addOverlay(plline); 
	}
		
	 /**
     * 
     * 为地图添加一条线路的站点标注
     * @param markid 标注层级
     * @param ps 站点列表
     * @param tag 标注编号基数
     * @param icon 途经站点图标
     */
    private void addPoi(int markid,ArrayList<StationInfo> ps,int tag,int icon) {
    	
    	Vector2DF pivot = new Vector2DF(0.5f, 0.82f);//icon中心点：位置从上到下，从左到右
    	Vector2DF pivot1 = new Vector2DF(0.0f, 0.0f);//文字中心点：位置从上到下，从左到右
    	CustomAnnotation mCustomAnnotation;
		
		for(int i=0;i<ps.size();i++){//一条公交线路中的站点
			
			// Only a leg's first and last stop get boarding, transfer or alighting icons, and only
			// these are checked against preStationName; middle stops always use the passed icon.
			if(i==0 || i==ps.size()-1)
			{
				// E.g. if leg 0 ends and leg 1 starts at stop X, leg 0 draws X with the transfer
				// icon and leg 1's first stop is skipped.
				if(preStationName.equals(ps.get(i).getStationName().replace("\"", ""))){//与上一个画出的站点名称相同，则不重复画
					
					continue;//本站点不画，跳过
				}else if(item.getStation().size()>1 && curRoutelatlonsCount < item.getStation().size()-1 && i==ps.size()-1)//换乘
				{
					 mCustomAnnotation = new CustomAnnotation(
							markid,
								ps.get(i).getStationPostion().toPoint(), tag*(i+1), pivot,BitmapFactory.decodeResource(getResources(),R.drawable.huancheng));
				}else if(i==0)//上车
				{
					 mCustomAnnotation = new CustomAnnotation(
								  markid,
									ps.get(i).getStationPostion().toPoint(), tag*(i+1), pivot, BitmapFactory.decodeResource(getResources(),R.drawable.shangche));
				}else//下车
				{
					 mCustomAnnotation = new CustomAnnotation(
							  markid,
								ps.get(i).getStationPostion().toPoint(), tag*(i+1), pivot, BitmapFactory.decodeResource(getResources(),R.drawable.xiache));
				}
				
				
			}else{//途经站点
				
				mCustomAnnotation = new CustomAnnotation(
						markid,
							ps.get(i).getStationPostion().toPoint(), tag*(i+1), pivot,  BitmapFactory.decodeResource(getResources(),icon));
			}
			


			 // Updated only for stops actually drawn, since skipped stops continue before this
			 // line.
			 preStationName= ps.get(i).getStationName().replace("\"", "");
			 
			mCustomAnnotation.setIconText(ps.get(i).getStationName().replace("\"", ""), // 文字内容
					0xffff0000, // 文字颜色
					pivot1); // 旋转中心
			
			mCustomAnnotation.setIconTextSize(10);//设置文字的大小
		    
			CalloutStyle mCalloutStyle = mCustomAnnotation.getCalloutStyle();
			mCalloutStyle.anchor.set(0.5f, 0);
			mCalloutStyle.rightIcon = 98;
			mCustomAnnotation.setCalloutStyle(mCalloutStyle); //设置气泡样式
			mCustomAnnotation.setClickable(true); //是否响应点击事件
			
			mCustomAnnotation.setTitle(ps.get(i).getStationName().replace("\"", ""));
			//站点编号存为标签
			try {
				
		
				// A non-integer ID leaves the tag unset; the stop is still added.
				mCustomAnnotation.setTag(Integer.parseInt(ps.get(i).getStationID().trim().replace("\"","")));// 设置标签
			} catch (Exception e) {
			}
			
			
			mRenderer.addAnnotation(mCustomAnnotation);// 添加到地图渲染器
		}

	}

	@Override
	public void onResume() 
	{
		super.onResume();
		if(mDemoMapView != null)
		{
			mDemoMapView.onResume();
		}
		
		Utils.ClientRegister(this);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if(mDemoMapView != null)
		{
			mDemoMapView.onDestroy();
		}
		// Cleared so later lifecycle calls skip the map view through their null checks.
		mDemoMapView = null;
		
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
