/*
 * Shows one news item and lets the user toggle it as a favourite. onCreate rebuilds a NewsInfo
 * from five string extras, marks its ID as read through NewsService and adds the page built by
 * newsPage to the container. newsPage is static and package-visible, and D031_SlidingNewsActivity
 * builds its swipe pages with it. The page prefers the HTML content and labels the favourite
 * button from the stored favourite state.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.info.NewsInfo;
import com.example.service.NewsService;
import com.hisense.wfbus.R;

/**
 * One news item from the extras title, content, contentHtml, time and id, marked read. Its
 * favourite button adds it to or removes it from the favourite news.
 */
public class D030_NewsConActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_con);
		NewsInfo news = new NewsInfo();
		news.setTitle(getIntent().getStringExtra("title"));
		news.setContent(getIntent().getStringExtra("content"));
		news.setContentHtml(getIntent().getStringExtra("contentHtml"));
		news.setRealeaseTime(getIntent().getStringExtra("time"));
		news.setID(getIntent().getStringExtra("id"));
		// The item is marked read as soon as the screen opens, whether or not the user reads to
		// the end.
		new NewsService().setRead(this, news.getID());
		LinearLayout container = (LinearLayout) findViewById(R.id.news_container);
		container.addView(newsPage(this, news));
		findViewById(R.id.news_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The page of one item (layout news_page): the content as HTML when contentHtml is given.
	 */
	static View newsPage(final Context context, final NewsInfo news) {
		// Inflated with a null parent, so the root layout params from the XML are not applied
		// until a caller adds the page to a container.
		View page = LayoutInflater.from(context).inflate(R.layout.news_page, null);
		((TextView) page.findViewById(R.id.news_title)).setText(news.getTitle());
		((TextView) page.findViewById(R.id.news_time)).setText(news.getRealeaseTime());
		TextView content = (TextView) page.findViewById(R.id.news_content);
		// Plain content is used when contentHtml is null or empty; for example, "<b>x</b>" in
		// contentHtml is shown as a bold x.
		if (news.getContentHtml() != null && !"".equals(news.getContentHtml())) {
			content.setText(Html.fromHtml(news.getContentHtml()));
		} else {
			content.setText(news.getContent());
		}
		final Button fav = (Button) page.findViewById(R.id.news_fav);
		// The label shows the action that is available: "取消收藏" when the item is already a
		// favourite, "收藏" otherwise.
		fav.setText(NewsService.IsFavouriteNews(context, news.getID()) ? "取消收藏" : "收藏");
		fav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label follows the boolean that saveFavouriteNews returns: true gives "取消收藏",
				// the same label used for an existing favourite.
				fav.setText(new NewsService().saveFavouriteNews(context, news) ? "取消收藏" : "收藏");
			}
		});
		return page;
	}
}
