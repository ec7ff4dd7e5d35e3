package com.example.hisenses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.hisense.wfbus.R;

import java.util.List;

/**
 * The suggested places for what was typed, one name a row. The list is the caller's own, which it
 * clears and refills before calling notifyDataSetChanged.
 */
public class PoiSearchAdapter extends BaseAdapter {
	private Context mContext;
	private List<SuggestionResult.SuggestionInfo> mList;

	public PoiSearchAdapter(Context context, List<SuggestionResult.SuggestionInfo> list) {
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
		((TextView) convertView.findViewById(R.id.name)).setText(mList.get(position).key);
		return convertView;
	}
}
