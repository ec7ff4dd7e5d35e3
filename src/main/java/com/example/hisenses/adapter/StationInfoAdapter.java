/*
 * Binds StationRealTimeInfo items to rows showing the route name, end-station text, a run time and
 * a favorite button.
 */
package com.example.hisenses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.info.StationRealTimeInfo;
import com.hisense.wfbus.R;

import java.util.List;

public class StationInfoAdapter extends BaseAdapter {
	private Context mContext;
	private List<StationRealTimeInfo> mylist;

	
	public StationInfoAdapter(Context context, List<StationRealTimeInfo> mylist)
	{
		this.mContext = context;
		this.mylist = mylist;
		
	}
 
	@Override
	public int getCount() {
		return mylist.size();
	}
 
	@Override
	public StationRealTimeInfo getItem(int position) {
		return mylist.get(position);
	}

 
	@Override
	public long getItemId(int position) {
		return position;
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		// A fresh row is inflated on every call and convertView is never reused; with a null
		// parent, the root layout parameters from the XML are not applied.
		View item = LayoutInflater.from(mContext).inflate(
				R.layout.listitem_station_routelist, null);

		
		if(item != null){
			
			TextView tv_routename = (TextView)item.findViewById(R.id.tv_routename); // 路线
			TextView tv_routememos = (TextView)item.findViewById(R.id.tv_routememos); // 起点终点
			TextView tv_next = (TextView)item.findViewById(R.id.tv_next);// 下班车
			TextView tv_minitues = (TextView)item.findViewById(R.id.tv_minitues);// 下班车
			ImageButton btn_favorite = (ImageButton)item.findViewById(R.id.btn_favorite);// 收藏
			
			tv_routename.setText(mylist.get(position).getRouteName());//线路名
			tv_routememos.setText(mylist.get(position).getEndStaInfo());//终点站点
			
			// Only the first real-time entry's run time is shown, and only when the list has one;
			// an empty list leaves tv_minitues with its layout text.
			if(mylist.get(position).getRealtimeInfoList().size()!=0)
			{
				tv_minitues.setText("\u0524\ufffd\ufffd"+ String.valueOf( mylist.get(position).getRealtimeInfoList().get(0).getRunTime())+"\ufffd\ufffd\ufffd\ufffd");
			}
			// Every row gets the same favorite icon.
			btn_favorite.setImageResource(R.drawable.umeng_socialize_action_unlike);
		}
		return item;
	}
 


	
	

	
}
