/*
 * Shows a list of news items as swipeable pages, starting at a chosen one. The list is parsed from
 * the JSON extra "value". The pager adapter builds each page with D030_NewsConActivity.newsPage
 * and removes pages when the pager drops them. The page-change listener marks each newly selected
 * item as read, and the starting item is also marked directly.
 */
package com.example.hisenses;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.info.NewsInfo;
import com.example.service.NewsService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.wfbus.R;

import java.util.List;

/**
 * The news items of extra "value" (JSON list of NewsInfo) as pages to swipe through, starting at
 * extra "num". The item on screen is marked read.
 */
public class D031_SlidingNewsActivity extends Activity {
	private List<NewsInfo> newsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sliding_news);
		newsList = new Gson().fromJson(getIntent().getStringExtra("value"), new TypeToken<List<NewsInfo>>() {
		}.getType());
		// Defaults to 0. It must be a valid index into newsList, because it is used with get
		// below.
		int num = getIntent().getIntExtra("num", 0);
		ViewPager pager = (ViewPager) findViewById(R.id.news_pager);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return newsList.size();
			}

			// Uses the PagerAdapter overloads that take a View container. The page itself is
			// returned as the key, and isViewFromObject compares it by identity.
			@Override
			public Object instantiateItem(View container, int position) {
				View page = D030_NewsConActivity.newsPage(D031_SlidingNewsActivity.this, newsList.get(position));
				((ViewPager) container).addView(page);
				return page;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Each page the user settles on is marked read, not only the first one.
				new NewsService().setRead(D031_SlidingNewsActivity.this, newsList.get(position).getID());
			}
		});
		pager.setCurrentItem(num);
		new NewsService().setRead(this, newsList.get(num).getID());
		findViewById(R.id.news_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
