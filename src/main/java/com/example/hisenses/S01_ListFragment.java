/*
 * Shows a list of saved route and station favorites, or of route, station or bus search history,
 * taken from the application object, and lets the user open, delete or clear its entries. The
 * fragment arguments "type" and "category" are read in onCreateView, which then calls initUI to
 * load the list, attach MyListAdapter and register the click handlers. onResume and
 * setUserVisibleHint reload the list once initUI has run. Row deletes and the clear-all dialog
 * remove each database record first and then update the in-memory list and the adapter.
 */
package com.example.hisenses;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenlatix.widget.MarqueeTextView;
import com.example.info.RouteStationSQL;
import com.example.tools.ListViewForScrollView;
import com.example.tools.RWDBtool;
import com.hisense.wfbus.R;

import java.util.ArrayList;

public class S01_ListFragment extends Fragment {

	private Button delete_all;
	private Button curDel_btn;
	/**
	 * Rows currently displayed; the adapter reads this field on every call, so assigning a new
	 * list and then calling notifyDataSetChanged is enough to redraw.
	 */
	private ArrayList<RouteStationSQL> list;

	private ListViewForScrollView MylistView;

	private M00_BMapApiDemoApp app;
	/**
	 * History sub-kind: "r" route, "s" station, "t" bus; it picks the displayed field, the click
	 * target and the historySearch delete key.
	 */
	private String category;
	/**
	 * 0 means favorites, 1 means history; any other value shows an empty list.
	 */
	private int type;

	private MyListAdapter listAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must be set before initUI, because the adapter's getView inflates rows with mInflater
		// and the click handlers start activities from mActivity.
		mActivity = getActivity();
		mInflater = inflater;

		// Both arguments are required; getArguments() is dereferenced without a check.
		category = getArguments().getString("category");
		type = getArguments().getInt("type");
		//系统下发的Application
		app = (M00_BMapApiDemoApp) mActivity.getApplicationContext();
		//绑定布局
		View view = inflater.inflate(R.layout.activity_list, null);

		MylistView = (ListViewForScrollView) view.findViewById(R.id.myListView1);
		delete_all= (Button) view.findViewById(R.id.delete_all);
		// Runs after the two findViewById calls, since initUI uses MylistView and delete_all.
		initUI();

