/*
 * Shows transit route plans between two points handed over by the launching Intent, and lets the
 * user search again under three policies. onCreate reads the endpoints and labels, then builds the
 * title bar and views. It first shows a precomputed TransitRouteResult from the Intent, then runs
 * a fresh search with the current policy. The search listener puts a new TransitInfoAdapter into
 * lv_transitinfo when a result arrives. The three buttons change the shared transittype field,
 * highlight themselves and search again. Tapping a row forwards its position, the endpoints and
 * the policy to the detail screen.
 */
package com.example.hisenses;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.example.hisenses.adapter.TransitInfoAdapter;
import com.example.hisenses.adapter.TransitTypeAdapter;
import com.example.tools.MyListView;
import com.hisense.wfbus.R;

public class TransitInfoActivity extends AbActivity{
	private ImageButton back_btn;
	private PlanNode nodefrom;
	private PlanNode nodeto;
	private TextView tv_title;
	private TransitRouteResult transitResault;
	private Button bt1;
	private Button bt2;
	private Button bt3;
	/**
	 * Policy key that getData reads and that is forwarded on row click; it is only ever quick,
	 * lesstransfer or lesswalk, and it starts as quick so the first search uses the time-first
	 * policy.
	 */
	private String transittype="quick";
	private TransitInfoAdapter transitAdapter;
	private TransitTypeAdapter typeadapter;
	private String tv_loc1;
	private LatLng from;
	private LatLng to;
	private boolean isfirst=true;
	private RoutePlanSearch mRouteSearch = null; // 搜索模块
	private MyListView lv_transitinfo=null;
	private String tv_loc2="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transitinfo);
		nodefrom= getIntent().getParcelableExtra("nodefrom");
		nodeto=getIntent().getParcelableExtra("nodeto");
		tv_loc1=getIntent().getStringExtra("tv_loc1");
		tv_loc2=getIntent().getStringExtra("tv_loc2");
		from=getIntent().getParcelableExtra("from");
		to=getIntent().getParcelableExtra("to");
		// Order matters: initView must run before initData because initData sets an adapter on
		// lv_transitinfo, and initSearch must run before getData because getData calls
		// mRouteSearch.
		initTitleBar();
		initView();
		initData();
		initSearch();
		getData();
	}
	private void initSearch() {
		 mRouteSearch = RoutePlanSearch.newInstance();
		 
		 
		 mRouteSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
			 
		 
		      // Called with each transit result; a null or failed result returns early and leaves
		      // whatever the list already shows.
		      public void onGetTransitRouteResult(TransitRouteResult result) {
		    	  if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					return;
		        }
		        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
		          //起终点或途经点地址有岐义
		          return;
		        }
		        // A successful result replaces the stored result and gets a fresh adapter, so the
		        // list shows the plans for the latest policy.
		        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
		          transitResault=result;
		          transitAdapter=new TransitInfoAdapter(getApplicationContext(),transitResault);
		          lv_transitinfo.setAdapter(transitAdapter);
		        } 
		      }
		      public void onGetWalkingRouteResult(WalkingRouteResult result) {
		      }
		      public void onGetDrivingRouteResult(DrivingRouteResult result) {
		        
		      }

		    });
		  }
	/**
	 * 第一步，设置titlebar
	 */
	private void initTitleBar() {
		AbTitleBar mAbTitleBar = this.getTitleBar();
		

		mAbTitleBar.setTitleText("乘车方案");
		mAbTitleBar.setLogo(R.drawable.arrow_back);
		mAbTitleBar.setTitleBarBackground(R.color.black);	
		
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);;		
	}
	private void initData() {
		try
		{
			
			// Shows the result passed as "transitlist" until the new search returns; any exception
			// here is only logged, so the screen still opens.
			transitResault=getIntent().getParcelableExtra("transitlist");
			transitAdapter=new TransitInfoAdapter(getApplicationContext(),transitResault);
			lv_transitinfo.setAdapter(transitAdapter);
		}
		catch(Exception ex)
		{
			Log.e("\u05ea\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", ex.getMessage());
		}
		
	
		
	}

	private void initView() {
		bt1=(Button)findViewById(R.id.bt1);
		bt2=(Button)findViewById(R.id.bt2);
		bt3=(Button)findViewById(R.id.bt3);
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TransitInfoActivity.this.finish();
			}
		});
		//快速
		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Highlight first, then store the policy, then search, so getData reads the new
				// policy.
				loadButton(1);
				transittype="quick";
				getData();
			}
		});
		//少换乘
		bt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadButton(2);
				transittype="lesstransfer";
				getData();
			}
		});
		//少步行
		bt3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadButton(3);
				transittype="lesswalk";
				getData();
			}
		});
		lv_transitinfo=(MyListView)findViewById(R.id.lv_transitinfo);
		lv_transitinfo.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			//点击到具体的行程
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Only the row position and the query inputs go to the next screen, not the result
				// object, together with the policy that produced this list.
				Intent myintent=new Intent(getApplicationContext(),S01_SlidingActivity.class);
				myintent.putExtra("position", position);
				myintent.putExtra("tv_loc1", tv_loc1);
				myintent.putExtra("tv_loc2",tv_loc2);
				myintent.putExtra("from", from);
				myintent.putExtra("to", to);
				myintent.putExtra("nodefrom", nodefrom);
				myintent.putExtra("nodeto", nodeto);
				myintent.putExtra("transittype",transittype);
				startActivity(myintent);
			}
 
		});
	}
	
	/**
	 * Builds a transit query inside a fixed city from nodefrom to nodeto. It maps transittype to a
	 * policy: lesstransfer to transfer-first, quick to time-first, lesswalk to walk-first; any
	 * other value leaves the policy unset. The result arrives later in the listener set by
	 * initSearch.
	 */
	private void getData() {
		TransitRoutePlanOption toption=new TransitRoutePlanOption();
		toption.city("潍坊市");
		toption.from(nodefrom);
		toption.to(nodeto);
		switch(transittype)
		{
			case "lesstransfer":
				  toption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TRANSFER_FIRST);
					break;
			case "quick":
					 toption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST);
					 break;
			case "lesswalk":
					 toption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_WALK_FIRST);
					break;
		}
		 
			mRouteSearch.transitSearch(toption);
	
	}
	private void loadButton(int type)
	{
		// All three backgrounds are cleared first so only the chosen button (1, 2 or 3) stays
		// highlighted; any other number leaves all three cleared.
		bt1.setBackgroundResource(android.R.color.transparent);
		bt2.setBackgroundResource(android.R.color.transparent);
		bt3.setBackgroundResource(android.R.color.transparent);
		if(type==1)
		{
			bt1.setBackgroundResource(R.drawable.tab_selected_holo);
		}
		else if(type==2)
		{
			bt2.setBackgroundResource(R.drawable.tab_selected_holo);
		}
		else if(type==3)
		{
			bt3.setBackgroundResource(R.drawable.tab_selected_holo);
		}
		
	}
	public void finish()
	{
		super.finish();
	}
	
	
	
	
}
