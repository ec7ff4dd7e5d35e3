/*
 * Each row reuses ArrayAdapter's inflation of R.layout.listview and then writes the SearchPlace's
 * key into R.id.name, instead of the item's toString.
 */
package com.example.hisenses.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.info.SearchPlace;
import com.hisense.wfbus.R;

import java.util.List;

/**
 * The places chosen before, one name a row.
 */
public class HistorySearchPlaceAdapter extends ArrayAdapter<SearchPlace> {

	public HistorySearchPlaceAdapter(Context context, List<SearchPlace> list) {
		super(context, R.layout.listview, R.id.name, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass inflates or recycles the row and fills R.id.name first, so the next line
		// must overwrite that text.
		View row = super.getView(position, convertView, parent);
		((TextView) row.findViewById(R.id.name)).setText(getItem(position).getKey());
		return row;
	}
}
