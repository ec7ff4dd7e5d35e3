package com.example.tools;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-height ListView under the name most screens use. It extends ListViewForScrollView
 * because layout "activity_list"'s list is cast to either class (S01_ListFragment,
 * S01_RoutePlanListFragment).
 */
public class MyListView extends ListViewForScrollView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
