/*
 * Shows one transit route plan as a list with a row per route step, and adds real-time arrivals
 * for the vehicle boarded at step 1. onCreateView reads the route and the two place labels from
 * the arguments, binds the adapter, then calls getData, which starts a worker thread in getCon to
 * query the server. The worker stores the parsed reply in StationRealTimeInfoList and posts a code
 * to handler, which rebinds the adapter so row 0 redraws from that shared list. Between onResume
 * and onPause, runnableRefresh repeats getData at the interval Utils.SystemRefreshTime gives.
 */
package com.example.hisenses;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.example.info.RealtimeInfo;
import com.example.info.StationRealTimeInfo;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.MyListView;
import com.example.tools.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.wfbus.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class S01_RoutePlanFragment extends Fragment {


	
    /**
     * Written by the worker thread in getCon and read by the adapter for row 0; it stays null
     * until a reply reaches parsing, and a reply of "[]", "error" or empty text leaves the
     * previous value in place.
     */
    private List<StationRealTimeInfo> StationRealTimeInfoList;
	private TextView startPoi;
	private TextView stopPoi;
	private Activity mActivity = null;
	private LayoutInflater mInflater = null;
	private TextView msg;
	private MyListView MylistView;
	private MyListViewAdapter myadapter;
	private RelativeLayout title;
	private String shareMsg = "";
	/**
	 * Start and end labels from the arguments, shown in the header and in the begin and end rows
	 * of the list.
	 */
	private String tv_loc1,tv_loc2 = "";
	/**
	 * Route being shown; getData and every adapter method dereference it, so the
	 * "transitRouteLine" argument must be present.
	 */
	private TransitRouteLine transitRouteLine;
	private int count = 0;
	/**
	 * Message codes for handler; getCon sends only ERROR, REAL_LIST_GET and BUS_LIST_UNGET.
	 */
	private static final int STATION_LIST_GET = 0;
	private static final int STATION_LIST_UNGET = 1;
	private static final int ERROR = 2;
	private static final int REAL_LIST_GET = 3;
	private static final int GSON_ROUTE = 4;
	private static final int BUS_LIST_UNGET = 5;
	private static final int STATION_LIST_UNGET2 = 6;
	private static final int STILL_GET_ALLBUS = 7;
	private static final int ADD_SHOWMAPLISTENER = 8;
	private static final int GET_ROUTE_NEWS = 10;

	/**
	 * Arguments are read before the views are built, and initUI runs before getData so the adapter
	 * is already bound when the first reply is handled.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		mInflater = inflater;
		getArguments().getInt("index");
		transitRouteLine = getArguments().getParcelable("transitRouteLine");
		tv_loc1 = getArguments().getString("tv_loc1");
		tv_loc2 = getArguments().getString("tv_loc2");
		View view = inflater.inflate(R.layout.activity_rout_plan_detail, null);
		startPoi = view.findViewById(R.id.start_text);
		stopPoi  = view.findViewById(R.id.stop_text);
		MylistView = view.findViewById(R.id.myListView1);
		title = view.findViewById(R.id.title);
        title.setVisibility(View.GONE);// 隐藏组件
		initUI();

		getData();

		return view;
	}

	private void getData() {
		//获取信息为实时公交作准备
		String mapid;
		String stationSeq = "";
		int maptype = 1;
		String stationName;

		// Index 1 is read as the ride step. A route with a single step, or whose step 1 is a walk,
		// has no ride there, so no real-time lookup is made and row 0 shows "暂无实时公交".
		if (transitRouteLine.getAllStep().size() < 2 || transitRouteLine.getAllStep().get(1).getVehicleInfo() == null) {
			return;
		}
		// The step-1 vehicle uid and its entrance stop title are the inputs to the real-time query
		// URL.
		mapid = transitRouteLine.getAllStep().get(1).getVehicleInfo().getUid();
		//当前站名
		stationName = transitRouteLine.getAllStep().get(1).getEntrance().getTitle();
		System.out.println("得到的uid是:"+mapid);
		System.out.println("得到的站名是:"+stationName);

		// Returns at once; the reply reaches the list only through handler.
		getCon(mapid, maptype, stationSeq, stationName);
	}

	private String jStr = "";

	/**
	 * 获取网络数据的线程
	 *
	 */
	public void getCon(final String Mapid, final int maptype, final String StationSeq,
					   final String StationName) {
		// A fresh thread per call, so overlapping refreshes can run side by side and each writes
		// StationRealTimeInfoList when it finishes.
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				try {


					Gson gson = new Gson();
					String jStr = HttpHelper.getServerGetResult(LocalUrl.getDCStaInfoUrl(
							Mapid, maptype,StationSeq,StationName));// 从服务器获取网页上的数据，jStr为原始数据
					System.out.println("地址a a :"+LocalUrl.getDCStaInfoUrl(
							Mapid, maptype,StationSeq,StationName));// 当前请求的地址

					// "error" or empty text sends ERROR and "[]" sends BUS_LIST_UNGET, both
					// without touching the list; a null reply would make equals throw and also end
					// in ERROR through the catch.
					if (jStr.equals("error") || jStr.equals("")|| jStr.equals("[]")) {
						if(jStr.equals("[]")){
							jStr = null;
							Message msg = new Message();
							msg.what = BUS_LIST_UNGET;
							handler.sendMessage(msg);

						}else{
						Message msg = new Message();
						msg.what = ERROR;
						handler.sendMessage(msg);}
					} else {// 当获取数据完毕且不为空
						Type listType = new TypeToken<LinkedList<StationRealTimeInfo>>() {
						}.getType();// 转换成数据原型
						StationRealTimeInfoList = new ArrayList<StationRealTimeInfo>();
						StationRealTimeInfoList = gson.fromJson(jStr, listType);
						// A parsed but empty list makes get(0) throw, which the catch turns into
						// ERROR; a first entry without a realtime list sends BUS_LIST_UNGET.
						if(StationRealTimeInfoList!=null&&StationRealTimeInfoList.get(0)!=null&&
						StationRealTimeInfoList.get(0).getRealtimeInfoList()!=null){
						jStr = null;
						Message msg = new Message();
						msg.what = REAL_LIST_GET;
						handler.sendMessage(msg);}
						else{
							jStr = null;
							Message msg = new Message();
							msg.what = BUS_LIST_UNGET;
							handler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = ERROR;
					handler.sendMessage(msg);
				}
				// 线程的Looper用完即退出，线程随之结束
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}).start();
	}


	/**
	 * Fills the header labels and binds the adapter; getCount reads transitRouteLine, so it must
	 * already be set.
	 */
	private void initUI() {

		startPoi.setText(tv_loc1);
		stopPoi.setText(tv_loc2);
		myadapter = new MyListViewAdapter();
		MylistView.setAdapter(myadapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the pending tick again is harmless when onPause already did it, since
		// removeCallbacks ignores a Runnable that is not queued.
		handler.removeCallbacks(runnableRefresh);

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The first refresh waits one full interval; the immediate fetch comes only from
		// onCreateView. A value of 0 or less turns periodic refresh off.
		if(Utils.SystemRefreshTime(this.getActivity())>0){
			handler.postDelayed(runnableRefresh, Utils.SystemRefreshTime(this.getActivity()));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
        try {
			// Stops the refresh chain while the fragment is paused; onResume starts it again.
			handler.removeCallbacks(runnableRefresh);
        } catch (Exception e) {

        }
	}
	
	/**
	 * 刷新的Runnable
	 */
	private Runnable runnableRefresh = new Runnable() {
		public void run() {
			// Each tick starts a new request thread through getData (none for a route with no ride
			// at step 1). The next tick is scheduled right away and does not wait for the response.
			getData();
			// The interval is read again on each tick, so once it drops to 0 or below the chain
			// ends.
			if(Utils.SystemRefreshTime(S01_RoutePlanFragment.this.getActivity())>0){
				handler.postDelayed(this, Utils.SystemRefreshTime(S01_RoutePlanFragment.this.getActivity()));
			}
		}
	};
	
	
    /**
     * Bound to the looper of the thread that constructs the fragment, so handleMessage runs there
     * rather than on the worker threads that send to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Success and no-bus replies redraw the list the same way; row 0 tells them apart
                // only by what StationRealTimeInfoList holds.
                case REAL_LIST_GET:
					if (myadapter != null) {
						myadapter.notifyDataSetChanged();
					} else {
						myadapter = new MyListViewAdapter();
					}
                	MylistView.setAdapter(myadapter);
				break;
                case BUS_LIST_UNGET:
					if (myadapter != null) {
						myadapter.notifyDataSetChanged();
					} else {
						myadapter = new MyListViewAdapter();
					}
                	MylistView.setAdapter(myadapter);

				break;
                // Nothing is redrawn, so the list keeps whatever it showed before.
                case ERROR:
				break;
                
            }
        }

    };

	/** 
	 * 换乘方案各步骤的列表适配器
	 *
	 */
	class MyListViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// One row per route step, walking steps included.
			return transitRouteLine.getAllStep().size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		
		
		/**
		 * Each row combines begin and end markers, the real-time block (row 0 only), and the walk
		 * and boarding strips for this step and the next. Visibility is set on every call because
		 * a recycled row carries the state of the row it last showed.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewRouteHolder holder = null;
			if ( convertView == null ) {
				
				holder = new ViewRouteHolder();
				
				convertView = mInflater.inflate(R.layout.item_route_plan_list, null );
				holder.busNo = convertView.findViewById(R.id.busNo);
				holder.direction = convertView.findViewById(R.id.direction);
				holder.startStation = convertView.findViewById(R.id.startStation);
				holder.Stationcount = convertView.findViewById(R.id.Stationcount);
				holder.stopStation = convertView.findViewById(R.id.stopStation);
				holder.footdistance = convertView.findViewById(R.id.footdistance);
				holder.stopStation_foot = convertView.findViewById(R.id.stopStation_foot);
				holder.lfoot = convertView.findViewById(R.id.lfoot);
				holder.lbus = convertView.findViewById(R.id.lbus);
				holder.lbegin=convertView.findViewById(R.id.lbegin);
				holder.lend=convertView.findViewById(R.id.lend);
				
				// The tag is set before the remaining lookups; it is the same holder object, so
				// the fields filled afterwards are still reached through getTag.
				convertView.setTag(holder);

				holder.bus1At =  convertView.findViewById(R.id.con_textView1);
				holder.bus1Space = convertView.findViewById(R.id.con_textView3);
				holder.bus2At =  convertView.findViewById(R.id.con_textView01);
				holder.bus2Space = convertView.findViewById(R.id.con_textView03);


				holder.con_bus_2_layout =  convertView.findViewById(R.id.con_bus_2_layout);
				holder.con_bus_1_layout =  convertView.findViewById(R.id.con_bus_1_layout);

				holder.bus_title = convertView.findViewById(R.id.bus_title);
				
				holder.tvBegin = convertView.findViewById(R.id.tvBegin);
				holder.tvEnd = convertView.findViewById(R.id.tvEnd);
							
			} else {
				holder = (ViewRouteHolder) convertView.getTag();
			}
			// Both markers are reset, then reopened; a one-step route shows begin and end together
			// on row 0.
			holder.lbegin.setVisibility(View.GONE); 
			holder.lend.setVisibility(View.GONE); 
			if(position==0){
				holder.lbegin.setVisibility(View.VISIBLE); 
				holder.tvBegin.setText(tv_loc1);
			}
			
			if(position==getCount()-1){
				holder.lend.setVisibility(View.VISIBLE); 
				holder.tvEnd.setText(tv_loc2);
			}
			// 获取实时公交
			if(position == 0)
			{
				// Two entries fill both arrival lines and one entry hides the second; with three
				// or more entries neither branch runs and these views keep the state of the
				// recycled row.
				if(StationRealTimeInfoList!=null && StationRealTimeInfoList.size() != 0
					&& StationRealTimeInfoList.get(0).getRealtimeInfoList() != null
					&& StationRealTimeInfoList.get(0).getRealtimeInfoList().size() != 0){
					if(StationRealTimeInfoList.get(0).getRealtimeInfoList().size() == 2)
					{
						holder.bus_title.setVisibility(View.VISIBLE);
						holder.bus_title.setText("最近2辆车");
						holder.con_bus_1_layout.setVisibility(View.VISIBLE);
						holder.con_bus_2_layout.setVisibility(View.VISIBLE);

						holder.bus1At.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(0).getArriveStaName());
						holder.bus1Space.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(0).getForeCastInfo2().toString());

						holder.bus2At.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(1).getArriveStaName());
						holder.bus2Space.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(1).getForeCastInfo2());
					}
					else if(StationRealTimeInfoList.get(0).getRealtimeInfoList().size() == 1)
					{
						holder.bus_title.setVisibility(View.VISIBLE);
						holder.bus_title.setText("最近1辆车");

						holder.con_bus_2_layout.setVisibility(View.GONE);
						holder.con_bus_1_layout.setVisibility(View.VISIBLE);

						holder.bus1At.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(0).getArriveStaName());
						holder.bus1Space.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(0).getForeCastInfo2().toString());
					}
				}else{
					holder.bus_title.setVisibility(View.VISIBLE);
					holder.bus_title.setText("暂无实时公交");
					holder.con_bus_1_layout.setVisibility(View.GONE);
					holder.con_bus_2_layout.setVisibility(View.GONE);
				}
			}else{
				holder.bus_title.setVisibility(View.GONE);
				holder.con_bus_1_layout.setVisibility(View.GONE);
				holder.con_bus_2_layout.setVisibility(View.GONE);
			}

			

            // The walk strip appears when this step's type name equals "WAKLING", showing the step
            // distance in meters.
            if(transitRouteLine.getAllStep().get(position).getStepType().name().equals("WAKLING")){
            	holder.lfoot.setVisibility(View.VISIBLE);
            	
            	holder.footdistance.setText("步行"+transitRouteLine.getAllStep().get(position).getDistance()+"米");
            }else{
            	holder.lfoot.setVisibility(View.GONE);
            }
            
			// Each row shows boarding details for the next step, not its own. For steps [walk,
			// bus, walk]: row 0 shows the walk and the bus from step 1, row 1 hides the bus strip
			// because step 2 is a walk, and row 2, the last, sets "目的地".
			if(getCount()>position+1){
				if(transitRouteLine.getAllStep().get(position+1).getStepType().name().equals("BUSLINE")||
						transitRouteLine.getAllStep().get(position+1).getStepType().name().equals("SUBWAY")){
					holder.lbus.setVisibility(View.VISIBLE);
					// The entrance title goes into stopStation_foot and the exit title into
					// direction.
					String startStation = transitRouteLine.getAllStep().get(position+1).getEntrance().getTitle();
					String busNo = transitRouteLine.getAllStep().get(position+1).getVehicleInfo().getTitle();
					String direction = transitRouteLine.getAllStep().get(position+1).getExit().getTitle();
					String Stationcount = transitRouteLine.getAllStep().get(position+1).getVehicleInfo().getPassStationNum()+"";

					holder.stopStation_foot.setText(startStation);
					holder.busNo.setText(busNo);
					holder.direction.setText(direction);
					holder.Stationcount.setText(Stationcount);
				}else{
					holder.lbus.setVisibility(View.GONE);
				}
			}else{
				holder.lbus.setVisibility(View.GONE);
				holder.stopStation_foot.setText("目的地");
			}
	        


			return convertView;
		}

	}
	
	/**
	 * Caches the views of one inflated row, stored as its tag so recycled rows skip findViewById.
	 */
	public final class ViewRouteHolder {
		public TextView bus1At;
		public TextView bus1Space;
		public TextView bus2At;
		public TextView bus2Space;
		
		
		public TextView bus_title;
	
		
		public TextView busNo;
		public TextView direction;
		public TextView startStation;
		public TextView Stationcount;
		public TextView stopStation;
		public TextView footdistance;
		public TextView stopStation_foot;
		public LinearLayout lfoot;
		public LinearLayout lbus;
		public LinearLayout lbegin;
		public LinearLayout lend;
	
		public LinearLayout con_bus_2_layout;
		public LinearLayout con_bus_1_layout;
		public TextView tvBegin;
		public TextView tvEnd;

	}
	
}