		return view;
	}
	
	private Activity mActivity = null;
	private LayoutInflater mInflater = null;
	/**
	 * Set only by initUI; it stops the refresh code from calling listAdapter before the adapter
	 * exists, for example when setUserVisibleHint fires before onCreateView.
	 */
	private boolean isCreate = false;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser); 
		
		// Becoming visible in a pager reloads the data, but unlike onResume it leaves the
		// clear-all button's visibility unchanged.
		if (isVisibleToUser && isCreate ) { //相当于Fragment的onResume
			if(type==0){
				list = app.getFavoriteList();
			}else if(type==1){
				list = app.getHistoryList();
			}else{
				list=new ArrayList<RouteStationSQL>();
			}
			
			listAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(isCreate){
			if(type==0){
				list = app.getFavoriteList();
			}else if(type==1){
				list = app.getHistoryList();
			}else{
				list=new ArrayList<RouteStationSQL>();
			}
			// Clear-all is shown only when there is at least one row.
			if(list==null || list.size()<=0){
				delete_all.setVisibility(View.GONE);
			}
			else delete_all.setVisibility(View.VISIBLE);
			listAdapter.notifyDataSetChanged();
		}
	}

	private void initUI() {
		isCreate = true;
		
		// Favorites start with clear-all hidden, but onResume later sets it from the list size for
		// every type.
		if(type==0){
			list = app.getFavoriteList();
			delete_all.setVisibility(View.GONE);
		}else if(type==1){
			list = app.getHistoryList();
			if(list==null || list.size()<=0)
				delete_all.setVisibility(View.GONE);
			else delete_all.setVisibility(View.VISIBLE);
		}else{
			list=new ArrayList<RouteStationSQL>();
		}
		listAdapter = new MyListAdapter();
		MylistView.setAdapter(listAdapter);
		delete_all.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				loadExitsDialog();
			}
			
		});
		// 监听列表项点击。
		MylistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// A favorite whose routeID is -1 is a station-only favorite and opens station
				// info; otherwise it opens the route's station list.
				if(type==0){//点击收藏列表
					//得到线路名
					String name = list.get(position).getName();
					//得到线路跳转字段
					int routeID = list.get(position).getRouteID();
					//得到站点跳转字段
					String stationID = list.get(position).getStationID();

					Intent intent = new Intent();
					String memo = list.get(position).getStationMemo();
					//线路跳转
					if(routeID != -1){
						intent.setClass(mActivity, A02_StationList1Activity.class);
						intent.putExtra("RouteID", String.valueOf(routeID));
						intent.putExtra("StationID", stationID);
						// The segment name drops the first two characters, e.g. "ab123" gives
						// "123"; names of two characters or fewer send no SegmentName.
						if(!"".equals(name) && name.length()>2){
							String segmentName = name.substring(2);
							intent.putExtra("SegmentName",segmentName);
						}
						mActivity.startActivity(intent);
					}
					//站点跳转
					else{
						intent.setClass(mActivity, A04_StationInfo1Activity.class);
						intent.putExtra("DianZhanXuFanHui",true);
						intent.putExtra("StationID", stationID);
						intent.putExtra("Memo", memo);
						mActivity.startActivity(intent);
					}
					
					
				}else if(type==1){//历史记录
					Intent intent = new Intent();
					// Unknown categories start nothing.
					if("r".equals(category)){//线路
						
						int routeID = list.get(position).getRouteID();
						intent = new Intent();
						intent.setClass(mActivity, A02_StationList1Activity.class);
						intent.putExtra("RouteID", String.valueOf(routeID));
						mActivity.startActivity(intent);
					}else if("s".equals(category)){//站点
						String stationID = list.get(position).getStationID();
						String StationName= list.get(position).getStationName();
						String memo= list.get(position).getStationMemo();
						intent = new Intent();
						intent.setClass(mActivity, A04_StationInfo1Activity.class);
						intent.putExtra("StationID", stationID);
						intent.putExtra("StationName", StationName);
						intent.putExtra("DianZhanXuFanHui",true);
						intent.putExtra("Memo",memo);
						mActivity.startActivity(intent);
					}else if("t".equals(category)){//班车
						String busname = list.get(position).getTruckName();
						intent = new Intent();
						intent.setClass(mActivity, A06_MapViewActivity.class);
						intent.putExtra("BusName", busname);
						mActivity.startActivity(intent);
					}
				}
			}
		});
	}
	//清空对话框的按钮监听。
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
    	@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the positive button acts: it deletes the database record of every row and then
			// empties the list; "取消" falls through to the default case.
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// 点击是则清空列表及数据库记录

				if(type==0){
					// Favorites are keyed by the record id in FavouriteRouteStation1.
					for (int i = 0; i < list.size(); i++) {
						RWDBtool.del(mActivity, "FavouriteRouteStation1",String.valueOf(list.get(i).getId()));
					}
					list.clear();
				}else if(type==1){
					for (int i = 0; i < list.size(); i++) {
						// History rows are deleted from historySearch by category tag plus route
						// ID, station ID or truck name, the same keys as the single-row delete.
						if("r".equals(category)){//线路
							System.out.println("删除的线路!!!!!!!!!!!!!!");
							RWDBtool.del_repeatHistory(mActivity, "historySearch", "r", String.valueOf(list.get(i).getRouteID()));
						}else if("s".equals(category)){//站点
							System.out.println("删除的站点!!!!!!!!!!!!!!");
							RWDBtool.del_repeatHistory(mActivity, "historySearch", "s", list.get(i).getStationID());
						}else if("t".equals(category)){//班车
							System.out.println("删除的不知道!!!!!!!!!!!!!!");
							RWDBtool.del_repeatHistory(mActivity, "historySearch", "t", list.get(i).getTruckName());
						}
					}
					list.clear();
				}
				if(listAdapter!=null)
					listAdapter.notifyDataSetChanged();
				// The list is empty after a positive answer, so clear-all is hidden.
				delete_all.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Both buttons share one listener, which tells them apart by the which value.
	 */
	private void loadExitsDialog() {
		//确认清空全部记录的对话框
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.setTitle("提示");
		dialog.setMessage("是否清空所有历史纪录");
		// 注册“是”和“取消”两个按钮
		dialog.setButton("是", listener);
		dialog.setButton2("取消", listener);
		// 显示出来
		dialog.show();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
	private float downX;
	private float upX;
	
	class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return (list.size() == 0) ? 0 : list.size();

		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the record; the click handlers index list directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;

			// Inflates and caches child views only for new rows; recycled views reuse the holder
			// stored in the tag.
			if (convertView == null) {
				
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.item, null);
				//获取描述。
				holder.tvDesc = (MarqueeTextView) convertView.findViewById(R.id.tvDesc);
				//获取分段名。
				holder.tvNo = (TextView) convertView.findViewById(R.id.tvNo);
				//获取站点名。
				holder.tvStation = (MarqueeTextView) convertView.findViewById(R.id.tvStation );
				//获取删除按钮。
				holder.btnDel = (ImageButton) convertView.findViewById(R.id.delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Favorites join route name, name and station name with spaces, e.g. "R1 A B"; each
			// getter result must be non-null because toString() is called on it.
			if (type == 0) {
				holder.tvNo.setText(new StringBuilder(list.get(position).getRouteName().toString()).append(" ").append(list.get(position).getName().toString()).append(" ").append(list.get(position).getStationName().toString()).toString());
				holder.tvStation.setText(list.get(position).getStationName().toString());
				list.get(position).getRouteID();
			}else if(type==1){
				System.out.println("进来的是1");
				if("r".equals(category)){//线路
					holder.tvNo.setText(list.get(position).getRouteName().toString());
				}else if("s".equals(category)){//站点
					holder.tvNo.setText(list.get(position).getStationName().toString());
				}else if("t".equals(category)){//班车
					holder.tvNo.setText(list.get(position).getTruckName());
				}
				// History rows show one text only, so the description is hidden.
				holder.tvDesc.setVisibility(View.GONE);
			}

			holder.btnDel.setVisibility(View.VISIBLE);
			// A new listener is set on each bind so it captures the current final position of a
			// recycled view.
			holder.btnDel.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if (curDel_btn != null) { 
						curDel_btn.setVisibility(View.INVISIBLE);    
					}

					// The database record is removed before the list entry, because the key is
					// read from list.get(position).
					if(type == 0){
						//删除数据库中收藏线路记录
						RWDBtool.del(mActivity, "FavouriteRouteStation1",String.valueOf(list.get(position).getId()));
					}else{
						if("r".equals(category)){//线路
							//删除数据库中历史记录记录
							RWDBtool.del_repeatHistory(mActivity, "historySearch", "r", String.valueOf(list.get(position).getRouteID()));
						}else if("s".equals(category)){//站点
							//删除数据库中历史记录记录
							RWDBtool.del_repeatHistory(mActivity, "historySearch", "s", list.get(position).getStationID());
						}else if("t".equals(category)){//班车
							RWDBtool.del_repeatHistory(mActivity, "historySearch", "t", list.get(position).getTruckName());
						}
					}
					
					// Removing by index shifts the later rows, and notifyDataSetChanged rebinds
					// them so their listeners capture the new positions; the last removal hides
					// clear-all.
					list.remove(position);    
					notifyDataSetChanged();//刷新界面。 
					if(list.size()==0){
						delete_all.setVisibility(View.GONE);
					}
				}   
				});  						  

			return convertView;
		}

	}
	/**
	 * Holds the four row views looked up once per inflated row.
	 */
	public final class ViewHolder {
		public MarqueeTextView tvDesc;
		public TextView tvNo;
		public MarqueeTextView tvStation;
		public ImageButton btnDel;
	}
}
