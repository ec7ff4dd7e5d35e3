/*
 * Shows one of three server pages in a WebView, chosen by the "flag" extra, with a matching title,
 * and keeps the screen on while open. "ywjj" and "bctd" select their own pages, and any other
 * value falls through to the contact page. Links clicked inside a page open in the same view.
 */
package com.example.hisenses.baoche;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.hisenses.A00IndexPageActivity;
import com.example.tools.LocalUrl;
import com.hisense.wfbus.R;

public class BusServiceWebViewsActivity extends Activity {
	private WebView web;
	private ImageButton back,home;
	private TextView route_id;
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 getWindow().setFlags(
                 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.bus_service_webview);	
		// The extra is required, because equals is called on it directly and a missing flag
		// throws.
		String fromwhere=getIntent().getStringExtra("flag");
		web=(WebView) findViewById(R.id.webview);
		route_id=(TextView) findViewById(R.id.route_id);
		// Pages that declare no charset are decoded as gb2312.
		web.getSettings().setDefaultTextEncodingName("gb2312");
		if(fromwhere.equals("ywjj")){
				route_id.setText("业务简介");
				url=LocalUrl.getServer()+"BusContract/documents/profile.html";
				web.loadUrl(url);
		}else if(fromwhere.equals("bctd")){
			 	route_id.setText("班车特点");
				url=LocalUrl.getServer()+"BusContract/documents/character.html";
				web.loadUrl(url);
		}else{
				route_id.setText("联系方式");
				url=LocalUrl.getServer()+"BusContract/documents/contact.html";				
				web.loadUrl(url);
		}
		web.setWebViewClient(new HelloWebViewClient());
		back=(ImageButton) findViewById(R.id.back_btn);
		home=(ImageButton) findViewById(R.id.back_btnHome);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(BusServiceWebViewsActivity.this, A00IndexPageActivity.class);
				// CLEAR_TOP returns to an index screen already in the task and finishes the
				// activities above it.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		
	}
	
	
	/**
	 * Keeps navigation inside this WebView: each clicked URL is loaded here, and returning true
	 * tells the WebView the load was handled.
	 */
	private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
