/*
 * Holds app-wide state that activities reach by casting getApplicationContext() to this class, and
 * sets up the Baidu map SDK and the shared ImageLoader when the process starts. Most fields are
 * plain in-memory values that one screen writes and another reads, so they are lost when the
 * process ends. Two values persist. The first-install day is kept in SharedPreferences.
 * StartUpBasicInfo is read lazily from a JSON file, cached in memory, and written back to that
 * file by its setter.
 */
package com.example.hisenses;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mapapi.SDKInitializer;
import com.example.info.HistoryDirection;
import com.example.info.MapPoiInfo1;
import com.example.info.NewsInfo;
import com.example.info.RouteStationSQL;
import com.example.info.StartUpBasicInfo;
import com.example.info.tubar.item;
import com.example.tools.FileTool;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class M00_BMapApiDemoApp extends Application {
		
	private String StationIDInService;
	private String StationNameInService;
	
	private String RouteNameInService;
	
	private boolean isAllRoute_GOT;
	
	private MapPoiInfo1 startPosition;
	private MapPoiInfo1 endPosition;
	private ArrayList<item> routePlans;
	

	public String cityname="";
	public String citycode="";
	
	private List<NewsInfo> newList;
	
	private ArrayList<RouteStationSQL> favoriteList;
	private ArrayList<RouteStationSQL> historyList;
	
	private HistoryDirection history;
	
	private boolean isShowNews;
	
	private StartUpBasicInfo startUpBasicInfo;
	@Override
	public void onCreate() {
		// 期望以下调用在使用地图API之前完成
		super.onCreate();
		 SDKInitializer.initialize(getApplicationContext());
		 //初始化imageloader
		 ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		 .memoryCacheExtraOptions(480, 800) // default = device screen dimensions
        .diskCacheExtraOptions(480, 800, null)
        .threadPoolSize(3) // default
        .threadPriority(Thread.NORM_PRIORITY - 1) // default
        .tasksProcessingOrder(QueueProcessingType.FIFO) // default
        .denyCacheImageMultipleSizesInMemory()
        .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
        .memoryCacheSize(2 * 1024 * 1024)
        .memoryCacheSizePercentage(13) // default
        .diskCacheSize(50 * 1024 * 1024)
        .diskCacheFileCount(100)
        .diskCacheFileNameGenerator(new HashCodeFileNameGenerator()) // default
        .defaultDisplayImageOptions(DisplayImageOptions.createSimple()) // default
        .writeDebugLogs() // Remove for release app
        .build();	
		 // ImageLoader is a process-wide singleton, so initializing it here lets any activity call
		 // getInstance().displayImage without its own setup, as the splash screen does for its ad.
		 // The settings cap decoded images at 480x800, use a 2 MB LRU memory cache, and limit the
		 // disk cache to 50 MB and 100 files named by hash code.
		 ImageLoader.getInstance().init(config);
	}
	



	@Override
	public void onTerminate() {
		super.onTerminate();	
	}

	
	public String getStationIDInService(){
		return StationIDInService;
	}
	
	public void setStationIDInService(String StationIDInService){
		M00_BMapApiDemoApp.this.StationIDInService = StationIDInService;
	}
	
	public String getStationNameInService(){
		return StationNameInService;
	}
	
	public void setStationNameInService(String StationNameInService){
		M00_BMapApiDemoApp.this.StationNameInService = StationNameInService;
	}
	public String getRouteNameInService(){
		return RouteNameInService;
	}
	
	public void setRouteNameInService(String RouteNameInService){
		M00_BMapApiDemoApp.this.RouteNameInService = RouteNameInService;
	}
	
	/**
	 * M04's exit dialog sets this to true just before System.exit, which ends the process and
	 * clears this in-memory flag with it.
	 */
	public boolean isAllRoute_GOT(){
		return isAllRoute_GOT;
	}
	
	public void setAllRoute_GOT(boolean isAllRoute_GOT){
		M00_BMapApiDemoApp.this.isAllRoute_GOT = isAllRoute_GOT;
	}
	public MapPoiInfo1 getStartPosition() {
		return startPosition;
	}

	public void setStartPosition(MapPoiInfo1 startPosition) {
		this.startPosition = startPosition;
	}
	public MapPoiInfo1 getEndPosition() {
		return endPosition;
	}

	public void setEndPosition(MapPoiInfo1 endPosition) {
		this.endPosition = endPosition;
	}

	public ArrayList<item> getRoutePlans() {
		return routePlans;
	}

	public void setRoutePlans(ArrayList<item> routePlans) {
		this.routePlans = routePlans;
	}

	public void setNewsList(List<NewsInfo> newList) {
		this.newList = newList;
	}
	public List<NewsInfo> getNewList(){
		return newList;
	}
	
	/**
	 * Parses the day stored by setFirstInstall back into a Date at local midnight of that day. It
	 * returns null when nothing is stored or the text does not parse; parse errors are printed,
	 * not thrown. The pattern must match the one in setFirstInstall, or stored values stop
	 * parsing.
	 */
	public Date FirstInstall(){
		Date date = null;
		SharedPreferences sharedPreferences_Install = M00_BMapApiDemoApp.this.getSharedPreferences("FirstInstall", Context.MODE_PRIVATE);
		String strInstallTime = sharedPreferences_Install.getString("InstallTime", "");
		if(strInstallTime != ""){
			SimpleDateFormat format=new SimpleDateFormat("yyyy年MM月dd日");  
			try {
				date = format.parse(strInstallTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}  
		}
		return date;
	}

	/**
	 * Overwrites InstallTime with today's date formatted to the day, so the time of day is
	 * dropped, and commit writes it before returning. The splash screen calls this each time it
	 * routes to the legal notices, so the stored day moves forward on every launch until the
	 * notices flag is set.
	 */
	public void setFirstInstall(){
		SharedPreferences sharedPreferences_Install = M00_BMapApiDemoApp.this.getSharedPreferences("FirstInstall", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor1 = sharedPreferences_Install.edit();
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间 
		String todayString = formatter.format(curDate);
		editor1.putString("InstallTime", todayString);
		editor1.commit();
	}


	public ArrayList<RouteStationSQL> getFavoriteList() {
		return favoriteList;
	}


	public void setFavoriteList(ArrayList<RouteStationSQL> favoriteList) {
		this.favoriteList = favoriteList;
	}


	public ArrayList<RouteStationSQL> getHistoryList() {
		return historyList;
	}


	public void setHistoryList(ArrayList<RouteStationSQL> historyList) {
		this.historyList = historyList;
	}


	public HistoryDirection getHistory() {
		return history;
	}


	public void setHistory(HistoryDirection history) {
		this.history = history;
	}


	public boolean isShowNews() {
		return isShowNews;
	}


	public void setShowNews(boolean isShowNews) {
		this.isShowNews = isShowNews;
	}


	/**
	 * Starts with an empty StartUpBasicInfo and replaces it with the object parsed from the saved
	 * JSON file when that file has content. Later calls return the cached object without reading
	 * the file again, so only setStartUpBasicInfo changes it afterwards.
	 */
	public StartUpBasicInfo getStartUpBasicInfo() {
		if(startUpBasicInfo == null){
			startUpBasicInfo = new StartUpBasicInfo();
			String jStr = FileTool.read(getApplicationContext(), "StartUpBasicInfo");
			if(jStr != null && !"".equals(jStr)){
				Gson gson = new Gson();
				startUpBasicInfo = gson.fromJson(jStr, StartUpBasicInfo.class);
			}
		}	
		return startUpBasicInfo;
	}


	/**
	 * Replaces the cache and saves it as JSON under the file name that getStartUpBasicInfo reads;
	 * a null argument is ignored. If saving throws, the in-memory value stays updated, so this run
	 * sees it but a new process will not. M01 calls this from its network thread.
	 */
	public void setStartUpBasicInfo(StartUpBasicInfo startUpBasicInfo) {
		if(startUpBasicInfo != null){
			this.startUpBasicInfo = startUpBasicInfo;
			Gson gson = new Gson();
			String jStr = gson.toJson(startUpBasicInfo);
			try {
				FileTool.save(getApplicationContext(), "StartUpBasicInfo", jStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	


}
