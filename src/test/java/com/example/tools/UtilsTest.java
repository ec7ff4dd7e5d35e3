/*
 * Checks small helpers that keep state in SharedPreferences or follow the device configuration.
 * These are the refresh interval under perLong, the once-a-day flag under TimeJiSuan/lastDay, and
 * the screen size in pixels, which must swap on rotation.
 */
package com.example.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.zenlatix.utils.DensityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void refreshTimeIsOffUntilSet() {
		// With no perLong value stored the refresh time reads 0. A stored 30000 is returned as is.
		assertEquals(0, Utils.SystemRefreshTime(ctx));
		ctx.getSharedPreferences("perLong", Context.MODE_PRIVATE).edit().putInt("perLong", 30000).commit();
		assertEquals(30000, Utils.SystemRefreshTime(ctx));
	}

	@Test
	public void newDayOnlyOncePerDay() {
		// The first call of the day returns true and records the day, and a second call returns
		// false. Setting lastDay to an earlier date makes it true again.
		assertTrue(TimeJiSuan.isNewDay(ctx));
		assertFalse(TimeJiSuan.isNewDay(ctx));
		ctx.getSharedPreferences("TimeJiSuan", Context.MODE_PRIVATE).edit().putString("lastDay", "2000-01-01").commit();
		assertTrue(TimeJiSuan.isNewDay(ctx));
	}

	@Test
	public void screenSizeFollowsARotation() {
		int width = DensityUtil.getWidthPixels(ctx);
		int height = DensityUtil.getHeightPixels(ctx);
		// The +land qualifier rotates the screen, so the old height becomes the width and the old
		// width the height.
		RuntimeEnvironment.setQualifiers("+land");
		assertEquals(height, DensityUtil.getWidthPixels(ctx));
		assertEquals(width, DensityUtil.getHeightPixels(ctx));
	}
}
