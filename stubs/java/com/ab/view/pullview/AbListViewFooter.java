/* Stand-in for AndBase's AbListViewFooter (not the real library): the row below an AbPullListView
 * that asks for more when tapped. */
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AbListViewFooter extends AbListViewRow {

	AbListViewFooter(Context context) {
		super(context, "加载更多");
	}

	public void setFooterProgressBarDrawable(Drawable drawable) {
		mProgressBar.setIndeterminateDrawable(drawable);
	}
}
