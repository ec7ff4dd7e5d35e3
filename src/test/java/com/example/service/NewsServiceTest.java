/*
 * Checks NewsService's per-ID read flags and its favourite toggle on a plain Application, so none
 * of the app's own start-up runs.
 */
package com.example.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.example.info.NewsInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsServiceTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void readStateIsKeptPerNews() {
		// Separate NewsService instances are used, so the read flag must outlive the instance that
		// set it.
		new NewsService().setRead(ctx, "7");
		assertTrue(new NewsService().getRead(ctx, "7"));
		assertFalse(new NewsService().getRead(ctx, "8"));
	}

	@Test
	public void favouriteNewsToggles() {
		NewsInfo news = new Gson().fromJson("{\"ID\":\"7\",\"Title\":\"停运\",\"Content\":\"c\",\"RealeaseTime\":\"2024-05-01 08:00\"}", NewsInfo.class);
		assertTrue(new NewsService().saveFavouriteNews(ctx, news));
		assertTrue(NewsService.IsFavouriteNews(ctx, "7"));
		// Saving the same news again returns false and drops the favourite, so saving works as a
		// toggle.
		assertFalse(new NewsService().saveFavouriteNews(ctx, news));
		assertFalse(NewsService.IsFavouriteNews(ctx, "7"));
	}
}
