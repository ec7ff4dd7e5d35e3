/*
 * Lists the bus types held by the BusTypeList singleton. A tap opens SubmitBusNeedActivity with
 * the tapped row's type id. Back finishes the screen, and home clears back to the index screen.
 */
package com.example.hisenses.baoche;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.example.hisenses.A00IndexPageActivity;
import com.example.hisenses.baoche.adapter.BusTypeAdapter;
import com.example.info.BusServicePic;
import com.example.tools.BusTypeList;
import com.hisense.wfbus.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BusTypeActivity extends AbActivity {
	private BusTypeAdapter busTypeAdapter;
	/**
	 * Read once, when the class is initialised, and shared by all instances.
	 * BusTypeList.getInstance() must already be non-null then, or class initialisation fails.
	 */
	private final static List<BusServicePic> busTypeList=BusTypeList.getInstance().getBusTypeList();
	private Context context;
	private ListView listview;
	private ImageButton back,home;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.bus_type);
		context=BusTypeActivity.this;
		// Both image caches are emptied on every open, so the list pictures are loaded again.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		mAbTitleBar.setVisibility(View.GONE);
		initView();
	}

	private void initView(){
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
				Intent i=new Intent(BusTypeActivity.this, A00IndexPageActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		listview=(ListView) findViewById(R.id.myListView123);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The id comes from the row's busTypeId text view rather than from the list data,
				// so the adapter must fill that view.
				TextView tv=(TextView) view.findViewById(R.id.busTypeId);
				Intent intent = new Intent(context,SubmitBusNeedActivity.class);
				  intent.putExtra("bustypeid", tv.getText().toString());
				  context.startActivity(intent);
			}});
		busTypeAdapter=new BusTypeAdapter(context,  
				busTypeList);
		listview.setAdapter(busTypeAdapter);
	}
	/**
	 * Both lifecycle overrides only call through to the superclass.
	 */
	public void onResume(){
			
        super.onResume();
	}
	 public void onStop(){
		 super.onStop();
	 }
}
