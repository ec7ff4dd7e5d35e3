/*
 * Shows a list of strings in a ListView with the same row layout as the route list. Each string
 * goes into the name field and the number field is left blank. Row views are recycled through a
 * tag that holds their two TextViews.
 */
package com.example.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hisense.wfbus.R;

import java.util.List;

/**
 * ListView的适配器类
 *
 */

public class ListPoiAdapter extends BaseAdapter {

	private Context context; // 运行上下文
	private List<String> showdata; // 数据源
	// 初始化适配器
	public ListPoiAdapter(Context context,List<String> datas) {
		this.context = context;
		// The caller's list is kept by reference, not copied, so changes the caller makes are what
		// the next getView reads.
		this.showdata=datas;
	}

	@Override
	public int getCount() {
		return showdata == null ? 0 : showdata.size();
	}

	@Override
	public Object getItem(int position) {
		return showdata != null ? showdata.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewCache viewCache = null;

		if (convertView == null) {
			viewCache = new ItemViewCache();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview, null);
			viewCache.RouteName = (TextView) convertView.findViewById(R.id.name);
			viewCache.RouteID = (TextView) convertView.findViewById(R.id.number);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ItemViewCache) convertView.getTag();
		}
		// The number field is cleared on each bind, since this adapter has no number to show.
		viewCache.RouteID.setText("");
		// A null entry in the list throws NullPointerException here.
		viewCache.RouteName.setText(showdata.get(position).toString());
		return convertView;
	}

	/**
	 * 具体的Item缓存
	 *
	 */
	public class ItemViewCache {
		public TextView RouteName;
		public TextView RouteID;
	}

}
