/*
 * Splash screen that shows a start-up ad and, after a three-second timer, opens the legal notices
 * screen on first use or the index page otherwise. onCreate wires the views, builds the Handler,
 * starts a background fetch of start-up info and posts the delayed message, in that order, because
 * posting needs the Handler to exist. The ad comes from the application's cached start-up info, so
 * the fetch only refreshes that cache and its saved file for later launches.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.example.info.BannerInfo;
import com.example.info.StartUpBasicInfo;
import com.example.tools.HttpHelper;
import com.example.tools.L;
import com.example.tools.LocalUrl;
import com.google.gson.Gson;
import com.hisense.wfbus.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 
 * 启动页：显示广告，3秒后首次进入跳转至声明条款页面，否则跳转至首页
 * */
public class M01_StartActivity extends Activity {
	private ImageView show_ad;
	private Handler handler = null;
	private boolean isShow = false;
	private boolean isShowNews = true;
	SharedPreferences sharedPreferences_LegalNotices;
	SharedPreferences.Editor editor1;
	SharedPreferences sharedPreferences_News;
	
	private ImageView imAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		init();
		initCallBack();
		queryStartUpBasicInfo();
		// The what value 1000 is handled in initCallBack and calls loadNextActivity after 3000 ms.
		handler.sendEmptyMessageDelayed(1000, 3000);

	}
	private void init() {
		Intent intent = getIntent();

		show_ad = (ImageView) findViewById(R.id.show_ad);
		show_ad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// show_ad is visible only when the activity is started with the boolean extra
				// "show" set to true. The pending message 1000 is dropped, so closing the splash
				// opens no next screen.
				handler.removeMessages(1000);
				M01_StartActivity.this.finish();

			}
		});
		//广告
		imAd = (ImageView) findViewById(R.id.imAd);
		M00_BMapApiDemoApp app = (M00_BMapApiDemoApp) getApplicationContext();
		// Only the first banner's URL is used; with no banners or an empty URL, imAd keeps its
		// layout visibility.
		List<BannerInfo> listPic = app.getStartUpBasicInfo().getLoginPic();
		if(listPic != null && listPic.size() > 0){
			String URL = listPic.get(0).getBannerurl();
			if(!"".equals(URL)){
				imAd.setVisibility(View.VISIBLE);
				DisplayImageOptions options = new DisplayImageOptions.Builder()  
		        .cacheInMemory(true)  
		        .cacheOnDisk(true)  
		        .build();
				ImageLoader.getInstance().displayImage(
						URL
						, imAd, options);
			}
		}
		sharedPreferences_LegalNotices  = this.getSharedPreferences("isAppear", Context.MODE_PRIVATE);
		sharedPreferences_News  = this.getSharedPreferences("news", Context.MODE_PRIVATE);
		editor1 = sharedPreferences_LegalNotices.edit();

		// Defaults to true when the news preference was never written, and is copied into the
		// application so other screens read it there.
		isShowNews = sharedPreferences_News.getBoolean("news", true);
		M00_BMapApiDemoApp appState = ((M00_BMapApiDemoApp) getApplicationContext());
		appState.setShowNews(isShowNews);
		
		isShow = intent.getBooleanExtra("show", false);

		if (isShow == true) {

			show_ad.setVisibility(View.VISIBLE);
		} else {
			show_ad.setVisibility(View.GONE);
		}

	}

	private void initCallBack() {
		// Created on the main thread with no Looper given, so it delivers messages there; other
		// what values are ignored.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1000:
					loadNextActivity();
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	/**
	 * Runs the request on its own thread. A response of "error" or empty text is dropped, and any
	 * exception, including a JSON parse failure, is swallowed, leaving the cached and saved info
	 * unchanged.
	 */
	protected void queryStartUpBasicInfo() {
						new Thread(new Runnable(){
							public void run(){
								try {
									String url = LocalUrl.QueryStartUpBasicInfo();
									L.v("queryStartUpBasicInfo",url);
									String jStr =  HttpHelper.getServerGetResult(url);
									Gson gson = new Gson();
									if(!jStr.equals("error")&&!jStr.equals("")){ 
										StartUpBasicInfo startUpBasicInfo = gson.fromJson(jStr, StartUpBasicInfo.class);
										M00_BMapApiDemoApp app = (M00_BMapApiDemoApp) getApplicationContext();
										app.setStartUpBasicInfo(startUpBasicInfo);
									} 
								}catch(Exception e){
							}
							}
						}).start();
	}

	private void loadNextActivity() {

		Intent intent = new Intent();
		// isAppear defaults to false, so until true is stored the user goes to the legal notices
		// and the install day is recorded again.
		if (sharedPreferences_LegalNotices.getBoolean("isAppear", false)==false) {
			M00_BMapApiDemoApp app = ((M00_BMapApiDemoApp) getApplicationContext());
			app.setFirstInstall();
			intent.setClass(this, M03_LegalNoticesActivity.class);
		} else {
			intent.setClass(this, A00IndexPageActivity.class);
		}

		startActivity(intent);
		// finish removes the splash from the back stack; the fade set right after applies to this
		// transition.
		finish();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so Activity's default key handling, including back,
		// does not run here.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both analytics SDKs need paired resume and pause calls to track this screen's sessions.
		StatService.onResume(this);
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}

}
