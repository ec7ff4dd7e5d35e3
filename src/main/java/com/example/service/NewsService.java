package com.example.service;

import android.content.ContentValues;
import android.content.Context;

import com.example.info.NewsInfo;
import com.example.tools.RWDBtool;

/**
 * News state kept on the phone: which items were read (prefs "NewsRead", one boolean per news ID)
 * and which are favourites (table "FavouriteNews").
 */
public class NewsService {
	private static final String TABLE_NEWS = "FavouriteNews";

	public void setRead(Context context, String newsId) {
		context.getSharedPreferences("NewsRead", Context.MODE_PRIVATE).edit().putBoolean(newsId, true).commit();
	}

	public boolean getRead(Context context, String newsId) {
		return context.getSharedPreferences("NewsRead", Context.MODE_PRIVATE).getBoolean(newsId, false);
	}

	public static boolean IsFavouriteNews(Context context, String newsId) {
		for (NewsInfo news : RWDBtool.readDB_FavouriteNewsList(context, TABLE_NEWS)) {
			if (news.getID().equals(newsId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Toggles the item in the favourites: true when it is now a favourite, false when it was
	 * removed.
	 */
	public boolean saveFavouriteNews(Context context, NewsInfo news) {
		if (IsFavouriteNews(context, news.getID())) {
			RWDBtool.del_repeat(context, TABLE_NEWS, news.getID());
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("ID", news.getID());
		values.put("Title", news.getTitle());
		values.put("Content", news.getContent());
		values.put("ContentHtml", news.getContentHtml());
		values.put("RealeaseTime", news.getRealeaseTime());
		RWDBtool.writeInDB(context, TABLE_NEWS, values);
		return true;
	}
}
