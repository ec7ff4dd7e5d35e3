/*
 * Checks the vehicle query of the menu shell's module 3. A plate typed into bus_name either opens
 * A06_MapViewActivity, where the bus is labelled and marked with its next stop, or gives a
 * not-found toast. A plate queried once is offered again when the field is empty.
 */
package com.example.hisenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.hisense.wfbus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Module 3 车辆查询 and the bus on the map. */
@RunWith(RobolectricTestRunner.class)
public class BusQueryTest extends RouteTest {

	private void query(String bus) {
		host.start(intent(SlidingMenuLeftActivity.class).putExtra("bj", 3));
		host.pass(1);
		host.type("bus_name", bus);
		host.tap("查询");
		host.pass(1);
	}

	@Test
	public void aQueriedBusIsFollowedOnTheMapAndRemembered() {
		at(10, 4);
		// perLong is set to 5000 before the query; after the later 5.5-second wait the label must
		// have moved from 风筝广场 to 白浪河.
		app().getSharedPreferences("perLong", 0).edit().putInt("perLong", 5000).commit();
		query("鲁G1-0032");
		assertEquals(A06_MapViewActivity.class, host.current().getClass());
		assertTrue(host.texts().contains("1路  下一站：风筝广场"));
		Marker bus = (Marker) ((MapView) host.current().findViewById(R.id.bmapView)).getMap().getOverlays().get(0);
		assertEquals("下一站：风筝广场", bus.getTitle());
		at(10, 8);
		host.pass(5.5);
		assertTrue(host.texts().contains("1路  下一站：白浪河"));
		host.back();
		// With the field emptied, the plate queried before can be tapped again, and its query
		// hands BusName to the map screen.
		host.type("bus_name", "");
		host.tap("鲁G1-0032");
		host.pass(1);
		assertEquals("鲁G1-0032", host.current().getIntent().getStringExtra("BusName"));
	}

	@Test
	public void anUnknownBusIsToldSo() {
		at(10, 4);
		query("鲁G9-9999");
		assertEquals("未找到车辆：鲁G9-9999", ShadowToast.getTextOfLatestToast());
	}
}
