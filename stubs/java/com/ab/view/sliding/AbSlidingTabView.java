/* Stand-in for AndBase's AbSlidingTabView (not the real library): a row of tab texts over a
 * support ViewPager of Fragments (a FragmentPagerAdapter on the FragmentActivity's support
 * fragment manager). Tapping a tab shows its page; the tab of the shown page is selected. */
package com.ab.view.sliding;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AbSlidingTabView extends LinearLayout {

	private LinearLayout mTabLayout;

	private ViewPager mViewPager;

	private List<TextView> mTabs = new ArrayList<TextView>();

	private List<Fragment> mFragments = new ArrayList<Fragment>();

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener();

	private int mTabTextColor = Color.BLACK;

	private int mTabBackgroundResource = 0;

	private int[] mTabPadding = { 0, 0, 0, 0 };

	public AbSlidingTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mViewPager = new ViewPager(context);
		// FragmentPagerAdapter names its fragments after the pager's id.
		mViewPager.setId(View.generateViewId());
		mViewPager.setAdapter(new FragmentPagerAdapter(((FragmentActivity) context).getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}

			@Override
			public int getCount() {
				return mFragments.size();
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				mOnPageChangeListener.onPageSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				mOnPageChangeListener.onPageScrollStateChanged(state);
			}
		});
		addView(mViewPager, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mOnPageChangeListener = listener;
	}

	public void addItemView(String text, Fragment fragment) {
		final TextView tab = new TextView(getContext());
		tab.setText(text);
		tab.setGravity(Gravity.CENTER);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(mTabs.indexOf(tab));
			}
		});
		mTabs.add(tab);
		mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mFragments.add(fragment);
		mViewPager.getAdapter().notifyDataSetChanged();
		styleTabs();
	}

	public void setTabTextColor(int color) {
		mTabTextColor = color;
		styleTabs();
	}

	public void setTabBackgroundResource(int resId) {
		mTabBackgroundResource = resId;
		styleTabs();
	}

	public void setTabLayoutBackgroundResource(int resId) {
		mTabLayout.setBackgroundResource(resId);
	}

	public void setTabPadding(int left, int top, int right, int bottom) {
		mTabPadding = new int[] { left, top, right, bottom };
		styleTabs();
	}

	private void styleTabs() {
		for (TextView tab : mTabs) {
			tab.setTextColor(mTabTextColor);
			tab.setBackgroundResource(mTabBackgroundResource);
			tab.setPadding(mTabPadding[0], mTabPadding[1], mTabPadding[2], mTabPadding[3]);
		}
		selectTab(mViewPager.getCurrentItem());
	}

	private void selectTab(int position) {
		for (int i = 0; i < mTabs.size(); i++) {
			mTabs.get(i).setSelected(i == position);
		}
	}
}
