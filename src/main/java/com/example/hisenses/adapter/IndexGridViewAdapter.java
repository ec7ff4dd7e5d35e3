/*
 * Each cell is inflated by ArrayAdapter from the layout passed in, which must contain a TextView
 * R.id.grid_title and an ImageView R.id.grid_icon, and is then filled from the GridMenu's icon
 * resource and title.
 */
package com.example.hisenses.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hisense.wfbus.R;
import com.zxing.view.GridMenu;

import java.util.List;

/**
 * The index page's grid: one cell (icon and title) per GridMenu.
 */
public class IndexGridViewAdapter extends ArrayAdapter<GridMenu> {

	public IndexGridViewAdapter(Context context, List<GridMenu> data, int resource) {
		super(context, resource, R.id.grid_title, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView has already put the item's toString into grid_title; the title line below
		// replaces it.
		View cell = super.getView(position, convertView, parent);
		GridMenu menu = getItem(position);
		((ImageView) cell.findViewById(R.id.grid_icon)).setImageResource(menu.getIcon());
		((TextView) cell.findViewById(R.id.grid_title)).setText(menu.getTitle());
		return cell;
	}
}
