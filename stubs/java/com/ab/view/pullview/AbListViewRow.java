/* Part of the stand-in for AndBase's AbPullListView (not the real library): the header and footer
 * row, a progress bar shown while loading beside a text. */
package com.ab.view.pullview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class AbListViewRow extends LinearLayout {

	ProgressBar mProgressBar;

	private TextView mTextView;

	private String mIdleText;

	AbListViewRow(Context context, String idleText) {
		super(context);
		setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		mProgressBar = new ProgressBar(context);
		addView(mProgressBar, new LinearLayout.LayoutParams(padding * 2, padding * 2));
		mTextView = new TextView(context);
		addView(mTextView);
		mIdleText = idleText;
		setLoading(false);
	}

	void setLoading(boolean loading) {
		mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		mTextView.setText(loading ? "正在加载..." : mIdleText);
	}
}
