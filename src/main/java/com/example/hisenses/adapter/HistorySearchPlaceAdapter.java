package com.example.hisenses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.info.SearchPlace;
import com.hisense.wfbus.R;

import java.util.List;

/**
 * The places chosen before, one name a row.
 */
public class HistorySearchPlaceAdapter extends BaseAdapter {
	private Context mContext;
	private List<SearchPlace> mList;

	public HistorySearchPlaceAdapter(Context context, List<SearchPlace> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listview, null);
		}
		((TextView) convertView.findViewById(R.id.number)).setText("");
		((TextView) convertView.findViewById(R.id.name)).setText(mList.get(position).getKey());
		return convertView;
	}
}
