package com.example.hisenses.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.hisense.wfbus.R;

import java.util.List;

/**
 * The suggested places for what was typed, one name a row. The list is the caller's own, which it
 * clears and refills before calling notifyDataSetChanged.
 */
public class PoiSearchAdapter extends ArrayAdapter<SuggestionResult.SuggestionInfo> {

	public PoiSearchAdapter(Context context, List<SuggestionResult.SuggestionInfo> list) {
		super(context, R.layout.listview, R.id.name, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		((TextView) row.findViewById(R.id.name)).setText(getItem(position).key);
		return row;
	}
}
