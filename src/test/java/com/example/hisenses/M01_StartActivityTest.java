/*
 * Follows the app's start. On the first launch the splash leads to the legal notice, and 同意 stores
 * isAppear as true and leads through the feature guide M04_FunctionMemoActivity to the menu shell.
 * A later launch goes to A00IndexPageActivity instead. 不同意, or closing a splash started with show,
 * leaves no activity current.
 */
package com.example.hisenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class M01_StartActivityTest extends AppTest {

	@Test
	public void firstRunGoesThroughTheLegalNoticeAndGuideLaterRunsToTheIndexPage() {
		host.launch();
		host.pass(3);
		assertEquals(M03_LegalNoticesActivity.class, host.current().getClass());
		// Index 1 of the texts is taken as the body of the notice, which must open with the
		// welcome sentence.
		assertTrue(host.texts().get(1).startsWith("欢迎使用潍坊公交。"));
		host.tap("同意");
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("isAppear", Context.MODE_PRIVATE).getBoolean("isAppear", false));
		assertEquals(M04_FunctionMemoActivity.class, host.current().getClass());
		// Three forward swipes are needed before 立即体验 can be tapped.
		host.swipe(true);
		host.swipe(true);
		host.swipe(true);
		host.tap("立即体验");
		assertEquals(SlidingMenuLeftActivity.class, host.current().getClass());
		assertTrue(host.texts().contains("线路查询"));
		host.launch();
		host.pass(3);
		assertEquals(A00IndexPageActivity.class, host.current().getClass());
	}

	@Test
	public void disagreeingLeavesTheApp() {
		host.launch();
		host.pass(3);
		host.tap("不同意");
		assertNull(host.current());
	}

	@Test
	public void closingTheSplashOpensNothingAfter() {
		host.start(new Intent(RuntimeEnvironment.getApplication(), M01_StartActivity.class).putExtra("show", true));
		host.tap("show_ad");
		// Even after the three seconds that otherwise take the splash on to the next screen,
		// nothing opens once it has been closed.
		host.pass(3);
		assertNull(host.current());
	}
}
