/* Stand-in for AndBase's AbListViewHeader (not the real library): the row above an
 * AbPullListView that asks for a refresh when tapped. */
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AbListViewHeader extends AbListViewRow {

	AbListViewHeader(Context context) {
		super(context, "点击刷新");
	}

	public void setHeaderProgressBarDrawable(Drawable drawable) {
		mProgressBar.setIndeterminateDrawable(drawable);
	}
}
