/*
 * Feeds a list of AllRouteInfo items to a ListView and filters them by a search word.
 * setDataSource must be called first: it keeps the full list plus a shallow copy, and the list
 * shows the copy. searchData either restores that copy or refills it in place with matching items.
 * Each row shows the route id and name, and row views are reused through a tag that holds their
 * two TextViews.
 */
package com.example.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.info.AllRouteInfo;
import com.hisense.wfbus.R;

import java.util.ArrayList;

/**
 * ListView的适配器类
 *
 */
public class ListAdapter extends BaseAdapter {
	private Context context; // 运行上下文
	
	
	/**
	 * This adapter never modifies it; filtering only reads from it.
	 */
	private ArrayList<AllRouteInfo> datasource; // 列表数据源
	
	/**
	 * Null until setDataSource runs, and getCount reports 0 rows while it is null.
	 */
	private ArrayList<AllRouteInfo> showdata; // 实际显示的数据源
	// 初始化适配器

	public ListAdapter(Context context) {
		this.context = context;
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewCache viewCache = null;

		if (convertView == null) {
			viewCache = new ItemViewCache();
			 
			convertView = LayoutInflater.from(context).inflate(R.layout.listview, null); //关联布局文件
			// 找出布局文件中的控件
			viewCache.RouteName = (TextView) convertView.findViewById(R.id.name);
			viewCache.RouteID = (TextView) convertView.findViewById(R.id.number);

			// The cache is stored as the view's tag, so a recycled view skips the findViewById
			// calls.
			convertView.setTag(viewCache);
		} else {
			viewCache = (ItemViewCache) convertView.getTag();
		}
		// 更改显示的线路号与线路名
		viewCache.RouteID.setText(showdata.get(position).getRouteID()+"");
		viewCache.RouteName.setText(showdata.get(position).getRouteName().toString());
		return convertView;
	}

	/**
	 * 设置数据源
	 * @param datasource
	 */
	public void setDataSource(ArrayList<AllRouteInfo> datasource) {
		this.datasource = datasource;
		// clone() makes a shallow copy: the items are shared, but clearing or refilling showdata
		// never changes datasource. A null datasource throws NullPointerException.
		showdata = (ArrayList<AllRouteInfo>) datasource.clone();
		notifyDataSetInvalidated();
	}

	/**
	 * 搜索指定数据
	 * @param  word 要搜索的关键字
	 */
	public void searchData(String word) {
		// A null or empty word restores the full list. Calling this before setDataSource throws,
		// since datasource is still null.
		if (word == null || word.length() == 0) {
			showdata = (ArrayList<AllRouteInfo>) datasource.clone();
		} else {
			dataFilter(word);
		}
		notifyDataSetInvalidated();
	}

	/**
	 * 数据过滤器，将关键数据从数据源中取出
	 * @param  word 要搜索的关键字
	 */
	private void dataFilter(String word) {
		// showdata is refilled in place, keeping the order of datasource.
		showdata.clear();
		AllRouteInfo info;
		int listsize = datasource.size();
		for (int i = 0; i < listsize; i++) {
			info = datasource.get(i);
			// 如果源数据的长度大于等于要过滤的字符长度
			if (info.getRouteName().length() >= word.length()) {
				// Case is ignored only when the word starts with an ASCII letter: "k1" matches
				// "K12", but "1k" does not match "1K".
				if ((word.charAt(0) <= 'Z'  && word.charAt(0) >= 'A') || (word.charAt(0) <= 'z'&& word.charAt(0) >= 'a')) { // 首字符为字母时忽略大小写
					// 判断是否包含关键字
					if (info.getRouteName().toUpperCase().indexOf(word.toUpperCase()) >= 0) {
						// 全部满足，则将该项目加入showdata列表
						showdata.add(info);
					}
				} else {
					if (info.getRouteName().indexOf(word) >= 0) {
						showdata.add(info);
					}
				}

			}
		}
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
