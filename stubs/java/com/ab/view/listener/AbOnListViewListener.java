/* Stand-in for AndBase's AbOnListViewListener (not the real library): what an AbPullListView asks
 * for when its header or footer is used. */
package com.ab.view.listener;

public interface AbOnListViewListener {

	void onRefresh();

	void onLoadMore();
}
