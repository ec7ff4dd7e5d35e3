package com.example.hisenses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hisense.wfbus.R;
import com.zxing.view.GridMenu;

import java.util.List;

/**
 * The index page's grid: one cell (icon and title) per GridMenu.
 */
public class IndexGridViewAdapter extends BaseAdapter {
	private List<GridMenu> mData;
	private int mResource;
	private LayoutInflater mInflater;

	public IndexGridViewAdapter(Context context, List<GridMenu> data, int resource) {
		mData = data;
		mResource = resource;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);
		}
		GridMenu menu = mData.get(position);
		((ImageView) convertView.findViewById(R.id.grid_icon)).setImageResource(menu.getIcon());
		((TextView) convertView.findViewById(R.id.grid_title)).setText(menu.getTitle());
		return convertView;
	}
}
