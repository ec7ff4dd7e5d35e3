/*
 * The pages are the views handed in, in list order. instantiateItem adds the page's view to the
 * ViewPager and returns that view as the page key, so isViewFromObject is an identity check and
 * destroyItem removes the same view.
 */
package com.example.hisenses.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * The index page's banners (and the charter page's pictures): one page per view.
 */
public class IndexImgPagerAdapter extends PagerAdapter {
	private List<View> mViews;

	/**
	 * context and data are ignored; the list itself is kept as given.
	 */
	public IndexImgPagerAdapter(List<View> views, Context context, List<?> data) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mViews.get(position));
		return mViews.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
