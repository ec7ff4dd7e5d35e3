/*
 * Shows one advertisement passed in as the serializable "ADinfo" extra: its title, price, address,
 * phone number and image. Tapping the address reports a click to the server and opens the
 * route-plan screen toward the ad's location. Tapping the phone number asks for confirmation,
 * reports a click and starts a call. Both the back icon and the home text simply finish this
 * activity.
 */
package com.example.hisenses;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.example.info.ADDateInfo;
import com.example.tools.AD;
import com.example.tools.HttpHelper;
import com.hisense.wfbus.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImagePageDetailActivity extends AbActivity{
	private ImageView leftMenu;
	private TextView txt_home;
	private ImageView img_url;
	private TextView txt_name;
	private TextView txt_price;
	private TextView dianhua;
	private TextView dizhi;
	private TextView txt_addressLabel;
	private ADDateInfo  adinfo;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indexpagedetail);
		init();
		
	}

	private void init() {
		// Caches the image in memory and on disk, so reopening the same ad reuses the downloaded
		// bitmap.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();
		img_url=(ImageView) findViewById(R.id.img_url);
		txt_name=(TextView) findViewById(R.id.txt_name);
		txt_price=(TextView) findViewById(R.id.txt_price);
		dianhua=(TextView) findViewById(R.id.dianhua);
		dizhi=(TextView) findViewById(R.id.dizhi);
		txt_addressLabel = (TextView) findViewById(R.id.ddd);
		leftMenu=(ImageView) findViewById(R.id.leftMenu);
		txt_home=(TextView) findViewById(R.id.txt_home);
		// Null when the extra is absent. The views then keep their layout defaults, and both click
		// handlers check for null before acting.
		adinfo=(ADDateInfo) getIntent().getSerializableExtra("ADinfo");
		
		//返回
		leftMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//返回首页
		txt_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		if(adinfo!=null){
			// A null or empty field is set to an empty string so no layout placeholder text
			// remains; the same pattern repeats for each field below.
			if(adinfo.getTitle()!=null&&!adinfo.getTitle().equals("")){
				txt_name.setText(adinfo.getTitle());
			}else{
				txt_name.setText("");
			}
			
			if(adinfo.getPrice()!=null&&!adinfo.getPrice().equals("")){
				txt_price.setText(adinfo.getPrice());
			}else{
				txt_price.setText("");
			}
			
			if(adinfo.getAddress()!=null&&!adinfo.getAddress().equals("") ){
				// Address and phone are underlined through HTML. txt_addressLabel is visible only when an
				// address exists.
				dizhi.setText(Html.fromHtml("<u>" + adinfo.getAddress()+ "</u>"));
				txt_addressLabel.setVisibility(TextView.VISIBLE);
				
			}else{
				dizhi.setText("");
				txt_addressLabel.setVisibility(TextView.GONE);
				
			}
			
			if(adinfo.getTel()!=null&&!adinfo.getTel().equals("") ){
				dianhua.setText(Html.fromHtml("<u>" + adinfo.getTel()+"</u>"));
			}else{
				dianhua.setText("");
			}
			
			// The image is requested only for a non-empty URL; otherwise the ImageView keeps
			// whatever the layout gives it.
			if(adinfo.getImgurl()!=null&&!adinfo.getImgurl().equals("")){
				
				ImageLoader.getInstance().displayImage(adinfo.getImgurl(), img_url, options);
				
			}
		}
		dizhi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(adinfo!=null){
					// The click is reported before the route screen opens; a failed report does
					// not stop the navigation.
					updateClickNum(adinfo.getAdid());
					ShowRoutePlan(adinfo);
				}
			}
		});
		dianhua.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View arg0) {
		    	
		           // Confirmation dialog before dialling. The ad is reported and the call started
		           // only from the positive button.
		           Dialog alertDialog = new AlertDialog.Builder(ImagePageDetailActivity.this).
		                                  setTitle("拨打电话").
		                                  setMessage("您确定要拨打当前的服务电话吗？").
		                                  setPositiveButton("确定", new DialogInterface.OnClickListener() {
		                                   
		                                   public void onClick(DialogInterface dialog, int which) {
		                                	 //去拨打电话
		                                	   if(adinfo!=null){
		   										updateClickNum(adinfo.getAdid());
		                                	   		// ACTION_CALL places the call directly rather than
		                                	   		// opening the dialler, which on Android requires the
		                                	   		// CALL_PHONE permission.
		                                	   		Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + adinfo.getTel()));
		                                	   		//启动
			                                	    startActivity(phoneIntent);
		                                	   }
		                                   }
		                                  }).
		                                  setNegativeButton("取消", new DialogInterface.OnClickListener() {
		                                   
		                                   // The cancel button does nothing extra; the dialog
		                                   // dismisses itself.
		                                   public void onClick(DialogInterface dialog, int which) {
		                                   }
		                                  }).
		                                  create();
		           alertDialog.show();
		    }
		});
	}
	
	/**
	 * Builds the click-count request from the ad id and "1" through AD.updateClickNum and sends it
	 * with HttpHelper. Any exception is discarded, so the caller always continues.
	 */
	private void updateClickNum(String id){
		try {
			HttpHelper.getServerGetResult(AD.updateClickNum(
					id,"1"));
		} catch (Exception e) {
		}
	}
	
	//跳转到线路规划页面
	private void ShowRoutePlan(ADDateInfo obj) {
			Intent intent = new Intent();
			// Passes the start name and a fixed start position string, plus the ad's title and
			// computed position, as extras to B04_RoutePlanActivity.
			intent.setClass(this,B04_RoutePlanActivity.class);
			//在这里传递过去值
			intent.putExtra("StartPoiName","当前位置");
			intent.putExtra("StartPoiPosition", "119.16811,36.71396");
			intent.putExtra("StopPoiName",obj.getTitle());
			// The stored coordinates are divided by 100000 and joined longitude first,
			// comma-separated, in the same comma form as StartPoiPosition. For example, a
			// longitude of "12000000" becomes 120.0.
			intent.putExtra("StopPoiPosition",(Double.valueOf(obj.getLongitude())/100000)+","+(Double.valueOf(obj.getLatitude())/100000));
			
			startActivity(intent);
	}
}
