/* Stand-in for AndBase's AbPullListView (not the real library), in a plain form without pull
 * gestures: a ListView with a header row that asks for a refresh when tapped and a footer row that
 * asks for more when tapped or when a scroll stops at the end of the list. Each row is there while
 * its kind of loading is enabled; stopLoadMore ends the loading. */
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ab.view.listener.AbOnListViewListener;

public class AbPullListView extends ListView {

	private AbListViewHeader mHeaderView;

	private AbListViewFooter mFooterView;

	private AbOnListViewListener mListViewListener;

	private boolean mLoading = false;

	public AbPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = new AbListViewHeader(context);
		mHeaderView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load(mHeaderView);
			}
		});
		mFooterView = new AbListViewFooter(context);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load(mFooterView);
			}
		});
		setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && getFooterViewsCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
					load(mFooterView);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		setPullRefreshEnable(true);
		setPullLoadEnable(true);
	}

	private void load(AbListViewRow row) {
		if (!mLoading) {
			mLoading = true;
			row.setLoading(true);
			if (row == mHeaderView) {
				mListViewListener.onRefresh();
			} else {
				mListViewListener.onLoadMore();
			}
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		removeHeaderView(mHeaderView);
		if (enable) {
			addHeaderView(mHeaderView);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		removeFooterView(mFooterView);
		if (enable) {
			addFooterView(mFooterView);
		}
	}

	public void stopLoadMore() {
		mLoading = false;
		mHeaderView.setLoading(false);
		mFooterView.setLoading(false);
	}

	public void setAbOnListViewListener(AbOnListViewListener listener) {
		mListViewListener = listener;
	}

	public AbListViewHeader getHeaderView() {
		return mHeaderView;
	}

	public AbListViewFooter getFooterView() {
		return mFooterView;
	}
}
