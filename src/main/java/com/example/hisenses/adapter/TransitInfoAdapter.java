/*
 * Turns a transit route search result into list rows, one row per candidate route line. getView
 * inflates a row once and caches its child views in a ViewHolder stored as the row's tag. On each
 * bind it walks that line's steps to total the stations ridden and the walking distance, and fills
 * up to four bus titles joined by arrows. getCount and getItem both index the same getRouteLines()
 * list, so their positions agree.
 */
package com.example.hisenses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.hisense.wfbus.R;

import java.util.ArrayList;
import java.util.List;

public class TransitInfoAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Result that supplies every row. It is read on each call with no null check, so it must be
	 * non-null for the adapter's whole life.
	 */
	private TransitRouteResult mResault;
	public TransitInfoAdapter(Context con,TransitRouteResult resault){
		mContext=con;
		mResault=resault;
		
	} 
	@Override
	public int getCount() {
		return mResault.getRouteLines().size();
	}

	@Override
	public TransitRouteLine getItem(int position) {
		return mResault.getRouteLines().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position; nothing is taken from the route line itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row, so the layout is inflated and each
		// child is looked up once. The lookups are kept in the holder set as the tag, which the
		// else branch reads back for a recycled row.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_transitinfo_layout, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.tv_route1=(TextView) convertView.findViewById(R.id.tv_route1);
			holder.tv_route2=(TextView) convertView.findViewById(R.id.tv_route2);
			holder.tv_route3=(TextView) convertView.findViewById(R.id.tv_route3);
			holder.tv_route4=(TextView) convertView.findViewById(R.id.tv_route4);
			holder.img_arrow1=(ImageView) convertView.findViewById(R.id.img_arrow1);
			holder.img_arrow2=(ImageView) convertView.findViewById(R.id.img_arrow2);
			holder.img_arrow3=(ImageView) convertView.findViewById(R.id.img_arrow3);
			holder.tv_transitTime=(TextView) convertView.findViewById(R.id.tv_transitTime);
			holder.tv_stationCount=(TextView) convertView.findViewById(R.id.tv_stationCount);
			holder.tv_walkInfo=(TextView) convertView.findViewById(R.id.tv_walkInfo);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
			// Steps whose type name is BUSLINE go to steps_bus and add their passed-station count.
			// Steps named WAKLING go to steps_walk and add their distance. Any other type adds
			// nothing. For example, bus steps passing 5 and 7 stations with walks of 300 and 250
			// give 12 stations and 550.
			List<TransitRouteLine.TransitStep> steps_bus=new ArrayList<TransitRouteLine.TransitStep>();
			List<TransitRouteLine.TransitStep> steps_walk=new ArrayList<TransitRouteLine.TransitStep>();
			int walk_distance=0;
			int station_count=0;
			for(int i=0;i<mResault.getRouteLines().get(position).getAllStep().size();i++){
				if(mResault.getRouteLines().get(position).getAllStep().get(i).getStepType().name().equals("BUSLINE")){
					steps_bus.add(mResault.getRouteLines().get(position).getAllStep().get(i));
					station_count+=mResault.getRouteLines().get(position).getAllStep().get(i).getVehicleInfo().getPassStationNum();
				}
				if(mResault.getRouteLines().get(position).getAllStep().get(i).getStepType().name().equals("WAKLING")){
					steps_walk.add(mResault.getRouteLines().get(position).getAllStep().get(i));
					walk_distance+=mResault.getRouteLines().get(position).getAllStep().get(i).getDistance();
				}
			}
			// Integer division drops the remainder, so a duration of 1750 shows as 29.
			int duration_minute=mResault.getRouteLines().get(position).getDuration()/60;
			holder.tv_transitTime.setText(String.valueOf(duration_minute)+"分钟");
			holder.tv_walkInfo.setText(String.valueOf(walk_distance)+"米");
			holder.tv_stationCount.setText(String.valueOf(station_count)+"站");
			// Bus titles fill route1 to route4 in order, so a fifth or later bus step has no slot
			// and is not shown. Slots two to four and their arrows become visible only when that
			// step exists; a recycled row hides them first.
			holder.img_arrow1.setVisibility(View.GONE);
			holder.tv_route2.setVisibility(View.GONE);
			holder.img_arrow2.setVisibility(View.GONE);
			holder.tv_route3.setVisibility(View.GONE);
			holder.img_arrow3.setVisibility(View.GONE);
			holder.tv_route4.setVisibility(View.GONE);
			// A step's index in steps_bus picks its slot. Case 0 only sets text because tv_route1
			// is never hidden.
			for(int i=0;i<steps_bus.size();i++){
			switch(i){
			case 0:
				holder.tv_route1.setText(steps_bus.get(i).getVehicleInfo().getTitle());
				break;
			case 1:
				holder.img_arrow1.setVisibility(View.VISIBLE);
				holder.tv_route2.setVisibility(View.VISIBLE);
				holder.tv_route2.setText(steps_bus.get(i).getVehicleInfo().getTitle());
				break;
			case 2:
				holder.img_arrow2.setVisibility(View.VISIBLE);
				holder.tv_route3.setVisibility(View.VISIBLE);
				holder.tv_route3.setText(steps_bus.get(i).getVehicleInfo().getTitle());
				break;
			case 3:
				holder.img_arrow3.setVisibility(View.VISIBLE);
				holder.tv_route4.setVisibility(View.VISIBLE);
				holder.tv_route4.setText(steps_bus.get(i).getVehicleInfo().getTitle());
				break;
			}
			}
		
		
		return convertView;
	}
	/**
	 * Child views found once per inflated row and reused on every later bind of that row.
	 */
	static class ViewHolder {
		TextView tv_route1,tv_route2,tv_route3,tv_route4;
		ImageView img_arrow1,img_arrow2,img_arrow3;
		TextView tv_transitTime,tv_stationCount,tv_walkInfo;
	}
}
