package com.example.hisenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.example.tools.RWDBtool;
import com.hisense.wfbus.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 导乘 (issue 5): the guidance map, its searches, plans, favourites and history. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Module 导乘 of the menu shell; the map has found where the phone is. */
	private void openGuide() {
		host.start(new Intent(app, SlidingMenuLeftActivity.class).putExtra("bj", 4));
		host.pass(0.5);
	}

	/** Picks the end (or the start) by typing part of its name and taking the suggestion. */
	private void pick(String field, String typed, String name) {
		host.tap(field);
		host.type("edt_keywords", typed);
		host.tap(name);
	}

	@Test
	public void aSearchFromHereToATypedPlaceListsThePlans() {
		openGuide();
		assertEquals(DaoChengActivity.class, host.current().getClass());
		pick("tv_loc2", "朝天", "朝天锅馆");
		assertEquals("朝天锅馆", ((TextView) host.current().findViewById(R.id.tv_loc2)).getText().toString());
		host.tap("搜索");
		host.pass(0.5);
		assertEquals(TransitInfoActivity.class, host.current().getClass());
		assertTrue(host.texts().contains("1路"));
		assertEquals(1, RWDBtool.readDB_history(app, "HistoryDC").size());
		Map<String, String> record = server.getReceived("GuideRecord").get(0);
		assertEquals("119.15935,36.72619", record.get("ToLocation"));
	}
}
