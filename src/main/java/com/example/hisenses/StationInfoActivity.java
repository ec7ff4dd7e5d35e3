/*
 * Shows live route information for the station named in the intent. initData requests a signed
 * station-info URL, fills the route list from the parsed JSON, and only then starts one polling
 * thread. Every ten seconds that thread posts message 1, and the main-thread handler calls
 * refreshData to repeat the request and rebuild the adapter. A location client runs while the
 * activity is resumed and keeps the last fix in mLocation, which each request adds to its URL when
 * one exists. onDestroy interrupts the polling thread.
 */
package com.example.hisenses;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.view.titlebar.AbTitleBar;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.zenlatix.utils.UUIdTool;
import com.example.hisenses.adapter.StationInfoAdapter;
import com.example.info.StationRealTimeInfo;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.hisense.wfbus.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/*
 * 站点信息查询页面
 */
public class StationInfoActivity extends AbActivity {
	private M00_BMapApiDemoApp application=null;
	private AbHttpUtil mAbHttpUtil = null;		
	private ListView lv_routelist=null;
	private String stationid="";   //站点ID
	/**
	 * Replaced by a newly parsed list on each successful response; item clicks index into it.
	 */
	private List<StationRealTimeInfo> realtimelist=null;		
	private StationInfoAdapter mAdapter=null;	
	private ThreadShow thread=null;
	/**
	 * Set only by the first successful response, because refreshData starts no thread, so at most
	 * one poller runs.
	 */
	private Thread mThread=null;
	private String stationname="";
	private AbTitleBar mAbTitleBar;
	/**
	 * Null until the first fix arrives; until then requests carry an empty location string.
	 */
	private BDLocation mLocation;
	private LocationClient mLocClient;
	private String _Udid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.acitivity_station_routelist);
		mAbHttpUtil=AbHttpUtil.getInstance(this);
		stationid=this.getIntent().getStringExtra("stationid");
		stationname=this.getIntent().getStringExtra("stationname");
		initTitleBar();
		initView(); 
		initData();
		_Udid = UUIdTool.getMyUUID(this);
		// Starts after the first request has been built, so that request never carries a location.
		startLocation();
	}	
	@SuppressLint("NewApi")
	private void initTitleBar()
	{
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(stationname);
        mAbTitleBar.setLogo(R.drawable.arrow_back);
		mAbTitleBar.setTitleBarBackground(R.color.black);
        mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
        mAbTitleBar.setAlpha((float) 0.8);
	}
	@Override
	public void onDestroy() {		 
		// 结束轮询线程
		if(mThread!=null){
			// Interrupting wakes the poller from its sleep, and its catch block breaks the loop.
			mThread.interrupt();
		}
		super.onDestroy();
	}
	
	  @Override
	  public void onResume() {
		    super.onResume();
		    StatService.onResume(this);
		    MobclickAgent.onResume(this);
		    // Location updates run only between onResume and onPause.
		    mLocClient.start();
		}
		
		
		@Override
		public void onPause() {
		    super.onPause();
		    StatService.onPause(this);
		    MobclickAgent.onPause(this);	
		    mLocClient.stop();
		}
	/*
	 * 获得站点实时信息
	 */
	private void initData()
	{
		String loc="";
		if(mLocation!=null){
			 // Longitude comes first: longitude 119.1 and latitude 36.7 give "119.1,36.7".
			 loc= mLocation.getLongitude()+","+mLocation.getLatitude();
		}
		String url=LocalUrl.getStaInfoUrl("-1", stationid,_Udid,loc);
		// The URL is signed by HttpHelper before it is requested.
		url = HttpHelper.getSignUrl(url);
		mAbHttpUtil.get(url, new AbStringHttpResponseListener()
		  {
				@Override
				public void onStart() {

					
				}
				
				
				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					Log.e("failure","\ufffd\ufffd\ufffd\u0634\ufffd\ufffd\ufffd");
					
										
				}
			    @Override
	            public void onSuccess(int statusCode, String content) { 
	            	Log.e("success","\ufffd\ufffd\ufffd\u0633\u0279\ufffd");
	                //content转成StationRealTimeInfo
	            	Log.e("success",content);
	                try {
	                    // A parse failure shows the exception message and keeps the previous list
	                    // and adapter. The poller below is still started.
	                    realtimelist = StationRealTimeInfo.analysisJson(content);
	                    mAdapter=new StationInfoAdapter(getApplicationContext(),realtimelist);
	                    lv_routelist.setAdapter(mAdapter);
	                    
	                } catch (Exception e) {
	                	Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
	                    e.printStackTrace();		
	                }
	                // Polling begins only after a successful first response, so a failed first
	                // request leaves the screen without refreshes.
	                thread=new ThreadShow();
	                mThread=new Thread(thread);
	                mThread.start();
	            }	            

	            @Override
	            public void onFinish() {
	          
	            }
	        });
	}
	/*
	 * 更新数据
	 */
	private void refreshData()
	{
		// Repeats initData's request with the latest fix, but starts no polling thread.
		String loc="";
		if(mLocation!=null){
			 loc= mLocation.getLongitude()+","+mLocation.getLatitude();
		}
		String url=LocalUrl.getStaInfoUrl("-1", stationid,_Udid,loc);
		url = HttpHelper.getSignUrl(url);
		mAbHttpUtil.get(url, new AbStringHttpResponseListener()
		  {
				@Override
				public void onStart() {

					
				}
								
				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					Log.e("failure","\ufffd\ufffd\ufffd\u0634\ufffd\ufffd\ufffd");
					
										
				}
			    @Override
	            public void onSuccess(int statusCode, String content) { 
	            	Log.e("success","\ufffd\ufffd\ufffd\u0633\u0279\ufffd");
	                //content转成StationRealTimeInfo
	            	Log.e("success",content);
	                try {
	                    realtimelist = StationRealTimeInfo.analysisJson(content);
	                    
	                    //适配器持有的是旧列表，需用新列表重建
	                    mAdapter=new StationInfoAdapter(getApplicationContext(),realtimelist);
	                    lv_routelist.setAdapter(mAdapter);
	                    
	                } catch (Exception e) {
	                	Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
	                    e.printStackTrace();		
	                }
	            }	            

	            @Override
	            public void onFinish() {

					
	            }
	        });
	}
	private void initView()
	{
		lv_routelist=(ListView) findViewById(R.id.lv_routelist);
		lv_routelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				String routeid=realtimelist.get(position).getRouteID()+"";
				String routename=realtimelist.get(position).getRouteName();
				String startid=realtimelist.get(position).getStationID();
				
				 
			}
		});
	}
	
	
	/*
	 * 启动定位
	 */
	private void startLocation(){
		mLocClient = new LocationClient(getApplicationContext()); 
	    mLocClient.registerLocationListener( myListener );    //注册监听函数
	    
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
   	 	option.setCoorType("bd09ll");       //返回的定位结果是百度经纬度
	    option.setScanSpan(10000);       //设置发起定位请求的间隔时间为10秒
	    
	    mLocClient.setLocOption(option);
	    mLocClient.start();
	}
	
    public class MyLocationListenner implements BDLocationListener {
        @Override
		public void onReceiveLocation(BDLocation location) {
    		System.out.println("接收到定位了！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！");
			// A null fix is dropped, so mLocation keeps the last good one.
			if (location == null)
			    return ;
			if(location!=null){
				 mLocation=location;
			}
			
		}
    }
    /**
     * Registered in startLocation; each fix it stores is read by the next request.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Created with the activity on the main thread, so refreshData and its list update run there.
	 */
	Handler handler=new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch(msg.what)
    		{
    		case 1:
    			refreshData();
    			
    			break;
    		}
    	}
    };
	class ThreadShow implements Runnable  
    {  
        @Override
        public void run()
        {
            // The loop tests its own thread, which is alive while run executes, so a refresh is
            // requested every 10 seconds until onDestroy interrupts the thread, which ends it.
            while(mThread.isAlive())           
            {               
            	try
            	{            		
            		Thread.sleep(1000*10);     //线程休眠10秒钟   
            		Message msg=new Message();
            		msg.what=1;
            		// What value 1 is the only one the handler acts on.
            		handler.sendMessage(msg);
            	}
            	catch(InterruptedException e)
            	{
            		e.printStackTrace(); 
            		break;
            	}
            }                      
        }   
    }
}
