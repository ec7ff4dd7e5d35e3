/*
 * Builds a screen with an auto-advancing picture carousel, a row of page dots, and buttons that
 * open other screens. The pictures come from the BusPicList singleton. If it or BusTypeList is not
 * ready in onCreate, handler polls with message 5 and builds the views once both exist. After
 * that, adhandler moves the pager every delayTime ms, while onPageSelected and setAdView keep
 * currentIndex and the disabled dot in step with the page shown. onResume, onStop and onDestroy
 * queue or remove these messages.
 */
package com.example.hisenses.baoche;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.example.hisenses.baoche.adapter.IndexImgPagerAdapter;
import com.example.info.BusServicePic;
import com.example.tools.BusPicList;
import com.example.tools.BusTypeList;
import com.example.tools.DnwProgressBar;
import com.hisense.wfbus.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BaocheServiceActivity extends AbActivity {
	private ViewPager indexViewPager;
	private Context context;
	private LinearLayout point_layout;
	private ImageView[] points;
	private ImageButton but_cllx,but_tjbcxq,but_ywjj,but_bctd,but_lxfs,back;
	private List<BusServicePic> picList=null;
private DnwProgressBar bar;
	/**
	 * Index of the page whose dot is disabled; it is meaningful only after initPoint has run.
	 */
	private int currentIndex;
	private int picListSize;
	/**
	 * What-code and delay in ms of each carousel tick.
	 */
	private static final int msgWhat=1;
	private static final int delayTime=3000;
	private int flag=1;
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) { 
            switch (msg.what) { 
            case 5:
           
        			// Both singletons must be non-null before anything is built. Once data
        			// arrives, the carousel is started here directly, because onResume already ran
        			// while picList was still null.
        			if(BusPicList.getInstance()!=null
        					&&BusTypeList.getInstance()!=null){
        			picList=BusPicList.getInstance().getPicList();
        		
        			picListSize=picList.size();
        			bar.setVisibility(View.GONE);
        			initView();
        			initViewPager();
        			adhandler.sendEmptyMessageDelayed(msgWhat, delayTime);
        			}else{
        				// flag starts at 1 and is bumped after each re-send. Checks with flag 1 to
        				// 5 retry a second later, so the sixth check, about five seconds after the
        				// first, gives up.
        				if(flag<=5){
            			handler.sendEmptyMessageDelayed(5, 1000);
            			flag++;	
        			}else{
        				bar.setVisibility(View.GONE);
        				Toast.makeText(context, "加载数据失败", 2000).show();
        			}
        		}
        		break;
     
            }
		}
	};
	private Handler adhandler=new Handler(){
		// Next page to show. It lives in this handler, so a swipe or a dot tap does not move it,
		// and the next tick continues from its own count.
		int i=0;
		public void handleMessage(Message msg) { 
            switch (msg.what) { 
            case msgWhat: 
            	// 没有图片时不轮播
            	if(picListSize==0){
            		break;
            	}
            	setAdView(i);    
                i++;              
                // The next tick is queued on every pass, so the chain runs until removeMessages
                // cancels it.
                sendEmptyMessageDelayed(msgWhat,delayTime);
                
                // Wraps after the last page: with 3 pictures the ticks show 0, 1, 2, 0 and so on.
                if(i==picListSize){
                	i=0;
                }
                break;
            }
		}
	};
	@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setAbContentView(R.layout.baoche_index);
	context=BaocheServiceActivity.this;
	mAbTitleBar.setVisibility(View.GONE);
	bar =(DnwProgressBar) findViewById(R.id.progress_myfavour);
	// With data already present the views are built at once, and the carousel starts from
	// onResume, which runs after onCreate and finds picList set.
	if(BusTypeList.getInstance()!=null
			&&BusPicList.getInstance()!=null){
	picList=BusPicList.getInstance().getPicList();
	picListSize=picList.size();
	initView();
	initViewPager();
	}else{
		bar.bringToFront();
		bar.setVisibility(View.VISIBLE);
		Toast.makeText(context, "数据加载中", 2000).show();
		// The first poll is sent with no delay.
		handler.sendEmptyMessage(5);
	}
	}
	private void initView(){
		indexViewPager=(ViewPager) findViewById(R.id.index_viewpager);
		point_layout = (LinearLayout) findViewById(R.id.point_layout);
		but_cllx=(ImageButton) findViewById(R.id.but_cllx);
		but_tjbcxq=(ImageButton) findViewById(R.id.but_tjbcxq);
		but_ywjj=(ImageButton) findViewById(R.id.but_ywjj);
		but_bctd=(ImageButton) findViewById(R.id.but_bctd);
		but_lxfs=(ImageButton) findViewById(R.id.but_lxfs);
		but_cllx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(context,BusTypeActivity.class);
				startActivity(i);
			}
		});
		but_ywjj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(context,BusServiceWebViewsActivity.class);
				i.putExtra("flag", "ywjj");
				startActivity(i);
			}
		});
		but_bctd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(context,BusServiceWebViewsActivity.class);
				i.putExtra("flag", "bctd");
				startActivity(i);
			}
		});
		but_lxfs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(context,BusServiceWebViewsActivity.class);
				i.putExtra("flag", "lxfs");
				startActivity(i);
			}
		});
		back=(ImageButton) findViewById(R.id.back_btn);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		but_tjbcxq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(context,SubmitBusNeedActivity.class);
				startActivity(i);
			}
		});
	}
	private void initViewPager(){
		
		DisplayImageOptions options=new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		List<View> list=new ArrayList<View>();
		for(int i=0;i<picListSize;i++){
			ImageView iv=new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// Each image loads asynchronously into its ImageView, cached in memory and on disk;
			// FIT_XY stretches it to fill the page.
			ImageLoader.getInstance().displayImage(picList.get(i).getBustypepic(), iv,options);
			list.add(iv);
		}
		// The dots must exist before the listener is set, because onPageSelected indexes points.
		initPoint();
		indexViewPager.setAdapter(new IndexImgPagerAdapter(list,context,picList));
		indexViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The previous page's dot is re-enabled first, so only the new page's dot stays
				// disabled.
				points[currentIndex].setEnabled(true); 
	            // 把当前点position 设置为false 
	            points[position].setEnabled(false); 
	            currentIndex = position; 
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}
	/**初始化轮播所显示的点*/
	private void initPoint(){
		//定义一个ImageView数组，数组长度为数据的长度
		points=new ImageView[picListSize];
		// points holds one dot per picture, and each dot is tagged with and wired to its own
		// index.
		for(int i=0;i<picListSize;i++){
			points[i]=new ImageView(context);
			//在数组中的ImageView中设置LayoutParams属性参数
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			//设置params的左右边距
			params.setMargins(5, 0, 5, 0);
			points[i].setLayoutParams(params);
			//设置点的图像
			points[i].setImageDrawable(getResources().getDrawable(R.drawable.point));
			//设置点的tag
			points[i].setTag(i);
			points[i].setClickable(true);
            //加载每一个圆点到LinearLayout控件中去
			point_layout.addView(points[i]);
			//对圆点设置点击监听
			initPointClick(i);
		}
		//将第一个点设置为enable为false
		currentIndex=0;
		// A disabled dot marks the page on screen. With no pictures there is no dot to mark.
		if(picListSize>0){
			points[currentIndex].setEnabled(false);
		}
	}
	//对每个点设置点击监听
	private void initPointClick(final int position){
		// The final position is captured per dot, so a tap calls setAdView with that dot's own
		// index.
		points[position].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//当点被点击时，设置相应的点的被点击时在ViewPager中现实的页面
				setAdView(position);
			}
		});
	}
	/**设置当然的View,及点击点时的背景值*/
	private void setAdView(int position){
		//设置当前ViewPager的子视图
		indexViewPager.setCurrentItem(position);
		//将以前当前现实的页面的点的背景值设回原来的
		points[currentIndex].setEnabled(true);
		//设置当前点击的点的背影
		points[position].setEnabled(false);
		//更改当前的点ID值
		currentIndex=position;
	}

	public void onResume(){
		// picList stays null while polling is pending or after it gave up, so no tick is queued
		// before the views exist.
		if(picList!=null){
			// A pause without a stop left the last tick queued; it is replaced, not doubled.
			adhandler.removeMessages(msgWhat);
	        adhandler.sendEmptyMessageDelayed(msgWhat, delayTime);
		}
        super.onResume();
	}
	 public void onStop(){
		 super.onStop();
		 // Removing the tick stops the carousel while the screen is hidden; onResume queues a
		 // fresh one.
		 adhandler.removeMessages(msgWhat);
	 }
	 public void onDestroy(){
		 super.onDestroy();
		 // Data that arrives after the page is gone builds nothing and starts no carousel.
		 handler.removeMessages(5);
		 adhandler.removeMessages(msgWhat);
	 }
}
