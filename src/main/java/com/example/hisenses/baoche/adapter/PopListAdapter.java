/*
 * Adapter for a popup list that shows each BusServicePic as two text fields, its vehicle-type
 * value and its bus-type id, read straight from the list given to the constructor. Rows are
 * recycled: a layout is inflated only when no old view is passed in, and the two TextViews are
 * cached in a ViewHolder stored as the view's tag.
 */
package com.example.hisenses.baoche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.info.BusServicePic;
import com.hisense.wfbus.R;

import java.util.List;

public class PopListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<BusServicePic> mData;

	public PopListAdapter(Context context, List<BusServicePic> busTypeList) {
		mContext = context;
		mData = busTypeList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	/**
	 * Returns the position as the row id, so the id passed to a click callback equals its index in
	 * the list.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.popwindow_layout_item, parent, false);
			holder = new ViewHolder();
			holder.bustypeid = (TextView) convertView
					.findViewById(R.id.popid);
			holder.busType = (TextView) convertView.findViewById(R.id.popvalue);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BusServicePic obj = mData.get(position);

		holder.busType.setText(obj.getBusvoltype());
		holder.bustypeid.setText(obj.getBustypeid());
		return convertView;
	}

	static class ViewHolder {
		// 集合包含的控件
		TextView bustypeid;
		TextView busType;

	}

}
